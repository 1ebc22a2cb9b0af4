// Stand-in for Twitter Kit's TweetUtils (not served): the Twitter service can't be reached, so every load fails.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetUtils {
    public static void loadTweet(long tweetId, Callback<Tweet> callback) {
        callback.failure(new TwitterException("Tweet " + tweetId + " can't be loaded: no Twitter service"));
    }
}
