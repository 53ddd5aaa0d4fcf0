/*
 * Reports the cutout geometry of an Activity's window and the screen's aspect ratio. Each notch
 * method goes through getCutout, which gives null below Android 9 or before the window is
 * attached, and each caller turns null into zeros. getNotchInfo calls the width and height
 * getters, so its values match what those getters return alone.
 */
package com.meldelix.basic.model;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 刘海屏信息，取自窗口的 DisplayCutout（Android 9 起；更早或无刘海时都为 0）
 */
public class MeldelixNotchScreen {

	public MeldelixNotchScreen() {
	}

	private static DisplayCutout getCutout(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return null;
		}
		// 窗口附着之前 insets 为 null
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		return insets != null ? insets.getDisplayCutout() : null;
	}

	/**
	 * 刘海高度：刘海所在边的安全距离（横屏时在左右边）
	 */
	public static int getNotchHeight(Activity activity) {
		DisplayCutout cutout = getCutout(activity);
		if (cutout == null) {
			return 0;
		}
		// Takes the largest of the four safe insets, whichever edge holds the cutout. For example,
		// top 80 with the rest 0 gives 80.
		return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()), Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
	}

	/**
	 * 刘海宽度：沿所在边的长度
	 */
	public static int getNotchWidth(Activity activity) {
		DisplayCutout cutout = getCutout(activity);
		// A cutout with no bounding rects counts as width 0.
		if (cutout == null || cutout.getBoundingRects().isEmpty()) {
			return 0;
		}
		// Only the first bounding rect is measured, using its longer side, so a notch on a side
		// edge still reports its length. A 300x80 rect gives 300.
		Rect rect = cutout.getBoundingRects().get(0);
		return Math.max(rect.width(), rect.height());
	}

	/**
	 * JSON：hasNotch（0/1）、width、height 及四边安全距离
	 */
	public static String getNotchInfo(Activity activity) {
		DisplayCutout cutout = getCutout(activity);
		JSONObject json = new JSONObject();
		try {
			// hasNotch follows only whether a cutout object was returned, not its size.
			json.put("hasNotch", cutout != null ? 1 : 0);
			json.put("width", getNotchWidth(activity));
			json.put("height", getNotchHeight(activity));
			json.put("left", cutout != null ? cutout.getSafeInsetLeft() : 0);
			json.put("top", cutout != null ? cutout.getSafeInsetTop() : 0);
			json.put("right", cutout != null ? cutout.getSafeInsetRight() : 0);
			json.put("bottom", cutout != null ? cutout.getSafeInsetBottom() : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 屏幕长边与短边之比，保留两位小数，如 "2.17"
	 */
	public static String getScreenAspectRatios(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		// Real metrics include the system bars, and Locale.US keeps a dot as the decimal mark. For
		// example, 2340x1080 gives 2.1666…, which is written as "2.17".
		return String.format(Locale.US, "%.2f", (float) longSide / shortSide);
	}

}
