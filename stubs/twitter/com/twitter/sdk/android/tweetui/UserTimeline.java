// Stand-in for Twitter Kit (not served here): the tweets of one user, read from
// <TWITTER_API_URL>user?screen_name=<name>.
package com.twitter.sdk.android.tweetui;

public final class UserTimeline {
    final String screenName;

    private UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    public static final class Builder {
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
