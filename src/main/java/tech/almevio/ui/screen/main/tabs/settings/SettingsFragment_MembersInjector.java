/*
 * Assigns SettingsFragment's presenter and analytics fields, either through a MembersInjector
 * instance built from two providers or through the static helpers that
 * DaggerSettingFragmentComponent calls directly. injectPresenter accepts Object and casts it, so
 * passing anything but a SettingsPresenter throws ClassCastException.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    private final Provider<SettingsPresenter> presenterProvider;
    private final Provider<SettingsAnalytics> analyticsProvider;

    public SettingsFragment_MembersInjector(
            Provider<SettingsPresenter> presenterProvider,
            Provider<SettingsAnalytics> analyticsProvider) {
        this.presenterProvider = presenterProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public void injectMembers(SettingsFragment instance) {
        // Each provider is asked once per injection, presenter before analytics.
        injectPresenter(instance, presenterProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
    }

    public static MembersInjector<SettingsFragment> create(
            Provider<SettingsPresenter> presenterProvider,
            Provider<SettingsAnalytics> analyticsProvider) {
        return new SettingsFragment_MembersInjector(presenterProvider, analyticsProvider);
    }

    public static void injectAnalytics(SettingsFragment instance, SettingsAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectPresenter(SettingsFragment instance, Object presenter) {
        instance.presenter = (SettingsPresenter) presenter;
    }
}
