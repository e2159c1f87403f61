// Stand-in for com.twitter.sdk.android.core.Logger: where the Twitter stand-in writes its messages.
package com.twitter.sdk.android.core;

/**
 * Only log is declared here, while Twitter's Logger also declares per-level methods.
 */
public interface Logger {
    void log(int priority, String tag, String msg);
}
