/*
 * Downloads an image from a URL and adds it to the system photo gallery, reporting an integer
 * status through a Lua callback. saveImageToGallery first checks the storage write permission.
 * Without it, on Android 6.0 and later it asks the hosting Activity for the permission and reports
 * -1. With it, a background thread builds a timestamped path under the external storage root,
 * downloads the image into that path, inserts it into MediaStore and posts the result to the main
 * thread. The Globals field supplies the LuaViewManager whose context is used, and __onLuaGc
 * clears it.
 */
package com.talvetra.mls.fun.lt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.talvetra.mls.LuaViewManager;
import com.talvetra.mls.MLSEngine;
import com.talvetra.mls.annotation.LuaBridge;
import com.talvetra.mls.annotation.LuaClass;
import com.talvetra.mls.fun.ud.net.HttpResponse;
import com.talvetra.mls.fun.ud.net.Utils;
import com.talvetra.mls.util.FileUtil;
import com.talvetra.mls.utils.LVCallback;
import com.talvetra.mls.utils.MainThreadExecutor;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * 功能：保存图片到相册
 */
@LuaClass
public class SImageUtil {
    public static final String KEY = "ImageUtil";

    /**
     * Its Java userdata is read as a LuaViewManager by getContext; set to null by __onLuaGc.
     */
    private Globals globals;

    /**
     * The init values passed from Lua are ignored.
     */
    public SImageUtil(Globals globals, LuaValue[] init) {
        this.globals = globals;
    }

    @Nullable
    protected Context getContext() {
        LuaViewManager m = (LuaViewManager) globals.getJavaUserdata();
        // Null when the globals carry no manager.
        return m != null ? m.context : null;
    }

    @LuaBridge
    public void saveImageToGallery(final String imageUrl, final LVCallback callback) {
        // The permission is checked against the engine-wide context and its own package name, not
        // against the script's context.
        PackageManager pm = MLSEngine.getContext().getPackageManager();
        boolean permission_Storage = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", MLSEngine.getContext().getPackageName()));
        // Callback codes: -1 when the permission is missing (sent only on 6.0+, synchronously on
        // the caller's thread), 1 when the target file already exists or the save succeeded, 0
        // when the gallery insert throws.
        if (permission_Storage == false) {
            //没有存储权限，尝试去获取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上，动态权限，但权限是挂在activity上的，所以是activity应该给这个context
                Context context = getContext();
                // The user's answer goes to the Activity's onRequestPermissionsResult, not here,
                // so the script has to call again once the permission is granted.
                if (context instanceof Activity) {
                    ((Activity) context).requestPermissions(
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            11731);
                }
                if (callback != null) {
                    callback.call(-1);
                }
            }
        } else {
            //有存储权限，继续走后续流程
            new Thread(new Runnable() {//启动一个线程去保存图片

                @Override
                public void run() {
                    try {
                        final String sdcardRoot = getSdcardPath();//sd卡根目录
                        // Millisecond timestamp plus "_img", e.g. 1234567890123_img.
                        final String fileName = System.currentTimeMillis() + "_img";
                        final String filePath;//要保存的文件名全路径
                        // The suffix test runs on the whole URL string, so "…/a.gif" gives
                        // "<root>/Pictures/gallerysave/<millis>_img.gif" and every other URL gives
                        // a .png name, whatever the real image format is.
                        if (imageUrl.endsWith("gif")) {
                            filePath = sdcardRoot + "/Pictures/gallerysave/" + fileName + ".gif";
                        } else {
                            filePath = sdcardRoot + "/Pictures/gallerysave/" + fileName + ".png";
                        }
                        File file = new File(filePath);
                        // The name carries a millisecond timestamp, so a clash needs two saves in
                        // the same millisecond.
                        if (file.exists()) {
                            //文件已经存在，回调,返回1，表示存在
                            MainThreadExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.call(1);
                                    }
                                }
                            });
                        } else {
                            //文件不存在，继续图片文件的下载和保存
                            Utils.doMethod("GET", imageUrl, new HashMap<>(),
                                    new HashMap<>(), new HttpResponse(),
                                    new Utils.IReadData() {
                                        @Override
                                        public void readData(InputStream is, int length) throws Exception {
                                            // readData gets the response stream and its length,
                                            // and FileUtil.copy writes them to filePath; the
                                            // progress values are ignored.
                                            FileUtil.copy(is, filePath, length, new FileUtil.ProgressCallback() {
                                                @Override
                                                public void onProgress(float percent) {
                                                    //文件下载进度：percent
                                                }
                                            });
                                            File file = new File(filePath);
                                            // A null context throws here as well, is caught below
                                            // and gives callback code 0.
                                            try {
                                                //保存到系统相册
                                                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), filePath, fileName, null);
                                                //文件下载成功，保存完毕
                                                MainThreadExecutor.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (callback != null) {
                                                            callback.call(1);
                                                        }
                                                    }
                                                });
                                            } catch (Throwable t) {
                                                t.printStackTrace();
                                                MainThreadExecutor.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (callback != null) {
                                                            //保存到本地失败
                                                            callback.call(0);
                                                        }
                                                    }
                                                });
                                            }
                                            //删除掉本地的图片拷贝
                                            file = new File(filePath);
                                            // The downloaded copy is removed whether or not the
                                            // gallery insert succeeded.
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            Context context = getContext();
                                            // The scan broadcast is sent on the download thread
                                            // for the path that was just deleted.
                                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                                        }
                                    });
                        }
                    } catch (Throwable t) {
                        // Errors that reach this catch, from path building or the request, are
                        // only printed, and the callback is not invoked for them.
                        t.printStackTrace();
                    }
                }
            }).start();
        }
    }


    /**
     * 是否有SD卡
     */
    private boolean hasSDCard() {
        boolean mHasSdcard;
        // Counts the card as present when the mounted constant ends with the current storage state
        // string.
        if (Environment.MEDIA_MOUNTED.endsWith(Environment.getExternalStorageState())) {
            mHasSdcard = true;
        } else {
            mHasSdcard = false;
        }
        return mHasSdcard;
    }

    /**
     * 获取sd卡路径，如果有sd卡返回sd卡路径，没有sd卡返回"/sdcard/"
     */
    public String getSdcardPath() {
        String sdcardPath;
        if (hasSDCard()) {
            sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // This fallback ends in a slash, so the built path becomes
            // "/sdcard//Pictures/gallerysave/…", which file APIs accept.
            sdcardPath = "/sdcard/";
        }
        return sdcardPath;
    }


    /**
     * Called from the wrapper's GC hook once Lua collects the object.
     */
    public void __onLuaGc() {
        this.globals = null;
    }

}
