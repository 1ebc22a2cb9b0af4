/*
 * Produces a thumbnail for one tab by trying sources in order and emitting the first usable
 * bitmap, paired with the tab, on its subject. The chain runs from the page-metadata image to the
 * local favicon, then the tab's content thumbnail, then a letter icon drawn from the host. Each
 * step starts from the previous step's failure callback. The active flag, cleared by dispose,
 * keeps those callbacks from continuing the chain.
 */
package tech.almevio.ui.screen.tabs.browser.thumbnail;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.profiles.Profile;

import tech.almevio.R;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;
import tech.almevio.webview.tab.MarlinTab;
import tech.almevio.webview.tab.MarlinTabThumbnailReceiver;
import tech.almevio.webview.tab.PageMetaData;

class ThumbnailLoader
        implements FaviconHelper.FaviconImageCallback, MarlinTabThumbnailReceiver,
        PageMetaData.PageMetaDataListener {

    private final MarlinTab tab;
    private final FaviconHelper faviconHelper;
    /**
     * Pixel size read from tab_item_image_size. It is used as the Glide target square, as the
     * favicon request size and as the minimum favicon height.
     */
    private int thumbnailSize;
    /**
     * Tracks the in-flight Glide load of the metadata image. It starts as an empty disposable, so
     * it is never null when disposed.
     */
    private io.reactivex.disposables.Disposable metaDataDisposable;
    private final PublishSubject<Pair<MarlinTab, Bitmap>> bitmapSubject;
    private boolean active;

    ThumbnailLoader(MarlinTab tab) {
        metaDataDisposable = Disposables.empty();
        bitmapSubject = PublishSubject.create();

        this.tab = tab;
        thumbnailSize =
                tab.getContext().getResources().getDimensionPixelSize(R.dimen.tab_item_image_size);
        faviconHelper = new FaviconHelper();
        active = true;
        // Registering as the outer metadata listener lets metadata reported for the tab reach
        // onMetaDataAvailable, where the chain starts.
        tab.setOuterMetaDataListener(this);
    }

    private Pair<MarlinTab, Bitmap> toTabBitmap(Bitmap bitmap) {
        return new Pair<>(tab, bitmap);
    }

    private void generateTextIcon() {
        OptionalObservable.fromCallable(() -> {
            String hostname = UrlUtils.hostFromUrl(tab.getCurrentUrl());
            if (TextUtils.isEmpty(hostname)) {
                return null;
            }
            // Draws the host's first character, upper-cased, in a circle, so host
            // "news.example.org" gives "N". Half the thumbnail size is passed as the size
            // argument, for example 48 for a 96 px thumbnail.
            return ImageUtils.createCircleBitmapWithText(tab.getContext(),
                    String.valueOf(hostname.toCharArray()[0]).toUpperCase(), thumbnailSize / 2,
                    R.color.colorPrimary);
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // The icon is built on an io thread and delivered on the main thread, and a
                    // loader disposed in between drops it.
                    if (active) {
                        bitmapSubject.onNext(toTabBitmap(bitmap));
                    }
                }, new LogErrorConsumer());
    }

    private void loadLocalFavicon() {
        faviconHelper.getLocalFaviconImageForURL(Profile.getLastUsedProfile(),
                tab.getCurrentUrl(),
                thumbnailSize,
                ThumbnailLoader.this);
    }

    void requestOgData() {
        tab.requestOGData();
    }

    void dispose() {
        // Clearing active first makes the favicon, metadata and content-thumbnail callbacks ignore
        // later arrivals. Disposing the metadata load drops a pending Glide result.
        active = false;
        com.app.core.rx.DisposableUtils.dispose(metaDataDisposable);
    }

    PublishSubject<Pair<MarlinTab, Bitmap>> getBitmapSubject() {
        return bitmapSubject;
    }

    /*FaviconHelper.FaviconImageCallback*/

    @Override
    public void onFaviconAvailable(Bitmap bitmap, String iconUrl) {
        if (active) {

            // A null favicon, or one shorter than the thumbnail size (for example 32 px against 96
            // px), falls through to the tab's content thumbnail.
            if (bitmap == null || bitmap.getHeight() < thumbnailSize) {
                tab.getCurrentContentThumbnail(this);
            } else {
                bitmapSubject.onNext(toTabBitmap(bitmap));
            }
        }
    }

    /*PageMetaData.PageMetaDataListener*/

    @Override
    public void onMetaDataAvailable(String imageUrl, String siteName) {
        if (active) {
            if (TextUtils.isEmpty(imageUrl)) {
                loadLocalFavicon();
            } else {
                // Disposing the previous load first means only the most recent metadata image can
                // be emitted.
                com.app.core.rx.DisposableUtils.dispose(metaDataDisposable);
                metaDataDisposable = OptionalObservable.fromCallable(() -> {
                    try {
                        // Glide's get() blocks until the bitmap is ready, hence the io scheduler.
                        // The image is centre-cropped to a thumbnailSize square and kept out of
                        // the disk cache.
                        return (Bitmap) Glide.with(tab.getContext())
                                .load(imageUrl)
                                .asBitmap()
                                .centerCrop()
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                .into(thumbnailSize, thumbnailSize)
                                .get();
                    } catch (CancellationException |ExecutionException| InterruptedException e) {
                        // Any load failure becomes null, which the subscriber treats as a missing
                        // image.
                        return null;
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((Consumer<Bitmap>) bitmap -> {
                            // A null or recycled bitmap is unusable, so the local favicon is tried
                            // next.
                            if (bitmap == null || bitmap.isRecycled()) {
                                loadLocalFavicon();
                                return;
                            }
                            bitmapSubject.onNext(toTabBitmap(bitmap));
                        }, (Consumer<Throwable>) error -> {
                            loadLocalFavicon();
                            timber.log.Timber.e(error);
                        });
            }
        }
    }

    /*MarlinTabThumbnailReceiver*/

    @Override
    public void onThumbnailRetrieveFailed() {
        if (active) {
            generateTextIcon();
        }
    }

    @Override
    public void onThumbnailRetrieved(Bitmap bitmap) {
        if (active) {
            // A null content thumbnail ends the chain without emitting anything. A bitmap with
            // zero width or height gets the letter icon instead.
            if (bitmap == null) {
                return;
            } else if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                generateTextIcon();
            } else {
                bitmapSubject.onNext(toTabBitmap(bitmap));
            }
        }
    }
}
