/*
 * Plays a one-shot vibration pattern built from a JSON array of millisecond steps.
 */
package com.meldelix.basic.model;

import android.content.Context;
import android.os.Vibrator;

import org.json.JSONArray;

/**
 * 震动
 */
public class MeldelixVibrator {

	public Vibrator vibrator;

	public MeldelixVibrator(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * @param json 毫秒数组，按系统的 pattern 解释：[等待, 震动, 等待, 震动, ...]，不重复
	 */
	public void setVibrator(JSONArray json) {
		long[] pattern = new long[json.length()];
		for (int i = 0; i < pattern.length; i++) {
			// optLong gives 0 for an entry that is not a number, which becomes a zero-length step.
			pattern[i] = json.optLong(i);
		}
		vibrator.vibrate(pattern, -1);
	}

}
