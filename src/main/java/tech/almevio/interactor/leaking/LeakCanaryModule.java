/*
 * Dagger module that keeps the RefWatcher given at construction and wraps it in a new LeakWatcher
 * on each provision.
 */
package tech.almevio.interactor.leaking;

import com.squareup.leakcanary.RefWatcher;

import dagger.Provides;

@dagger.Module
public class LeakCanaryModule {

    private final RefWatcher refWatcher;

    public LeakCanaryModule(final RefWatcher refWatcher) {
        this.refWatcher = refWatcher;
    }

    @Provides
    LeakWatcher provideLeakWatcher() {
        return new LeakWatcher(refWatcher);
    }
}
