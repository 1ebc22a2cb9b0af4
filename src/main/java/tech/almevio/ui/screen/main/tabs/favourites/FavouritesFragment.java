/*
 * Shows the favourites list in a RecyclerView and reports clicks, swipes and deletions to the
 * injected FavouritesPresenter. Its package-private methods (showItems, showEmptyView,
 * showUndoSnackBar, restoreRemovedItem, openTab) let other code in the package drive the screen. A
 * swipe removes an item as pending and selects it in the presenter. restoreRemovedItem can bring
 * it back, while pausing or the undo snack bar hiding clears it. The listener methods keep
 * multi-select, the activity's bottom bar, the keyboard-driven padding and the tab scroller's
 * element count in step with each other.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import tech.almevio.R;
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
import tech.almevio.ui.screen.main.tabs.TabsCommonDelegate;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItem;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItemsAnimator;
import tech.almevio.ui.screen.main.tabs.adapter.LinksAdapter;
import tech.almevio.ui.util.ViewUtil;

public class FavouritesFragment
    extends BaseFragmentView
    implements MultiSelectContextMenuListener,
        KeyboardHeightListener,
        SwipeDismissAdapter.ActionListener<LinkItem>,
        OnBackButtonListener,
        LinksAdapter.OnItemClickListener {

    /**
     * Filled by the injector from createScreenComponent and null until then.
     */
    @Inject
    FavouritesPresenter presenter;

    private RecyclerView recyclerView;

    private SwipeToDeleteAnimationDecoration deleteDecoration;

    private RecyclerSearchView searchView;

    private MultiSelectBottomBar bottomBar;

    private RecyclerEmptyView emptyView;

    private RecyclerViewTabScroller tabScroller;

    private LinksAdapter linksAdapter;

    private LinkItemsAnimator itemAnimator;

    private TabsCommonDelegate tabsDelegate;

    private MarlinSnackBar snackBar;

    /**
     * Row of the last clicked item, kept so openTab can hand it to openOrCreateTab.
     */
    private View clickedItemView;

    public static FavouritesFragment newInstance() {
        FavouritesFragment fragment = new FavouritesFragment();
        return fragment;
    }

    @Override
    protected com.app.inject.Injector createScreenComponent() {
        // getAppComponent must return non-null, or the builder's setter throws.
        return DaggerFavouritesFragmentComponent.builder()
            .appComponent(getAppComponent())
            .favouritesFragmentModule(new FavouritesModule())
            .build();
    }

    @Override
    public String getName() {
        return FavouritesFragment.class.getSimpleName();
    }

    @Override
    public com.app.presenter.BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favourites_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabsDelegate = new TabsCommonDelegate();
        recyclerView = ViewUtil.findViewById(view, R.id.tabs_recycler_view);
        recyclerView.setLayoutManager(new SwipeDismissLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        deleteDecoration = new SwipeToDeleteAnimationDecoration(getActivity());
        recyclerView.addItemDecoration(deleteDecoration);
        itemAnimator = new LinkItemsAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        // The fragment serves as both listeners the adapter takes, and the adapter also receives
        // search query changes from the search view below.
        linksAdapter = new LinksAdapter(this, this);
        recyclerView.setAdapter(linksAdapter);

        searchView = ViewUtil.findViewById(view, R.id.recycler_search_view);
        searchView.setOnSearchQueryChangedListener(linksAdapter);
        bottomBar = ViewUtil.findViewById(view, R.id.multi_select_bottom_bar);
        bottomBar.setContextMenuListener(this);
        emptyView = ViewUtil.findViewById(view, R.id.empty_view_layout);
        // Created here, but attached as a scroll listener only in onResume and detached in
        // onPause.
        tabScroller = new RecyclerViewTabScroller(getActivity()).withSearchView(searchView);
    }

    /**
     * Keyboard hidden (height 0): the bottom padding returns to the bottom-bar dimension and a
     * short list drops its search. Keyboard shown: padding is keyboard height plus search view
     * height, for example 600 + 120 = 720 px, so the last rows can scroll above both.
     */
    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        int paddingBottom;
        if (keyboardHeight == 0) {
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_for_screens_with_bottom_bar);
            resetSearchIfShort();
        } else {
            paddingBottom = keyboardHeight + searchView.getHeight();
        }
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
            recyclerView.getPaddingTop(),
            recyclerView.getPaddingRight(),
            paddingBottom);
        // Must run before setCurrentKeyboardHeight, because the snack bar is given both the
        // previous height and the new one.
        if (snackBar != null) {
            snackBar.onKeyboardHeightChanged(getCurrentKeyboardHeight(), keyboardHeight);
        }
        setCurrentKeyboardHeight(keyboardHeight);
        tabScroller.changeKeyboardState(keyboardHeight != 0);
        searchView.onKeyboardHeightChanged(keyboardHeight);
    }

    @Override
    public void onItemClick(LinkItem linkItem, int position) {
        // Captured before opening so openTab can pass the row on; findViewByPosition returns null
        // when that position has no laid-out view.
        clickedItemView = recyclerView.getLayoutManager().findViewByPosition(position);
        presenter.openFavourite(linkItem);
        bottomBar.hide();
        // isAdded guards the cast of getActivity, which requires the activity to implement
        // BottomBarListener.
        if (isAdded()) {
            ((BottomBarListener) getActivity()).showBottomBarImmediately();
        }
    }

    /**
     * For a swipe, the decoration gets the row's height, and a swipe animator replaces the list
     * animator. The item is removed from the adapter and selected in the presenter by position.
     * The scroller count drops by one, which restoreRemovedItem adds back.
     */
    @Override
    public void onItemRemoved(LinkItem item, int position, View itemView) {
        deleteDecoration.setDeletedElementHeight(itemView.getHeight());
        recyclerView.setItemAnimator(new SwipeItemAnimator());
        linksAdapter.removeItem(item, true);
        presenter.selectItem(item, position);
        tabScroller.decrementElementsCount();
    }

    /**
     * Removes every selected favourite through the presenter and from the adapter, then hides the
     * multi-select bar and shows the activity's bottom bar. With nothing selected it returns
     * before any of that.
     */
    @Override
    public void onDeleteButtonClick() {
        List<LinkItem> deleteList = linksAdapter.getSelectedItems();
        if (deleteList.isEmpty()) {
            return;
        }
        // The presenter gets the list before the adapter drops the items.
        presenter.removeFavourites(deleteList);
        // When the removal animates, deselection and the empty check wait until all item
        // animations finish. Otherwise deselection and the empty check happen at once.
        if (tabsDelegate.willSelectedRemovedItemsBeAnimated(recyclerView)) {
            // The special animator is set before removeSelectedItems below, so it is the one that
            // animates these removals; the swipe paths later install a SwipeItemAnimator again.
            recyclerView.setItemAnimator(new MultiSelectRemoveAnimator() {
                @Override
                public void onAllItemsAnimationsFinished() {
                    linksAdapter.deselectHolders();
                    checkEmptyState();
                }
            });
            linksAdapter.removeSelectedItems();
        } else {
            linksAdapter.removeSelectedItems();
            linksAdapter.deselectHolders();
            checkEmptyState();
        }
        if (isAdded()) {
            ((BottomBarListener) getActivity()).showBottomBarWithAlpha();
        }
        bottomBar.hideWithAnimation();
    }

    @Override
    public void onSelectAllClick(boolean select) {
        linksAdapter.setSelectionForAll(select);
    }

    @Override
    public void onCancelButtonClick() {
        // Cancel behaves exactly like Back and leaves multi-select when it is shown.
        onBackPressed();
    }

    @Override
    public void onHoldersSelected() {
        // The activity's bottom bar is hidden while the multi-select bar is up; onBackPressed and
        // onDeleteButtonClick reverse this.
        bottomBar.showWithAnimation();
        if (isAdded()) {
            ((BottomBarListener) getActivity()).hideBottomBarWithAlpha();
        }
    }

    @Override
    public void onHolderUnselected() {
        // Once any item is deselected, not every item is selected, so the select-all box is
        // unchecked.
        bottomBar.uncheckSelectAllSilently();
    }

    /**
     * Always dismisses the snack bar first. When checkboxes are shown, it leaves multi-select and
     * returns true to consume the press; otherwise it returns false so the caller handles Back.
     */
    @Override
    public boolean onBackPressed() {
        dismissSnackBar();
        if (linksAdapter.isCheckboxesShown()) {
            if (isAdded()) {
                ((BottomBarListener) getActivity()).showBottomBarWithAlpha();
            }
            bottomBar.hideWithAnimation();
            linksAdapter.deselectHolders();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        // Removes the scroll listener added in onResume, then drops any pending swiped item and
        // its snack bar.
        recyclerView.removeOnScrollListener(tabScroller);
        linksAdapter.clearPendingRemoveItem();
        dismissSnackBar();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        dismissSnackBar();
        // The item animator is detached before the view is destroyed, whichever animator the
        // removal paths last set.
        recyclerView.setItemAnimator(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.addOnScrollListener(tabScroller);
    }

    /**
     * Hides the list and search and shows the favourites empty state; showItems reverses this.
     */
    void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        emptyView.show(R.drawable.empty_favourites_icon,
            R.string.favourites_empty_view_title,
            R.string.favourites_empty_view_description);
    }

    /**
     * Reinserts the item held from the last swipe using the swipe animator. At position 0 it
     * scrolls to the top so the restored row is visible, and it adds back the element that
     * onItemRemoved subtracted.
     */
    void restoreRemovedItem(int position) {
        recyclerView.setItemAnimator(new SwipeItemAnimator());
        linksAdapter.restorePendingRemoveElement();
        if (position == 0) {
            recyclerView.smoothScrollToPosition(0);
        }
        tabScroller.incrementElementsCount();
    }

    /**
     * Does nothing when detached. clickedItemView may be null if no row was clicked or the clicked
     * row had no view.
     */
    void openTab(long tabId, String url) {
        if (isAdded()) {
            ((Browsable) getActivity()).openOrCreateTab(tabId, false, url, clickedItemView);
        }
    }

    /**
     * Replaces the adapter contents and shows the list and search. setCurrentFirst is called
     * before initItems so the animator has that flag when the items arrive. The scroller count
     * becomes links.size(), for example 20 for twenty links.
     */
    void showItems(List<LinkItem> links) {
        emptyView.hide();
        recyclerView.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        itemAnimator.setCurrentFirst(true);
        linksAdapter.initItems(links);
        tabScroller.updateElementsCount(links.size());
    }

    /**
     * Keeps at most one undo snack bar by destroying any current one first. Without a root view it
     * reports through throwIfDebug and returns without showing anything.
     */
    void showUndoSnackBar() {
        if (getView() == null) {
            Exceptions.throwIfDebug(new IllegalStateException("getView is null in the FavouritesFragment when showing snackbar"));
            return;
        }
        dismissSnackBar();
        snackBar = MarlinSnackBar.make(getView(), getString(R.string.favourite_page_deleted), 3500L)
            .setUndoText(R.string.undo, R.drawable.undo_icon)
            .setOnSnackBarUndoClickListener(() -> {
                presenter.confirmSelectedRemoval();
                dismissSnackBar();
            })
            .setOnSnackBarHiddenListener(() -> {
                linksAdapter.clearPendingRemoveItem();
                presenter.discardSelection();
                checkEmptyState();
                dismissSnackBar();
            });
        snackBar.show(getCurrentKeyboardHeight());
    }

    /**
     * Can be called when no snack bar exists; the field is nulled so later calls do nothing.
     */
    private void dismissSnackBar() {
        if (snackBar != null) {
            snackBar.destroy();
            snackBar = null;
        }
    }

    /**
     * Only shows the empty view and never hides it; showItems does that.
     */
    private void checkEmptyState() {
        if (linksAdapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    /**
     * Runs when the keyboard hides. With 11 source items the query is reset, but with 12 or more
     * it is kept. The scroller count is set from the full source count because the filter is gone.
     */
    private void resetSearchIfShort() {
        // Short lists drop the search query and reset the search view
        if (linksAdapter.getSourceItemsCount() < 12) {
            linksAdapter.onSearchQueryChanged("");
            searchView.reset();
            tabScroller.updateElementsCount(linksAdapter.getSourceItemsCount());
        }
    }
}
