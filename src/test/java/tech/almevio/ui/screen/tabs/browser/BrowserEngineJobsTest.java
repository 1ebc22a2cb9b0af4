/*
 * Drives the browser screen through engine callbacks and checks what the app does in reply:
 * password prompts, location requests, closing tabs, downloads, injected scripts, ad blocking, the
 * security icon and the network error page. Each test opens pages with helpers from the base
 * class, then plays the engine's side through shadow classes or by calling static native callbacks
 * by reflection. Results are read from visible views, repositories, recorded notifications and
 * intents started on the activity. The helpers all work on the shared main activity.
 * runAsHostUntil also stores the download service it builds in the services list and reuses it for
 * later start intents.
 */
package tech.almevio.ui.screen.tabs.browser;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.content_public.browser.WebContents;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.downloads.service.DownloadNotificationsService;
import tech.almevio.net.MarlinNetErrorPageButtonHandler;
import tech.almevio.net.MarlinRequestInterceptor;
import tech.almevio.shadows.ShadowCertificateChainHelper;
import tech.almevio.shadows.ShadowMarlinDownloadDelegate;
import tech.almevio.shadows.ShadowMarlinScriptInjector;
import tech.almevio.shadows.ShadowPermissionRequestDelegate;
import tech.almevio.shadows.ShadowSavePasswordDelegate;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.tabs.TabLists;
import tech.almevio.ui.screen.main.tabs.settings.inside.experimentals.SettingsExperimentalActivity;
import tech.almevio.ui.screen.main.tabs.settings.inside.instantweb.SettingsInstantWebActivity;
import tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.SettingsPasswordsActivity;
import tech.almevio.webview.tab.NativeMarlinTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@RunWith(RobolectricTestRunner.class)
public class BrowserEngineJobsTest extends BrowserTestBase {

    /**
     * The tests read this one container's visibility for both the save-password prompt and the
     * location prompt.
     */
    private View dialog() {
        return main.findViewById(R.id.permission_request_dialog);
    }

    private String dialogTitle() {
        return ((TextView) main.findViewById(R.id.dialog_title)).getText().toString();
    }

    /** Taps the button of the browser's dialog that reads {@code text}. */
    private void tapDialog(String text) {
        // Looks at the three buttons in this fixed order and clicks the first one that is shown
        // and reads exactly the given text; hidden buttons are skipped even if their text matches.
        for (int id : new int[] {R.id.dialog_cancel_button, R.id.dialog_negative_button, R.id.dialog_positive_button}) {
            TextView button = main.findViewById(id);
            if (button.isShown() && text.contentEquals(button.getText())) {
                button.performClick();
                // The wait lets the dialog act on the choice before the caller checks the outcome.
                Launch.idle(1000);
                return;
            }
        }
        throw new AssertionError("No button \"" + text + "\" in the dialog");
    }

    /** A login form sent from the page: the engine offers its password. */
    private void submitLogin(String user, String password) {
        // Goes to the current tab's web contents, so the page must have been opened first.
        ShadowSavePasswordDelegate.offer(web().getCurrentTab().getWebContents(), user, password);
        Launch.idle(1000);
    }

    /**
     * Later leaves the offer to come again, Save stores the first site's password, and Never on
     * the second site stops the next offer there. With keeping passwords turned off, the third
     * site gets no offer. Settings then lists one row, shown under the first site's origin without
     * its path.
     */
    @Test
    public void loginOffersToSavePasswordAndSavedOnesAreListedInSettings() {
        open("https://example.org/login");
        submitLogin("alice", "pw1");
        assertEquals(View.VISIBLE, dialog().getVisibility());
        tapDialog("Later");
        submitLogin("alice", "pw1");
        assertEquals(View.VISIBLE, dialog().getVisibility());
        tapDialog("Save");

        followLink("https://other.example/login");
        submitLogin("bob", "pw2");
        tapDialog("Never");
        submitLogin("bob", "pw2");
        assertEquals(View.GONE, dialog().getVisibility());

        settings.saveKeepPasswordsState(false);
        followLink("https://third.example/login");
        submitLogin("carol", "pw3");
        assertEquals(View.GONE, dialog().getVisibility());

        Activity passwords = Launch.start(new Intent(main, SettingsPasswordsActivity.class));
        RecyclerView rows = passwords.findViewById(R.id.passwords_recycler_view);
        // The list fills in after the screen starts, so each poll lays the list out again at a
        // fixed size until a row has been created.
        Launch.until(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            return rows.getChildCount() > 0;
        });
        assertEquals(1, rows.getChildCount());
        assertTrue(TabLists.shows(rows, "https://example.org"));
    }

    /**
     * While an answer is pending the request returns null and the decision stays null. Allow then
     * asks Android for fine location and records true once that is granted. Deny on another site
     * records false with no Android prompt.
     */
    @Test
    public void locationRequestIsAnsweredThroughTheAppDialogAndAndroidPermission() {
        open("https://maps.example/");
        NativeMarlinTab tab = web().getCurrentTab();
        int location = PrefServiceBridge.CONTENT_SETTINGS_TYPE_GEOLOCATION;

        assertNull(ShadowPermissionRequestDelegate.request(tab, location));
        assertEquals("maps.example wants to know your location", dialogTitle());
        tapDialog("Later");
        assertNull(ShadowPermissionRequestDelegate.getDecision(tab, location));

        assertNull(ShadowPermissionRequestDelegate.request(tab, location));
        tapDialog("Allow");
        // The base class's answerPermission returns the name of the permission it answered, so
        // this also checks which permission was asked for.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answerPermission(PackageManager.PERMISSION_GRANTED));
        assertEquals(Boolean.TRUE, ShadowPermissionRequestDelegate.getDecision(tab, location));

        followLink("https://tracker.example/");
        assertNull(ShadowPermissionRequestDelegate.request(tab, location));
        tapDialog("Deny");
        assertEquals(Boolean.FALSE, ShadowPermissionRequestDelegate.getDecision(tab, location));

        // The app has a dialog for location only: a camera request shows none and stays unanswered.
        assertNull(ShadowPermissionRequestDelegate.request(tab, PrefServiceBridge.CONTENT_SETTINGS_TYPE_MEDIASTREAM_CAMERA));
        assertEquals(View.GONE, dialog().getVisibility());
    }

    /**
     * On timeout the assertion is rethrown with the active and closed tab counts, whether the
     * browser is shown and the current url. The null guard covers a closed tab leaving no web view
     * or no current tab.
     */
    private void untilNoActiveTab() {
        try {
            Launch.until(() -> history.activeTabs().blockingFirst().isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError("active " + history.activeTabs().blockingFirst().size() + " closed "
                    + history.closedTabs().blockingFirst().size() + " browser shown " + main.findViewById(R.id.browser_container).isShown()
                    + " url " + (web() == null || web().getCurrentTab() == null ? null : web().getCurrentUrl()), e);
        }
    }

    /**
     * Back on the only tab closes it. With history kept, the closed tab stays listed under the
     * same id. With history off, a second closed tab is not added, so the list still holds just
     * the first.
     */
    @Test
    public void closingTheTabKeepsItAmongClosedTabsOnlyWhileKeepingHistory() {
        open("https://example.org/a");
        long kept = history.activeTabs().blockingFirst().get(0).getTabId();
        main.onBackPressed();
        untilNoActiveTab();
        assertEquals(kept, history.closedTabs().blockingFirst().get(0).getTabId());
        Launch.until(() -> main.findViewById(R.id.browser_container).getVisibility() == View.GONE);

        settings.saveKeepHistoryState(false);
        open("https://example.org/b");
        main.onBackPressed();
        untilNoActiveTab();
        // The extra wait gives a late write time to land before the closed tabs are counted.
        Launch.idle(500);
        assertEquals(1, history.closedTabs().blockingFirst().size());
        assertEquals(kept, history.closedTabs().blockingFirst().get(0).getTabId());
    }

    /**
     * Holds at most one DownloadNotificationsService, built on the first start intent and reused
     * for later ones; its size is reported when a wait fails.
     */
    private final List<Service> services = new ArrayList<>();

    /** Runs the app for a while as the host does: starts the services it asks for. */
    private void runAsHost(BooleanSupplier done) {
        try {
            runAsHostUntil(done);
        } catch (AssertionError e) {
            StringBuilder state = new StringBuilder();
            for (DownloadItem d : downloads()) state.append(d.getFileTitle()).append(" state ").append(d.getItemState()).append(' ');
            NotificationManager n = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            throw new AssertionError(state + "notifications " + Shadows.shadowOf(n).size() + " services " + services.size(), e);
        }
    }

    private void runAsHostUntil(BooleanSupplier done) {
        Launch.until(() -> {
            Intent intent;
            // Robolectric records startService intents rather than running them, so each poll
            // drains the queue and delivers the intents by hand.
            while ((intent = Shadows.shadowOf(App.getApp()).getNextStartedService()) != null) {
                // Intents for other services are dropped from the queue without being run.
                if (!intent.getComponent().getClassName().equals(DownloadNotificationsService.class.getName())) continue;
                if (services.isEmpty()) services.add(Robolectric.buildService(DownloadNotificationsService.class, intent).create().get());
                // Each intent for the download service goes to the same instance, with flags 0 and
                // start id 1.
                services.get(0).onStartCommand(intent, 0, 1);
            }
            return done.getAsBoolean();
        });
    }

    private List<DownloadItem> downloads() {
        // blockingFirst returns the repository's current list of download items.
        return App.getApp().getAppComponent().downloadRepository().downloadItems().blockingFirst();
    }

    @Test
    public void fileDownloadedFromPageShowsProgressNotificationAndOpens() throws Exception {
        // A 300,000-byte file of zeros in the cache is served to the page through its file URI.
        File source = new File(App.getApp().getCacheDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[300_000]);
        }
        open("https://example.org/files");
        List<Integer> progress = new ArrayList<>();
        // Subscribed before any download starts, so every progress value from the first update on
        // is collected.
        App.getApp().getAppComponent().downloadRepository().observeDownload()
                .subscribe(item -> progress.add(item.getDownloadProgress()));

        // Without access to storage nothing is downloaded.
        ShadowMarlinDownloadDelegate.downloadFromPage(web().getCurrentTab().getWebContents(), source.toURI().toString());
        // With storage refused, the download list stays empty.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answerPermission(PackageManager.PERMISSION_DENIED));
        assertTrue(downloads().isEmpty());

        ShadowMarlinDownloadDelegate.downloadFromPage(web().getCurrentTab().getWebContents(), source.toURI().toString());
        answerPermission(PackageManager.PERMISSION_GRANTED);
        TabLists.showTabList(main);
        TabLists.tap(main.findViewById(R.id.downloads_tab_item));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the single download has item state 1 and exactly one notification is posted,
        // running the download service in the meantime.
        runAsHost(() -> downloads().size() == 1 && downloads().get(0).getItemState() == 1
                && Shadows.shadowOf(notifications).size() == 1);
        // More than two updates with the first below 100 show that progress was reported along the
        // way and not only at the end.
        assertTrue(progress.toString(), progress.size() > 2 && progress.get(0) < 100);
        assertEquals("report.pdf", Shadows.shadowOf(notifications).getAllNotifications().get(0)
                .extras.getString(Notification.EXTRA_TEXT));
        // The saved file has the source's full 300,000 bytes.
        assertEquals(300_000, new File(downloads().get(0).getFilePath()).length());

        TabLists.idle();
        RecyclerView files = main.findViewById(R.id.downloads_recycler_view);
        // Tapping the row opens the file in another app, seen as the next started activity.
        TabLists.open(TabLists.row(files, R.id.download_file_item_name, "report.pdf"));
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    /** Opens Settings > Instant Web or Settings > Experimental, flips a switch and comes back. */
    private void flipSwitch(Class<? extends Activity> screen, int switchId) {
        // toggle flips whatever state the switch has, so two calls on the same switch restore it.
        // The waits let the setting be stored and the browser resume after the screen finishes.
        Activity settingsScreen = Launch.start(new Intent(main, screen));
        ((CompoundButton) settingsScreen.findViewById(switchId)).toggle();
        Launch.idle(500);
        settingsScreen.finish();
        Launch.idle(500);
    }

    /**
     * Before the switch is on, the page has no scripts. Once it is on, a page on the matching site
     * gets one script, and an unrelated page adds none. After it is turned off again, the matching
     * site's page gets no new one. The list grows per web contents, so its size counts every
     * injection so far.
     */
    @Test
    public void pluginSwitchedOnInSettingsIsInjectedIntoMatchingPages() {
        open("https://www.facebook.com/");
        WebContents contents = web().getCurrentTab().getWebContents();
        assertTrue(ShadowMarlinScriptInjector.getScripts(contents).isEmpty());

        flipSwitch(SettingsExperimentalActivity.class, R.id.settings_inside_experimental_adblock_fb_switcher);
        followLink("https://www.facebook.com/groups");
        assertEquals(1, ShadowMarlinScriptInjector.getScripts(contents).size());
        followLink("https://example.org/");
        assertEquals(1, ShadowMarlinScriptInjector.getScripts(contents).size());

        flipSwitch(SettingsExperimentalActivity.class, R.id.settings_inside_experimental_adblock_fb_switcher);
        followLink("https://www.facebook.com/events");
        assertEquals(1, ShadowMarlinScriptInjector.getScripts(contents).size());
    }

    /** The engine asks the tab whether to answer a request of the page itself (an image, a script). */
    private boolean blocked(String url) {
        // Calls the engine's static callback for the current tab with the url, GET and empty
        // header arrays; a non-null response means the tab intercepted the request.
        Object response = ReflectionHelpers.callStaticMethod(MarlinRequestInterceptor.class, "shouldInterceptRequestFromNative",
                from(boolean.class, true), from(WebContents.class, web().getCurrentTab().getWebContents()),
                from(String.class, url), from(boolean.class, false), from(boolean.class, false),
                from(String.class, "GET"), from(String[].class, new String[0]), from(String[].class, new String[0]));
        return response != null;
    }

    /**
     * With the switch on, the ad host is blocked but the page's own image is not. Turning it off
     * unblocks the ad host in the already open tab, with no reload.
     */
    @Test
    public void adBlockingSwitchReachesTheOpenTabAtOnce() {
        open("https://news.example/");
        assertFalse(blocked("https://ads.doubleclick.net/ad.js"));
        flipSwitch(SettingsInstantWebActivity.class, R.id.settings_inside_experimental_adblock_switcher);
        assertTrue(blocked("https://ads.doubleclick.net/ad.js"));
        assertFalse(blocked("https://news.example/logo.png"));
        flipSwitch(SettingsInstantWebActivity.class, R.id.settings_inside_experimental_adblock_switcher);
        assertFalse(blocked("https://ads.doubleclick.net/ad.js"));
    }

    /** secure.example's certificate (O=Example Org), valid until 2126. */
    private static final String SECURE_CERTIFICATE = "MIIBeTCCAR6gAwIBAgIJAKegyLyzjQ9KMAoGCCqGSM49BAMCMC8xFDASBgNVBAoTC0V4YW1wbGUgT3JnMRcwFQYDVQQDEw5zZWN1cmUuZXhhbXBsZTAgFw0yNjEyMTYxMzIwNTVaGA8yMTI2MTEyMjEzMjA1NVowLzEUMBIGA1UEChMLRXhhbXBsZSBPcmcxFzAVBgNVBAMTDnNlY3VyZS5leGFtcGxlMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEQku8PMFgixKs8qGVhH31mNJ3/mugBK/kWAqsl96T1b2PDeAIhWxdzWRxBknRU8ystXlKXr9raU0X/mVUolmVFqMhMB8wHQYDVR0OBBYEFHHy1oOFn8SBbZ/2hsCPGsJPN4k9MAoGCCqGSM49BAMCA0kAMEYCIQD8jrm6BHvrw/l+T/cxQZQm0tR3O+UlTFUHVlFYgUUvOgIhAMC+SreFZfBi8tsD7Bg1SKDbjvdWd5Ms/xSIVvMGj2kY";
    /** old.example's certificate, expired in 2000. */
    private static final String EXPIRED_CERTIFICATE = "MIIBZzCCAQ2gAwIBAgIIUegq4XGgtuQwCgYIKoZIzj0EAwIwKDEQMA4GA1UEChMHT2xkIE9yZzEUMBIGA1UEAxMLb2xkLmV4YW1wbGUwHhcNMDAwMTAxMTMyMDU3WhcNMDAwMTMxMTMyMDU3WjAoMRAwDgYDVQQKEwdPbGQgT3JnMRQwEgYDVQQDEwtvbGQuZXhhbXBsZTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABK/bi3yt+aeT012G4BRnd4JGND+pCI9Brmp4/CfPkYEfxZ651Uu+QZZG/3wE0KhJW8nA4aNdXscEDCMa/IvuAz6jITAfMB0GA1UdDgQWBBR5yusHI/tc09nWXZG1cu9OCln/vjAKBggqhkjOPQQDAgNIADBFAiB4h1xK8I4nLpwBy4LquT9JOLnJ0Hcgs+15OViCLWP3QQIhAMh6l2xKV6hsaSp1r8/w6RvKRvwHrM5Z3tllndlGDA2N";

    private int securityIcon() {
        // Returns the resource id the icon's drawable was made from, for comparison with drawable
        // ids.
        ImageView icon = main.findViewById(R.id.browser_omnibox_security_icon);
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Taps the small omnibox, then the security icon in the omnibox; returns the popup's title. */
    private String tapSecurityIcon() {
        // Typing nothing into the omnibox expands it so the security icon there can be tapped.
        typeInOmnibox("");
        main.findViewById(R.id.browser_omnibox_security_icon).performClick();
        Launch.idle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.security_info_popup).getVisibility());
        String title = ((TextView) main.findViewById(R.id.security_title_text_view)).getText().toString();
        // Back closes the popup so later steps see the page again.
        main.onBackPressed();
        Launch.idle(500);
        return title;
    }

    @Test
    public void securityIconShowsThePageStateAndOpensTheCertificatePopup() {
        // Each host gets its certificate chain decoded from Base64 before any page is opened. The
        // secure host shows a colored lock, a secure title and its site name. The expired host
        // shows a colored open lock and a not secure title. A plain http page shows a black open
        // lock.
        ShadowCertificateChainHelper.presentChain("secure.example", Base64.decode(SECURE_CERTIFICATE, Base64.DEFAULT));
        ShadowCertificateChainHelper.presentChain("old.example", Base64.decode(EXPIRED_CERTIFICATE, Base64.DEFAULT));
        open("https://secure.example/");
        assertEquals(R.drawable.ic_lock_color_16dp, securityIcon());
        assertEquals("Connection is secure", tapSecurityIcon());
        assertEquals("secure.example",
                ((TextView) main.findViewById(R.id.certificate_info_web_site_text_view)).getText().toString());

        followLink("https://old.example/");
        assertEquals(R.drawable.ic_unlock_color_16dp, securityIcon());
        assertEquals("Connection is not secure", tapSecurityIcon());

        followLink("http://plain.example/");
        assertEquals(R.drawable.ic_unlock_black_16dp, securityIcon());
    }

    /** The user taps a button of the engine's network error page. */
    private boolean tapErrorPage(String button) {
        // The handler method's name is the fixed prefix plus the button name; the handler's
        // boolean tells whether it acted.
        boolean handled = ReflectionHelpers.callStaticMethod(MarlinNetErrorPageButtonHandler.class, "onCickButton" + button);
        Launch.idle(500);
        return handled;
    }

    /**
     * GoBack returns to the previous page. OpenSiteMainPage drops the path and query, and
     * OpenSearch searches for the host; back leaves the search. TurnAdvertisingON reloads the page
     * and turns blocking off. The settings buttons open system screens, and DropSession reports
     * false.
     */
    @Test
    public void networkErrorPageButtonsAct() {
        settings.setAdblockState(true);
        open("https://example.org/");
        followLink("http://down.invalid/deep/page?x=1");
        assertTrue(tapErrorPage("GoBack"));
        waitForPage("https://example.org/");

        followLink("http://down.invalid/deep/page?x=1");
        assertTrue(tapErrorPage("OpenSiteMainPage"));
        waitForPage("http://down.invalid/");
        assertTrue(tapErrorPage("OpenSearch"));
        waitForPage("https://www.google.com/search?q=down.invalid");
        main.onBackPressed();
        waitForPage("http://down.invalid/");

        assertTrue(blocked("https://ads.doubleclick.net/ad.js"));
        List<String> loads = watchLoads();
        assertTrue(tapErrorPage("TurnAdvertisingON"));
        // Exactly one load of the current page after the tap means the page was reloaded once.
        assertEquals(Arrays.asList("http://down.invalid/"), loads);
        assertFalse(blocked("https://ads.doubleclick.net/ad.js"));

        assertTrue(tapErrorPage("OpenDNSSettings"));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, Shadows.shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(tapErrorPage("OpenSSLSettings"));
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, Shadows.shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(tapErrorPage("DropSession"));
    }
}
