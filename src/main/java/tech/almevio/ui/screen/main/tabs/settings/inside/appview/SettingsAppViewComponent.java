/*
 * Dagger component for the app-view settings screen. It depends on AppComponent for shared
 * services and installs ActivityViewModule and SettingsAppViewModule. Its inject method fills
 * SettingsAppViewActivity through the Injector contract.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(
        dependencies = AppComponent.class,
        modules = {
                ActivityViewModule.class,
                SettingsAppViewModule.class
        }
)
interface SettingsAppViewComponent extends Injector<SettingsAppViewActivity> {
}
