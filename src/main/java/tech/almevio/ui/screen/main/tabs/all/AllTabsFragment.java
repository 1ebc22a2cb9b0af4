/*
 * Shows the open tabs in a RecyclerView with search, swipe-to-dismiss with undo, and a
 * multi-select bottom bar for bulk deletion. The presenter drives the screen through
 * package-visible methods such as showTabs, restoreRemovedTab and updateTabAt. Clicks, swipes,
 * keyboard changes and tab-layout selection are forwarded to the presenter or to the host
 * activity, cast to Browsable, BottomBarListener or TabDeleteListener. Views are found in
 * onViewCreated, but the adapter is created only by the first showTabs call and outlives the view,
 * so several handlers check it for null. Before each list change the item animator is swapped for
 * the one suited to that change.
 */
package tech.almevio.ui.screen.main.tabs.all;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.app.log.Trace;
import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.base.fragment.BaseFragmentView;
import tech.almevio.ui.common.snackbar.MarlinSnackBar;
import tech.almevio.ui.screen.common.bottombar.MultiSelectBottomBar;
import tech.almevio.ui.screen.common.bottombar.MultiSelectContextMenuListener;
import tech.almevio.ui.screen.common.keyboard.KeyboardHeightListener;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissLayoutManager;
import tech.almevio.ui.screen.common.recyclerview.SwipeToDeleteAnimationDecoration;
import tech.almevio.ui.screen.common.recyclerview.multiselect.MultiSelectRemoveAnimator;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.SwipeItemAnimator;
import tech.almevio.ui.screen.main.BottomBarListener;
import tech.almevio.ui.screen.main.Browsable;
import tech.almevio.ui.screen.main.OnBackButtonListener;
import tech.almevio.ui.screen.main.TabDeleteListener;
import tech.almevio.ui.screen.main.scroll.RecyclerViewTabScroller;
import tech.almevio.ui.screen.main.search.RecyclerSearchView;
import tech.almevio.ui.screen.main.tablayout.TabItemView;
import tech.almevio.ui.screen.main.tabs.TabsCommonDelegate;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItemsAnimator;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;
import tech.almevio.ui.screen.main.tabs.all.adapter.AllTabsAdapter;
import tech.almevio.ui.util.ColorAnimationUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.keyboard.KeyboardUtil;

import com.app.inject.Injector;
import com.app.presenter.BasePresenter;

public class AllTabsFragment extends BaseFragmentView implements TabLayout.OnTabSelectedListener, MultiSelectContextMenuListener, KeyboardHeightListener, SwipeDismissAdapter.ActionListener<TabItem>, OnBackButtonListener, AllTabsAdapter.OnItemClickListener {

    public static final String FRAGMENT_TAG = "AllTabsFragment";

    @Inject
    AllTabsPresenter presenter;

    @Inject
    LeakWatcher leakWatcher;

    /**
     * Target of the incognito background color animation.
     */
    private FrameLayout rootView;
    private RecyclerView tabsRecyclerView;
    private RecyclerSearchView searchView;
    private MultiSelectBottomBar bottomBar;

    private AllTabsAdapter adapter;
    private LinkItemsAnimator itemsAnimator;
    private SwipeToDeleteAnimationDecoration deleteDecoration;
    private RecyclerViewTabScroller tabScroller;
    private TabsCommonDelegate commonDelegate;

    private MarlinSnackBar snackBar;
    /**
     * Row view a navigation started from; handed to the activity when the presenter opens a tab or
     * the home screen, then cleared.
     */
    private View transitionView;

    public static AllTabsFragment newInstance() {
        return new AllTabsFragment();
    }

    /**
     * The component built here injects presenter and leakWatcher from the app component plus this
     * screen's module.
     */
    @Override
    protected Injector createScreenComponent() {
        return DaggerAllTabsFragmentComponent.builder()
                .appComponent(getAppComponent())
                .allTabsModule(new AllTabsModule())
                .build();
    }

    @Override
    public String getName() {
        return AllTabsFragment.class.getSimpleName();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * The screen is reset first so search, keyboard and selection state don't linger when the
     * presenter navigates away.
     */
    @Override
    public void onAddNewTabClick(View view) {
        resetForLeave();

        transitionView = view;

        presenter.onNewTabClick();
    }

    @Override
    public void onArchiveButtonClick() {
        dismissSnackBar();

        ((Browsable) getActivity()).goToArchive();
    }

    /**
     * Consumes the press only while checkboxes are shown, clearing the selection and swapping the
     * bottom bars back. Otherwise it returns false so the caller handles it. The snackbar is
     * dismissed either way.
     */
    @Override
    public boolean onBackPressed() {
        dismissSnackBar();

        if (adapter != null && adapter.isCheckboxesShown()) {
            ((BottomBarListener) getActivity()).showBottomBarWithAlpha();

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
        return inflater.inflate(R.layout.all_tabs_fragment_layout, container, false);
    }

    /**
     * The selection is read and handed to the presenter before the adapter removes it. When the
     * removals will animate, deselecting waits until the remove animator reports every animation
     * finished; otherwise it happens at once.
     */
    @Override
    public void onDeleteButtonClick() {
        List<TabItem> selectedItems = adapter.getSelectedItems();

        if (selectedItems.isEmpty()) return;

        presenter.onDeleteTabs(selectedItems);

        if (commonDelegate.willSelectedRemovedItemsBeAnimated(tabsRecyclerView)) {
            MultiSelectRemoveAnimator removeAnimator = new MultiSelectRemoveAnimator() {
                @Override
                public void onAllItemsAnimationsFinished() {
                    adapter.deselectHolders();
                }
            };

            tabsRecyclerView.setItemAnimator(removeAnimator);

            adapter.removeSelectedItems();
        } else {
            adapter.removeSelectedItems();

            adapter.deselectHolders();
        }

        ((BottomBarListener) getActivity()).showBottomBarWithAlpha();

        bottomBar.hideWithAnimation();
    }

    /**
     * The adapter field outlives the view, so it is detached here and reattached by initViews when
     * a new view is made. Both objects are also handed to the leak watcher.
     */
    @Override
    public void onDestroyView() {
        dismissSnackBar();

        leakWatcher.watchObjects(adapter, tabsRecyclerView);

        tabsRecyclerView.setItemAnimator(null);

        tabsRecyclerView.setAdapter(null);

        super.onDestroyView();
    }

    /**
     * With fewer than 12 source items, hiding the keyboard clears the search: 11 tabs reset the
     * query and give the scroller a count of 11. With 12 or more, the query is kept.
     */
    public void onHideKeyboard() {
        if (adapter == null) return;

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

        if (isAdded()) {
            ((BottomBarListener) getActivity()).hideBottomBarWithAlpha();
        }
    }

    /**
     * The fake placeholder ignores clicks. The row view is looked up before the presenter call so
     * openTabFromFragment can use it for the transition; it is null if that position isn't laid
     * out.
     */
    @Override
    public void onItemClick(TabItem item, int position) {
        if (item.isFake()) return;

        resetForLeave();

        transitionView = tabsRecyclerView.getLayoutManager().findViewByPosition(position);

        presenter.onTabClick(item);
    }

    /**
     * The decoration gets the removed row's height, and the swipe animator is installed before the
     * adapter change so this removal uses it. A fake item only tells the presenter it was
     * dismissed and is never reported to the activity as a closed tab. The scroller count drops in
     * both cases.
     */
    @Override
    public void onItemRemoved(TabItem item, int sourcePosition, View itemView) {
        Trace.logEvent("SwipeDismissAdapter#onItemRemoved: start. sourcePosition=" + sourcePosition);

        deleteDecoration.setDeletedElementHeight(itemView.getHeight());

        tabsRecyclerView.setItemAnimator(new SwipeItemAnimator());

        Trace.logEvent("SwipeDismissAdapter#onItemRemoved: remove item from adapter");
        if (adapter != null) {
            adapter.removeItem(item, sourcePosition != RecyclerView.NO_POSITION);
        }

        if (!item.isFake()) {
            Trace.logEvent("SwipeDismissAdapter#onItemRemoved: remove item from presenter");
            presenter.onRemoveItem(item, sourcePosition);
        } else {
            presenter.onFakeTabDismissed();
        }

        tabScroller.decrementElementsCount();

        FragmentActivity activity = getActivity();
        if (activity != null && !item.isFake()) {
            ((TabDeleteListener) activity).onTabClosed(item.getTabId());
        }
    }

    /**
     * Height 0 means the keyboard is hidden: padding returns to the bottom-bar value, and
     * onHideKeyboard may clear the search. Otherwise the bottom padding covers the search view
     * plus the keyboard, e.g. 56 + 800 = 856 pixels, so the last rows can scroll above them.
     */
    @Override
    public void onKeyboardHeightChanged(final int keyboardHeight) {
        int targetPaddingBottom;

        if (keyboardHeight == 0) {
            targetPaddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_for_screens_with_bottom_bar);

            onHideKeyboard();
        } else {
            targetPaddingBottom = searchView.getHeight() + keyboardHeight;
        }

        tabsRecyclerView.setPadding(tabsRecyclerView.getPaddingLeft(), tabsRecyclerView.getPaddingTop(),
                tabsRecyclerView.getPaddingRight(), targetPaddingBottom);

        tabScroller.changeKeyboardState(keyboardHeight != 0);

        if (snackBar != null) {
            // Runs before setCurrentKeyboardHeight so the snackbar receives the old height
            // alongside the new one.
            snackBar.onKeyboardHeightChanged(getCurrentKeyboardHeight(), keyboardHeight);
        }

        setCurrentKeyboardHeight(keyboardHeight);

        searchView.onKeyboardHeightChanged(keyboardHeight);
    }

    /**
     * The pending swipe removal is cleared together with its snackbar. The scroll listener removed
     * here is added back in onResume.
     */
    @Override
    public void onPause() {
        dismissSnackBar();

        if (adapter != null) {
            adapter.clearPendingRemoveItem();
        }

        tabsRecyclerView.removeOnScrollListener(tabScroller);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        tabsRecyclerView.addOnScrollListener(tabScroller);
    }

    @Override
    public void onSelectAllClick(boolean selected) {
        adapter.setSelectionForAll(selected);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //unused
    }

    /**
     * Tells the presenter the new page position and marks the custom tab view, when present, as
     * selected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        dismissSnackBar();

        int currentPosition = tab.getPosition();

        presenter.onTabPageSelected(currentPosition);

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

    /**
     * initViews must run before the scroller is built, because the scroller takes the search view
     * that initViews finds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commonDelegate = new TabsCommonDelegate();

        rootView = ViewUtil.findViewById(view, R.id.all_tabs_root_view);

        initViews(view);

        tabScroller = new RecyclerViewTabScroller(getActivity()).withSearchView(searchView);

        bottomBar = ViewUtil.findViewById(view, R.id.multi_select_bottom_bar);

        bottomBar.setContextMenuListener(this);
    }

    public void removeItem(int itemPosition) {
        if (adapter != null) {
            adapter.removeItemAt(itemPosition);
        }
    }

    /**
     * When the adapter survives from a previous view, it is reattached along with its search and
     * animation listeners; on first creation, showTabs does this instead.
     */
    private void initViews(View rootView) {
        searchView = ViewUtil.findViewById(rootView, R.id.recycler_search_view);
        tabsRecyclerView = ViewUtil.findViewById(rootView, R.id.tabs_recycler_view);

        SwipeDismissLayoutManager layoutManager = new SwipeDismissLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);

        tabsRecyclerView.setLayoutManager(layoutManager);

        itemsAnimator = new LinkItemsAnimator(getActivity().getResources().getInteger(R.integer.tab_item_add_animation_duration));

        tabsRecyclerView.setItemAnimator(itemsAnimator);

        deleteDecoration = new SwipeToDeleteAnimationDecoration(getActivity());

        tabsRecyclerView.addItemDecoration(deleteDecoration);

        if (adapter != null) {
            tabsRecyclerView.setAdapter(adapter);

            searchView.setOnSearchQueryChangedListener(adapter);

            itemsAnimator.setAnimationsFinishedListener(adapter);
        }
    }

    private void dismissSnackBar() {
        if (snackBar != null) {
            snackBar.destroy();
            snackBar = null;
        }
    }

    /**
     * Puts the screen in a neutral state before navigation: empty query, hidden keyboard with its
     * padding and stored height reset, no selection, and bottom bars restored. The main bottom bar
     * is shown only while the fragment is attached.
     */
    private void resetForLeave() {
        dismissSnackBar();

        KeyboardUtil.hideKeyboard(getActivity());

        if (adapter != null) {
            adapter.onSearchQueryChanged("");
        }

        searchView.reset();

        tabScroller.handleLeaveScreen();

        if (adapter != null) {
            tabScroller.updateElementsCount(adapter.getSourceItemsCount());
        }

        tabsRecyclerView.setPadding(tabsRecyclerView.getPaddingLeft(), tabsRecyclerView.getPaddingTop(), tabsRecyclerView.getPaddingRight(),
                getResources().getDimensionPixelSize(R.dimen.padding_for_screens_with_bottom_bar));

        setCurrentKeyboardHeight(0);

        tabScroller.showBottomBar();

        adapter.deselectHolders();

        bottomBar.hide();

        if (isAdded()) {
            ((BottomBarListener) getActivity()).showBottomBarImmediately();
        }
    }

    /**
     * With no view, an IllegalStateException is passed to throwIfDebug and nothing is shown. Any
     * earlier snackbar is destroyed first, so only one exists. Undo asks the presenter to restore
     * the tab, while hiding reports the dismissal and drops the adapter's pending removal; both
     * paths destroy the snackbar.
     */
    void showTabClosedSnackBar() {
        if (getView() == null) {
            Exceptions.throwIfDebug(new IllegalStateException("getView is null in the AllTabsFragment when showing snackbar"));
            return;
        }

        dismissSnackBar();

        snackBar = MarlinSnackBar.make(getView(), getResources().getString(R.string.tab_closed), 3500)
                .setUndoText(R.string.undo, R.drawable.undo_icon)
                .setOnSnackBarUndoClickListener(() -> {
                    presenter.onUndoActionClick();

                    dismissSnackBar();
                })
                .setOnSnackBarHiddenListener(() -> {
                    presenter.onSnackbarDismissed();

                    adapter.clearPendingRemoveItem();

                    dismissSnackBar();
                });

        snackBar.show(getCurrentKeyboardHeight());
    }

    /**
     * The swipe animator makes the reinsertion animate like the removal did, and the scroller
     * count rises to match.
     */
    void restoreRemovedTab(int restoredPosition) {
        tabsRecyclerView.setItemAnimator(new SwipeItemAnimator());

        adapter.restorePendingRemoveElement();

        if (restoredPosition == 0) {
            // item restored at the top of the list - scroll smoothly to show it
            tabsRecyclerView.smoothScrollToPosition(0);
        }

        tabScroller.incrementElementsCount();
    }

    void notifyTabRestored(long tabId) {
        ((TabDeleteListener) getActivity()).onTabRestored(tabId);
    }

    /**
     * transitionView is cleared after use so a later navigation can't reuse a stale row view.
     */
    void openTabFromFragment(long tabId, String searchQuery) {
        ((Browsable) getActivity()).openOrCreateTab(tabId, false, searchQuery, transitionView);

        transitionView = null;
    }

    /**
     * The decoration and animator learn which mode comes first before the items change, and the
     * animator is installed only when animate is set. The adapter is created on the first call;
     * later calls only update the archived count. With loadNewTabItem, a fake swipe-to-close item
     * with id -1 is appended to the caller's list unless its first item already has id -1, so 3
     * real tabs become 4 and the scroller gets 4.
     */
    void showTabs(List<TabItem> items, boolean firstIsIncognito, int archivedCount, boolean animate, boolean
            loadNewTabItem) {

        deleteDecoration.setIncognito(firstIsIncognito);

        itemsAnimator.setCurrentFirst(!firstIsIncognito);

        tabsRecyclerView.setItemAnimator(animate ? itemsAnimator : null);

        if (adapter == null) {
            adapter = new AllTabsAdapter(this, this, firstIsIncognito, archivedCount);

            tabsRecyclerView.setAdapter(adapter);

            searchView.setOnSearchQueryChangedListener(adapter);
        } else {
            adapter.setArchivedTabsCount(archivedCount);
        }

        itemsAnimator.setAnimationsFinishedListener(adapter);

        if (loadNewTabItem) {
            if (items.size() == 0 || items.get(0).getTabId() != -1) {
                TabItem fakeNewTabItem = new TabItem(-1,
                        getString(R.string.swipe_to_close),
                        getString(R.string.marlinbrowser_url),
                        null,
                        0,
                        false,
                        false);

                fakeNewTabItem.setFake(true);

                items.add(fakeNewTabItem);
            }
        }

        adapter.changeItems(items, firstIsIncognito, animate);

        if (animate) {
            animateIncognitoColor(firstIsIncognito);
        }

        tabScroller.updateElementsCount(items.size());
    }

    /**
     * Runs through runDelayed with animations off, so the move is instant, then jumps to the top.
     */
    void moveTabToStartAnimated(TabItem toStart) {
        runDelayed(() -> {
            tabsRecyclerView.setItemAnimator(null);

            adapter.moveTabToStart(toStart);

            tabsRecyclerView.getLayoutManager().scrollToPosition(0);
        });
    }

    /**
     * The animator is removed so the in-place update doesn't animate.
     */
    void updateTabAt(TabItem item, int positionToUpdate) {
        tabsRecyclerView.setItemAnimator(null);

        adapter.updateItemAt(item, positionToUpdate);
    }

    /**
     * With isFromIncognito true, the root background animates from the light color to the
     * incognito color; with false, the reverse. The resource duration is passed for both timing
     * arguments.
     */
    void animateIncognitoColor(boolean isFromIncognito) {
        int duration = getActivity().getResources().getInteger(R.integer.tab_item_add_animation_duration);

        int fromColor = isFromIncognito ? R.color.white_four : R.color.incognito_color;
        int toColor = isFromIncognito ? R.color.incognito_color : R.color.white_four;

        ColorAnimationUtils.animateColorChange(getActivity(), rootView, fromColor, toColor,
                duration, duration);
    }

    /**
     * Inserts without animation and raises the scroller count by one.
     */
    public void addNewTab(TabItem tabItem) {
        tabsRecyclerView.setItemAnimator(null);

        adapter.addItemAtBeginning(tabItem);

        tabScroller.incrementElementsCount();
    }

    void openHomeScreen() {
        ((Browsable) getActivity()).startHomeScreen(false, transitionView);

        transitionView = null;
    }

    void notifyTabDeleteUndoTimeout(long tabId) {
        ((TabDeleteListener) getActivity()).onTabDeleteUndoTimeout(tabId);
    }
}
