/*
 * Hides the tab layout and bottom bar and reveals the search view on the superclass's onScrollTop
 * callback, and brings the bars back on onScrollBottom or when the list gets short. The views are
 * attached through the with... chain methods, and each may be left null. barsHidden stops a hide
 * or show from repeating. keyboardVisible and elementsCount gate both scroll callbacks, so the
 * owner must keep them current through changeKeyboardState and the count methods. An activity that
 * implements BottomBarScrollListener is told of each hide and show.
 */
package tech.almevio.ui.screen.main.scroll;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import tech.almevio.R;
import tech.almevio.ui.screen.common.recyclerview.RecyclerViewVerticalScroller;
import tech.almevio.ui.screen.main.BottomBarScrollListener;
import tech.almevio.ui.screen.main.search.RecyclerSearchView;

public class RecyclerViewTabScroller extends RecyclerViewVerticalScroller {

    /**
     * Lists shorter than this keep the bars on screen: with 11 items neither scroll callback does
     * anything.
     */
    public static final int MINIMAL_TO_SHOW_SEARCH_ITEMS_COUNT = 12;

    private final int animationDuration;

    private final Activity activity;

    private RecyclerSearchView searchView;
    private View bottomBar;
    private View tabLayout;

    private boolean barsHidden = false;
    private boolean keyboardVisible = false;
    private int elementsCount;

    public RecyclerViewTabScroller(Activity activity) {
        this.activity = activity;
        animationDuration = activity.getResources().getInteger(R.integer.short_animation_duration);
    }

    /**
     * The tab layout slides up by the translation dimension and the bottom bar down by its own
     * height. Each view is set GONE when its animation ends.
     */
    private void hideBars() {
        if (tabLayout != null) {
            tabLayout.animate()
                    .translationY(-activity.getResources().getDimensionPixelSize(R.dimen.tabs_layout_translation))
                    .setDuration(animationDuration)
                    .setStartDelay(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(() -> tabLayout.setVisibility(View.GONE));
        }
        if (bottomBar != null) {
            bottomBar.animate()
                    .translationY((float) bottomBar.getHeight())
                    .setDuration(animationDuration)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(() -> bottomBar.setVisibility(View.GONE));
        }
        if (activity instanceof BottomBarScrollListener) {
            ((BottomBarScrollListener) activity).hideBottomBar();
        }
        // The search view starts after a medium delay, so it appears while the bars are leaving.
        if (searchView != null) {
            int searchAnimationDuration = activity.getResources()
                    .getInteger(R.integer.short_animation_duration);
            int searchStartDelay = activity.getResources()
                    .getInteger(R.integer.medium_animation_duration);
            searchView.showWithAnimation(searchAnimationDuration, searchStartDelay);
        }
    }

    public void changeKeyboardState(boolean visible) {
        keyboardVisible = visible;
    }

    /**
     * Clamped at zero. Dropping below the minimum with the keyboard hidden brings the bars back,
     * for example 12 to 11.
     */
    public void decrementElementsCount() {
        elementsCount--;
        if (elementsCount < 0) {
            elementsCount = 0;
        }

        if (elementsCount < MINIMAL_TO_SHOW_SEARCH_ITEMS_COUNT && !keyboardVisible) {
            showBottomBar();
        }
    }

    /**
     * Clears both flags so the next screen starts with the bars counted as shown and the keyboard
     * as closed. The bars themselves are not moved, and a visible search view is removed without
     * animation.
     */
    public void handleLeaveScreen() {
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            searchView.hideSilently();
        }
        barsHidden = false;
        keyboardVisible = false;
    }

    /**
     * Unlike decrementElementsCount, reaching the minimum here does not hide anything; that waits
     * for the next onScrollTop.
     */
    public void incrementElementsCount() {
        elementsCount++;
        if (elementsCount < 0) {
            elementsCount = 0;
        }
    }

    /**
     * Shows the bars only when the list is long enough, the keyboard is closed and the bars are
     * currently hidden.
     */
    @Override
    protected void onScrollBottom() {
        if (keyboardVisible) {
            return;
        }

        if (elementsCount < MINIMAL_TO_SHOW_SEARCH_ITEMS_COUNT) {
            return;
        }

        if (!barsHidden) {
            return;
        }
        barsHidden = false;
        showBottomBar();
    }

    /**
     * Mirror of onScrollBottom: hides only when the list is long enough, the keyboard is closed
     * and the bars are still shown.
     */
    @Override
    protected void onScrollTop() {
        if (keyboardVisible) {
            return;
        }

        if (elementsCount < MINIMAL_TO_SHOW_SEARCH_ITEMS_COUNT) {
            return;
        }

        if (barsHidden) {
            return;
        }
        barsHidden = true;
        hideBars();
    }

    /**
     * Also called by the count methods, so it runs whether or not the bars were hidden. With a
     * search view attached, the tab layout waits for the search fade-out before sliding in, and
     * the activity receives the same delay.
     */
    public void showBottomBar() {
        barsHidden = false;
        int delay = 0;
        if (searchView != null) {
            int fadeOutDuration = activity.getResources()
                    .getInteger(R.integer.short_animation_duration);
            delay = fadeOutDuration;
            searchView.hideWithAnimation(activity.getResources()
                    .getInteger(R.integer.short_animation_duration));
        }
        if (tabLayout != null) {
            // Made visible first, because hideBars sets it GONE at the end of its slide.
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.animate()
                    .translationY(0)
                    .setDuration(animationDuration)
                    .setStartDelay(delay)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.animate()
                    .translationY(0)
                    .setDuration(animationDuration)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (activity instanceof BottomBarScrollListener) {
            ((BottomBarScrollListener) activity).showBottomBar(delay);
        }
    }

    /**
     * Replaces the count. Short lists force the bars back even while the keyboard is visible,
     * unlike decrementElementsCount.
     */
    public void updateElementsCount(int elementsCount) {
        this.elementsCount = elementsCount;

        if (this.elementsCount < MINIMAL_TO_SHOW_SEARCH_ITEMS_COUNT) {
            showBottomBar();
        }
    }

    /**
     * Returns this so the view setters can be chained after the constructor.
     */
    public RecyclerViewTabScroller withBottomBar(View bottomBar) {
        this.bottomBar = bottomBar;
        return this;
    }

    public RecyclerViewTabScroller withSearchView(RecyclerSearchView searchView) {
        this.searchView = searchView;
        return this;
    }

    public RecyclerViewTabScroller withTabLayout(View tabLayout) {
        this.tabLayout = tabLayout;
        return this;
    }
}
