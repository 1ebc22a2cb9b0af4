/*
 * Reads an instant web page aloud, one sentence at a time, with the Android TextToSpeech engine. A
 * play request either resumes the current page or splits the title and the text-like body items
 * into sentences off the main thread, pairs them with the page's stored state and speaks from the
 * saved sentence index. Engine callbacks are passed as messages to a main-looper handler that
 * tracks the current sentence and posts progress, play, pause and error events to the listener
 * through a second handler. The userAction field gates all speaking. Pause, stop and shutdown give
 * up audio focus, stop also saves the position, and a page load during playback reads the next
 * page after a configured delay.
 */
package tech.almevio.interactor.texttospeech;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.util.Pair;
import android.util.SparseArray;

import com.app.core.rx.DisposableUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.exceptions.RealmException;

import java.text.BreakIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tech.almevio.domain.instantweb.InstantWebState;
import tech.almevio.domain.parser.streams.ItemType;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.SdkUtils;

public class TextToSpeechManager implements AudioManager.OnAudioFocusChangeListener {

    private final InstantWebRepository instantWebRepository;
    private final SettingsRepository settingsRepository;
    private final SchedulersProvider schedulersProvider;
    private final AudioManager audioManager;

    private TextToSpeech textToSpeech;
    private TextToSpeechProgressListener progressListener;

    /**
     * Index of the sentence whose utterance last started, or the one that failed; 0 is treated as
     * nothing worth saving by persistPosition.
     */
    private int currentSentenceIndex;
    /**
     * List position equals the utterance id handed to the engine, which is how callbacks map back
     * to sentences.
     */
    private final ArrayList<String> sentences = new ArrayList<>();
    /**
     * Page whose sentences are loaded; resumeIfSamePage compares against it to decide between
     * resuming and reparsing.
     */
    private String pageId;

    /**
     * Starts as STOPPED, so speakFrom speaks nothing until userActionPlay sets PLAY_CLICKED.
     */
    private UserTextToSpeechActions userAction = UserTextToSpeechActions.STOPPED;

    /**
     * Autoplay timer, page-load and parse subscriptions are always disposed together through
     * disposeSubscriptions.
     */
    private Disposable autoplaySubscription;
    private Disposable loadSubscription;
    private Disposable textParseSubscription;

    public TextToSpeechManager(Context context,
                               SchedulersProvider schedulersProvider,
                               SettingsRepository settingsRepository,
                               InstantWebRepository instantWebRepository,
                               Locale locale) {
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        this.schedulersProvider = schedulersProvider;
        this.settingsRepository = settingsRepository;
        this.instantWebRepository = instantWebRepository;
        // The engine object is assigned at once, but language and the progress listener are set
        // only later, inside the init callback.
        initTextToSpeech(context, locale);
    }

    /**
     * Runs before any new play, pause, load or autoplay work so an older timer, load or parse
     * cannot deliver into the new state.
     */
    private void disposeSubscriptions() {
        DisposableUtils.dispose(autoplaySubscription);
        DisposableUtils.dispose(textParseSubscription);
        DisposableUtils.dispose(loadSubscription);
    }

    /**
     * Message codes: 111 play, 112 pause, 113 progress with an Integer percent in obj, 114
     * synthesis error. The listener is checked again here because it may have been replaced after
     * the message was posted.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressListener == null) return;
            switch (msg.what) {
                case 111:
                    progressListener.setPlay();
                    break;
                case 112:
                    progressListener.setPause();
                    break;
                case 113:
                    if (msg.obj != null && msg.obj instanceof Integer) {
                        progressListener.onProgressChange(((Integer) msg.obj));
                    }
                    break;
                case 114:
                    progressListener.voiceSynthezationError();
                    break;
            }
        }
    };

    /**
     * Codes 12, 13 and -5 mean utterance start, done and error, with the sentence index as an
     * Integer in obj; a message whose id could not be parsed has no Integer obj and is dropped
     * below.
     */
    private final Handler utteranceHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (textToSpeech == null || msg == null) return;

            if (!(msg.obj instanceof Integer)) return;
            final int index = (Integer) msg.obj;

            if (msg.what == 12) {
                // Progress comes from the sentence that just started: index 3 of 10 sentences
                // gives 30.
                postProgress(toPercent(index));
                currentSentenceIndex = index;
            }
            if (msg.what == 13) {
                // Finishing the last sentence ends playback: with 10 sentences, done on index 9
                // checks 10, which is past the end, so a pause is posted.
                if (isIndexPastEnd(index + 1)) {
                    sendPauseMessage();
                }
            }
            // The failing index is kept as current so a later stop persists that sentence.
            if (msg.what == -5) {
                sendErrorMessage();
                // With the engine gone, speakFrom, resumeIfSamePage and isTtsPlaying all take
                // their null branch from here on.
                textToSpeech.shutdown();
                textToSpeech = null;
                currentSentenceIndex = index;
            }
        }
    };

    private void postProgress(int percent) {
        if (progressListener == null) return;
        Message message = Message.obtain();
        message.what = 113;
        message.obj = percent;
        progressHandler.sendMessage(message);
    }

    private int toPercent(int index) {
        // Float division, so an empty list throws nothing: index 0 casts to 0 and a larger index
        // casts to Integer.MAX_VALUE.
        return ((int) ((index * 100f) / sentences.size()));
    }

    private boolean isIndexPastEnd(int index) {
        return index >= sentences.size();
    }

    /**
     * Each callback turns the utterance id back into a sentence index and hands it to
     * utteranceHandler, which moves all state changes onto the main looper.
     */
    private final UtteranceProgressListener utteranceListener =
            new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceId) {
                    Message message = Message.obtain();
                    message.what = 12;
                    try {
                        message.obj = Integer.parseInt(utteranceId);
                    } catch (NumberFormatException e) {
                        Exceptions.throwIfDebug(e);
                    }
                    utteranceHandler.sendMessage(message);
                }

                @Override
                public void onDone(String utteranceId) {
                    Message message = Message.obtain();
                    message.what = 13;
                    try {
                        message.obj = Integer.parseInt(utteranceId);
                    } catch (NumberFormatException e) {
                        Exceptions.throwIfDebug(e);
                    }
                    utteranceHandler.sendMessage(message);
                }

                @Override
                public void onError(String utteranceId) {
                    Message message = Message.obtain();
                    message.what = -5;
                    try {
                        message.obj = Integer.parseInt(utteranceId);
                    } catch (NumberFormatException e) {
                        Exceptions.throwIfDebug(e);
                    }
                    utteranceHandler.sendMessage(message);
                }
            };

    private void saveLastSentence(int textToSpeechSentence, String pageId) {
        // Both subscription and result run on the realm scheduler; a failure is only reported
        // through throwIfDebug and the stored sentence is left as it was.
        instantWebRepository.saveInstantWebLastTextToSpeechSentence(pageId, textToSpeechSentence)
                .subscribeOn(schedulersProvider.getRealmThreadScheduler())
                .observeOn(schedulersProvider.getRealmThreadScheduler())
                .subscribe((_void, throwable) -> {
                    if (throwable != null) {
                        Exceptions.throwIfDebug(new RealmException("There was error updating last" +
                                " TTS sentence!"));
                    }
                });
    }

    private void initTextToSpeech(Context context, Locale locale) {
        textToSpeech = new TextToSpeech(context, status -> {
            // A failed init, or a callback arriving after the engine was cleared, turns the
            // text-to-speech setting off and drops the engine.
            if (status != TextToSpeech.SUCCESS || textToSpeech == null) {
                settingsRepository.setTextToSpeechState(false);
                textToSpeech = null;
                return;
            }

            int localeStatus = textToSpeech.isLanguageAvailable(locale);
            // An unsupported or incomplete locale only turns the setting off; the language and
            // listener are still applied below.
            if (localeStatus == TextToSpeech.LANG_NOT_SUPPORTED || localeStatus == TextToSpeech.LANG_MISSING_DATA) {
                settingsRepository.setTextToSpeechState(false);
            }
            textToSpeech.setLanguage(locale);
            textToSpeech.setOnUtteranceProgressListener(utteranceListener);
        });
    }

    /**
     * QUEUE_FLUSH drops whatever the engine still has queued, so this is used for the first
     * sentence of a run. The utterance id must be passed for the progress callbacks to carry the
     * sentence index.
     */
    private void speakSentence(String sentence, String utteranceId) {
        if (SdkUtils.isLollipopOrHigher()) {
            textToSpeech.speak(sentence, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            textToSpeech.speak(sentence, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    /**
     * Resumes only when the engine exists, the page is the same and at least one sentence follows
     * the current one. With 5 sentences, index 3 gives 4 < 5 and re-speaks from 3; index 4 returns
     * false. A true result does not mean speech started, since speakFrom can still return early.
     */
    private boolean resumeIfSamePage(String newPageId) {
        if (textToSpeech != null && TextUtils.equals(newPageId, pageId)) {
            if ((currentSentenceIndex + 1) < sentences.size()) {
                speakFrom(currentSentenceIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * QUEUE_ADD appends after the flushed first sentence, so sentences play in index order.
     */
    private void enqueueSentence(String sentence, String utteranceId) {
        if (SdkUtils.isLollipopOrHigher()) {
            textToSpeech.speak(sentence, TextToSpeech.QUEUE_ADD, null, utteranceId);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            textToSpeech.speak(sentence, TextToSpeech.QUEUE_ADD, params);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Audio focus gain constants are positive and loss constants negative; a gain resumes the
        // loaded page and any loss acts like a user pause.
        if (focusChange > 0) {
            if (!TextUtils.isEmpty(pageId)) {
                resumeIfSamePage(pageId);
            }
        } else {
            userActionPause();
        }
    }

    public boolean isTtsPlaying() {
        return (textToSpeech != null && textToSpeech.isSpeaking());
    }

    public void setProgressListener(TextToSpeechProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The engine is shut down but the field keeps its reference, so isTtsPlaying and the null
     * checks elsewhere still see an object.
     */
    public void shutdown() {
        ensureTextToSpeechReady();
        disposeSubscriptions();
        sendPauseMessage();
        sentences.clear();
        if (textToSpeech != null) textToSpeech.shutdown();
        audioManager.abandonAudioFocus(this);
    }

    public void subscribeToInstantWebLoadEvent(Single<InstantWebPageInfo> pageLoads) {
        // A new load source cancels any pending load, parse or autoplay first.
        disposeSubscriptions();
        if (pageLoads != null) {
            // A Single reports either a value or an error, so at most one of the two branches
            // below runs per load.
            loadSubscription = pageLoads.subscribe((instantWebPageInfo, throwable) -> {
                if (throwable != null) {
                    Exceptions.throwIfDebug(new IllegalStateException("Error while loading InstantWebPage"));
                }
                if (instantWebPageInfo != null) {
                    onPageLoaded(instantWebPageInfo);
                }
            });
        }
    }

    /**
     * Only body text and H1 to H4 headings are read; every other item type is skipped.
     */
    private boolean isSpeakableType(ItemType itemType) {
        switch (itemType) {
            case TEXT:
            case H1_TITLE:
            case H2_TITLE:
            case H3_TITLE:
            case H4_TITLE:
                return true;
            default:
                return false;
        }
    }

    private void speakFrom(int fromPosition) {
        // Does nothing when the user is stopped, the engine is missing, there are no sentences, or
        // audio focus is denied.
        if (textToSpeech == null || userAction == UserTextToSpeechActions.STOPPED || sentences.isEmpty()) return;//Nothing to speak or user has not play
        if (!requestAudioFocus()) return; // We do not have permission to speak
        // The listener is told to show the pause state before speech begins.
        sendPauseMessage();
        int speakFrom = 1;

        // An out-of-range saved index restarts from the beginning. With 8 sentences, position 12
        // speaks 0 and queues 1 to 7; position 3 speaks 3 and queues 4 to 7.
        if (sentences.size() <= fromPosition) {
            speakSentence(sentences.get(0), String.valueOf(0));
        } else {
            speakSentence(sentences.get(fromPosition), String.valueOf(fromPosition));
            speakFrom = fromPosition + 1;
        }

        if (speakFrom < sentences.size()) {
            for (int i = speakFrom; i < sentences.size(); i++) {
                enqueueSentence(sentences.get(i), String.valueOf(i));
            }
        }
    }

    /**
     * Appends the sentences of one text block to the shared array. Boundaries come from a
     * Russian-locale BreakIterator whatever locale the engine uses.
     */
    private void splitIntoSentences(
            SparseArray<String> sentenceArray,
            String bigText
    ) {
        if (TextUtils.isEmpty(bigText)) {
            return;
        }

        BreakIterator breakIterator = BreakIterator.getSentenceInstance(new Locale("ru"));
        breakIterator.setText(new StringCharacterIterator(bigText));

        String text;
        // Keys continue from the current size, so the title and all body blocks together get keys
        // 0 to n-1 in reading order.
        int sentencePosition = sentenceArray.size();
        int sentenceStart = breakIterator.first();
        for (int sentenceEnd = breakIterator.next();
             sentenceEnd != BreakIterator.DONE;
             sentenceStart = sentenceEnd, sentenceEnd = breakIterator.next()) {
            text = bigText.substring(sentenceStart, sentenceEnd).trim();
            // Segments that are blank after trimming get no key; kept segments are stored
            // untrimmed.
            if (!TextUtils.isEmpty(text)) {
                sentenceArray.append(sentencePosition, bigText.substring(sentenceStart, sentenceEnd));
                sentencePosition++;
            }
        }
    }

    /**
     * Splits the title and the speakable body items of the page into sentences
     * and pairs them with the stored state of the page.
     */
    private Single<Pair<SparseArray<String>, InstantWebState>> parseInstantWebPage(InstantWebPageInfo page) {
        SparseArray<String> sentenceArray = new SparseArray<>();
        // Concat keeps the title before the body items, and collectInto runs splitIntoSentences on
        // each string against one shared array.
        return Observable.concat(Observable.just(page.getTitle()), Observable.fromIterable(page.getBodyItems())
                .filter((io.reactivex.functions.Predicate<BodyItem>) bodyItem -> isSpeakableType(bodyItem.getItemType()))
                .map(bodyItem -> bodyItem.getPlainText().toString())
        ).collectInto(sentenceArray, (textToSpeechParsingResult, newSentence) ->
                splitIntoSentences(textToSpeechParsingResult, newSentence))
                .observeOn(schedulersProvider.getRealmThreadScheduler())
                .flatMap(textToSpeechParsingResult -> Single.zip(
                        Single.just(textToSpeechParsingResult),
                        instantWebRepository.getInstantWebStateSingle(page),
                        Pair::new));
    }

    /**
     * Tells the listener to show the play state; pause and stop both send this.
     */
    private void sendPlayMessage() {
        if (progressListener == null) return;
        Message message = Message.obtain();
        message.what = 111;
        progressHandler.sendMessage(message);
    }

    private void sendPauseMessage() {
        if (progressListener == null) return;
        Message message = Message.obtain();
        message.what = 112;
        progressHandler.sendMessage(message);
    }

    private void sendErrorMessage() {
        if (progressListener == null) return;
        Message message = Message.obtain();
        message.what = 114;
        progressHandler.sendMessage(message);
    }

    private boolean requestAudioFocus() {
        // Passing this means later focus changes arrive in onAudioFocusChange; only an immediate
        // grant allows speaking.
        int result = audioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void persistPosition() {
        // Saves only with a known page and a nonzero index, then resets to 0; stopping during the
        // first sentence therefore leaves any earlier saved index in place.
        if (pageId != null && currentSentenceIndex != 0) {
            saveLastSentence(currentSentenceIndex, pageId);
            currentSentenceIndex = 0;
        }
    }

    private void ensureTextToSpeechReady() {
        // Only reports the missing engine; callers carry on and guard every engine call with their
        // own null check.
        if (textToSpeech == null) {
            Exceptions.throwIfDebug(new NullPointerException("TextToSpeech can't be null in TextToSpeechManager"));
        }
    }

    private void onPageLoaded(InstantWebPageInfo nextPageInfo) {
        // Loads are ignored unless the user is playing; otherwise the new page is queued for
        // autoplay and the current reading is stopped and cleared.
        if (userAction != UserTextToSpeechActions.PLAY_CLICKED) return;
        scheduleAutoplay(nextPageInfo);
        if (textToSpeech != null) textToSpeech.stop();
        sentences.clear();
        // The index is reset without saving, and pageId changes, so a later play cannot resume the
        // previous page's sentences.
        currentSentenceIndex = 0;
        this.pageId = nextPageInfo.getId();
    }

    /**
     * Keeps sentences, pageId and the current index, so the next play on the same page resumes
     * through resumeIfSamePage.
     */
    public void userActionPause() {
        userAction = UserTextToSpeechActions.PAUSE_CLICKED;
        ensureTextToSpeechReady();
        disposeSubscriptions();
        sendPlayMessage();
        if (textToSpeech != null) textToSpeech.stop();
        audioManager.abandonAudioFocus(this);
    }

    public void userActionStop() {
        userAction = UserTextToSpeechActions.STOPPED;
        // Runs before the list is cleared so the reached sentence is saved; the cleared list makes
        // the next play reparse and start from the stored index.
        persistPosition();
        ensureTextToSpeechReady();
        sendPlayMessage();
        sentences.clear();
        if (textToSpeech != null) textToSpeech.stop();
        audioManager.abandonAudioFocus(this);
    }

    public void userActionPlay(InstantWebPageInfo page) {
        // The state is set before resuming because speakFrom refuses to speak while STOPPED.
        userAction = UserTextToSpeechActions.PLAY_CLICKED;
        ensureTextToSpeechReady();
        disposeSubscriptions();

        if (resumeIfSamePage(page.getId())) {
            return;
        }

        this.pageId = page.getId();
        loadAndParsePage(page);
    }

    /**
     * Parses on the IO scheduler and delivers on the main scheduler. On failure data is null, so
     * nothing is spoken and the old sentences stay.
     */
    private void loadAndParsePage(InstantWebPageInfo page) {
        textParseSubscription = parseInstantWebPage(page)
                .observeOn(schedulersProvider.getMainThreadScheduler())
                .subscribeOn(schedulersProvider.getIOScheduler())
                .subscribe((data, throwable) -> {
                    if (throwable != null) {
                        Exceptions.throwIfDebug(new IllegalStateException("Error while parsing text for TextToSpeech"));
                    }
                    if (data != null) {
                        SparseArray<String> sentencesTemp = data.first;
                        sentences.clear();
                        for (int i = 0; i < sentencesTemp.size(); i++) {
                            // Reading by key i works because splitIntoSentences fills keys 0 to
                            // n-1 without gaps.
                            sentences.add(i, sentencesTemp.get(i));
                        }
                        speakFrom(data.second.getLastTextToSpeechSentence());
                    }
                });
    }

    private void scheduleAutoplay(InstantWebPageInfo nextPageInfo) {
        disposeSubscriptions();
        ensureTextToSpeechReady();

        // The timer emits once and completes; only completion acts, stopping the engine and
        // parsing the next page, and errors are swallowed.
        autoplaySubscription = autoplayTimer()
                .subscribe((Consumer<Long>) (pageId) -> {
                }, (Consumer<Throwable>) throwable -> {
                }, () -> {
                    if (textToSpeech != null) textToSpeech.stop();
                    loadAndParsePage(nextPageInfo);
                });
    }

    private Observable<Long> autoplayTimer() {
        // The delay in seconds is read from settings each time autoplay is scheduled.
        return Observable.timer(settingsRepository.getTextToSpeechAutoplayTimeoutInSeconds(), TimeUnit.SECONDS);
    }

    /**
     * Only PLAY_CLICKED lets a page load trigger autoplay, and only STOPPED stops speakFrom from
     * speaking.
     */
    public enum UserTextToSpeechActions {
        PLAY_CLICKED,
        PAUSE_CLICKED,
        STOPPED
    }
}
