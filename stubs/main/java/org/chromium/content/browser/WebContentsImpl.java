// Stand-in for the Chromium engine (not served): web contents; nothing is fetched or rendered.
package org.chromium.content.browser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.chromium.content_public.browser.ContentBitmapCallback;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.NavigationEntry;
import org.chromium.content_public.browser.NavigationHistory;
import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.browser.WebContentsObserver;

/**
 * A load (loadUrl, reload, goBack) sets a pending entry at once. On the main looper the navigation
 * hook is asked about it; once it proceeds, the observers hear didStartLoading, the entry is
 * committed, and they hear didFinishNavigation, didFinishLoad and didStopLoading. A page's title
 * is its URL, as nothing is rendered. Nothing is looked up either, but a host in the reserved
 * .invalid domain (RFC 6761) never resolves: its page commits as an error page.
 */
public class WebContentsImpl implements WebContents {
    private static final int READBACK_SUCCESS = 0;
    private static final int READBACK_FAILED = 1;
    private static final int ERR_NAME_NOT_RESOLVED = -105;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<WebContentsObserver> mObservers = new ArrayList<>();
    private final Controller mController = new Controller();
    private NavigationHook mNavigationHook;
    /** The page's view, set by ContentViewCore. */
    View mContainerView;

    @Override
    public NavigationController getNavigationController() {
        return mController;
    }

    @Override
    public String getTitle() {
        Entry entry = mController.visible();
        return entry == null ? "" : entry.getTitle();
    }

    @Override
    public String getUrl() {
        Entry entry = mController.visible();
        return entry == null ? "" : entry.getUrl();
    }

    /** Asked about each navigation before it commits, before any observer hears of it. */
    public interface NavigationHook {
        /**
         * The navigation is held until its proceed() (commit) or cancel() is called, now or later;
         * a newer load or stop() drops it.
         */
        void onNavigation(Navigation navigation);
    }

    /** A navigation on its way to commit. */
    public final class Navigation {
        public final String url;
        public final int transitionType;
        /** Nothing is fetched, so no server redirects a navigation. */
        public final boolean isRedirect = false;
        /** Frames are not loaded on their own: every navigation is the main frame's. */
        public final boolean isMainFrame = true;
        final Entry mEntry;
        /** History index of the entry loaded again, or -1 for a new entry. */
        final int mIndex;
        final boolean mReplace;

        Navigation(Entry entry, int index, boolean replace) {
            url = entry.mPageStateUrl != null ? entry.mPageStateUrl : entry.getUrl();
            transitionType = entry.mTransition;
            mEntry = entry;
            mIndex = index;
            mReplace = replace;
        }

        /** Commits the navigation, unless it was dropped. */
        public void proceed() {
            if (mController.mNavigation == this) mController.commit();
        }

        /** Drops the navigation, unless it was dropped already; no observer hears of it. */
        public void cancel() {
            if (mController.mNavigation == this) mController.cancelPending();
        }
    }

    /** Replaces the hook; with none, every navigation proceeds. */
    public void setNavigationHook(NavigationHook hook) {
        mNavigationHook = hook;
    }

    /** Drops the pending load before it starts. */
    @Override
    public void stop() {
        mController.cancelPending();
    }

    @Override
    public void addObserver(WebContentsObserver observer) {
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    @Override
    public void removeObserver(WebContentsObserver observer) {
        mObservers.remove(observer);
    }

    /** Answers with a blank (white) page of the asked size. */
    @Override
    public void getContentBitmapAsync(int width, int height, ContentBitmapCallback callback) {
        mHandler.post(() -> {
            int w = width > 0 ? width : mContainerView == null ? 0 : mContainerView.getWidth();
            int h = height > 0 ? height : mContainerView == null ? 0 : mContainerView.getHeight();
            if (w <= 0 || h <= 0) {
                callback.onFinishGetBitmap(null, READBACK_FAILED);
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            callback.onFinishGetBitmap(bitmap, READBACK_SUCCESS);
        });
    }

    /** The navigation history as bytes, for restoreState. */
    public byte[] saveState() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(mController.mEntries.size());
            out.writeInt(mController.mLastCommitted);
            for (Entry entry : mController.mEntries) {
                out.writeUTF(entry.getUrl());
                out.writeUTF(entry.getTitle());
                out.writeInt(entry.mTransition);
                out.writeUTF(entry.mPageStateUrl == null ? "" : entry.mPageStateUrl);
                out.writeInt(entry.mExtraData.size());
                for (Map.Entry<String, String> data : entry.mExtraData.entrySet()) {
                    out.writeUTF(data.getKey());
                    out.writeUTF(data.getValue() == null ? "" : data.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Replaces the navigation history with one from saveState; its current entry is loaded by the
     * next loadIfNecessary. Returns false, changing nothing, for bytes that are not such a state.
     */
    public boolean restoreState(byte[] state) {
        List<Entry> entries = new ArrayList<>();
        int lastCommitted;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(state))) {
            int count = in.readInt();
            lastCommitted = in.readInt();
            if (count < 0 || lastCommitted < -1 || lastCommitted >= count) return false;
            for (int i = 0; i < count; i++) {
                Entry entry = new Entry(in.readUTF(), in.readUTF(), in.readInt());
                String pageStateUrl = in.readUTF();
                entry.mPageStateUrl = pageStateUrl.isEmpty() ? null : pageStateUrl;
                for (int n = in.readInt(); n > 0; n--) entry.mExtraData.put(in.readUTF(), in.readUTF());
                entries.add(entry);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        mController.cancelPending();
        mController.mEntries.clear();
        mController.mEntries.addAll(entries);
        mController.mLastCommitted = lastCommitted;
        mController.mNeedsReload = lastCommitted >= 0;
        return true;
    }

    private void notifyObservers(Consumer<WebContentsObserver> event) {
        for (WebContentsObserver observer : new ArrayList<>(mObservers)) event.accept(observer);
    }

    private static boolean resolves(String url) {
        String host = Uri.parse(url).getHost();
        return host == null || !(host.equalsIgnoreCase("invalid") || host.toLowerCase().endsWith(".invalid"));
    }

    private static String withoutRef(String url) {
        int ref = url.indexOf('#');
        return ref < 0 ? url : url.substring(0, ref);
    }

    private static final class Entry extends NavigationEntry {
        final Map<String, String> mExtraData = new HashMap<>();
        final int mTransition;
        String mPageStateUrl;

        Entry(String url, String title, int transition) {
            super(url, title);
            mTransition = transition;
        }

        void setUrl(String url) {
            mUrl = url;
            mTitle = url;
        }
    }

    private final class Controller implements NavigationController {
        final List<Entry> mEntries = new ArrayList<>();
        int mLastCommitted = -1;
        boolean mNeedsReload;
        private boolean mDesktopUserAgent;
        private Navigation mNavigation;
        private Runnable mPendingLoad;

        Entry visible() {
            return mNavigation != null ? mNavigation.mEntry : entry(mLastCommitted);
        }

        private Entry entry(int index) {
            return index >= 0 && index < mEntries.size() ? mEntries.get(index) : null;
        }

        void cancelPending() {
            if (mPendingLoad != null) mHandler.removeCallbacks(mPendingLoad);
            mPendingLoad = null;
            mNavigation = null;
        }

        /** index is that of an existing entry, or -1 for a new one. */
        private void navigate(Entry entry, int index, boolean replace) {
            cancelPending();
            Navigation navigation = new Navigation(entry, index, replace);
            mNavigation = navigation;
            mPendingLoad = () -> {
                if (mNavigationHook == null) {
                    navigation.proceed();
                } else {
                    mNavigationHook.onNavigation(navigation);
                }
            };
            mHandler.post(mPendingLoad);
        }

        private void commit() {
            Navigation navigation = mNavigation;
            Entry entry = navigation.mEntry;
            int index = navigation.mIndex;
            Entry previous = entry(mLastCommitted);
            String url = navigation.url;
            notifyObservers(o -> o.didStartLoading(url));
            if (mNavigation != navigation) { // an observer started another load or stopped this one
                notifyObservers(o -> o.didStopLoading(url));
                return;
            }
            mNavigation = null;
            mPendingLoad = null;
            entry.setUrl(url);
            entry.mPageStateUrl = null;
            if (index >= 0) {
                mLastCommitted = index;
            } else if (navigation.mReplace && previous != null) {
                mEntries.set(mLastCommitted, entry);
            } else {
                mEntries.subList(mLastCommitted + 1, mEntries.size()).clear();
                mEntries.add(entry);
                mLastCommitted = mEntries.size() - 1;
            }
            boolean sameDocument = index < 0 && previous != null && url.indexOf('#') >= 0
                    && withoutRef(previous.getUrl()).equals(withoutRef(url));
            // Nothing is fetched, so there is no HTTP status (0).
            int error = resolves(url) ? 0 : ERR_NAME_NOT_RESOLVED;
            notifyObservers(o -> o.didFinishNavigation(url, true, error != 0, true, sameDocument, sameDocument,
                    navigation.transitionType, error, error != 0 ? "net::ERR_NAME_NOT_RESOLVED" : "", 0));
            notifyObservers(o -> o.didFinishLoad(0, url, true));
            notifyObservers(o -> o.didStopLoading(url));
        }

        @Override
        public void loadUrl(LoadUrlParams params) {
            navigate(new Entry(params.getUrl(), params.getUrl(), params.getTransitionType()), -1,
                    params.getShouldReplaceCurrentEntry());
        }

        @Override
        public void reload(boolean checkForRepost) {
            if (mLastCommitted >= 0) navigate(mEntries.get(mLastCommitted), mLastCommitted, false);
        }

        @Override
        public void requestRestoreLoad() {
            mNeedsReload = true;
        }

        @Override
        public void loadIfNecessary() {
            if (!mNeedsReload) return;
            mNeedsReload = false;
            reload(false);
        }

        @Override
        public boolean getUseDesktopUserAgent() {
            return mDesktopUserAgent;
        }

        @Override
        public void setUseDesktopUserAgent(boolean override, boolean reloadOnChange) {
            if (mDesktopUserAgent == override) return;
            mDesktopUserAgent = override;
            if (reloadOnChange) reload(false);
        }

        @Override
        public boolean canGoBack() {
            return mLastCommitted > 0;
        }

        @Override
        public void goBack() {
            if (canGoBack()) navigate(mEntries.get(mLastCommitted - 1), mLastCommitted - 1, false);
        }

        @Override
        public NavigationHistory getNavigationHistory() {
            return new NavigationHistory(new ArrayList<NavigationEntry>(mEntries), mLastCommitted);
        }

        @Override
        public NavigationEntry getPendingEntry() {
            return mNavigation == null ? null : mNavigation.mEntry;
        }

        @Override
        public boolean isInitialNavigation() {
            return mLastCommitted < 0;
        }

        @Override
        public int getLastCommittedEntryIndex() {
            return mLastCommitted;
        }

        @Override
        public String getEntryExtraData(int index, String key) {
            Entry entry = entry(index);
            return entry == null ? null : entry.mExtraData.get(key);
        }

        @Override
        public void setEntryExtraData(int index, String key, String value) {
            Entry entry = entry(index);
            if (entry != null) entry.mExtraData.put(key, value);
        }

        @Override
        public void setEntryPageStateURL(int index, String url) {
            Entry entry = entry(index);
            if (entry != null) entry.mPageStateUrl = url;
        }
    }
}
