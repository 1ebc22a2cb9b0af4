/*
 * Declares the launcher injector. It depends on AppComponent for shared services and installs the
 * activity-view and launcher modules.
 */
package tech.almevio.ui.screen.launcher;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(
    dependencies = AppComponent.class,
    modules = {
      ActivityViewModule.class,
      LauncherActivityModule.class
    }
)
interface LauncherComponent extends Injector<LauncherActivity> {
}
