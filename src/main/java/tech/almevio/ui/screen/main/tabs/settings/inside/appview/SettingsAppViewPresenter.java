/*
 * Keeps the app-view screen's font description in step with the stored and chosen font scale, and
 * reacts to wallpaper changes. On load it registers its result proxy with the view and subscribes
 * to wallpaper and font results. It then reads the current scale from SettingsRepository and shows
 * it. Each handled change updates the view and is logged through SettingsAppViewAnalytics.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import io.reactivex.functions.Predicate;

import javax.inject.Inject;

import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;

class SettingsAppViewPresenter extends BasePresenter<SettingsAppViewActivity> {

    private final SettingsRepository settingsRepository;
    private final SettingsAppViewAnalytics analytics;
    private final SettingsAppViewResultProxy resultProxy;
    /**
     * Last font scale shown, in percent. It is used to ignore font results that repeat the current
     * value.
     */
    private int fontScale;

    @Inject
    SettingsAppViewPresenter(SchedulersProvider schedulersProvider,
                      SettingsRepository settingsRepository,
                      SettingsAppViewAnalytics analytics,
                      SettingsAppViewResultProxy resultProxy) {
        super(schedulersProvider);
        this.settingsRepository = settingsRepository;
        this.analytics = analytics;
        this.resultProxy = resultProxy;
    }

    /**
     * Shows the wallpapers-changed snack bar via initScope, then logs the change.
     */
    private void onWallpapersChanged() {
        getView().initScope();
        analytics.logWallpapersChanged();
    }

    /**
     * The field is updated first, so the filter compares the next result against this new value.
     */
    private void onFontScaleChanged(int newFontScale) {
        fontScale = newFontScale;
        getView().showFontDescription(fontScale);
        getView().showFontChangedMessage();
        analytics.logFontScaleChanged(newFontScale);
    }

    @Override
    public void onLoad(boolean restored) {
        super.onLoad(restored);
        getView().registerActivityResultProxy(resultProxy);
        subscribe(resultProxy.wallpapersChanged(),
                (isChanged) -> onWallpapersChanged(),
                new LogErrorConsumer());
        // The filter drops a result equal to the current scale. With fontScale 100, a result of
        // 100 is ignored, while 120 updates the description, shows the message and is logged.
        subscribe(resultProxy.fontScaleChanged()
                        .filter((Predicate<Integer>) newScale -> newScale != fontScale),
                (newScale) -> onFontScaleChanged(newScale),
                new LogErrorConsumer());
        // Read after subscribing, because the proxy's subjects keep no past values. The starting
        // scale has to come from the repository.
        fontScale = settingsRepository.getFontScalePercent();
        getView().showFontDescription(fontScale);
    }
}
