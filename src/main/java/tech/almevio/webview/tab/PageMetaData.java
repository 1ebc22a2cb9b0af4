/*
 * Java peer of a native page metadata object, built only by native code through create() and
 * reached from Java through fromWebContents. getOpenGraphData asks the native side to gather data,
 * and results come back one key and value at a time through onMetaDataAvailable, which relays each
 * to the current listener.
 */
package tech.almevio.webview.tab;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;
import org.chromium.content_public.browser.WebContents;

@JNINamespace("marlin")
public class PageMetaData {

    // MEMBERS
    private final long nativePageMetaData;
    /**
     * Optional; while null, metadata callbacks are dropped.
     */
    private PageMetaDataListener pageMetaDataListener;


    // INTERFACES
    public interface PageMetaDataListener {
        void onMetaDataAvailable(String metaKey, String metaValue);
    }


    // CONSTRUCTOR
    private PageMetaData(long nativePointer) {
        nativePageMetaData = nativePointer;
    }

    /**
     * Native code calls this with its own object address, which every later getOpenGraphData call
     * passes back.
     */
    @CalledByNative
    private static PageMetaData create(long nativePointer) {
        return new PageMetaData(nativePointer);
    }


    // METHODS
    public static PageMetaData fromWebContents(WebContents webContents) {
        return nativeFromWebContents(webContents);
    }

    public boolean getOpenGraphData() {
        return nativeGetOpenGraphData(nativePageMetaData);
    }

    @CalledByNative
    public void onMetaDataAvailable(String metaKey, String metaValue) {
        // Without a listener the pair is ignored rather than queued.
        if (pageMetaDataListener != null)
            pageMetaDataListener.onMetaDataAvailable(metaKey, metaValue);
    }

    public void setPageMetaDataListener(PageMetaDataListener pageMetaDataListener) {
        this.pageMetaDataListener = pageMetaDataListener;
    }


    private static native PageMetaData nativeFromWebContents(WebContents webContents);
    private native boolean nativeGetOpenGraphData(long marlinPageMetaData);
}
