// Stand-in for the Twitter Kit's Twitter (not rebuilt): keeps the config it is started with.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(Context context) {
        if (config == null) {
            config = new TwitterConfig.Builder(context).build();
        }
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
