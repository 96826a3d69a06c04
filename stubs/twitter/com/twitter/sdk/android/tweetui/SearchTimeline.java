// Stand-in for Twitter Kit (not served here): the tweets matching a query (e.g. a hashtag), read
// from <TWITTER_API_URL>search?q=<query>.
package com.twitter.sdk.android.tweetui;

public final class SearchTimeline {

    public enum ResultType {
        MIXED
    }

    final String query;

    private SearchTimeline(String query) {
        this.query = query;
    }

    public static final class Builder {
        private String query;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        /** The Twitter stub server always answers a mixed result. */
        public Builder resultType(ResultType resultType) {
            return this;
        }

        public SearchTimeline build() {
            return new SearchTimeline(query);
        }
    }
}
