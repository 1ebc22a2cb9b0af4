package tech.almevio.interactor.leaking;

import com.c.a.b_2;

import dagger.Provides;

@dagger.Module
public class LeakCanaryModule {

    private final b_2 refWatcher;

    public LeakCanaryModule(final b_2 refWatcher) {
        this.refWatcher = refWatcher;
    }

    @Provides
    LeakWatcher provideLeakWatcher() {
        // Every LeakWatcher made here shares the one refWatcher given to the module.
        return new LeakWatcher(refWatcher);
    }
}
