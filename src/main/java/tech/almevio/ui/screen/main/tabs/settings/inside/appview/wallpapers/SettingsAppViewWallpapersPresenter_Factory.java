/*
 * Builds wallpaper-screen presenters from four providers. get pulls a fresh value from each
 * provider and returns a new presenter on every call. create wraps the providers in a factory,
 * while newSettingsAppViewWallpapersPresenter builds a presenter from ready values.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.SchedulersProvider;

public final class SettingsAppViewWallpapersPresenter_Factory
    implements Factory<SettingsAppViewWallpapersPresenter> {
    private final Provider<SchedulersProvider> schedulersProvider;

    private final Provider<BrowserRepository> browserRepositoryProvider;

    private final Provider<SettingsWallpapersActivityResultProxy> resultProxyProvider;

    private final Provider<SettingsWallpapersPermissionRequestProxy> requestProxyProvider;

    public SettingsAppViewWallpapersPresenter_Factory(
        Provider<SchedulersProvider> schedulersProvider,
        Provider<BrowserRepository> browserRepositoryProvider,
        Provider<SettingsWallpapersActivityResultProxy> resultProxyProvider,
        Provider<SettingsWallpapersPermissionRequestProxy> requestProxyProvider) {
        this.schedulersProvider = schedulersProvider;
        this.browserRepositoryProvider = browserRepositoryProvider;
        this.resultProxyProvider = resultProxyProvider;
        this.requestProxyProvider = requestProxyProvider;
    }

    @Override
    public SettingsAppViewWallpapersPresenter get() {

        return provideInstance(
            schedulersProvider,
            browserRepositoryProvider,
            resultProxyProvider,
            requestProxyProvider);
    }

    public static SettingsAppViewWallpapersPresenter provideInstance(
        Provider<SchedulersProvider> schedulersProvider,
        Provider<BrowserRepository> browserRepositoryProvider,
        Provider<SettingsWallpapersActivityResultProxy> resultProxyProvider,
        Provider<SettingsWallpapersPermissionRequestProxy> requestProxyProvider) {

        // The providers are read in argument order, one get each, on every call.
        return new SettingsAppViewWallpapersPresenter(
            schedulersProvider.get(),
            browserRepositoryProvider.get(),
            resultProxyProvider.get(),
            requestProxyProvider.get());
    }

    public static SettingsAppViewWallpapersPresenter_Factory create(
        Provider<SchedulersProvider> schedulersProvider,
        Provider<BrowserRepository> browserRepositoryProvider,
        Provider<SettingsWallpapersActivityResultProxy> resultProxyProvider,
        Provider<SettingsWallpapersPermissionRequestProxy> requestProxyProvider) {
        return new SettingsAppViewWallpapersPresenter_Factory(
            schedulersProvider,
            browserRepositoryProvider,
            resultProxyProvider,
            requestProxyProvider);
    }

    public static SettingsAppViewWallpapersPresenter newSettingsAppViewWallpapersPresenter(
        SchedulersProvider schedulersProvider,
        BrowserRepository browserRepository,
        Object resultProxy,
        Object requestProxy) {
        // The two proxies arrive as Object and are cast, so a wrong type throws ClassCastException
        // here.
        return new SettingsAppViewWallpapersPresenter(
            schedulersProvider,
            browserRepository,
            (SettingsWallpapersActivityResultProxy) resultProxy,
            (SettingsWallpapersPermissionRequestProxy) requestProxy);
    }
}
