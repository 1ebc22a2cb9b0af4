/*
 * Displays one instant-web page as a RecyclerView list and relays user actions to the presenter or
 * to the parent BrowseFragment. newInstance stores the page URL and tab index in the arguments,
 * and once the activity is created the presenter is asked to load that URL. showPage preloads
 * images, creates or updates the InstantWebAdapter, and after layout restores the scroll position
 * and reports whether more content lies below. Scroll, touch and selection events feed
 * scrollability, the help arrow, omnibox hiding and playback. The fragment is also the link, image
 * and YouTube-thumbnail listener for the adapter.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.domain.instantweb.InstantWebState;
import tech.almevio.domain.parser.common.ImageData;
import tech.almevio.domain.parser.streams.ItemType;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.base.fragment.BaseFragmentView;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.common.progress.ProgressFloatingButton;
import tech.almevio.ui.screen.common.recyclerview.TouchSupportRecyclerView;
import tech.almevio.ui.screen.common.scalableimage.ScalableActivity;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.screen.main.HideTabViewTutorialController;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.tabs.browser.BrowseFragment;
import tech.almevio.ui.screen.tabs.browser.pulltorefresh.SwipeToLoadLayout;
import tech.almevio.ui.screen.youtube.YoutubeVideoActivity;
import tech.almevio.ui.util.ViewUtil;

import com.app.inject.Injector;
import com.app.presenter.BasePresenter;

public class InstantWebFragment extends BaseFragmentView implements OnLinkClickListener,
        HideTabViewTutorialController, ImageHolderActionsListener, OnYoutubeThumbnailClickListener {

    /**
     * Argument keys. The URL is read back in onActivityCreated, and the index in
     * notifyLoadingSuccess.
     */
    private static final String EXTRA_WEB_PAGE_CLEAN_URL = "EXTRA_WEB_PAGE_CLEAN_URL";
    private static final String EXTRA_POSITION = "EXTRA_POSITION";

    @Inject
    InstantWebPresenter presenter;

    @SuppressWarnings("WeakerAccess")
    @Inject
    LeakWatcher leakWatcher;

    private TouchSupportRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private SwipeToLoadLayout swipeLayout;

    private ProgressFloatingButton progressButton;

    /**
     * For each IMAGE item with image data, asks Glide to fetch the image at the size it will be
     * shown: full screen width, with height scaled by the same ratio.
     */
    private void preloadImages(InstantWebPageInfo pageInfo) {
        for (BodyItem item : pageInfo.getBodyItems()) {
            if (item.getItemType() == ItemType.IMAGE) {
                ImageData imageData = item.getImageData();
                if (imageData != null) {
                    int imageViewWidth = ViewUtil.getScreenWidthPx(getActivity());

                    // Example: a 1080 px screen and a 540x300 image give a ratio of 2.0, so the
                    // preload size is 1080x600.
                    double ratio = (1d * imageViewWidth) / imageData.getImageWidth();

                    int expectedImageWidthPx = imageViewWidth;
                    // The cast truncates, e.g. 301 * 1.5 = 451.5 becomes 451.
                    int expectedImageHeightPx = (int) (imageData.getImageHeight() * ratio);
                    Glide.with(this).load(imageData.getImageUrl()).preload(expectedImageWidthPx, expectedImageHeightPx);
                }
            }
        }
    }

    /**
     * True while the last fully visible row is not the adapter's last row. Example: with 20 items
     * and row 17 last fully visible, 17 < 19 gives true; once row 19 is fully visible it gives
     * false. An adapter must already be set.
     */
    private boolean hasMoreItems() {
        return layoutManager.findLastCompletelyVisibleItemPosition() < recyclerView.getAdapter().getItemCount() - 1;
    }

    /**
     * The URL is what onActivityCreated passes to presenter.loadPage. The index is reported back
     * to BrowseFragment when loading succeeds.
     */
    public static InstantWebFragment newInstance(String pageUrl, int index) {
        InstantWebFragment fragment = new InstantWebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_WEB_PAGE_CLEAN_URL, pageUrl);
        bundle.putInt(EXTRA_POSITION, index);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Requires the parent fragment to be a BrowseFragment; the cast throws otherwise.
     */
    void hideOmnibox() {
        BrowseFragment browseFragment = (BrowseFragment) getParentFragment();
        browseFragment.hideOmniboxWithAnimation();
    }

    void updateProgress(int scrollPercent) {
        progressButton.setProgress(scrollPercent);
    }

    void showPage(InstantWebPageInfo pageInfo, InstantWebState state, int position) {
        // Stores a favicon file path, derived from the page URL, on the page info before the page
        // is handed to the adapter.
        pageInfo.setPageImagePath(ImageUtils.getInstantWebFavIconFilePath(pageInfo.getUrl()));
        preloadImages(pageInfo);
        // The adapter is created once per view. Later pages go through setPage, so the
        // RecyclerView keeps the same adapter instance.
        if (recyclerView.getAdapter() == null) {
            InstantWebAdapter adapter = new InstantWebAdapter(pageInfo, this, this, this, leakWatcher, position);
            recyclerView.setAdapter(adapter);
        } else {
            InstantWebAdapter adapter = (InstantWebAdapter) recyclerView.getAdapter();
            adapter.setPage(pageInfo);
        }

        // Posted so it runs after the RecyclerView has laid out the new content. At that point the
        // drawing cache holds the rendered page for the favicon, and hasMoreItems sees real row
        // positions. Scroll position is restored only when a saved state was passed in.
        recyclerView.post(() -> {
            presenter.updateFavicon(ViewUtil.getDrawingCache(recyclerView));
            if (state != null) {
                recyclerView.getLayoutManager().scrollToPosition(state.getLastScrolledPosition());
                presenter.setScrollable(hasMoreItems());
            }
        });

        // Set on every showPage call; each new listener replaces the previous one.
        progressButton.setOnClickListener(v -> presenter.togglePlayPause());
    }

    /**
     * The progress methods check for null because the button is only assigned in onViewCreated.
     */
    void hideProgressButton() {
        if (progressButton != null) {
            progressButton.setVisibility(View.GONE);
        }
    }

    void showProgressButton() {
        if (progressButton != null) {
            progressButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Injector createScreenComponent() {
        // A new module is passed explicitly, although build would also create one if none were
        // given.
        return DaggerInstantWebFragmentComponent.builder().appComponent(getAppComponent()).instantWebModule(new InstantWebModule())
                .build();
    }

    void playProgress() {
        if (progressButton != null) {
            progressButton.play();
        }
    }

    void pauseProgress() {
        if (progressButton != null) {
            progressButton.pause();
        }
    }

    void showTextToSpeechError() {
        Toast.makeText(getActivity(), R.string.instant_web_text_to_speech_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A missing argument yields the default of -1, and any negative index skips notifying the
     * parent.
     */
    void notifyLoadingSuccess() {
        Bundle bundle = getArguments();
        int index = bundle.getInt(EXTRA_POSITION, -1);
        if (index >= 0) {
            BrowseFragment browseFragment = (BrowseFragment) getParentFragment();
            browseFragment.onLoadingInstantWebSuccess(index);
        }
    }

    public InstantWebPageInfo getCurrentInstantWebPageInfo() {
        return presenter.getPageInfo();
    }

    public InstantWebState getCurrentInstantWebState() {
        return presenter.getState();
    }

    @Override
    public String getName() {
        return InstantWebFragment.class.getName();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    void notifyLocalLoadingError() {
        BrowseFragment browseFragment = (BrowseFragment) getParentFragment();
        browseFragment.onLoadingLocalInstantWebError();
    }

    @Override
    public void hideHelpingArrow() {
        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.hideHelpingArrow();
        }
    }

    int getThumbnailSize() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.tab_item_image_size);
    }

    @Override
    public boolean isHelpingArrowShowing() {
        return getActivity() != null && ((MainActivity) getActivity()).isHelpingArrowShowing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, boolean firstCreation) {
        super.onActivityCreated(savedInstanceState, firstCreation);
        // Loads only when the arguments contain the URL key. The empty-string default applies if
        // that key maps to null.
        if (getArguments() != null && getArguments().containsKey(EXTRA_WEB_PAGE_CLEAN_URL)) {
            String url = getArguments().getString(EXTRA_WEB_PAGE_CLEAN_URL, "");
            presenter.loadPage(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instant_web_layout, container, false);
    }

    /**
     * The null check lets this be called before injection has set the presenter; onSelected relies
     * on the same check.
     */
    public void onDeselected() {
        if (presenter != null) {
            presenter.startPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        // The visible range is reported before the view is torn down, while the layout manager
        // still holds its rows.
        presenter.onScrolled(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
        super.onDestroyView();
    }

    @Override
    public void onImageClicked(String url) {
        ScalableActivity.start(getActivity(), url);
    }

    @Override
    public void onLinkClick(String clickedUrl) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OnLinkClickListener) {
            OnLinkClickListener onLinkClickListener = (OnLinkClickListener) parentFragment;
            onLinkClickListener.onLinkClick(clickedUrl);
        }
    }

    @Override
    public void onPause() {
        recyclerView.setTouchDelegate(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the omnibox on ACTION_DOWN only and returns false for every event.
        recyclerView.setInterceptTouchDelegate(event -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideOmnibox();
            }
            return false;
        });
    }

    public void onSelected() {
        if (presenter != null) {
            presenter.startListening();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = ViewUtil.findViewById(view, R.id.instant_web_page_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        progressButton = ViewUtil.findViewById(view, R.id.instant_web_progress_play_button);

        swipeLayout = ViewUtil.findViewById(view, R.id.swipe_refresh_layout_iw);

        // On refresh, the spinner is dismissed 1500 ms later if it is still showing.
        swipeLayout.setOnRefreshListener(() -> {
            swipeLayout.postDelayed(() -> {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }, 1500);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean hasMoreItems = hasMoreItems();
                // Pull-to-refresh counts as available only when the last row is fully visible and
                // the list cannot scroll further down (direction 1). The help arrow is requested
                // in that case.
                boolean pullToRefreshAvailable = !hasMoreItems && !recyclerView.canScrollVertically(1);
                if (pullToRefreshAvailable) {
                    presenter.showHelpArrow();
                }

                // Scrollability is sent to the presenter on every scroll event, whether or not it
                // changed.
                presenter.setScrollable(hasMoreItems);
            }
        });
    }

    @Override
    public void onYoutubeThumbnailClick(String videoId) {
        YoutubeVideoActivity.start(getActivity(), videoId);
    }

    @Override
    public void showHelpingArrow() {
        if (getActivity() != null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.showHelpingArrow();
        }
    }

    public void stopProcesses() {
        presenter.detachSubscriptions();
    }

    public void updatePage(InstantWebPageInfo instantWebPageInfo) {
        presenter.displayPage(instantWebPageInfo);
    }
}
