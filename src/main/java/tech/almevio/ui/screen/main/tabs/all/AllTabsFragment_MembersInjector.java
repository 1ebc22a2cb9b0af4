/*
 * Sets the fragment's two injected fields from providers. injectMembers takes one presenter and
 * one leak watcher and assigns them directly, which works because the fields are package-visible
 * in this package.
 */
package tech.almevio.ui.screen.main.tabs.all;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.leaking.LeakWatcher;

public final class AllTabsFragment_MembersInjector implements MembersInjector<AllTabsFragment> {
    private final Provider<AllTabsPresenter> presenterProvider;

    private final Provider<LeakWatcher> leakWatcherProvider;

    public AllTabsFragment_MembersInjector(Provider<AllTabsPresenter> presenterProvider, Provider<LeakWatcher> leakWatcherProvider) {
        this.presenterProvider = presenterProvider;
        this.leakWatcherProvider = leakWatcherProvider;
    }

    public static MembersInjector<AllTabsFragment> create(Provider<AllTabsPresenter> presenterProvider, Provider<LeakWatcher> leakWatcherProvider) {
        return new AllTabsFragment_MembersInjector(presenterProvider, leakWatcherProvider);
    }

    @Override
    public void injectMembers(AllTabsFragment instance) {
        injectPresenter(instance, presenterProvider.get());
        injectLeakWatcher(instance, leakWatcherProvider.get());
    }

    /**
     * The presenter arrives as Object and is cast, so a value of another type fails here with
     * ClassCastException.
     */
    public static void injectPresenter(AllTabsFragment instance, Object presenter) {
        instance.presenter = (AllTabsPresenter) presenter;
    }

    public static void injectLeakWatcher(AllTabsFragment instance, LeakWatcher leakWatcher) {
        instance.leakWatcher = leakWatcher;
    }
}
