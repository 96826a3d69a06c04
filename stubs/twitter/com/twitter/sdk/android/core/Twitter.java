// Stand-in for Twitter Kit (not served here): initialization; the stand-in timelines need no setup.
package com.twitter.sdk.android.core;

public final class Twitter {

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
    }
}
