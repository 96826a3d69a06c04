// Stand-in for Twitter Kit (not served here): a tweet as the Twitter stub server returns it.
package com.twitter.sdk.android.core.models;

public final class Tweet {
    public final long id;
    public final String text;
    public final User user;
    public final String createdAt;

    public Tweet(long id, String text, User user, String createdAt) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
    }
}
