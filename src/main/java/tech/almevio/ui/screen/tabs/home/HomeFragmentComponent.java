/*
 * Dagger component that injects HomeFragment, taking shared objects from AppComponent and screen
 * objects from FragmentViewModule and HomeFragmentModule.
 */
package tech.almevio.ui.screen.tabs.home;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.common.dagger.FragmentViewModule;

@Component(dependencies = AppComponent.class, modules = {FragmentViewModule.class, HomeFragmentModule.class})
interface HomeFragmentComponent extends Injector<HomeFragment> {
}
