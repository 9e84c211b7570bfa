/*
 * Shows a full-screen splash image loaded from the app's assets for about two seconds. showLogo
 * moves to the UI thread and calls showToast. On Android 7.0 and 7.1 showToast hands off to
 * SplashV23Manager. Otherwise it picks an asset name from calLogo's screen-ratio table, falls back
 * to the caller's file name, and shows the image as a full-screen toast whose window flags are
 * changed by reflection. showSplashNew instead overlays an ImageView on the activity content and
 * hides it on timers.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class PlatformUtils {

	/**
	 * Does nothing when isLogo is false. Otherwise the work runs on the activity's UI thread, and
	 * any Throwable from showToast is printed rather than passed to the caller, including
	 * reflection or asset errors that showToast does not catch itself.
	 */
	public static void showLogo(final Activity act, final String fileName,final boolean isLogo) {
		if (!isLogo) {
			BCoreLog.d("do not display the splash screen");
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BCoreLog.d("show splash logo");
				try{
					showToast(act,fileName);
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		});
	}

	private static void showToast(Activity act,String fileName){
		// API levels 24 and 25 take a separate path that posts to the decor view, so none of the
		// toast code below runs on them.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
			showSplashV24(act,fileName);
			return;
		}
		String logoName = calLogo(act);
		Drawable drawable = null;
		BCoreLog.d("showLogo: " + fileName);
		// An empty name means calLogo could not measure the screen, so the caller's file is used
		// directly. Otherwise the ratio-specific asset is tried, and logoName is reset to fileName
		// if that asset cannot be opened or decoded.
		if ("".equals(logoName)) {
			logoName = fileName;
		} else {
			try (InputStream is = act.getAssets().open(logoName)) {
				drawable  = Drawable.createFromResourceStream(act.getResources(), null, is, logoName);
			} catch (IOException e) {
				BCoreLog.d("FileNotFoundException: " + logoName + ".png");
				logoName = fileName;
			}
			if (drawable == null) {
				BCoreLog.d("showLogo: " + logoName + "the splash screen image does not exist");
				logoName = fileName;
			}
		}
		// Opens whichever name survived the checks above, so an existing ratio-specific asset is
		// decoded a second time here. If this also fails, nothing is shown.
		try (InputStream is = act.getAssets().open(logoName)) {
			drawable  = Drawable.createFromResourceStream(act.getResources(), null, is, logoName);
		} catch (IOException e) {
			BCoreLog.d("FileNotFoundException: sdk_logo.png");
		}
		if (drawable == null) {
			BCoreLog.d("showLogo: the splash screen image does not exist");
			return;
		}
		Toast mToast = new Toast(act.getApplicationContext());
		ToastCompat toastCompat =  new ToastCompat(act.getApplicationContext(),mToast);
		ImageView mImageView = new ImageView(act.getApplicationContext());
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(mLayoutParams);
		//把图片设置到ImageView中
		mImageView.setBackgroundDrawable(drawable);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		toastCompat.setView(mImageView);
		//设置显示时的xy
		toastCompat.setGravity(Gravity.CENTER | Gravity.FILL, 0, 0);
		//设置显示时间
		toastCompat.setDuration(2000);

		//利用反射，获取TN类的mParams，并修改flag参数
		try{
			// Reaches into the toast's internal TN object to get its WindowManager.LayoutParams.
			// If any of the caught reflection errors occurs, it is printed and the toast is still
			// shown with its default window params.
			Field mTN = Toast.class.getDeclaredField("mTN");
			mTN.setAccessible(true);
			Field mTNParamsField = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
			mTNParamsField.setAccessible(true);
			WindowManager.LayoutParams mTNParams = (WindowManager.LayoutParams) mTNParamsField.get(mTN.get(toastCompat));
			// The assignment replaces every existing flag with FLAG_LAYOUT_IN_SCREEN alone, so the
			// image is laid out against the whole screen.
			mTNParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		BCoreLog.d("showLogo: start show");
		toastCompat.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		toastCompat.show();
	}

	/**
	 * Adds a match-parent ImageView on top of the activity content and hides it by timer instead
	 * of using a toast. A null activity is ignored.
	 */
	private static void showSplashNew(final Activity context, final String logoFilePath) {
		if (context == null) {
			return;
		}
		final ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		context.addContentView(imageView, mLayoutParams);
		Drawable drawable = null;
		try {
			drawable  = Drawable.createFromResourceStream(context.getResources(), null, context.getAssets().open(logoFilePath), logoFilePath);
		} catch (IOException e) {
			BCoreLog.d("FileNotFoundException: sdk_logo.png");
		}
		if (drawable == null) {
			BCoreLog.d("showLogo: the splash screen image does not exist");
			return;
		}

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundDrawable(drawable);

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the UI thread.
        final Handler mHandler = new Handler();
        if (imageView.getViewTreeObserver() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
					@Override
					public void onDraw() {
						// Each draw or layout pass cancels the pending hide and posts a new one.
						// The image therefore disappears two seconds after the last redraw, not
						// two seconds after it was added.
						mHandler.removeCallbacksAndMessages(null);
						if (imageView.getVisibility() == View.VISIBLE) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									imageView.setVisibility(View.GONE);
								}
							}, 2000);// 2秒移除
						}
					}
				});
			}
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mHandler.removeCallbacksAndMessages(null);
					if (imageView.getVisibility() == View.VISIBLE) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								imageView.setVisibility(View.GONE);
							}
						}, 2000);
					}
				}
			});
			// This is a separate Handler that the removeCallbacksAndMessages calls above do not
			// touch. The five-second hide therefore still fires even if redraws keep resetting the
			// two-second timer.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (imageView.getVisibility() == View.VISIBLE) {
						imageView.setVisibility(View.GONE);
					}
				}
			}, 5000);// 保底
		}
	}


	/**
	 * Builds an asset name of "sdk_logo_", then "l_" when width exceeds height or "p_" otherwise,
	 * then a size bucket, then ".png", all from the real display size. A Throwable thrown while
	 * measuring leaves the result empty.
	 */
	private static String calLogo(Activity activity) {
		String logoName = "";
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getRealMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHigh = dm.heightPixels;
			logoName = "sdk_logo_";
			// The ratio is the long side over the short side, so it is at least 1. For 1080x2340
			// portrait it is 2340/1080 ≈ 2.167, which falls in [2.16, 2.22) and gives
			// "sdk_logo_p_2340.png". For 1920x1080 it is 1.778, which gives "sdk_logo_l_1920.png".
			float b = screenWidth > screenHigh ? (float) screenWidth / screenHigh : (float) screenHigh / screenWidth;
			if (screenWidth > screenHigh) {
				logoName += "l_";
			} else {
				logoName += "p_";
			}
			if (b >= 1.7F && b < 2.0F) {
				logoName += "1920";
			} else if (b >= 2.0F && b < 2.07) {
				logoName += "2160";
			} else if (b >= 2.07 && b < 2.11) {
				logoName += "2244";
			} else if (b >= 2.11 && b < 2.13) {
				logoName += "2280";
			} else if (b >= 2.13 && b < 2.16) {
				logoName += "2310";
			} else if (b >= 2.16 && b < 2.22) {
				logoName += "2340";
			} else if (b >= 2.22) {
				logoName += "2400";
			} else {
				// Ratios below 1.7, such as 4:3 at 1.333, also map to the 1920 bucket.
				logoName += "1920";
			}
			logoName += ".png";
		} catch (Throwable e) {
		}
		return logoName;
	}

	/**
	 * Defers the SplashV23Manager call to a later pass of the UI thread's message queue by posting
	 * it through the decor view.
	 */
	private static void showSplashV24(final Activity context, final String logoFilePath){
		context.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				SplashV23Manager.getInstance().show(context,logoFilePath);
			}
		});
	}

}
