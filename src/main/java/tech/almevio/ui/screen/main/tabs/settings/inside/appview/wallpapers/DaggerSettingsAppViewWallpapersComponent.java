/*
 * Dependency container for the wallpaper settings screen. The Builder collects the screen's module
 * and the app-wide AppComponent, and build checks that both are set. inject then creates a fresh
 * presenter and hands it, together with the app's leak watcher, to the activity. The Context comes
 * from the module through a caching provider, so every result proxy built by one container gets
 * the same Context object.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsAppViewWallpapersComponent implements SettingsAppViewWallpapersComponent {
    private AppComponent appComponent;

    private Provider<Context> contextProvider;

    private DaggerSettingsAppViewWallpapersComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private SettingsWallpapersActivityResultProxy createResultProxy() {
        return new SettingsWallpapersActivityResultProxy(contextProvider.get());

    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponentField;

        // DoubleCheck caches the first result, so the module's provideContext runs at most once
        // per container.
        this.contextProvider =
                DoubleCheck.provider(SettingsAppViewWallpapersModule_ProvideContextFactory.create(builder.moduleField));
    }

    /**
     * Runs on each inject, so each injection gets a new presenter, result proxy and permission
     * proxy. A null scheduler provider or repository from the app component throws a
     * NullPointerException carrying this message.
     */
    private SettingsAppViewWallpapersPresenter createPresenter() {
        return new SettingsAppViewWallpapersPresenter(
                Preconditions.checkNotNull(
                        appComponent.schedulerProvider(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        appComponent.browserRepository(),
                        "Cannot return null from a non-@Nullable component method"),
                createResultProxy(),
                new SettingsWallpapersPermissionRequestProxy());

    }

    @Override
    public void inject(SettingsAppViewWallpapersActivity activity) {
        injectActivity(activity);
    }

    private SettingsAppViewWallpapersActivity injectActivity(SettingsAppViewWallpapersActivity instance) {
        // The presenter is written before the leak watcher, and both are plain field writes on the
        // activity.
        SettingsAppViewWallpapersActivity_MembersInjector.injectPresenter(instance, createPresenter());
        SettingsAppViewWallpapersActivity_MembersInjector.injectLeakWatcher(
                instance, Preconditions.checkNotNull(appComponent.leakWatcher(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private SettingsAppViewWallpapersModule moduleField;
        private AppComponent appComponentField;

        private Builder() {
        }

        public SettingsAppViewWallpapersComponent build() {
            // Both required inputs are checked here, so a missing setter call fails at build time
            // with an IllegalStateException naming the type, instead of failing later during
            // injection.
            if (moduleField == null) {
                throw new IllegalStateException(
                        SettingsAppViewWallpapersModule.class.getCanonicalName() + " must be set");
            }
            if (appComponentField == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingsAppViewWallpapersComponent(this);
        }

        /**
         * @see ActivityViewModule
         * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
         */
        @Deprecated
        public Builder activityViewModule(ActivityViewModule activityViewModule) {
            Preconditions.checkNotNull(activityViewModule);
            return this;
        }

        /**
         * @see ActivityModule
         * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
         */
        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument is rejected at once with a NullPointerException.
            appComponentField = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder settingsAppViewWallpapersModule(SettingsAppViewWallpapersModule settingsAppViewWallpapersModule) {
            moduleField = Preconditions.checkNotNull(settingsAppViewWallpapersModule);
            return this;
        }
    }
}
