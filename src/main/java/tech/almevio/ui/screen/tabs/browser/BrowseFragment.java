/*
 * Runs the browser screen for one tab at a time. It holds a web view of engine tabs, an omnibox on
 * a draggable menu layout, a small bottom omnibox, a security popup, a permission and password
 * dialog, and an instant-web pager that can take the web view's place. Live tabs are kept in
 * tabCache under the long id stored as each tab's tag, paired with their persisted TabData, and
 * the open, save and close paths all find a tab's data through that tag. The web view reports
 * navigation, title, progress and SSL events through the listener methods here; these save tab
 * state and pass results to the presenter. Views are bound in onViewCreated. onDestroyView
 * releases every cached tab before destroying the web view. The pager listener is added in
 * onResume and removed in onPause.
 */
package tech.almevio.ui.screen.tabs.browser;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.inject.Inject;

import org.chromium.chrome.browser.ssl.SecurityStateModel;
import org.chromium.content_public.browser.GestureStateListener;
import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.NavigationEntry;
import org.chromium.content_public.browser.NavigationHistory;

import tech.almevio.R;
import tech.almevio.app.log.Trace;
import tech.almevio.domain.browser.WebPageSecurityStatus;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.domain.instantweb.InstantWebState;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.domain.tabs.TabHistoryItem;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.plugins.PluginManager;
import tech.almevio.ui.common.dialog.MarlinDialogView;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.common.instantweb.MarlinViewPagerIndicator;
import tech.almevio.ui.common.snackbar.MarlinSnackBar;
import tech.almevio.ui.screen.common.BrowserDialogManager;
import tech.almevio.ui.screen.common.keyboard.KeyboardResizable;
import tech.almevio.ui.screen.common.omnibox.base.BaseOmnibox;
import tech.almevio.ui.screen.common.omnibox.base.PageLoadableView;
import tech.almevio.ui.screen.common.omnibox.base.WebQueryHandlerView;
import tech.almevio.ui.screen.common.omnibox.base.tips.mvp.TipsFragmentView;
import tech.almevio.ui.screen.common.omnibox.certificate.SecurityInfoClickListener;
import tech.almevio.ui.screen.common.omnibox.certificate.SecurityInfoPopup;
import tech.almevio.ui.screen.common.omnibox.web.WebOmniboxView;
import tech.almevio.ui.screen.common.shadow.ShadowView;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.screen.main.Browsable;
import tech.almevio.ui.screen.main.HideTabViewTutorialController;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.tabs.browser.data.TabCompoundData;
import tech.almevio.ui.screen.tabs.browser.historyoverlay.HistoryOverlay;
import tech.almevio.ui.screen.tabs.browser.menu.BrowseSmallOmniboxTouchListener;
import tech.almevio.ui.screen.tabs.browser.menu.BrowserOmniboxTouchLayout;
import tech.almevio.ui.screen.tabs.browser.menu.ContextMenu;
import tech.almevio.ui.screen.tabs.browser.menu.ContextMenuEventListener;
import tech.almevio.ui.screen.tabs.browser.thumbnail.AllTabsThumbnailRetriever;
import tech.almevio.ui.screen.tabs.browser.webview.LocalWebView;
import tech.almevio.ui.screen.tabs.browser.webview.LocalWebViewClient;
import tech.almevio.ui.screen.tabs.browser.webview.PermissionRequestsListener;
import tech.almevio.ui.screen.tabs.browser.webview.PermissionType;
import tech.almevio.ui.screen.tabs.browser.webview.SavePasswordListener;
import tech.almevio.ui.screen.tabs.browser.webview.contextmenu.BrowserContextMenuDialog;
import tech.almevio.ui.screen.tabs.browser.webview.contextmenu.LinkContextMenuItemClickListener;
import tech.almevio.ui.screen.tabs.browser.webview.contextmenu.LinkContextMenuListener;
import tech.almevio.ui.screen.tabs.instantweb.pager.WebPagesPagerAdapter;
import tech.almevio.ui.util.BugReportIntentBuilder;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.keyboard.KeyboardUtil;
import tech.almevio.util.AndroidPermissionsUtils;
import tech.almevio.util.UrlUtils;
import tech.almevio.webview.tab.MarlinTab;

/**
 * Implements the web view's client and permission callbacks, the menu and dialog listeners, pager
 * page changes and link clicks. Each callback either updates the views directly or hands its data
 * to presenter.
 */
public class BrowseFragment extends TipsFragmentView implements ViewPager.OnPageChangeListener, BrowserDialogManager.PermissionsDialogActionsListener,
        PageLoadableView,
        WebQueryHandlerView,
        SecurityInfoClickListener,
        OnLinkClickListener,
        HideTabViewTutorialController,
        OmniboxVisibilityListener,
        ContextMenuEventListener, LocalWebViewClient,
        PermissionRequestsListener, SavePasswordListener,
        LinkContextMenuItemClickListener,
        LinkContextMenuListener {
    // Shows the tab history overlay when enabled
    private static boolean historyOverlayEnabled;

    /**
     * Argument keys written by newInstance and read back in createScreenComponent. The query key
     * is present only when a non-empty query was passed, so the reader falls back to an empty
     * string.
     */
    private static final String EXTRA_TAB_ID_KEY = "EXTRA_TAB_ID_KEY";
    private static final String EXTRA_INCOGNITO_KEY = "EXTRA_INCOGNITO_KEY";
    private static final String EXTRA_QUERY_KEY = "EXTRA_QUERY_KEY";
    private static final String EXTRA_IS_SAVED_PAGE_KEY = "EXTRA_IS_SAVED_PAGE_KEY";
    /**
     * Request code used by requestLocationPermission. onRequestPermissionsResult answers this code
     * itself and passes every other code to the web view.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 111;
    /**
     * Filled by the component that createScreenComponent builds. presenter receives most of the
     * work that the callbacks below hand off.
     */
    @Inject
    BrowseFragmentPresenter presenter;
    @Inject
    AllTabsThumbnailRetriever thumbnailRetriever;
    /**
     * May be null, so watchObject checks it before passing it released tabs or the destroyed web
     * view.
     */
    @Inject
    LeakWatcher leakWatcher;
    /**
     * Plugins are registered on every tab created or restored by createNewTab, restoreTab and
     * openSavedPage.
     */
    @Inject
    PluginManager pluginManager;
    /**
     * Forwards straight to the context menu, so it can only be called once onViewCreated has bound
     * contextMenu.
     */
    void setDownloadButtonState(boolean enabled) {
        contextMenu.setDownloadPageButtonState(enabled);
    }
    /**
     * View references bound by the init methods in onViewCreated. They are null before that, and
     * webView is set back to null in onDestroyView.
     */
    private BrowserOmniboxTouchLayout draggableLayout;
    private ShadowView shadowView;
    private  LocalWebView webView;
    private HistoryOverlay historyOverlay;
    private WebPagesPagerAdapter instantWebAdapter;
    private ViewPager instantWebPager;
    private MarlinViewPagerIndicator instantWebPagesIndicator;
    private TextView instantWebActionText;
    private ImageView instantWebIcon;
    private ContextMenu contextMenu;
    private WebOmniboxView omnibox;
    private ProgressBar smallOmniboxProgressBar;
    private MarlinSnackBar snackBar;
    private BrowserDialogManager permissionDialogManager;
    /**
     * Set to the host activity in onAttach when the activity implements the listener, and cleared
     * in onDetach. Visibility changes are forwarded only while it is set.
     */
    private OmniboxVisibilityListener omniboxVisibilityListener;
    private View smallOmnibox;
    private TextView smallOmniboxText;
    private SecurityInfoPopup securityInfoPopup;
    //caching tabs
    private final LongSparseArray<TabCompoundData> tabCache = new LongSparseArray<>();
    /**
     * Receives every progress value from onProgressChanged, finished or not. As a BehaviorSubject
     * it replays the latest value to each new subscriber.
     */
    private final io.reactivex.subjects.BehaviorSubject<Integer> progressSubject = io.reactivex.subjects.BehaviorSubject.create();
    private View instantWebControlPanel;

    /**
     * Id of a tab closed while undo is still possible; -1 means none. onTabClosed releases the
     * previous pending tab before storing a new id. Undo timeout and restore reset the id to -1
     * without releasing anything here.
     */
    private long pendingTabId = -1;

    /**
     * Set in loadOrCreateTab and onNavigationFinished from whether the tab's current page is an
     * instant-web item. saveIWState writes carousel state only when this flag is true and the tab
     * data is also marked instant web.
     */
    boolean instantWebShown = false;

    /**
     * Builds the shared gesture listener but doesn't attach it. onNewMarlinTabCreated and
     * onNewMarlinTabFromWebReceived add it to each tab. The method then binds the web view and
     * registers this fragment as its client and link context menu listener.
     */
    private void initWebView(View baseView) {
        gestureStateListener = new GestureStateListener() {
            // canTriggerHelp keeps the helping arrow from being requested on back-to-back events.
            // lastScrollOffset tells a downward scroll from an upward one.
            boolean canTriggerHelp = true;
            int lastScrollOffset = 0;

            private void hideSecurityPopup() {
                BrowseFragment.this.hideSecurityPopup();
            }

            private void hideMenu() {
                if (isOmniboxVisible()) {
                    hideOmniboxWithAnimation();
                }
            }
            private void dismissOverlays() {
                hideSecurityPopup();
                hideMenu();
            }

            // Requests the helping arrow when the user scrolls down to within 10 pixels of the
            // maximum vertical scroll. Example: max 2000, offset 1995, previous offset 1900; the
            // gap is 5, which is ≤ 10, so the arrow is requested and canTriggerHelp turns false.
            // An offset of 0, or no current tab, leaves the state untouched.
            @Override
            public void onScrollOffsetOrExtentChanged(int scrollOffsetY, int scrollExtentY) {
                super.onScrollOffsetOrExtentChanged(scrollOffsetY, scrollExtentY);

                if (scrollOffsetY > 0 && webView.getCurrentTab() != null) {
                    int currentMaxVerticalDx = (int) webView.getCurrentTab().getContentViewCore().getRenderCoordinates().getMaxVerticalScrollPix();
                    int currentScrollRange = webView.getCurrentTab().getContentViewCore().computeVerticalScrollOffset();
                    if (lastScrollOffset < scrollOffsetY && canTriggerHelp && (currentMaxVerticalDx - currentScrollRange) <= 10) {
                        presenter.showHelpingArrowIfNeeded();
                        canTriggerHelp = false;
                    } else {
                        // Any event that doesn't request the arrow re-arms the trigger, including
                        // the very next event after a request. So the arrow can be requested at
                        // most on every other qualifying event.
                        canTriggerHelp = true;
                    }
                    lastScrollOffset = scrollOffsetY;
                }
            }

            // Any scroll start or single tap on the page closes the security popup and, if it is
            // open, the omnibox menu.
            @Override
            public void onScrollStarted(int scrollOffsetX, int scrollOffsetY) {
                dismissOverlays();
            }

            @Override
            public void onSingleTap(boolean consumed) {
                dismissOverlays();
            }
        };
        webView = ViewUtil.findViewById(baseView, R.id.marlin_web_view);
        webView.setLocalWebViewClient(this);
        webView.setWebViewStubView(ViewUtil.findViewById(baseView, R.id.local_web_view_stub));

        //For the link context menu
        webView.setLinkContextMenuListener(this);
        // Registers the web view with the base class proxies, so it gets activity results and
        // permission requests through the fragment.
        registerActivityResultProxy(webView);
        registerRequestPermissionProxy(webView);
    }

    /**
     * Shows the icon of the activity last used for sharing, looked up by package and class name.
     * Empty names or a detached fragment leave the icon unchanged. A component that isn't found
     * gives a null icon, which is still passed to the menu.
     */
    void updateSharePageIcon(String shareLastTimeAppPackage, String shareLastTimeClassComponent) {
        if (TextUtils.isEmpty(shareLastTimeAppPackage)
                || TextUtils.isEmpty(shareLastTimeClassComponent))
            return;

        if (!isAdded())
            return;

        PackageManager pm = getActivity().getPackageManager();
        Drawable lastSharedIcon = null;

        try {
            lastSharedIcon = pm.getActivityIcon(new ComponentName(shareLastTimeAppPackage,
                    shareLastTimeClassComponent));
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        contextMenu.setSharePageButtonLastUsedIcon(lastSharedIcon);
    }

    /**
     * A height of 0 means the keyboard closed. With the menu open, closing restores the layout and
     * omnibox; opening binds them to the keyboard only if the omnibox has focus. With the menu
     * closed, the small omnibox shows on close and hides on open, and the activity listener is
     * told the omnibox is visible whenever the keyboard is up.
     */
    @Override
    public void onKeyboardHeightChanged(int newKeyboardHeight) {
        super.onKeyboardHeightChanged(newKeyboardHeight);
        presenter.onKeyboardHeightChanged(newKeyboardHeight);
        if (isSecurityPopupVisible()) hideSecurityPopup();
        if (newKeyboardHeight == 0) {
            hideOmniboxTips();
            // Once the keyboard is gone, switches the activity back to resize mode when it
            // supports that.
            if (getActivity() instanceof KeyboardResizable)
                ((KeyboardResizable) getActivity()).makeAdjustResize();
        }
        draggableLayout.setIsKeyboardShown(newKeyboardHeight > 0);
        if (isOmniboxVisible()) {
            if (newKeyboardHeight == 0) {
                draggableLayout.restoreAfterKeyboardHidden();
                omnibox.restoreAfterKeyboardHidden();
            } else if (omnibox.isInFocus()) {
                draggableLayout.bindToKeyboard(newKeyboardHeight);
                omnibox.bindToKeyboard();
            }
        } else {
            if (newKeyboardHeight == 0) {
                smallOmnibox.setVisibility(View.VISIBLE);
            } else {
                hideSmallOmnibox();
            }
            if (omniboxVisibilityListener != null) {
                omniboxVisibilityListener.onOmniboxVisibilityChanged(newKeyboardHeight != 0);
            }
        }
        omnibox.setIsKeyboardShown(newKeyboardHeight > 0);
    }

    /**
     * The menu counts as open only when the draggable layout is VISIBLE; INVISIBLE and GONE both
     * count as closed.
     */
    private boolean isOmniboxVisible() {
        return draggableLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Needs shadowView and webView already bound. It wires the dialog to the shadow and registers
     * this fragment on the web view for permission and password requests.
     */
    private void initPermissionDialog(View baseView) {
        MarlinDialogView dialogView = ViewUtil.findViewById(baseView, R.id.permission_request_dialog);
        dialogView.useShadow(shadowView);
        permissionDialogManager = new BrowserDialogManager(dialogView, this);
        webView.setPermissionRequestsListener(this);
        webView.setSavePasswordListener(this);
    }

    /**
     * Tips come from the presenter, capped at provideMaxTipsAmount. A hardware key, a tip click or
     * a popup click closes the menu, tips and keyboard; a tip click then passes the chosen item to
     * the presenter.
     */
    private void initOmnibox(View baseView) {
        omnibox = ViewUtil.findViewById(baseView, R.id.web_omnibox);
        omnibox.setOnSecurityInfoClickListener(this);
        omnibox.setOmniboxTipsRetriever(query -> presenter.queryItemsForTips(query, provideMaxTipsAmount()));
        omnibox.setWebQueryHandlerView(this);
        omnibox.setOmniboxKeycodeListener(this::hideOmniboxAndKeyboard);
        omnibox.setOnTipItemClickListener((item -> {
            hideOmniboxAndKeyboard();
            presenter.onTipSelected(item);
        }));
        omnibox.setPopupClickListener(this::hideOmniboxAndKeyboard);
    }

    /**
     * Posting delays the work until the popup has been laid out. The popup is hidden first and
     * only then set fully opaque, so it is never opaque while still visible.
     */
    private void initSecurityPopup(View baseView) {
        securityInfoPopup = ViewUtil.findViewById(baseView, R.id.security_info_popup);
        securityInfoPopup.post(() -> {
            hideSecurityPopup();
            securityInfoPopup.setAlpha(1);
        });
    }

    /**
     * Must run after shadowView, omnibox, smallOmnibox and securityInfoPopup are bound, because
     * the layout keeps the references passed here. Opening the menu is logged, and closing it also
     * hides the security popup.
     */
    private void initTouchLayout(View baseView) {
        draggableLayout = ViewUtil.findViewById(baseView, R.id.browser_draggable_view);
        contextMenu = ViewUtil.findViewById(baseView, R.id.web_context_menu);
        contextMenu.setContextMenuEventListener(this);
        draggableLayout.setOnContextMenuLayoutOpenListener(() -> {
            presenter.getTabTracker().logShowContextMenu();
        });
        draggableLayout.setOnContextMenuLayoutCloseListener(this::hideSecurityPopup);
        draggableLayout
                .withShadowView(shadowView)
                .withWebOmniboxView(omnibox)
                .withSmallOmniboxView(smallOmnibox)
                .withSecurityInfoPopup(securityInfoPopup);

        draggableLayout.setOmniboxVisibilityListener(this);
    }

    /**
     * Underlines the whole string by spanning from index 0 to its length.
     */
    void setInstantWebActionText(int stringId) {
        String instantWebText = getString(stringId);
        SpannableString spannableString = new SpannableString(instantWebText);
        spannableString.setSpan(new UnderlineSpan(), 0, instantWebText.length(), 0);
        instantWebActionText.setText(spannableString);
    }

    void setInstantWebIcon(int iconId) {
        instantWebIcon.setImageResource(iconId);
    }

    void setInstantWebIndicatorVisible(boolean shouldBeVisible) {
        instantWebPagesIndicator.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Used wherever the shown page URL changes, so the omnibox text and the presenter's current
     * URL stay in step.
     */
    void updateUrl(String url) {
        omnibox.onPageUrlChanged(url);
        presenter.setCurrentUrl(url);
    }

    /**
     * Makes the web view visible, empties the pager's adapter and hides the pager and its control
     * panel. showWebView does the reverse.
     */
    void showWebViewHideInstantWeb() {
        webView.setVisibility(View.VISIBLE);
        ((WebPagesPagerAdapter)instantWebPager.getAdapter()).clear();
        instantWebPager.setVisibility(View.GONE);
        instantWebControlPanel.setVisibility(View.GONE);
    }

    private void initSmallOmnibox(View baseView) {
        smallOmnibox = ViewUtil.findViewById(baseView, R.id.small_omnibox);
        smallOmniboxText = ViewUtil.findViewById(baseView, R.id.small_omnibox_text);
        smallOmniboxProgressBar = ViewUtil.findViewById(baseView, R.id.small_omnibox_progress_bar);
    }

    void hideSmallOmnibox() {
        smallOmnibox.setVisibility(View.GONE);
    }

    /**
     * Starts with the pager hidden and the "shown" text and icon. Tapping the action text runs the
     * presenter's back navigation. The adapter calls rewriteHistory with a URL it supplies, which
     * rewrites the current tab's history.
     */
    private void initInstantWebViews(View baseView) {
        instantWebControlPanel = ViewUtil.findViewById(baseView, R.id.instant_web_control_panel);
        instantWebPagesIndicator = ViewUtil.findViewById(baseView, R.id.instant_web_pages_indicator);
        instantWebActionText = ViewUtil.findViewById(baseView, R.id.instant_web_action_text_view);
        instantWebIcon = ViewUtil.findViewById(baseView, R.id.instant_web_icon);
        setInstantWebActionText(R.string.instant_web_shown_action_text);
        setInstantWebIcon(R.drawable.instant_web_enabled);
        instantWebPager = ViewUtil.findViewById(baseView, R.id.instantWebPager);
        instantWebPager.setVisibility(View.GONE);
        instantWebPagesIndicator.setViewPager(instantWebPager);
        instantWebActionText.setOnClickListener(v -> presenter.handleBackNavigation());
        instantWebAdapter = new WebPagesPagerAdapter(getChildFragmentManager(), this::rewriteHistory);
        instantWebAdapter.attachToViewPager(instantWebPager);
    }

    /**
     * URL input is cut down to its full host through UrlUtils. Any other text is shown unchanged.
     * The small omnibox is made visible either way.
     */
    void showSmallOmniboxUrl(String text) {
        String shortedUrl = text;
        if (UrlUtils.isUrl(text)) {
            shortedUrl = UrlUtils.fullHostFromUrl(UrlUtils.fromASCII(text));
        }
        smallOmniboxText.setText(shortedUrl);
        smallOmnibox.setVisibility(View.VISIBLE);
    }

    private void rewriteHistory(String url) {
        webView.rewriteCurrentTabHistory(url);
    }
    /**
     * Shows the control panel and indicator, then picks the shown or hidden text and icon from the
     * flag.
     */
    void showInstantWebControls(boolean isInstantWebShown){
        instantWebControlPanel.setVisibility(View.VISIBLE);
        instantWebPagesIndicator.setVisibility(View.VISIBLE);
        setInstantWebActionText(isInstantWebShown ? R.string.instant_web_shown_action_text : R.string.instant_web_hidden_action_text);
        setInstantWebIcon(isInstantWebShown ? R.drawable.instant_web_enabled : R.drawable.instant_web_disabled);
    }

    /**
     * Replaces the adapter's pages with the given list, refreshes the indicator, and then selects
     * the page at position.
     */
    void setInstantWebPages(List<InstantWebPageInfo> pages, int position) {
        instantWebAdapter.clear();
        instantWebAdapter.addAllPages(pages);
        instantWebPagesIndicator.notifyDataSetChanged();
        instantWebPager.setCurrentItem(position);
    }

    /**
     * Saving straight after the update writes the changed page into the current tab's stored
     * instant-web state.
     */
    void updateInstantWebPage(InstantWebPageInfo pageInfo, int position) {
        instantWebAdapter.updateInstantWebPage(pageInfo, position);
        saveIWState();
    }

    void onSecurityStatusChanged(WebPageSecurityStatus securityStatus) {
        omnibox.onSecurityStatusChanged(securityStatus);
        securityInfoPopup.onSecurityStatusChanged(securityStatus);
    }

    /**
     * Overload for a tab that is not a saved page.
     */
    public static BrowseFragment newInstance(long tabId, boolean isIncognito, String stringQuery) {
        return newInstance(tabId, isIncognito, stringQuery, false);
    }

    /**
     * The query is stored only when it is non-empty; createScreenComponent then reads an empty
     * string in its place.
     */
    public static BrowseFragment newInstance(long tabId, boolean isIncognito, String stringQuery, boolean isSavedPage) {
        BrowseFragment fragment = new BrowseFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_TAB_ID_KEY, tabId);
        args.putBoolean(EXTRA_INCOGNITO_KEY, isIncognito);
        args.putBoolean(EXTRA_IS_SAVED_PAGE_KEY, isSavedPage);
        if (!TextUtils.isEmpty(stringQuery)) {
            args.putString(EXTRA_QUERY_KEY, stringQuery);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds an engine tab from bytes produced by saveState and registers plugins on it. The tab
     * gets no cache entry or tag here.
     */
    private MarlinTab restoreTab(byte[] tabState) {
        MarlinTab tab = webView.createAndRestoreMarlinTab(tabState);
        pluginManager.registerPluginEngine(tab);
        return tab;
    }

    /**
     * Applies normal styling whatever the tab's incognito flag, restores the tab, caches it and
     * tags it with its id so later callbacks can find its data. Throws if the data holds no saved
     * state.
     */
    void restoreTabFromData(TabData tabData) {
        applyNormalMode();
        long tabId = tabData.getTabId();
        byte[] tabHistory = tabData.getTabHistory();
        if (tabHistory == null) {
            throw new IllegalStateException("Saved tab has no state!!!");
        }
        MarlinTab tab = restoreTab(tabHistory);
        tabCache.put(tabId, new TabCompoundData(tab, tabData));
        tab.setTag(tabId);
    }

    /**
     * Without a current page, a tab is created only if a query is given, and it is neither cached
     * nor tagged. Otherwise a cached tab is reused and made current. An uncached tab is restored
     * from saved history, or else created from the page URL, and then cached. The tag is set last
     * on both paths.
     */
    void openTab(TabData tabData, String stringQuery) {
        contextMenu.setPCModeEnabled(false);
        if (tabData.getCurrentPageInfo() == null) {
            if (!TextUtils.isEmpty(stringQuery)) {
                createNewTab(stringQuery);
                updateUrl(stringQuery);
            }
            return;
        }
        if (tabData.isIncognito())
            applyIncognitoMode();
        else
            applyNormalMode();
        TabHistoryItem currentPageInfo = tabData.getCurrentPageInfo();
        updateUrl(currentPageInfo.getWebUrl());
        long tabId = tabData.getTabId();
        MarlinTab tab;
        if (tabCache.get(tabId) == null) {
            if (tabData.getTabHistory() != null) {
                tab = restoreTab(tabData.getTabHistory());
            } else {
                tab = createNewTab(currentPageInfo.getWebUrl());
            }
            tabCache.put(tabId, new TabCompoundData(tab, tabData));
        } else {
            tab = tabCache.get(tabId).getMarlinTab();
            // PC mode was switched off at the start of the method; a reused tab puts back its own
            // desktop user-agent setting.
            contextMenu.setPCModeEnabled(tab.isUseDesktopUserAgent());
            webView.setCurrentTab(tab);
        }
        tab.setTag(tabData.getTabId());
    }

    /**
     * With no file name, the file URL opens as an ordinary new tab that is neither cached nor
     * tagged here. Otherwise the saved file opens in a new tab, which is registered with plugins,
     * tagged and appended to the cache.
     */
    void openSavedPage(TabData tabData, DownloadItem downloadItem) {
        if (TextUtils.isEmpty(downloadItem.getFileName())) {
            createNewTab(downloadItem.getFileUrl());
            return;
        }
        String fileName = downloadItem.getFileName();
        String fileUrl = downloadItem.getFileUrl();
        contextMenu.setPCModeEnabled(false);
        updateUrl(fileUrl);
        MarlinTab tab = webView.openSavedPageInNewTab(fileName, fileUrl);
        pluginManager.registerPluginEngine(tab);
        tab.setTag(tabData.getTabId());
        tabCache.append(tabData.getTabId(), new TabCompoundData(tab, tabData));
    }

    /**
     * Closes tips, menu and keyboard. hideOmniboxWithAnimation differs in that it hides the
     * security popup instead of the tips.
     */
    private void hideOmniboxAndKeyboard() {
        hideOmniboxTips();
        draggableLayout.smoothCloseMenu();
        KeyboardUtil.hideKeyboard(getActivity());
    }

    /**
     * Created in initWebView and shared by every tab it is attached to.
     */
    private GestureStateListener gestureStateListener;

    /**
     * The answer arrives in onRequestPermissionsResult under LOCATION_PERMISSION_REQUEST_CODE.
     */
    private void requestLocationPermission() {
        AndroidPermissionsUtils.requestPermission(this,
                LOCATION_PERMISSION_REQUEST_CODE,
                PermissionType.FINE_LOCATION);
    }

    /**
     * Styles the context menu, omnibox and bottom bar together for incognito; applyNormalMode is
     * its counterpart.
     */
    private void applyIncognitoMode() {
        contextMenu.setIncognitoMode();
        omnibox.setIncognitoMode();
        applyIncognitoBottomBar();
    }

    private void applyNormalMode() {
        contextMenu.setNormalMode();
        omnibox.setNormalMode();
        applyLightBottomBar();
    }

    private void applyIncognitoBottomBar() {
        smallOmniboxText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        smallOmniboxText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.marlin_bookmark_bottom_black));
    }

    private void applyLightBottomBar() {
        smallOmniboxText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_90));
        smallOmniboxText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.marlin_bookmark_bottom));
    }
    /**
     * White text on the secure background. applyDefaultBottomBar brings back the light look.
     */
    void applySecureBottomBar() {
        smallOmniboxText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        smallOmniboxText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.marlin_bookmark_bottom_secure));
    }

    private boolean isSecurityPopupVisible() {
        return securityInfoPopup.getVisibility() == View.VISIBLE;
    }

    private void watchObject(Object object) {
        if (leakWatcher != null) leakWatcher.watch(object);
    }

    /**
     * Does nothing if the pending id is -1 or no longer cached. Otherwise the tab object is read
     * from its entry before the entry is removed, and only then is its view removed and its native
     * side destroyed.
     */
    private void deletePendingTabIfExists() {
        Trace.logEvent("BrowseFragment#deletePendingTabIfExists: start");
        if (pendingTabId >= 0 && tabCache.get(pendingTabId) != null) {
            Trace.logEvent("BrowseFragment#deletePendingTabIfExists: remove from cache");
            MarlinTab closedTab = tabCache.get(pendingTabId).getMarlinTab();
            removeTabFromCache(pendingTabId);
            releaseTab(closedTab);
        }
    }

    /**
     * Writes instant-web state into the current tab; with no current tab it returns without
     * saving. The tab must be tagged, or getTabCompoundData throws. A carousel write needs a
     * selected page and both instant-web flags. Separately, a page with a title, a URL and a
     * position ≥ 0 is recorded as the tab's current instant-web page.
     */
    public void  saveIWState() {
        MarlinTab tab = webView.getCurrentTab();
        if (tab == null) {
            return;
        }
        WebPagesPagerAdapter adapter = (WebPagesPagerAdapter) instantWebPager.getAdapter();
        InstantWebPageInfo instantWebPageInfo = adapter.getCurrentInstantWebPageInfo();
        int position = adapter.getCurrentInstantWebPagePosition();
        List<InstantWebPageInfo> iwPageInfoList = adapter.getCurrentInstantWebPages();

        NavigationController navigationController = tab.getWebContents()
                .getNavigationController();

        NavigationHistory currentHistory = navigationController.getNavigationHistory();
        int mostRecentElementIdx = currentHistory.getCurrentEntryIndex();

        TabCompoundData tabCompoundData = getTabCompoundData(tab);
        if (instantWebShown && isIWVisible()) {
            if (instantWebPageInfo != null) {
                // The tag holds the tab id as a Long; the cast unboxes it.
                long currentTabId = (long) tab.getTag();
                String stateJson = presenter.saveCarouselState(iwPageInfoList, position, currentTabId);
                navigationController.setEntryPageStateURL(mostRecentElementIdx, instantWebPageInfo.getUrl());
                if (stateJson != null) {
                    // Stored under the key that restoreInstantWeb reads back, and only when the
                    // presenter returned JSON.
                    navigationController.setEntryExtraData(mostRecentElementIdx, "iw_carousel_state", stateJson);
                }
                // The tab is serialized after the entry is changed, so the saved bytes include the
                // new page-state URL and extra data.
                byte[] tabState = tab.saveState();
                tabCompoundData.getTabData().setTabHistory(tabState);
            }
        }
        if (instantWebPageInfo != null && position >= 0) {
            String title = instantWebPageInfo.getTitle();
            String url = instantWebPageInfo.getUrl();
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                tabCompoundData.getTabData().saveCurrentInstantWebPageInfo(title, url, ImageUtils.getFaviconFilePath(url),
                        ImageUtils.getInstantWebFavIconFilePath(url), iwPageInfoList, position);
            }
        }
    }

    /**
     * Throws for an untagged tab. A tagged tab whose id has left the cache gives null, and callers
     * that use the result directly rely on the tab still being cached.
     */
    TabCompoundData getTabCompoundData(MarlinTab tab) {
        if (tab.getTag() == null) {
            throw new IllegalStateException("No tabCompoundData exists for this tab!");
        }
        return tabCache.get((long) tab.getTag());
    }
    void hideSecurityPopup() {
        securityInfoPopup.setVisibility(View.GONE);
    }

    /**
     * Removes the cache entry and detaches the current tab with true. It doesn't check that tabId
     * belongs to the current tab. The small omnibox text is cleared.
     */
    void destroyTab(long tabId) {
        Trace.logEvent("BrowseFragment#destroyTab: start");
        Trace.logEvent("BrowseFragment#destroyTab: removeTabFromCache");
        removeTabFromCache(tabId);
        Trace.logEvent("BrowseFragment#destroyTab: detachCurrentTab");
        webView.detachCurrentTab(true);
        smallOmniboxText.setText("");
        Trace.logEvent("BrowseFragment#destroyTab: loadLastOpenedTab");
    }

    /**
     * Removes the tab's content view from the web view, destroys its native side and passes it to
     * the leak watcher. The tab can't be used afterwards.
     */
    private void releaseTab(MarlinTab tab) {
        webView.removeView(tab.getContentView());
        tab.destroyNative();
        watchObject(tab);
    }

    /**
     * Ignores ids that aren't cached. Unregisters the tab from thumbnail capture and drops the
     * entry; the tab itself isn't destroyed here.
     */
    private void removeTabFromCache(long tabId) {
        Trace.logEvent("BrowseFragment#removeTabFromCache:start. tabId=" + tabId + ", exists=" + (tabCache.get(tabId) != null));
        if (tabCache.get(tabId) == null) return;
        MarlinTab tab = tabCache.get(tabId).getMarlinTab();
        thumbnailRetriever.unregisterTab(tab);
        tabCache.remove(tabId);
    }

    private TabCompoundData findTabCompoundData(long tabId) {
        TabCompoundData data = tabCache.get(tabId);
        return data;
    }

    /**
     * No thumbnail is taken while the presenter reports instant web shown.
     */
    private void retrieveThumbnail(TabCompoundData data) {
        if (!presenter.isInstantWebShown()) {
            thumbnailRetriever.retrieveBitmap(data.getMarlinTab());
        }
    }

    /**
     * Reads the carousel JSON that saveIWState stored on the last committed entry. If it exists,
     * the presenter rebuilds the carousel from it. Otherwise the current page URL is loaded into
     * the pager and the state saved at once. Either way the pager replaces the web view.
     */
    private void restoreInstantWeb(MarlinTab tab, TabData tabData) {
        NavigationController navigationController = tab.getWebContents().getNavigationController();
        String stateJson = navigationController.getEntryExtraData(
                navigationController.getLastCommittedEntryIndex(), "iw_carousel_state");
        if (!TextUtils.isEmpty(stateJson)) {
            presenter.loadCarouselState(stateJson);
        }
        else if (tabData.getCurrentPageInfo() != null) {
            loadUrl(tabData.getCurrentPageInfo().getWebUrl());
            saveIWState();
        }
        showWebView();
    }

    void updateFavouriteState(boolean isFavourite) {
        contextMenu.setCurrentPageInFavourites(isFavourite);
    }
    @Override
    public void cancelLoading() {
        webView.cancelLoading();
    }
    public void clearInstantWebAdapter() { instantWebAdapter.clear(); }

    /**
     * Hides any open dialog and tells the web view the request was dismissed, then detaches the
     * current tab with false, unlike destroyTab.
     */
    public void clearWebView() {
        if (permissionDialogManager != null) {
            permissionDialogManager.hideDialog(false);
            webView.permissionDismissed();
        }
        webView.detachCurrentTab(false);
    }

    /**
     * Untagged tabs aren't tracked here and are ignored. For a tagged tab, the presenter is asked
     * to close it using its data.
     */
    @Override
    public void closeTabIfNeeded(MarlinTab tab) {
        Trace.logEvent("BrowseFragment#closeTabIfNeeded");
        if (tab.getTag() == null) return;
        TabCompoundData tabCompoundData = getTabCompoundData(tab);
        TabData tabData = tabCompoundData.getTabData();
        presenter.closeTab(tabData);
    }

    /**
     * Reads back the arguments written by newInstance, with the query defaulting to empty and
     * saved-page to false. Builds the component that injects the fields above.
     */
    @Override
    protected com.app.inject.Injector createScreenComponent() {
        long tabId = getArguments().getLong(EXTRA_TAB_ID_KEY);
        boolean isIncognito = getArguments().getBoolean(EXTRA_INCOGNITO_KEY);
        String stringQuery = getArguments().getString(EXTRA_QUERY_KEY, "");
        boolean isSavedPage = getArguments().getBoolean(EXTRA_IS_SAVED_PAGE_KEY, false);
        return DaggerBrowseFragmentComponent.builder()
                .browseFragmentModule(new BrowseModule(getActivity(), tabId, isIncognito, stringQuery, isSavedPage))
                .appComponent(getAppComponent())
                .build();
    }

    /**
     * Asks the presenter to load the selected pager page as a remote page at the pager's current
     * index. Does nothing when no page is selected.
     */
    void saveInstantWebPage() {
        InstantWebPageInfo instantWebPageInfo = instantWebAdapter.getCurrentInstantWebPageInfo();
        if (instantWebPageInfo != null) {
            int pagerPosition = instantWebPager.getCurrentItem();
            presenter.loadRemotePage(instantWebPageInfo, pagerPosition);
        }
    }
    /**
     * Adds the URL as a pager page, refreshes the indicator and shows the pager in place of the
     * web view.
     */
    void loadUrl(String url) {
        instantWebAdapter.loadUrl(url);
        instantWebPagesIndicator.notifyDataSetChanged();
        showWebView();
    }

    /**
     * Opens the full menu, then after a 2000 delay lets the presenter hide the context-menu hint.
     */
    public void demonstrateOmniboxMenu() {
        draggableLayout.openFullMenu();
        runDelayed(() -> {
           presenter.hideContextMenuHint();
        }, 2000);
    }

    /**
     * The null check lets this be called before the view exists or after onDestroyView.
     */
    void setAdblockEnabled(boolean enabled) {
        if (webView != null) {
            webView.setAdblockEnabled(enabled);
        }
    }

    @Override
    public String getName() {
        return BrowseFragment.class.getSimpleName();
    }

    @Override
    public BaseOmnibox getOmnibox() {
        return omnibox;
    }

    @Override
    public BrowseFragmentPresenter getPresenter() {
        return presenter;
    }

    /**
     * Emits each captured thumbnail together with its tab. retrieveThumbnail starts a capture
     * after each saved tab state.
     */
    public Observable<Pair<MarlinTab,Bitmap>> getTabBitmapObservable() {
        return thumbnailRetriever.getTabBitmapSubject();
    }

    public boolean hasActiveTab() {
        return presenter.hasCurrentTab();
    }

    @Override
    public void hideHelpingArrow() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideHelpingArrow();
        }
    }

    public void hideOmniboxWithAnimation() {
        KeyboardUtil.hideKeyboard(getActivity());
        hideSecurityPopup();
        draggableLayout.smoothCloseMenu();
    }
    void applyDefaultBottomBar() {
        smallOmniboxText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_90));
        smallOmniboxText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.marlin_bookmark_bottom));
    }

    @Override
    public boolean isHelpingArrowShowing() {
        return getActivity() != null && ((MainActivity) getActivity()).isHelpingArrowShowing();
    }
    /**
     * Reads the instant-web flag stored in the current tab's data rather than the pager's
     * visibility. Throws if the current tab is untagged.
     */
    public boolean isIWVisible() {
        return webView.getCurrentTab() != null && getTabCompoundData(webView.getCurrentTab()).getTabData().isInstantWeb();
    }

    void hideInstantWebAndOmnibox() {
        hideSmallOmnibox();
        hideSecurityPopup();
        draggableLayout.smoothCloseMenu();
        hideInstantWebPages();
    }

    /**
     * Hides and empties the pager, refreshes the indicator and disposes of the presenter's page
     * subscription.
     */
    void hideInstantWebPages() {
        instantWebControlPanel.setVisibility(View.GONE);
        instantWebPager.setVisibility(View.GONE);
        clearInstantWebAdapter();
        instantWebPagesIndicator.notifyDataSetChanged();
        presenter.disposePageSubscription();
    }
    /**
     * Hides the web view and shows the instant-web pager with its control panel and indicator.
     * showWebViewHideInstantWeb does the reverse.
     */
    void showWebView(){
        webView.setVisibility(View.GONE);
        instantWebPager.setVisibility(View.VISIBLE);
        instantWebControlPanel.setVisibility(View.VISIBLE);
        instantWebPagesIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the page's clean URL rather than its plain URL, and leaves visibility unchanged.
     */
    public void loadInstantWebDocument(InstantWebPageInfo ampPage) {
        instantWebAdapter.loadUrl( ampPage.getCleanUrl());
        instantWebPagesIndicator.notifyDataSetChanged();
    }

    /**
     * Casts the host activity to Browsable, so the activity must implement it.
     */
    @Override
    public void loadLastOpenedTab() {
        ((Browsable) getActivity()).loadLastOpenedTab();
    }

    /**
     * A cached tab becomes current and shows either its instant-web carousel or the plain web
     * view, depending on its current page. A missing current page goes to Exceptions.throwIfDebug
     * and the method returns. An uncached id is passed to the presenter, which opens a new tab
     * with the query.
     */
    public void loadOrCreateTab(long tabId, boolean isIncognito, String stringQuery) {
        if (isIncognito)
            applyIncognitoMode();
        else
            applyNormalMode();
        final TabCompoundData tabCompoundData = findTabCompoundData(tabId);
        if (tabCompoundData != null) {
            final MarlinTab existingTab = tabCompoundData.getMarlinTab();
            webView.setCurrentTab(existingTab);
            final TabData tabData = tabCompoundData.getTabData();
            if (tabData.getCurrentPageInfo() == null) {
                Exceptions.throwIfDebug(new NullPointerException("currentPageInfo is null"));
                return;
            }
            String url = tabData.getCurrentPageInfo().getWebUrl();
            final boolean isInstantWebShown = tabData.getCurrentPageInfo() != null && tabData.getCurrentPageInfo().isInstantWebItem();
            if (isInstantWebShown) {
                instantWebShown = true;
                restoreInstantWeb(existingTab, tabData);
            }
            else {
                instantWebShown = false;
                showWebViewHideInstantWeb();
            }
            updateUrl(url);
            presenter.onPageUrlLoaded(url);
        } else {
            presenter.openNewTab(tabId, stringQuery);
        }
    }

    /**
     * Registers plugins on the new tab; caching and tagging are left to the caller.
     */
    MarlinTab createNewTab(String url) {
        MarlinTab newTab = webView.createNewTab(url);
        pluginManager.registerPluginEngine(newTab);
        return newTab;
    }

    public void loadSavedTab(String savedPageUrl) {
        presenter.openSavedPage(savedPageUrl);
    }

    public void loadUrlInCurrentTab(String url) {
        webView.loadUrlAfterErrorInInstantWeb(url);
    }

    public void onLoadingLocalInstantWebError() {
        presenter.handleLocalLoadError();
    }

    /**
     * Runs after the views bound in onViewCreated exist. Gives the omnibox, web view and pager
     * adapter the presenter, its tracker and the leak watcher.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState, boolean restored) {
        super.onActivityCreated(savedInstanceState, restored);
        omnibox.setPageLoadableView(this);
        omnibox.setTipsAnalytics(presenter.getTabTracker());
        webView.setWebViewWorkDataRetriever(presenter);
        instantWebAdapter.setLeakWatcher(leakWatcher);
    }

    /**
     * Saves the tab's state after an in-page anchor jump.
     */
    @Override
    public void onAnchorNavigationFinished(MarlinTab selectedTab, String url) {
        saveTabState(selectedTab);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OmniboxVisibilityListener) {
            omniboxVisibilityListener = (OmniboxVisibilityListener) context;
        }
    }

    /**
     * Each press closes one thing, in this order: helping arrow, security popup, omnibox menu,
     * permission dialog. With none open and no current tab it returns false. If the tab is marked
     * instant web, the web view is shown first. Then back goes through the web view's history; at
     * the start of history the tab is passed on for closing and false is returned.
     */
    public boolean onBackPressed() {
        MarlinTab currentTab = webView.getCurrentTab();
        if (isHelpingArrowShowing()) {
            hideHelpingArrow();
            return true;
        } else if (isSecurityPopupVisible()) {
            hideSecurityPopup();
            return true;
        } else if (isOmniboxVisible()) {
            hideOmniboxWithAnimation();
            return true;
        } else if (permissionDialogManager.isBrowserDialogVisible()) {
            permissionDialogManager.hideDialog(false);
            return true;
        } else if (currentTab == null) {
            return false;
        } else if (isIWVisible())
            showWebViewHideInstantWeb();
        if (webView.canGoBack()) {
            webView.onBackPressed();
            return true;
        } else {
            closeTabIfNeeded(currentTab);
            return false;
        }
    }

    /**
     * After copying, tells the web view that the context menu item was handled;
     * onCopyLinkTextClick does the same for the link text.
     */
    @Override
    public void onCopyLinkClick(String link) {
        ViewUtil.copyTextToClipboard(getContext(), link);
        showSnackBarWithMessage(R.string.context_menu_link_copied_message);
        webView.onContextMenuItemSelected();
    }

    @Override
    public void onCopyLinkTextClick(String linkText) {
        ViewUtil.copyTextToClipboard(getContext(), linkText);
        showSnackBarWithMessage(R.string.context_menu_link_text_copied_message);
        webView.onContextMenuItemSelected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browse_fragment_layout, container, false);
    }

    /**
     * Releases every cached tab, clears the cache, then destroys the web view and sets it to null.
     * Methods that use webView without a null check can't run after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (int i = 0; i < tabCache.size(); i++) {
            MarlinTab tab = tabCache.valueAt(i).getMarlinTab();
            releaseTab(tab);
        }
        tabCache.clear();
        webView.destroyNative();
        watchObject(webView);
        webView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        omniboxVisibilityListener = null;
    }

    @Override
    public void onEnableAdsButtonClick() {
        hideOmniboxWithAnimation();
        presenter.getTabTracker().logEnableAds();
    }

    /**
     * Switches the current tab's user agent. With no tab, the only effects are closing the menu
     * and logging the click.
     */
    @Override
    public void onEnablePCModeButtonClicked(boolean enable) {
        hideOmniboxWithAnimation();
        presenter.getTabTracker().logPcVersion();
        if (webView.getCurrentTab() != null) {
            webView.getCurrentTab().setUseDesktopUserAgent(enable);
        }
    }

    /**
     * In instant-web mode the title, URL and image come from the selected pager page. Otherwise
     * they come from the web view, with the favicon path derived from the URL. Removing a
     * favourite needs only the URL.
     */
    @Override
    public void onFavouritesButtonClick(boolean isAddingToFavourites) {
        hideOmniboxWithAnimation();
        presenter.getTabTracker().logFavourites();

        String title;
        String url;
        String imagePath;
        if (presenter.isInstantWebShown()) {
            InstantWebPageInfo page = instantWebAdapter.getCurrentInstantWebPageInfo();
            if (page == null) {
                Exceptions.throwIfDebug(new IllegalStateException("BrowseFragment#onFavouritesButtonClick instant web page info shouldn't be null when we are in Instant Web mode"));
                return;
            }
            title = page.getTitle();
            url = page.getUrl();
            imagePath = page.getPageImagePath();
        } else {
            title = webView.getCurrentTitle();
            url = webView.getCurrentUrl();
            imagePath = ImageUtils.getFaviconFilePath(url);
        }
        if (isAddingToFavourites) {
            presenter.saveFavourite(title, url, imagePath);
        } else {
            presenter.removeFavourite(url);
        }
    }

    @Override
    public void onHideContextMenu() {
        webView.onContextMenuItemSelected();
    }

    /**
     * Stops the current load before handling the URL as a new query.
     */
    @Override
    public void onLinkClick(String url) {
        webView.stopLoading();
        webView.processQuery(url);
    }

    /**
     * Only a main-frame finish updates the omnibox and enables download; every finish checks the
     * context-menu hint.
     */
    @Override
    public void onLoadFinished(MarlinTab tab, boolean isMainFrame) {
        if (isMainFrame) {
            omnibox.onLoadFinished();
            contextMenu.setDownloadPageButtonEnabled(true);
        }
        presenter.checkContextMenuHint();
    }

    /**
     * Each tab created through the web view gets the shared gesture listener, becomes current and
     * is registered for thumbnails. It isn't cached here.
     */
    @Override
    public void onNewMarlinTabCreated(MarlinTab newTab) {
        newTab.addGestureListener(gestureStateListener);
        webView.setCurrentTab(newTab);
        thumbnailRetriever.registerTab(newTab);
    }

    /**
     * A tab opened by a page has no id yet, so the current time in milliseconds becomes both its
     * tag and its cache key. New TabData holds its saved state. Two such tabs in the same
     * millisecond get the same key, and put replaces the earlier entry.
     */
    @Override
    public void onNewMarlinTabFromWebReceived(MarlinTab selectedTab) {
        webView.setCurrentTab(selectedTab);
        long now = System.currentTimeMillis();
        selectedTab.setTag(now);
        tabCache.put(now, new TabCompoundData(selectedTab, new TabData(now, selectedTab.saveState())));
        thumbnailRetriever.registerTab(selectedTab);
        selectedTab.addGestureListener(gestureStateListener);
    }

    /**
     * Skips untagged tabs. Otherwise the serialized state is always stored, the current page info
     * only when both title and URL are non-empty, and then a thumbnail is requested. The history
     * overlay is refreshed only when the static flag is on.
     */
    private void saveTabState(MarlinTab tab) {
        if (tab.getTag() == null) {
            return;
        }
        TabCompoundData data = getTabCompoundData(tab);
        if (historyOverlayEnabled && historyOverlay != null) historyOverlay.updateItems(data);
        String title = tab.getCurrentTitle();
        String url = tab.getCurrentUrl();
        int progress = tab.getMostRecentProgress();
        byte[] tabState = tab.saveState();
        data.getTabData().setTabHistory(tabState);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            data.getTabData().saveCurrentWebPageInfo(title, url, ImageUtils.getFaviconFilePath(url), null,progress);
        }
        retrieveThumbnail(data);
    }

    /**
     * Instant-web pages restore the carousel; other pages show the web view and save the tab
     * state. In both cases the tab data is then persisted through the presenter. The tab must be
     * tagged and cached, because its data is used without a null check.
     */
    @Override
    public void onNavigationFinished(MarlinTab selectedTab, String url, boolean startsWithHttp, boolean firstTime) {
        TabCompoundData data = getTabCompoundData(selectedTab);
        final boolean isInstantWebShown = data.getTabData().getCurrentPageInfo() != null && data.getTabData().getCurrentPageInfo().isInstantWebItem();
        if (isInstantWebShown) {
            instantWebShown = true;
            restoreInstantWeb(selectedTab, data.getTabData());
        }
        else {
            instantWebShown = false;
            showWebViewHideInstantWeb();
            saveTabState(selectedTab);
        }
        presenter.saveTabData(data.getTabData());
    }

    @Override
    public void onOmniboxVisibilityChanged(boolean isVisible) {
        if (omniboxVisibilityListener != null) {
            omniboxVisibilityListener.onOmniboxVisibilityChanged(isVisible);
        }
    }

    /**
     * The current time becomes the new tab's id. Since that id isn't cached, loadOrCreateTab
     * passes it to the presenter with the link as the query, using normal styling.
     */
    @Override
    public void onOpenInNewTabClick(String url) {
        loadOrCreateTab(System.currentTimeMillis(), false, url);
        webView.onContextMenuItemSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSearchButtonClick() {
        hideOmniboxWithAnimation();
        presenter.getTabTracker().logSearch();
    }

    /**
     * Does nothing if the adapter or the selected page is missing. Otherwise the page, its
     * position, the page count and whether its state is scrollable go to the presenter before the
     * state is saved.
     */
    @Override
    public void onPageSelected(int position) {
        if (instantWebAdapter == null) {
            return;
        }
        InstantWebPageInfo instantWebPageInfo = instantWebAdapter.getCurrentInstantWebPageInfo();
        if (instantWebPageInfo == null) {
            return;
        }
        boolean fullScroll = instantWebAdapter.getCurrentInstantWebState() != null && instantWebAdapter.getCurrentInstantWebState().isScrollable();
        presenter.openInstantWebAt(instantWebPageInfo, position, instantWebAdapter.getCount(), fullScroll);
        saveIWState();
    }

    /**
     * History is recorded from the web view's current title and URL on every title change, even
     * for untagged tabs. Tab state is saved only for tagged tabs whose current page is not an
     * instant-web item.
     */
    @Override
    public void onPageTitleChanged(MarlinTab selectedTab, String title, boolean finished) {
        presenter.saveHistory(webView.getCurrentTitle(), webView.getCurrentUrl(), ImageUtils.getFaviconFilePath(webView.getCurrentUrl()), null);
        if (selectedTab.getTag() == null) {
            return;
        }
        TabCompoundData data = getTabCompoundData(selectedTab);
        final boolean isInstantWebShown = data.getTabData().getCurrentPageInfo() != null && data.getTabData().getCurrentPageInfo().isInstantWebItem();
        if (!isInstantWebShown) {
            saveTabState(selectedTab);
        }
    }

    /**
     * Subframe URL changes are ignored.
     */
    @Override
    public void onPageUrlChanged(MarlinTab selectedTab, String url, boolean isMainFrame) {
        if (isMainFrame) {
            updateUrl(url);
            presenter.onPageUrlLoaded(url);
        }
    }

    /**
     * Closes the menu, stops pager callbacks until onResume adds them again, and persists the data
     * of the current tab if it is tagged.
     */
    @Override
    public void onPause() {
        hideOmniboxWithAnimation();
        instantWebPager.removeOnPageChangeListener(this);
        MarlinTab currentTab = webView.getCurrentTab();
        if (currentTab != null && currentTab.getTag() != null) {
            TabCompoundData data = getTabCompoundData(currentTab);
            presenter.saveTabData(data.getTabData());
        }
        super.onPause();
    }

    @Override
    public void onPermissionDialogDismissClicked(PermissionType permissionType) {
        webView.permissionDismissed();
    }

    @Override
    public void onPermissionDialogNegativeClicked(PermissionType permissionType) {
        webView.permissionCancel();
    }

    /**
     * If the app already holds the Android permission, the page's request is confirmed at once.
     * Otherwise the system prompt is shown and the answer arrives in onRequestPermissionsResult.
     * That prompt asks for fine location whatever permissionType was.
     */
    @Override
    public void onPermissionDialogPositiveClicked(PermissionType permissionType) {
        boolean permissionGranted = AndroidPermissionsUtils.isPermissionGranted(getContext(), permissionType);
        if (permissionGranted) {
            webView.permissionConfirm();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Only a finished load updates the visible progress and stops the swipe-refresh handler. Every
     * value is pushed to progressSubject.
     */
    @Override
    public void onProgressChanged(MarlinTab tabChanged, int progress, boolean finished) {
        if (finished) {
            updateProgress(progress);
            tabChanged.stopSwipeRefreshHandler();
        }
        progressSubject.onNext(progress);
    }

    /**
     * Builds an email intent for a bug report. If no activity can handle it, the error goes to
     * Exceptions.throwIfDebug.
     */
    @Override
    public void onReportBugButtonClicked() {
        Intent intent = BugReportIntentBuilder.from(getActivity())
                .to("bugs@feedback.example")
                .subject(getString(R.string.report_bug_email_subject))
                .body(getString(R.string.report_bug_text))
                .build();
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Exceptions.throwIfDebug(new IllegalStateException("No activity for email!"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant confirms the page's pending location request; a denial or an empty result
        // dismisses it.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Results are empty when the permission request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                webView.permissionConfirm();
            } else {
                webView.permissionDismissed();
            }
        } else {
            webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        instantWebPager.addOnPageChangeListener(this);
    }

    /**
     * Only certificate errors update the security status. The level comes from the page's web
     * contents and the URL from the web view.
     */
    @Override
    public void onSSLInfoChanged(MarlinTab selectedTab, X509Certificate mostRecentCertificate, boolean inError) {
        if (inError) {
            int securityLevel = SecurityStateModel.getSecurityLevelForWebContents(selectedTab.getWebContents());
            WebPageSecurityStatus securityStatus = WebPageSecurityStatus.fromCertificate(mostRecentCertificate, webView.getCurrentUrl(), securityLevel);
            presenter.updateSecurityStatus(securityStatus);
        }
    }

    /**
     * true saves and false deletes; each branch acts on the instant-web page or the web page.
     * Saving with no current tab shows a failure toast and turns the button state off.
     */
    @Override
    public void onSavePageButtonClick(boolean isSavedPage) {
        hideOmniboxWithAnimation();
        presenter.getTabTracker().logDownloadPage();
        if (isSavedPage) {
            if (presenter.isInstantWebShown()) {
                InstantWebPageInfo instantWebPageInfo = instantWebAdapter.getCurrentInstantWebPageInfo();
                presenter.saveInstantWebPage(instantWebPageInfo);
            }
            else {
                if (webView.getCurrentTab() != null) {
                    presenter.savePage(webView.getCurrentTab());
                }
                else {
                    showDownloadPageResult(false);
                    contextMenu.setDownloadPageButtonState(false);
                }
            }
        } else {
            if (presenter.isInstantWebShown()) {
                InstantWebPageInfo instantWebPageInfo = instantWebAdapter.getCurrentInstantWebPageInfo();
                presenter.deleteInstantWeb(instantWebPageInfo);
            }
            else {
                presenter.deleteCurrentPage();
            }

        }
    }

    /**
     * The save dialog opens only for a URL with a host and only when the presenter allows keeping
     * passwords. Its buttons map to don't save, never save and save.
     */
    @Override
    public void onSavePasswordConfirm(String url) {
        String host = UrlUtils.hostFromUrl(url);
        if (!TextUtils.isEmpty(host) && presenter.canKeepPasswords()) {
            permissionDialogManager.savePasswordRequested(host);
        }
    }

    @Override
    public void onSavePasswordDismissClicked() {
        webView.dontSaveCurrentPassword();
    }

    @Override
    public void onSavePasswordNegativeClicked() {
        webView.neverSaveCurrentPassword();
    }

    @Override
    public void onSavePasswordPositiveClicked() {
        webView.saveCurrentPassword();
    }

    @Override
    public void onSecurityInfoClick() {
        // The security-info click is handled by resetting the presenter's instant-web progress.
        presenter.resetInstantWebProgress();
    }

    /**
     * The address string is parsed as the data URI for ACTION_SENDTO and offered through a
     * chooser.
     */
    @Override
    public void onSendMailClick(String email) {
        Uri dataUri = Uri.parse(email);
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, dataUri), getString(R.string.context_menu_send_mail_chooser_title)));
        webView.onContextMenuItemSelected();
    }

    /**
     * Shares a link to the instant-web page if one is selected, or the web page's title and URL.
     * onSharePageSavedProviderButtonClick uses the last-used share target instead.
     */
    @Override
    public void onSharePageButtonClick() {
        hideOmniboxWithAnimation();
        presenter.getTabTracker().logShare();

        if (presenter.isInstantWebShown()) {
            InstantWebPageInfo instantWebPageInfo = instantWebAdapter.getCurrentInstantWebPageInfo();
            if (instantWebPageInfo != null) {
                presenter.shareInstantWebPageLink(instantWebPageInfo);
            }
        }
        else {
            presenter.shareUrl(webView.getCurrentTitle(), webView.getCurrentUrl());
        }
    }

    @Override
    public void onSharePageSavedProviderButtonClick() {
        hideOmniboxWithAnimation();
        presenter.getTabTracker().logShare();

        if (presenter.isInstantWebShown()) {
            InstantWebPageInfo instantWebPageInfo = instantWebAdapter.getCurrentInstantWebPageInfo();
            if (instantWebPageInfo != null) {
                presenter.shareInstantWebPage(instantWebPageInfo);
            }
        }
        else {
            presenter.shareWithLastComponent(webView.getCurrentTitle(), webView.getCurrentUrl());
        }
    }

    @Override
    public void onShowLinkDialog(String alt, String src) {
        BrowserContextMenuDialog.show(getChildFragmentManager(), alt, src);
    }

    /**
     * Close with undo: the tab stays cached and the presenter only hides it. Its native release
     * waits until the next close.
     */
    public void onTabClosed(long closedTabId) {
        //Release the previously closed tab before remembering the new one
        deletePendingTabIfExists();
        pendingTabId = closedTabId;
        presenter.onTabHidden(closedTabId);
    }

    /**
     * Undo expired: forgets the pending id without releasing the tab here and lets the presenter
     * finish closing it.
     */
    public void onTabDeleteUndoTimeout(long closedTabId) {
        pendingTabId = -1;
        presenter.onTabClosed(closedTabId);
    }

    /**
     * Undo: the tab is still cached, so the presenter only shows it again.
     */
    public void onTabRestored(long closedTabId) {
        pendingTabId = -1;
        presenter.onTabShown(closedTabId);
    }

    @Override
    public void onTranslatePageButtonClick() {
        hideOmniboxWithAnimation();
        presenter.getTabTracker().logTranslatePage();
        webView.translateCurrentPage();
    }

    /**
     * The order of calls matters. shadowView comes first. The web view is bound before
     * initPermissionDialog, and the omnibox, popup and small omnibox before initTouchLayout, which
     * keeps references to them. The history overlay is shown only when the static flag is set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shadowView = ViewUtil.findViewById(view, R.id.shadow_view);
        initInstantWebViews(view);
        initWebView(view);
        initOmnibox(view);
        initSecurityPopup(view);
        initSmallOmnibox(view);

        initTouchLayout(view);
        initPermissionDialog(view);
        smallOmnibox.setOnTouchListener(new BrowseSmallOmniboxTouchListener(getContext(), draggableLayout));
        historyOverlay = new HistoryOverlay(ViewUtil.findViewById(view, R.id.history_overlay));

        if (historyOverlayEnabled)
            historyOverlay.showView();
        else
            historyOverlay.hideView();
    }

    /**
     * Shows the dialog with the current page's host. A URL with no host gets no dialog.
     */
    @Override
    public void permissionRequested(PermissionType permissionType) {
        String currentUrl = webView.getCurrentUrl();
        String host = UrlUtils.hostFromUrl(currentUrl);
        if (!TextUtils.isEmpty(host)) {
            permissionDialogManager.permissionRequested(permissionType, host);
        }
    }

    @Override
    public void processQuery(String query) {
        webView.processQuery(query);
    }

    /**
     * The Enter key sends the query through the presenter's tip handling rather than straight to
     * the web view.
     */
    @Override
    public void processQueryFromEnterKey(String query) {
        presenter.processQueryFromTip(query);
    }

    /**
     * Toggles instant-web state through the presenter instead of reloading the web view, then
     * closes the menu.
     */
    @Override
    public void reloadPage() {
        presenter.toggleInstantWebState();
        draggableLayout.smoothCloseMenu();
    }

    /**
     * Resets the current entry's page-state URL to the entry's own URL before reloading. This
     * replaces any instant-web URL that saveIWState stored on that entry.
     */
    void reloadCurrentPage() {
        if (webView.getCurrentTab() != null) {
            NavigationController navigationController = webView.getCurrentTab().getWebContents().getNavigationController();
            NavigationHistory navigationHistory = navigationController.getNavigationHistory();
            int mostRecentElementIdx = navigationHistory.getCurrentEntryIndex();
            NavigationEntry entry = navigationHistory.getEntryAtIndex(mostRecentElementIdx);
            navigationController.setEntryPageStateURL(mostRecentElementIdx, entry.getUrl());
        }
        webView.reloadPage();
    }

    /**
     * Reloads without touching the navigation entry.
     */
    void reloadWebView() {
        webView.reloadPage();
    }

    public void returnToCurrentTab() {
        presenter.openCurrentPage();
    }

    /**
     * Every URL opens in the web view.
     */
    @Override
    public boolean shouldOpenUrlInWebView(String url) {
        return true;
    }

    @Override
    public void showHelpingArrow() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showHelpingArrow();
        }
    }
    public void showInstantWebIndicators() {
        setInstantWebActionText(R.string.instant_web_shown_action_text);
        setInstantWebIcon(R.drawable.instant_web_enabled);
        setInstantWebIndicatorVisible(true);
    }
    /**
     * Positioned after layout so the popup's height is known; its bottom rests on the draggable
     * layout's top, overlapping by the dimen. Example: layout y 1500, popup height 400, overlay 20
     * gives y 1120.
     */
    void showSecurityPopup() {
        int popupOverlay = getResources().getDimensionPixelSize(R.dimen.security_popup_overlay);
        securityInfoPopup.post(() -> {
            securityInfoPopup.setY(draggableLayout.getY() - securityInfoPopup.getHeight() + popupOverlay);
            securityInfoPopup.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Does nothing without a view. Any earlier snackbar is destroyed first so only one is shown.
     * The new one lasts 2000 and sits above the current keyboard height.
     */
    public void showSnackBarWithMessage(int string) {
        if (getView() != null) {
            if (snackBar != null) {
                snackBar.destroy();
            }
            snackBar = MarlinSnackBar.make(getView(), getString(string), 2000).withCloseIcon();
            snackBar.show(getCurrentKeyboardHeight());
        }
    }
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    void showDownloadPageResult(boolean success) {
        showToast(getString(success ? R.string.download_page_success : R.string.download_page_failure));
    }

    void showDeletionResult(boolean success){
        showToast(getString(success ? R.string.download_page_deletion_success : R.string.download_page_deletion_failure));
    }

    public void addPagesToInstantWeb(List<InstantWebPageInfo> pages) {
        instantWebAdapter.addAllPages(pages);
        instantWebPagesIndicator.notifyDataSetChanged();
    }

    /**
     * 100 means done: the bar resets and hides, and download is enabled unless already active. Any
     * other value shows the bar at that value, for example 40, and disables an active download
     * button.
     */
    public void updateProgress(int progress) {
        omnibox.onProgressChanged(progress);
        if (progress == 100) {
            smallOmniboxProgressBar.setProgress(0);
            smallOmniboxProgressBar.setVisibility(View.GONE);
            if (contextMenu != null && !contextMenu.isDownloadPageButtonActive()) {
                contextMenu.setDownloadPageButtonEnabled(true);
            }
        }
        else {
            smallOmniboxProgressBar.setVisibility(View.VISIBLE);
            smallOmniboxProgressBar.setProgress(progress);
            if (contextMenu != null && contextMenu.isDownloadPageButtonActive()) {
                contextMenu.setDownloadPageButtonEnabled(false);
            }
        }
    }

    /**
     * Only the page at the pager's current item records history, saves state and shows the page.
     * Any position may first trigger the single-first-page setup, before the state is saved.
     */
    public void onLoadingInstantWebSuccess(int position) {
        // Position 0 with exactly one page means the first page of a new carousel has loaded, so
        // the adapter runs its first-page setup and the indicator is reset.
        if (position == 0 && instantWebAdapter.getCount() == 1) {
            instantWebAdapter.onFirstPageLoaded();
            instantWebPagesIndicator.reset();
        }
        if (position == instantWebPager.getCurrentItem()) {
            InstantWebPageInfo pageInfo = instantWebAdapter.getCurrentInstantWebPageInfo();
            InstantWebState instantWebState = instantWebAdapter.getCurrentInstantWebState();
            boolean fullScroll = instantWebState != null && instantWebState.isScrollable();
            if (pageInfo != null) {
                presenter.saveHistory(pageInfo.getTitle(), pageInfo.getUrl(), ImageUtils.getFaviconFilePath(pageInfo.getUrl()), ImageUtils.getInstantWebFavIconFilePath(pageInfo.getUrl()));
                presenter.setCurrentUrl(pageInfo.getUrl());
                saveIWState();
                presenter.openInstantWeb(pageInfo, fullScroll);
            }
            presenter.showInstantWebPage();
            // Enables download only if it isn't already active, matching updateProgress at 100.
            if (contextMenu != null && !contextMenu.isDownloadPageButtonActive()) {
                    contextMenu.setDownloadPageButtonEnabled(true);
            }
        }
    }


}
