/*
 * Declares the Dagger component that injects AllTabsFragment using AllTabsModule and objects
 * exposed by AppComponent.
 */
package tech.almevio.ui.screen.main.tabs.all;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(modules = AllTabsModule.class, dependencies = AppComponent.class)
interface AllTabsFragmentComponent extends com.app.inject.Injector<AllTabsFragment> {

}
