/*
 * Declares the screen's injection component: it depends on the app-level component for schedulers
 * and settings storage, and installs the font module and the activity view module.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(
  dependencies = {AppComponent.class},
  modules = {SettingsAppViewFontModule.class, ActivityViewModule.class}
)
interface SettingsAppViewFontComponent extends Injector<SettingsAppViewFontActivity> {}
