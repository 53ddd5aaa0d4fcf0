/*
 * Opens the system app-details page for this app, using the Context that the constructor stores in
 * a static field, so construction must come first.
 */
package com.meldelix.basic.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的系统设置页面
 */
public class JumpToSettings {

	public static Context context;

	public JumpToSettings(Context context) {
		JumpToSettings.context = context;
	}

	public static void jumpToSetting() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		// NEW_TASK lets the stored Context start the page even when it is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
