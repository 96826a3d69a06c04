// Stand-in for Twitter Kit (not served here): the author of a tweet.
package com.twitter.sdk.android.core.models;

public final class User {
    public final String name;
    public final String screenName;

    public User(String name, String screenName) {
        this.name = name;
        this.screenName = screenName;
    }
}
