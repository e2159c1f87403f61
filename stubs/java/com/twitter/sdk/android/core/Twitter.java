// Stand-in for com.twitter.sdk.android.core.Twitter: keeps the configuration; there is no Twitter
// service behind it.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (config.logger != null) {
            config.logger.log(Log.DEBUG, "Twitter", "initialize: "
                    + (config.authConfig == null ? "no keys" : "with keys"));
        }
    }
}
