package com.jaldavel.zeussdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.Map;

/**
 * Hands the values init receives (app id, sign key, SDK server address, stored by
 * MCApiFactoryControl.setParams) on to MCConfig, and answers the game identity that
 * MCChannelGameInfoBean falls back to.
 */
public class MCDomain {
	private static final String TAG = "MCDomain";
	/** Manifest meta-data that names the channel the game was packed for. */
	private static final String META_CHANNEL_ID = "ZEUS_CHANNEL_ID";
	private static final String META_CHANNEL_NAME = "ZEUS_CHANNEL_NAME";

	/**
	 * Created on the first getInstance call.
	 */
	private static MCDomain instance;
	/**
	 * "" until init reads the manifest.
	 */
	private String channelId = "";
	private String channelName = "";

	private MCDomain() {
	}

	public static MCDomain getInstance() {
		if (instance == null) {
			instance = new MCDomain();
		}
		return instance;
	}

	/**
	 * Sets the sign key and the server address on MCConfig and builds its URLs. The address is the
	 * prefix of every URL, so a missing trailing "/" is added.
	 */
	public void init(Context context) {
		Map<String, String> map = MCApiFactoryControl.getInstance().getMap();
		String address = map.get("paysdk_address");
		// "host/api" becomes "host/api/"; a null or empty address is left as it is.
		if (address != null && !address.isEmpty() && !address.endsWith("/")) {
			address = address + "/";
		}
		// The key and the address must be set before initUrlInfo, which builds the URLs from them.
		MCConfig.getInstance().setMCHKEY(map.get("paysdk_signkey"));
		MCConfig.getInstance().setIpAddress(address);
		MCConfig.getInstance().initUrlInfo();

		// A meta-data entry that is absent gives "".
		channelId = getMetaValue(context, META_CHANNEL_ID);
		channelName = getMetaValue(context, META_CHANNEL_NAME);
		MCLogUtil.i(TAG, "init appid:" + getGameAppId() + " address:" + address);
	}

	/**
	 * A string from the application's manifest meta-data, or "" when it is not there.
	 */
	public String getMetaValue(Context context, String key) {
		// A null context or key gives "" instead of throwing.
		if (context == null || key == null) {
			return "";
		}
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// get rather than getString, because a numeric manifest value is stored as a number;
			// String.valueOf turns 123 into "123".
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package is logged and gives "".
			MCLogUtil.e(TAG, "getMetaValue " + key + ":" + e);
		}
		return "";
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	/** The app id passed to init. */
	public String getGameAppId() {
		// Read from the map on each call, so values set after init are seen.
		return mapValue("paysdk_gameappid");
	}

	/** Set from the game info reply (MCInitModel). */
	public String getGameId() {
		return mapValue("paysdk_gameid");
	}

	/** Set from the game info reply (MCInitModel). */
	public String getGameName() {
		return mapValue("paysdk_gamename");
	}

	private String mapValue(String key) {
		String value = MCApiFactoryControl.getInstance().getMap().get(key);
		// An absent key gives "" rather than null.
		return value == null ? "" : value;
	}
}
