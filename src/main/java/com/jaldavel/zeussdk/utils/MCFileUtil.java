package com.jaldavel.zeussdk.utils;

import android.content.Context;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel file a game may carry in its assets (channel.properties): the channel
 * (promote) id and account, and the game's id, name and app id. Without the file every value is
 * "" and MCChannelGameInfoBean uses MCDomain's instead.
 */
public class MCFileUtil {
    private static final String TAG = "MCFileUtil";
    private static final String CHANNEL_FILE = "channel.properties";
    private final Properties properties = new Properties();

    public MCFileUtil() {
        Context context = MCApiFactoryControl.getInstance().getContext();
        // With no SDK context yet, properties stay empty and every getter returns "".
        if (context == null) {
            return;
        }
        // A game without the file is normal, so this logs at info level; try-with-resources closes
        // the stream.
        try (InputStream in = context.getAssets().open(CHANNEL_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            MCLogUtil.i(TAG, "no " + CHANNEL_FILE + " in assets");
        }
    }

    public String getPromoteId() {
        // The second argument is the value returned when the key is missing.
        return properties.getProperty("promote_id", "");
    }

    public String getPromoteAccount() {
        return properties.getProperty("promote_account", "");
    }

    public String getGameId() {
        return properties.getProperty("game_id", "");
    }

    public String getGameName() {
        return properties.getProperty("game_name", "");
    }

    public String getGameAppid() {
        return properties.getProperty("game_appid", "");
    }
}
