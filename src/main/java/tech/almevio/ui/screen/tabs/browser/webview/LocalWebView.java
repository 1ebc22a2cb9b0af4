/*
 * Embeds the browser web view in the tabs screen and turns queries into loads. A query that looks
 * like a URL is loaded, qualified if it lacks a scheme; anything else is put into the search
 * template from the WebViewWorkDataRetriever. Loads asked for before native initialization or
 * before a retriever exists are parked in pendingQuery and replayed later. The inner TabObserver
 * turns tab events into LocalWebViewClient callbacks and de-duplicates URL and title changes.
 * While attached, the view is also the static backend for password, permission, context-menu and
 * error-page callbacks, which callers answer through its public methods.
 */
package tech.almevio.ui.screen.tabs.browser.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.chrome.browser.omnibox.AutocompleteController;
import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.components.navigation_interception.NavigationParams;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.WebContents;

import tech.almevio.context_menu.MarlinContextMenuHandler;
import tech.almevio.context_menu.MarlinContextMenuHelper;
import tech.almevio.interactor.common.collections.Collections;
import tech.almevio.net.MarlinNetErrorPageButtonHandler;
import tech.almevio.passwords.SavePasswordDelegate;
import tech.almevio.permission.PermissionRequestDelegate;
import tech.almevio.ui.base.proxy.ActivityResultProxy;
import tech.almevio.ui.base.proxy.RequestPermissionProxy;
import tech.almevio.ui.screen.common.omnibox.base.PageLoadableView;
import tech.almevio.ui.screen.common.omnibox.base.WebQueryHandlerView;
import tech.almevio.ui.screen.tabs.browser.webview.contextmenu.LinkContextMenuListener;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;
import tech.almevio.webview.AdblockWebView;
import tech.almevio.webview.MarlinNativeInitializer;
import tech.almevio.webview.errors.PageLoadingError;
import tech.almevio.webview.tab.MarlinTab;
import tech.almevio.webview.tab.MarlinTabObserver;
import tech.almevio.webview.tab.NativeMarlinTab;

public class LocalWebView extends AdblockWebView implements MarlinContextMenuHandler,
        SavePasswordDelegate.SavePasswordDelegateBackend,
        PermissionRequestDelegate.PermissionRequestDelegateBackend, ActivityResultProxy,
        RequestPermissionProxy, PageLoadableView, WebQueryHandlerView {

    /**
     * Placeholder view hidden once content renders or progress reaches 50, and shown again when
     * the current tab is detached.
     */
    private View webViewStub;
    private LocalWebViewClient webViewClient;
    private SavePasswordDelegate savePasswordDelegate;
    private SavePasswordListener savePasswordListener;
    private PermissionRequestsListener permissionRequestsListener;
    private PermissionRequestDelegate permissionRequestDelegate;
    private MarlinContextMenuHelper contextMenuHelper;
    private LinkContextMenuListener linkContextMenuListener;
    private WebViewWorkDataRetriever workDataRetriever;
    /**
     * Query or URL parked until native initialization finishes or a retriever is set. resolveUrl
     * also sets it for a qualified schemeless URL, and it is cleared after a tab is created or
     * restored and on detach.
     */
    private String pendingQuery;
    /**
     * URL the client refused in shouldNavigateInsideSingleTab; processQuery ignores a query equal
     * to it.
     */
    private String pendingInstantWebUrl;
    /**
     * Last URL and title reported to the client, so repeated callbacks with unchanged values are
     * not forwarded again.
     */
    private String lastUrl;
    private String lastTitle;
    private String instantWebErrorUrl;
    /** The URL last asked for; an https one is dropped if it fails before a page loads, leaving the error page shown. */
    private String httpsFallbackUrl;
    /**
     * One observer instance is shared by every tab this view makes current.
     */
    private final TabObserver tabObserver;

    public LocalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This registration is removed in onDetachedFromWindow, and its success callback replays
        // any parked query.
        MarlinNativeInitializer.getInstance().addInitializationListener(this);
        this.tabObserver = new TabObserver();
    }

    /**
     * Returns null when the query is not a URL and no retriever is set yet; processQuery then
     * parks the raw query. For example, "cats dogs" with a template ending in "q=%s" becomes
     * "...q=cats%20dogs".
     */
    private String resolveUrl(String query) {
        String url = null;
        if (UrlUtils.isUrlAccurately(query)) {
            url = query;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // A URL without http or https, such as "example.com", is completed by the native
                // autocomplete controller.
                url = AutocompleteController.nativeQualifyPartialURLQuery(query);
                pendingQuery = url;
            }
        } else if (workDataRetriever != null) {
            String searchUrl = workDataRetriever.retrieveSearchUrl();
            url = String.format(searchUrl, Uri.encode(query));
        }
        // Every resolution, null included, replaces httpsFallbackUrl.
        httpsFallbackUrl = url;
        return url;
    }

    private void releasePasswordDelegate() {
        if (savePasswordDelegate != null) {
            savePasswordDelegate.destroy();
            savePasswordDelegate = null;
        }
    }

    private void onUrlUpdated(MarlinTab tab) {
        // Only non-empty URLs that differ from lastUrl are forwarded, so repeated updates with the
        // same URL are reported once.
        if (hasUrlChanged()) {
            lastUrl = getCurrentUrl();
            if (webViewClient != null && !TextUtils.isEmpty(lastUrl)) {
                webViewClient.onPageUrlChanged(tab, lastUrl, isCurrentTab(tab));
            }
        }
    }

    /**
     * Without a current tab, a new tab is created, but only if a client is set. Otherwise the
     * current tab navigates. Before native initialization, the URL is parked for
     * onNativeInitializationSuccessful.
     */
    private void loadUrlWhenReady(String url) {
        if (MarlinNativeInitializer.getInstance().isInialized()) {
            if (getCurrentTab() == null) {
                createTabForUrl(url);
            } else {
                super.loadUrl(createLoadUrlParams(url));
            }
        } else {
            pendingQuery = url;
        }
    }

    private boolean hasUrlChanged() {
        return !TextUtils.isEmpty(getCurrentUrl()) && !getCurrentUrl().equals(lastUrl);
    }

    private boolean isCurrentTab(MarlinTab tab) {
        // Reference comparison, so callbacks for background tabs report false.
        return tab == getCurrentTab();
    }

    private void createTabForUrl(String url) {
        if (webViewClient != null) {
            MarlinTab tab = createAndLoadMarlinTab(createLoadUrlParams(url));
            webViewClient.onNewMarlinTabCreated(tab);
        }
    }

    private boolean hasTitleChanged() {
        return getCurrentTitle() != null && !getCurrentTitle().equals(lastTitle);
    }

    /**
     * Goes back in the current tab's history when possible. With no tab, no controller or no
     * earlier entry, it loads fallbackQuery instead.
     */
    public void cachedBack(String fallbackQuery) {
        if (getCurrentTab() != null) {
            NavigationController controller =
                    getCurrentTab().getWebContents().getNavigationController();
            if (controller != null && controller.canGoBack()) {
                controller.goBack();
                return;
            }
        }
        processQuery(fallbackQuery);
    }

    public boolean canGoBack() {
        if (getCurrentTab() == null) {
            return false;
        }
        return getCurrentTab().getWebContents().getNavigationController().canGoBack();
    }

    @Override
    public void cancelLoading() {
        stopLoading();
    }

    @Override
    public MarlinTab createAndLoadMarlinTab(LoadUrlParams loadUrlParams) {
        MarlinTab newTab = super.createAndLoadMarlinTab(loadUrlParams);
        // Only a tab created while none is current gets the observer here; other tabs receive it
        // when setCurrentTab makes them current.
        if (getCurrentTab() == null) {
            newTab.setMarlinTabObserver(tabObserver);
        }
        return newTab;
    }

    @Override
    public MarlinTab createAndRestoreMarlinTab(byte[] data) {
        MarlinTab tab = super.createAndRestoreMarlinTab(data);
        // Restored tabs become current at once, which attaches the observer and pushes their
        // certificate state, and then reload if their state requires it.
        setCurrentTab(tab);
        tab.reloadIfNecessary();
        if (webViewClient != null) {
            webViewClient.onNewMarlinTabCreated(tab);
            // The parked query is dropped only when a client was notified; without a client it
            // stays parked.
            pendingQuery = null;
        }
        return tab;
    }

    @Override
    public LoadUrlParams createLoadUrlParams(String url) {
        LoadUrlParams loadUrlParams = super.createLoadUrlParams(url);
        // URLs registered in ExternalUrlsManager get a different transition type on their load
        // parameters.
        if (ExternalUrlsManager.isExternalUrl(url)) {
            loadUrlParams.setTransitionType(134217728);
        }
        return loadUrlParams;
    }

    /**
     * Resolves the query, then creates and loads a tab and notifies the client. It returns null
     * without a client or with an unresolvable query, leaving pendingQuery set, and throws
     * IllegalStateException before native initialization.
     */
    public MarlinTab createNewTab(String query) {
        pendingQuery = resolveUrl(query);
        if (MarlinNativeInitializer.getInstance().isInialized()) {
            if (webViewClient != null && !TextUtils.isEmpty(pendingQuery)) {
                MarlinTab tab = createAndLoadMarlinTab(createLoadUrlParams(pendingQuery));
                webViewClient.onNewMarlinTabCreated(tab);
                pendingQuery = null;
                return tab;
            }
            return null;
        } else {
            throw new IllegalStateException("MarlinNativeInitializer not initialized");
        }
    }

    @Override
    public void detachCurrentTab(boolean clearMarlinTabList) {
        if (getCurrentTab() != null) {
            MarlinTab tab = getCurrentTab();
            // The tab stops reporting to this view before it is detached, and a navigation still
            // pending in it is stopped.
            tab.setMarlinTabObserver(null);
            if (getCurrentTab().getWebContents()
                    .getNavigationController()
                    .getPendingEntry() != null) {
                tab.stopLoading();
            }
        }
        super.detachCurrentTab(clearMarlinTabList);
        // Resetting the remembered URL, title and query makes the next tab's first URL and title
        // count as changes.
        lastUrl = null;
        lastTitle = null;
        pendingQuery = null;
        if (webViewStub != null) {
            webViewStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each password answer (don't save, never, save) calls the delegate once and then destroys and
     * clears it, so a second answer does nothing.
     */
    public void dontSaveCurrentPassword() {
        if (savePasswordDelegate != null) {
            savePasswordDelegate.cancel();
        }
        releasePasswordDelegate();
    }

    @Override
    public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handlePermission(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When a refused URL is pending and url equals instantWebErrorUrl, nothing is loaded.
     * Otherwise pendingInstantWebUrl becomes the empty string, so processQuery's refused-URL check
     * no longer matches a non-empty url, and the url is loaded.
     */
    public void loadUrlAfterErrorInInstantWeb(String url) {
        if (!TextUtils.isEmpty(pendingInstantWebUrl)) {
            if (TextUtils.equals(instantWebErrorUrl, url)) {
                instantWebErrorUrl = url;
                return;
            }
        }
        pendingInstantWebUrl = "";
        processQuery(url);
    }

    public void neverSaveCurrentPassword() {
        if (savePasswordDelegate != null) {
            savePasswordDelegate.never();
        }
        releasePasswordDelegate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These static registrations are undone with null in onDetachedFromWindow.
        SavePasswordDelegate.setBackend(this);
        PermissionRequestDelegate.setBackend(this);
        MarlinContextMenuHelper.setMarlinContextMenuHandler(this);
        setErrorPageButtonHandlers(true);
    }

    /**
     * While attached, the network error page's buttons act on this view: back, a search for the
     * page's site, the site's main page, the page again with ads, and the system's network (DNS)
     * or security (SSL) settings. The app keeps no session of its own to drop.
     */
    private void setErrorPageButtonHandlers(boolean attached) {
        MarlinNetErrorPageButtonHandler.setActualHandlerForButtonGoBack(attached ? this::onBackPressed : null);
        // Returns false without a retriever; otherwise it searches for the full host of the
        // failing page.
        MarlinNetErrorPageButtonHandler.setActualHandlerForButtonOpenSearch(attached ? () -> workDataRetriever != null
                && openFromErrorPage(String.format(workDataRetriever.retrieveSearchUrl(),
                UrlUtils.fullHostFromUrl(getCurrentUrl()))) : null);
        MarlinNetErrorPageButtonHandler.setActualHandlerForButtonOpenSiteMainPage(attached ? () -> {
            Uri page = Uri.parse(getCurrentUrl());
            return openFromErrorPage(page.getScheme() + "://" + page.getEncodedAuthority() + "/");
        } : null);
        MarlinNetErrorPageButtonHandler.setActualHandlerForButtonTurnAdvertisingON(attached ? () -> {
            // Adblock is switched off for this view and the page is reloaded.
            setAdblockEnabled(false);
            reloadPage();
            return true;
        } : null);
        MarlinNetErrorPageButtonHandler.setActualHandlerForButtonOpenDNSSettings(attached
                ? () -> openSettings(Settings.ACTION_WIRELESS_SETTINGS) : null);
        MarlinNetErrorPageButtonHandler.setActualHandlerForButtonOpenSSLSettings(attached
                ? () -> openSettings(Settings.ACTION_SECURITY_SETTINGS) : null);
    }

    private boolean openFromErrorPage(String url) {
        processQuery(url);
        return true;
    }

    private boolean openSettings(String action) {
        getContext().startActivity(new Intent(action));
        return true;
    }

    /**
     * An open text selection is cleared before history is used. It returns false when there is no
     * tab, selection or earlier entry, leaving back handling to the caller.
     */
    public boolean onBackPressed() {
        if (getCurrentTab() == null) return false;
        ContentViewCore contentViewCore = getCurrentTab().getContentViewCore();
        if (contentViewCore.isSelectActionBarShowing()) {
            contentViewCore.clearSelection();
            return true;
        }
        NavigationController navigationController =
                getCurrentTab().getWebContents().getNavigationController();
        if (navigationController.canGoBack()) {
            navigationController.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onContentViewRenderReady() {
        super.onContentViewRenderReady();
        if (webViewStub != null) {
            webViewStub.setVisibility(View.GONE);
        }
    }

    public void onContextMenuItemSelected() {
        if (contextMenuHelper != null) {
            contextMenuHelper.onContextMenuClosed();
        }
    }

    @Override
    public void onCreate(SavePasswordDelegate delegate, WebContents webContents) {
        // The delegate is kept for the later save, never or don't-save answer. The listener is
        // asked to confirm only when a current URL exists.
        savePasswordDelegate = delegate;
        if (savePasswordListener != null && !TextUtils.isEmpty(getCurrentUrl())) {
            savePasswordListener.onSavePasswordConfirm(getCurrentUrl());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SavePasswordDelegate.setBackend(null);
        PermissionRequestDelegate.setBackend(null);
        MarlinContextMenuHelper.setMarlinContextMenuHandler(null);
        setErrorPageButtonHandlers(false);
        MarlinNativeInitializer.getInstance().removeInitializationListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onNativeInitializationSuccessful() {
        super.onNativeInitializationSuccessful();
        // Replays a query parked by loadUrlWhenReady, resolveUrl or processQuery before
        // initialization finished.
        if (!TextUtils.isEmpty(pendingQuery)) {
            processQuery(pendingQuery);
        }
    }

    @Override
    public void onPermissionRequested(PermissionRequestDelegate delegate, int typeFlag,
            NativeMarlinTab tab) {
        permissionRequestDelegate = delegate;
        // The content-setting flag maps to Android permissions, and only the first is reported.
        // Nothing is reported without a listener, a current URL or a mapped permission, but the
        // delegate is kept either way until confirmed, cancelled or dismissed.
        String[] permissions =
                PrefServiceBridge.getAndroidPermissionsForContentSetting(typeFlag);
        if (permissionRequestsListener != null
                && !TextUtils.isEmpty(getCurrentUrl())
                && permissions.length > 0) {
            permissionRequestsListener.permissionRequested(PermissionType.fromString(permissions[0]));
        }
    }

    /**
     * Loads a downloaded page in a new tab, replacing the current history entry and marking the
     * request as offline, so id 42 gives "persist=1 reason=download id=42". It throws
     * IllegalStateException before native initialization and returns null without a client.
     */
    public MarlinTab openSavedPageInNewTab(String downloadId, String url) {
        if (MarlinNativeInitializer.getInstance().isInialized()) {
            if (webViewClient != null) {
                LoadUrlParams loadUrlParams = new LoadUrlParams(url);
                loadUrlParams.setShouldReplaceCurrentEntry(true);
                Map<String, String> extra = new HashMap<>();
                extra.put("X-Chrome-offline", "persist=1 reason=download id=" + downloadId);
                loadUrlParams.setExtraHeaders(extra);
                MarlinTab tab = createAndLoadMarlinTab(loadUrlParams);
                webViewClient.onNewMarlinTabCreated(tab);
                return tab;
            }
            return null;
        } else {
            throw new IllegalStateException("MarlinNativeInitializer not initialized");
        }
    }

    public void permissionCancel() {
        // Each permission answer reaches the delegate once and then clears it, so repeated answers
        // do nothing.
        if (permissionRequestDelegate != null) {
            permissionRequestDelegate.cancel();
            permissionRequestDelegate = null;
        }
    }

    public void permissionConfirm() {
        if (permissionRequestDelegate != null) {
            permissionRequestDelegate.accept();
            permissionRequestDelegate = null;
        }
    }

    public void permissionDismissed() {
        if (permissionRequestDelegate != null) {
            permissionRequestDelegate.dismissed();
            permissionRequestDelegate = null;
        }
    }

    @Override
    public void processQuery(String query) {
        // A query equal to the URL the client refused is dropped.
        if (TextUtils.equals(pendingInstantWebUrl, query)) {
            return;
        }
        instantWebErrorUrl = null;
        String url = resolveUrl(query);
        if (!TextUtils.isEmpty(url)) {
            loadUrlWhenReady(url);
        } else {
            // Resolution fails when no retriever is set yet, so the raw query waits for
            // setWebViewWorkDataRetriever.
            pendingQuery = query;
        }
    }

    @Override
    public void processQueryFromEnterKey(String query) {
        processQuery(query);
    }

    @Override
    public void reloadPage() {
        super.reload();
    }

    /**
     * Replaces the page-state URL of the current history entry with defaultUrl; without a current
     * tab nothing happens.
     */
    public void rewriteCurrentTabHistory(String defaultUrl) {
        if (getCurrentTab() == null) return;
        NavigationController controller =
                getCurrentTab().getWebContents().getNavigationController();
        int currentIndex = controller.getNavigationHistory().getCurrentEntryIndex();
        controller.setEntryPageStateURL(currentIndex, defaultUrl);
    }

    public void saveCurrentPassword() {
        if (savePasswordDelegate != null) {
            savePasswordDelegate.accept();
        }
        releasePasswordDelegate();
    }

    @Override
    public void setCurrentTab(MarlinTab tab) {
        super.setCurrentTab(tab);
        // The shared observer is attached. For a tab that already has a URL, its certificates are
        // pushed at once so the client's security state matches the tab now shown.
        tab.setMarlinTabObserver(tabObserver);
        if (!TextUtils.isEmpty(tab.getCurrentUrl())) {
            tabObserver.onCertificateInfoChanged(tab, tab.getCertificates());
        }
    }

    public void setLinkContextMenuListener(LinkContextMenuListener linkContextMenuListener) {
        this.linkContextMenuListener = linkContextMenuListener;
    }

    public void setLocalWebViewClient(LocalWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public void setPermissionRequestsListener(PermissionRequestsListener permissionRequestsListener) {
        this.permissionRequestsListener = permissionRequestsListener;
    }

    public void setSavePasswordListener(SavePasswordListener savePasswordListener) {
        this.savePasswordListener = savePasswordListener;
    }

    public void setWebViewStubView(View webViewStub) {
        this.webViewStub = webViewStub;
    }

    public void setWebViewWorkDataRetriever(WebViewWorkDataRetriever workDataRetriever) {
        this.workDataRetriever = workDataRetriever;
        // Replays a query that could not become a search URL before a retriever existed.
        if (!TextUtils.isEmpty(pendingQuery)) {
            processQuery(pendingQuery);
        }
    }

    @Override
    public void showContextMenu(MarlinContextMenuHelper helper,
            ContentViewCore contentViewCore, ContextMenuParams params) {
        // The helper is kept even when no dialog is shown, so onContextMenuItemSelected can close
        // its menu.
        contextMenuHelper = helper;
        if (linkContextMenuListener == null) {
            return;
        } else if (params.isImage()) {
            // Images get no link dialog
        } else if (params.isVideo()) {
            // Videos get no link dialog
        } else if (!TextUtils.isEmpty(params.getLinkUrl())) {
            // A target without a link URL shows nothing.
            linkContextMenuListener.onShowLinkDialog(params.getLinkUrl(), params.getLinkText());
        }
    }

    public boolean translateCurrentPage() {
        if (getCurrentTab() == null) {
            return false;
        }

        if (TextUtils.isEmpty(getCurrentUrl())) {
            return false;
        }

        // A page already on the translate path is not wrapped again.
        if (getCurrentUrl().startsWith("https://translate.google.com/translate")) {
            return false;
        }

        String queryToLoad = String.format(
                "https://translate.google.com/translate?js=y&prev=_t&ie=UTF-8&u=%s",
                Uri.encode(getCurrentUrl()));

        processQuery(queryToLoad);
        return true;
    }

    /**
     * Relays tab events to the LocalWebViewClient, guards each call against a missing client, and
     * passes whether the event's tab is the current one.
     */
    private class TabObserver extends MarlinTabObserver {
        @Deprecated
        @Override
        protected void closeTabIfNeeded(MarlinTab tab) {
            if (webViewClient != null) {
                // The client closes the tab and then reopens the last opened one.
                webViewClient.closeTabIfNeeded(tab);
                webViewClient.loadLastOpenedTab();
            }
        }

        @Override
        protected void onCertificateInfoChanged(MarlinTab tab, List<X509Certificate> certificates) {
            super.onCertificateInfoChanged(tab, certificates);
            if (webViewClient != null) {
                webViewClient.onSSLInfoChanged(tab, Collections.defaultOrNull(certificates),
                        isCurrentTab(tab));
            }
        }

        @Override
        protected void onLoadFinished(MarlinTab tab, String url, boolean statusCode) {
            super.onLoadFinished(tab, url, statusCode);
            // Only loads whose status flag is true reach the client.
            if (webViewClient != null && statusCode) {
                webViewClient.onLoadFinished(tab, isCurrentTab(tab));
            }
        }

        @Override
        protected void onLoadProgressChanged(MarlinTab tab, int progress) {
            super.onLoadProgressChanged(tab, progress);
            // Progress of 50 or more hides the placeholder, as render readiness also does.
            if (progress >= 50 && webViewStub != null) {
                webViewStub.setVisibility(View.GONE);
            }
            if (webViewClient != null) {
                webViewClient.onProgressChanged(tab, progress, isCurrentTab(tab));
            }

            String title = getCurrentTitle();
            // The title comes from the view's current page and is forwarded only when non-empty
            // and different from the last one reported.
            if (hasTitleChanged() && !TextUtils.isEmpty(title)) {
                lastTitle = title;
                if (webViewClient != null) {
                    webViewClient.onPageTitleChanged(tab, lastTitle, isCurrentTab(tab));
                }
            }
        }

        @Override
        protected void onNavigationFinished(MarlinTab tab, String url, boolean statusCode,
                boolean sameDocument) {
            super.onNavigationFinished(tab, url, statusCode, sameDocument);
            // Failed navigations are ignored entirely, so httpsFallbackUrl and the refused-URL
            // state survive them.
            if (!statusCode) {
                return;
            }
            httpsFallbackUrl = null;
            // Same-document (anchor) navigations get their own callback and skip the refused-URL
            // bookkeeping below.
            if (sameDocument && webViewClient != null) {
                webViewClient.onAnchorNavigationFinished(tab, url);
                return;
            }
            if (webViewClient != null) {
                webViewClient.onNavigationFinished(tab, url, statusCode, sameDocument);
            }
            // With no error URL recorded, the refused URL is forgotten here. If the refused URL
            // and the error URL both equal this url, both are cleared and the url is processed
            // again.
            if (TextUtils.isEmpty(instantWebErrorUrl)) {
                pendingInstantWebUrl = null;
            } else if (TextUtils.equals(pendingInstantWebUrl, url)
                    && TextUtils.equals(pendingInstantWebUrl, instantWebErrorUrl)) {
                pendingInstantWebUrl = null;
                instantWebErrorUrl = null;
                processQuery(url);
            }
        }

        @Override
        protected void onNewTabReady(MarlinTab tab) {
            if (webViewClient != null) {
                webViewClient.onNewMarlinTabFromWebReceived(tab);
            }
        }

        @Override
        protected void onReceivedLoadError(MarlinTab tab, boolean mainFrame,
                PageLoadingError error) {
            super.onReceivedLoadError(tab, mainFrame, error);
            // Only main-frame SSL or connection errors while the requested URL is https clear it;
            // subframe errors and other error types keep it.
            if (mainFrame && (error.getErrorType() == PageLoadingError.ErrorType.SSL_ERROR
                    || error.getErrorType() == PageLoadingError.ErrorType.CONNECTION_ERROR)
                    && !TextUtils.isEmpty(httpsFallbackUrl)
                    && httpsFallbackUrl.startsWith("https://")) {
                httpsFallbackUrl = null;
            }
        }

        @Override
        protected void onUpdateUrl(MarlinTab tab, String url) {
            super.onUpdateUrl(tab, url);
            // URL updates pass through the lastUrl check before reaching the client.
            onUrlUpdated(tab);
        }

        @Override
        protected boolean shouldCreateNewTab(MarlinTab tab, String url) {
            // Without a client every new tab is allowed; otherwise the client decides by URL.
            return webViewClient == null || webViewClient.shouldOpenUrlInWebView(url);
        }

        @Override
        protected boolean shouldNavigateInsideSingleTab(MarlinTab tab,
                NavigationParams navigationParams) {
            if (webViewClient != null) {
                boolean canHandleNavigation = webViewClient.shouldOpenUrlInWebView(navigationParams.url);
                if (!canHandleNavigation) {
                    // A refused URL is remembered so processQuery will not load it in this view.
                    pendingInstantWebUrl = navigationParams.url;
                }
                return canHandleNavigation;
            }
            // Without a client the base class decides.
            return super.shouldNavigateInsideSingleTab(tab, navigationParams);
        }
    }
}
