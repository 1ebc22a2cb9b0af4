package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

/**
 * Builds the injection graph for SettingsPasswordsActivity from AppComponent plus the shared
 * activity module and SettingsPasswordsModule.
 */
@Component(
    dependencies = AppComponent.class,
    modules = {ActivityViewModule.class, SettingsPasswordsModule.class}
)
interface PasswordsComponent extends Injector<SettingsPasswordsActivity> {

}
