/*
 * Screen listing archived tabs, with search, swipe-to-delete with an undo snackbar, multi-select
 * deletion and reopening a tab. onViewCreated wires the RecyclerView, ArchiveTabsAdapter, search
 * view, scroller, bottom bar and toolbar. The injected presenter drives the package-private
 * methods showItems, showEmptyView, showUndoSnackBar and onItemRestored. Item animators are
 * swapped per action: SwipeItemAnimator for swipes and restores, MultiSelectRemoveAnimator for
 * batch deletes. Only one snackbar is kept, and showing a new one, pressing back, pausing or
 * destroying the view destroys the current one.
 */
package tech.almevio.ui.screen.main.tabs.archive;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import com.app.inject.Injector;
import com.app.presenter.BasePresenter;

import tech.almevio.R;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.ui.base.fragment.BaseFragmentView;
import tech.almevio.ui.common.snackbar.MarlinSnackBar;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.common.bottombar.MultiSelectBottomBar;
import tech.almevio.ui.screen.common.bottombar.MultiSelectContextMenuListener;
import tech.almevio.ui.screen.common.keyboard.KeyboardHeightListener;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissLayoutManager;
import tech.almevio.ui.screen.common.recyclerview.SwipeToDeleteAnimationDecoration;
import tech.almevio.ui.screen.common.recyclerview.empty.RecyclerEmptyView;
import tech.almevio.ui.screen.common.recyclerview.multiselect.MultiSelectRemoveAnimator;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.SwipeItemAnimator;
import tech.almevio.ui.screen.main.Browsable;
import tech.almevio.ui.screen.main.OnBackButtonListener;
import tech.almevio.ui.screen.main.TabDeleteListener;
import tech.almevio.ui.screen.main.scroll.RecyclerViewTabScroller;
import tech.almevio.ui.screen.main.search.RecyclerSearchView;
import tech.almevio.ui.screen.main.tabs.TabsCommonDelegate;
import tech.almevio.ui.screen.main.tabs.adapter.ArchiveTabsAdapter;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItem;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItemsAnimator;
import tech.almevio.ui.screen.main.tabs.adapter.LinksAdapterItem;
import tech.almevio.ui.screen.main.tabs.adapter.LinksTimeAdapter;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.util.ViewUtil;

public class ArchiveFragment extends BaseFragmentView implements MultiSelectContextMenuListener,
        KeyboardHeightListener, SwipeDismissAdapter.ActionListener<LinksAdapterItem>, OnBackButtonListener,
        LinksTimeAdapter.OnItemClickListener {

    public static final String FRAGMENT_TAG = "ArchiveFragment";

    /**
     * Package-private so ArchiveFragment_MembersInjector can assign it directly.
     */
    @Inject
    ArchivePresenter presenter;

    private ArchiveTabsAdapter adapter;

    private RecyclerView recyclerView;
    private RecyclerSearchView searchView;
    private RecyclerEmptyView emptyView;

    private RecyclerViewTabScroller tabScroller;

    private MultiSelectBottomBar bottomBar;
    private BottomBackNavigationToolbar toolbar;

    private MarlinSnackBar snackBar;

    private LinkItemsAnimator itemsAnimator;
    private SwipeToDeleteAnimationDecoration swipeDecoration;

    private TabsCommonDelegate tabsDelegate;

    public ArchiveFragment() {
    }

    public static ArchiveFragment newInstance() {
        return new ArchiveFragment();
    }

    /**
     * Showing sets VISIBLE before the fade so the fade-in is visible. Hiding switches to GONE only
     * in the end action, after alpha reaches 0.
     */
    private void setToolbarVisible(boolean visible) {
        if (visible) {
            toolbar.setVisibility(View.VISIBLE);
        }
        toolbar.animate()
                .alpha(visible ? 1f : 0f)
                .setDuration(getResources().getInteger(R.integer.short_animation_duration))
                .withEndAction(() -> {
                    if (!visible) {
                        toolbar.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * Nulling the field makes later dismiss calls and the keyboard-height forwarding skip the
     * destroyed bar.
     */
    private void dismissSnackBar() {
        if (snackBar != null) {
            snackBar.destroy();
            snackBar = null;
        }
    }

    /**
     * Called after deletions and after the undo snackbar hides, so the empty view follows a
     * finished removal.
     */
    private void showEmptyViewIfNeeded() {
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    /**
     * Both the list and the search view are hidden, leaving the empty view the only content.
     */
    void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        emptyView.show(R.drawable.empty_archive_icon, R.string.archive_empty_view_title,
                R.string.archive_empty_view_description);
    }

    /**
     * The swipe animator is installed before the row comes back, so the restore animates the same
     * way as the swipe. The view scrolls to the top only for a row restored at position 0. The
     * scroller count goes back up to match the decrement in onItemRemoved.
     */
    void onItemRestored(int position) {
        recyclerView.setItemAnimator(new SwipeItemAnimator());
        adapter.restorePendingRemoveElement();
        if (position == 0) {
            recyclerView.smoothScrollToPosition(0);
        }
        tabScroller.incrementElementsCount();
    }

    /**
     * The scroller receives the adapter's unfiltered source count.
     */
    void showItems(List<TabItem> items) {
        emptyView.hide();
        itemsAnimator.setCurrentFirst(true);
        adapter.setItems(items);
        tabScroller.updateElementsCount(adapter.getSourceItemsCount());
    }

    /**
     * Without an attached view, it passes an IllegalStateException to Exceptions.throwIfDebug and
     * returns. Otherwise any previous snackbar is destroyed, and a new one is shown for 3500 ms
     * above the current keyboard height. Undo asks the presenter to restore the pending tab. When
     * the bar hides, the adapter's pending removal is cleared, the presenter's pending work is
     * cancelled and the empty view is checked.
     */
    void showUndoSnackBar() {
        if (getView() == null) {
            Exceptions.throwIfDebug(new IllegalStateException("getView is null in the ArchiveFragment when showing snackbar"));
            return;
        }
        dismissSnackBar();
        snackBar = MarlinSnackBar.make(
                getView(), getResources().getString(R.string.tab_closed),
                3500L)
                .setUndoText(R.string.undo, R.drawable.undo_icon)
                .setOnSnackBarUndoClickListener(() -> {
                    presenter.restorePendingTab();
                    dismissSnackBar();
                })
                .setOnSnackBarHiddenListener(() -> {
                    adapter.clearPendingRemoveItem();
                    presenter.cancelPending();
                    showEmptyViewIfNeeded();
                    dismissSnackBar();
                });
        snackBar.show(getCurrentKeyboardHeight());
    }

    /**
     * Builds this screen's injector from the app-wide component.
     */
    @Override
    protected Injector createScreenComponent() {
        return DaggerArchiveFragmentComponent.builder()
                .appComponent(getAppComponent())
                .build();
    }

    @Override
    public String getName() {
        return ArchiveFragment.class.getSimpleName();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns true (consumed) only while checkboxes are shown: it restores the toolbar, hides the
     * bottom bar and deselects rows. Otherwise it returns false. The snackbar is dismissed in both
     * cases.
     */
    @Override
    public boolean onBackPressed() {
        dismissSnackBar();
        if (adapter.isCheckboxesShown()) {
            setToolbarVisible(true);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.archive_fragment_layout, container, false);
    }

    /**
     * An empty selection does nothing. The presenter is told before the rows leave the adapter.
     * When the delegate says the removal will animate, deselection and the empty check wait for
     * the animator's finish callback. Otherwise they run at once.
     */
    @Override
    public void onDeleteButtonClick() {
        List<LinksAdapterItem> selectedItems = adapter.getSelectedItems();
        if (selectedItems.isEmpty()) {
            return;
        }
        presenter.deleteTabs(selectedItems);
        if (tabsDelegate.willSelectedRemovedItemsBeAnimated(recyclerView)) {
            recyclerView.setItemAnimator(new MultiSelectRemoveAnimator() {
                @Override
                public void onAllItemsAnimationsFinished() {
                    adapter.deselectHolders();
                    showEmptyViewIfNeeded();
                }
            });
            adapter.removeSelectedItems();
        } else {
            adapter.removeSelectedItems();
            adapter.deselectHolders();
            showEmptyViewIfNeeded();
        }
        setToolbarVisible(true);
        bottomBar.hideWithAnimation();
    }

    /**
     * Destroys the snackbar and detaches the item animator before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        dismissSnackBar();
        recyclerView.setItemAnimator(null);
        super.onDestroyView();
    }

    /**
     * Resets both the adapter's query and the search view, then refreshes the scroller count. With
     * 12 or more source items the query is kept.
     */
    public void onHideKeyboard() {
        // with few items, clear the search once the keyboard is hidden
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
        setToolbarVisible(false);
        bottomBar.showWithAnimation();
    }

    /**
     * The clicked row's view is looked up by position and passed on to openOrCreateTab. The
     * activity is cast to Browsable only while the fragment is added.
     */
    @Override
    public void onItemClick(LinkItem linkItem, int position) {
        final View view = recyclerView.getLayoutManager().findViewByPosition(position);
        final TabItem item = (TabItem) linkItem;
        presenter.reopenTab(item);
        if (isAdded()) {
            ((Browsable) getActivity())
                    .openOrCreateTab(item.getTabId(), false, null, view);
        }
    }

    /**
     * Records the swiped view's height for the delete decoration and installs the swipe animator
     * before removing the item. It then calls presenter.restoreTabAt with the tab and its
     * position, lowers the scroller count, and notifies the activity through TabDeleteListener
     * while added.
     */
    @Override
    public void onItemRemoved(LinksAdapterItem item, int position, View view) {
        final TabItem tab = (TabItem) item;
        swipeDecoration.setDeletedElementHeight(view.getHeight());
        recyclerView.setItemAnimator(new SwipeItemAnimator());
        adapter.removeItem(tab, true);
        presenter.restoreTabAt(tab, position);
        tabScroller.decrementElementsCount();
        if (isAdded()) {
            ((TabDeleteListener) getActivity()).onTabClosed(tab.getTabId());
        }
    }

    /**
     * At height 0 the bottom padding returns to the bottom-bar dimension and onHideKeyboard runs.
     * Otherwise the padding is the keyboard plus the search view, for example 800 + 120 = 920 px.
     * The snackbar gets the old height from getCurrentKeyboardHeight before
     * setCurrentKeyboardHeight stores the new one, so this order matters.
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        int paddingBottom;
        if (keyboardHeight == 0) {
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_for_screens_with_bottom_bar);
            onHideKeyboard();
        } else {
            paddingBottom = keyboardHeight + searchView.getHeight();
        }
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                paddingBottom);
        if (snackBar != null) {
            snackBar.onKeyboardHeightChanged(getCurrentKeyboardHeight(), keyboardHeight);
        }
        setCurrentKeyboardHeight(keyboardHeight);
        tabScroller.changeKeyboardState(keyboardHeight != 0);
        searchView.onKeyboardHeightChanged(keyboardHeight);
    }

    /**
     * The scroll listener is attached only between onResume and onPause. On pause the pending
     * removal is also cleared and the snackbar destroyed.
     */
    @Override
    public void onPause() {
        recyclerView.removeOnScrollListener(tabScroller);
        adapter.clearPendingRemoveItem();
        dismissSnackBar();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.addOnScrollListener(tabScroller);
    }

    @Override
    public void onSelectAllClick(boolean isSelected) {
        adapter.setSelectionForAll(isSelected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabsDelegate = new TabsCommonDelegate();

        recyclerView = ViewUtil.findViewById(view, R.id.tabs_recycler_view);
        recyclerView.setLayoutManager(new SwipeDismissLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));

        swipeDecoration = new SwipeToDeleteAnimationDecoration(getActivity());
        recyclerView.addItemDecoration(swipeDecoration);

        itemsAnimator = new LinkItemsAnimator();
        recyclerView.setItemAnimator(itemsAnimator);

        searchView = ViewUtil.findViewById(view, R.id.recycler_search_view);

        // The fragment is the adapter's action and click listener, and the adapter also receives
        // search query changes.
        adapter = new ArchiveTabsAdapter(this, this);
        searchView.setOnSearchQueryChangedListener(adapter);

        recyclerView.setAdapter(adapter);

        emptyView = ViewUtil.findViewById(view, R.id.empty_view_layout);

        // The same archive_toolbar view serves both as the scroller's bottom bar and, below, as
        // the typed toolbar.
        final View archiveToolbar = ViewUtil.findViewById(view, R.id.archive_toolbar);
        tabScroller = new RecyclerViewTabScroller(getActivity())
                .withSearchView(searchView)
                .withBottomBar(archiveToolbar);

        bottomBar = ViewUtil.findViewById(view, R.id.multi_select_bottom_bar);
        bottomBar.setContextMenuListener(this);

        toolbar = ViewUtil.findViewById(view, R.id.archive_toolbar);
        toolbar.setBackNavigationClickListener(v -> getActivity().onBackPressed());

    }

}
