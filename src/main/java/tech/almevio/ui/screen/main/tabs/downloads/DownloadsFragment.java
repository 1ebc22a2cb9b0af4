/*
 * Shows downloaded files and saved pages as two tabs of one swipeable, searchable list, with
 * multi-select deletion through a bottom bar and undo through a snack bar. The fragment is a
 * passive view: user actions go to DownloadsPresenter, which calls back through package-private
 * methods such as showTabItems, showEmptyView and showItemDeletedSnackBar. Views are found in
 * onViewCreated and the adapter is built in onActivityCreated. Scroll and tab listeners are
 * attached only between onResume and onPause. The recycler's item animator is swapped per
 * operation, and updateItemAnimator restores the default animator, or none while the empty view is
 * visible.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.app.log.Trace;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.ui.base.fragment.BaseFragmentView;
import tech.almevio.ui.common.snackbar.MarlinSnackBar;
import tech.almevio.ui.screen.common.bottombar.MultiSelectBottomBar;
import tech.almevio.ui.screen.common.bottombar.MultiSelectContextMenuListener;
import tech.almevio.ui.screen.common.keyboard.KeyboardHeightListener;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissLayoutManager;
import tech.almevio.ui.screen.common.recyclerview.SwipeToDeleteAnimationDecoration;
import tech.almevio.ui.screen.common.recyclerview.empty.RecyclerEmptyView;
import tech.almevio.ui.screen.common.recyclerview.multiselect.MultiSelectRemoveAnimator;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.SwipeItemAnimator;
import tech.almevio.ui.screen.main.BottomBarListener;
import tech.almevio.ui.screen.main.Browsable;
import tech.almevio.ui.screen.main.OnBackButtonListener;
import tech.almevio.ui.screen.main.scroll.RecyclerViewTabScroller;
import tech.almevio.ui.screen.main.search.RecyclerSearchView;
import tech.almevio.ui.screen.main.tablayout.TabItemView;
import tech.almevio.ui.screen.main.tabs.TabsCommonDelegate;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItemsAnimator;
import tech.almevio.ui.screen.main.tabs.downloads.adapter.DownloadsAdapter;
import tech.almevio.ui.screen.main.tabs.downloads.adapter.FileTypesProvider;
import tech.almevio.ui.util.ConnectivityUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.FileUtils;

public class DownloadsFragment extends BaseFragmentView
        implements TabLayout.OnTabSelectedListener, MultiSelectContextMenuListener,
        KeyboardHeightListener,
        SwipeDismissAdapter.ActionListener<DownloadItem>,
        OnBackButtonListener, DownloadsAdapter.OnItemClickListener {

    /**
     * These are the DownloadTabs values compared with the tab the presenter passes back. They
     * differ from the TabLayout positions 0 and 1 that are sent to switchTab.
     */
    public static final int DOWNLOADS_FILES_TAB = 22;
    public static final int DOWNLOADS_PAGES_TAB = 11;

    /**
     * Given the swiped row's height before each swipe removal.
     */
    private SwipeToDeleteAnimationDecoration deleteAnimationDecoration;

    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private MultiSelectBottomBar bottomBar;
    private RecyclerEmptyView emptyView;
    private RecyclerSearchView searchView;
    private RecyclerViewTabScroller tabScroller;
    private TabsCommonDelegate tabsDelegate;
    private DownloadsAdapter adapter;
    /**
     * Kept so the default animator can be put back after temporary ones such as SwipeItemAnimator.
     */
    private LinkItemsAnimator itemAnimator;
    /**
     * At most one snack bar is held at a time; dismissSnackBar destroys it and nulls the field.
     */
    private MarlinSnackBar snackBar;

    @Inject
    DownloadsPresenter presenter;

    @Inject
    FileTypesProvider fileTypesProvider;

    /**
     * Must run before the tab scroller is built in onViewCreated, because the scroller takes
     * searchView.
     */
    private void initRecyclerView(View view) {
        searchView = ViewUtil.findViewById(view, R.id.recycler_search_view);
        recyclerView = ViewUtil.findViewById(view, R.id.downloads_recycler_view);
        SwipeDismissLayoutManager layoutManager = new SwipeDismissLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        deleteAnimationDecoration = new SwipeToDeleteAnimationDecoration(getActivity());
        recyclerView.addItemDecoration(deleteAnimationDecoration);
        itemAnimator = new LinkItemsAnimator();
        recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * Tab order fixes the positions: files is position 0 and starts selected, pages is position 1.
     */
    private void initTabLayout(View view) {
        tabLayout = ViewUtil.findViewById(view, R.id.downloads_tab_layout);
        tabLayout.addTab(tabLayout.newTab()
                .setCustomView(new TabItemView(getActivity())
                        .setTabText(R.string.download_files_tab_title)
                        .setIcon(R.drawable.downloads_tab_icon)
                        .setSelected()));
        tabLayout.addTab(tabLayout.newTab()
                .setCustomView(new TabItemView(getActivity())
                        .setTabText(R.string.download_pages_tab_title)
                        .setIcon(R.drawable.download_page_icon)
                        .setUnselected()));
    }

    private void dismissSnackBar() {
        if (snackBar != null) {
            snackBar.destroy();
            snackBar = null;
        }
    }

    /**
     * Uses no animator while the empty view shows, so the list change behind it is not animated;
     * otherwise uses the kept LinkItemsAnimator.
     */
    private void updateItemAnimator() {
        RecyclerView.ItemAnimator itemAnimator = emptyView.getVisibility() == View.VISIBLE
                ? null : this.itemAnimator;
        recyclerView.setItemAnimator(itemAnimator);
    }

    private void showRecyclerView() {
        emptyView.hide();
        recyclerView.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
    }

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    /**
     * Called by the presenter after an undo: the removed row is put back using SwipeItemAnimator,
     * and the scroller count is raised by one.
     */
    void finishPendingRemoval(int sourcePosition) {
        recyclerView.setItemAnimator(new SwipeItemAnimator());
        adapter.restorePendingRemoveElement();
        if (sourcePosition == 0) { // scrolling ot the first element
            recyclerView.smoothScrollToPosition(0);
        }
        tabScroller.incrementElementsCount();
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // ItemAnimator.isRunning with a listener calls it once current animations finish, or at
        // once if none are running, so the default animator returns only after the reinsertion has
        // animated.
        itemAnimator.isRunning(this::updateItemAnimator);
    }

    @Override
    protected com.app.inject.Injector createScreenComponent() {
        // The builder would create the module itself if none were set. The AppComponent is
        // required, or build throws IllegalStateException.
        return DaggerDownloadsFragmentComponent.builder()
                .appComponent(getAppComponent())
                .downloadsFragmentModule(new DownloadsModule())
                .build();
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public com.app.presenter.BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, boolean created) {
        super.onActivityCreated(savedInstanceState, created);
        // Built here because it needs both the injected fileTypesProvider and the views found in
        // onViewCreated; the fragment serves as both listeners passed in.
        adapter = new DownloadsAdapter(this, fileTypesProvider, this);
        searchView.setOnSearchQueryChangedListener(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true when back only left multi-select mode, and false to let the caller handle it.
     * Any snack bar is dismissed either way.
     */
    @Override
    public boolean onBackPressed() {
        dismissSnackBar();
        if (adapter.isCheckboxesShown()) {
            BottomBarListener listener = (BottomBarListener) getActivity();
            listener.showBottomBarWithAlpha();
            bottomBar.hideWithAnimation();
            adapter.deselectHolders();
            return true;
        }
        return false;
    }

    @Override
    public void onCancelButtonClick() {
        onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.downloads_fragment_layout, container, false);
    }

    /**
     * With no selection nothing happens. Otherwise the presenter is told first, then the rows are
     * removed from the adapter.
     */
    @Override
    public void onDeleteButtonClick() {
        List<DownloadItem> selectedItems = adapter.getSelectedItems();
        if (selectedItems.isEmpty()) {
            return;
        }
        presenter.deleteItems(selectedItems);
        // When the removal will animate, deselection and the empty-state check wait until all
        // removal animations finish; otherwise they run at once.
        if (tabsDelegate.willSelectedRemovedItemsBeAnimated(recyclerView)) {
            MultiSelectRemoveAnimator animator = new MultiSelectRemoveAnimator() {
                @Override
                public void onAllItemsAnimationsFinished() {
                    adapter.deselectHolders();
                    presenter.checkEmptyState();
                }
            };
            recyclerView.setItemAnimator(animator);
            adapter.removeSelectedItems();
        } else {
            adapter.removeSelectedItems();
            adapter.deselectHolders();
            presenter.checkEmptyState();
        }
        // Both paths end by showing the main bottom bar and hiding the multi-select bar.
        BottomBarListener listener = (BottomBarListener) getActivity();
        listener.showBottomBarWithAlpha();
        bottomBar.hideWithAnimation();
    }

    @Override
    public void onDestroyView() {
        // Detaches the item animator before the base class tears the view down.
        dismissSnackBar();
        recyclerView.setItemAnimator(null);
        super.onDestroyView();
    }

    /**
     * Lists with fewer than 12 items drop the search filter when the keyboard hides; with 12 or
     * more the query stays. For 5 items, the query is cleared and the scroller count becomes 5.
     */
    public void onHideKeyboard() {
        if (adapter.getSourceItemsCount() < 12) {
            adapter.onSearchQueryChanged("");
            searchView.reset();
            tabScroller.updateElementsCount(adapter.getSourceItemsCount());
        }
    }

    @Override
    public void onHolderUnselected() {
        bottomBar.uncheckSelectAllSilently();
    }

    @Override
    public void onHoldersSelected() {
        bottomBar.showWithAnimation();
        BottomBarListener listener = (BottomBarListener) getActivity();
        listener.hideBottomBarWithAlpha();
    }

    @Override
    public void onItemClick(DownloadItem downloadItem, int adapterPosition) {
        // Connectivity is sampled at click time and passed to the presenter with the item.
        boolean isConnected = ConnectivityUtils.isOnline(getActivity());
        presenter.openItem(downloadItem, adapterPosition, isConnected);
    }

    @Override
    public void onItemRemoved(DownloadItem downloadItem, int sourcePosition, View view) {
        Trace.logEvent("DownloadsFragment#onItemRemoved: start");
        Trace.logEvent("DownloadsFragment#onItemRemoved: sourcePosition=" + sourcePosition
                + ", downloadItem=" + downloadItem);
        // The height is recorded before the row leaves the adapter, so the decoration knows the
        // size of the gap to animate.
        deleteAnimationDecoration.setDeletedElementHeight(view.getHeight());
        recyclerView.setItemAnimator(new SwipeItemAnimator());
        Trace.logEvent("DownloadsFragment#onItemRemoved: remove item from adapter");
        // The adapter is updated first, then the presenter, then the scroller count, so the list
        // has already changed when the presenter reacts.
        adapter.removeItem(downloadItem, true);
        Trace.logEvent("DownloadsFragment#onItemRemoved: remove item from presenter");
        presenter.removeItem(downloadItem, sourcePosition);
        tabScroller.decrementElementsCount();
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        int newBottomPadding;
        // A height of 0 means the keyboard is hidden: the padding returns to the bottom bar
        // dimension and the search may reset.
        if (keyboardHeight == 0) {
            newBottomPadding = getResources().getDimensionPixelSize(R.dimen.padding_for_screens_with_bottom_bar);
            onHideKeyboard();
        } else {
            // Leaves room for the search view above the keyboard. For example, a 120 px search
            // view and an 800 px keyboard give 920 px of bottom padding.
            newBottomPadding = searchView.getHeight() + keyboardHeight;
        }
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), newBottomPadding);
        if (snackBar != null) {
            // The snack bar receives the old height from getCurrentKeyboardHeight, so
            // setCurrentKeyboardHeight must come after this call.
            snackBar.onKeyboardHeightChanged(getCurrentKeyboardHeight(), keyboardHeight);
        }
        setCurrentKeyboardHeight(keyboardHeight);
        tabScroller.changeKeyboardState(keyboardHeight != 0);
        searchView.onKeyboardHeightChanged(keyboardHeight);
    }

    @Override
    public void onPause() {
        // Listeners added in onResume are removed here so repeated resumes do not stack
        // duplicates. Any pending swipe removal in the adapter is dropped and the snack bar is
        // dismissed.
        recyclerView.removeOnScrollListener(tabScroller);
        tabLayout.removeOnTabSelectedListener(this);
        adapter.clearPendingRemoveItem();
        dismissSnackBar();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.addOnScrollListener(tabScroller);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onSelectAllClick(boolean isChecked) {
        adapter.setSelectionForAll(isChecked);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        dismissSnackBar();
        // Passes the TabLayout position, which is 0 for files and 1 for pages.
        presenter.switchTab(tab.getPosition());
        if (tab.getCustomView() != null) {
            ((TabItemView) tab.getCustomView()).setSelected();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            ((TabItemView) tab.getCustomView()).setUnselected();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: initRecyclerView sets searchView, which the tab scroller needs.
        tabsDelegate = new TabsCommonDelegate();
        initRecyclerView(view);
        initTabLayout(view);
        View tabLayoutCardView = ViewUtil.findViewById(view, R.id.downloads_tab_layout_card);
        tabScroller = new RecyclerViewTabScroller(getActivity())
                .withTabLayout(tabLayoutCardView)
                .withSearchView(searchView);
        bottomBar = ViewUtil.findViewById(view, R.id.multi_select_bottom_bar);
        bottomBar.setContextMenuListener(this);
        emptyView = ViewUtil.findViewById(view, R.id.empty_view_layout);
    }

    void openDownloadedPage(String path, int itemPosition) {
        // The multi-select bar is hidden even if the fragment is detached; the activity casts run
        // only while the fragment is added.
        bottomBar.hide();
        if (isAdded()) {
            BottomBarListener listener = (BottomBarListener) getActivity();
            listener.showBottomBarImmediately();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // findViewByPosition returns null when the row is not laid out, and that null is
            // passed on to openSavedPage.
            View view = layoutManager.findViewByPosition(itemPosition);
            Browsable browsable = (Browsable) getActivity();
            browsable.openSavedPage(path, view);
        }
    }

    void showItemDeletedSnackBar(@DownloadTabs int currentTab, String itemName) {
        // Without a view the snack bar has no parent. Debug builds throw; other builds just skip
        // the snack bar.
        if (getView() == null) {
            Exceptions.throwIfDebug(new IllegalStateException(
                    "getView is null in the DownloadsFragment when showing snackbar"));
            return;
        }
        dismissSnackBar();
        String snackBarText;
        // The files tab names the deleted item; any other tab value gets the generic page text.
        if (currentTab == DOWNLOADS_FILES_TAB) {
            snackBarText = getString(R.string.download_file_item_deleted, itemName);
        } else {
            snackBarText = getString(R.string.download_page_item_deleted);
        }
        snackBar = MarlinSnackBar.make(getView(),
                snackBarText,
                3500L)
                .setUndoText(R.string.undo, R.drawable.undo_icon)
                .setOnSnackBarUndoClickListener(() -> {
                    presenter.restorePendingItem();
                    dismissSnackBar();
                })
                .setOnSnackBarHiddenListener(() -> {
                    presenter.finishPendingRemoval();
                    adapter.clearPendingRemoveItem();
                    dismissSnackBar();
                });
        snackBar.show(getCurrentKeyboardHeight());
    }

    void removeItems(List<DownloadItem> items) {
        // Bulk removal runs with no animator, then the presenter rechecks whether the list is
        // empty.
        recyclerView.setItemAnimator(null);
        adapter.removeItems(items);
        presenter.checkEmptyState();
    }

    void updateDownloadItem(DownloadItem item) {
        adapter.updateItem(item);
    }

    /**
     * Hides both the list and the search bar; the empty view's icon and texts follow the tab.
     */
    void showEmptyView(@DownloadTabs int currentTab) {
        recyclerView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        if (currentTab == DOWNLOADS_FILES_TAB) {
            emptyView.show(R.drawable.empty_download_files_icon,
                    R.string.downloads_files_empty_view_title,
                    R.string.downloads_files_empty_view_description);
        } else {
            emptyView.show(R.drawable.empty_download_pages_icon,
                    R.string.downloads_pages_empty_view_title,
                    R.string.downloads_pages_empty_view_description);
        }
    }

    void browseDownloadedFile(String downloadFilePath) {
        adapter.deselectHolders();
        bottomBar.hide();
        if (isAdded()) {
            BottomBarListener listener = (BottomBarListener) getActivity();
            listener.showBottomBarImmediately();
            FileUtils.browseFile(getActivity(), downloadFilePath);
        }
    }

    void removeDownloadItem(DownloadItem downloadItem) {
        // Unlike onItemRemoved, this passes false and leaves the animator and scroller count
        // unchanged.
        adapter.removeItem(downloadItem, false);
        presenter.checkEmptyState();
    }

    void showTabItems(List<DownloadItem> items, @DownloadTabs int currentTab) {
        // Called before showRecyclerView, so when coming from the empty state the animator is null
        // for this swap.
        updateItemAnimator();
        showRecyclerView();
        // Tells the animator whether the files tab is the one now shown.
        itemAnimator.setCurrentFirst(currentTab == DOWNLOADS_FILES_TAB);
        adapter.swapPagesAndFiles(items, currentTab);
        tabScroller.updateElementsCount(items.size());
    }

    /**
     * Lint limits the annotated ints to the two tab constants; nothing checks them at run time.
     */
    @IntDef({DOWNLOADS_FILES_TAB, DOWNLOADS_PAGES_TAB})
    public @interface DownloadTabs {
    }

}
