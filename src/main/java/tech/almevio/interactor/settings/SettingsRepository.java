/*
 * Stores app settings as typed values in one SharedPreferences instance, and each getter falls
 * back to a hard-coded default when its key is absent. Writes go through small helpers that either
 * apply (in memory now, on disk later) or commit (the disk write finishes before the call
 * returns). Every proxy-address, proxy-state and QUIC write uses commit, and the rest use apply.
 * Two PublishSubjects push ad-blocking and last-sharing changes to current subscribers only and
 * replay nothing, so a new subscriber reads the matching getter for the current state. The dev
 * proxy address defaults depend on the QUIC flag as read at call time.
 */
package tech.almevio.interactor.settings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import tech.almevio.ui.util.TextUtils;

public class SettingsRepository {

    /**
     * These key strings are public, so callers outside this class can name the same entries. Other
     * keys are inline literals, so renaming one means changing every method that spells it.
     */
    public static final String SETTINGS_PROXY_HTTPS_ADDRESS_KEY = "SETTINGS_PROXY_HTTPS_ADDRESS_KEY";
    public static final String SETTINGS_PROXY_HTTP_ADDRESS_KEY = "SETTINGS_PROXY_HTTP_ADDRESS_KEY";
    public static final String SETTINGS_PROXY_STATE_KEY = "SETTINGS_PROXY_STATE_KEY";

    public static final String DEV_SETTINGS_LEAK_CANARY_STATE_KEY = "DEV_SETTINGS_LEAK_CANARY_STATE_KEY";
    public static final String DEV_SETTINGS_HTTP_PROXY_ADDRESS_KEY = "DEV_SETTINGS_HTTP_PROXY_ADDRESS_KEY";
    public static final String DEV_SETTINGS_HTTPS_PROXY_ADDRESS_KEY = "DEV_SETTINGS_HTTPS_PROXY_ADDRESS_KEY";

    /**
     * The value is in percent. getFontScalePercent returns it when nothing is stored, including
     * after resetAllSettings.
     */
    public static final int DEFAULT_FONT_SCALE = 100;
    private final SharedPreferences preferences;
    /**
     * Emits (package, name) pairs from saveLastSharingChosenComponent. Only subscribers present at
     * onNext receive a pair, and no last value is kept.
     */
    private final PublishSubject<Pair<String, String>> lastSharingSubject = PublishSubject.create();
    /**
     * Emits each value passed to setAdblockState. No other method, resetAllSettings included,
     * pushes to it.
     */
    private final PublishSubject<Boolean> adBlockingSubject = PublishSubject.create();

    public SettingsRepository(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Removes eight keys in one editor batch that is applied asynchronously. The in-memory values
     * revert at once, so the matching getters return their defaults: true for the five flags,
     * DEFAULT_FONT_SCALE, and the default search name and URL. Keys for proxy, QUIC, ad blocking,
     * demos, first launch, text to speech and sharing are untouched, and no subject emits.
     */
    public void resetAllSettings() {
        preferences
                .edit()
                .remove("SETTINGS_SEARCH_SERVICE_NAME_KEY")
                .remove("SETTINGS_SEARCH_URL_KEY")
                .remove("SETTINGS_INSTANT_WEB_STATE_KEY")
                .remove("SETTINGS_KEEP_HISTORY_STATE_KEY")
                .remove("SETTINGS_KEEP_PASSWORDS_STATE_KEY")
                .remove("SETTINGS_TRACK_LOCATION_STATE_KEY")
                .remove("SETTINGS_SHOW_NOTIFICATIONS_STATE_KEY")
                .remove("SETTINGS_FONT_SCALE_PERCENT")
                .apply();
    }

    public void saveKeepHistoryState(final boolean enabled) {
        putBooleanAsync("SETTINGS_KEEP_HISTORY_STATE_KEY", enabled);
    }

    /**
     * Defaults to true, like the four other boolean flags cleared by resetAllSettings.
     */
    public boolean isKeepHistoryEnabled() {
        return preferences.getBoolean("SETTINGS_KEEP_HISTORY_STATE_KEY", true);
    }

    public void saveInstantWebState(final boolean enabled) {
        putBooleanAsync("SETTINGS_INSTANT_WEB_STATE_KEY", enabled);
    }

    public boolean isInstantWebEnabled() {
        return preferences.getBoolean("SETTINGS_INSTANT_WEB_STATE_KEY", true);
    }

    public void saveKeepPasswordsState(final boolean enabled) {
        putBooleanAsync("SETTINGS_KEEP_PASSWORDS_STATE_KEY", enabled);
    }

    public boolean isKeepPasswordsEnabled() {
        return preferences.getBoolean("SETTINGS_KEEP_PASSWORDS_STATE_KEY", true);
    }

    public void saveTrackLocationState(final boolean enabled) {
        putBooleanAsync("SETTINGS_TRACK_LOCATION_STATE_KEY", enabled);
    }

    public boolean isTrackLocationEnabled() {
        return preferences.getBoolean("SETTINGS_TRACK_LOCATION_STATE_KEY", true);
    }

    public void saveShowNotificationsState(final boolean enabled) {
        putBooleanAsync("SETTINGS_SHOW_NOTIFICATIONS_STATE_KEY", enabled);
    }

    public boolean isShowNotificationsEnabled() {
        return preferences.getBoolean("SETTINGS_SHOW_NOTIFICATIONS_STATE_KEY", true);
    }

    public void saveFontScalePercent(final int fontScaleInPercent) {
        putIntAsync("SETTINGS_FONT_SCALE_PERCENT", fontScaleInPercent);
    }

    public int getFontScalePercent() {
        return preferences.getInt("SETTINGS_FONT_SCALE_PERCENT", DEFAULT_FONT_SCALE);
    }

    /**
     * The first argument, tag, is the preference key, and the second, key, is the stored string
     * value. apply returns before the disk write.
     */
    private void putStringAsync(final String tag, final String key) {
        preferences.edit().putString(tag, key).apply();
    }

    /**
     * commit blocks the calling thread until the write reaches disk. The lint suppression silences
     * the warning that recommends apply.
     */
    @SuppressLint("ApplySharedPref")
    private void putStringCommit(final String tag, final String key) {
        preferences.edit().putString(tag, key).commit();
    }

    /**
     * The value is persisted before it is emitted. Because apply updates the in-memory map
     * immediately, a subscriber that calls isAdBlockingEnabled from onNext already sees the new
     * value. The subject emits even when the value is unchanged.
     */
    public void setAdblockState(final boolean enabled) {
        putBooleanAsync("SETTINGS_AD_BLOCKING_STATE_KEY", enabled);
        //trigger rx observable change
        adBlockingSubject.onNext(enabled);
    }

    /**
     * The flag is committed synchronously, so it is on disk when the call returns. It also
     * switches which default the two dev proxy address getters return.
     */
    public void setQuicState(final boolean enabled) {
        putBooleanCommit("SETTINGS_QUIC_PROXY_STATE_KEY", enabled);
    }

    public boolean isQuicEnabled() {
        return preferences.getBoolean("SETTINGS_QUIC_PROXY_STATE_KEY", false);
    }

    public void setProxyState(final boolean enabled) {
        putBooleanCommit(SETTINGS_PROXY_STATE_KEY, enabled);
    }

    public boolean isProxyEnabled() {
        return preferences.getBoolean(SETTINGS_PROXY_STATE_KEY, false);
    }

    public void setHttpsProxyAddress(final String address) {
        putStringCommit(SETTINGS_PROXY_HTTPS_ADDRESS_KEY, address);
    }

    public void setHttpProxyAddress(final String address) {
        putStringCommit(SETTINGS_PROXY_HTTP_ADDRESS_KEY, address);
    }

    /**
     * Both proxy getters return the same default literal until an address is stored.
     */
    public String getHttpsProxyAddress() {
        return preferences.getString(SETTINGS_PROXY_HTTPS_ADDRESS_KEY, "http://gateway.example:37646");
    }

    public String getHttpProxyAddress() {
        return preferences.getString(SETTINGS_PROXY_HTTP_ADDRESS_KEY, "http://gateway.example:37646");
    }

    public void setLeakCanaryState(final boolean enabled) {
        putBooleanAsync(DEV_SETTINGS_LEAK_CANARY_STATE_KEY, enabled);
    }

    public boolean isLeakCanaryEnabled() {
        return preferences.getBoolean(DEV_SETTINGS_LEAK_CANARY_STATE_KEY, false);
    }

    public void setDevSettingsHttpProxyAddress(final String address) {
        putStringCommit(DEV_SETTINGS_HTTP_PROXY_ADDRESS_KEY, address);
    }

    /**
     * The default is chosen on every call from the current QUIC flag, but only matters while no
     * dev address is stored. For example, with nothing stored and QUIC on, the first literal is
     * returned. After setDevSettingsHttpProxyAddress stores a value, toggling QUIC no longer
     * changes the result.
     */
    public String getDevSettingsHttpProxyAddress() {
        final String defaultProxyAddress = isQuicEnabled() ? "quic://gateway.example:37647" : "http://gateway.example:37646";
        return preferences.getString(DEV_SETTINGS_HTTP_PROXY_ADDRESS_KEY, defaultProxyAddress);
    }

    public void setDevSettingsHttpsProxyAddress(final String address) {
        putStringCommit(DEV_SETTINGS_HTTPS_PROXY_ADDRESS_KEY, address);
    }

    /**
     * Follows the same rule as the HTTP variant, with a different literal for the QUIC case. The
     * non-QUIC default equals the HTTP one.
     */
    public String getDevSettingsHttpsProxyAddress() {
        final String defaultProxyAddress = isQuicEnabled() ? "https://relay.example:37647" : "http://gateway.example:37646";
        return preferences.getString(DEV_SETTINGS_HTTPS_PROXY_ADDRESS_KEY, defaultProxyAddress);
    }

    @SuppressLint("ApplySharedPref")
    private void putBooleanCommit(final String key, final boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    private void putBooleanAsync(final String key, final boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putIntAsync(final String key, final int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Reads the persisted flag, which defaults to false. Use this for the current state, because
     * observeAdBlockingEnabled replays nothing.
     */
    public boolean isAdBlockingEnabled() {
        return preferences.getBoolean("SETTINGS_AD_BLOCKING_STATE_KEY", false);
    }

    /**
     * The two demonstrate flags and the demo-wave flag default to true, and the fake-tab flag
     * defaults to false, until their save methods store a value.
     */
    public boolean shouldDemonstrateContextMenu() {
        return preferences.getBoolean("SETTINGS_DEMONSTRATE_CONTEXT_MENU", true);
    }

    public boolean shouldDemonstrateArrow() {
        return preferences.getBoolean("SETTINGS_DEMONSTRATE_ARROW", true);
    }

    public boolean isHistoryOverlayEnabled() {
        return preferences.getBoolean("DEV_SETTINGS_HISTORY_OVERLAY_STATE_KEY", false);
    }

    public void setHistoryOverlayState(final boolean enabled) {
        putBooleanAsync("DEV_SETTINGS_HISTORY_OVERLAY_STATE_KEY", enabled);
    }

    public boolean shouldShowFakeTab() {
        return preferences.getBoolean("SETTINGS_SHOW_FAKE_TAB", false);
    }

    public boolean shouldShowDemoWave() {
        return preferences.getBoolean("SETTINGS_SHOW_DEMO_WAVE", true);
    }

    public void saveDemonstrateContextMenuState(final boolean enabled) {
        putBooleanAsync("SETTINGS_DEMONSTRATE_CONTEXT_MENU", enabled);
    }

    public void saveDemonstrateArrowState(final boolean enabled) {
        putBooleanAsync("SETTINGS_DEMONSTRATE_ARROW", enabled);
    }

    public void saveShowDemoWaveState(final boolean enabled) {
        putBooleanAsync("SETTINGS_SHOW_DEMO_WAVE", enabled);
    }

    public void saveShowFakeTabState(final boolean enabled) {
        putBooleanAsync("SETTINGS_SHOW_FAKE_TAB", enabled);
    }

    /**
     * Defaults to true and stays true until saveFirstLaunchState(false) is called.
     * resetAllSettings does not restore it.
     */
    public boolean isFirstLaunch() {
        return preferences.getBoolean("SETTINGS_IS_FIRST_LAUNCH", true);
    }

    public void saveFirstLaunchState(final boolean isFirstLaunch) {
        putBooleanAsync("SETTINGS_IS_FIRST_LAUNCH", isFirstLaunch);
    }

    public boolean isTTSEnabled() {
        return preferences.getBoolean("SETTINGS_TEXT_TO_SPEECH_STATE_KEY", false);
    }

    public void setTextToSpeechState(final boolean enabled) {
        putBooleanAsync("SETTINGS_TEXT_TO_SPEECH_STATE_KEY", enabled);
    }

    /**
     * Returns 3 when nothing is stored. The setter stores any int without a range check.
     */
    public int getTextToSpeechAutoplayTimeoutInSeconds() {
        return preferences.getInt("SETTINGS_TEXT_TO_SPEECH_AUTOPLAY_TIMEOUT_KEY", 3);
    }

    public void setTextToSpeechAutoplayTimeout(final int autoplayTimeoutInSeconds) {
        putIntAsync("SETTINGS_TEXT_TO_SPEECH_AUTOPLAY_TIMEOUT_KEY", autoplayTimeoutInSeconds);
    }

    /**
     * Both strings go into one editor and one apply, so they become visible in memory together.
     */
    public void saveSearchUrl(final String searchServiceName, final String searchEngineUrl) {
        preferences.edit()
                .putString("SETTINGS_SEARCH_SERVICE_NAME_KEY", searchServiceName)
                .putString("SETTINGS_SEARCH_URL_KEY", searchEngineUrl)
                .apply();
    }

    public String getSearchServiceName() {
        return preferences.getString("SETTINGS_SEARCH_SERVICE_NAME_KEY", "Google");
    }

    public String getSearchUrl() {
        // The default template contains one %s placeholder.
        return preferences.getString("SETTINGS_SEARCH_URL_KEY", "https://www.google.com/search?q=%s");
    }

    /**
     * Both strings are stored whatever their content. The pair is emitted only when
     * TextUtils.isEmpty reports the package name as non-empty, so clearing the choice updates
     * storage without an emission. Emission follows both apply calls, so getters called from
     * onNext return the new values.
     */
    public void saveLastSharingChosenComponent(final String componentPackageName, final String componentName) {
        putStringAsync("SETTINGS_LAST_SHARING_COMPONENT_PACKAGE", componentPackageName);
        putStringAsync("SETTINGS_LAST_SHARING_COMPONENT_NAME", componentName);
        if (!TextUtils.isEmpty(componentPackageName)) {
            lastSharingSubject.onNext(Pair.create(componentPackageName, componentName));
        }
    }

    /**
     * Returns the subject itself, typed as Observable. Subscribers get only later saves, and the
     * stored pair is read through the two getters below.
     */
    public Observable<Pair<String, String>> observeLastSharingChosenComponent() {
        return lastSharingSubject;
    }

    public Observable<Boolean> observeAdBlockingEnabled() {
        return adBlockingSubject;
    }

    /**
     * Null when nothing has been saved. The same holds for the component name getter.
     */
    public String getLastSharingChosenComponentPackage() {
        return preferences.getString("SETTINGS_LAST_SHARING_COMPONENT_PACKAGE", null);
    }

    public String getLastSharingChosenComponentName() {
        return preferences.getString("SETTINGS_LAST_SHARING_COMPONENT_NAME", null);
    }
}
