// Stand-in for Twitter Kit (not served here): the consumer key and secret; the Twitter stub server
// needs no authentication, so they are not kept.
package com.twitter.sdk.android.core;

public final class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
