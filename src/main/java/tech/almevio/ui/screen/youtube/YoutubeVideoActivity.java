/*
 * Full-screen YouTube player screen. start passes the video id as an intent extra; onCreate plays
 * an enter animation and initializes the player view with this activity as listener;
 * onInitializationSuccess reads the id back and cues the video. finish adds a matching exit
 * animation.
 */
package tech.almevio.ui.screen.youtube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import tech.almevio.R;
import tech.almevio.ui.util.TextUtils;

public class YoutubeVideoActivity extends YouTubeBaseActivity
    implements YouTubePlayer.OnInitializedListener {

  /**
   * Extra key shared by start, which writes the id, and onInitializationSuccess, which reads it.
   */
  private static final String YOUTUBE_VIDEO_ID_KEY = "YOUTUBE_VIDEO_ID_KEY";
  private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

  public static void start(final Activity activity, final String videoId) {
    final Intent intent = new Intent(activity, YoutubeVideoActivity.class);

    intent.putExtra(YOUTUBE_VIDEO_ID_KEY, videoId);
    activity.startActivity(intent);
  }

  @Override
  public void finish() {
    super.finish();
    // Called after super.finish so the exit animation replaces the default transition for this
    // finish.
    overridePendingTransition(0, R.anim.youtube_exit_animation);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.youtube_enter_animation, 0);
    setContentView(R.layout.youtube_activity_layout);

    final YouTubePlayerView youTubePlayerView =
        findViewById(R.id.youtube_view);

    youTubePlayerView.initialize(YOUTUBE_API_KEY, this);
  }

  @Override
  public void onInitializationFailure(final YouTubePlayer.Provider provider,
      final YouTubeInitializationResult errorReason) {
  }

  @Override
  public void onInitializationSuccess(final YouTubePlayer.Provider provider,
      final YouTubePlayer player, final boolean wasRestored) {
    final Intent intent = getIntent();
    final String videoId = intent.getStringExtra(YOUTUBE_VIDEO_ID_KEY);

    // A missing or empty id goes to the failure callback with INTERNAL_ERROR instead of being
    // cued.
    if (TextUtils.isEmpty(videoId)) {
      onInitializationFailure(provider, YouTubeInitializationResult.INTERNAL_ERROR);
      return;
    }

    // A restored player keeps its previous video, so the video is cued only on a fresh start;
    // cueVideo loads it without starting playback.
    if (!wasRestored) {
      player.cueVideo(videoId);
    }
  }
}
