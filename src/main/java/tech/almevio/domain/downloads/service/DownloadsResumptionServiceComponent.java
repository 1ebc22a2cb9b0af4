/*
 * Dagger component that takes its bindings from AppComponent and whose only method injects
 * DownloadsResumptionService.
 */
package tech.almevio.domain.downloads.service;

import dagger.Component;

import tech.almevio.app.dagger.AppComponent;

@Component(
        dependencies = AppComponent.class
)
interface DownloadsResumptionServiceComponent {
    void inject(DownloadsResumptionService service);
}
