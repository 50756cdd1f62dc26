/*
 * Stand-in for the app's backend: its whole in-memory state, loaded from the seed file
 * (server/seed.json) on every start and reset. Served files are kept by path; the seed's images
 * are solid PNGs made here, and the APK named by the version is a small zip made on request.
 */
package com.belvenia.drugcare.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class State {
    public List<Place> provinces;
    public Map<String, String> config;
    public Version version;
    public Ad ad;
    public String certificate;
    /** Seed images: path -> "RRGGBB" or "RRGGBB WxH". */
    public Map<String, String> images = new HashMap<>();
    public List<User> users = new ArrayList<>();
    public List<Named> companies = new ArrayList<>();
    public List<Named> manufacturers = new ArrayList<>();
    public List<Drug> drugs = new ArrayList<>();
    public List<Paper> exams = new ArrayList<>();
    public List<Ask> questions = new ArrayList<>();
    public List<Record> records = new ArrayList<>();
    public Map<String, Integer> tokens = new HashMap<>();
    public Map<String, byte[]> files = new HashMap<>();
    /** The server's own address, put before the paths it serves. */
    public String base;
    private int seq = 100;

    public static class Place {
        public int id;
        public String title;
        public List<Place> children;
    }

    public static class Version {
        public int verisonNum;
        public int type;
        public String content;
        public String apkLink;
    }

    public static class Ad {
        public String img;
        public String link;
        public String direct;
        public String show;
        public String time;
    }

    public static class User {
        public int id;
        public int roleType;
        public int provinceId;
        public int cityId;
        public int areaId;
        public String userName;
        public String password;
        public String nick;
        public String name;
        public String mobile;
        public String portrait;
    }

    public static class Named {
        public int id;
        public String name;
    }

    public static class Drug {
        public int id;
        public String title;
        public String categoryTitle;
        public String generalTitle;
        public String tips;
        public String taboo;
        public String adverse;
        public String notice;
        public String mainIndications;
        public String phyMechanism;
        public String otherInfo;
        public List<String> images;
        public List<String> keywords;
    }

    /** An exam paper: the questions of one drug from one source (sourceId -1 for the platform). */
    public static class Paper {
        public int id;
        public int medicationId;
        public int source;
        public int sourceId;
        public List<Question> questions;
    }

    public static class Question {
        public int id;
        public int answer;
        public String title;
        public String answer1;
        public String answer2;
        public String answer3;
        public String answer4;
        public String explation;
    }

    /** One sitting of a paper by a user, with the answers given (question id -> 1-based option). */
    public static class Record {
        public int id;
        public int userId;
        public int paperId;
        public String createTime;
        public Map<Integer, Integer> answers = new HashMap<>();
    }

    /** A question asked to doctors (targetId 1) or pharmacists (2), with its reply once given. */
    public static class Ask {
        public int id;
        public int userId;
        public int targetId;
        public String title;
        public String desc;
        public String createTime;
        public String answer;
        public List<String> imgUrls = new ArrayList<>();
        public List<String> answerImgUrls = new ArrayList<>();
    }

    static State load(String base) {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(in, State.class);
            s.base = base;
            int question = 1;
            for (int i = 0; i < s.exams.size(); i++) {
                s.exams.get(i).id = i + 1;
                for (Question q : s.exams.get(i).questions) q.id = question++;
            }
            for (Map.Entry<String, String> image : s.images.entrySet()) {
                s.files.put(image.getKey(), png(image.getValue()));
            }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    int next() {
        return ++seq;
    }

    /** A served path as an address the app can load; other values pass unchanged. */
    public String abs(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? base + path : path;
    }

    byte[] file(String path) {
        return path.equals(version.apkLink) ? apk() : files.get(path);
    }

    static Place place(List<Place> list, int id) {
        for (Place p : list) if (p.id == id) return p;
        return null;
    }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public Drug drug(int id) {
        for (Drug d : drugs) if (d.id == id) return d;
        return null;
    }

    Paper paper(int id) {
        for (Paper p : exams) if (p.id == id) return p;
        return null;
    }

    Paper paper(int medicationId, int source, int sourceId) {
        for (Paper p : exams) {
            if (p.medicationId == medicationId && p.source == source && (source == 0 || p.sourceId == sourceId)) return p;
        }
        return null;
    }

    Ask ask(int id) {
        for (Ask a : questions) if (a.id == id) return a;
        return null;
    }

    static Named named(List<Named> list, int id) {
        for (Named n : list) if (n.id == id) return n;
        return null;
    }

    private byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.belvenia.drugcare\" android:versionCode=\""
                    + version.verisonNum + "\"/>").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A solid RGB PNG from "RRGGBB" (120x120) or "RRGGBB WxH". */
    static byte[] png(String spec) {
        String[] parts = spec.split(" ");
        int color = Integer.parseInt(parts[0], 16);
        int w = 120;
        int h = 120;
        if (parts.length > 1) {
            w = Integer.parseInt(parts[1].split("x")[0]);
            h = Integer.parseInt(parts[1].split("x")[1]);
        }
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + w * 3) + 1 + x * 3;
                raw[at] = (byte) (color >> 16);
                raw[at + 1] = (byte) (color >> 8);
                raw[at + 2] = (byte) color;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length);
        b.put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 4, 4 + data.length);
        b.putInt((int) crc.getValue());
        out.writeBytes(b.array());
    }
}
