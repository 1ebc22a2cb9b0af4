/*
 * Decides, for each navigation, whether a URL takes the InstantWeb path, and drives a delegate to
 * match. On construction the router installs itself as the global throttle factory, so every new
 * throttle calls back here; onDestroy detaches both the factory and the delegate. At request start
 * or redirect, a URL the parser handles is held while the delegate prepares asynchronously, and
 * the delegate's answer switches the single shared BlankContentInterceptor on or off. At response
 * time the delegate is told to process the tab and, if the interceptor is on, to open IW. Without
 * a delegate, every route proceeds untouched.
 */
package tech.almevio.navigation;

import errors.handling.ErrorHandler;

import java.io.ByteArrayInputStream;

import javax.inject.Inject;

import org.chromium.android_webview.AwWebResourceResponse;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.net.MarlinRequestInterceptor;
import tech.almevio.util.UrlUtils;
import tech.almevio.webview.tab.MarlinNavigationThrottle;
import tech.almevio.webview.tab.MarlinTab;
import tech.almevio.webview.tab.NativeMarlinTab;

public class MarlinNavigationRouter implements MarlinNavigationThrottle.ThrottleFactory
{
    public static final int INSTANTWEB_PRECACHE_PAGE_LIMIT = 10;

    private final ParserRepository parserRepository;
    private final SettingsRepository settingsRepository;
    private final SchedulersProvider schedulersProvider;

    private MarlinNavigationRouterDelegate delegate;
    /**
     * One interceptor is shared by all throttles this router creates. create() turns it off at the
     * start of each navigation, and the async result in routeRequestStart turns it on for a single
     * URL.
     */
    public final BlankContentInterceptor contentInterceptor = new BlankContentInterceptor();

    @Inject
    public MarlinNavigationRouter(
            ParserRepository parserRepository, SettingsRepository settingsRepository,
            SchedulersProvider schedulersProvider) {
        this.parserRepository = parserRepository;
        this.settingsRepository = settingsRepository;
        this.schedulersProvider = schedulersProvider;
	    MarlinNavigationThrottle.setFactory(this);
	}

    /**
     * Fire-and-forget: loading runs on the IO scheduler, the stub consumer drops the result, and
     * failures go to ErrorHandler, so the navigation never waits for it.
     */
    private void prefetchPages(String url)
    {
        parserRepository.loadPages(url, 0, INSTANTWEB_PRECACHE_PAGE_LIMIT)
		        .subscribeOn(schedulersProvider.getIOScheduler())
		        .subscribe(new StubConsumer(), ErrorHandler::onError);
    }

    // Throttle results: 0 proceeds with the navigation, 1 defers it until resume()
    int routeResponse(NativeMarlinTab tab, String url)
    {
        if (delegate == null)
        {
            return 0;
        }
        // If the URL's host has IW content available, the router only triggers a prefetch; the
        // delegate is not consulted and the page loads normally.
        if (isIwAvailableForUrl(url))
        {
            prefetchPages(url);
            return 0;
        }
        delegate.shouldProcessTab((MarlinTab)tab, url);
        // This flag is set by routeRequestStart only when prepareOpenIW answered true, so
        // shouldOpenIW is called only for a navigation the delegate agreed to prepare.
        if (contentInterceptor.enabled)
        {
            delegate.shouldOpenIW((MarlinTab)tab, url);
        }
	    return 0;
    }

    int routeRedirect(NativeMarlinTab tab, MarlinNavigationThrottle throttle, String url)
    {
	    return routeRequestStart(tab, throttle, url);
    }

    boolean isInstantWebUrl(String url)
    {
        return (settingsRepository.isInstantWebEnabled() &&
                parserRepository.shouldHandleUrl(url));
    }

    int routeRequestStart(NativeMarlinTab tab, MarlinNavigationThrottle throttle, String url)
    {
        if (delegate == null)
        {
            return 0;
        }
        // Example: with InstantWeb enabled and a URL the parser handles, this returns 1 and the
        // navigation waits. When prepareOpenIW emits true on the main thread, the interceptor is
        // armed for this exact URL and the throttle resumes. A false result and an error both
        // disable the interceptor, close IW and resume, so either outcome releases the throttle.
        if (isInstantWebUrl(url))
        {
            delegate.prepareOpenIW(
		            (MarlinTab)tab,
		            url
            )
		            .observeOn(schedulersProvider.getMainThreadScheduler())
		            .subscribe(
				            iwEnabled -> {
					            if (iwEnabled)
					            {
						            contentInterceptor.enabled = true;
						            contentInterceptor.url = url;
					            }
					            else
					            {
						            contentInterceptor.enabled = false;
						            // The delegate is read again here because onDestroy may have
						            // cleared it while prepareOpenIW was pending.
						            if (delegate != null)
						            {
							            delegate.shouldCloseIW((MarlinTab)tab, url);
						            }
					            }
					            throttle.resume();
				            }, error -> {
						            contentInterceptor.enabled = false;
						            if (delegate != null)
						            {
							            delegate.shouldCloseIW((MarlinTab)tab, url);
						            }
						            throttle.resume();
					            });
            return 1;
        }
        else
        {
            // URLs that are not InstantWeb close any open IW and proceed at once.
            delegate.shouldCloseIW((MarlinTab)tab, url);
            return 0;
        }
    }

    boolean isIwAvailableForUrl(String url)
    {
        return (settingsRepository.isInstantWebEnabled() &&
                parserRepository.isAvailableIw(UrlUtils.hostFromUrl(url)));
    }

    @Override
    public MarlinNavigationThrottle create(NativeMarlinTab tab, String url)
    {
        ((MarlinTab)tab).addRequestListener(contentInterceptor);
        // Each new navigation starts with the interceptor off, so a URL left from an earlier
        // navigation is not blanked until routeRequestStart arms it again.
        contentInterceptor.enabled = false;
        return new LocalNavigationThrottle(this, url, tab);
    }

    public void onDestroy()
    {
        delegate = null;
        // Clearing the static factory stops new throttles from reaching this router. Throttles
        // that already exist still call it, but they find the delegate null and proceed.
        MarlinNavigationThrottle.setFactory(null);
    }

    public void setNavigationDelegate(MarlinNavigationRouterDelegate delegate)
    {
        this.delegate = delegate;
    }

    public class BlankContentInterceptor implements MarlinRequestInterceptor.RequestListener
    {
        public String url = "";
	    /**
	     * volatile, so writes made in the main-thread callbacks are visible to whichever thread
	     * calls shouldInterceptRequest.
	     */
	    volatile boolean enabled = false;

        @Override
        public AwWebResourceResponse shouldInterceptRequest(MarlinRequestInterceptor.WebResourceRequest arg)
        {
            // Only the main-frame request whose URL exactly equals the armed one is replaced, with
            // an empty HTML page. Returning null for everything else leaves that request to other
            // listeners or the network.
            if (enabled && arg.isMainFrame && arg.url.equals(url))
            {
                return new AwWebResourceResponse(
			                    "text/html", "UTF-8",
			                    new ByteArrayInputStream("".getBytes()));
            }
	        return null;
        }
    }
}
