/*
 * Drives the wallpaper screen. On load it registers two proxies with the activity and subscribes
 * to the crop paths one emits, to permission grants from the other, and to the stored wallpaper
 * list. A grant opens the gallery chooser, and an emitted path starts cropping. The save result
 * then finishes the screen with changed set to true, or shows an error. The three stored
 * subscriptions are released when the view detaches.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import com.app.core.rx.DisposableUtils;
import tech.almevio.domain.browser.WallpaperItem;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.ui.base.activity.BasePresenter;

class SettingsAppViewWallpapersPresenter extends BasePresenter<SettingsAppViewWallpapersActivity> {

    private final BrowserRepository browserRepository;
    private final SettingsWallpapersActivityResultProxy resultProxy;
    private final SettingsWallpapersPermissionRequestProxy permissionProxy;

    private Disposable subscriptionA;
    private Disposable subscriptionB;
    private Disposable subscriptionC;

    @Inject SettingsAppViewWallpapersPresenter(SchedulersProvider schedulersProvider, BrowserRepository browserRepository,
            SettingsWallpapersActivityResultProxy resultProxy, SettingsWallpapersPermissionRequestProxy permissionProxy) {
        super(schedulersProvider);
        this.browserRepository = browserRepository;
        this.resultProxy = resultProxy;
        this.permissionProxy = permissionProxy;
    }

    void finishWithoutChange() {
        getView().finishWithResult(false);
    }

    void onWallpaperPicked(WallpaperItem wallpaperItem) {
        // The save listener is attached before the crop screen is started, the same order used
        // when the gallery is opened.
        subscribeToResults();
        getView().startCrop(wallpaperItem.getPath());
    }

    @Override public void onLoad(boolean isFirstLoad) {
        super.onLoad(isFirstLoad);
        getView().registerActivityResultProxy(resultProxy);
        // Each path the result proxy emits goes to the activity's startCrop.
        subscriptionA = subscribe(resultProxy.pathObservable(), WallpaperCropConsumer.create(getView()), new LogErrorConsumer());

        getView().registerRequestPermissionProxy(permissionProxy);
        subscriptionC = subscribe(permissionProxy.permissionObservable(), requested -> {
            // A grant re-arms the save listener and then opens the image chooser.
            subscribeToResults();
            getView().initScope();
        }, new LogErrorConsumer());

        subscribeRealm(browserRepository.wallpapers(), ShowWallpapersConsumer.create(getView()), new LogErrorConsumer());
    }

    @Override protected void onViewDetached() {
        DisposableUtils.disposeAll(subscriptionA, subscriptionB, subscriptionC);
        super.onViewDetached();
    }

    private void subscribeToResults() {
        // The previous save subscription is dropped before a new one is made, so at most one save
        // listener is active.
        DisposableUtils.dispose(subscriptionB);
        subscriptionB = subscribe(resultProxy.savedObservable(), finished -> {
            // A false value is ignored, and only true finishes the screen.
            if (finished) {
                getView().finishWithResult(true);
            }
        }, throwable -> {
            getView().showSaveError();
            new LogErrorConsumer().accept(throwable);
        });
    }
}
