// Stand-in for Twitter Kit's Tweet model (not served); no tweet can be loaded here, so it carries nothing.
package com.twitter.sdk.android.core.models;

public class Tweet {
}
