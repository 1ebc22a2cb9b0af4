package com.app.inject.module;

import com.app.scope.ScreenScope;

/**
 * Module for Dependency Injection.
 * <p/>
 * Holds the {@link ScreenScope} it was created with.
 *
 */
public class ScopeModule {

    private final ScreenScope scope;

    //region Constructor

    public ScopeModule(final ScreenScope scope) {
        // Keeps the scope given at construction. The field is final, so it never changes.
        this.scope = scope;
    }

    //endregion
}
