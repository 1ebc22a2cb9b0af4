/*
 * Runs the wallpaper save for the crop screen. saveWallpaper sends progress through a fresh
 * subject to ProgressConsumer and starts the repository save. It finishes the screen as saved on
 * success or as failed on error, while cancel finishes without saving. Both subscriptions are kept
 * in fields so that onViewDetached can dispose them.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import com.app.core.rx.DisposableUtils;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.ui.base.activity.BasePresenter;

class SettingsWallpaperCropPresenter extends BasePresenter<SettingsWallpaperCropActivity> {

    private final BrowserRepository browserRepository;
    private final String wallpaperFilePath;

    private Disposable progressSubscription;
    private Disposable saveSubscription;

    @Inject
    SettingsWallpaperCropPresenter(SchedulersProvider schedulersProvider,
                                   BrowserRepository browserRepository,
                                   String wallpaperFilePath) {
        super(schedulersProvider);

        this.browserRepository = browserRepository;
        this.wallpaperFilePath = wallpaperFilePath;
    }

    void saveWallpaper() {
        // A new subject on each call, so progress from one save attempt reaches only that
        // attempt's subscription.
        io.reactivex.subjects.PublishSubject progressSubject = io.reactivex.subjects.PublishSubject.create();

        progressSubscription = subscribe(progressSubject, ProgressConsumer.create(getView()), new LogErrorConsumer());

        // Shows 10 at once, so the bar appears and the toolbar hides before the repository reports
        // any progress.
        getView().showProgress(10);
        saveSubscription = subscribeIO(
                browserRepository.saveWallpaper(getView(), wallpaperFilePath, progressSubject),
                wallpaperItem -> getView().finishWithResult(true, false),
                throwable -> {
                    // On failure both subscriptions are disposed before the screen closes with the
                    // error flag. The result handler then turns that flag into an onError on its
                    // saved stream.
                    DisposableUtils.dispose(progressSubscription);
                    DisposableUtils.dispose(saveSubscription);

                    getView().finishWithResult(false, true);
                    new LogErrorConsumer().accept(throwable);
                }
        );
    }

    void cancel() {
        getView().finishWithResult(false, false);
    }

    @Override
    protected void onViewDetached() {
        DisposableUtils.dispose(progressSubscription);
        DisposableUtils.dispose(saveSubscription);

        super.onViewDetached();
    }
}
