package com.app.inject.module;

import android.app.Activity;

import com.app.scope.ScreenScope;

/**
 * Module for Dependency Injection.
 * <p/>
 * Provides the Activity of the given {@link ScreenScope}.
 *
 */

public class ActivityProvider {

    private final ScreenScope scope;

    //region Constructor

    public ActivityProvider(final ScreenScope scope) {
        this.scope = scope;
    }

    //endregion

    //region Module

    public Activity getActivity() {
        // Looked up on each call, not cached, so it returns whatever Activity the scope holds at
        // that time.
        return scope.getActivity();
    }

    //endregion

}
