/*
 * Declares the dagger component for the screen: it depends on the app component for shared
 * services, installs the screen module and ActivityViewModule, and injects the activity through
 * the Injector contract.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(
  modules = {ActivityViewModule.class, SettingsInstantWebModule.class},
  dependencies = AppComponent.class
)
interface SettingsInstantWebActivityComponent extends Injector<SettingsInstantWebActivity> {
}
