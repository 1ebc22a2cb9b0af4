/*
 * Turns settings screen actions into AnalyticsCore events with fixed names and parameter keys.
 * Opening a section always logs the same event name, with the section named in a parameter.
 * Setting changes log the setting name and an optional new value.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import java.util.HashMap;
import java.util.Map;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.util.TextUtils;

public class SettingsAnalytics {

    private final AnalyticsCore analyticsCore;

    protected SettingsAnalytics(AnalyticsCore analyticsCore) {
        this.analyticsCore = analyticsCore;
    }

    /**
     * Every section shares the event name, so reports split sections by the "sectionName" value,
     * e.g. "Privacy".
     */
    private void logSettingsSection(String sectionName) {
        Map<String, Object> params = new HashMap<>();
        params.put("sectionName", sectionName);
        analyticsCore.logEvent("Open Settings Section", params);
    }

    void logOpenSettings() {
        analyticsCore.logEvent("Open Settings");
    }

    void logSearchServiceOpened() {
        logSettingsSection("Search Service");
    }

    void logDownloadAccelerationOpened() {
        logSettingsSection("Download Acceleration");
    }

    void logAppViewOpened() {
        logSettingsSection("App View");
    }

    void logPrivacyOpened() {
        logSettingsSection("Privacy");
    }

    void logExperimentalOptionsOpened() {
        logSettingsSection("Experimental options");
    }

    void logSynchronizationOpened() {
        logSettingsSection("Synchronization");
    }

    void logExtraOpened() {
        logSettingsSection("Extra");
    }

    /**
     * newValue is added only when non-empty, so ("x", "") logs just changedSettings.
     */
    protected void logChangeSetting(String changedSetting, String newValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("changedSettings", changedSetting);
        if (!TextUtils.isEmpty(newValue)) {
            params.put("newValue", newValue);
        }

        analyticsCore.logEvent("Change Settings", params);
    }

    /**
     * Maps true to "enabled" and false to "disabled", so this overload always includes newValue.
     */
    protected void logChangeSetting(String changedSetting, boolean enabled) {
        logChangeSetting(changedSetting, enabled ? "enabled" : "disabled");
    }

}
