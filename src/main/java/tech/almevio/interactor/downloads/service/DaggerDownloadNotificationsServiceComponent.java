/*
 * Builds a DownloadNotificationsServiceComponent from an AppComponent and uses it to fill the
 * service's downloadRepository field. The Builder must receive a non-null AppComponent before
 * build() is called. Each inject call then asks that AppComponent for the repository and passes it
 * to the members injector's static setter.
 */
package tech.almevio.interactor.downloads.service;

import dagger.internal.Preconditions;

import tech.almevio.app.dagger.AppComponent;

public final class DaggerDownloadNotificationsServiceComponent implements DownloadNotificationsServiceComponent {
  /**
   * Set once from the Builder. Every inject call reads the repository from it again, so this class
   * caches no repository.
   */
  private AppComponent appComponent;

  private DaggerDownloadNotificationsServiceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(DownloadNotificationsService service) {
    injectDownloadNotificationsService(service);
  }

  private DownloadNotificationsService injectDownloadNotificationsService(DownloadNotificationsService instance) {
    // A null repository from the AppComponent throws a NullPointerException with this message
    // here, so the service field is never silently left null.
    DownloadNotificationsService_MembersInjector.injectDownloadRepository(instance, Preconditions.checkNotNull(appComponent.downloadRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public DownloadNotificationsServiceComponent build() {
      // This catches a build() call made without appComponent(...). Passing null to
      // appComponent(...) already throws earlier, inside the setter.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDownloadNotificationsServiceComponent(this);
    }
  }
}
