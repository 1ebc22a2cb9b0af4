/*
 * Sets MainActivity's presenter and leak watcher fields from two providers. injectMembers resolves
 * both providers and assigns the results, presenter first. The static inject methods do the field
 * writes and can be called directly with values already built, as the component does.
 */
package tech.almevio.ui.screen.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.leaking.LeakWatcher;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<MainActivityPresenter> presenterProvider;
    private final Provider<LeakWatcher> leakWatcherProvider;

    public MainActivity_MembersInjector(Provider<MainActivityPresenter> presenterProvider, Provider<LeakWatcher> leakWatcherProvider) {
        this.presenterProvider = presenterProvider;
        this.leakWatcherProvider = leakWatcherProvider;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectPresenter(instance, presenterProvider.get());
        injectLeakWatcher(instance, leakWatcherProvider.get());
    }

    public static MembersInjector<MainActivity> create(Provider<MainActivityPresenter> presenterProvider, Provider<LeakWatcher> leakWatcherProvider) {
        return new MainActivity_MembersInjector(presenterProvider, leakWatcherProvider);
    }

    public static void injectPresenter(MainActivity instance, Object presenter) {
        // Takes Object and casts it, so a value that is not a MainActivityPresenter throws
        // ClassCastException.
        instance.presenter = (MainActivityPresenter) presenter;
    }

    public static void injectLeakWatcher(MainActivity instance, LeakWatcher leakWatcher) {
        // Writes the field directly, so MainActivity's field must be accessible from this package.
        instance.leakWatcher = leakWatcher;
    }
}
