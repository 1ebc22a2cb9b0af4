// Stand-in for Twitter Kit's TwitterException (not served): a failed Twitter Kit request.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
