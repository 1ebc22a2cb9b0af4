/*
 * Turns the passwords screen's activity result into a stream of booleans that the presenter
 * subscribes to in onLoad.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import javax.inject.Inject;

import tech.almevio.ui.base.proxy.ActivityResultProxy;

class SettingsPrivacyActivityResultProxy implements ActivityResultProxy {
  /**
   * A PublishSubject replays nothing, so a result emitted before the presenter subscribes is not
   * delivered.
   */
  private final PublishSubject<Boolean> subject = PublishSubject.create();

  @Inject
  SettingsPrivacyActivityResultProxy() {
  }

  Observable<Boolean> observeResult() {
    return subject;
  }

  @Override
  public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
    // Only a successful result with request code 2 is considered; anything else is ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == 2) {
      // Without the extra nothing is emitted, so the passwords description stays as it was.
      if (data.hasExtra("SETTINGS_ACTIVITY_SAVE_PASSWORDS")) {
        boolean value =
            data.getBooleanExtra("SETTINGS_ACTIVITY_SAVE_PASSWORDS", true);
        subject.onNext(value);
      }
    }
  }
}
