/*
 * Launches the platform speech recognizer and turns its answer into an Observable.
 * startSpeechRecognition starts the recognizer activity, or returns an empty stream if no activity
 * can handle the intent. handleOnActivityResultIntent, which the host must forward activity
 * results to, takes the first recognized string for REQUEST_CODE and emits it on the shared
 * subject.
 */
package tech.almevio.ui.common.navigation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

import com.app.inject.module.ActivityProvider;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

import tech.almevio.R;

public class HomeNavigator extends Navigator {

  /**
   * Marks the recognizer's result so handleOnActivityResultIntent can pick it out from other
   * results.
   */
  private static final int REQUEST_CODE = 100;
  /**
   * One subject serves every call. It never completes and does not replay, so a subscriber only
   * sees results that arrive after it subscribes.
   */
  private final PublishSubject<String> resultSubject = PublishSubject.create();

  @Inject HomeNavigator(ActivityProvider activityProvider) {
    super(activityProvider);
  }

  @Override public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CODE:
        if (resultCode == Activity.RESULT_OK && data != null) {
          ArrayList<String> result;
          result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
          if (result != null && !result.isEmpty()) {
            // Only the first candidate string is emitted; a cancelled or empty result emits
            // nothing.
            resultSubject.onNext(result.get(0));
          }
        }
        break;
    }
  }

  public Observable<String> startSpeechRecognition() {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
    intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
        activityProvider.getActivity().getString(R.string.home_fragment_tts_speak));

    PackageManager pm = activityProvider.getActivity().getPackageManager();

    // No activity can handle speech recognition on this device
    if (pm.resolveActivity(intent, PackageManager.MATCH_ALL) == null) {
      return Observable.empty();
    }

    activityProvider.getActivity().startActivityForResult(intent, REQUEST_CODE);
    // Each call returns the same subject, so all earlier subscribers also get this result.
    return resultSubject;
  }
}
