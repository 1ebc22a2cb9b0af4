/*
 * Turns activity results into a stream of chosen search service names that subscribers read
 * through observeSearchServiceName. A PublishSubject delivers only names emitted after a
 * subscriber joins; earlier results are not replayed.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Observable;

import javax.inject.Inject;

import tech.almevio.ui.base.proxy.ActivityResultProxy;

class SettingsActivityResultProxy implements ActivityResultProxy {

    private final io.reactivex.subjects.PublishSubject<String> resultSubject = io.reactivex.subjects.PublishSubject.create();

    @Inject
    SettingsActivityResultProxy() {

    }

    Observable<String> observeSearchServiceName() {
        return resultSubject;
    }


    @Override
    public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, as are request codes other than 1 and a
        // missing extra. For request code 1 with RESULT_OK, data must be non-null or
        // getStringExtra throws.
        if (resultCode == Activity.RESULT_OK) {
            String searchServiceName;

            switch (requestCode) {
                // result of the search service selection screen
                case 1:
                    searchServiceName = data.getStringExtra("SEARCH_ACTIVITY_SERVICE_NAME");
                    if (searchServiceName != null) {
                        resultSubject.onNext(searchServiceName);
                    }
                    break;
            }
        }
    }

}
