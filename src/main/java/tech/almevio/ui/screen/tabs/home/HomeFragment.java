/*
 * Drives the home tab: the omnibox, a wallpaper or image background, and two horizontal link
 * lists, one of favourite or recommended links and one of most popular links. It also moves the
 * omnibox above the soft keyboard when the keyboard appears. The injected HomePresenter calls back
 * into the package-private methods such as showFavouriteLinks, showPopularLinks and
 * setBackgroundImage. The fragment in turn forwards keyboard heights, tip queries, link clicks and
 * voice search to the presenter. Every view field is assigned in onViewCreated, so the other
 * methods that touch views rely on it having run. keyboardOffset is shared by the keyboard and
 * action-mode callbacks, and lastVisiblePosition carries a value from onLayoutChange to
 * restoreLinks.
 */
package tech.almevio.ui.screen.tabs.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.ui.screen.common.omnibox.base.BaseOmnibox;
import tech.almevio.ui.screen.common.omnibox.base.tips.mvp.TipsFragmentView;
import tech.almevio.ui.screen.common.omnibox.home.HomeOmniboxView;
import tech.almevio.ui.screen.common.recyclerview.RecyclerViewMarginDecorator;
import tech.almevio.ui.screen.main.Browsable;
import tech.almevio.ui.screen.tabs.browser.OmniboxVisibilityListener;
import tech.almevio.ui.screen.tabs.home.adapter.HomeScreenLinksAdapter;
import tech.almevio.ui.screen.tabs.home.adapter.LinkInfo;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.animation.AnimationUtils;
import tech.almevio.ui.util.animation.Animations;
import tech.almevio.ui.util.keyboard.KeyboardUtil;
import tech.almevio.util.ScreenUtils;
import tech.almevio.util.SdkUtils;

/**
 * Home tab screen with the omnibox and the favourite and most popular links.
 */
public class HomeFragment extends TipsFragmentView implements ActionMode.Callback, View.OnLayoutChangeListener {

    private final boolean animationEnabled = false;
    /**
     * Set through the injector that createScreenComponent builds; it is the target of most user
     * actions on this screen.
     */
    @Inject HomePresenter homeFragmentPresenter;
    @Inject HomeFragmentAnalytics homeFragmentAnalytics;
    private View rootView;
    private View linksLayout;
    private View incognitoLayout;
    private ImageView backgroundImage;
    private TextView favouritesTitle;
    private RecyclerView favouritesRecycler;
    private TextView mostPopularTitle;
    private RecyclerView mostPopularRecycler;
    private View omniboxLayout;
    private HomeOmniboxView omnibox;
    /**
     * Listener that informs the hosting activity that the omnibox visibility was changed
     */
    private OmniboxVisibilityListener visibilityListener;

    /**
     * Vertical shift in pixels applied while a text-selection action mode is open with the
     * keyboard up. moveOmniboxAboveKeyboard adds it into its target, and resetOmniboxPosition sets
     * it back to zero.
     */
    private float keyboardOffset = 0;
    /**
     * Last visible adapter position, recorded by onLayoutChange from whichever recycler laid out
     * last. It stays -1 until a layout is seen, and at -1 the restoreLinks loop runs zero times.
     */
    private int lastVisiblePosition = -1;

    /**
     * Slides the omnibox container up over the keyboard and pulls the omnibox side padding
     * negative so its edges reach past the container. The shadow background is switched on only
     * after the whole set ends.
     */
    private void moveOmniboxAboveKeyboard(final int keyboardHeight) {
        final int additionalPadding = getResources().getDimensionPixelSize(R.dimen.home_screen_omnibox_additional_padding);
        final int sidePadding = getContext().getResources().getDimensionPixelSize(R.dimen.home_screen_side_padding);
        // Worked example: omnibox Y 1500, keyboard 800, padding 24 and offset 0 give 1500 - 800 +
        // 24 + 0 = 724.
        final float yTranslation = omnibox.getY() - keyboardHeight + additionalPadding + keyboardOffset;

        final ObjectAnimator translateOmniboxAnimator = ObjectAnimator.ofFloat(omniboxLayout, View.TRANSLATION_Y, yTranslation);
        // A zero duration makes the padding jump at once, while the translation keeps the default
        // animator duration.
        final ObjectAnimator hideLeftShadowAnimator = ObjectAnimator.ofInt(omnibox, "paddingLeft", sidePadding, -additionalPadding).setDuration(0);
        final ObjectAnimator hideRightShadowAnimator = ObjectAnimator.ofInt(omnibox, "paddingRight", sidePadding, -additionalPadding).setDuration(0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                translateOmniboxAnimator,
                hideLeftShadowAnimator,
                hideRightShadowAnimator);

        // Registers ShadowBackgroundRunnable with the set through Animations.doOnEnd, before the
        // set is started.
        Animations.doOnEnd(animatorSet, ShadowBackgroundRunnable.create(omnibox));

        animatorSet.start();
    }

    /**
     * Shared entry point for onActivityCreated and changeTab to return to the non-incognito
     * layout.
     */
    private void resetLayout() {
        showNormalLayout();
    }

    /**
     * Hides the incognito layout, shows the background and the links, and renews the presenter's
     * wallpaper subscription.
     */
    private void showNormalLayout() {
        omnibox.setNormalMode();
        incognitoLayout.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.VISIBLE);
        linksLayout.setVisibility(View.VISIBLE);

        homeFragmentPresenter.subscribeWallpaper();
    }

    /**
     * Reverses moveOmniboxAboveKeyboard. It clears keyboardOffset, restores the usual background
     * before moving, translates the container back to zero and restores the side padding
     * instantly.
     */
    private void resetOmniboxPosition() {
        keyboardOffset = 0;
        omnibox.showUsualBackground();
        final int additionalPadding = getResources().getDimensionPixelSize(R.dimen.home_screen_omnibox_additional_padding);
        final int sidePadding = getContext().getResources().getDimensionPixelSize(R.dimen.home_screen_side_padding);

        final ObjectAnimator translateOmniboxAnimator = ObjectAnimator.ofFloat(omniboxLayout, View.TRANSLATION_Y, 0);
        final ObjectAnimator showLeftShadowAnimator = ObjectAnimator.ofInt(omnibox, "paddingLeft", -additionalPadding, sidePadding).setDuration(0);
        final ObjectAnimator showRightShadowAnimator = ObjectAnimator.ofInt(omnibox, "paddingRight", -additionalPadding, sidePadding).setDuration(0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                translateOmniboxAnimator,
                showLeftShadowAnimator,
                showRightShadowAnimator);
        animatorSet.start();
    }

    private void showLinksLayout() {
        // The slide-in starts at half the space the links leave free. For example, a root of 2000
        // px and links of 600 px give (2000 - 600) / 2 = 700.
        final int animateDistance = (rootView.getHeight() - linksLayout.getHeight()) / 2;
        AnimationUtils.showWithTranslation(linksLayout, animateDistance);
    }

    @Keep
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Merges the click streams of both adapters. Both recyclers must already hold a
     * HomeScreenLinksAdapter, otherwise the cast or the subscribe call fails on a missing adapter.
     */
    Observable<LinkInfo> observeLinks() {
        final HomeScreenLinksAdapter popularLinksAdapter = ((HomeScreenLinksAdapter) mostPopularRecycler.getAdapter());
        final HomeScreenLinksAdapter favouriteLinksAdapter = ((HomeScreenLinksAdapter) favouritesRecycler.getAdapter());

        return Observable.merge(popularLinksAdapter.subscribe(), favouriteLinksAdapter.subscribe());
    }

    /**
     * The string is parsed as given and handed to the ImageView, replacing any wallpaper drawable.
     */
    void setBackgroundImage(String imageUrl) {
        final Uri imageUri = Uri.parse(imageUrl);
        backgroundImage.setImageURI(imageUri);
    }

    /**
     * Installs a non-demo adapter and registers onLayoutChange for a single call, which records
     * the last visible position and then unregisters itself.
     */
    void showPopularLinks(List<LinkInfo> linkInfos) {
        final HomeScreenLinksAdapter adapter = new HomeScreenLinksAdapter(linkInfos);
        adapter.setDemoMode(false);
        mostPopularRecycler.setAdapter(adapter);
        mostPopularRecycler.addOnLayoutChangeListener(this);
        mostPopularTitle.setVisibility(View.VISIBLE);
        mostPopularRecycler.setVisibility(View.VISIBLE);

    }

    /**
     * Display favorite links to user
     *
     * @param favouriteLinks favourite links to display
     * @param isFavourites   whether the links are favourites or recommended ones
     * @param delay          delay before the links are set; a positive delay enables demo mode
     */
    void showFavouriteLinks(List<LinkInfo> favouriteLinks, boolean isFavourites, long delay) {
        final HomeScreenLinksAdapter favouritesAdapter = new HomeScreenLinksAdapter(favouriteLinks);
        // The adapter is built at once but attached only after the delay. The cast to int wraps
        // for delays above Integer.MAX_VALUE milliseconds.
        runDelayed(() -> {
            // A positive delay turns demo mode on: 500 gives demo mode, while 0 or a negative
            // value does not.
            boolean demoMode = delay > 0;
            favouritesAdapter.setDemoMode(demoMode);
            favouritesRecycler.setAdapter(favouritesAdapter);
            favouritesRecycler.addOnLayoutChangeListener(this);
            // The link-click subscription is renewed only after the new adapter is attached.
            homeFragmentPresenter.subscribeLinkClicks();
        }, (int) delay);
        // The title and visibility change immediately, so during the delay the previous list stays
        // in the recycler under the new title.
        favouritesTitle.setText(isFavourites
                ? R.string.home_screen_favourites_title
                : R.string.home_screen_recommended_title);
        favouritesTitle.setVisibility(View.VISIBLE);
        favouritesRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the device wallpaper drawable as the background and passes the same drawable to the
     * presenter to save.
     */
    void setWallpaperBackground() {
        final Drawable wallpaperDrawable = WallpaperManager.getInstance(getContext()).getDrawable();
        backgroundImage.setImageDrawable(wallpaperDrawable);

        homeFragmentPresenter.saveWallpaper(wallpaperDrawable);
    }

    void dismissKeyboard() {
        // Clears the omnibox keyboard flag before hiding, which matches what
        // onKeyboardHeightChanged sets for height 0.
        omnibox.setIsKeyboardShown(false);
        KeyboardUtil.hideKeyboard(getActivity());
    }

    /**
     * Reloads the links and resets the layout
     */
    public void changeTab() {
        // Link loading starts before the layout reset renews the wallpaper subscription.
        homeFragmentPresenter.loadLinks();
        resetLayout();
    }

    @Override
    protected com.app.inject.Injector createScreenComponent() {
        // Builds the HomeFragmentComponent from the app component and a fresh HomeFragmentModule.
        // The injector it returns fills homeFragmentPresenter and homeFragmentAnalytics.
        return DaggerHomeFragmentComponent
                .builder()
                .appComponent(getAppComponent())
                .homeFragmentModule(new HomeFragmentModule())
                .fragmentModule(getFragmentModule())
                .build();
    }

    /**
     * Clears and hides the popular links
     */
    void clearPopularLinks() {
        // An empty adapter is set instead of null, so observeLinks can still cast it and subscribe
        // to it.
        mostPopularRecycler.setAdapter(new HomeScreenLinksAdapter(Collections.emptyList()));
        mostPopularTitle.setVisibility(View.GONE);
        mostPopularRecycler.setVisibility(View.GONE);
    }

    @Override
    @Keep
    public String getName() {
        return HomeFragment.class.getSimpleName();
    }

    @Override
    public BaseOmnibox getOmnibox() {
        return this.omnibox;
    }

    @Override
    public com.app.presenter.BasePresenter getPresenter() {
        return homeFragmentPresenter;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Returns false for every item, so no menu item is handled here.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, boolean isUserStarted) {
        // Wires the omnibox to the presenter for page loading and web queries and to the analytics
        // for tips, then applies the normal layout.
        super.onActivityCreated(savedInstanceState, isUserStarted);
        omnibox.setPageLoadableView(homeFragmentPresenter);
        omnibox.setWebQueryHandlerView(homeFragmentPresenter);
        omnibox.setTipsAnalytics(homeFragmentAnalytics);
        resetLayout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken only if the host implements it. Otherwise it stays null and every
        // visibility notification is skipped.
        if (context instanceof OmniboxVisibilityListener) {
            this.visibilityListener = (OmniboxVisibilityListener) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the text-selection action mode start.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment_layout, container, false);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Move the omnibox back down by the stored offset
        if (keyboardOffset > 0) {
            ObjectAnimator.ofFloat(omniboxLayout, View.Y, omniboxLayout.getY() + keyboardOffset)
                    .setDuration(0).start();
        } else if (getCurrentKeyboardHeight() != 0) {
            ActionBarContextView actionBarContextView = ViewUtil.findViewById(getActivity(), R.id.action_mode_bar);
            int[] outLocation = new int[2];
            actionBarContextView.getLocationOnScreen(outLocation);
            // Half of the action mode bar's vertical position on screen
            keyboardOffset = outLocation[1] / 2;
            // Example: a bar top at 121 px gives 121 / 2 = 60 by integer division, so the omnibox
            // moves 60 px down.
            omniboxLayout.setY(omniboxLayout.getY() + keyboardOffset);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener keeps later keyboard changes from notifying a detached activity.
        visibilityListener = null;
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        super.onKeyboardHeightChanged(height);
        homeFragmentPresenter.onKeyboardHeightChanged(height);
        // keyboard shown
        if (height != 0) {
            moveOmniboxAboveKeyboard(height);
            // The links slide out upward by a fifth of their height: 600 px gives -120.
            AnimationUtils.hideWithTranslation(linksLayout, -linksLayout.getHeight() / 5);
        } else {
            // keyboard hidden
            hideOmniboxTips();  // if keyboard is hidden close tips list
            resetOmniboxPosition();
            // Brings the links back only when the omnibox container is not at its resting
            // position.
            if (omniboxLayout.getTranslationY() != 0) {
                showLinksLayout();
            }
        }
        if (visibilityListener != null) {
            visibilityListener.onOmniboxVisibilityChanged(height != 0);
        }
        omnibox.setIsKeyboardShown(height > 0);
    }

    @Override
    public void onLayoutChange(final View view, int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = ((RecyclerView) view);
            // The cast needs the LinearLayoutManager set in onViewCreated.
            lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (lastVisiblePosition > -1) {
                ((HomeScreenLinksAdapter) recyclerView.getAdapter()).setAnimationFinished(true);
            }
            recyclerView.removeOnLayoutChangeListener(this);
        }
    }

    /**
     * On selection of text using action mode keyboard still visible
     * get offset for allowing omnibox to be lower when keyboard is hidden but
     * action mode is in progress
     *
     * @param actionMode action mode instance
     * @param menu       action menu
     * @return always false
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // With no keyboard on screen there is nothing to offset.
        if (getCurrentKeyboardHeight() == 0) {
            return false;
        }

        ActionBarContextView actionBarContextView = ViewUtil.findViewById(getActivity(), R.id.action_mode_bar);
        int[] outLocation = new int[2];
        actionBarContextView.getLocationOnScreen(outLocation);
        // Half of the action mode bar's vertical position on screen
        keyboardOffset = outLocation[1] / 2;
        // Moves up here; onDestroyActionMode moves down by the same stored amount.
        omniboxLayout.setY(omniboxLayout.getY() - keyboardOffset);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the screen to its resting state. The omnibox goes back down with the links shown if
     * it was moved, favourite items are hidden off screen and the text is cleared.
     */
    public void onUserLeftScreen() {
        homeFragmentPresenter.onUserLeftScreen();
        if (omniboxLayout.getTranslationY() != 0) {
            resetOmniboxPosition();
            showLinksLayout();
        }
        restoreLinks();
        omnibox.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigns every view field. Both link lists are horizontal and use the same item spacing.
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        backgroundImage = ViewUtil.findViewById(rootView, R.id.home_fragment_background_image_view);
        linksLayout = ViewUtil.findViewById(view, R.id.home_screen_links_layout);
        int horizontalLinkInfoSpacing = getResources().getDimensionPixelSize(R.dimen.home_screen_links_recycler_view_horizontal_spacing);
        // Favourites
        favouritesTitle = ViewUtil.findViewById(view, R.id.home_screen_favourites_title);
        favouritesRecycler = ViewUtil.findViewById(view, R.id.home_screen_favourites_recycler_view);
        favouritesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        favouritesRecycler.addItemDecoration(new RecyclerViewMarginDecorator(0, horizontalLinkInfoSpacing));
        // Most popular
        mostPopularTitle = ViewUtil.findViewById(view, R.id.home_screen_most_popular_title);
        mostPopularRecycler = ViewUtil.findViewById(view, R.id.home_screen_most_popular_recycler_view);
        mostPopularRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mostPopularRecycler.addItemDecoration(new RecyclerViewMarginDecorator(0, horizontalLinkInfoSpacing));
        // Omnibox
        omniboxLayout = ViewUtil.findViewById(view, R.id.home_screen_omnibox_layout);
        omnibox = ViewUtil.findViewById(view, R.id.home_fragment_omnibox_view);
        omnibox.setSpeechInputClickListener(() -> homeFragmentPresenter.startVoiceSearch());
        // Each tip lookup passes the query and the base class tip limit to the presenter.
        omnibox.setOmniboxTipsRetriever(query -> homeFragmentPresenter.queryItemsForTips(query, provideMaxTipsAmount()));
        omnibox.setOnTipItemClickListener(item -> {
            omnibox.setIsKeyboardShown(false);
            // Prefers the tip's URL and falls back to its title when the URL is null.
            final String query = item.getTipUrl() == null ? item.getTipTitle() : item.getTipUrl();
            homeFragmentPresenter.processQuery(query);
        });
        // On Lollipop or lower the fragment supplies its own text selection callback, so the
        // action mode methods here handle selection on those versions.
        if (SdkUtils.isLollipopOrLower()) {
            omnibox.setCustomTextSelectionCallback(this);
        }
        // Tapping the main content area hides the keyboard.
        ViewUtil.findViewById(view, R.id.home_fragment_main_content_layout).setOnClickListener(v -> {
            KeyboardUtil.hideKeyboard(view);
        });
        // Incognito mode layout
        incognitoLayout = ViewUtil.findViewById(view, R.id.home_incognito_layout);
        ViewUtil.setViewPaddingPercent(incognitoLayout, R.dimen.empty_view_horizontal_size_percent);
    }

    public void openBrowseScreen(long tabId) {
        // Reports the omnibox as hidden before the tab opens. The hosting activity must implement
        // Browsable, or the cast throws.
        if (visibilityListener != null) {
            visibilityListener.onOmniboxVisibilityChanged(false);
        }
        ((Browsable) getActivity()).openTab(tabId);
    }

    /**
     * Hides favourite items from 0 up to, but not including, lastVisiblePosition. Each one gets
     * alpha 0 and is pushed one display width to the right, and the adapter animation is marked
     * not finished. For example, 3 hides items 0, 1 and 2, and -1 hides none. Positions that are
     * not laid out return null and are skipped.
     */
    public void restoreLinks() {
        int realDisplayWidth = ScreenUtils.getRealDisplayWidth(getActivity());
        int visibleLinks = lastVisiblePosition;
        for (int i = 0; i < visibleLinks; i++) {
            View item = favouritesRecycler.getLayoutManager().findViewByPosition(i);
            if (item != null) {
                item.setAlpha(0);
                item.setTranslationX(realDisplayWidth);
                ((HomeScreenLinksAdapter) favouritesRecycler.getAdapter()).setAnimationFinished(false);
            }
        }
    }

    public void setOmniboxText(String url) {
        omnibox.setText(url);
    }

    public void showOmnibox(boolean isColdLaunch) {
        // A cold launch shows the omnibox at once. Otherwise it fades in and grows vertically from
        // zero over 200 ms, after a 600 ms delay, with an accelerating interpolator.
        if (!isColdLaunch) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(omnibox, View.ALPHA, 0f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(omnibox, View.SCALE_Y, 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alpha, scaleY);
            animatorSet.setDuration(200);
            animatorSet.setStartDelay(600);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();
        } else {
            omnibox.setScaleY(1f);
            omnibox.setAlpha(1f);
        }
    }
}
