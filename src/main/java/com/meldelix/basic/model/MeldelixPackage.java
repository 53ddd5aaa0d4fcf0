/*
 * Reads this app's version name and code through getPackageInfo, which each getter calls afresh. A
 * failed lookup is logged there and turned into each getter's default.
 */
package com.meldelix.basic.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldelix.basic.core.BasicSDKLog;

/**
 * 应用包信息
 */
public class MeldelixPackage {

	public Context context;

	public MeldelixPackage(Context context) {
		this.context = context;
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			BasicSDKLog.e("package info not found");
			return null;
		}
	}

	/**
	 * 获取版本名
	 *
	 * @return versionName，取不到时为空串
	 */
	public String getVersionText() {
		PackageInfo info = getPackageInfo();
		// A null versionName also maps to an empty string.
		return info != null && info.versionName != null ? info.versionName : "";
	}

	/**
	 * 获取版本号
	 *
	 * @return versionCode，取不到时为 0
	 */
	public int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// 0 doubles as the failure value, so callers cannot tell it apart from a real code of 0.
		return info != null ? info.versionCode : 0;
	}

}
