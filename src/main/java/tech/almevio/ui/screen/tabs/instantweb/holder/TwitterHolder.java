/*
 * Shows an embedded tweet. bind reads the tweet id from the body item and asks MarlinTweetView to
 * display it, leaving fetching and rendering to that view. Unlike the text holders, it takes no
 * listener or size multiplier.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.ui.screen.tabs.instantweb.view.MarlinTweetView;
import tech.almevio.ui.util.ViewUtil;

public class TwitterHolder extends InstantWebViewHolder {

    private final MarlinTweetView tweetView;

    private TwitterHolder(View view) {
        super(view);
        tweetView = ViewUtil.findViewById(view, R.id.tweet_view);
    }

    public static TwitterHolder create(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.instant_web_twitter_layout, parent, false);
        return new TwitterHolder(itemView);
    }

    @Override
    public void bind(BodyItem item) {
        long tweetId = item.getTweetId();
        tweetView.showTweet(tweetId);
    }
}
