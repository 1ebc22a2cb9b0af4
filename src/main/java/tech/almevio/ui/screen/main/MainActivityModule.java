/*
 * Supplies activity-level bindings: a SharingDelegate built from the activity passed to the
 * constructor, and a BottomBarAnalytics that wraps the app's AnalyticsCore. Each provides method
 * returns a new object on every call.
 */
package tech.almevio.ui.screen.main;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.interactor.sharing.SharingDelegate;

@Module
class MainActivityModule {

    private final Activity activity;

    MainActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    SharingDelegate provideSharingDelegate() {
        return new SharingDelegate(activity);
    }

    @Provides
    BottomBarAnalytics provideBottomBarAnalytics(AnalyticsCore analyticsCore) {
        return new BottomBarAnalytics(analyticsCore);
    }

}
