package tech.almevio.ui.base.fragment;

import com.app.scope.ScreenScope;
import com.app.inject.module.ActivityModule2;
import com.app.inject.module.ScopeModule;

import dagger.Provides;

/**
 * Unlike ActivityModule, this module provides both an ActivityModule2 and a ScopeModule from the
 * same ScreenScope. Each call creates a new instance.
 */
@dagger.Module
public class FragmentModule
{

    private final ScreenScope activity;

    public FragmentModule(final ScreenScope activity)
    {
        this.activity = activity;
    }

    @Provides
    public ActivityModule2 getActivityProvider() {
        return new ActivityModule2(activity);
    }

    @Provides
    public ScopeModule getFragmentProvider()
    {
        return new ScopeModule(activity);
    }
}
