/*
 * Dagger module that binds MarlinProxyInitializer by constructing it directly from the injected
 * SettingsRepository.
 */
package tech.almevio.interactor.proxy;

import dagger.Provides;

import tech.almevio.interactor.settings.SettingsRepository;

@dagger.Module
public class MarlinProxyModule {

    @Provides
    MarlinProxyInitializer provideMarlinProxyInitializer(SettingsRepository settings) {
        return new MarlinProxyInitializer(settings);
    }
}
