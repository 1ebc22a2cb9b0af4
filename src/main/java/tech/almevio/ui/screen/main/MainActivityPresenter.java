/*
 * Drives the main screen. It handles bottom bar selection with analytics, restores the active tab
 * or the home screen when the view loads, opens external links in new tabs, and keeps first-launch
 * tutorial state in SettingsRepository. It calls back into the attached MainActivity through
 * getView and uses the BasePresenter subscribe helpers for repository work. onLoad subscribes to
 * keyboard height changes and onViewDetached disposes that subscription, so the two calls bracket
 * the time a view is attached.
 */
package tech.almevio.ui.screen.main;

import com.app.core.rx.DisposableUtils;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.sharing.SharingDelegate;
import tech.almevio.interactor.texttospeech.TextToSpeechManager;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.screen.tabs.browser.webview.ExternalUrlsManager;
import tech.almevio.ui.util.keyboard.KeyboardInfoBroadcaster;

class MainActivityPresenter extends BasePresenter<MainActivity> {

    private final BrowserRepository
            browserRepository;
    private final HistoryRepository historyRepository;
    private final KeyboardInfoBroadcaster keyboardInfoBroadcaster;
    private final BottomBarAnalytics analytics;
    private final TextToSpeechManager
            textToSpeechManager;
    private final SharingDelegate sharingDelegate;
    private final SettingsRepository
            settingsRepository;
    /**
     * Replaced on every onLoad; the old subscription is disposed first, so keyboard heights are
     * not delivered twice.
     */
    private Disposable keyboardSubscription;
    /**
     * Null until the first selection, so the first selectTab call always proceeds.
     */
    private BottomBarItem currentTab = null;
    /**
     * Flag for disabling of {@link MainActivityPresenter#openFirstActiveTab()} on load
     */
    private boolean restoreTabOnLoad = true;

    @Inject
    MainActivityPresenter(SchedulersProvider schedulersProvider,
                          BrowserRepository browserRepository,
                          HistoryRepository historyRepository,
                          SettingsRepository settingsRepository,
                          KeyboardInfoBroadcaster keyboardInfoBroadcaster,
                          BottomBarAnalytics analytics,
                          TextToSpeechManager textToSpeechManager,
                          SharingDelegate sharingDelegate) {
        super(schedulersProvider);
        this.browserRepository = browserRepository;
        this.historyRepository = historyRepository;
        this.keyboardInfoBroadcaster = keyboardInfoBroadcaster;
        this.analytics = analytics;
        this.sharingDelegate = sharingDelegate;
        this.settingsRepository = settingsRepository;
        this.textToSpeechManager = textToSpeechManager;
    }

    /**
     * Check if any tab is saved in DB: if yes, open it, if no, open home screen
     */
    private void openFirstActiveTab() {
        // Returns without acting when the browser is already showing, so a tab opened elsewhere is
        // not replaced. Otherwise it opens the first active tab with its incognito flag, or the
        // home screen when the list is empty. Errors go to StubConsumer rather than
        // LogErrorConsumer.
        subscribeRealm(historyRepository.activeTabs(), tabItems -> {
            if (getView().isBrowserShowing()) {
                return;
            }
            if (tabItems.isEmpty()) {
                getView().startHomeScreen(false, null);
            } else {
                TabItem tab = tabItems.get(0);
                getView().openOrCreateTab(tab.getTabId(), tab.isIncognito(), null, null);
            }
        }, new StubConsumer<>());
    }

    void stopUserAction() {
        textToSpeechManager.userActionStop();
    }

    void openExternalUrl(String url) {
        ExternalUrlsManager.addExternalUrl(url);
        // The current time in milliseconds becomes the new tab's id, and the same id is passed
        // both to the save and to openOrCreateTab, so they refer to one tab.
        long tabId = System.currentTimeMillis();
        // The tab opens only in the success callback of the save; a failed save goes to
        // LogErrorConsumer and no tab is opened.
        subscribeRealm(historyRepository.updateLastOpenedTimeAndSaveTab(new TabData(tabId, false, url)), aLong -> {
            getView().openOrCreateTab(tabId, false, url, null);
        }, new LogErrorConsumer());
        // show helping arrow if it is not shown yet and should be demonstrated
        if (!getView().isHelpingArrowShowing() && settingsRepository.shouldDemonstrateArrow()) {
            getView().showHelpingArrow();
        }
    }

    void shareViaComponent(String url, String component, String packageName, String activityName) {
        // The system has already sent the page to the chosen app; only the choice is kept, for
        // share-again.
        settingsRepository.saveLastSharingChosenComponent(packageName, activityName);
    }

    public void cleanUpDownloads(DownloadRepository downloadRepository) {
        // The repository is passed in per call rather than held by the presenter; errors are
        // logged.
        subscribe(downloadRepository.cleanUpDownloadFileItems(), new StubConsumer(), new LogErrorConsumer());
    }

    void selectTab(BottomBarItem tab) {
        // Reselecting the current item does nothing: HISTORY followed by HISTORY logs one click
        // and calls onHistoryItemSelected once. A null tab throws NullPointerException at equals.
        if (tab.equals(currentTab)) {
            return;
        }

        analytics.trackBottomBarClick(tab);
        // Selection is cleared before the matching handler runs, and currentTab is updated only
        // afterwards, so a handler still sees the previous value.
        getView().clearTabSelection();
        if (tab == BottomBarItem.ALL) {
            getView().onTabsItemSelected();
        } else if (tab == BottomBarItem.FAVOURITES) {
            getView().onFavouritesItemSelected();
        } else if (tab == BottomBarItem.HISTORY) {
            getView().onHistoryItemSelected();
        } else if (tab == BottomBarItem.DOWNLOADS) {
            getView().onDownloadsItemSelected();
        } else if (tab == BottomBarItem.SETTINGS) {
            getView().onSettingsItemSelected();
        }

        currentTab = tab;
    }

    void showTabsOrTutorial() {
        // On first launch the hide-tab view and its scope are prepared; later launches only hide
        // the onboarding wave.
        if (settingsRepository.isFirstLaunch()) {
            getView().adjustHideTabView();
            getView().initScope();
        } else {
            getView().hideOnboardingWave();
        }
    }

    void onTutorialDismissed() {
        // Saving false here stops openExternalUrl from showing the arrow again. The demo wave is
        // shown at most once because its flag is saved as false right after it appears.
        settingsRepository.saveDemonstrateArrowState(false);
        getView().hideHelpingArrow();
        if (settingsRepository.shouldShowDemoWave()) {
            getView().showDemoWave();
            settingsRepository.saveShowDemoWaveState(false);
        }
    }

    void markFakeTabShown() {
        settingsRepository.saveShowFakeTabState(true);
    }

    void openActiveTabOrHome() {
        subscribeRealm(historyRepository.activeTabs(), tabItems -> {
            // Unlike openFirstActiveTab, this does not check whether the browser is already
            // showing. The tab keeps its incognito flag.
            if (tabItems.size() > 0) {
                TabItem activeTab = tabItems.get(0);
                getView().openOrCreateTab(activeTab.getTabId(), activeTab.isIncognito(), null, null);
            } else {
                // open Home Screen
                getView().shouldShowOpenHomeScreen();
            }
        }, new LogErrorConsumer());
    }

    void resetTabFilterToAll() {
        // Sets currentTab to ALL without logging analytics, so a later selectTab(ALL) counts as a
        // reselect and is ignored.
        currentTab = BottomBarItem.ALL;
        getView().clearTabSelection();
        getView().showAllTabsSilently();
    }

    void openDownloadsTab() {
        // Clearing the flag before selecting means onLoad no longer runs openFirstActiveTab, so
        // the active tab does not open over the downloads list; onLoad leaves the flag false.
        restoreTabOnLoad = false;
        selectTab(BottomBarItem.DOWNLOADS);
    }

    @Override
    public void onDestroy() {
        // Text-to-speech is shut down before the base class runs its own teardown.
        textToSpeechManager.shutdown();
        super.onDestroy();
    }

    @Override
    public void onLoad(boolean reloaded) {
        super.onLoad(reloaded);
        // Disposing first keeps a reload from leaving two keyboard subscriptions alive.
        DisposableUtils.dispose(keyboardSubscription);
        keyboardSubscription = keyboardInfoBroadcaster.observeKeyboardChanges().subscribe(s -> {
                    getView().dispatchKeyboardHeight(s);
                },
                new LogErrorConsumer());
        // Thumbnail cleanup runs only on a first load, not on reloads.
        if (!reloaded) {
            subscribe(browserRepository.cleanUpThumbnails(), new StubConsumer(), new LogErrorConsumer());
        }
        if (restoreTabOnLoad) {
            // open active tab or home screen if there are no tabs
            openFirstActiveTab();
            restoreTabOnLoad = true;
        }
    }

    @Override
    protected void onViewDetached() {
        // This subscription was made with a direct subscribe call, not through the base class
        // helpers, so it is disposed here explicitly.
        DisposableUtils.dispose(keyboardSubscription);
        super.onViewDetached();
    }

}
