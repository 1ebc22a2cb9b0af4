/*
 * Declares the wallpaper screen's injection container, which draws shared services from
 * AppComponent and screen-level bindings from its two modules and injects into the activity.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import dagger.Component;

import com.app.inject.Injector;
import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(dependencies = AppComponent.class, modules = { ActivityViewModule.class, SettingsAppViewWallpapersModule.class })
interface SettingsAppViewWallpapersComponent extends Injector<SettingsAppViewWallpapersActivity> { }
