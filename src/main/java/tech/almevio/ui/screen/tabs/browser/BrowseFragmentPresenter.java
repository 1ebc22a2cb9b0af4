/*
 * Drives the browser screen. On load it opens either a saved download or a stored tab, keeps the
 * view's share icon and ad-block switch in step with settings, and tracks which tab is current or
 * hidden. Instant-web reading follows a three-value mode that back navigation, tab hiding, tab
 * closing and new pages move between. Related pages are fetched in pages for the carousel.
 * Carousel positions are saved under increasing ids, and numbering starts only once the stored
 * maximum id has arrived.
 */
package tech.almevio.ui.screen.tabs.browser;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import tech.almevio.app.log.Trace;
import tech.almevio.domain.browser.WebPageSecurityStatus;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.domain.instantweb.InstantWebCarouselState;
import tech.almevio.domain.instantweb.InstantWebState;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.domain.tabs.TabHistoryItem;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.search.SearchRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.sharing.SharingDelegate;
import tech.almevio.navigation.MarlinNavigationRouter;
import tech.almevio.navigation.MarlinNavigationRouterDelegate;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.screen.common.omnibox.base.tips.BaseOmniboxTipItem;
import tech.almevio.ui.screen.common.omnibox.base.tips.mvp.TipsPresenter;
import tech.almevio.ui.screen.tabs.browser.webview.WebViewWorkDataRetriever;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;
import tech.almevio.webview.tab.MarlinTab;

/**
 * Acts both as the router's navigation delegate, receiving instant-web open, close and processing
 * callbacks for a MarlinTab, and as the source of the search URL and page-existence checks for web
 * views.
 */
class BrowseFragmentPresenter extends TipsPresenter<BrowseFragment> implements MarlinNavigationRouterDelegate, WebViewWorkDataRetriever {

    private final ParserRepository parserRepository;
    private final SettingsRepository settingsRepository;
    private final SharingDelegate sharingDelegate;
    private final DownloadRepository downloadRepository;
    private final InstantWebRepository instantWebRepository;
    private final BrowserAnalytics tabTracker;
    private final LeakWatcher leakWatcher;
    /**
     * Holds the latest related-pages request so that disposePageSubscription can cancel it.
     */
    private Disposable pageSubscription;
    private String currentUrl;
    private TabData currentTab;
    /**
     * Starts DISABLED. showInstantWebPage and openInstantWeb set SHOWN, and onTabHidden sets
     * HIDDEN. prepareNewPage, showLocalPage, onTabClosed and disposePageSubscription reset it to
     * DISABLED.
     */
    private InstantWebMode instantWebMode = InstantWebMode.DISABLED;
    /**
     * -1 means the stored maximum carousel id has not arrived yet; saveCarouselState refuses to
     * save while it holds this value.
     */
    private long maxCarouselStateId = -1;

    private final MarlinNavigationRouter navigationRouter;

    private SchedulersProvider schedulersProvider;

    private String startUrl;
    private boolean isSavedPage;

    private enum  InstantWebMode {
        SHOWN,
        HIDDEN,
        DISABLED
    }

    /**
     * Parks currentTab while its tab is hidden so that onTabShown can put it back; only one tab is
     * parked at a time.
     */
    private TabData hiddenTab;

    /**
     * Only one delayed read-state update is kept; starting a new one disposes the old one.
     */
    private Disposable instantWebSubscription;

    private Disposable downloadSubscription;
    private Disposable sharingSubscription;
    private Disposable adBlockSubscription;
    private Disposable tabBitmapSubscription;
    /**
     * Used by onLoad only when the screen is not opening a saved page.
     */
    private final long startTabId;

    @Inject
    BrowseFragmentPresenter(ParserRepository parserRepository,
                            SearchRepository searchRepository,
                            HistoryRepository historyRepository,
                            BrowserRepository browserRepository,
                            SettingsRepository settingsRepository,
                            SharingDelegate sharingDelegate,
                            SchedulersProvider schedulersProvider,
                            DownloadRepository downloadRepository,
                            InstantWebRepository instantWebRepository,
                            BrowserAnalytics tabTracker,
                            LeakWatcher leakWatcher,
                            MarlinNavigationRouter navigationRouter,
                            long startTabId,
                            String startUrl,
                            @Named("isSavedPage") boolean isSavedPage) {
        super(searchRepository, historyRepository, browserRepository, schedulersProvider);
        this.parserRepository = parserRepository;
        this.settingsRepository = settingsRepository;
        this.sharingDelegate = sharingDelegate;
        this.downloadRepository = downloadRepository;
        this.instantWebRepository = instantWebRepository;
        this.tabTracker = tabTracker;
        this.leakWatcher = leakWatcher;
        this.navigationRouter = navigationRouter;
        // Registers this presenter as the router's delegate; onDestroy later releases the router.
        navigationRouter.setNavigationDelegate(this);
        this.schedulersProvider = schedulersProvider;
        this.startTabId = startTabId;
        this.startUrl = startUrl;
        this.isSavedPage = isSavedPage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        navigationRouter.onDestroy();
    }

    @Override
    public void onLoad(boolean isRestored) {
        super.onLoad(isRestored);
        // Favicon saving and tab saving for bitmap emissions start before any tab is loaded.
        tabBitmapSubscription = observeTabBitmaps();
        // Disposing first keeps a repeated onLoad from leaving two download listeners alive.
        com.app.core.rx.DisposableUtils.dispose(downloadSubscription);

        downloadSubscription = subscribeIO(
                downloadRepository.observeDownload(),

                this::onDownloadStateChanged,

                this::onDownloadError
        );

        // Once the stored maximum arrives, saveCarouselState can number new states from it.
        subscribeRealm(instantWebRepository.getMaxCarouselStateId(),
                stateId -> maxCarouselStateId = stateId,
                new LogErrorConsumer());

        // A saved page is opened from startUrl, which must be non-null. Otherwise the tab with
        // startTabId is read from history.
        if (isSavedPage) {
            if (startUrl == null) {
                throw new IllegalStateException("BrowseFragmentPresenter.onLoad savedPagePath when startUrl == null!");
            }

            loadDownloadedPage(startUrl);
        } else {
            loadTab(startTabId);
        }
        sharingSubscription = subscribe(
                settingsRepository.observeLastSharingChosenComponent(),

                pair -> getView().updateSharePageIcon(pair.first, pair.second),

                new LogErrorConsumer()
        );

        // Besides the observed stream, the currently stored values are pushed directly so the icon
        // is set without waiting for an emission.
        String lastChosenCompPkgName = settingsRepository.getLastSharingChosenComponentPackage();
        String lastChosenCompName = settingsRepository.getLastSharingChosenComponentName();
        getView().updateSharePageIcon(lastChosenCompPkgName, lastChosenCompName);

        adBlockSubscription = subscribe(
                settingsRepository.observeAdBlockingEnabled(),

                enabled -> getView().setAdblockEnabled(enabled),

                new LogErrorConsumer()
        );

        // Same pattern as the share icon: a direct read alongside the observer.
        getView().setAdblockEnabled(settingsRepository.isAdBlockingEnabled());

        // Shows the omnibox menu demo while the settings flag is still set; hideContextMenuHint
        // clears that flag.
        if (settingsRepository.shouldDemonstrateContextMenu()) {
            getView().demonstrateOmniboxMenu();
        }
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Only these four subscriptions are disposed here, and each is then handed to the leak
        // watcher.
        com.app.core.rx.DisposableUtils.disposeAll(downloadSubscription, sharingSubscription, adBlockSubscription, tabBitmapSubscription);

        leakWatcher.watchObjects(downloadSubscription, sharingSubscription, adBlockSubscription, tabBitmapSubscription);
    }

    public BrowserAnalytics getTabTracker() {
        return tabTracker;
    }

    /**
     * Requests page number currentPage, ten items per page, for currentUrl. It flattens the list,
     * sorts it by date descending (dates 100, 300, 200 come out as 300, 200, 100) and hands it to
     * the view to append. A null or empty currentUrl does nothing.
     */
    private void loadRelatedPages(int currentPage) {
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }

        pageSubscription = subscribeOnceIO(
                parserRepository.loadPages(currentUrl, currentPage, 10).toObservable()
                        .flatMap((Function<Iterable<InstantWebPageInfo>, Observable<InstantWebPageInfo>>) Observable::fromIterable)
                        .sorted((page1, page2) -> Long.compare(page2.getDateInMs(), page1.getDateInMs()))
                        .toList(),

                pages -> getView().addPagesToInstantWeb(pages),

                error -> logError(error)
        );
    }

    /**
     * Carousel ids are stored comma-joined. splitIds turns them back into a list, and the view
     * gets the matching local pages plus the saved selected position. A state without an id string
     * restores nothing.
     */
    private void restoreCarousel(InstantWebCarouselState state) {
        if (state.getDocumentIdsString() != null) {
            List<String> ids = splitIds(state.getDocumentIdsString());
            subscribeRealm(parserRepository.loadMultipleLocalPagesByDocIds(ids),
                    pages -> getView().setInstantWebPages(pages,
                            state.getSelectedPosition()), new LogErrorConsumer());
        }
    }

    @Override
    public Single<Boolean> prepareOpenIW(MarlinTab tab, String url) {
        // After the existence check, the tab's current page entry is flagged with the result and
        // its URL is replaced. A tab with no current page entry is left alone, but the Boolean is
        // still returned.
        return ensurePageExists(url).doOnSuccess(isPageExists -> {
            TabData tabData = getView().getTabCompoundData(tab).getTabData();
            if (tabData.getCurrentPageInfo() != null) {
                tabData.getCurrentPageInfo().setInstantWeb(isPageExists);
                tabData.getCurrentPageInfo().setUrl(url);
            }
        });
    }

    @Override
    public String retrieveSearchUrl() {
        return settingsRepository.getSearchUrl();
    }

    @Override
    public void shouldCloseIW(MarlinTab tab, String url) {
        // Mirrors shouldOpenIW with the flag cleared; both skip tabs that have no current page
        // entry.
        TabData tabData = getView().getTabCompoundData(tab).getTabData();
        if (tabData.getCurrentPageInfo() != null) {
            tabData.getCurrentPageInfo().setInstantWeb(false);
            tabData.getCurrentPageInfo().setUrl(url);
        }
    }

    @Override
    public void shouldOpenIW(MarlinTab tab, String url) {
        TabData tabData = getView().getTabCompoundData(tab).getTabData();
        if (tabData.getCurrentPageInfo() != null) {
            tabData.getCurrentPageInfo().setInstantWeb(true);
            tabData.getCurrentPageInfo().setUrl(url);
        }
    }

    @Override
    public void shouldProcessTab(MarlinTab tab, String url) {
        // The tab's state is saved before the view is told about the new URL.
        saveTabState(tab);
        getView().onPageUrlChanged(tab, url, true);
    }

    private void updateInstantWebState(InstantWebPageInfo instantWebPageInfo, boolean isRead) {
        // The update waits ten seconds before touching storage. Disposing here therefore cancels
        // the previous page's pending update when another page opens within that window.
        com.app.core.rx.DisposableUtils.dispose(instantWebSubscription);
        instantWebSubscription = subscribeRealm(buildReadStateUpdate(instantWebPageInfo, isRead),

                new StubConsumer<>(),

                new LogErrorConsumer());
    }

    private void onDownloadStateChanged(DownloadItem downloadPageData) {
        // A null item, which onDownloadError also passes, reports failure.
        if (downloadPageData == null) {
            getView().showDownloadPageResult(false);
            return;
        }

        // Success is shown only for item state 1 with a type other than 12; any other non-null
        // item shows nothing.
        if (downloadPageData.getItemState() == 1 &&
                downloadPageData.getItemType() != 12) {
            getView().showDownloadPageResult(true);
        }
    }

    private void onDownloadError(Throwable throwable) {
        onDownloadStateChanged(null);
        Exceptions.throwIfDebug(throwable);
    }

    private Observable<Pair<TabData, DownloadItem>> createDownloadTabObservable(DownloadItem downloadPageData) {
        // Builds a fresh TabData whose id is the current time in milliseconds and pairs it with
        // the item. As a side effect it starts a separate save of that tab with its last-opened
        // time updated.
        return Observable.just(Pair.create(new TabData(System.currentTimeMillis(), false,
                downloadPageData.getFileUrl()), downloadPageData))
                .doOnNext((Consumer<Pair<TabData, DownloadItem>>) tabDataDownloadItemPair -> subscribeRealm(historyRepository.updateLastOpenedTimeAndSaveTab(tabDataDownloadItemPair.first),
                        new StubConsumer<>(), new LogErrorConsumer()));
    }

    private void loadDownloadedPage(String savedPagePath) {
        // Looks up the download by path and wraps it in a new tab. Item type 14 is loaded by its
        // clean URL; any other type is opened as a saved page.
        subscribeRealm(downloadRepository.getDownloadedPageByUrl(savedPagePath)
                .flatMap((Function<DownloadItem, Observable<Pair<TabData, DownloadItem>>>) downloadItem -> createDownloadTabObservable(downloadItem)), pair -> {
            currentTab = pair.first;
            // Clearing hiddenTab stops onTabShown from later restoring a tab that the new one
            // replaced.
            hiddenTab = null;
            DownloadItem downloadItem = pair.second;
            if (downloadItem.getItemType() == 14) {
                getView().loadUrl(downloadItem.getCleanUrl());
            } else {
                getView().openSavedPage(currentTab, downloadItem);
            }
        }, new LogErrorConsumer());
    }

    private void loadTab(long tabId) {
        // The doOnNext updater stamps and saves the last-opened time before the view receives the
        // tab.
        subscribeRealm(historyRepository.findTabById(tabId)
                .doOnNext((Consumer<TabData>) TabLastOpenedUpdater.create(historyRepository)), tabData -> {
                    currentTab = tabData;
                    hiddenTab = null;
                    // A tab with saved history is restored in full. Otherwise it opens at its
                    // current page's web URL, or with no URL if it has no current page.
                    if (currentTab.getTabHistory() != null) {
                        getView().restoreTabFromData(tabData);
                    } else {
                        TabHistoryItem item = tabData.getCurrentPageInfo();
                        if (item != null) {
                            getView().openTab(tabData, item.getWebUrl());
                        } else {
                            getView().openTab(tabData, null);
                        }
                    }
                },
                new LogErrorConsumer());
    }

    private void logError(Throwable throwable) {
        timber.log.Timber.e(throwable);
    }

    private void showInstantWebPanel() {
        getView().reloadCurrentPage();
        getView().showInstantWebIndicators();
    }

    void shareWithLastComponent(String title, String url) {
        String lastChosenCompPkgName = settingsRepository.getLastSharingChosenComponentPackage();
        String lastChosenCompName = settingsRepository.getLastSharingChosenComponentName();
        sharingDelegate.shareUrl(title, url, lastChosenCompPkgName, lastChosenCompName);
    }

    private void hideLoadingIndicator() {
        getView().reloadCurrentPage();
    }

    /**
     * Cleans the URL and checks local storage; only when the page is missing does it ask the
     * parser to fetch it. The chain subscribes on the realm scheduler, and any error yields false
     * instead of failing.
     */
    private Single<Boolean> ensurePageExists(String url) {
        url = UrlUtils.cleanUrl(url);
        // url is reassigned above, so the lambda needs this separate effectively final copy.
        String finalUrl = url;
        return parserRepository.isLocalPageExistsByUrl(url).flatMap(isPageExists -> {
            if (isPageExists) {
                return Single.just(true);
            } else {
                return parserRepository.loadPageIfNotExist(finalUrl);
            }
        }).subscribeOn(schedulersProvider.getRealmThreadScheduler()).onErrorReturnItem(false);
    }

    private void saveTab(TabData tabData) {
        if (tabData != null) {
            // Subscribed directly on the realm scheduler, and the returned Disposable is not kept;
            // a null tab is ignored.
            historyRepository.saveTab(tabData)
                    .subscribeOn(schedulersProvider.getRealmThreadScheduler())
                    .observeOn(schedulersProvider.getRealmThreadScheduler())
                    .subscribe(new StubConsumer(),
                            new LogErrorConsumer());
        }
    }

    void saveInstantWebPage(InstantWebPageInfo pageInfo) {
        // A null page is ignored. Otherwise the page is saved by id, clean URL and title and
        // logged with true, whereas savePage logs false.
        if (pageInfo == null) {
            return;
        }
        downloadRepository.saveInstantWebPage(pageInfo.getId(), pageInfo.getCleanUrl(), pageInfo.getTitle());
        tabTracker.logWebPageSaved(pageInfo.getUrl(), true);
    }

    void saveTabData(TabData tabData) {
        saveTab(tabData);
    }

    void savePage(MarlinTab tab) {
        downloadRepository.savePage(tab);
        // Logging is skipped for tabs without a URL, but the save request is made regardless.
        if (tab.getCurrentUrl() != null) {
            tabTracker.logWebPageSaved(tab.getCurrentUrl(), false);
        }
    }

    boolean canKeepPasswords() {
        return settingsRepository.isKeepPasswordsEnabled();
    }

    String saveCarouselState(List<InstantWebPageInfo> pages, int selectedPos, long tabId) {
        // Returns null until the stored maximum id has loaded. Otherwise the id is
        // pre-incremented: with a maximum of 5, the new state gets 6 and "6" is returned.
        if (maxCarouselStateId == -1) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (InstantWebPageInfo page : pages) {
            ids.add(page.getId());
        }
        InstantWebCarouselState state = new InstantWebCarouselState();
        state.setStateId(++maxCarouselStateId);
        state.setTabId(tabId);
        state.setSelectedPosition(selectedPos);
        state.setDocumentIdsString(joinIds(ids));
        // The save runs asynchronously, and the id is returned without waiting for it.
        subscribeRealm(instantWebRepository.saveOrUpdateIWCarouselState(state),
                new StubConsumer<>(),
                new LogErrorConsumer());
        return String.valueOf(state.getStateId());
    }

    void showHelpingArrowIfNeeded() {
        if (!getView().isHelpingArrowShowing() && settingsRepository.shouldDemonstrateArrow()) {
            getView().showHelpingArrow();
        }
    }

    void disposePageSubscription() {
        com.app.core.rx.DisposableUtils.dispose(pageSubscription);
        // Cancelling the related-pages request also switches instant-web mode off.
        instantWebMode = InstantWebMode.DISABLED;
    }

    void checkContextMenuHint() {
        hideContextMenuHint();
    }

    /**
     * One-shot: the first call while the flag is set clears it and hides the omnibox, and later
     * calls do nothing.
     */
    void hideContextMenuHint() {
        if (settingsRepository.shouldDemonstrateContextMenu()) {
            settingsRepository.saveDemonstrateContextMenuState(false);
            getView().hideOmniboxWithAnimation();
        }
    }

    void handleBackNavigation() {
        // In SHOWN mode it ends and logs the session, persists instant web as off and reloads the
        // page. In HIDDEN mode it persists instant web as on and reloads with indicators. In
        // DISABLED mode nothing happens.
        if (instantWebMode == InstantWebMode.SHOWN) {

            // An empty string replaces a missing URL so the log calls never receive null.
            String safeUrl = TextUtils.defaultIfEmpty(currentUrl, "");
            tabTracker.logInstantWebSessionEnded(safeUrl);
            tabTracker.logInstantWebDisabledByUser(safeUrl);
            settingsRepository.saveInstantWebState(false);
            hideLoadingIndicator();
        } else if (instantWebMode == InstantWebMode.HIDDEN) {

            settingsRepository.saveInstantWebState(true);
            showInstantWebPanel();
        }
    }

    void showInstantWebPage() {
        // Controls are switched on only when coming from a non-shown mode.
        if (instantWebMode == InstantWebMode.DISABLED || instantWebMode == InstantWebMode.HIDDEN) {

            getView().showInstantWebControls(true);
        }

        // Page 0 starts the related list; openInstantWebAt asks for later pages.
        loadRelatedPages(0);
        instantWebMode = InstantWebMode.SHOWN;

        if (!TextUtils.isEmpty(currentUrl)) {
            updateFavouriteAndDownloadState(currentUrl);
            tabTracker.logInstantWebArticleOpened(currentUrl);
        }

        tabTracker.markSessionStart();
        updateSecurityStatus(WebPageSecurityStatus.INSTANT_WEB);
        getView().updateUrl(TextUtils.defaultIfEmpty(currentUrl, ""));

        getView().updateProgress(100);
    }

    void updateSecurityStatus(WebPageSecurityStatus securityStatus) {
        getView().onSecurityStatusChanged(securityStatus);
        // Only security level 2 gets the secure bottom bar; every other level gets the default
        // one.
        if (securityStatus.getChromeSecurityLevel() == 2) {
            getView().applySecureBottomBar();
        } else {
            getView().applyDefaultBottomBar();
        }
    }

    void loadCarouselState(String stateId) {
        long id;
        try {
            // stateId comes from saveCarouselState, which can return null. Long.valueOf throws
            // NumberFormatException for null as well as for malformed text, so both cases end in
            // this catch.
            id = Long.valueOf(stateId);
        } catch (NumberFormatException e) {
            Exceptions.throwIfDebug(e);
            return;
        }
        subscribeRealm(
                instantWebRepository.getIWCarouselState(id),
                carouselState -> {
                    // A missing stored state is skipped.
                    if (carouselState != null) {
                        restoreCarousel(carouselState);
                    }
                },
                new LogErrorConsumer());
    }

    void closeTab(TabData tabData) {
        Trace.logEvent("BrowseFragmentPresenter#closeTabIfNeeded: start");
        Trace.logEvent("BrowseFragmentPresenter#closeTabIfNeeded: close current page and remove from realm");
        // The view's tab is destroyed first, without waiting for the storage result.
        getView().destroyTab(tabData.getTabId());

        Observable<Boolean> removeTabUseCase;
        Consumer<Boolean> removeTabConsumer;
        LogErrorConsumer errorConsumer;
        // With history kept, the record stays and only its status is set to false; otherwise the
        // tab is removed outright. Either way, currentTab is cleared only when the repository
        // reports true.
        if (settingsRepository.isKeepHistoryEnabled()) {
            removeTabUseCase = historyRepository.changeTabStatus(tabData.getTabId(), false);
            removeTabConsumer = (isRemoved) -> {
                if (isRemoved) {
                    currentTab = null;
                } else {
                    timber.log.Timber.e("TAB was not removed.");
                }
            };
            errorConsumer = new LogErrorConsumer();
        } else {
            removeTabUseCase = historyRepository.removeTab(tabData);
            removeTabConsumer = (isRemoved) -> {
                if (isRemoved) {
                    currentTab = null;
                } else {
                    timber.log.Timber.e("TAB was not removed.");
                }
            };
            errorConsumer = new LogErrorConsumer();
        }
        subscribeRealmWithoutFreezing(removeTabUseCase, removeTabConsumer, errorConsumer);
    }

    public void saveTabState(MarlinTab tab) {
        // Tabs without a tag are not saved. Otherwise the web view's saved state and the current
        // time are written into the tab record before it is saved.
        if (tab.getTag() != null) {
            TabData tabData = getView().getTabCompoundData(tab).getTabData();
            tabData.setTabHistory(tab.saveState());
            tabData.setLastOpenedTime(System.currentTimeMillis());
            saveTab(tabData);
        }
    }

    void onTabHidden(long tabId) {
        // The mode becomes HIDDEN even when the id doesn't match the current tab.
        instantWebMode = InstantWebMode.HIDDEN;
        // Only the current tab is parked, overwriting any tab parked earlier.
        if (currentTab != null && currentTab.getTabId() == tabId) {
            hiddenTab = currentTab;
            currentTab = null;
        }
    }

    void onTabShown(long tabId) {
        // Restores only the tab that onTabHidden parked with the same id.
        if (hiddenTab != null && hiddenTab.getTabId() == tabId) {
            currentTab = hiddenTab;
            hiddenTab = null;
        }
    }

    void onTabClosed(long tabId) {
        // Closing any other tab leaves all state untouched.
        if (currentTab != null && currentTab.getTabId() == tabId) {
            currentTab = null;
            hiddenTab = null;
            instantWebMode = InstantWebMode.DISABLED;
        }
    }

    void setCurrentUrl(String newUrl) {
        currentUrl = newUrl;
        getView().showSmallOmniboxUrl(currentUrl);
    }

    void onPageUrlLoaded(String url) {
        // Logs whether instant web is visible at load time, then updates the URL and the favourite
        // and download buttons.
        tabTracker.logVisitedUrl(url, getView().isIWVisible());
        setCurrentUrl(url);
        updateFavouriteAndDownloadState(url);
    }

    void openNewTab(long tabId, String url) {
        // Resets mode, security status and panels first. It then saves a minimal tab record and
        // reloads it through loadTab, so the view gets the stored copy.
        prepareNewPage(url);
        TabData tabData = new TabData(tabId, false, url);
        subscribeRealm(historyRepository.saveTab(tabData), tabData1 -> loadTab(tabId), new LogErrorConsumer());
    }

    void openSavedPage(String savedPagePath) {
        prepareNewPage(savedPagePath);
        loadDownloadedPage(savedPagePath);
    }

    private void updateFavouriteAndDownloadState(String url) {
        // Both lookups use the cleaned URL and run independently, so either button may update
        // first.
        url = UrlUtils.cleanUrl(url);
        subscribeRealm(browserRepository.isPageInFavourites(url),
                (isInFavourite) -> getView().updateFavouriteState(isInFavourite),
                new LogErrorConsumer());
        subscribeRealm(downloadRepository.isPageDownloaded(url),
                isDownloaded -> getView().setDownloadButtonState(isDownloaded),
                new LogErrorConsumer());
    }

    void shareInstantWebPage(InstantWebPageInfo iwPageInfo) {
        shareWithLastComponent(iwPageInfo.getTitle(), iwPageInfo.getUrl());
    }

    void loadRemotePage(InstantWebPageInfo pageInfo, int position) {
        // Progress 10 marks the start of the request and 100 its arrival. On error only a log
        // entry is made, and progress stays at 10.
        getView().updateProgress(10);
        subscribeOnceIO(parserRepository.loadRemotePage(pageInfo.getCleanUrl()),
                page -> {
                    getView().updateProgress(100);
                    getView().updateInstantWebPage(page, position);
                },
                error -> logError(error));
    }

    private void prepareNewPage(String url) {
        instantWebMode = InstantWebMode.DISABLED;
        updateSecurityStatus(WebPageSecurityStatus.NO_INFO);
        currentUrl = url;
        getView().hideInstantWebAndOmnibox();
    }

    boolean isInstantWebShown() {
        return instantWebMode == InstantWebMode.SHOWN;
    }

    void openInstantWebAt(InstantWebPageInfo pageInfo, int itemPos, int size, boolean isRead) {
        updateInstantWebState(pageInfo, isRead);

        String title = pageInfo.getTitle();
        String url = pageInfo.getUrl();

        tabTracker.logVisitedUrl(url, true);
        tabTracker.logInstantWebArticleOpened(url);

        updateFavouriteAndDownloadState(url);
        getView().updateUrl(url);

        // History is written only when saveHistory's guards pass.
        saveHistory(title, url, ImageUtils.getFaviconFilePath(url), ImageUtils.getInstantWebFavIconFilePath(url));
        // offset shows how near the opened item is to the list end, and related pages load only
        // when it is at most 3. With size 20, itemPos 18 gives offset 3 and loads page 20 / 10 =
        // 2; itemPos 10 gives 11 and stops.
        int offset = size - itemPos + 1;
        final int maxOffset = 3;
        if (offset > maxOffset) {
            return;
        }
        // Integer division, so a size of 25 also asks for page 2.
        int currentPage = size / 10;
        loadRelatedPages(currentPage);
    }

    private void showLocalPage(String savedPage) {
        getView().updateUrl(savedPage);
        instantWebMode = InstantWebMode.DISABLED;
        updateSecurityStatus(WebPageSecurityStatus.NO_INFO);
        getView().hideInstantWebPages();
        // The URL bar shows the argument while the tab loads currentUrl; handleLocalLoadError
        // passes currentUrl, so the two match there.
        getView().loadUrlInCurrentTab(currentUrl);
    }

    void openInstantWeb(InstantWebPageInfo pageInfo, boolean isRead) {
        // Unlike showInstantWebPage, this loads no related pages and leaves the controls alone.
        instantWebMode = InstantWebMode.SHOWN;
        setCurrentUrl(pageInfo.getUrl());
        updateInstantWebState(pageInfo, isRead);
        updateSecurityStatus(WebPageSecurityStatus.INSTANT_WEB);
    }

    void shareUrl(String title, String url) {
        sharingDelegate.shareUrl(title, url);
    }

    void shareInstantWebPageLink(InstantWebPageInfo iwPageInfo) {
        sharingDelegate.shareUrl(iwPageInfo.getTitle(), iwPageInfo.getUrl());
    }

    void processQueryFromTip(String query) {
        getView().processQuery(getQueryFromCurrentTipItems(query));
    }

    void resetInstantWebProgress() {
        getView().showSecurityPopup();
    }

    void onTipSelected(BaseOmniboxTipItem tipItem) {
        getView().hideOmniboxWithAnimation();

        // A tip with a URL is processed as that URL; otherwise its title becomes the query.
        String queryForProcess = TextUtils.isEmpty(tipItem.getTipUrl()) ? tipItem.getTipTitle() : tipItem.getTipUrl();

        getView().processQuery(queryForProcess);
    }

    void saveFavourite(String title, String url, String faviconPath) {
        subscribeRealm(browserRepository.saveWebPageToFavourites(title, url, faviconPath), pageId -> {
            tabTracker.logPageAddedToFavourites(url);
        }, new LogErrorConsumer());
    }

    void removeFavourite(String url) {
        subscribeRealm(browserRepository.removeWebPageFromFavourites(url),
                aVoid -> tabTracker.logPageRemovedFromFavourites(url),
                new LogErrorConsumer());
    }

    void toggleInstantWebState() {
        // In instant-web mode the action saves the page; otherwise it reloads the web view.
        if (isInstantWebShown()) {
            getView().saveInstantWebPage();
        } else {
            getView().reloadWebView();
        }
    }

    void saveHistory(String title, String url, String faviconFilePath, String instantWebFavIconFilePath) {
        // Nothing is recorded for an empty title or URL, when there is no current tab, in an
        // incognito tab, or when history keeping is off.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) ||
                currentTab == null || currentTab.isIncognito() ||
                !settingsRepository.isKeepHistoryEnabled()) {
            return;
        }
        HistoryItem historyItem = new HistoryItem(url, title, faviconFilePath, instantWebFavIconFilePath,
                Calendar.getInstance().getTimeInMillis());
        subscribeRealm(historyRepository.saveItem(historyItem), new StubConsumer<>(), new LogErrorConsumer());

    }

    boolean hasCurrentTab() {
        return currentTab != null;
    }

    void openCurrentPage() {
        // Having no current tab or no page entry is treated as a local load error.
        if (getCurrentTab() != null && getCurrentTab().getCurrentPageInfo() != null) {
            TabHistoryItem historyItem = getCurrentTab().getCurrentPageInfo();
            // Ordinary pages simply reopen the tab with no URL.
            if (!historyItem.isInstantWebItem()) {
                getView().openTab(getCurrentTab(), null);
                return;
            }

            int selectedItemPos = historyItem.getCurrentInstantWebPosition();
            List<InstantWebPageInfo> pages = historyItem.getInstantWebPages();
            // An out-of-range selected position does nothing. Otherwise the tab opens if the
            // selected page is still stored, and the instant-web view is cleared if it is not.
            if (pages.size() > selectedItemPos) {
                InstantWebPageInfo pageInfo = pages.get(selectedItemPos);
                subscribeRealm(browserRepository.hasInstantWebPageInRealm(pageInfo),
                        isExist -> {
                            if (isExist) {
                                getView().openTab(getCurrentTab(), null);
                            } else {
                                resetInstantWebView(pageInfo.getUrl());
                            }
                        },
                        new LogErrorConsumer());
            }
        } else {
            handleLocalLoadError();
        }
    }

    private void resetInstantWebView(String pageUrl) {
        getView().clearInstantWebAdapter();
        getView().updateProgress(10);
    }

    public TabData getCurrentTab() {
        return currentTab;
    }

    void handleLocalLoadError() {
        // The error is passed to Exceptions.throwIfDebug first; the local-page fallback then needs
        // a non-null currentUrl.
        Exceptions.throwIfDebug(new RuntimeException("Loading Local Instant Web Error!"));
        if (currentUrl != null) {
            showLocalPage(currentUrl);
        }
    }

    void deleteCurrentPage() {
        // Needs a current tab with a page entry. Errors report failure to the view and are then
        // passed to throwIfDebug.
        if (currentTab != null && currentTab.getCurrentPageInfo() != null) {
            subscribeRealm(downloadRepository.deletePage(currentTab.getCurrentPageInfo().getWebUrl()),
                    result -> getView().showDeletionResult(result),
                    error -> {
                        getView().showDeletionResult(false);
                        Exceptions.throwIfDebug(error);
                    });
        }
    }

    void deleteInstantWeb(InstantWebPageInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }

        subscribeRealm(downloadRepository.deleteInstantWeb(pageInfo.getCleanUrl()),
                result -> getView().showDeletionResult(result),
                error -> {
                    getView().showDeletionResult(false);
                    Exceptions.throwIfDebug(error);
                });
    }

    private Observable<Boolean> buildReadStateUpdate(InstantWebPageInfo pageInfo, boolean isRead) {
        // Waits ten seconds on the realm scheduler and reads the page's stored state. It then
        // writes 113 when the page is read and 114 otherwise.
        return Observable.timer(10L, TimeUnit.SECONDS, schedulersProvider.getRealmThreadScheduler())
                .flatMap((Function<Long, ObservableSource<InstantWebState>>) time -> instantWebRepository.getInstantWebState(pageInfo))
                .flatMap((Function<InstantWebState, ObservableSource<? extends Boolean>>) instantWebState -> {
                    int state = isRead ? 113 : 114;
                    return instantWebRepository.updateInstantWebReadState(instantWebState, state);
                });
    }

    /**
     * Each id is followed by a comma, so ["a","b"] becomes "a,b,".
     */
    private String joinIds(List<String> ids) {
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id);
            builder.append(",");
        }
        return builder.toString();
    }

    private List<String> splitIds(String ids) {
        // "a,b," splits to ["a","b"] because String.split drops trailing empty strings; the
        // returned list has a fixed size.
        String[] splitIds = ids.split(",");
        return Arrays.asList(splitIds);
    }

    private Disposable observeTabBitmaps() {
        // For each tab bitmap, the favicon is written synchronously for the tab's URL, and
        // failures are logged. The tab's record is then saved. Tabs without a URL skip the favicon
        // but are still saved.
        return subscribe(getView().getTabBitmapObservable()
                .doOnNext((Pair<MarlinTab, Bitmap> pair) -> {
                    if (pair.first.getCurrentUrl() != null) {
                        try {
                            ImageUtils.saveFaviconSync(pair.second, pair.first.getCurrentUrl());
                        } catch (Exception e) {
                            logError(e);
                        }
                    }
                })
                .onErrorReturn(throwable -> {
                    logError(throwable);
                    return null;
                }),

                pair -> saveTab(getView().getTabCompoundData(pair.first).getTabData()),

                error -> logError(error)
        );
    }
}
