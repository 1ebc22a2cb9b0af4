/*
 * Drives the instant web page screen: loads a locally stored page with its state, hands the page
 * to the view and keeps a subscription that refreshes the state while the page is shown. It also
 * saves a favicon from the page's first image or a placeholder, stores the scroll position and
 * read state, reports finished articles and relays text-to-speech progress to the view. pageInfo
 * and state are shared by most methods and stay null until a page is shown, so the public methods
 * check them first. loadPage or displayPage sets the page; startListening may run before or after,
 * because the load event subject replays the page.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.subjects.SingleSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import javax.inject.Inject;

import tech.almevio.domain.instantweb.InstantWebState;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.texttospeech.TextToSpeechManager;
import tech.almevio.interactor.texttospeech.TextToSpeechProgressListener;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.util.TextUtils;

class InstantWebPresenter extends BasePresenter<InstantWebFragment> implements TextToSpeechProgressListener {

    private final ParserRepository parserRepository;
    private final SettingsRepository settingsRepository;
    private final InstantWebRepository instantWebRepository;
    private final InstantWebAnalytics analytics;
    private final TextToSpeechManager ttsManager;
    private final LeakWatcher leakWatcher;
    private Disposable pageSubscription;
    /**
     * A SingleSubject delivers only its first value and replays it to later subscribers, so the
     * text-to-speech manager gets the first page shown whether it subscribes before or after
     * showPage.
     */
    private SingleSubject<InstantWebPageInfo> loadEventSubject = SingleSubject.create();
    /**
     * Null until showPage runs.
     */
    private InstantWebPageInfo pageInfo;
    /**
     * Set by loadPage and by the state change subscription; setScrollable changes it in place.
     */
    private InstantWebState state;

    @Inject
    InstantWebPresenter(SchedulersProvider schedulersProvider, ParserRepository parserRepository,
                        SettingsRepository settingsRepository, InstantWebRepository instantWebRepository,
                        InstantWebAnalytics analytics, TextToSpeechManager ttsManager, LeakWatcher leakWatcher) {
        super(schedulersProvider);
        this.parserRepository = parserRepository;
        this.settingsRepository = settingsRepository;
        this.instantWebRepository = instantWebRepository;
        this.analytics = analytics;
        this.leakWatcher = leakWatcher;
        this.ttsManager = ttsManager;
    }

    /**
     * Wraps one Glide request in an Observable: the bitmap is center-cropped to a thumbnailSize
     * square without disk caching, emitted once and completed, and a failure becomes an error
     * unless the subscriber has gone. The view's context is read at subscription, so a view must
     * be attached then.
     */
    private Observable<Bitmap> loadImageBitmap(String url, final int thumbnailSize) {
        return Observable.create(emitter -> {
            Context context = getView().getContext();
            Glide.with(context).load(url)
                    .asBitmap()
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onResourceReady(final Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            emitter.onNext(resource);
                            emitter.onComplete();
                            // Returning false lets Glide continue with its usual handling after
                            // this callback.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                            return false;
                        }
                    })
                    .into(thumbnailSize, thumbnailSize);
        });
    }

    private Observable<Boolean> updateReadState(InstantWebPageInfo pageInfo, int lastScrollPosition) {
        // Looks up the stored state for the page, then writes the given position as its read
        // state.
        return instantWebRepository.getInstantWebState(pageInfo)
                .flatMap((Function<InstantWebState, ObservableSource<? extends Boolean>>) state ->
                        instantWebRepository.updateInstantWebReadState(state, lastScrollPosition));
    }

    private Observable<Pair<InstantWebPageInfo, InstantWebState>> loadLocalPageWithState(String pageUrl) {
        // Observable.just emits once, so zip yields at most one pair per loaded page, pairing it
        // with the first state emitted for it.
        return parserRepository.loadLocalPage(pageUrl)
                .flatMap((Function<InstantWebPageInfo, ObservableSource<? extends Pair<InstantWebPageInfo, InstantWebState>>>) pageInfo -> Observable.zip(
                        Observable.just(pageInfo),
                        instantWebRepository.getInstantWebState(pageInfo), Pair::new));
    }

    private String saveFavicon(Bitmap bitmap) {
        if (pageInfo != null) {
            // Saves synchronously under the page URL; the bitmap is handed to the leak watcher
            // only after it has been written.
            String path = ImageUtils.saveInstantWebFaviconSync(bitmap, pageInfo.getUrl());
            leakWatcher.watch(bitmap);
            return path;
        }
        return null;
    }

    private void showPage(InstantWebPageInfo page) {
        // Drops the subscription of any earlier page before subscribing for the new one.
        com.app.core.rx.DisposableUtils.dispose(pageSubscription);
        loadEventSubject.onSuccess(page);
        // Must be set before the subscription below, which reads the id from this field.
        this.pageInfo = page;
        pageSubscription = subscribeRealm(instantWebRepository.subscribeToInstantWebStateChanges(pageInfo.getId()), state -> {
            this.state = state;
        }, new LogErrorConsumer());
        if (settingsRepository.isTTSEnabled()) {
            getView().showProgressButton();
        } else {
            getView().hideProgressButton();
        }
        // Passes the state held now: loadPage stores the loaded state before calling here, while
        // displayPage keeps whatever state was already held.
        getView().showPage(page, state, settingsRepository.getFontScalePercent());
    }

    private String findFirstImageUrl() {
        if (pageInfo != null) {
            // Items are checked in order; within each, the image data URL wins over the plain
            // image URL, and the first non-empty one is returned.
            for (BodyItem item : pageInfo.getBodyItems()) {
                if (item.getImageData() != null && !TextUtils.isEmpty(item.getImageData().getImageUrl())) {
                    return item.getImageData().getImageUrl();
                } else if (!TextUtils.isEmpty(item.getImageUrl())) {
                    return item.getImageUrl();
                }
            }
        }
        return null;
    }

    void startListening() {
        ttsManager.setProgressListener(this);
        ttsManager.subscribeToInstantWebLoadEvent(loadEventSubject);
        if (pageInfo != null) {
            // Covers a page shown before listening began; the subject ignores it if it already
            // fired.
            loadEventSubject.onSuccess(pageInfo);
        }
    }

    void onScrolled(int lastScrolledPosition, int bodyItemsShown) {
        if (pageInfo != null) {
            int itemsSize = pageInfo.getBodyItems().size();
            // Runs on every scroll report, so the finish event can be logged more than once per
            // page.
            subscribeRealm(instantWebRepository.updateLastScrolledPosition(pageInfo.getId(), lastScrolledPosition), new StubConsumer<>(), new LogErrorConsumer());
            analytics.trackArticleFinished(pageInfo.getUrl(), bodyItemsShown, itemsSize);
        }
    }

    void updateFavicon(Bitmap placeholderFavicon) {
        // Without a view there is no thumbnail size or context for the image load.
        if (getView() == null) {
            return;
        }
        if (pageInfo != null) {
            String firstImageUrl = findFirstImageUrl();
            int thumbnailSize = getView().getThumbnailSize();
            // With no image URL, the placeholder is saved instead, if one was given.
            if (TextUtils.isEmpty(firstImageUrl)) {
                if (placeholderFavicon != null) {
                    subscribeIO(OptionalObservable.fromCallable(() -> saveFavicon(placeholderFavicon)),
                            new StubConsumer<>(), new LogErrorConsumer());
                }
                return;
            }
            subscribeIO(loadImageBitmap(firstImageUrl, thumbnailSize),
                    bitmap -> {
                        // A missing or recycled bitmap falls back to the placeholder, as does a
                        // load error, which is also logged.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            saveFavicon(bitmap);
                        } else if (placeholderFavicon != null) {
                            saveFavicon(placeholderFavicon);
                        }
                    }, error -> {
                        if (placeholderFavicon != null) {
                            saveFavicon(placeholderFavicon);
                        }
                        timber.log.Timber.e(error);
                    });
        }
    }

    void loadPage(String pageUrl) {
        subscribeRealm(loadLocalPageWithState(pageUrl), pair -> {
            // Stored before showPage, which passes the state to the view.
            this.state = pair.second;
            showPage(pair.first);
            getView().notifyLoadingSuccess();
        }, error -> {
            getView().notifyLocalLoadingError();
        });
    }

    void displayPage(InstantWebPageInfo pageInfo) {
        showPage(pageInfo);
    }

    void setScrollable(boolean isScrollable) {
        // Skips the write when no state is held or the value is unchanged.
        if (state == null || state.isScrollable() == isScrollable) {
            return;
        }
        state.setScrollable(isScrollable);
    }

    void startPlayback() {
        // Only switches the view's progress to playing; the text-to-speech manager is not called
        // here.
        setPlay();
    }

    void detachSubscriptions() {
        com.app.core.rx.DisposableUtils.dispose(pageSubscription);
        // Ends the page state subscription, then calls unsubscribeAll on the base presenter.
        unsubscribeAll();
    }

    void togglePlayPause() {
        if (pageInfo == null) {
            return;
        }
        // Decides by the manager's playing flag, so the page is passed only when starting
        // playback.
        if (!ttsManager.isTtsPlaying()) {
            ttsManager.userActionPlay(pageInfo);
        } else {
            ttsManager.userActionPause();
        }
    }

    void showHelpArrow() {
        //check if should show help arrow
        if (!getView().isHelpingArrowShowing() && settingsRepository.shouldDemonstrateArrow()) {
            getView().showHelpingArrow();
        }
        //update read state
        if (pageInfo != null) {
            // The read state gets this fixed position value, not the current scroll position.
            subscribeRealm(updateReadState(pageInfo, 114), new StubConsumer<>(), new LogErrorConsumer());
        }
    }

    InstantWebPageInfo getPageInfo() {
        return pageInfo;
    }

    InstantWebState getState() {
        return state;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the page state subscription after the base presenter's own cleanup.
        com.app.core.rx.DisposableUtils.dispose(pageSubscription);
    }

    @Override
    public void onLoad(boolean restored) {
        super.onLoad(restored);
        // With text-to-speech off, the progress button is hidden on load; showPage sets it again
        // for each page.
        if (!settingsRepository.isTTSEnabled()) {
            getView().hideProgressButton();
        }
    }

    @Override
    public void onProgressChange(int newProgress) {
        // Each text-to-speech callback checks for a view before updating it.
        if (getView() != null) {
            getView().updateProgress(newProgress);
        }
    }

    @Override
    public void setPause() {
        if (getView() != null) {
            getView().pauseProgress();
        }
    }

    @Override
    public void setPlay() {
        if (getView() != null) {
            getView().playProgress();
        }
    }

    @Override
    public void voiceSynthezationError() {
        if (getView() != null) {
            getView().showTextToSpeechError();
            // After a synthesis error, the progress button is hidden as well as the error being
            // shown.
            getView().hideProgressButton();
        }
    }
}
