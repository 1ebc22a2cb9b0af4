/*
 * Keeps one ThumbnailLoader per tab in a map and merges every loader's (tab, bitmap) output into
 * one PublishSubject that callers observe. A tab must be registered before retrieveBitmap does
 * anything. retrieveBitmap asks that tab's loader to request page metadata, and unregisterTab
 * disposes the loader and forgets the tab.
 */
package tech.almevio.ui.screen.tabs.browser.thumbnail;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observer;

import java.util.HashMap;

import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.webview.tab.MarlinTab;

/**
 * Retrieves thumbnails of all registered tabs and publishes them through a single subject.
 */

public class AllTabsThumbnailRetriever {

    private final HashMap<MarlinTab, ThumbnailLoader> tabLoaders;
    private final PublishSubject<Pair<MarlinTab, Bitmap>> tabBitmapSubject;
    private final LeakWatcher leakWatcher;

    public AllTabsThumbnailRetriever(LeakWatcher leakWatcher) {
        tabLoaders = new HashMap<>();
        tabBitmapSubject = PublishSubject.create();
        this.leakWatcher = leakWatcher;
    }


    public PublishSubject<Pair<MarlinTab, Bitmap>> getTabBitmapSubject() {
        return tabBitmapSubject;
    }

    public void registerTab(MarlinTab tab) {
        // Registering a tab twice keeps the first loader, so its subject is not subscribed to the
        // shared subject a second time and bitmaps are not duplicated.
        if (!tabLoaders.containsKey(tab)) {
            ThumbnailLoader loader = new ThumbnailLoader(tab);
            loader.getBitmapSubject().subscribe((Observer) tabBitmapSubject);
            tabLoaders.put(tab, loader);
        }
    }

    public void retrieveBitmap(MarlinTab tab) {
        if (tabLoaders.containsKey(tab)) {
            tabLoaders.get(tab).requestOgData();
        }
    }

    public void unregisterTab(MarlinTab tab) {
        if (tabLoaders.containsKey(tab)) {
            tabLoaders.get(tab).dispose();
            tabLoaders.remove(tab);
        }
    }
}
