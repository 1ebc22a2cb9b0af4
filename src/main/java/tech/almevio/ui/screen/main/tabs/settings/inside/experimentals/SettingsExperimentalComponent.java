package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

/**
 * Component for {@link SettingsExperimentalActivity}.
 */
@Component(dependencies = AppComponent.class, modules = {ActivityViewModule.class, SettingsExperimentalModule.class})
public interface SettingsExperimentalComponent extends Injector<SettingsExperimentalActivity> {
}
