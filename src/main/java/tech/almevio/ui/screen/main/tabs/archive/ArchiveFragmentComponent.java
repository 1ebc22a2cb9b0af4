/*
 * Injects ArchiveFragment using the objects exposed by AppComponent.
 */
package tech.almevio.ui.screen.main.tabs.archive;

import com.app.inject.Injector;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(dependencies = AppComponent.class)
interface ArchiveFragmentComponent extends Injector<ArchiveFragment> {
}
