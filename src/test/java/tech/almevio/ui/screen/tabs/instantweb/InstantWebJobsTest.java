/*
 * Robolectric tests of the instant-web reader, run against a stub ParserServer that serves one
 * domain, three articles and an image, with its base URL passed to the app through a system
 * property. Opening an article from a known domain shows it in a ViewPager of pages instead of the
 * web view. The tests then check the carousel's position, how each part of the article is
 * rendered, links, images, YouTube, read state stored in Realm, and text-to-speech. setUp starts
 * the server and wipes the parser and instant-web Realm tables, and tearDown stops the server.
 * Helpers locate the pager and its current page, wait on combined pager or web-view conditions,
 * and send synthetic touches for tapping and for dragging a tab away. PacedTextToSpeech replaces
 * the engine so the tests decide when each sentence starts or fails.
 */
package tech.almevio.ui.screen.tabs.instantweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.android.youtube.player.YouTubePlayerView;

import io.realm.Realm;
import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.instantweb.InstantWebCarouselState;
import tech.almevio.domain.instantweb.InstantWebState;
import tech.almevio.domain.parser.domains.database.ParserDomain;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.stubs.ParserServer;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.common.scalableimage.ScalableActivity;
import tech.almevio.ui.screen.tabs.instantweb.pager.WebPagesPagerAdapter;
import tech.almevio.ui.screen.youtube.YoutubeVideoActivity;
import tech.almevio.webview.MarlinWebView;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InstantWebJobsTest {
    /**
     * The first article, which holds one part of every kind the rendering test checks.
     */
    private static final String ARTICLE = "https://example.com/news/1";

    private ParserServer server;
    private SettingsRepository settings;
    /**
     * Set by startAndOpen, so every helper that reads views needs that call to have run first.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = new ParserServer();
        server.start();
        // The property is set before any test starts the app.
        System.setProperty(ParserServer.BASE_URL_PROPERTY, server.baseUrl());
        server.addDomain("Example", "example.com");
        // Ids unique to this test: work an earlier test left pending (e.g. a read-state timer) can't touch its pages.
        String run = Long.toHexString(System.nanoTime());
        // The articles are added third, second, then first. Each _id ends in its article number
        // after the run prefix.
        server.addArticle("https://example.com/news/3", "Third article", "p:Three.").addProperty("_id", run + "3");
        server.addArticle("https://example.com/news/2", "Second article", "p:Two.").addProperty("_id", run + "2");
        // Each part is given as "kind:content". "img1" refers to the image added on the next line,
        // and "vid42" is the video id the YouTube test expects.
        server.addArticle(ARTICLE, "First article", "img:img1", "p:Hello <b>world</b>. See <a href=\"https://other.test/page\">this</a>.",
                "h2:Header one", "ul:apples\npears", "pre:int x = 1;", "twitter:123", "videoYoutube:vid42").addProperty("_id", run + "1");
        server.addImage("img1", "big", 800, 600);
        Launch.clearStore();
        // One transaction deletes the domains and the stored pages, states and carousels together,
        // so nothing from an earlier test is restored. startAndOpen then waits until the domains
        // are stored again.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(ParserDomain.class);
            r.delete(InstantWebPageInfo.class);
            r.delete(InstantWebState.class);
            r.delete(InstantWebCarouselState.class);
        });
        settings = App.getApp().getAppComponent().settingsRepository();
        // A user past the onboarding: the tab list shows no hint row, whose endless animation never lets the looper idle.
        settings.saveShowDemoWaveState(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app, which loads the parser domains, and types {@code url} on the home screen. */
    private void startAndOpen(String url) {
        main = Launch.app(null);
        // The URL is typed only once at least one ParserDomain row exists.
        Launch.until(() -> Realm.getDefaultInstance().where(ParserDomain.class).count() > 0);
        go(R.id.home_screen_omnibox_text, url);
    }

    /**
     * Takes the omnibox id, so tests can type either on the home screen or in the browser's
     * omnibox.
     */
    private void go(int omnibox, String url) {
        EditText text = main.findViewById(omnibox);
        text.setText(url);
        text.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private ViewPager pager() {
        return main.findViewById(R.id.instantWebPager);
    }

    private InstantWebPageInfo shownPage() {
        return ((WebPagesPagerAdapter) pager().getAdapter()).getCurrentInstantWebPageInfo();
    }

    /** The view of the page the pager shows, or null before its fragment has one. */
    private View pageView() {
        // getItem returns the fragment at the pager's current position. Its getView is null until
        // that fragment has created its view.
        return ((WebPagesPagerAdapter) pager().getAdapter()).getItem(pager().getCurrentItem()).getView();
    }

    private <T extends View> T onPage(int id) {
        return pageView().findViewById(id);
    }

    /** Waits until the pager shows the article with {@code title}, scrolled to its page. */
    private void waitForArticle(String title) {
        // The conditions are ordered so the short-circuiting && stops before any null is
        // dereferenced. getLeft == getScrollX means the pager has finished scrolling to that page.
        Launch.until(() -> pager() != null && pager().isShown() && shownPage() != null && title.equals(shownPage().getTitle())
                && pageView() != null && pageView().getLeft() == pager().getScrollX());
    }

    /**
     * Waits until the pager has held three pages for half a second of real time: on reopening, the carousel restored
     * from the store can land after the related pages and hold only the saved page until they load again.
     */
    private void untilThreePagesStay() throws InterruptedException {
        // Each loop pass sleeps 5 ms of real time and idles the looper for 50 ms. Any moment
        // without three pages waits for them again and restarts the half-second window.
        for (long since = System.nanoTime(); System.nanoTime() - since < 500_000_000L; Thread.sleep(5)) {
            if (pager().getAdapter().getCount() != 3) {
                Launch.until(() -> pager().getAdapter().getCount() == 3);
                since = System.nanoTime();
            }
            Launch.idle(50);
        }
    }

    @Test
    public void articleOfKnownDomainShowsInPagerAndKeepsCarouselPosition() throws Exception {
        startAndOpen(ARTICLE);
        waitForArticle("First article");
        assertFalse(main.findViewById(R.id.marlin_web_view).isShown());
        // Hidden before any page change, the tab opens again on its article.
        hideTab();
        assertFalse(pager().isShown());
        reopenTab();
        waitForArticle("First article");
        untilThreePagesStay();

        pager().setCurrentItem(1, false);
        Launch.idle(500);
        String shown = shownPage().getTitle();
        assertNotEquals("First article", shown);

        hideTab();
        assertFalse(pager().isShown());
        reopenTab();
        waitForArticle(shown);
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void domainRootOtherHostMissingArticleAndInstantWebOffLoadThePage() {
        startAndOpen("https://example.com/");
        waitForPage("https://example.com/");
        go(R.id.browser_omnibox_edit_text, "https://other.test/page");
        waitForPage("https://other.test/page");
        go(R.id.browser_omnibox_edit_text, "https://example.com/news/404");
        waitForPage("https://example.com/news/404");
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("arS:http://example.com/news/404")));

        go(R.id.browser_omnibox_edit_text, ARTICLE);
        waitForArticle("First article");
        // This action on the article turns instant web off, and the article's URL loads as a
        // normal page.
        main.findViewById(R.id.instant_web_action_text_view).performClick();
        waitForPage(ARTICLE);
        assertFalse(settings.isInstantWebEnabled());
    }

    /** Waits until the web view (not the pager) shows {@code url}, loaded. */
    private void waitForPage(String url) {
        Launch.until(() -> {
            MarlinWebView web = main.findViewById(R.id.marlin_web_view);
            // A null pending navigation entry means the navigation to the URL has committed, not
            // just started.
            return web != null && web.isShown() && !pager().isShown() && url.equals(web.getCurrentUrl())
                    && web.getCurrentTab().getWebContents().getNavigationController().getPendingEntry() == null;
        });
    }

    @Test
    public void articleShowsItsPartsInTheSetFontScaleAndOpensImagesAndLinks() {
        // A font scale of 150 percent is expected to make article text 1.5 times the size of the
        // plain layout.
        settings.saveFontScalePercent(150);
        startAndOpen(ARTICLE);
        waitForArticle("First article");
        RecyclerView list = onPage(R.id.instant_web_page_recycler_view);
        StringBuilder rows = new StringBuilder();
        // Each row is scrolled into view before its holder is read. Text rows add their text and
        // other rows add their view's resource entry name, each followed by "|".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Launch.idle(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.append(row instanceof TextView ? ((TextView) row).getText() : main.getResources().getResourceEntryName(row.getId())).append('|');
        }
        // The expected rows are the image, the title, the paragraph with its markup removed, the
        // header, the list, the pre block with non-breaking spaces in place of spaces, the tweet,
        // and a last image row that the YouTube test clicks.
        assertEquals("instant_web_image|First article|Hello world. See this.|Header one|instant_web_numeric_list|int\u00a0x\u00a0=\u00a01;|tweet_view|instant_web_image|", rows.toString());
        assertFalse(onPage(R.id.instant_web_progress_play_button).isShown());
        ViewGroup tweet = onPage(R.id.tweet_view);
        // The tweet container is expected to be empty here.
        assertEquals(0, tweet.getChildCount());
        ViewGroup numbered = onPage(R.id.instant_web_numeric_list);
        assertEquals("1. apples", ((TextView) numbered.getChildAt(0)).getText().toString());

        list.scrollToPosition(2);
        Launch.idle(100);
        TextView text = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        TextView plain = (TextView) main.getLayoutInflater().inflate(R.layout.instant_web_text_layout, list, false);
        // A freshly inflated instant_web_text_layout gives the unscaled size: 1.5 times its text
        // size must match the rendered row within 0.01.
        assertEquals(plain.getTextSize() * 1.5f, text.getTextSize(), 0.01f);

        list.scrollToPosition(0);
        Launch.idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.instant_web_image).performClick();
        Intent full = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ScalableActivity.class.getName(), full.getComponent().getClassName());
        // The full-size URL is built from the media host, the image id "img1" and its size "big".
        assertEquals("http://img.media.example/download/img1_big", full.getStringExtra("EXTRA_IMAGE_URL"));
        Launch.start(full).finish();

        Spanned linked = (Spanned) text.getText();
        // The paragraph's only ClickableSpan is the "this" link, and clicking it must open the
        // other host in the web view.
        linked.getSpans(0, linked.length(), ClickableSpan.class)[0].onClick(text);
        waitForPage("https://other.test/page");
    }

    @Test
    public void youtubeThumbnailPlaysItsVideo() {
        startAndOpen(ARTICLE);
        waitForArticle("First article");
        RecyclerView list = onPage(R.id.instant_web_page_recycler_view);
        // The last row is the YouTube part. Clicking it must start YoutubeVideoActivity with the
        // video id "vid42".
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        Launch.idle(100);
        list.findViewHolderForAdapterPosition(last).itemView.performClick();

        Activity player = Launch.start(Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(player instanceof YoutubeVideoActivity);
        assertEquals("vid42", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
    }

    @Test
    public void readStateIsStoredTenSecondsAfterComingBackToAnArticle() throws Exception {
        startAndOpen(ARTICLE);
        waitForArticle("First article");
        String first = shownPage().getId();
        Launch.until(() -> pager().getAdapter().getCount() == 3);
        pager().setCurrentItem(1, false);
        Launch.idle(300);
        pager().setCurrentItem(2, false);
        Launch.until(() -> readState(first) == InstantWebState.READ_STATE_NOT_READ);

        pager().setCurrentItem(0, false);
        waitForArticle("First article");
        assertEquals(InstantWebState.READ_STATE_NOT_READ, readState(first));
        // Every 100 ms of real time, Launch.idle(0) runs the looper tasks that have come due. The
        // loop ends early as soon as the state changes.
        for (long end = System.currentTimeMillis() + 15000; readState(first) == InstantWebState.READ_STATE_NOT_READ
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            Launch.idle(0);
        }
        assertEquals(InstantWebState.READ_STATE_PARTIALLY_READ, readState(first));
    }

    @Test
    @Config(shadows = PacedTextToSpeech.class)
    public void textToSpeechReadsPausesResumesAutoplaysAndStopsOnHideTab() {
        // An autoplay timeout of 1 lets the next page start reading on its own after a page
        // change. The engine only starts when the test calls onInit with SUCCESS itself.
        settings.setTextToSpeechState(true);
        settings.setTextToSpeechAutoplayTimeout(1);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        startAndOpen(ARTICLE);
        ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitForArticle("First article");

        tap(R.id.instant_web_progress_play_button);
        // The first article is queued as four sentences: the title, then the paragraph split into
        // "Hello world." and "See this.", then the header. The utterance ids are sentence indexes,
        // so onStart("2") marks "See this." as the sentence being read.
        Launch.until(() -> engine.getSpokenTextList().size() == 4);
        assertEquals("[First article, Hello world., See this., Header one]", spoken(engine, 0));
        engine.getUtteranceProgressListener().onStart("2");
        Launch.idle(100);

        // The first tap pauses and stops the engine. The second resumes from sentence 2, so only
        // "See this." and "Header one" are queued again, from spoken index 4.
        tap(R.id.instant_web_progress_play_button);
        assertTrue(engine.isStopped());
        tap(R.id.instant_web_progress_play_button);
        assertEquals("[See this., Header one]", spoken(engine, 4));

        Launch.until(() -> pager().getAdapter().getCount() == 3);
        pager().setCurrentItem(1, false);
        waitForArticle("Second article");
        // After the page change, autoplay queues the second article's two sentences, so 6 + 2 = 8
        // in total.
        Launch.until(() -> engine.getSpokenTextList().size() == 8);
        assertEquals("[Second article, Two.]", spoken(engine, 6));
        engine.getUtteranceProgressListener().onStart("1");
        Launch.idle(100);

        // Hiding the tab stops the engine and stores sentence 1 for the page. After reopening,
        // play resumes at "Two." alone.
        hideTab();
        assertTrue(engine.isStopped());
        String second = shownPage().getId();
        Launch.until(() -> lastSentence(second) == 1);
        reopenTab();
        waitForArticle("Second article");
        tap(R.id.instant_web_progress_play_button);
        Launch.until(() -> engine.getSpokenTextList().size() == 9);
        assertEquals("[Two.]", spoken(engine, 8));

        // An engine error shows the error toast and hides the play button.
        engine.getUtteranceProgressListener().onError("1");
        Launch.idle(100);
        assertEquals(main.getString(R.string.instant_web_text_to_speech_error), ShadowToast.getTextOfLatestToast());
        assertFalse(onPage(R.id.instant_web_progress_play_button).isShown());
    }

    @Test
    @Config(shadows = PacedTextToSpeech.class)
    public void thirdArticleReadAloudShowsTheEngineErrorOnItsOwnPage() {
        // On the third article, an error on its first sentence must hide the play button on that
        // same page.
        settings.setTextToSpeechState(true);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        startAndOpen(ARTICLE);
        ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitForArticle("First article");
        Launch.until(() -> pager().getAdapter().getCount() == 3);
        pager().setCurrentItem(2, false);
        waitForArticle("Third article");

        tap(R.id.instant_web_progress_play_button);
        Launch.until(() -> engine.getSpokenTextList().size() == 2);
        engine.getUtteranceProgressListener().onError("0");
        Launch.idle(100);
        assertFalse(onPage(R.id.instant_web_progress_play_button).isShown());
    }

    /**
     * Trims each spoken text from index from to the end, and formats them as List.toString does so
     * they compare against literals.
     */
    private static String spoken(ShadowTextToSpeech engine, int from) {
        List<String> texts = new ArrayList<>();
        for (String text : engine.getSpokenTextList().subList(from, engine.getSpokenTextList().size())) texts.add(text.trim());
        return texts.toString();
    }

    /** Taps the view in the window (after a tap that dismisses the helping arrow when it covers the screen). */
    private void tap(int id) {
        View view = onPage(id);
        // While the helping arrow's container is shown, one extra tap goes first to dismiss it.
        if (main.findViewById(R.id.wave_container).isShown()) tapAt(view);
        tapAt(view);
    }

    /**
     * Sends down and up events, 50 ms apart, to the root view at the centre of the target in
     * window coordinates. Whatever view lies under that point gets the touch, as with a real tap.
     */
    private void tapAt(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Launch.idle(100);
    }

    /** The device's speech engine, moving from sentence to sentence only when the test says so. */
    @Implements(TextToSpeech.class)
    public static class PacedTextToSpeech extends ShadowTextToSpeech {
        /**
         * Drops the utterance id before passing to the base shadow. The text is still recorded in
         * the spoken list that the tests read.
         */
        @Implementation
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            return super.speak(text, queueMode, params, null);
        }

        @Implementation
        protected boolean isSpeaking() {
            // Reports speaking once any text has been spoken, until the engine is stopped or shut
            // down.
            return !isStopped() && !isShutdown() && getLastSpokenText() != null;
        }
    }

    /**
     * Returns -1 when the page has no stored state.
     */
    private int lastSentence(String pageId) {
        InstantWebState state = stateOf(pageId);
        return state == null ? -1 : state.getLastTextToSpeechSentence();
    }

    private int readState(String pageId) {
        InstantWebState state = stateOf(pageId);
        return state == null ? -1 : state.getReadState();
    }

    private static InstantWebState stateOf(String pageId) {
        // Looks up the state row whose instantWebDocumentId equals the page id.
        return Realm.getDefaultInstance().where(InstantWebState.class).equalTo("instantWebDocumentId", pageId).findFirst();
    }

    /** Taps the tab in the tab list and waits until the list has made way for it. */
    private void reopenTab() {
        // Waits for the tab's row to exist in the list before clicking it, then waits until the
        // tab list is hidden.
        Launch.until(() -> main.findViewById(R.id.swipe_view_content) != null);
        main.findViewById(R.id.swipe_view_content).performClick();
        Launch.until(() -> !main.findViewById(R.id.main_tabs_container).isShown());
    }

    /** Drags the tab's edge to the left, as the user hides the tab. */
    private void hideTab() {
        // Presses at the centre of the edge view and moves 20 px left every 10 ms, ten times. It
        // lifts 200 px left at 120 ms, then idles a second for the tab to finish moving away.
        View edge = main.findViewById(R.id.hide_tab_view);
        long t = SystemClock.uptimeMillis();
        float x = edge.getWidth() / 2f, y = edge.getHeight() / 2f;
        edge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            edge.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
        }
        edge.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        Launch.idle(1000);
    }
}
