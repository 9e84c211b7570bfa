package com.elsavia.tagent;

import android.content.Context;
import android.util.Base64;

import com.elsavia.tagent.monitor.MonitorCounters;
import com.elsavia.tool.ToolLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The file of saved, encrypted lines waiting for upload. It is emptied after a successful upload.
 */
public class FileStore implements Uploader.UploadLifecycle {

    public interface FlushCallback {
        void runAction(int action);
    }

    public String filePath;
    public FlushCallback callback;
    public final Encryptor encryptor;

    public FileStore(Context context, TagentConfig config) {
        encryptor = new Encryptor(config.key);
    }

    /**
     * Appends one line and asks for an upload (action 2). Returns false when the file can't be
     * written.
     */
    public boolean write(byte[] line) {
        synchronized (this) {
            try (FileOutputStream out = new FileOutputStream(filePath, true)) {
                out.write(line);
                out.write('\n');
            } catch (Exception e) {
                ToolLog.log("FileStore", "write fail: " + e);
                return false;
            }
        }
        if (DebugFlags.debug) {
            MonitorCounters.saveCount++;
        }
        if (callback != null) {
            callback.runAction(2);
        }
        return true;
    }

    /**
     * The saved lines, or an empty list when there is no file.
     */
    public List<String> load() {
        List<String> lines = new ArrayList<>();
        synchronized (this) {
            if (filePath == null || !new File(filePath).exists()) {
                return lines;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        lines.add(line);
                    }
                }
            } catch (Exception e) {
                ToolLog.log("FileStore", "load fail: " + e);
            }
        }
        if (DebugFlags.debug) {
            MonitorCounters.getCount++;
        }
        return lines;
    }

    // after a successful upload the saved lines are gone from the file
    @Override
    public void onIdle() {
        synchronized (this) {
            try (FileOutputStream out = new FileOutputStream(filePath, false)) {
                out.flush();
            } catch (Exception e) {
                ToolLog.log("FileStore", "clear fail: " + e);
            }
        }
    }

    /**
     * AES-GCM with the TagentConfig key; the result is Base64 of the 12-byte IV followed by the
     * cipher text, or null on failure.
     */
    public static class Encryptor {
        private final SecretKeySpec key;

        Encryptor(String key) {
            this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        }

        public String encrypt(String text) {
            try {
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
                byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + sealed.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                ToolLog.log("FileStore", "encrypt fail: " + e);
                return null;
            }
        }
    }
}
