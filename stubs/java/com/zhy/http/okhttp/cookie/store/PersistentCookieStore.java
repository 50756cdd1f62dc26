/*
 * Small stand-in for okhttputils' PersistentCookieStore, written for this app: keeps each host's
 * cookies in SharedPreferences as Set-Cookie strings.
 */
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = get(url);
        for (Cookie c : cookies) {
            for (int i = kept.size() - 1; i >= 0; i--) {
                Cookie k = kept.get(i);
                if (k.name().equals(c.name()) && k.domain().equals(c.domain()) && k.path().equals(c.path())) kept.remove(i);
            }
            if (c.expiresAt() > System.currentTimeMillis()) kept.add(c);
        }
        Set<String> lines = new HashSet<>();
        for (Cookie c : kept) lines.add(c.toString());
        // okhttputils keeps a list of cookie names per host plus one encoded entry per cookie;
        // this stub keeps one Set-Cookie string set per host instead.
        prefs.edit().putStringSet(url.host(), lines).apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String line : prefs.getStringSet(url.host(), new HashSet<>())) {
            Cookie c = Cookie.parse(url, line);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) cookies.add(c);
        }
        return cookies;
    }
}
