// Stand-in for com.twitter.sdk.android.tweetui.UserTimeline: names the user whose tweets would be
// listed.
package com.twitter.sdk.android.tweetui;

public class UserTimeline {

    final String screenName;

    private UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    public static class Builder {

        private String screenName;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName);
        }
    }
}
