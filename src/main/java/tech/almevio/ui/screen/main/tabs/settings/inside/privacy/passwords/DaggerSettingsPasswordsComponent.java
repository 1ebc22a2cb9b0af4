/*
 * Wires up the passwords settings screen. A builder collects an AppComponent and an optional
 * SettingsPasswordsModule. The component holds one lazily created analytics object, and inject
 * builds a new PasswordsPresenter from app-level services and puts it on the activity. build needs
 * an AppComponent. Every other dependency is read from it only when injection runs.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.base.activity.ActivityModule;
import tech.almevio.ui.common.dagger.ActivityViewModule;

public final class DaggerSettingsPasswordsComponent implements PasswordsComponent {
	private AppComponent appComponent;
	/**
	 * Wrapped in DoubleCheck, so the analytics object is created on first use and then reused by
	 * every presenter this component builds.
	 */
	private Provider<SettingsPasswordsAnalytics> analyticsProvider;
	private AnalyticsCoreProvider analyticsCoreProvider;

	private DaggerSettingsPasswordsComponent(Builder builder) {
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private SettingsPasswordsActivity injectActivity(SettingsPasswordsActivity instance) {
		SettingsPasswordsActivity_MembersInjector.injectPresenter(instance, this.createPresenter());
		return instance;
	}

	/**
	 * Builds a fresh presenter, with a new result proxy, on each call. If an app-level dependency
	 * comes back null, Preconditions throws NullPointerException with the given message, so null
	 * never reaches the presenter.
	 */
	private PasswordsPresenter createPresenter() {
		return new PasswordsPresenter(Preconditions.checkNotNull(this.appComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.appComponent.settingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.appComponent.passwordsRepository(), "Cannot return null from a non-@Nullable component method"), new SettingsPasswordsActivityResultProxy(), this.analyticsProvider.get(), Preconditions.checkNotNull(this.appComponent.keyboardInfoBroadcaster(), "Cannot return null from a non-@Nullable component method"));
	}

	private void initialize(Builder builder) {
		this.appComponent = builder.component;
		this.analyticsCoreProvider = new AnalyticsCoreProvider(builder.component);
		// The module factory asks analyticsCoreProvider for AnalyticsCore only when the
		// double-checked provider is first read, not here in initialize.
		this.analyticsProvider = DoubleCheck.provider(SettingsPasswordsModule_ProvideAnalyticsFactory.create(builder.settingsModule, this.analyticsCoreProvider));
	}

	@Override
	public void inject(SettingsPasswordsActivity activity) {
		this.injectActivity(activity);
	}

	public static final class Builder {
		private SettingsPasswordsModule settingsModule;
		private AppComponent component;

		private Builder() {
		}

		public Builder settingsPasswordsModule(SettingsPasswordsModule module) {
			this.settingsModule = Preconditions.checkNotNull(module);
			return this;
		}

		public Builder appComponent(AppComponent component) {
			this.component = Preconditions.checkNotNull(component);
			return this;
		}

		@Deprecated
		public Builder activityModule(ActivityModule module) {
			Preconditions.checkNotNull(module);
			return this;
		}

		@Deprecated
		public Builder activityViewModule(ActivityViewModule module) {
			Preconditions.checkNotNull(module);
			return this;
		}

		public PasswordsComponent build() {
			// A missing module is replaced with a default one. A missing AppComponent fails with
			// IllegalStateException, because every dependency comes from it.
			if(this.settingsModule == null) {
				this.settingsModule = new SettingsPasswordsModule();
			}
			if(this.component == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerSettingsPasswordsComponent(this);
		}
	}

	/**
	 * Adapts the AppComponent's analyticsCore accessor to a Provider, so the analytics factory can
	 * fetch it on demand. A null result throws NullPointerException.
	 */
	private static class AnalyticsCoreProvider implements Provider<AnalyticsCore> {
		private final AppComponent appComponent;

		AnalyticsCoreProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		public AnalyticsCore provideAnalytics() {
			return Preconditions.checkNotNull(this.appComponent.analyticsCore(), "Cannot return null from a non-@Nullable component method");
		}

		@Override
		public AnalyticsCore get() {
			return this.provideAnalytics();
		}
	}
}
