/*
 * Unpacks a zip archive into a folder in archive order. Directory entries only create folders, and
 * file entries overwrite any existing file of the same path.
 */
package com.elvano.lua.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts every entry of the zip into outPath (created when missing).
     */
    public static void UnZipFolder(String zipFileString, String outPath) throws IOException {
        File outDir = new File(outPath);
        outDir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, because an archive may list a file before
                // its folder or not list the folder at all.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // copy stops at the end of the current entry; the shared stream must stay open
                    // for the next entry, so only out is closed.
                    YZFileUtils.copy(in, out);
                }
            }
        }
    }
}
