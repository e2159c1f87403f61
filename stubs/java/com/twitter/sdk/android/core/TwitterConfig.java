// Stand-in for com.twitter.sdk.android.core.TwitterConfig: the context, logger and keys handed to
// Twitter.initialize.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    final Context context;
    final Logger logger;
    final TwitterAuthConfig authConfig;

    private TwitterConfig(Context context, Logger logger, TwitterAuthConfig authConfig) {
        this.context = context;
        this.logger = logger;
        this.authConfig = authConfig;
    }

    public static class Builder {

        private final Context context;
        private Logger logger;
        private TwitterAuthConfig authConfig;

        /**
         * The context is kept as given, while Twitter rejects null and keeps the application
         * context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, logger, authConfig);
        }
    }
}
