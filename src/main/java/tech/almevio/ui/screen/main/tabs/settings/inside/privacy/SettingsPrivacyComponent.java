/*
 * Declares the injector for SettingsPrivacyActivity, drawing shared services from AppComponent and
 * screen bindings from SettingsPrivacyModule and ActivityViewModule.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(dependencies = {AppComponent.class},
    modules = {ActivityViewModule.class, SettingsPrivacyModule.class})
interface SettingsPrivacyComponent extends Injector<SettingsPrivacyActivity> {
}
