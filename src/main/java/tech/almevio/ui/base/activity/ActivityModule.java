package tech.almevio.ui.base.activity;

import com.app.scope.ScreenScope;
import com.app.inject.module.ActivityModule2;

import dagger.Provides;

@dagger.Module
public class ActivityModule
{

    private final ScreenScope activity;

    /**
     * This constructor is package-private, so only this package can build the module, as
     * getActivityModule does.
     */
    ActivityModule(final ScreenScope activity)
    {
        this.activity = activity;
    }

    @Provides
    public ActivityModule2 getActivityProvider() {
        return new ActivityModule2(activity);
    }
}
