// Stand-in for Twitter Kit (not served here): the settings given to Twitter.initialize. The stand-in
// timelines need no logger, keys or debug flag, so they are not kept.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class TwitterConfig {

    private TwitterConfig() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig twitterAuthConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
