/*
 * Turns activity results from the wallpapers and font sub-screens into Rx events.
 * handleOnActivityResultIntent filters by result code and request code and pushes onto
 * PublishSubjects. Those subjects emit only to current subscribers, so SettingsAppViewPresenter
 * subscribes before results arrive.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Observable;

import javax.inject.Inject;

import tech.almevio.ui.base.proxy.ActivityResultProxy;

class SettingsAppViewResultProxy implements ActivityResultProxy {

    /**
     * Emits only true; a false or missing extra produces no event.
     */
    private final io.reactivex.subjects.PublishSubject<Boolean> wallpapersChangedSubject = io.reactivex.subjects.PublishSubject.create();
    private final io.reactivex.subjects.PublishSubject<Integer> fontScaleSubject = io.reactivex.subjects.PublishSubject.create();

    @Inject
    SettingsAppViewResultProxy() {
    }

    Observable<Boolean> wallpapersChanged() {
        return wallpapersChangedSubject;
    }

    Observable<Integer> fontScaleChanged() {
        return fontScaleSubject;
    }

    @Override
    public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are dropped before the request code is checked. For the
        // two handled codes, data must be non-null, since its extras are read directly.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 5) {
            if (data.hasExtra("SETTINGS_APP_VIEW_WALLPAPERS_CHANGED")) {
                if (data.getBooleanExtra("SETTINGS_APP_VIEW_WALLPAPERS_CHANGED", false)) {
                    wallpapersChangedSubject.onNext(true);
                }
            }
        } else if (requestCode == 4) {
            if (data.hasExtra("SETTINGS_APP_VIEW_FONT_SCALE")) {
                // hasExtra has already passed, so the default of 100 applies only if the extra is
                // stored under a different type.
                int newFontScale = data.getIntExtra("SETTINGS_APP_VIEW_FONT_SCALE", 100);
                fontScaleSubject.onNext(newFontScale);
            }
        }
    }
}
