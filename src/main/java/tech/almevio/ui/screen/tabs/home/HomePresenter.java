/*
 * Drives the home tab. On each load it pairs the favourite and popular link lists from the
 * repositories and tells the fragment which links to show. It turns link taps, typed queries and
 * voice results into a new saved tab that the fragment then opens. Every query path ends in
 * processQuery, which calls openNewTab; the tab is saved through historyRepository, and the browse
 * screen opens only after the save emits. It also saves and applies the wallpaper. Three
 * Disposable fields hold the subscriptions that are ended explicitly; the others go through the
 * inherited subscribe helpers.
 */
package tech.almevio.ui.screen.tabs.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.app.core.rx.DisposableUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import tech.almevio.domain.browser.WallpaperItem;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.search.SearchRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.common.navigation.HomeNavigator;
import tech.almevio.ui.screen.common.omnibox.base.PageLoadableView;
import tech.almevio.ui.screen.common.omnibox.base.WebQueryHandlerView;
import tech.almevio.ui.screen.common.omnibox.base.tips.mvp.TipsPresenter;
import tech.almevio.ui.screen.tabs.home.adapter.LinkInfo;
import tech.almevio.ui.util.TextUtils;

class HomePresenter extends TipsPresenter<HomeFragment>
        implements PageLoadableView, WebQueryHandlerView {

    private final HomeNavigator navigator;
    private final SettingsRepository settingsRepository;
    /**
     * Tap stream from the fragment's links. subscribeLinkClicks sets it, and it is disposed in
     * loadLinks whenever new link lists arrive, and in onDestroy.
     */
    private Disposable linkClickSubscription;
    /**
     * Zipped link-list subscription; each call to loadLinks reassigns it.
     */
    private Disposable linksSubscription;
    /**
     * Voice recognition subscription; processQuery disposes it once a query has been handled.
     */
    private Disposable speechSubscription;

    @Inject
    HomePresenter(HomeNavigator navigator, SearchRepository searchRepository,
                         HistoryRepository historyRepository, BrowserRepository browserRepository,
                         SettingsRepository settingsRepository,
                         SchedulersProvider schedulersProvider) {
        super(searchRepository, historyRepository, browserRepository, schedulersProvider);
        this.navigator = navigator;
        this.settingsRepository = settingsRepository;
    }

    /**
     * Picks what the favourite section shows and with what delay. On first launch the omnibox is
     * not shown here. On later launches it is shown and the delay stays 0, so the links appear at
     * once.
     */
    private void publishTips(List<LinkInfo> favouriteLinks) {
        long openingDelay = 0;
        if (settingsRepository.isFirstLaunch()) {
            // On the first launch the links are shown with a delay
            openingDelay = 1800;
            // Clearing the stored flag here makes later calls take the else branch, which shows
            // the omnibox without a delay.
            settingsRepository.saveFirstLaunchState(false);
        } else {
            getView().showOmnibox(true);
        }

        // Threshold example: 4 favourites are shown as they are, with true; 3 fall back to
        // browserRepository.predefinedLinks() with false.
        if (favouriteLinks.size() >= 4) {
            getView().showFavouriteLinks(favouriteLinks, true, openingDelay);
        } else {
            getView().showFavouriteLinks(browserRepository.predefinedLinks(), false, openingDelay);
        }
    }

    /**
     * Used for voice results: the recognized text is placed in the omnibox so it is visible, then
     * handled the same way as a typed query.
     */
    private void setQueryAndProcess(String query) {
        getView().setOmniboxText(query);
        processQuery(query);
    }

    /**
     * Required by PageLoadableView; this presenter loads no page, so there is nothing to reload.
     */
    @Override
    public void reloadPage() {
        // Do nothing
    }

    /**
     * Required by PageLoadableView; there is no loading here to cancel.
     */
    @Override
    public void cancelLoading() {
        // Do nothing
    }

    /**
     * Builds TabData from the current time, the false flag and the query, starts saving it, and
     * returns its tab id at once, before the save completes. The browse screen opens only in the
     * success callback, so a failed save is only logged and no screen opens.
     */
    public long openNewTab(String query) {
        TabData providedTabData = new TabData(System.currentTimeMillis(), false, query);
        subscribeRealm(historyRepository.updateLastOpenedTimeAndSaveTab(providedTabData),
                saved -> getView().openBrowseScreen(providedTabData.getTabId()),
                new LogErrorConsumer());

        return providedTabData.getTabId();
    }

    /**
     * Popular links use the same threshold as favourites, but below it the section is cleared
     * rather than replaced: 3 popular links show nothing, while 4 are shown.
     */
    private void updateLinks(List<LinkInfo> popularLinks) {
        if (popularLinks.size() < 4) {
            getView().clearPopularLinks();
            return;
        }

        getView().showPopularLinks(popularLinks);
    }

    /**
     * Called from onLoad, so every load queries both lists again. Observable.zip emits only when
     * both sources have produced a value, pairing their n-th emissions. If either source never
     * emits, neither section is updated.
     */
    void loadLinks() {
        getView().registerActivityResultProxy(navigator);

        linksSubscription = subscribeRealm(
                Observable.zip(browserRepository.favouriteLinks(), historyRepository.popularLinks(),
                        android.support.v4.util.Pair::create),
                wrapper -> {
                    publishTips(wrapper.first);
                    updateLinks(wrapper.second);
                    // Each new pair of lists drops the current link-click subscription, so
                    // subscribeLinkClicks must run again for taps on the newly shown links to open
                    // tabs.
                    DisposableUtils.dispose(linkClickSubscription);
                }, new LogErrorConsumer());
    }

    void saveWallpaper(Drawable wallpaper) {
        // The file name comes from the clock: a clock value of 1500 gives wallpaper_1500.png, so
        // each save gets a new name unless two saves fall in the same millisecond.
        String path = String.format("wallpaper_%s.png", System.currentTimeMillis());
        // Converting the drawable inside fromCallable defers the work until subscribeIO
        // subscribes. The emitted WallpaperItem is dropped by StubConsumer, and failures go to
        // LogErrorConsumer.
        subscribeIO(Observable.fromCallable((Callable<Bitmap>) () -> ImageUtils.bitmapFromDrawable(wallpaper))
                        .flatMap((Function<Bitmap, ObservableSource<WallpaperItem>>) bitmap -> browserRepository.saveWallpaper(path, bitmap,
                                io.reactivex.subjects.PublishSubject.create())),
                new StubConsumer<>(), new LogErrorConsumer());
    }

    /**
     * Maps each tapped LinkInfo to its URL and opens that URL in a new tab; the tab id that
     * openNewTab returns is discarded.
     */
    public void subscribeLinkClicks() {
        linkClickSubscription = getView().observeLinks()
                .map(LinkInfo::getUrl)
                .subscribe(this::openNewTab, new LogErrorConsumer());
    }

    void subscribeWallpaper() {
        // switchIfEmpty supplies a blank WallpaperItem when no wallpaper is selected, so the view
        // always gets a value. An empty path selects the default background; otherwise the stored
        // image path is applied.
        subscribe(browserRepository.selectedWallpaper().switchIfEmpty(Observable.just(new WallpaperItem())), wallpaper -> {
            if (TextUtils.isEmpty(wallpaper.getPath())) {
                getView().setWallpaperBackground();
            } else {
                getView().setBackgroundImage(wallpaper.getPath());
            }
        }, new LogErrorConsumer());
    }

    /**
     * The recognized text flows into setQueryAndProcess. The handle is kept so that processQuery
     * can end the subscription after one query.
     */
    void startVoiceSearch() {
        speechSubscription = subscribe(navigator.startSpeechRecognition(),
                this::setQueryAndProcess, new LogErrorConsumer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DisposableUtils.disposeAll(linkClickSubscription, linksSubscription);
    }

    @Override
    public void onLoad(boolean isFirstEntering) {
        // Runs the inherited load first, then reloads both link lists on every entry, not only the
        // first.
        super.onLoad(isFirstEntering);
        loadLinks();
    }

    @Override
    public void processQuery(String query) {
        getView().dismissKeyboard();
        getView().hideOmniboxTips();
        openNewTab(query);
        // The field is null when voice search was never started. After a voice query the disposed
        // handle stays in the field, and calling dispose on a disposed RxJava Disposable again has
        // no further effect.
        if (speechSubscription != null) {
            speechSubscription.dispose();
        }
    }

    @Override
    public void processQueryFromEnterKey(String query) {
        // The typed text first goes through the inherited getQueryFromCurrentTipItems, and
        // whatever that returns is processed like any other query.
        processQuery(getQueryFromCurrentTipItems(query));
    }
}
