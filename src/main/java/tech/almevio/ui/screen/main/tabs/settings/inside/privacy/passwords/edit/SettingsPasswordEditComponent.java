/*
 * Declares the injection component for the password edit screen. It draws the scheduler provider,
 * passwords repository and analytics core from AppComponent, takes the entry, index and analytics
 * object from SettingsPasswordEditModule, and injects SettingsPasswordEditActivity.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(
    dependencies = AppComponent.class,
    modules = {
      ActivityViewModule.class,
      SettingsPasswordEditModule.class
    }
)
interface SettingsPasswordEditComponent extends Injector<SettingsPasswordEditActivity> {
}
