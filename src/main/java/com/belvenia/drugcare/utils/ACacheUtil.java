/*
 * Small persistent key-value cache: each value is Java-serialized into its own file under the
 * app's files dir, so entries survive a restart. Putting null removes the entry.
 */
package com.belvenia.drugcare.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ACacheUtil {

    private static File cacheDir;

    public static void initialize(Context context) {
        cacheDir = new File(context.getFilesDir(), "acache");
        cacheDir.mkdirs();
    }

    public static synchronized void put(String key, Object value) {
        if (value == null) {
            clear(key);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key was never stored or its file can no longer be read.
     */
    public static synchronized Object get(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void clear(String key) {
        new File(cacheDir, key).delete();
    }
}
