/*
 * Builds SettingsPresenter from four providers: repository, schedulers, settings data and activity
 * result proxy. Each get calls provideInstance, which asks every provider once per presenter, so
 * whether instances are shared depends on those providers. newSettingsPresenter builds the same
 * presenter from ready values instead.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.screen.main.tabs.settings.data.SettingsData;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
    private final Provider<SettingsRepository> settingsRepositoryProvider;

    private final Provider<SchedulersProvider> schedulersProvider;

    private final Provider<SettingsData> settingsDataProvider;

    private final Provider<SettingsActivityResultProxy> activityResultProxyProvider;

    public SettingsPresenter_Factory(
            Provider<SettingsRepository> settingsRepositoryProvider,
            Provider<SchedulersProvider> schedulersProvider,
            Provider<SettingsData> settingsDataProvider,
            Provider<SettingsActivityResultProxy> activityResultProxyProvider) {
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.schedulersProvider = schedulersProvider;
        this.settingsDataProvider = settingsDataProvider;
        this.activityResultProxyProvider = activityResultProxyProvider;
    }

    @Override
    public SettingsPresenter get() {
        return provideInstance(
                settingsRepositoryProvider,
                schedulersProvider,
                settingsDataProvider,
                activityResultProxyProvider);
    }

    public static SettingsPresenter_Factory create(
            Provider<SettingsRepository> settingsRepositoryProvider,
            Provider<SchedulersProvider> schedulersProvider,
            Provider<SettingsData> settingsDataProvider,
            Provider<SettingsActivityResultProxy> activityResultProxyProvider) {
        return new SettingsPresenter_Factory(
                settingsRepositoryProvider,
                schedulersProvider,
                settingsDataProvider,
                activityResultProxyProvider);
    }

    /**
     * The proxy arrives as Object and is cast, so anything but a SettingsActivityResultProxy
     * throws ClassCastException.
     */
    public static SettingsPresenter newSettingsPresenter(
            SettingsRepository settingsRepository,
            SchedulersProvider schedulersProvider,
            SettingsData settingsData,
            Object activityResultProxy) {
        return new SettingsPresenter(
                settingsRepository, schedulersProvider, settingsData, (SettingsActivityResultProxy) activityResultProxy);
    }

    /**
     * The providers are read in constructor order: repository, schedulers, data, then proxy.
     */
    public static SettingsPresenter provideInstance(
            Provider<SettingsRepository> settingsRepositoryProvider,
            Provider<SchedulersProvider> schedulersProvider,
            Provider<SettingsData> settingsDataProvider,
            Provider<SettingsActivityResultProxy> activityResultProxyProvider) {
        return new SettingsPresenter(
                settingsRepositoryProvider.get(),
                schedulersProvider.get(),
                settingsDataProvider.get(),
                activityResultProxyProvider.get());
    }
}
