package tech.almevio.ui.screen.main.tabs.settings;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

/**
 * Building it needs both an AppComponent and a SettingsModule.
 */
@Component(
        dependencies = {AppComponent.class},
        modules = {SettingsModule.class}
)
interface SettingsFragmentComponent extends com.app.inject.Injector<SettingsFragment> {
}
