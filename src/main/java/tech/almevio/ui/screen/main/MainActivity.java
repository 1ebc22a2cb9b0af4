/*
 * Runs the browser's main screen, which switches between three stacked containers: the bottom-bar
 * area (main_tabs_container, holding the tab list, favourites, history, downloads, settings or
 * archive fragment), a lazily created home fragment and a lazily created browse fragment, with a
 * hide-tab view drawn over the last two. Which container is VISIBLE is the only record of the
 * current screen, and back handling, keyboard-height dispatch and intent handling all branch on
 * it. Bottom-bar clicks go to the injected presenter, while the onXItemSelected methods do the
 * actual fragment swap. Creating a browse fragment or answering a new intent first requires
 * MarlinNativeInitializerHelper to be initialized; if it is not, the call subscribes to init() and
 * re-runs itself. It also plays onboarding animations: welcome waves, a repeating helping arrow
 * and a demo wave.
 */
package tech.almevio.ui.screen.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.jakewharton.processphoenix.ProcessPhoenix;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.app.log.Trace;
import tech.almevio.domain.core.MarlinNativeInitializerHelper;
import tech.almevio.domain.parser.service.ParserInitialService;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.screen.common.keyboard.KeyboardHeightListener;
import tech.almevio.ui.screen.common.keyboard.KeyboardResizable;
import tech.almevio.ui.screen.launcher.LauncherActivity;
import tech.almevio.ui.screen.main.bottombar.BottomBarItemView;
import tech.almevio.ui.screen.main.hidetab.HideTabView;
import tech.almevio.ui.screen.main.hidetab.OnHideTabListener;
import tech.almevio.ui.screen.main.tabs.all.AllTabsFragment;
import tech.almevio.ui.screen.main.tabs.archive.ArchiveFragment;
import tech.almevio.ui.screen.main.tabs.downloads.DownloadsFragment;
import tech.almevio.ui.screen.main.tabs.favourites.FavouritesFragment;
import tech.almevio.ui.screen.main.tabs.history.HistoryFragment;
import tech.almevio.ui.screen.main.tabs.settings.SettingsFragment;
import tech.almevio.ui.screen.tabs.browser.BrowseFragment;
import tech.almevio.ui.screen.tabs.browser.OmniboxVisibilityListener;
import tech.almevio.ui.screen.tabs.home.HomeFragment;
import tech.almevio.ui.util.NoTouchDuringAnimationLinearLayout;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.TypefaceUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.animation.Animations;
import tech.almevio.ui.util.keyboard.KeyboardHeightProvider;
import tech.almevio.ui.util.keyboard.KeyboardHeightProviderManager;
import tech.almevio.ui.util.keyboard.KeyboardUtil;
import tech.almevio.util.ScreenUtils;
import tech.almevio.util.SdkUtils;
import tech.almevio.util.UrlUtils;
import tech.almevio.webview.MarlinNativeInitializer;

/**
 * One activity implements every listed interface, so each caller holds it through a narrow type;
 * the implementations either forward to browseFragment, change container visibility or animate the
 * bottom bar and hide-tab view.
 */
public class MainActivity extends BaseActivityView implements KeyboardResizable, BottomBarListener,
        BottomBarScrollListener, Browsable, HideTabViewTutorialController, TabDeleteListener, OnHideTabListener,
        OmniboxVisibilityListener, KeyboardHeightProviderManager {

    /**
     * Only the presence of this extra is checked, in onCreate and onNewIntent, never its value;
     * when present, the downloads tab is opened instead of the default one.
     */
    public static final String OPEN_DOWNLOADS_FRAGMENT_KEY = "OPEN_DOWNLOADS_FRAGMENT_KEY";
    /**
     * start() adds this extra only for a non-empty link; readers fall back to "" and open the link
     * only if UrlUtils.isUrlAccurately accepts it.
     */
    public static final String OPEN_EXTERNAL_LINK_KEY = "OPEN_EXTERNAL_LINK_KEY";
    public static final int ADDITIONAL_DELAY = 1000;
    /**
     * The values passed to setDuration, setStartDelay or postDelayed are milliseconds, as those
     * Android APIs expect.
     */
    public static final int ARROW_DURATION = 800;
    public static final int ARROW_COOLDOWN_TIME = 1000;
    public static final int DEMO_OMNIBOX_HIDE_DELAY = 2000;
    public static final int DEMO_WAVE_DURATION = 500;
    public static final int ENTRANCE_DELAY = 200;
    public static final int ENTRANCE_DURATION = 800;
    public static final int HIDETAB_BACK_DURATION = 100;
    public static final int HIDETAB_FORWARD_DURATION = 400;
    public static final int TEXT_FADE_OUT_DURATION = 200;
    public static final int WAVE_DURATION = 600;
    /**
     * Pause between the end of the welcome fade-in and the start of the waves sliding away in
     * initScope.
     */
    public static final int WELCOME_DELAY = 1250;

    /**
     * Onboarding views; waveContainer is also reused by showHelpingArrow as a dimmed, tappable
     * overlay.
     */
    private View waveContainer;
    private View waveTop;
    private View waveBottom;
    private View helpingArrow;
    private TextView waveTopText;
    private TextView waveBottomText;
    private View demoWave;
    /**
     * Created on first use by startHomeScreen and then reused; null until then, so every caller
     * checks it first.
     */
    private HomeFragment homeFragment;
    /**
     * Created on first use by openOrCreateTab or openSavedPage and then reused, so later opens
     * load into the same fragment; null until the native engine has initialized and a page was
     * requested.
     */
    private BrowseFragment browseFragment;
    /**
     * Assigned through setKeyboardHeightProvider; onResume and onPause use it without a null
     * check, so it must be set before the activity resumes.
     */
    KeyboardHeightProvider keyboardHeightProvider;

    /**
     * Receives bottom-bar selections and the onCreate and intent requests; built through the
     * component that createScreenComponent returns.
     */
    @Inject
    MainActivityPresenter presenter;
    @Inject
    LeakWatcher leakWatcher;

    /**
     * Visibility of these three containers is the screen state; code that shows one container is
     * also responsible for hiding the other two.
     */
    private ViewGroup mainTabsContainer;
    private ViewGroup homeFragmentContainer;
    private ViewGroup browserContainer;
    private HideTabView hideTabView;
    /**
     * The bar is moved by three independent channels (translationY, alpha and visibility), so a
     * method that changes one may leave the others as an earlier animation set them.
     */
    private NoTouchDuringAnimationLinearLayout bottomBarLayout;
    private BottomBarItemView allTabItem;
    private BottomBarItemView favouritesTabItem;
    private BottomBarItemView historyTabItem;
    private BottomBarItemView downloadsTabItem;
    private BottomBarItemView settingsTabItem;

    /**
     * Commits synchronously so the new fragment can be found by tag at once by onBackPressed and
     * dispatchKeyboardHeight; the state-loss variant keeps it from throwing after
     * onSaveInstanceState. The home container is not touched here.
     */
    private void changeMainFragment(@NonNull Fragment fragment, String tabTag) {
        Trace.logEvent("MainActivity#changeMainFragment, tag=" + tabTag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_tabs_container, fragment, tabTag).commitNowAllowingStateLoss();
        // Cancels any running bar slide or fade before the bar is shown, so a hide animation still
        // in flight cannot move or fade it back out afterwards.
        resetBottomBarAnimation();
        mainTabsContainer.setVisibility(View.VISIBLE);
        showBottomBarImmediately();
        hideTabView.setVisibility(View.GONE);
        browserContainer.setVisibility(View.GONE);
    }

    /**
     * Grows or shrinks a circle centred at (animationStartX, animationStartY). endRadius is the
     * distance to the farthest corner; for w=1080, h=1920, x=100, y=1500 it is hypot(980, 1500),
     * about 1792. When animateOut is true the radius grows from initialRadius/2 to endRadius,
     * uncovering the whole view; otherwise it shrinks back to initialRadius/2. The runnable is
     * attached through Animations.doOnEnd.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateCircularReveal(boolean animateOut, Runnable runnable, View positionView, int animationStartY,
                                       int initialRadius, int animationStartX) {
        int w = positionView.getWidth();
        int h = positionView.getHeight();
        int x = animationStartX;
        int y = animationStartY;

        float endRadius = (float) Math.hypot(Math.max(x, w - x), Math.max(y, h - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(positionView, animationStartX, animationStartY,
                (animateOut ? initialRadius / 2 : (int) endRadius), (int) (animateOut ? endRadius : initialRadius / 2));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(getResources().getInteger(R.integer.tabs_animation_duration));
        Animations.doOnEnd(animator, runnable);
        animator.start();
    }

    /**
     * Runs the switch between the tab list and the home or browser container. With animateOut true
     * and no positionView, the end runnable runs at once with no animation, which is how
     * back-press and openTab switch without a source view.
     */
    private void animateTabSwitch(boolean animateOut, boolean animateHome, Runnable runnable,
                                  View positionView) {
        if (animateOut) {
            if (positionView == null) {
                runnable.run();
                return;
            } else {
                hideBottomBar();
            }
        }
        View viewToAnimate = animateHome ? homeFragmentContainer : browserContainer;
        int bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
        int linkViewHeight = getResources().getDimensionPixelSize(R.dimen.link_tab_item_view_height);
        int translationValue;

        // On opening, the circle starts at the vertical centre of the tapped view. On closing, it
        // targets a tab-item slot above the bottom bar; for a 1800 px container, a 150 px bar and
        // a 100 px item that is 1800-150-50=1600 for home and 1500 for the browser, which is one
        // item higher.
        if (animateOut) {
            translationValue = positionView.getBottom() - positionView.getHeight() / 2;
        } else {
            translationValue = viewToAnimate.getHeight() - bottomBarHeight - linkViewHeight / 2;
            if (!animateHome) {
                translationValue -= linkViewHeight;
            }
        }

        // The X centre is the middle of a tab item's icon: its start padding plus half the icon
        // size.
        int animationStartX = getResources().getDimensionPixelSize(R.dimen.tab_item_padding_start)
                + getResources().getDimensionPixelSize(R.dimen.tab_item_image_view_size) / 2;
        int animationStartY = translationValue;

        int size = getResources().getDimensionPixelSize(R.dimen.tab_item_image_view_size);

        if (SdkUtils.isLollipopOrHigher()) {
            animateCircularReveal(animateOut, runnable, viewToAnimate, animationStartY, size, animationStartX);
        } else {
            animateTabSwitchFallback(animateOut, animateHome, runnable, viewToAnimate);
        }
    }

    /**
     * Slides the container horizontally for devices without circular reveal. Opening slides it in
     * from -width to 0 and closing slides it out to -width; the home container also fades. The end
     * action resets alpha and translation after onEnd has hidden the container, so the next switch
     * starts from a clean state.
     */
    private void animateTabSwitchFallback(boolean animateOut, boolean animateHome, Runnable onEnd,
                                          View viewToAnimate) {
        viewToAnimate.setTranslationX(animateOut ? -viewToAnimate.getWidth() : 0);
        if (animateHome) {
            viewToAnimate.setAlpha(animateOut ? 0 : 1);
        }
        ViewPropertyAnimator viewPropertyAnimator = viewToAnimate.animate().translationX(animateOut ? 0 : -viewToAnimate.getWidth())
                .setDuration(getResources().getInteger(R.integer.tabs_animation_duration));
        if (animateHome) {
            viewPropertyAnimator.alpha(animateOut ? 1 : 0);
        }
        viewPropertyAnimator.withEndAction(() -> {
            onEnd.run();
            viewToAnimate.setAlpha(1);
            viewToAnimate.setTranslationX(0);
        }).start();
    }

    /**
     * The home container is made visible before the animation so the reveal has a laid-out target.
     * When the animation ends, everything except home and the hide-tab view is hidden.
     */
    private void showHomeScreenLayout(View positionView) {
        homeFragmentContainer.setVisibility(View.VISIBLE);
        bottomBarLayout.setTranslationY(0);
        // Keeps the keyboard from resizing the home layout, while the browser layout uses
        // adjust-resize instead.
        makeAdjustNothing();
        animateTabSwitch(true, true, () -> {
            bottomBarLayout.setVisibility(View.GONE);
            mainTabsContainer.setVisibility(View.GONE);
            browserContainer.setVisibility(View.GONE);
            hideTabView.setVisibility(View.VISIBLE);
        }, positionView);
    }

    /**
     * Works like showHomeScreenLayout, but also tells the home fragment the user left it and
     * resets the hidden main area to the tab list, so returning through the hide-tab view lands
     * there.
     */
    private void showBrowserTabLayout(View positionView) {
        Trace.logEvent("MainActivity#showBrowserTabLayout");
        hideDemoWave();
        browserContainer.setVisibility(View.VISIBLE);
        bottomBarLayout.setTranslationY(0);
        // Adjust-resize lets the web content shrink above the soft keyboard.
        makeAdjustResize();
        animateTabSwitch(true, false, () -> {
            bottomBarLayout.setVisibility(View.GONE);
            mainTabsContainer.setVisibility(View.GONE);
            homeFragmentContainer.setVisibility(View.GONE);
            if (homeFragment != null) {
                homeFragment.onUserLeftScreen();
            }
            hideTabView.setVisibility(View.VISIBLE);
            navigateBackToAllTabsScreen();
        }, positionView);
    }

    private void initHideTabView() {
        hideTabView = ViewUtil.findViewById(this, R.id.hide_tab_view);
        // Registers this activity so the hide gesture of the view reaches onHideTab.
        hideTabView.setOnHideTabListener(this);
    }

    public static void start(Activity activity, String link) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra(OPEN_EXTERNAL_LINK_KEY, link);
        }
        activity.startActivity(intent);
    }

    /**
     * Clicks only forward the chosen item to the presenter; highlighting and fragment swaps happen
     * later in the onXItemSelected methods.
     */
    private void initBottomBar() {
        bottomBarLayout = ViewUtil.findViewById(this, R.id.bottom_bar_layout);
        allTabItem = ViewUtil.findViewById(this, R.id.all_tab_item);
        allTabItem.setOnClickListener(v -> presenter.selectTab(BottomBarItem.ALL));

        favouritesTabItem = ViewUtil.findViewById(this, R.id.favourites_tab_item);
        favouritesTabItem.setOnClickListener(v -> presenter.selectTab(BottomBarItem.FAVOURITES));

        historyTabItem = ViewUtil.findViewById(this, R.id.history_tab_item);
        historyTabItem.setOnClickListener(v -> presenter.selectTab(BottomBarItem.HISTORY));

        downloadsTabItem = ViewUtil.findViewById(this, R.id.downloads_tab_item);
        downloadsTabItem.setOnClickListener(v -> presenter.selectTab(BottomBarItem.DOWNLOADS));

        settingsTabItem = ViewUtil.findViewById(this, R.id.settings_tab_item);
        settingsTabItem.setOnClickListener(v -> presenter.selectTab(BottomBarItem.SETTINGS));
    }

    private void resetBottomBarAnimation() {
        // Both the legacy view animation and the ViewPropertyAnimator are stopped, and the
        // layout's animating flag is cleared as well.
        bottomBarLayout.clearAnimation();
        bottomBarLayout.animate().cancel();
        bottomBarLayout.setAnimating(false);
    }

    /**
     * Brings the main area back toward the tab list. goToArchive put the archive on the back
     * stack, so popping removes it; popBackStack is queued rather than run at once. If the tab
     * list fragment is not found, the presenter is asked to reset the tab filter.
     */
    private void navigateBackToAllTabsScreen() {
        Trace.logEvent("MainActivity#navigateBackToAllTabsScreen: start");
        if (getSupportFragmentManager().findFragmentByTag(ArchiveFragment.FRAGMENT_TAG) != null) {
            Trace.logEvent("MainActivity#navigateBackToAllTabsScreen: pop archive fragment");
            getSupportFragmentManager().popBackStack();
        }
        if (getSupportFragmentManager().findFragmentByTag(AllTabsFragment.FRAGMENT_TAG) == null) {
            Trace.logEvent("MainActivity#navigateBackToAllTabsScreen: delegate call to presenter");
            presenter.resetTabFilterToAll();
        }
        bottomBarLayout.setTranslationY(0);
    }

    /**
     * Both EXTRA_SUBJECT and EXTRA_TEXT must be present and non-empty, or nothing happens. The
     * chosen component is optional; without it, for example, subject "A" with text "B" results in
     * shareViaComponent("A", "B", null, null).
     */
    void handleShareIntent(@Nullable Bundle extras) {
        if (extras == null) {
            return;
        }
        if (extras.containsKey(Intent.EXTRA_SUBJECT) && extras.containsKey(Intent.EXTRA_TEXT)) {
            final String subject = extras.getString(Intent.EXTRA_SUBJECT, "");
            final String link = extras.getString(Intent.EXTRA_TEXT, "");
            if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(link)) {
                return;
            }
            String targetPackageName = null;
            String targetClassName = null;
            if (extras.containsKey(Intent.EXTRA_CHOSEN_COMPONENT)) {
                Object chosen = extras.get(Intent.EXTRA_CHOSEN_COMPONENT);
                if (chosen instanceof ComponentName) {
                    ComponentName cn = (ComponentName) chosen;
                    targetPackageName = cn.getPackageName();
                    targetClassName = cn.getClassName();
                }
            }
            getPresenter().shareViaComponent(subject, link, targetPackageName, targetClassName);
        }
    }

    /**
     * Places the hide-tab view at the real display width, its left edge on the right screen
     * border.
     */
    public void adjustHideTabView() {
        hideTabView.setX(ScreenUtils.getRealDisplayWidth(this));
    }

    /**
     * Plays the welcome sequence. After 200 ms the texts fade in over 800 ms while the hide-tab
     * view slides from its full-width offset to its angled position; that set ends at 1000 ms. Its
     * end listener starts the fade-out set, which waits 1250 ms, so at 2250 ms the waves start
     * moving apart and the texts fade for 200 ms. At about 2850 ms hideOnboardingWave runs.
     */
    void initScope() {
        int waveWidth = getResources().getDimensionPixelOffset(R.dimen.onboarding_wave_size);
        int waveTranslationX = getResources().getDimensionPixelOffset(R.dimen.onboarding_wave_shift);
        // The top wave moves up and the bottom wave down, each by half the real display height
        // plus one wave size, and they shift horizontally in opposite directions.
        ObjectAnimator animatorTopTranslateY = ObjectAnimator.ofFloat(waveTop, View.TRANSLATION_Y,
                -ScreenUtils.getRealDisplayHeight(this) / 2.0F - waveWidth)
                .setDuration(WAVE_DURATION);
        animatorTopTranslateY.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator animatorTopTranslateX = ObjectAnimator.ofFloat(waveTop, View.TRANSLATION_X,
                waveTranslationX)
                .setDuration(WAVE_DURATION);
        animatorTopTranslateX.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator animatorBottomTranslateY = ObjectAnimator.ofFloat(waveBottom, View.TRANSLATION_Y,
                ScreenUtils.getRealDisplayHeight(this) / 2.0F + waveWidth)
                .setDuration(WAVE_DURATION);
        animatorBottomTranslateY.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator animatorBottomTranslateX = ObjectAnimator.ofFloat(waveBottom, View.TRANSLATION_X,
                -waveTranslationX)
                .setDuration(WAVE_DURATION);
        animatorBottomTranslateX.setInterpolator(new FastOutSlowInInterpolator());

        ObjectAnimator textTopFadeOut = ObjectAnimator.ofFloat(waveTopText, View.ALPHA, 1, 0)
                .setDuration(TEXT_FADE_OUT_DURATION);
        ObjectAnimator textBottomFadeOut = ObjectAnimator.ofFloat(waveBottomText, View.ALPHA, 1, 0)
                .setDuration(TEXT_FADE_OUT_DURATION);

        AnimatorSet animationFadeOutSet = new AnimatorSet();
        animationFadeOutSet.setStartDelay(WELCOME_DELAY);
        animationFadeOutSet.playTogether(animatorTopTranslateY, animatorTopTranslateX, animatorBottomTranslateY,
                animatorBottomTranslateX, textTopFadeOut, textBottomFadeOut);
        animationFadeOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideOnboardingWave();
            }
        });

        ObjectAnimator textTopFadeIn = ObjectAnimator.ofFloat(waveTopText, View.ALPHA, 0, 1)
                .setDuration(ENTRANCE_DURATION);
        ObjectAnimator textBottomFadeIn = ObjectAnimator.ofFloat(waveBottomText, View.ALPHA, 0, 1)
                .setDuration(ENTRANCE_DURATION);

        int toAngledTabViewTranslationX = getResources().getDimensionPixelOffset(R.dimen.hide_tab_view_translation_x);
        int notAngledTabViewShift = getResources().getDimensionPixelOffset(R.dimen.hide_tab_view_width);
        ObjectAnimator animationShowAngledTab = ObjectAnimator.ofFloat(hideTabView, View.TRANSLATION_X,
                notAngledTabViewShift, toAngledTabViewTranslationX)
                .setDuration(ENTRANCE_DURATION);

        AnimatorSet animationFadeInSet = new AnimatorSet();
        // An interpolator set on an AnimatorSet is applied to every child animator, so all three
        // entrance animations share it.
        animationFadeInSet.setInterpolator(new android.support.v4.view.animation.FastOutLinearInInterpolator());
        animationFadeInSet.setStartDelay(ENTRANCE_DELAY);
        animationFadeInSet.playTogether(textTopFadeIn, textBottomFadeIn, animationShowAngledTab);
        animationFadeInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationFadeOutSet.start();
            }
        });

        animationFadeInSet.start();
    }

    /**
     * The keyboard height goes to one target, chosen in priority order: the browser if its
     * container is visible and it exists, otherwise home, otherwise every main-area fragment found
     * by tag that implements KeyboardHeightListener.
     */
    void dispatchKeyboardHeight(int keyboardHeight) {
        if (browserContainer.getVisibility() == View.VISIBLE && browseFragment != null) {
            browseFragment.onKeyboardHeightChanged(keyboardHeight);
        } else if (homeFragmentContainer.getVisibility() == View.VISIBLE && homeFragment != null) {
            homeFragment.onKeyboardHeightChanged(keyboardHeight);
        } else {
            List<String> tags = Arrays.asList(AllTabsFragment.FRAGMENT_TAG, ArchiveFragment.FRAGMENT_TAG,
                    "TAB_FRAGMENT_TAG");
            for (String tag : tags) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null && fragment instanceof KeyboardHeightListener) {
                    ((KeyboardHeightListener) fragment).onKeyboardHeightChanged(keyboardHeight);
                }
            }
        }
    }

    /**
     * Ends the welcome sequence; it runs from the fade-out set's end listener.
     */
    void hideOnboardingWave() {
        waveContainer.setVisibility(View.GONE);
        waveBottom.setVisibility(View.GONE);
        waveTop.setVisibility(View.GONE);
        if (homeFragment != null) {
            homeFragment.showOmnibox(false);
        }
    }

    /**
     * Builds the Dagger component for this screen from the activity module, a MainActivityModule
     * built around this activity, and the app component.
     */
    @Override
    protected com.app.inject.Injector createScreenComponent() {
        MainActivityComponent mainActivityComponent = DaggerMainActivityComponent.builder()
                .activityModule(getActivityModule())
                .mainActivityModule(new MainActivityModule(this))
                .appComponent(getAppComponent())
                .build();
        return mainActivityComponent;
    }

    /**
     * Unlike changeMainFragment, this replaces the main-area fragment without touching container
     * or bottom-bar visibility, so the list can be set up while home or the browser stays on top.
     */
    void showAllTabsSilently() {
        Trace.logEvent("MainActivity#showAllTabsSilently");
        allTabItem.setItemSelected(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_tabs_container, AllTabsFragment.newInstance(), AllTabsFragment.FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Each onXItemSelected method only turns its own item on, so this call is what keeps earlier
     * selections from staying highlighted.
     */
    void clearTabSelection() {
        allTabItem.setItemSelected(false);
        favouritesTabItem.setItemSelected(false);
        historyTabItem.setItemSelected(false);
        downloadsTabItem.setItemSelected(false);
        settingsTabItem.setItemSelected(false);
    }

    void onTabsItemSelected() {
        Trace.logEvent("MainActivity#onTabsItemSelected");
        allTabItem.setItemSelected(true);
        changeMainFragment(AllTabsFragment.newInstance(), AllTabsFragment.FRAGMENT_TAG);
    }

    /**
     * Favourites, history, downloads and settings share the tag "TAB_FRAGMENT_TAG", so whichever
     * of them is current is found under that one tag by onBackPressed and dispatchKeyboardHeight.
     */
    void onFavouritesItemSelected() {
        Trace.logEvent("MainActivity#onFavouritesItemSelected");
        hideDemoWave();
        favouritesTabItem.setItemSelected(true);
        changeMainFragment(FavouritesFragment.newInstance(), "TAB_FRAGMENT_TAG");
    }

    @Override
    protected int getContentView() {
        return R.layout.main_activity_layout;
    }

    @Override
    public String getName() {
        return MainActivity.class.getSimpleName();
    }

    @Override
    public MainActivityPresenter getPresenter() {
        return presenter;
    }

    /**
     * This is the only fragment added to the back stack, and commit() is asynchronous here. Back
     * then pops it in onBackPressed or navigateBackToAllTabsScreen, and the bottom bar, hidden
     * while the archive shows, is made visible again there.
     */
    @Override
    public void goToArchive() {
        Trace.logEvent("MainActivity#goToArchive");
        ArchiveFragment fragment = ArchiveFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_tabs_container, fragment, ArchiveFragment.FRAGMENT_TAG)
                .addToBackStack(null).commit();
        bottomBarLayout.setVisibility(View.GONE);
        bottomBarLayout.setTranslationY(0);
        hideTabView.setVisibility(View.GONE);
    }

    void onHistoryItemSelected() {
        Trace.logEvent("MainActivity#onHistoryItemSelected");
        hideDemoWave();
        historyTabItem.setItemSelected(true);
        changeMainFragment(HistoryFragment.newInstance(), "TAB_FRAGMENT_TAG");
    }

    /**
     * Slides the bar down by its own height without changing visibility. ViewPropertyAnimator
     * starts on its own, and the bar must already be laid out or the height is 0.
     */
    @Override
    public void hideBottomBar() {
        bottomBarLayout.animate().translationY(bottomBarLayout.getHeight())
                .setDuration(getResources().getInteger(R.integer.short_animation_duration))
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Reports to the presenter only when the demo wave was actually visible, so repeated calls
     * from tab selection report at most once per showing.
     */
    public void hideDemoWave() {
        if (demoWave.getVisibility() == View.VISIBLE) {
            demoWave.setVisibility(View.GONE);
            presenter.markFakeTabShown();
        }
    }

    /**
     * Hiding the arrow also stops the repeat loop in showHelpingArrow, which checks
     * isHelpingArrowShowing before each restart.
     */
    @Override
    public void hideHelpingArrow() {
        helpingArrow.setVisibility(View.GONE);
        helpingArrow.setAlpha(0);
        waveContainer.setVisibility(View.GONE);
    }

    void onDownloadsItemSelected() {
        Trace.logEvent("MainActivity#onDownloadsItemSelected");
        hideDemoWave();
        downloadsTabItem.setItemSelected(true);
        changeMainFragment(DownloadsFragment.newInstance(), "TAB_FRAGMENT_TAG");
    }

    @Override
    public boolean isHelpingArrowShowing() {
        return helpingArrow.getVisibility() == View.VISIBLE;
    }

    void onSettingsItemSelected() {
        Trace.logEvent("MainActivity#onSettingsItemSelected");
        hideDemoWave();
        settingsTabItem.setItemSelected(true);
        changeMainFragment(SettingsFragment.newInstance(), "TAB_FRAGMENT_TAG");
    }

    boolean isBrowserShowing() {
        return browserContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void loadLastOpenedTab() {
        presenter.openActiveTabOrHome();
    }

    @Override
    public void makeAdjustNothing() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void makeAdjustResize() {
        final int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        getWindow().setSoftInputMode(softInputMode);
    }

    /**
     * Back is offered first to the main-area fragments by tag, and the first that consumes it ends
     * the handling. Next: a visible browser gets it, or the last tab or home is reloaded; a
     * visible home reloads the last tab; a back-stack entry (the archive) is popped; from a
     * visible main area, an active browser tab is resumed, or else home is started; otherwise the
     * main area is re-shown. super.onBackPressed is not called, so the activity is not finished
     * here.
     */
    @Override
    public void onBackPressed() {
        Trace.logEvent("MainActivity#onBackPressed: start");
        List<String> tags = Arrays.asList(AllTabsFragment.FRAGMENT_TAG, ArchiveFragment.FRAGMENT_TAG,
                "TAB_FRAGMENT_TAG");
        for (String tag : tags) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment instanceof OnBackButtonListener) {
                boolean consumed = ((OnBackButtonListener) fragment).onBackPressed();
                if (consumed) {
                    return;
                }
            }
        }
        if (browserContainer.getVisibility() == View.VISIBLE) {
            Trace.logEvent("MainActivity#onBackPressed: delegate to browse fragment");
            if (browseFragment == null || !browseFragment.onBackPressed()) {
                Trace.logEvent("MainActivity#onBackPressed: browse fragment has not consumed back button event");
                Trace.logEvent("MainActivity#onBackPressed: load previous tab");
                loadLastOpenedTab();
            }
        } else if (homeFragmentContainer.getVisibility() == View.VISIBLE) {
            Trace.logEvent("MainActivity#onBackPressed: load previous tab from home screen");
            loadLastOpenedTab();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                // Example: on favourites with no browse fragment, the back stack is empty and the
                // main area is visible, so startHomeScreen(false, null) shows home at once with no
                // animation, and the trailing call resets the list to all tabs.
                if (mainTabsContainer.getVisibility() == View.VISIBLE) {
                    if (browseFragment != null && browseFragment.hasActiveTab()) {
                        // Without an animation source the browser layout switch completes at once,
                        // and the early return skips the trailing navigateBackToAllTabsScreen.
                        showBrowserTabLayout(null);
                        navigateBackToAllTabsScreen();
                        browseFragment.returnToCurrentTab();
                        return;
                    } else {
                        startHomeScreen(false, null);
                    }
                } else {
                    mainTabsContainer.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        navigateBackToAllTabsScreen();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, boolean firstCreation) {
        // Initialization runs only if the engine is not ready yet; cleanUpDownloads runs after
        // init completes, and failures go to LogErrorConsumer. When the engine is already
        // initialized, this cleanup does not run here.
        if (!MarlinNativeInitializerHelper.getInstance().isInitialized()) {
            MarlinNativeInitializerHelper.getInstance().init()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> presenter.cleanUpDownloads(
                            App.getApp().getAppComponent().downloadRepository()), new LogErrorConsumer());
        }
        mainTabsContainer = ViewUtil.findViewById(this, R.id.main_tabs_container);
        homeFragmentContainer = ViewUtil.findViewById(this, R.id.home_fragment_container);
        browserContainer = ViewUtil.findViewById(this, R.id.browser_container);
        initHideTabView();
        initBottomBar();
        waveContainer = ViewUtil.findViewById(this, R.id.wave_container);
        waveTop = ViewUtil.findViewById(this, R.id.wave_top);
        waveBottom = ViewUtil.findViewById(this, R.id.wave_bottom);
        waveTopText = ViewUtil.findViewById(this, R.id.wave_top_text);
        waveBottomText = ViewUtil.findViewById(this, R.id.wave_bottom_text);
        helpingArrow = ViewUtil.findViewById(this, R.id.helping_arrow);
        demoWave = ViewUtil.findViewById(this, R.id.demo_wave);
        TypefaceUtils.applyCustomFont(waveTopText, TypefaceUtils.OPENSANS_SEMIBOLD);
        // View fields must be bound before the presenter is called, because the presenter's
        // callbacks into this activity use them.
        presenter.showTabsOrTutorial();
        if (getIntent().hasExtra(OPEN_DOWNLOADS_FRAGMENT_KEY)) {
            presenter.openDownloadsTab();
        } else {
            presenter.selectTab(BottomBarItem.ALL);
            // The default start selects the tab list but hides the bottom bar.
            bottomBarLayout.setVisibility(View.GONE);
        }

        if (getIntent().getExtras() != null) {
            String link = getIntent().getExtras().getString(OPEN_EXTERNAL_LINK_KEY, "");
            if (UrlUtils.isUrlAccurately(link)) {
                presenter.openExternalUrl(link);
            }
        }
    }

    /**
     * Either fragment may still be null here if it was never opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        leakWatcher.watchObjects(browseFragment, homeFragment);
    }

    /**
     * Returns from home or the browser to the tab list. Browser visibility is read before
     * onTabsItemSelected because changeMainFragment hides the browser; the browser is then
     * re-shown so the closing reveal has a visible target. If home is visible, the home container
     * is animated instead.
     */
    @Override
    public void onHideTab() {
        presenter.onTutorialDismissed();
        KeyboardUtil.hideKeyboard(this);
        makeAdjustNothing();
        boolean browserShowing = isBrowserShowing();
        onTabsItemSelected();
        if (browserShowing) {
            browserContainer.setVisibility(View.VISIBLE);
        }
        mainTabsContainer.setVisibility(View.VISIBLE);
        hideTabView.setVisibility(View.GONE);
        presenter.stopUserAction();
        // Runs after the closing animation: the bar slides back in, both overlay containers are
        // hidden, and the web view is cleared on the next frame of the browser container.
        Runnable onAnimationEnd = () -> {
            bottomBarLayout.setVisibility(View.VISIBLE);
            showBottomBar(0);
            browserContainer.setVisibility(View.GONE);
            browserContainer.clearAnimation();
            if (browseFragment != null) {
                browserContainer.post(() -> browseFragment.clearWebView());
            }
            homeFragmentContainer.setVisibility(View.GONE);
            homeFragmentContainer.clearAnimation();
            if (homeFragment != null) {
                homeFragment.onUserLeftScreen();
            }
        };
        animateTabSwitch(false, homeFragmentContainer.getVisibility() == View.VISIBLE,
                onAnimationEnd, null);
    }

    /**
     * If the engine is not initialized, this initializes it, re-enters with the same intent and
     * returns, so the rest runs only once. The downloads extra takes precedence over an external
     * link.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!MarlinNativeInitializerHelper.getInstance().isInitialized()) {
            MarlinNativeInitializerHelper.getInstance().init()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> onNewIntent(intent), new LogErrorConsumer());
            return;
        }
        handleShareIntent(intent.getExtras());
        if (intent.hasExtra(OPEN_DOWNLOADS_FRAGMENT_KEY)) {
            // The tab list only shows if both overlays are hidden, so each visible one is closed
            // and the bar is restored before the downloads tab is selected.
            if (browserContainer.getVisibility() == View.VISIBLE) {
                browserContainer.setVisibility(View.GONE);
                showBottomBarImmediately();
            }
            if (homeFragmentContainer.getVisibility() == View.VISIBLE) {
                homeFragmentContainer.setVisibility(View.GONE);
                showBottomBarImmediately();
            }
            presenter.selectTab(BottomBarItem.DOWNLOADS);
        } else if (intent.getExtras() != null) {
            String link = intent.getExtras().getString(OPEN_EXTERNAL_LINK_KEY, "");
            if (UrlUtils.isUrlAccurately(link)) {
                presenter.openExternalUrl(link);
            }
        }
    }

    /**
     * A visible omnibox pushes the hide-tab view right by its own width; otherwise it returns to
     * its angled offset.
     */
    @Override
    public void onOmniboxVisibilityChanged(boolean isVisible) {
        hideTabView.animate()
                .translationX(isVisible ? hideTabView.getWidth() : getResources()
                        .getDimensionPixelSize(R.dimen.hide_tab_view_translation_x))
                .start();
    }

    /**
     * The provider is closed before super.onPause.
     */
    @Override
    protected void onPause() {
        keyboardHeightProvider.close();
        super.onPause();
    }

    @Override
    protected void onPreCreate(@Nullable Bundle savedInstanceState, boolean firstCreation) {
        super.onPreCreate(savedInstanceState, firstCreation);
        // The parser service is started before the base class builds the screen.
        ParserInitialService.startService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting is deferred through the base class's runDelayed rather than done inside
        // onResume.
        runDelayed(() -> keyboardHeightProvider.start());
    }

    @Override
    protected void onStart() {
        // This checks MarlinNativeInitializer, not the helper used elsewhere. If it is not ready,
        // ProcessPhoenix restarts the app process into LauncherActivity.
        if (!MarlinNativeInitializer.getInstance().isInialized()) {
            ProcessPhoenix.triggerRebirth(MainActivity.this,
                    new Intent(MainActivity.this, LauncherActivity.class));
        }
        super.onStart();
    }

    /**
     * These tab events are forwarded to the browse fragment if one exists; without one they are
     * ignored.
     */
    @Override
    public void onTabClosed(long id) {
        if (browseFragment != null) {
            browseFragment.onTabClosed(id);
        }
    }

    @Override
    public void onTabDeleteUndoTimeout(long id) {
        if (browseFragment != null) {
            browseFragment.onTabDeleteUndoTimeout(id);
        }
    }

    @Override
    public void onTabRestored(long id) {
        if (browseFragment != null) {
            browseFragment.onTabRestored(id);
        }
    }

    /**
     * An existing browse fragment loads or creates the tab. Otherwise, once the engine is ready, a
     * new fragment is created with the same arguments and committed synchronously, so later calls
     * find it. The layout then animates from animationSource.
     */
    @Override
    public void openOrCreateTab(long tabId, boolean needToProcessTransaction, String text, View animationSource) {
        Trace.logEvent("MainActivity#openOrCreateTab: start");
        if (browseFragment != null) {
            Trace.logEvent("MainActivity#openOrCreateTab: open tab");
            browseFragment.loadOrCreateTab(tabId, needToProcessTransaction, text);
        } else {
            Trace.logEvent("MainActivity#openOrCreateTab: create new browse fragment");
            // The retry calls this method again after init; browseFragment is still null then, so
            // it takes the creation path.
            if (!MarlinNativeInitializerHelper.getInstance().isInitialized()) {
                MarlinNativeInitializerHelper.getInstance().init()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> openOrCreateTab(tabId, needToProcessTransaction, text, animationSource),
                                new LogErrorConsumer());
                return;
            }
            browseFragment = BrowseFragment.newInstance(tabId, needToProcessTransaction, text);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.browser_container, browseFragment).commitNowAllowingStateLoss();
        }
        showBrowserTabLayout(animationSource);
    }

    @Override
    public void openSavedPage(String path, View animationSource) {
        Trace.logEvent("MainActivity#openSavedPage: start");
        if (browseFragment != null) {
            Trace.logEvent("MainActivity#openSavedPage: load saved tab");
            browseFragment.loadSavedTab(path);
        } else {
            Trace.logEvent("MainActivity#openSavedPage: create new browse fragment");
            if (!MarlinNativeInitializerHelper.getInstance().isInitialized()) {
                MarlinNativeInitializerHelper.getInstance().init()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> openSavedPage(path, animationSource), new LogErrorConsumer());
                return;
            }
            // The current time in milliseconds is passed as the id argument, and true marks this
            // as a saved-page open.
            browseFragment = BrowseFragment.newInstance(System.currentTimeMillis(), false,
                    path, true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.browser_container, browseFragment).commitNowAllowingStateLoss();
        }
        showBrowserTabLayout(animationSource);
    }

    @Override
    public void openTab(long tabId) {
        // Without an animation source the switch to the browser happens at once.
        openOrCreateTab(tabId, false, null, null);
    }

    @Override
    public void setKeyboardHeightProvider(KeyboardHeightProvider keyboardHeightProvider) {
        this.keyboardHeightProvider = keyboardHeightProvider;
    }

    /**
     * Opens home if it is not showing; if it already is, the activity finishes.
     */
    public void shouldShowOpenHomeScreen() {
        if (homeFragmentContainer.getVisibility() != View.VISIBLE) {
            startHomeScreen(false, null);
        } else {
            finish();
        }
    }

    @Override
    public void showBottomBar(int delay) {
        // Only translationY is animated back to 0 after the delay; visibility is left to the
        // caller, as onHideTab sets it first.
        int animationDuration = getResources().getInteger(R.integer.short_animation_duration);
        bottomBarLayout.animate().translationY(0).setDuration(animationDuration)
                .setStartDelay(delay).setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void showBottomBarImmediately() {
        // Restores visibility and opacity at once without touching translationY.
        bottomBarLayout.setVisibility(View.VISIBLE);
        if (bottomBarLayout.getAlpha() < 1) {
            bottomBarLayout.setAlpha(1);
        }
    }

    public void showDemoWave() {
        demoWave.setVisibility(View.VISIBLE);
        // The wave drops 200 px onto place while fading in over DEMO_WAVE_DURATION; the
        // translation is in raw pixels.
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(demoWave, View.TRANSLATION_Y,
                -200, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(demoWave, View.ALPHA, 0, 1);
        AnimatorSet animatorDemoWaveShowSet = new AnimatorSet();
        animatorDemoWaveShowSet.playTogether(translateYAnimator, alphaAnimator);
        animatorDemoWaveShowSet.setDuration(DEMO_WAVE_DURATION);
        animatorDemoWaveShowSet.start();
    }

    /**
     * Loops a hint until the arrow is hidden. Each 800 ms cycle fades the arrow while sliding it
     * left, while the hide-tab view moves to 0 in 400 ms and back in 100 ms. After a 1000 ms pause
     * the set restarts if the arrow still shows, giving about 1.8 s per loop.
     */
    @Override
    public void showHelpingArrow() {
        waveContainer.setBackgroundResource(R.color.black_30);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(helpingArrow, View.ALPHA, 1, 0);
        alphaAnimator.setDuration(ARROW_DURATION);
        alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());

        int shift = getResources().getDimensionPixelOffset(R.dimen.helping_arrow_shift);
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(helpingArrow, View.TRANSLATION_X,
                0, -shift);
        translateXAnimator.setDuration(ARROW_DURATION);
        translateXAnimator.setInterpolator(new FastOutSlowInInterpolator());

        // The start offset is captured once, so every repeat returns the hide-tab view to where it
        // was when this method was called.
        float initialTabViewTranslationX = hideTabView.getTranslationX();
        ObjectAnimator tabViewAnimatorForward = ObjectAnimator.ofFloat(hideTabView, View.TRANSLATION_X,
                initialTabViewTranslationX, 0);
        tabViewAnimatorForward.setInterpolator(new FastOutSlowInInterpolator());
        tabViewAnimatorForward.setDuration(HIDETAB_FORWARD_DURATION);

        ObjectAnimator tabViewAnimatorBack = ObjectAnimator.ofFloat(hideTabView, View.TRANSLATION_X,
                0, initialTabViewTranslationX);
        tabViewAnimatorBack.setInterpolator(new LinearInterpolator());
        tabViewAnimatorBack.setDuration(HIDETAB_BACK_DURATION);

        AnimatorSet animatorTabViewSet = new AnimatorSet();
        animatorTabViewSet.playSequentially(tabViewAnimatorForward, tabViewAnimatorBack);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translateXAnimator, animatorTabViewSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (isHelpingArrowShowing()) {
                        animatorSet.start();
                    } else {
                        animatorSet.cancel();
                    }
                }, ARROW_COOLDOWN_TIME);
            }
        });
        animatorSet.start();

        helpingArrow.setVisibility(View.VISIBLE);
        waveContainer.setVisibility(View.VISIBLE);
        // Tapping the dimmed overlay hides the hint once and removes its own listener.
        waveContainer.setOnClickListener(v -> {
            hideHelpingArrow();
            waveContainer.setOnClickListener(null);
        });
    }

    @Override
    public void showBottomBarWithAlpha() {
        // Visibility is set before the fade so the fade-in can be seen.
        bottomBarLayout.setVisibility(View.VISIBLE);
        bottomBarLayout.animate().alpha(1).setDuration(getResources().getInteger(R.integer.short_animation_duration))
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void startHomeScreen(boolean fromTutor, View animationSource) {
        hideDemoWave();
        Trace.logEvent("MainActivity#startHomeScreen: start");
        // The home fragment is created and committed synchronously only once; later calls ask it
        // to change tab instead.
        if (homeFragment == null) {
            Trace.logEvent("MainActivity#startHomeScreen: create new home fragment");
            homeFragment = HomeFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.home_fragment_container, homeFragment).commitNowAllowingStateLoss();
        } else {
            Trace.logEvent("MainActivity#startHomeScreen: change tab in home screen");
            homeFragment.changeTab();
        }
        showHomeScreenLayout(animationSource);
    }

    @Override
    public void hideBottomBarWithAlpha() {
       // The bar is set GONE only after the fade finishes, so it stays visible while it fades out.
       bottomBarLayout.animate().alpha(0).setDuration(getResources().getInteger(R.integer.short_animation_duration))
               .setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(() -> {
           bottomBarLayout.setVisibility(View.GONE);
       });
    }
}
