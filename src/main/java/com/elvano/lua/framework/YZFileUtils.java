package com.elvano.lua.framework;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class YZFileUtils {

    /**
     * Compares dotted version numbers part by part, a missing part counting as 0: 1 when a is
     * newer, -1 when b is newer, 0 when equal. E.g. ("1.10", "1.9") gives 1, ("1.0", "1") gives 0.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
            long nb = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
            if (na != nb) {
                return na > nb ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Replaces the file's content with the text (UTF-8), creating missing folders.
     */
    public static void write(String content, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The file's text, or "" when it is missing or unreadable.
     */
    public static String readFileContent(File file) {
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The asset's text, or "" when it is missing.
     */
    public static String getFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    /**
     * Writes everything the stream has left to out.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Copies the folder's content into dst (created when missing), overwriting files of the same
     * name. False when src is not a folder or a copy fails.
     */
    public static boolean copyFolder(String src, String dst) {
        File from = new File(src);
        File to = new File(dst);
        if (!from.isDirectory() || (!to.isDirectory() && !to.mkdirs())) {
            return false;
        }
        File[] files = from.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            File target = new File(to, f.getName());
            if (f.isDirectory()) {
                if (!copyFolder(f.getPath(), target.getPath())) {
                    return false;
                }
                continue;
            }
            try (InputStream in = new FileInputStream(f); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
