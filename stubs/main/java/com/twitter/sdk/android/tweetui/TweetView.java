// Stand-in for Twitter Kit's TweetView (not served): a plain view for a tweet, styled by the given style.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends View {
    public TweetView(Context context, Tweet tweet, int styleResId) {
        super(context, null, 0, styleResId);
    }
}
