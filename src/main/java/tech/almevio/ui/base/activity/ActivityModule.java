/*
 * Dagger module that holds one screen scope and wraps it in a new ActivityProvider on every call
 * to its provides method.
 */
package tech.almevio.ui.base.activity;

import com.app.scope.ScreenScope;
import com.app.inject.module.ActivityProvider;

import dagger.Provides;

@dagger.Module
public class ActivityModule
{

    private final ScreenScope activity;

    /**
     * Package-private; BaseActivityView.getActivityModule builds it from the persistent screen
     * scope.
     */
    ActivityModule(final ScreenScope activity)
    {
        this.activity = activity;
    }

    @Provides
    public ActivityProvider getActivityProvider() {
        return new ActivityProvider(activity);
    }
}
