// Stand-in for Twitter Kit (not served here): a logger setting for TwitterConfig, not used here.
package com.twitter.sdk.android.core;

public final class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
