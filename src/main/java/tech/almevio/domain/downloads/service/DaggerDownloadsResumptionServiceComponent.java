/*
 * Builds the injector for DownloadsResumptionService from an AppComponent. The Builder must be
 * given a non-null AppComponent before build. On each inject call, the component asks the
 * AppComponent for the download repository and the scheduler provider. It writes them into the
 * service through the static methods of DownloadsResumptionService_MembersInjector.
 */
package tech.almevio.domain.downloads.service;

import dagger.internal.Preconditions;

import tech.almevio.app.dagger.AppComponent;

public final class DaggerDownloadsResumptionServiceComponent implements DownloadsResumptionServiceComponent {

    private AppComponent appComponent;

    private DaggerDownloadsResumptionServiceComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(DownloadsResumptionService service) {
        this.injectService(service);
    }

    private DownloadsResumptionService injectService(DownloadsResumptionService service) {
        // A null from either AppComponent method fails here with a NullPointerException carrying
        // this message, so the field is never left null.
        DownloadsResumptionService_MembersInjector.injectDownloadRepository(service, Preconditions.checkNotNull(this.appComponent.downloadRepository(), "Cannot return null from a non-@Nullable component method"));
        DownloadsResumptionService_MembersInjector.injectSchedulersProvider(service, Preconditions.checkNotNull(this.appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"));
        return service;
    }

    private void initialize(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        public DownloadsResumptionServiceComponent build() {
            // Calling build without first calling appComponent fails at once with
            // IllegalStateException.
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new DaggerDownloadsResumptionServiceComponent(this);
            }
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
