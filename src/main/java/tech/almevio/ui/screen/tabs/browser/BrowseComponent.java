/*
 * Declares the Dagger component that injects BrowseFragment using AppComponent and BrowseModule
 * bindings.
 */
package tech.almevio.ui.screen.tabs.browser;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(dependencies = AppComponent.class, modules = BrowseModule.class)
interface BrowseComponent extends Injector<BrowseFragment> {
}
