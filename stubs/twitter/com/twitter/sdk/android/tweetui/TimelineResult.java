// Stand-in for Twitter Kit (not served here): the items of a timeline load.
package com.twitter.sdk.android.tweetui;

import java.util.List;

public final class TimelineResult<T> {
    public final List<T> items;

    public TimelineResult(List<T> items) {
        this.items = items;
    }
}
