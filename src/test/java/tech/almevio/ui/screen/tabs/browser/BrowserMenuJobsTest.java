/*
 * Robolectric tests of the browser's menu and link context menu, each driven from a loaded page
 * through the BrowserTestBase helpers. One test saves a page for offline use, reopens it from the
 * downloads list and deletes it; another does the same for an Instant Web article served by a
 * local ParserServer. Other tests cover sharing through a chooser and reusing the chosen app,
 * translation, desktop mode, bug-report mail, link menu actions and logged menu events. Results
 * are read from the download repository, the settings, shadow-recorded activity starts and toasts,
 * the clipboard and the on-screen views.
 */
package tech.almevio.ui.screen.tabs.browser;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.appevents.AppEventsLogger;

import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.domain.parser.domains.database.ParserDomain;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.shadows.ShadowMarlinContextMenuHelper;
import tech.almevio.stubs.ParserServer;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.main.tabs.TabLists;
import tech.almevio.ui.screen.tabs.browser.menu.ContextMenuEventListener;
import tech.almevio.ui.screen.tabs.instantweb.pager.WebPagesPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@RunWith(RobolectricTestRunner.class)
public class BrowserMenuJobsTest extends BrowserTestBase {

    /** The user long-presses a link in the page: the engine opens the context menu. */
    private void longPressLink(String url, String text) {
        // The shadow opens the menu for the current tab as the engine would, with the given link
        // URL and text; the idle gives the dialog time to show.
        ShadowMarlinContextMenuHelper.openContextMenu(web().getCurrentTab().getContentViewCore(),
                new ContextMenuParams(url, text, false, false));
        Launch.idle(500);
    }

    /** Taps the item of the link menu on screen that reads {@code item}. */
    private void chooseInLinkMenu(String item) {
        // The link menu is a dialog fragment in the browse fragment's child manager, found by its
        // tag, so longPressLink must have run first.
        DialogFragment menu = (DialogFragment) fragment().getChildFragmentManager()
                .findFragmentByTag("BrowserContextMenuDialog");
        ListView items = ((AlertDialog) menu.getDialog()).getListView();
        // Each item's adapter object is compared with the label; a match is clicked with a view
        // built from the adapter at that position.
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                Launch.idle(1000);
                return;
            }
        }
        // Reached only when no item matches, so a missing label fails the test with its name.
        throw new AssertionError("No \"" + item + "\" in the link menu");
    }

    private List<DownloadItem> downloads() {
        // The first emission of the download list; each call reads the repository afresh.
        return App.getApp().getAppComponent().downloadRepository().downloadItems().blockingFirst();
    }

    @Test
    public void pageIsSavedForOfflineOpensFromDownloadsAndIsDeleted() {
        open("https://example.org/a");
        assertEquals("Save page", menuText(R.id.menu_save_page_button));
        tapMenu(R.id.menu_save_page_button);
        // Polls both conditions so that the item is checked only once it exists and its state is
        // 1.
        Launch.until(() -> downloads().size() == 1 && downloads().get(0).getItemState() == 1);
        DownloadItem saved = downloads().get(0);
        assertEquals(13, saved.getItemType());
        assertEquals("https://example.org/a", saved.getFileUrl());
        // The stored file name is a path to a file that exists after saving.
        assertTrue(new File(saved.getFileName()).isFile());
        Launch.until(() -> "Page saved".equals(ShadowToast.getTextOfLatestToast()));
        // Once the page is saved, the same button turns into the delete action.
        assertEquals("Delete saved page", menuText(R.id.menu_save_page_button));

        // Opens the tab list, switches to downloads, selects the second tab of its layout, and
        // opens the row whose title matches the saved item.
        TabLists.showTabList(main);
        TabLists.tap(main.findViewById(R.id.downloads_tab_item));
        TabLayout pages = main.findViewById(R.id.downloads_tab_layout);
        pages.getTabAt(1).select();
        TabLists.idle();
        TabLists.open(TabLists.row((RecyclerView) main.findViewById(R.id.downloads_recycler_view),
                R.id.download_page_item_title, saved.getFileTitle()));
        waitForPage("https://example.org/a");

        // Tapping again deletes: the record goes, the file is removed and a toast confirms it.
        tapMenu(R.id.menu_save_page_button);
        Launch.until(() -> downloads().isEmpty());
        assertFalse(new File(saved.getFileName()).exists());
        Launch.until(() -> "Saved page deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedPageWhoseFileIsGoneIsNotDeleted() {
        open("https://example.org/a");
        tapMenu(R.id.menu_save_page_button);
        Launch.until(() -> downloads().size() == 1 && downloads().get(0).getItemState() == 1);
        // The file is removed behind the app's back; the delete then reports failure and the
        // record stays.
        assertTrue(new File(downloads().get(0).getFileName()).delete());
        tapMenu(R.id.menu_save_page_button);
        Launch.until(() -> "Could not delete the saved page".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, downloads().size());
    }

    @Test
    public void sharedPageGoesOnceToTheChosenAppWhichShareAgainUses() throws Exception {
        // Registers a mail activity with an icon so the package manager can resolve it and the
        // menu can show it later.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(mail);
        packages.addActivityIcon(mail, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
        open("https://example.org/a");
        // Before anything is chosen, the shortcut button for a remembered app stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.menu_share_page_saved_provider_button).getVisibility());
        tapMenu(R.id.menu_share_page_button);
        // Sharing starts a chooser that wraps an ACTION_SEND carrying the page URL as text.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.org/a", share.getStringExtra(Intent.EXTRA_TEXT));

        // The user picks the mail app: the system sends it the page and tells the app which it was.
        IntentSender chosen = null;
        // Takes the IntentSender the chooser carries for reporting the pick; if more than one
        // extra is an IntentSender, the last one found is used.
        for (String key : chooser.getExtras().keySet()) {
            if (chooser.getExtras().get(key) instanceof IntentSender) chosen = (IntentSender) chooser.getExtras().get(key);
        }
        // Fires it as the system would after the user picks, naming the mail app as the chosen
        // component.
        chosen.sendIntent(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, mail), null, null);
        // The shadow records the callback as a started activity rather than delivering it, so the
        // test hands it to onNewIntent itself.
        Intent callback = Shadows.shadowOf(main).getNextStartedActivity();
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", from(Intent.class, callback));
        Launch.idle(500);
        // No further start after the callback shows that handling it does not send the page a
        // second time.
        assertNull("the page is sent once", Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("com.example.mail", settings.getLastSharingChosenComponentPackage());
        assertEquals(View.VISIBLE,
                main.findViewById(R.id.menu_share_page_saved_provider_button).getVisibility());

        // The shortcut sends straight to the remembered component, with no chooser.
        tapMenu(R.id.menu_share_page_saved_provider_button);
        Intent again = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, again.getAction());
        assertEquals(mail, again.getComponent());
        assertEquals("https://example.org/a", again.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void translateOpensThePageThroughTheTranslator() {
        open("https://example.org/a?id=3&lang=fr");
        tapMenu(R.id.menu_translate_page_button);
        // The page URL is percent-encoded into the u parameter: ':' as %3A, '/' as %2F, '?' as
        // %3F, '=' as %3D and '&' as %26.
        String translated = "https://translate.google.com/translate?js=y&prev=_t&ie=UTF-8"
                + "&u=https%3A%2F%2Fexample.org%2Fa%3Fid%3D3%26lang%3Dfr";
        waitForPage(translated);
        // A translation is not translated again.
        List<String> loads = watchLoads();
        tapMenu(R.id.menu_translate_page_button);
        assertTrue(loads.isEmpty());
        assertEquals(translated, web().getCurrentUrl());
    }

    @Test
    public void desktopModeSwitchesTheUserAgentAndReloads() {
        open("https://example.org/a");
        // Each toggle reloads the page, so switching on and then off records two loads of the same
        // URL, and the label flips each time.
        List<String> loads = watchLoads();
        assertEquals("Desktop version", menuText(R.id.menu_enable_pc_version_button));
        tapMenu(R.id.menu_enable_pc_version_button);
        assertTrue(web().getCurrentTab().isUseDesktopUserAgent());
        assertEquals("Mobile version", menuText(R.id.menu_enable_pc_version_button));
        tapMenu(R.id.menu_enable_pc_version_button);
        assertFalse(web().getCurrentTab().isUseDesktopUserAgent());
        assertEquals(Arrays.asList("https://example.org/a", "https://example.org/a"), loads);
    }

    @Test
    public void reportBugWritesAnEmailWithDeviceInfo() {
        open("https://example.org/a");
        tapMenu(R.id.menu_report_bug_button);
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity();
        // A mailto URI whose subject "Bug report" has its space encoded as %20; the body is
        // decoded before the device-info check.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getData().toString();
        assertTrue(uri, uri.startsWith("mailto:bugs@feedback.example?subject=Bug%20report&body="));
        assertTrue(uri, Uri.decode(uri).contains("Android SDK: 35"));
    }

    @Test
    public void linkContextMenuOpensCopiesAndMails() {
        open("https://example.org/a");
        // Each menu item acts on a fresh long press, because choosing an item closes the menu.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        longPressLink("https://example.org/b", "Bee");
        chooseInLinkMenu("Copy link");
        assertEquals("https://example.org/b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPressLink("https://example.org/b", "Bee");
        chooseInLinkMenu("Copy link text");
        assertEquals("Bee", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A mailto link offers Send email, which goes out as an ACTION_SENDTO wrapped in a
        // chooser.
        longPressLink("mailto:me@example.org", "");
        chooseInLinkMenu("Send email");
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:me@example.org", mail.getDataString());
        longPressLink("https://example.org/b", "Bee");
        // Opening in a new tab loads the link there and leaves two active tabs.
        chooseInLinkMenu("Open in new tab");
        waitForPage("https://example.org/b");
        assertEquals(2, history.activeTabs().blockingFirst().size());
    }

    private List<String> loggedMenuItems() {
        List<String> items = new ArrayList<>();
        // Keeps the menuItem value of each logged "Select Context Menu Element" event, in the
        // order they were logged.
        for (Pair<String, Bundle> event : AppEventsLogger.LOGGED) {
            if (event.first.equals("Select Context Menu Element")) items.add(event.second.getString("menuItem"));
        }
        return items;
    }

    /**
     * The menu view has no buttons for these two of its listener's events, so they are sent as the
     * menu would send them.
     */
    @Test
    public void pageSearchAndEnableAdsCloseTheMenuAndAreLogged() {
        open("https://example.org/a");
        // Cleared after the page load so that only the two menu actions below are counted.
        AppEventsLogger.LOGGED.clear();
        openMenu();
        ((ContextMenuEventListener) fragment()).onPageSearchButtonClick();
        Launch.idle(1000);
        // Each event closes the menu, which is checked before opening it again.
        assertEquals(View.GONE, main.findViewById(R.id.browser_draggable_view).getVisibility());
        openMenu();
        ((ContextMenuEventListener) fragment()).onEnableAdsButtonClick();
        Launch.idle(1000);
        assertEquals(View.GONE, main.findViewById(R.id.browser_draggable_view).getVisibility());
        // Both events are logged in order, under the labels "Search" and "Enable ads".
        assertEquals(Arrays.asList("Search", "Enable ads"), loggedMenuItems());
    }

    /** The title of the Instant Web article on screen, or null. */
    private String shownArticle() {
        ViewPager pager = main.findViewById(R.id.instantWebPager);
        // Returns null when the pager is absent or hidden, or when it has no current page.
        if (pager == null || !pager.isShown()) return null;
        InstantWebPageInfo page = ((WebPagesPagerAdapter) pager.getAdapter()).getCurrentInstantWebPageInfo();
        return page == null ? null : page.getTitle();
    }

    @Test
    public void instantWebPageIsSavedOpensFromDownloadsAndIsDeleted() throws Exception {
        ParserServer server = new ParserServer();
        server.start();
        try {
            // Points the app at the local server through a system property, and gives the article
            // a unique URL from the nanosecond clock.
            System.setProperty(ParserServer.BASE_URL_PROPERTY, server.baseUrl());
            server.addDomain("Example", "example.com");
            String article = "https://example.com/news/" + System.nanoTime();
            server.addArticle(article, "Saved article", "p:Hello.");
            // Removes the stored domains so that the launch below has to fetch them from the
            // server; the wait confirms that at least one arrived.
            Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(ParserDomain.class));
            main = (MainActivity) Launch.app(null);
            Launch.until(() -> Realm.getDefaultInstance().where(ParserDomain.class).count() > 0);
            // The article URL goes into the home screen's omnibox, which should show it as an
            // Instant Web article rather than a web page.
            EditText omnibox = main.findViewById(R.id.home_screen_omnibox_text);
            omnibox.setText(article);
            omnibox.onEditorAction(EditorInfo.IME_ACTION_GO);
            Launch.until(() -> "Saved article".equals(shownArticle()));
            Launch.idle(1000);

            tapMenu(R.id.menu_save_page_button);
            Launch.until(() -> downloads().size() == 1);
            // Saving the article gives an item of type 14, not the 13 of a saved web page.
            assertEquals(14, downloads().get(0).getItemType());
            Launch.until(() -> "Page saved".equals(ShadowToast.getTextOfLatestToast()));

            TabLists.showTabList(main);
            TabLists.tap(main.findViewById(R.id.downloads_tab_item));
            ((TabLayout) main.findViewById(R.id.downloads_tab_layout)).getTabAt(1).select();
            TabLists.idle();
            // The article is found in the downloads list by its title and reopened in the pager.
            TabLists.open(TabLists.row((RecyclerView) main.findViewById(R.id.downloads_recycler_view),
                    R.id.download_page_item_title, "Saved article"));
            Launch.until(() -> "Saved article".equals(shownArticle()));
            Launch.idle(1000);

            tapMenu(R.id.menu_save_page_button);
            Launch.until(() -> downloads().isEmpty());
            Launch.until(() -> "Saved page deleted".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stops the server and clears the domains it supplied, even when an assertion fails.
            server.stop();
            Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(ParserDomain.class));
        }
    }
}
