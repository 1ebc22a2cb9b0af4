/*
 * Sets the two @Inject fields of InstantWebFragment, either from providers through injectMembers
 * or directly through the static helpers that the component calls. injectMembers fetches the
 * presenter first and then the leak watcher, each from its own provider. The fields it writes are
 * package-private, so this class must stay in the fragment's package.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.leaking.LeakWatcher;

public final class InstantWebFragment_MembersInjector implements MembersInjector<InstantWebFragment> {
    private final Provider<InstantWebPresenter> presenterProvider;

    private final Provider<LeakWatcher> leakWatcherProvider;

    public InstantWebFragment_MembersInjector(
            Provider<InstantWebPresenter> presenterProvider, Provider<LeakWatcher> leakWatcherProvider) {
        this.presenterProvider = presenterProvider;
        this.leakWatcherProvider = leakWatcherProvider;
    }

    public static MembersInjector<InstantWebFragment> create(
            Provider<InstantWebPresenter> presenterProvider, Provider<LeakWatcher> leakWatcherProvider) {
        return new InstantWebFragment_MembersInjector(presenterProvider, leakWatcherProvider);
    }

    @Override
    public void injectMembers(InstantWebFragment instance) {
        injectPresenter(instance, presenterProvider.get());
        injectLeakWatcher(instance, leakWatcherProvider.get());
    }

    /**
     * Takes Object and casts it, so any value that is not an InstantWebPresenter throws
     * ClassCastException.
     */
    public static void injectPresenter(InstantWebFragment instance, Object presenter) {
        instance.presenter = (InstantWebPresenter) presenter;
    }

    public static void injectLeakWatcher(InstantWebFragment instance, LeakWatcher leakWatcher) {
        instance.leakWatcher = leakWatcher;
    }
}
