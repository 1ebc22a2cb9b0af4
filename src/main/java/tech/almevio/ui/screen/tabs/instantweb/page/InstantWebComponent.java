package tech.almevio.ui.screen.tabs.instantweb.page;

import dagger.Component;

import com.app.inject.Injector;

import tech.almevio.app.dagger.AppComponent;

/**
 * App-wide bindings come from AppComponent. InstantWebAnalytics comes from InstantWebModule.
 */
@Component(dependencies = AppComponent.class, modules = InstantWebModule.class)
interface InstantWebComponent extends Injector<InstantWebFragment>{

}
