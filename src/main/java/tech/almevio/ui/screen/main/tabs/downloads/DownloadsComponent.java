/*
 * Dagger component depending on AppComponent and DownloadsModule; its only members come from
 * Injector<DownloadsFragment>.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import dagger.Component;

import com.app.inject.Injector;
import tech.almevio.app.dagger.AppComponent;

@Component(dependencies = AppComponent.class, modules = DownloadsModule.class)
interface DownloadsComponent extends Injector<DownloadsFragment> {
}
