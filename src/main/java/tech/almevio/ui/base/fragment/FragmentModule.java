package tech.almevio.ui.base.fragment;

import com.app.scope.ScreenScope;
import com.app.inject.module.ActivityProvider;
import com.app.inject.module.ScopeModule;

import dagger.Provides;

/**
 * Unlike ActivityModule, this module provides both an ActivityProvider and a ScopeModule from the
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
    public ActivityProvider getActivityProvider() {
        return new ActivityProvider(activity);
    }

    @Provides
    public ScopeModule getFragmentProvider()
    {
        return new ScopeModule(activity);
    }
}
