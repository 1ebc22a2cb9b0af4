/*
 * Declares the injector for MainActivity, built from AppComponent's exposed dependencies together
 * with the ActivityViewModule and MainActivityModule bindings.
 */
package tech.almevio.ui.screen.main;

import dagger.Component;

import com.app.inject.Injector;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.ActivityViewModule;

@Component(
        dependencies = {AppComponent.class},
        modules = {
                ActivityViewModule.class,
                MainActivityModule.class
        }
)
interface MainActivityComponent extends Injector<MainActivity> {
}
