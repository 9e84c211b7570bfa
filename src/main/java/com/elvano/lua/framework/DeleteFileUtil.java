package com.elvano.lua.framework;

import java.io.File;

public class DeleteFileUtil {

    /**
     * Deletes the file, or the folder with everything in it. False when the path does not exist or
     * something could not be deleted.
     */
    public static boolean delete(String path) {
        File file = new File(path);
        return file.exists() && deleteFile(file);
    }

    private static boolean deleteFile(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                ok &= deleteFile(child);
            }
        }
        return file.delete() && ok;
    }
}
