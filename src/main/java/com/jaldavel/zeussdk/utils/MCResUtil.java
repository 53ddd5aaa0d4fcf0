/*
 * Looks up string resources through a static Activity, fetched from MCApiFactoryControl on first
 * use and reused on every later call.
 */
package com.jaldavel.zeussdk.utils;

import android.app.Activity;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;

public class MCResUtil {
	public static Activity mAct;

	public static String getString(int id) {
		if(mAct == null)
			mAct = MCApiFactoryControl.getInstance().getContext();
		return mAct.getString(id);
	}

}
