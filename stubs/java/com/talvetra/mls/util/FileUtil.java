// Stand-in for the Lua UI engine's FileUtil: copies a stream to a file, reporting progress.
package com.talvetra.mls.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** length is the expected size (0 or less when unknown: no progress is reported). */
    public static void copy(InputStream is, String path, int length, ProgressCallback callback) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (length > 0 && callback != null) {
                    callback.onProgress(Math.min(1f, done / (float) length));
                }
            }
        }
    }

    public interface ProgressCallback {
        void onProgress(float percent);
    }
}
