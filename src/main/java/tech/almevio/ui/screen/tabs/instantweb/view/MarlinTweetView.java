/*
 * Shows one tweet by id. showTweet wraps the callback-based TweetUtils.loadTweet in an Observable,
 * moves the result to the main thread and adds a TweetView for it. The subscription is kept in
 * disposable, so a newer showTweet call or detaching from the window stops an earlier load from
 * adding its view.
 */
package tech.almevio.ui.screen.tabs.instantweb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.core.rx.DisposableUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import tech.almevio.R;
import tech.almevio.interactor.common.rx.StubConsumer;

public class MarlinTweetView extends FrameLayout {
  private Disposable disposable;

  public MarlinTweetView(final Context context) {
    super(context);
  }

  public MarlinTweetView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public MarlinTweetView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDetachedFromWindow() {
    DisposableUtils.dispose(disposable);

    super.onDetachedFromWindow();
  }

  public void showTweet(final long tweetId) {
    // Ids of zero or less are ignored and leave the current content in place.
    if (tweetId <= 0) {
      return;
    }

    // Ends the previous load before clearing the views, so a slow earlier result cannot be added
    // after the new one.
    DisposableUtils.dispose(disposable);

    removeAllViews();
    // The result is observed on the main thread because addView must run on the UI thread; the
    // thread of the loadTweet callback is not set here.
    disposable = Observable.<Tweet>create(emitter ->
        TweetUtils.loadTweet(tweetId, new Callback<Tweet>() {
          @Override
          public void success(final Result<Tweet> result) {
            emitter.onNext(result.data);
            emitter.onComplete();
          }

          @Override
          public void failure(final TwitterException exception) {
            // A disposed RxJava create emitter passes onError on to RxJavaPlugins as an
            // undeliverable error, so the failure is dropped once the subscriber is gone.
            if (!emitter.isDisposed()) {
              emitter.onError(exception);
            }
          }
        })
    )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(tweet -> addView(new TweetView(getContext(), tweet,
            R.style.tw__TweetLightWithActionsStyle)), new StubConsumer());
  }
}
