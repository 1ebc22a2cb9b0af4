/*
 * Implements ArchiveFragmentComponent. The Builder collects the required AppComponent, and build
 * rejects a missing one. Each inject call builds a new ArchivePresenter from the app component's
 * scheduler provider, history repository and settings repository, then stores it through
 * ArchiveFragment_MembersInjector. Presenters are never shared between injections.
 */
package tech.almevio.ui.screen.main.tabs.archive;

import dagger.internal.Preconditions;

import tech.almevio.app.dagger.AppComponent;

public final class DaggerArchiveFragmentComponent implements ArchiveFragmentComponent {
    private AppComponent appComponent;

    private DaggerArchiveFragmentComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(ArchiveFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Each checkNotNull throws NullPointerException with the given message if the app component
     * returns null.
     */
    private ArchivePresenter createPresenter() {
        return new ArchivePresenter(
                Preconditions.checkNotNull(
                        appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        appComponent.historyRepository(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        appComponent.settingsRepository(), "Cannot return null from a non-@Nullable component method"));
    }

    private ArchiveFragment injectFragment(ArchiveFragment instance) {
        ArchiveFragment_MembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException unless appComponent was called. appComponent itself rejects
         * null, so the field is null only when it was never set.
         */
        public ArchiveFragmentComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerArchiveFragmentComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
