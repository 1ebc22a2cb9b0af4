package tech.almevio.interactor.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.bumptech.glide.g_2;

import io.b.d.f;
import io.b.i.d_2;
import io.b.k;
import io.b.m;
import io.b.o;
import io.realm.an;
import io.realm.bg;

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

    /**
     * Marks the stored wallpaper with the same path as selected and every other one as unselected.
     * The caller's item is emitted, not the stored one.
     */
    private k<WallpaperItem> selectWallpaper(WallpaperItem wallpaperSelected,
            d_2<Integer> progressPublisher) {

        return k.a(() -> {
            RealmProvider.getRealmInstance(true).a(realm -> {
                boolean isSelectedWallPaperAlreadySaved = false;
                for (WallpaperItem wallpaperSaved : realm.a(WallpaperItem.class).c()) {
                    if (TextUtils.equals(wallpaperSaved.getPath(), wallpaperSelected.getPath())) {
                        isSelectedWallPaperAlreadySaved = true;
                        wallpaperSaved.setSelected(true);
                    } else {
                        wallpaperSaved.setSelected(false);
                    }
                }
                // When no path matched, the new item is stored already selected, so this path is
                // not stored twice from here.
                if (!isSelectedWallPaperAlreadySaved) {
                    wallpaperSelected.setSelected(true);
                    realm.c(wallpaperSelected);
                }
                // 100 ends the progress sequence 60, 80, 90 reported by saveWallpaper.
                progressPublisher.onNext(100);
            });
            return wallpaperSelected;
        }).b(schedulersProvider.getRealmThreadScheduler());
    }

    /**
     * Collects every image path still referenced and hands the set to
     * ImageUtils.cleanUpThumbnails. A new stored type that points at image files needs its own
     * collecting step here, or its paths are left out of the set.
     */
    public k<Boolean> cleanUpThumbnails() {
        // A HashSet keeps a path shared by several records only once, e.g. a favicon used by both
        // a history item and a popular item.
        return k.a((Callable<HashSet<String>>) HashSet::new)
                .b(schedulersProvider.getRealmThreadScheduler())
                .c(imagePathsToKeep -> {
                    for (TabData tabData : RealmProvider.getRealmInstance(true)
                            .a(TabData.class)
                            .c()) {
                        // Tabs without current page info, or with an empty image path, add
                        // nothing.
                        if (tabData.getCurrentPageInfo() != null &&
                                !TextUtils.isEmpty(tabData.getCurrentPageInfo().getPageImagePath())) {
                            imagePathsToKeep.add(tabData.getCurrentPageInfo().getPageImagePath());
                        }
                    }
                    return imagePathsToKeep;
                })
                .c(imagePathsToKeep -> {
                    for (HistoryItem historyItem : RealmProvider.getRealmInstance(true)
                            .a(HistoryItem.class)
                            .c()) {
                        if (!TextUtils.isEmpty(historyItem.getImagePath())) {
                            imagePathsToKeep.add(historyItem.getImagePath());
                        }
                        if (!TextUtils.isEmpty(historyItem.getFaviconPath())) {
                            imagePathsToKeep.add(historyItem.getFaviconPath());
                        }
                    }
                    return imagePathsToKeep;
                })
                .c(imagePathsToKeep -> {
                    for (PopularItem popularItem : RealmProvider.getRealmInstance(true)
                            .a(PopularItem.class)
                            .c()) {
                        if (!TextUtils.isEmpty(popularItem.getFaviconPath())) {
                            imagePathsToKeep.add(popularItem.getFaviconPath());
                        }
                    }
                    return imagePathsToKeep;
                })
                .c(imagePathsToKeep -> {
                    for (WebPageLink webPageLink : RealmProvider.getRealmInstance(true)
                            .a(WebPageLink.class)
                            .c()) {
                        if (!TextUtils.isEmpty(webPageLink.getImagePath())) {
                            imagePathsToKeep.add(webPageLink.getImagePath());
                        }
                    }
                    return imagePathsToKeep;
                })
                .a(schedulersProvider.getIOScheduler())
                .c(ImageUtils::cleanUpThumbnails);
    }

    /**
     * The value emitted after clearing is not read. The later steps run in order: first the
     * InstantWebPageInfo records are deleted, then the two g_2 calls run.
     */
    public k<Boolean> clearAllData() {
        BrowsingDataBridge browsingDataBridge = BrowsingDataBridge.getInstance();
        int[] dataToBeCleared = {5, 1, 2, 3, 4, 7};
        return k.a((m<Boolean>) emitter ->
                browsingDataBridge.clearBrowsingData(() -> {
                    // The value and completion are signalled only from the clearing callback, so
                    // every later step waits for the clearing to finish.
                    emitter.a(true);
                    emitter.a();
                }, dataToBeCleared, 4))
                .b(schedulersProvider.getMainThreadScheduler())
                .a(schedulersProvider.getRealmThreadScheduler())
                .a(shouldClearRealm -> {
                    RealmProvider.getRealmInstance(true)
                            .a(realm -> realm.b(InstantWebPageInfo.class));
                })
                .a(schedulersProvider.getIOScheduler())
                .a(shouldClearRealm -> {
                    g_2.a(context).j();
                })
                .a(schedulersProvider.getMainThreadScheduler())
                .a(shouldClearRealm -> {
                    g_2.a(context).i();
                });
    }

    /**
     * Favourites sorted by timeSaved with the newest first, each turned into a LinkInfo of image
     * path, URL and title.
     */
    public k<List<LinkInfo>> favouriteLinks() {
        return k.a(() -> {
            an realm = RealmProvider.getRealmInstance(true);
            // pageType is matched against the enum name, so renaming FAVOURITES stops older rows
            // from matching.
            return realm.a(realm.a(WebPageLink.class)
                    .a("pageType", WebPageType.FAVOURITES.name())
                    .a("timeSaved", bg.DESCENDING));
        })
                .a((f<List<WebPageLink>, o<WebPageLink>>) k::a)
                .c(webPageLink -> new LinkInfo(webPageLink.getImagePath(), webPageLink.getUrl(),
                        webPageLink.getTitle()))
                .f()
                .f_();
    }

    /**
     * True when at least one stored record has the same id.
     */
    public k<Boolean> hasInstantWebPageInRealm(InstantWebPageInfo instantWebPageInfo) {
        return k.a(() -> {
            an realm = RealmProvider.getRealmInstance(true);
            return realm.a(InstantWebPageInfo.class)
                    .a("id", instantWebPageInfo.getId())
                    .b() > 0;
        });
    }

    public k<Boolean> isPageInFavourites(String url) {
        return k.a(() -> {
            an realm = RealmProvider.getRealmInstance(true);
            return realm.a(WebPageLink.class)
                    .a("url", url)
                    .a("pageType", WebPageType.FAVOURITES.name())
                    .b() > 0;
        });
    }

    /**
     * Returns the provider's own list, so a caller's edits are seen by later callers.
     */
    public List<LinkInfo> predefinedLinks() {
        return defaultLinksProvider.getLinks();
    }

    public k<Boolean> removeFavouriteLinks(List<String> urls) {
        return k.a(() -> {
            // An empty list returns true without opening storage.
            if (urls.isEmpty()) return true;
            // URLs are cleaned the same way saveWebPageToFavourites cleans them before storing, so
            // they match the stored values.
            String[] cleanUrls = new String[urls.size()];
            for (int i = 0; i < urls.size(); i++) {
                cleanUrls[i] = UrlUtils.cleanUrl(urls.get(i));
            }
            RealmProvider.getRealmInstance(true).a(realm ->
                    realm.a(WebPageLink.class)
                            .a("pageType", WebPageType.FAVOURITES.name())
                            .a("url", cleanUrls)
                            .c().a());
            return true;
        });
    }

    public k<Boolean> removeWebPageFromFavourites(String url) {
        return k.a(() -> {
            // Cleaned the same way as on save, so the stored URL matches.
            String cleanUrl = UrlUtils.cleanUrl(url);
            RealmProvider.getRealmInstance(true)
                    .a(realm -> realm.a(WebPageLink.class)
                            .a("url", cleanUrl)
                            .a("pageType", WebPageType.FAVOURITES.name())
                            .c().a());
            return true;
        });
    }

    public k<WallpaperItem> saveWallpaper(Context context, String url,
            d_2<Integer> progressPublisher) {
        // The file name is the last path segment of the URL; "a/b/pic.jpg" gives "pic.jpg". Two
        // URLs ending in the same name share one file, and the second one reuses it without
        // loading.
        return k.a(url)
                .c((f<String, File>) File::new)
                .c(File::getName)
                .a(fileName -> {
                    String filePath = ImageUtils.getWallpaperFilePath(fileName);
                    File imageFile = new File(filePath);
                    if (imageFile.exists()) {
                        // An existing file skips loading, so progress jumps straight to 90.
                        progressPublisher.onNext(90);
                        return k.a(new WallpaperItem(filePath, true))
                                .a((f<WallpaperItem, o<? extends WallpaperItem>>) wallpaperItem ->
                                        selectWallpaper(wallpaperItem, progressPublisher));
                    } else {
                        // The target is the screen minus the status bar, e.g. 1080x1920 with a 72
                        // px bar gives 1080x1848.
                        Point screenSize = ViewUtil.getScreenSize(context);
                        int width = screenSize.x;
                        int height = screenSize.y - ViewUtil.getStatusBarHeight(context);
                        Bitmap wallpaperToBeSaved = (Bitmap) g_2.b(context).a(url)
                                .h()
                                .a(new com.bumptech.glide.load.resource.bitmap.d_2[]{
                                        // This order determines first to crop then to scale the image
                                        new BitmapTransformer(context,
                                                source -> ImageUtils.cropWallpaper(source, width, height)),
                                        new BitmapTransformer(context,
                                                source -> ImageUtils.scaleWallpaper(source, width, height))
                                })
                                .d(width, height)
                                .get();
                        progressPublisher.onNext(60);
                        return saveWallpaper(fileName, wallpaperToBeSaved, progressPublisher);
                    }
                });
    }

    /**
     * Progress goes to 80 after the file is written, to 90 after the item is stored, and to 100
     * from selectWallpaper.
     */
    public k<WallpaperItem> saveWallpaper(String fileName, Bitmap wallpaper,
            d_2<Integer> progressPublisher) {
        return k.a(() -> {
            String wallpaperFilePath = ImageUtils.saveWallpaperSync(fileName, wallpaper);
            progressPublisher.onNext(80);
            return wallpaperFilePath;
        })
                .b(schedulersProvider.getIOScheduler())
                .a(schedulersProvider.getRealmThreadScheduler())
                .c(wallpaperSaved -> {
                    // The item is stored already selected, so selectWallpaper finds it by path and
                    // only deselects the others.
                    WallpaperItem wallpaperItem = new WallpaperItem(wallpaperSaved, true);
                    RealmProvider.getRealmInstance(true)
                            .a(realm -> realm.c(wallpaperItem));
                    progressPublisher.onNext(90);
                    return wallpaperItem;
                })
                .a((f<WallpaperItem, o<? extends WallpaperItem>>) wallpaperItemCreated ->
                        selectWallpaper(wallpaperItemCreated, progressPublisher));
    }

    public k<Boolean> saveWebPageToFavourites(String title, String url, String imagePath) {
        return k.a(() -> {
            // The cleaned URL is stored, so removal by cleaned URL matches it.
            String cleanUrl = UrlUtils.cleanUrl(url);
            WebPageLink webPageLink = new WebPageLink(title, cleanUrl, imagePath,
                    System.currentTimeMillis(), WebPageType.FAVOURITES);
            RealmProvider.getRealmInstance(true).a(realm -> realm.c(webPageLink));
            return true;
        });
    }

    /**
     * Emits the first stored wallpaper marked selected. When none is marked, the callable returns
     * null, and that case is left to OptionalObservable.
     */
    public k<WallpaperItem> selectedWallpaper() {
        return OptionalObservable.fromCallable(() -> {
            an realm = RealmProvider.getRealmInstance(true);
            WallpaperItem selected = realm.a(WallpaperItem.class)
                    .a("isSelected", true)
                    .d();
            if (selected == null) return null;
            return realm.d(selected);
        });
    }

    public k<List<WallpaperItem>> wallpapers() {
        return k.a(() -> {
            an realm = RealmProvider.getRealmInstance(true);
            return realm.a(realm.a(WallpaperItem.class).c());

        });
    }
}
