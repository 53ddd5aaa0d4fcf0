/*
 * init stores the Activity and listener and starts a capture at once. startScreenShot can later be
 * called again to capture with the same pair. The data field is stored but is not read by the
 * capture.
 */
package com.meldelix.basic.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meldelix.basic.core.BasicSDKLog;
import com.meldelix.basic.interfaces.BasicSDKShotListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏：把 Activity 的 decorView 画到位图，存为 PNG 后把路径交给回调
 */
public class MeldelixShotUtils {

	public Activity activity;

	public BasicSDKShotListener listener;

	// 屏幕录制授权的结果（onActivityResult 传入）；截取 decorView 时不需要它
	public Intent data;

	public MeldelixShotUtils() {
	}

	public void init(Activity activity, BasicSDKShotListener listener) {
		this.activity = activity;
		this.listener = listener;
		startScreenShot();
	}

	public void setData(Intent data) {
		this.data = data;
	}

	public void startScreenShot() {
		// Before init it returns without calling either callback.
		if (activity == null || listener == null) {
			return;
		}
		// Drawing a View must happen on the UI thread, so the capture and both callbacks run
		// there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View decor = activity.getWindow().getDecorView();
				// Before layout the decor view has zero size and createBitmap would throw, so fail
				// is reported first.
				if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
					BasicSDKLog.e("screenShot failed: view not laid out");
					listener.fail();
					return;
				}
				Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(bitmap));
				// A timestamped name in the cache directory keeps earlier shots from being
				// overwritten.
				File file = new File(activity.getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					// PNG is lossless, so the quality value 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
					BasicSDKLog.e("screenShot failed: " + e.getMessage());
					listener.fail();
					return;
				}
				listener.success(file.getAbsolutePath());
			}
		});
	}

}
