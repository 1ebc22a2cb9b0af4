/*
 * Routes native resource-request callbacks to Java listeners that may supply a replacement
 * response. Listeners live in two maps guarded by one lock: UI-thread listeners are bound to a
 * WebContents, and IO-thread listeners to null. For each request, native code picks a map by
 * thread, and only listeners bound to the same WebContents are asked. The first non-null response
 * is returned; otherwise the result is null.
 */
package tech.almevio.net;

import java.util.HashMap;
import java.util.Map;

import org.chromium.android_webview.AwWebResourceResponse;
import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;
import org.chromium.content_public.browser.WebContents;

@JNINamespace("marlin")
public abstract class MarlinRequestInterceptor
{
    public static class WebResourceRequest
    {
        public String url;
        public boolean isMainFrame;
        public boolean hasUserGesture;
        public String method;
        public HashMap<String, String> headers;
    }

    public interface RequestListener
    {
        public AwWebResourceResponse shouldInterceptRequest(WebResourceRequest arg);
    }

    private static final Object sync = new Object();
    /**
     * The listeners are the map keys, so adding the same listener twice keeps one entry, and the
     * later WebContents replaces the earlier one.
     */
    private static final Map<RequestListener, WebContents> listenersUI =
            new HashMap<>();
    private static final Map<RequestListener, WebContents> listenersIO =
            new HashMap<>();

    public static void addRequestListenerIO(RequestListener listener)
    {
        synchronized (sync)
        {
            // IO listeners are stored with a null WebContents so they match IO callbacks, which
            // must pass null.
            listenersIO.put(listener, null);
        }
    }

    public static void addRequestListenerUI(RequestListener listener, WebContents webContents)
    {
        synchronized (sync)
        {
            listenersUI.put(listener, webContents);
        }
    }

    public static void removeRequestListenerIO(RequestListener listener)
    {
        synchronized (sync)
        {
            listenersIO.remove(listener);
        }
    }

    public static void removeRequestListenerUI(RequestListener listener)
    {
        synchronized (sync)
        {
            listenersUI.remove(listener);
        }
    }

    @CalledByNative
    private static AwWebResourceResponse shouldInterceptRequestFromNative(
            boolean isUiThread, WebContents webContents,
            String url, boolean isMainFrame, boolean hasUserGesture, String method,
            String[] headersKeys, String[] headersValues)
    {
        AwWebResourceResponse ret = null;

        WebResourceRequest request = new WebResourceRequest();
        request.url = url;
        request.isMainFrame = isMainFrame;
        request.hasUserGesture = hasUserGesture;
        request.method = method;
        // Headers arrive as parallel key and value arrays matched by index; if a key repeats, its
        // last value is kept.
        request.headers = new HashMap<>(headersKeys.length);
        for (int i = 0; i < headersKeys.length; ++i)
        {
            request.headers.put(headersKeys[i], headersValues[i]);
        }

        synchronized (sync)
        {
            Map<RequestListener, WebContents> listeners = null;
            if (isUiThread)
            {
                listeners = listenersUI;
            }
            else
            {
                if (webContents != null)
    	        {
    	            throw new IllegalArgumentException("webContents must be null on IO callback");
    	        }
                listeners = listenersIO;
            }
		    // HashMap iteration order is unspecified, so when several matching listeners would
		    // respond, which one wins is not fixed. WebContents are matched by reference identity,
		    // not equals(), and listeners run while the lock is held.
		    for (Map.Entry<RequestListener, WebContents> listener : listeners.entrySet())
		    {
		        // intercept shouldInterceptRequest() only for the same tab
			    if (listener.getValue() != webContents)
                {
                    continue;
                }
                ret = ((RequestListener) listener.getKey()).shouldInterceptRequest(request);
                if (ret != null)
                {
                    break;
                }
		    }
        }
        return ret;
    }
}
