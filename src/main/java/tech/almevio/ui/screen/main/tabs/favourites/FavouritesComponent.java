/*
 * Dagger component that injects a FavouritesFragment from FavouritesModule bindings plus whatever
 * AppComponent exposes.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(modules = FavouritesModule.class, dependencies = AppComponent.class)
interface FavouritesComponent extends com.app.inject.Injector<FavouritesFragment> {

}
