// Stand-in for com.twitter.sdk.android.tweetui.TweetUi: a singleton with nothing to set up.
package com.twitter.sdk.android.tweetui;

public class TweetUi {

    private static TweetUi instance;

    private TweetUi() {
    }

    public static synchronized TweetUi getInstance() {
        if (instance == null) {
            instance = new TweetUi();
        }
        return instance;
    }
}
