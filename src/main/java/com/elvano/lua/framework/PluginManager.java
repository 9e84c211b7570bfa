/*
 * Copies a plugin zip from the app's assets to a file path and unpacks it into the module
 * directory under LuaSDK's root path. LuaSDK calls copyPluginFileFromAssets first, then
 * unzipPluginFile on the same path; the copy buffers the whole asset in memory before writing.
 * Errors are printed or swallowed, so the copy reports nothing and the unzip reports only through
 * its boolean.
 */
package com.elvano.lua.framework;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginManager {
    private Context mContext;
    private static PluginManager instance;

    public PluginManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The first caller's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }


    /**
     * 解压插件文件，并复制到模块目录。
     * @param zipPath  需解压的zip文件
     * @return  保存结果
     */
    public boolean unzipPluginFile(String zipPath, PluginConfigBean configBean) {
        // A millisecond timestamp makes a fresh folder under luaCache for each unzip; LuaSDK
        // deletes the whole luaCache after a successful copy.
        String unzipPath = LuaSDK.getInstance().getRootPath() + "luaCache" + File.separator + System.currentTimeMillis();
        try {
            ZipUtils.UnZipFolder(zipPath, unzipPath);
            // Target is Module/<module_id>/<version> under the root, matching the HEAD_PATH plus
            // "/" plus version that LuaSDK.getModulePath returns.
            String newPath = LuaSDK.getInstance().getRootPath() + "Module" + File.separator + configBean.getModule_id() + File.separator + configBean.getVersion();
            return YZFileUtils.copyFolder(unzipPath, newPath);
        } catch (Throwable e) {
        }
        return false;
    }


    /**
     * 复制assets文件夹下的文件
     * @param formPath  需要复制的assets文件路径
     * @param toPah  复制到的路径
     */
    public void copyPluginFileFromAssets(String formPath, String toPah) {
        try {
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            try {
                File toFile = new File(toPah);
                File parentFile = toFile.getParentFile();
                // Creates missing parent folders so FileOutputStream can open the target.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                readAssetFileContent(formPath, dataStream);
                writeToFile(toFile, dataStream);
                dataStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void readAssetFileContent(String fileName, ByteArrayOutputStream boas) {
        if (mContext != null) {
            InputStream inputStream = null;
            try {
                inputStream = mContext.getAssets().open(fileName);
                int hasRead;
                byte[] buffer = new byte[1024];
                // Reads in 1024-byte chunks until end of stream; a missing asset leaves the buffer
                // empty, and writeToFile then creates an empty file.
                while ((hasRead = inputStream.read(buffer)) != -1) {
                    boas.write(buffer, 0, hasRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    private void writeToFile(File file, ByteArrayOutputStream boas) {
        try (FileOutputStream foas = new FileOutputStream(file)) {
            boas.writeTo(foas);
            foas.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
