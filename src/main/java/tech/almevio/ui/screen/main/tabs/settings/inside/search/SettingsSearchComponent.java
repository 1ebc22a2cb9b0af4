/*
 * Dagger component for the search screen: it needs AppComponent and SettingsSearchModule, and
 * injects SettingsSearchActivity.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(dependencies = AppComponent.class, modules = SettingsSearchModule.class)
interface SettingsSearchComponent extends Injector<SettingsSearchActivity> {
}
