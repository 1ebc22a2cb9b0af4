/*
 * Tests TextToSpeechManager with Robolectric's ShadowTextToSpeech. Each manager is built from the
 * app graph for a given locale, and managerFor then fires the engine's init listener with a chosen
 * status, as though the engine had just started. The tests check three things: reading aloud is
 * switched off in settings when the engine fails or lacks the language; a page read to its end can
 * be played again from its first sentence; and the progress listener receives a fixed sequence of
 * reports. setUp names the thread main and switches reading aloud on before each test.
 */
package tech.almevio.interactor.texttospeech;

import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import tech.almevio.app.App;
import tech.almevio.app.dagger.AppComponent;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.testing.Launch;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechManagerTest {
    private AppComponent graph;
    private SettingsRepository settings;

    @Before
    public void setUp() {
        Launch.mainThreadAsOnDevice();
        graph = App.getApp().getAppComponent();
        settings = graph.settingsRepository();
        // Every test starts with reading aloud on, so a later false can only have been set while
        // the manager was running.
        settings.setTextToSpeechState(true);
    }

    private TextToSpeechManager managerFor(Locale locale, int engineStatus) {
        TextToSpeechManager manager = new TextToSpeechManager(App.getApp(), graph.schedulerProvider(), settings,
                graph.instantWebRepository(), locale);
        // Takes the TextToSpeech created most recently, here the manager's own, and calls its
        // onInit with engineStatus, as the engine would after starting.
        Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(engineStatus);
        return manager;
    }

    /**
     * The title "One. Two." gives two sentences, spoken as "One. " and "Two.".
     */
    private static InstantWebPageInfo pageTitledOneTwo(String id) {
        InstantWebPageInfo page = new InstantWebPageInfo();
        page.setId(id);
        page.setTitle("One. Two.");
        return page;
    }

    @Test
    public void engineThatFailsOrLacksTheLanguageTurnsReadingAloudOff() {
        // Only GERMANY is registered as available, so the JAPAN manager finds its language missing
        // even though the engine reports SUCCESS.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        managerFor(Locale.GERMANY, TextToSpeech.SUCCESS);
        assertTrue(settings.isTTSEnabled());

        managerFor(Locale.JAPAN, TextToSpeech.SUCCESS);
        assertFalse(settings.isTTSEnabled());

        // Switched back on, so that the ERROR case is shown to turn reading aloud off by itself.
        settings.setTextToSpeechState(true);
        managerFor(Locale.GERMANY, TextToSpeech.ERROR);
        assertFalse(settings.isTTSEnabled());
    }

    @Test
    public void playingAPageAgainAfterItsLastSentenceReadsItOnce() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        TextToSpeechManager manager = managerFor(Locale.GERMANY, TextToSpeech.SUCCESS);
        ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        InstantWebPageInfo page = pageTitledOneTwo("read-again");

        manager.userActionPlay(page);
        // Waits until both sentences have been spoken; the extra 500 ms lets the manager finish
        // handling the end of the page before the second play.
        Launch.until(() -> engine.getSpokenTextList().size() == 2);
        Launch.idle(500);
        manager.userActionPlay(page);
        Launch.until(() -> engine.getSpokenTextList().size() >= 4);
        Launch.idle(500);
        // The second play starts again from "One. " and speaks each sentence once, so the list
        // holds exactly four entries.
        assertEquals(Arrays.asList("One. ", "Two.", "One. ", "Two."), engine.getSpokenTextList());
    }

    @Test
    public void readingThatReachesTheLastSentenceReportsThePauseState() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        TextToSpeechManager manager = managerFor(Locale.GERMANY, TextToSpeech.SUCCESS);
        ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        List<String> reported = new ArrayList<>();
        manager.setProgressListener(new TextToSpeechProgressListener() {
            // Each callback is recorded as a string, in the order it arrives.
            @Override public void onProgressChange(int percentage) { reported.add(String.valueOf(percentage)); }
            @Override public void setPause() { reported.add("pause"); }
            @Override public void setPlay() { reported.add("play"); }
            @Override public void voiceSynthezationError() { reported.add("error"); }
        });
        InstantWebPageInfo page = pageTitledOneTwo("read-to-end");

        manager.userActionPlay(page);
        Launch.until(() -> engine.getSpokenTextList().size() == 2);
        Launch.idle(500);
        // Expected order: a pause report, then progress 0 and 50 for sentences one and two of two
        // (1 of 2 is 50%), then pause once the last sentence is reached; no 100 is reported.
        assertEquals(Arrays.asList("pause", "0", "50", "pause"), reported);
    }
}
