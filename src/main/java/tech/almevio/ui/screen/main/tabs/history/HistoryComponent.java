/*
 * Dagger component that injects HistoryFragment using only what AppComponent exposes.
 */
package tech.almevio.ui.screen.main.tabs.history;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(dependencies = AppComponent.class)
interface HistoryComponent extends com.app.inject.Injector<HistoryFragment> {

}
