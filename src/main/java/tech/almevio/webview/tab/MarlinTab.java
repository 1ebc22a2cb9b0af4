/*
 * Wraps one WebContents as a browser tab. The constructor wires these up in order: the web
 * contents delegate, navigation interception, a ContentViewCore with its ContentView, a contents
 * observer, download handling, page metadata and a request interceptor. Load and navigation events
 * reach a single MarlinTabObserver through MarlinTabContentsObserver, MarlinTabWebContentsDelegate
 * and the inner InterceptNavigationDelegate, and each of these checks for a null observer. One
 * proxy listener registered with MarlinRequestInterceptor fans requests out to the tab's own list
 * of client listeners. destroyNative undoes these registrations before handing off to the native
 * teardown.
 */
package tech.almevio.webview.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.chromium.android_webview.AwWebResourceResponse;
import org.chromium.chrome.browser.page_info.CertificateChainHelper;
import org.chromium.components.navigation_interception.NavigationParams;
import org.chromium.content.browser.ContentView;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content_public.browser.ContentBitmapCallback;
import org.chromium.content_public.browser.GestureStateListener;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.ViewAndroidDelegate;
import org.chromium.ui.base.WindowAndroid;

import tech.almevio.contextmenu.MarlinActionModeCallback;
import tech.almevio.net.MarlinRequestInterceptor;
import tech.almevio.webview.tab.download.MarlinDownloadDelegateImpl;

public class MarlinTab extends NativeMarlinTab implements PageMetaData.PageMetaDataListener {
    private static final String TAG = "MarlinTab";
    private static final String X_509 = "X.509";
    /**
     * Handed to the ContentViewCore constructor as its product version.
     */
    private static final String PRODUCT_VERSION = "";
    protected MarlinTabObserver marlinTabObserver;
    private PageMetaData pageMetaData;
    private final WebContents webContents;
    protected final WindowAndroid windowAndroid;
    private final ContentView contentView;
    protected final ContentViewCore contentViewCore;
    private MarlinTabContentsObserver marlinTabContentsObserver;
    protected final Context context;
    protected final MarlinInterceptNavigationDelegate marlinInterceptNavigationDelegate;
    private final NativeMarlinTabWebContentsDelegate marlinTabWebContentsDelegate;
    private Object tag;
    private SwipeRefreshHandler mSwipeRefreshHandler;
    /**
     * Set by MarlinTabContentsObserver when the renderer process is gone. reloadIfNecessary reads
     * it and clears it.
     */
    private boolean isNeedReload = false;
    /**
     * Receives the metadata relayed by onMetaDataAvailable. While it is null, that metadata is
     * dropped.
     */
    private PageMetaData.PageMetaDataListener outerMetaDataListener;

    protected MarlinTab(Context context, WebContents webContents, WindowAndroid windowAndroid) {
        this.context = context;
        this.webContents = webContents;
        this.windowAndroid = windowAndroid;
        // Both delegates must exist before initializeWebContents and
        // setInterceptNavigationDelegate below take them.
        marlinTabWebContentsDelegate = createMarlinWebContentsDelegate();
        marlinInterceptNavigationDelegate = createMarlinInterceptNavigationDelegate();
        contentViewCore = new ContentViewCore(context, PRODUCT_VERSION);
        contentView = ContentView.createContentView(context, contentViewCore);
        // The observer is built on webContents here. setMarlinTabContentsObserver and
        // destroyNative later remove it by reference.
        marlinTabContentsObserver = new MarlinTabContentsObserver(webContents, this);

        initializeWebContents(webContents, marlinTabWebContentsDelegate);
        setInterceptNavigationDelegate(marlinInterceptNavigationDelegate);
        // initializeContentViewCore uses contentView and contentViewCore, so it must run after
        // both are assigned above.
        initializeContentViewCore();
        new MarlinDownloadDelegateImpl(webContents, this, windowAndroid);
        pageMetaData = PageMetaData.fromWebContents(webContents);
        // The tab listens for page metadata itself and passes it on in onMetaDataAvailable.
        pageMetaData.setPageMetaDataListener(this);
        // Only the proxy listener is registered with the interceptor. Client listeners go into
        // clientRequestListeners, so adding or removing one needs no new registration.
        MarlinRequestInterceptor.addRequestListenerUI(proxyRequestListener, webContents);
        this.mSwipeRefreshHandler = new SwipeRefreshHandler(context, this);

    }

    /**
     * Builds a tab and starts loading params at once. createAndLoadWithLoadUrlParams takes the
     * same steps.
     */
    public static MarlinTab createAndLoad(Context context, WebContents webContents, WindowAndroid windowAndroid, LoadUrlParams params) {
        MarlinTab marlinTab = new MarlinTab(context, webContents, windowAndroid);
        marlinTab.loadURL(params);
        return marlinTab;
    }

    public static MarlinTab createAndLoadWithLoadUrlParams(Context context, WebContents webContents, WindowAndroid windowAndroid, LoadUrlParams loadUrlParams) {
        MarlinTab marlinTab = new MarlinTab(context, webContents, windowAndroid);
        marlinTab.loadURL(loadUrlParams);
        return marlinTab;
    }

    private MarlinInterceptNavigationDelegate createMarlinInterceptNavigationDelegate() {
        // The inner class reads marlinTabObserver at call time, so an observer set after
        // construction still decides in-tab navigations.
        return new InterceptNavigationDelegate();
    }

    private NativeMarlinTabWebContentsDelegate createMarlinWebContentsDelegate() {
        return new MarlinTabWebContentsDelegate(this);
    }

    private void initializeContentViewCore() {
        contentViewCore.initialize(
                ViewAndroidDelegate.createBasicDelegate(contentView), contentView, webContents, windowAndroid);
        contentViewCore.setActionModeCallback(new MarlinActionModeCallback(contentViewCore.getActionModeCallbackHelper()));
    }

    public void addGestureListener(GestureStateListener listener) {
        contentViewCore.addGestureStateListener(listener);
    }

    /**
     * Scanned from the front. addRequestListener pushes onto the front, so the most recently added
     * listener is asked first.
     */
    private LinkedList<MarlinRequestInterceptor.RequestListener> clientRequestListeners = new LinkedList<MarlinRequestInterceptor.RequestListener>();
    /**
     * Returns the first non-null response from the client listeners. It returns null when none
     * intercepts or the list is empty. For example, with listeners A then B added, B is asked
     * first, and A is asked only if B returns null.
     */
    private MarlinRequestInterceptor.RequestListener proxyRequestListener = new MarlinRequestInterceptor.RequestListener() {
        @Override
        public AwWebResourceResponse shouldInterceptRequest(MarlinRequestInterceptor.WebResourceRequest url) {
            AwWebResourceResponse response = null;
            for (MarlinRequestInterceptor.RequestListener l : clientRequestListeners) {
                if ((response = l.shouldInterceptRequest(url)) != null) {
                    return response;
                }
            }
            return null;
        }
    };

    public void addRequestListener(MarlinRequestInterceptor.RequestListener listener) {
        // Duplicates are ignored, so a listener is held at most once and a single
        // removeRequestListener call removes it.
        if (clientRequestListeners.contains(listener)) return;
        clientRequestListeners.push(listener);
    }

    public void closeTabIfNeeded() {
        if (null != marlinTabObserver) {
            marlinTabObserver.closeTabIfNeeded(this);
        }
    }

    /**
     * Called by MarlinTabWebContentsDelegate.addNewContents to wrap new web contents. The new tab
     * starts with its own contents observer and no tab observer.
     */
    public MarlinTab createNewTab(Context context, WebContents webContents, WindowAndroid windowAndroid) {
        return new MarlinTab(context, webContents, windowAndroid);
    }

    @Override
    public void destroyNative() {
        // Listeners, the core and the observer are released first, and super.destroyNative runs
        // last.
        MarlinRequestInterceptor.removeRequestListenerUI(proxyRequestListener);
        if (null != mSwipeRefreshHandler) {
            mSwipeRefreshHandler.destroy();
            // Nulling the handler turns resetSwipeRefreshHandler and stopSwipeRefreshHandler into
            // no-ops after destroy.
            mSwipeRefreshHandler = null;
        }
        contentViewCore.destroy();
        getWebContents().removeObserver(marlinTabContentsObserver);
        super.destroyNative();
    }


    /**
     * Decodes the current certificate chain as X.509, keeping the helper's order. Entries that are
     * not X509Certificate are skipped. The list is empty when there is no chain.
     */
    public List<X509Certificate> getCertificates() {
        List<X509Certificate> chain = new ArrayList<X509Certificate>();

        try {
            byte[][] certChain = CertificateChainHelper.getCertificateChain(getWebContents());
            if (certChain == null) return chain;
            CertificateFactory factory = CertificateFactory.getInstance(X_509);
            for (byte[] data : certChain) {
                Certificate cert = factory.generateCertificate(
                        new ByteArrayInputStream(data));
                if (cert instanceof X509Certificate)
                    chain.add((X509Certificate) cert);
            }
        } catch (CertificateException | NullPointerException e) {
            // A certificate error or null pointer ends the loop, and only the certificates decoded
            // before it are returned.
            Log.e(TAG, e.toString());
        }
        return chain;
    }

    public ContentView getContentView() {
        return contentView;
    }

    public ContentViewCore getContentViewCore() {
        return contentViewCore;
    }

    public Context getContext() {
        return context;
    }

    public void getCurrentContentThumbnail(MarlinTabThumbnailReceiver marlinTabThumbnailReceiver) {
        getWebContents().getContentBitmapAsync(0, 0, new ContentBitmapCallback() {
            @Override
            public void onFinishGetBitmap(Bitmap bitmap, int response) {
                // Success needs both a response of 0 and a non-null bitmap. Anything else reports
                // onThumbnailRetrieveFailed.
                if (response == 0 && bitmap != null) {
                    marlinTabThumbnailReceiver.onThumbnailRetrieved(bitmap);
                } else {
                    marlinTabThumbnailReceiver.onThumbnailRetrieveFailed();
                }
            }
        });
    }

    public String getCurrentTitle() {
        return webContents.getTitle();
    }

    public String getCurrentUrl() {
        return webContents.getUrl();
    }

    public MarlinTabObserver getMarlinTabObserver() {
        return marlinTabObserver;
    }

    public int getMostRecentProgress() {
        return marlinTabWebContentsDelegate.getMostRecentProgress();
    }

    public PageMetaData.PageMetaDataListener getOuterMetaDataListener() {
        return outerMetaDataListener;
    }

    public Object getTag() {
        return tag;
    }

    public WebContents getWebContents() {
        return webContents;
    }

    public WindowAndroid getWindowAndroid() {
        return windowAndroid;
    }

    public boolean isAllowDraw() {
        return true;
    }

    public boolean isNeedReload() {
        return isNeedReload;
    }

    /**
     * Returns false when there is no navigation controller.
     */
    public boolean isUseDesktopUserAgent() {
        NavigationController navigationController = getWebContents().getNavigationController();
        return navigationController != null && navigationController.getUseDesktopUserAgent();
    }

    public void loadURL(LoadUrlParams loadUrlParams) {
        webContents.getNavigationController().loadUrl(loadUrlParams);
    }

    @Override
    public void onMetaDataAvailable(String og, String value) {
        if (outerMetaDataListener != null) {
            outerMetaDataListener.onMetaDataAvailable(og, value);
        }
    }

    public void reload() {
        webContents.getNavigationController().reload(false);
    }

    /**
     * If the renderer was lost and flagged isNeedReload, the flag is cleared and a restore load is
     * requested before loadIfNecessary. Without the flag, only loadIfNecessary runs.
     */
    public void reloadIfNecessary() {
        final NavigationController navigationController = getWebContents().getNavigationController();
        if (isNeedReload()) {
            setNeedReload(false);
            navigationController.requestRestoreLoad();
        }
        navigationController.loadIfNecessary();
    }

    public void removeGestureStateListener(GestureStateListener listener) {
        contentViewCore.removeGestureStateListener(listener);
    }

    public void removeRequestListener(MarlinRequestInterceptor.RequestListener listener) {
        clientRequestListeners.remove(listener);
    }

    public boolean requestOGData() {
        return pageMetaData.getOpenGraphData();
    }

    public void resetSwipeRefreshHandler() {
        if (null != mSwipeRefreshHandler) {
            mSwipeRefreshHandler.reset();
        }
    }

    /**
     * The current observer is removed before the swap. Passing null detaches it without attaching
     * a replacement.
     */
    public void setMarlinTabContentsObserver(MarlinTabContentsObserver marlinTabContentsObserver) {
        getWebContents().removeObserver(this.marlinTabContentsObserver);
        this.marlinTabContentsObserver = marlinTabContentsObserver;
        if (marlinTabContentsObserver != null) getWebContents().addObserver(marlinTabContentsObserver);
    }

    public void setMarlinTabObserver(MarlinTabObserver marlinTabObserver) {
        this.marlinTabObserver = marlinTabObserver;
        if (marlinTabObserver != null) {
            // A newly set observer is told the latest progress at once, rather than waiting for
            // the next progress event.
            marlinTabObserver.onLoadProgressChanged(this, marlinTabWebContentsDelegate.getMostRecentProgress());
        }
    }

    public void setNeedReload(boolean isNeedReload) {
        this.isNeedReload = isNeedReload;
    }

    public void setOuterMetaDataListener(PageMetaData.PageMetaDataListener metaDataListener) {
        outerMetaDataListener = metaDataListener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Does nothing when there is no navigation controller.
     */
    public void setUseDesktopUserAgent(boolean b) {
        if (getWebContents().getNavigationController() == null) return;
        getWebContents().getNavigationController().setUseDesktopUserAgent(b, true);
    }

    public void stopLoading() {
        webContents.stop();
    }

    public void stopSwipeRefreshHandler() {
        if (null != mSwipeRefreshHandler) {
            mSwipeRefreshHandler.didStopRefreshing();
        }
    }

    /**
     * Consulted only after the external handler declined. With no observer, the navigation is
     * never ignored here. Otherwise it is ignored when the observer says it should not stay in
     * this tab.
     */
    protected class InterceptNavigationDelegate extends MarlinInterceptNavigationDelegate {
        public InterceptNavigationDelegate() {
            super(MarlinTab.this);
        }

        @Override
        protected boolean shouldIgnoreNavigationInTab(NavigationParams navigationParams) {
            return marlinTabObserver != null && !marlinTabObserver.shouldNavigateInsideSingleTab(MarlinTab.this, navigationParams);
        }
    }
}
