/*
 * Stores and reads browser data in Realm, such as favourite links, wallpapers and saved page info,
 * and wraps each operation in an RxJava Observable. Most of these are built with fromCallable, so
 * the work runs only when something subscribes. Saving a wallpaper either reuses a file already on
 * disk or downloads, stores and inserts it, and then runs selectWallpaper. Along the way it
 * reports progress to the caller's Subject as 60, 80, 90 and 100. cleanUpThumbnails gathers the
 * image paths that Realm objects still reference and passes them to ImageUtils. clearAllData
 * clears browser data through BrowsingDataBridge, then Realm page info, then the Glide caches.
 * Methods that set no scheduler run on whatever thread subscribes. Favourite URLs go through
 * UrlUtils.cleanUrl before being stored or matched.
 */
package tech.almevio.interactor.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.bumptech.glide.Glide;

import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.chromium.chrome.browser.preferences.privacy.BrowsingDataBridge;

import tech.almevio.domain.browser.WallpaperItem;
import tech.almevio.domain.browser.WebPageLink;
import tech.almevio.domain.browser.WebPageType;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.domain.history.PopularItem;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.storage.RealmProvider;
import tech.almevio.ui.common.images.BitmapTransformer;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.screen.tabs.home.adapter.LinkInfo;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.UrlUtils;

public class BrowserRepository {

    private final Context context;
    private final SchedulersProvider schedulersProvider;
    private final DefaultLinksProvider defaultLinksProvider;

    public BrowserRepository(Context context, SchedulersProvider schedulersProvider,
            DefaultLinksProvider defaultLinksProvider) {
        this.context = context;
        this.schedulersProvider = schedulersProvider;
        this.defaultLinksProvider = defaultLinksProvider;
    }

    private Observable<WallpaperItem> selectWallpaper(WallpaperItem wallpaperSelected,
            Subject<Integer> progressPublisher) {

        // Inside one transaction, stored wallpapers whose path equals the chosen path are marked
        // selected and all others are marked unselected. If none matches, the given item is marked
        // selected and inserted. For example, with A and B stored, choosing B leaves A false and B
        // true; choosing a new C sets A and B false and inserts C.
        return Observable.fromCallable(() -> {
            RealmProvider.getRealmInstance(true).executeTransaction(realm -> {
                boolean isSelectedWallPaperAlreadySaved = false;
                for (WallpaperItem wallpaperSaved : realm.where(WallpaperItem.class).findAll()) {
                    if (TextUtils.equals(wallpaperSaved.getPath(), wallpaperSelected.getPath())) {
                        isSelectedWallPaperAlreadySaved = true;
                        wallpaperSaved.setSelected(true);
                    } else {
                        wallpaperSaved.setSelected(false);
                    }
                }
                if (!isSelectedWallPaperAlreadySaved) {
                    wallpaperSelected.setSelected(true);
                    realm.insertOrUpdate(wallpaperSelected);
                }
                // Progress 100 is published inside the transaction, before the callable returns.
                progressPublisher.onNext(100);
            });
            // The returned object is the argument passed in, not the managed Realm record; when a
            // stored record matched, only that record had its flag written.
            return wallpaperSelected;
        }).subscribeOn(schedulersProvider.getRealmThreadScheduler());
    }

    public Observable<Boolean> cleanUpThumbnails() {
        // The set starts empty on the Realm thread scheduler, and each following map adds the
        // paths of one model type. Being a HashSet, it drops duplicates: a tab and a history item
        // sharing a favicon give one entry. After the last map, the set moves to the IO scheduler,
        // where ImageUtils.cleanUpThumbnails receives it and returns the emitted Boolean.
        return Observable.fromCallable((Callable<HashSet<String>>) HashSet::new)
                .subscribeOn(schedulersProvider.getRealmThreadScheduler())
                .map(imagePathsToKeep -> {
                    for (TabData tabData : RealmProvider.getRealmInstance(true)
                            .where(TabData.class)
                            .findAll()) {
                        // Tabs without current page info, or with empty image and favicon
                        // paths, add nothing.
                        if (tabData.getCurrentPageInfo() != null &&
                                !TextUtils.isEmpty(tabData.getCurrentPageInfo().getPageImagePath())) {
                            imagePathsToKeep.add(tabData.getCurrentPageInfo().getPageImagePath());
                        }
                        if (tabData.getCurrentPageInfo() != null &&
                                !TextUtils.isEmpty(tabData.getCurrentPageInfo().getFaviconPath())) {
                            imagePathsToKeep.add(tabData.getCurrentPageInfo().getFaviconPath());
                        }
                    }
                    return imagePathsToKeep;
                })
                .map(imagePathsToKeep -> {
                    // History items contribute both their page image path and their favicon path;
                    // paths that TextUtils.isEmpty reports as empty are skipped.
                    for (HistoryItem historyItem : RealmProvider.getRealmInstance(true)
                            .where(HistoryItem.class)
                            .findAll()) {
                        if (!TextUtils.isEmpty(historyItem.getImagePath())) {
                            imagePathsToKeep.add(historyItem.getImagePath());
                        }
                        if (!TextUtils.isEmpty(historyItem.getFaviconPath())) {
                            imagePathsToKeep.add(historyItem.getFaviconPath());
                        }
                    }
                    return imagePathsToKeep;
                })
                .map(imagePathsToKeep -> {
                    // Popular items contribute only their favicon paths.
                    for (PopularItem popularItem : RealmProvider.getRealmInstance(true)
                            .where(PopularItem.class)
                            .findAll()) {
                        if (!TextUtils.isEmpty(popularItem.getFaviconPath())) {
                            imagePathsToKeep.add(popularItem.getFaviconPath());
                        }
                    }
                    return imagePathsToKeep;
                })
                .map(imagePathsToKeep -> {
                    // The query has no pageType filter, so saved links of every type keep their
                    // image paths.
                    for (WebPageLink webPageLink : RealmProvider.getRealmInstance(true)
                            .where(WebPageLink.class)
                            .findAll()) {
                        if (!TextUtils.isEmpty(webPageLink.getImagePath())) {
                            imagePathsToKeep.add(webPageLink.getImagePath());
                        }
                    }
                    return imagePathsToKeep;
                })
                .observeOn(schedulersProvider.getIOScheduler())
                .map(ImageUtils::cleanUpThumbnails);
    }

    /**
     * The value emitted after clearing is not read. The later steps run in order: first the
     * InstantWebPageInfo records are deleted, then the two Glide calls run.
     */
    public Observable<Boolean> clearAllData() {
        // The bridge is fetched when clearAllData is called, while the clearing itself waits until
        // subscription.
        BrowsingDataBridge browsingDataBridge = BrowsingDataBridge.getInstance();
        // These values and the 4 below are passed straight to clearBrowsingData; the emitter sends
        // true and completes only when that call's callback runs.
        int[] dataToBeCleared = {5, 1, 2, 3, 4, 7};
        // Subscription happens on the main thread scheduler, so clearBrowsingData starts there. If
        // its callback never runs, nothing is emitted and none of the later steps run.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
                browsingDataBridge.clearBrowsingData(() -> {
                    emitter.onNext(true);
                    emitter.onComplete();
                }, dataToBeCleared, 4))
                .subscribeOn(schedulersProvider.getMainThreadScheduler())
                .observeOn(schedulersProvider.getRealmThreadScheduler())
                .doOnNext(shouldClearRealm -> {
                    // Deletes every InstantWebPageInfo record on the Realm thread scheduler before
                    // any Glide cache is touched.
                    RealmProvider.getRealmInstance(true)
                            .executeTransaction(realm -> realm.delete(InstantWebPageInfo.class));
                })
                .observeOn(schedulersProvider.getIOScheduler())
                .doOnNext(shouldClearRealm -> {
                    // The disk cache is cleared on the IO scheduler; the memory clear below runs
                    // back on the main thread scheduler.
                    Glide.get(context).clearDiskCache();
                })
                .observeOn(schedulersProvider.getMainThreadScheduler())
                .doOnNext(shouldClearRealm -> {
                    Glide.get(context).clearMemory();
                });
    }

    public Observable<List<LinkInfo>> favouriteLinks() {
        // Favourites are read newest first by timeSaved and detached with copyFromRealm, so they
        // can be mapped outside the query. Each becomes a LinkInfo of image path, URL and title,
        // and toList gathers them into one emission, which is an empty list when there are no
        // favourites.
        return Observable.fromCallable(() -> {
            Realm realm = RealmProvider.getRealmInstance(true);
            return realm.copyFromRealm(realm.where(WebPageLink.class)
                    .equalTo("pageType", WebPageType.FAVOURITES.name())
                    .findAllSorted("timeSaved", Sort.DESCENDING));
        })
                .flatMap((Function<List<WebPageLink>, ObservableSource<WebPageLink>>) Observable::fromIterable)
                .map(webPageLink -> new LinkInfo(webPageLink.getImagePath(), webPageLink.getUrl(),
                        webPageLink.getTitle()))
                .toList()
                .toObservable();
    }

    public Observable<Boolean> hasInstantWebPageInRealm(InstantWebPageInfo instantWebPageInfo) {
        return Observable.fromCallable(() -> {
            Realm realm = RealmProvider.getRealmInstance(true);
            // Matches on id only; the result is true when at least one stored record has that id.
            return realm.where(InstantWebPageInfo.class)
                    .equalTo("id", instantWebPageInfo.getId())
                    .count() > 0;
        });
    }

    public Observable<Boolean> isPageInFavourites(String url) {
        return Observable.fromCallable(() -> {
            Realm realm = RealmProvider.getRealmInstance(true);
            // The URL is cleaned the same way saveWebPageToFavourites stores it, so both spellings
            // of a page match; links of other page types with that URL don't count.
            return realm.where(WebPageLink.class)
                    .equalTo("url", UrlUtils.cleanUrl(url))
                    .equalTo("pageType", WebPageType.FAVOURITES.name())
                    .count() > 0;
        });
    }

    public List<LinkInfo> predefinedLinks() {
        // Returns, synchronously, the list that DefaultLinksProvider built once, not a copy.
        return defaultLinksProvider.getLinks();
    }

    public Observable<Boolean> removeFavouriteLinks(List<String> urls) {
        return Observable.fromCallable(() -> {
            // An empty list emits true without opening Realm.
            if (urls.isEmpty()) return true;
            // Every URL is cleaned as on save, and all matching favourites are deleted in one
            // transaction through an in query. URLs with no match are ignored, and the result is
            // still true.
            String[] cleanUrls = new String[urls.size()];
            for (int i = 0; i < urls.size(); i++) {
                cleanUrls[i] = UrlUtils.cleanUrl(urls.get(i));
            }
            RealmProvider.getRealmInstance(true).executeTransaction(realm ->
                    realm.where(WebPageLink.class)
                            .equalTo("pageType", WebPageType.FAVOURITES.name())
                            .in("url", cleanUrls)
                            .findAll().deleteAllFromRealm());
            return true;
        });
    }

    public Observable<Boolean> removeWebPageFromFavourites(String url) {
        return Observable.fromCallable(() -> {
            // Deletes every favourite whose cleaned URL matches and emits true even when nothing
            // matched.
            String cleanUrl = UrlUtils.cleanUrl(url);
            RealmProvider.getRealmInstance(true)
                    .executeTransaction(realm -> realm.where(WebPageLink.class)
                            .equalTo("url", cleanUrl)
                            .equalTo("pageType", WebPageType.FAVOURITES.name())
                            .findAll().deleteAllFromRealm());
            return true;
        });
    }

    public Observable<WallpaperItem> saveWallpaper(Context context, String url,
            Subject<Integer> progressPublisher) {
        // Only the last path segment of the URL is kept as the file name, for example
        // "a/b/sea.jpg" gives "sea.jpg". That name alone decides whether the wallpaper is already
        // on disk.
        return Observable.just(url)
                .map((Function<String, File>) File::new)
                .map(File::getName)
                .flatMap(fileName -> {
                    String filePath = ImageUtils.getWallpaperFilePath(fileName);
                    File imageFile = new File(filePath);
                    // If a file with that name exists, nothing is downloaded: progress jumps to 90
                    // and the item is only selected, which then publishes 100.
                    if (imageFile.exists()) {
                        progressPublisher.onNext(90);
                        return Observable.just(new WallpaperItem(filePath, true))
                                .flatMap((Function<WallpaperItem, ObservableSource<? extends WallpaperItem>>) wallpaperItem ->
                                        selectWallpaper(wallpaperItem, progressPublisher));
                    } else {
                        Point screenSize = ViewUtil.getScreenSize(context);
                        int width = screenSize.x;
                        // The target height leaves out the status bar; for example, a 1080×1920
                        // screen with a 72 px bar gives a 1080×1848 bitmap.
                        int height = screenSize.y - ViewUtil.getStatusBarHeight(context);
                        // Glide's get blocks until the bitmap is ready, and no scheduler is set
                        // before this point, so the download blocks the subscribing thread.
                        Bitmap wallpaperToBeSaved = (Bitmap) Glide.with(context).load(url)
                                .asBitmap()
                                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                                        // This order determines first to crop then to scale the image
                                        new BitmapTransformer(context,
                                                source -> ImageUtils.cropWallpaper(source, width, height)),
                                        new BitmapTransformer(context,
                                                source -> ImageUtils.scaleWallpaper(source, width, height))
                                })
                                .into(width, height)
                                .get();
                        // 60 marks the downloaded bitmap; the overload called next publishes 80,
                        // 90 and 100.
                        progressPublisher.onNext(60);
                        // Calls the (String, Bitmap, Subject) overload, not this method, so there
                        // is no recursion.
                        return saveWallpaper(fileName, wallpaperToBeSaved, progressPublisher);
                    }
                });
    }

    public Observable<WallpaperItem> saveWallpaper(String fileName, Bitmap wallpaper,
            Subject<Integer> progressPublisher) {
        return Observable.fromCallable(() -> {
            // Writing the file runs on the IO scheduler and yields the stored path, which becomes
            // the WallpaperItem's path.
            String wallpaperFilePath = ImageUtils.saveWallpaperSync(fileName, wallpaper);
            progressPublisher.onNext(80);
            return wallpaperFilePath;
        })
                .subscribeOn(schedulersProvider.getIOScheduler())
                .observeOn(schedulersProvider.getRealmThreadScheduler())
                .map(wallpaperSaved -> {
                    // On the Realm thread scheduler the item is inserted already marked selected;
                    // selectWallpaper then clears the flag on every wallpaper with another path
                    // and reports 100.
                    WallpaperItem wallpaperItem = new WallpaperItem(wallpaperSaved, true);
                    RealmProvider.getRealmInstance(true)
                            .executeTransaction(realm -> realm.insertOrUpdate(wallpaperItem));
                    progressPublisher.onNext(90);
                    return wallpaperItem;
                })
                .flatMap((Function<WallpaperItem, ObservableSource<? extends WallpaperItem>>) wallpaperItemCreated ->
                        selectWallpaper(wallpaperItemCreated, progressPublisher));
    }

    public Observable<Boolean> saveWebPageToFavourites(String title, String url, String imagePath) {
        return Observable.fromCallable(() -> {
            String cleanUrl = UrlUtils.cleanUrl(url);
            // The link stores the cleaned URL and the current time, which favouriteLinks sorts on
            // to list newest first.
            WebPageLink webPageLink = new WebPageLink(title, cleanUrl, imagePath,
                    System.currentTimeMillis(), WebPageType.FAVOURITES);
            RealmProvider.getRealmInstance(true).executeTransaction(realm -> realm.insertOrUpdate(webPageLink));
            return true;
        });
    }

    public Observable<WallpaperItem> selectedWallpaper() {
        // When no wallpaper is marked selected the callable returns null to OptionalObservable.
        // Otherwise it returns a detached copy of the first selected record found.
        return OptionalObservable.fromCallable(() -> {
            Realm realm = RealmProvider.getRealmInstance(true);
            WallpaperItem selected = realm.where(WallpaperItem.class)
                    .equalTo("isSelected", true)
                    .findFirst();
            if (selected == null) return null;
            return realm.copyFromRealm(selected);
        });
    }

    public Observable<List<WallpaperItem>> wallpapers() {
        return Observable.fromCallable(() -> {
            Realm realm = RealmProvider.getRealmInstance(true);
            // Returns detached copies of every stored wallpaper, selected or not, as an empty list
            // when there are none.
            return realm.copyFromRealm(realm.where(WallpaperItem.class).findAll());

        });
    }
}
