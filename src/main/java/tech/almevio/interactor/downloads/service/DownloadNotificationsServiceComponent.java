/*
 * Declares the component that fills DownloadNotificationsService's injected fields from
 * AppComponent bindings.
 */
package tech.almevio.interactor.downloads.service;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(dependencies = AppComponent.class)
interface DownloadNotificationsServiceComponent {

  void inject(DownloadNotificationsService service);
}
