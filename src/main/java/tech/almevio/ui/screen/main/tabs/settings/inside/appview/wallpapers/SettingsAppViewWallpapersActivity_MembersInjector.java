/*
 * Field injector for the wallpaper settings activity. injectMembers pulls one presenter and one
 * leak watcher from its providers and writes them into the activity's fields, presenter first. The
 * screen's container also calls the static setters directly with values it built itself.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.almevio.interactor.leaking.LeakWatcher;

public final class SettingsAppViewWallpapersActivity_MembersInjector
    implements MembersInjector<SettingsAppViewWallpapersActivity> {
    private final Provider<SettingsAppViewWallpapersPresenter> presenterProvider;

    private final Provider<LeakWatcher> leakWatcherProvider;

    public SettingsAppViewWallpapersActivity_MembersInjector(
        Provider<SettingsAppViewWallpapersPresenter> presenterProvider,
        Provider<LeakWatcher> leakWatcherProvider) {

        this.presenterProvider = presenterProvider;
        this.leakWatcherProvider = leakWatcherProvider;
    }

    public static MembersInjector<SettingsAppViewWallpapersActivity> create(
        Provider<SettingsAppViewWallpapersPresenter> presenterProvider,
        Provider<LeakWatcher> leakWatcherProvider) {

        return new SettingsAppViewWallpapersActivity_MembersInjector(presenterProvider, leakWatcherProvider);
    }

    @Override
    public void injectMembers(SettingsAppViewWallpapersActivity instance) {

        injectPresenter(instance, presenterProvider.get());
        injectLeakWatcher(instance, leakWatcherProvider.get());
    }

    public static void injectPresenter(SettingsAppViewWallpapersActivity instance, Object presenter) {
        // Takes Object and casts, so anything other than the expected presenter type fails here
        // with ClassCastException.
        instance.presenter = (SettingsAppViewWallpapersPresenter) presenter;
    }

    public static void injectLeakWatcher(SettingsAppViewWallpapersActivity instance, LeakWatcher leakWatcher) {
        instance.leakWatcher = leakWatcher;
    }
}
