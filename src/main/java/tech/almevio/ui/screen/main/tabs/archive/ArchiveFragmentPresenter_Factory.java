/*
 * Creates ArchivePresenter instances from providers of a scheduler provider, a history repository
 * and a settings repository. get resolves all three providers on every call, so each call yields a
 * new presenter with no caching. create wraps the providers in a factory, and
 * newArchiveFragmentPresenter builds from already-resolved objects. The argument order in each
 * path must match ArchivePresenter's constructor.
 */
package tech.almevio.ui.screen.main.tabs.archive;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;

public final class ArchiveFragmentPresenter_Factory implements Factory<ArchivePresenter> {
    private final Provider<SchedulersProvider> schedulersProvider;

    private final Provider<HistoryRepository> historyRepositoryProvider;

    private final Provider<SettingsRepository> settingsRepositoryProvider;

    public ArchiveFragmentPresenter_Factory(Provider<SchedulersProvider> schedulersProvider,
                                            Provider<HistoryRepository> historyRepositoryProvider,
                                            Provider<SettingsRepository> settingsRepositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    /**
     * Delegates to provideInstance, so a new presenter is built per call.
     */
    @Override
    public ArchivePresenter get() {
        return provideInstance(schedulersProvider, historyRepositoryProvider, settingsRepositoryProvider);
    }

    /**
     * Calls get once on each provider per presenter built.
     */
    public static ArchivePresenter provideInstance(Provider<SchedulersProvider> schedulersProvider,
                                                   Provider<HistoryRepository> historyRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
        return new ArchivePresenter(schedulersProvider.get(), historyRepositoryProvider.get(),
                settingsRepositoryProvider.get());
    }

    public static ArchiveFragmentPresenter_Factory create(Provider<SchedulersProvider> schedulersProvider,
                                                          Provider<HistoryRepository> historyRepositoryProvider,
                                                          Provider<SettingsRepository> settingsRepositoryProvider) {
        return new ArchiveFragmentPresenter_Factory(
                schedulersProvider, historyRepositoryProvider, settingsRepositoryProvider);
    }

    /**
     * Skips providers entirely, for callers that already hold the three dependencies.
     */
    public static ArchivePresenter newArchiveFragmentPresenter(
            SchedulersProvider schedulersProvider, HistoryRepository historyRepository,
            SettingsRepository settingsRepository) {
        return new ArchivePresenter(schedulersProvider, historyRepository, settingsRepository);
    }
}
