/*
 * Shows the history screen with two tabs, history and last closed tabs, and sends each tab switch
 * to HistoryPresenter.switchMode. The presenter answers through showItems or showEmptyState. The
 * fragment forwards clicks, swipe removals, multi-select deletions and undo to the presenter.
 * Along the way it swaps item animators, drives the multi-select bottom bar and the undo snackbar,
 * and sets list padding from the keyboard height. Views and helpers are created in onViewCreated,
 * so adapter, tabScroller and bottomBar are null before it. Tab and scroll listeners are attached
 * only between onResume and onPause.
 */
package tech.almevio.ui.screen.main.tabs.history;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
import tech.almevio.ui.screen.main.tablayout.TabItemView;
import tech.almevio.ui.screen.main.tabs.TabsCommonDelegate;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItem;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItemsAnimator;
import tech.almevio.ui.screen.main.tabs.adapter.LinksAdapterItem;
import tech.almevio.ui.screen.main.tabs.adapter.LinksTimeAdapter;
import tech.almevio.ui.util.ViewUtil;

public class HistoryFragment extends BaseFragmentView implements TabLayout.OnTabSelectedListener,
    MultiSelectContextMenuListener, KeyboardHeightListener,
    SwipeDismissAdapter.ActionListener<LinksAdapterItem>, OnBackButtonListener,
    LinksTimeAdapter.OnItemClickListener {

  @Inject
  HistoryPresenter presenter;

  private RecyclerView recyclerView;
  private RecyclerSearchView searchView;
  private LinkItemsAnimator itemsAnimator;
  private HistoryAdapter adapter;

  private TabLayout tabLayout;
  private RecyclerViewTabScroller tabScroller;
  private TabsCommonDelegate tabsDelegate;

  private MultiSelectBottomBar bottomBar;
  private SwipeToDeleteAnimationDecoration deleteDecoration;
  private MarlinSnackBar snackBar;
  private RecyclerEmptyView emptyView;

  /**
   * Row view of the most recently clicked item, handed to openOrCreateTab; it keeps its value
   * until the next onItemClick.
   */
  private View clickedView;

  private void setupRecyclerView(View rootView) {
    searchView = ViewUtil.findViewById(rootView, R.id.recycler_search_view);
    recyclerView = ViewUtil.findViewById(rootView, R.id.history_recycler_view);

    recyclerView.setLayoutManager(new SwipeDismissLayoutManager(getActivity(), 1, true));
    deleteDecoration = new SwipeToDeleteAnimationDecoration(getActivity());
    recyclerView.addItemDecoration(deleteDecoration);
    itemsAnimator = new LinkItemsAnimator();
    recyclerView.setItemAnimator(itemsAnimator);
    // The fragment acts as both the swipe-removal listener and the click listener. The adapter
    // also receives search query changes from the search view.
    adapter = new HistoryAdapter(this, this,
        new RelativeDateFormatter(getResources()));
    searchView.setOnSearchQueryChangedListener(adapter);

    recyclerView.setAdapter(adapter);
  }

  private void setupTabs(View rootView) {
    tabLayout = ViewUtil.findViewById(rootView, R.id.history_tab_layout);

    // Adding the tabs in this order fixes the position that onTabSelected passes to switchMode: 0
    // for history, 1 for last closed tabs.
    tabLayout.addTab(tabLayout.newTab()
        .setCustomView(new TabItemView(getActivity()).setTabText(R.string.history_tabs_title)
            .setIcon(R.drawable.history_elements_icon)
            .setSelected()));
    tabLayout.addTab(tabLayout.newTab()
        .setCustomView(new TabItemView(getActivity()).smallText()
            .setTabText(R.string.last_closed_tabs_title)
            .setIcon(R.drawable.closed_tabs_icon)
            .setUnselected()));
  }

  private void dismissSnackBar() {
    // The field is checked and then cleared, so repeated calls destroy each snackbar only once.
    if (snackBar != null) {
      snackBar.destroy();
      snackBar = null;
    }
  }

  public static HistoryFragment newInstance() {
    return new HistoryFragment();
  }

  void showDeletedSnackBar() {
    // Without a root view there is nothing to attach the snackbar to. The error goes to
    // throwIfDebug and nothing is shown.
    if (getView() == null) {
      Exceptions.throwIfDebug(new IllegalStateException("getView is null in the HistoryFragment " +
          "when showing snackbar"));
      return;
    }

    // The earlier snackbar is destroyed first, so the field only ever holds the one being shown.
    dismissSnackBar();

    snackBar = MarlinSnackBar.make(getView(), getString(R.string.history_element_deleted),
        3500L)
        .setUndoText(R.string.undo, R.drawable.undo_icon)
        .setOnSnackBarUndoClickListener(() -> {
          presenter.undoRemoval();
          dismissSnackBar();
        })
        .setOnSnackBarHiddenListener(() -> {
          adapter.clearPendingRemoveItem();
          presenter.clearPendingAndRefresh();
          dismissSnackBar();
        });

    // Gets the keyboard height current at show time; later changes reach the snackbar through
    // onKeyboardHeightChanged.
    snackBar.show(getCurrentKeyboardHeight());
  }

  void onElementRestored(int position) {
    // Restoring runs with the swipe animator. The list scrolls to the top only for position 0, so
    // a restored first row comes into view. The scroller count goes back up to undo the decrement
    // made in onItemRemoved.
    recyclerView.setItemAnimator(new SwipeItemAnimator());
    adapter.restorePendingRemoveElement();
    if (position == 0) {
      recyclerView.smoothScrollToPosition(0);
    }
    tabScroller.incrementElementsCount();
  }

  void openTabWithUrl(long time, String url) {
    // Once the fragment is detached there is no host activity to cast to Browsable, so the call is
    // dropped.
    if (!isAdded()) {
      return;
    }

    ((Browsable) getActivity()).openOrCreateTab(time, false, url, clickedView);
  }

  /**
   * Reopens an existing tab by id; the url passed is null, unlike openTabWithUrl.
   */
  void openTabById(long tabId, boolean shouldOpenFromIncognito) {
    if (!isAdded()) {
      return;
    }

    ((Browsable) getActivity()).openOrCreateTab(tabId, shouldOpenFromIncognito, null, clickedView);
  }

  void showItems(List<? extends LinkItem> links, boolean linksMode) {
    // When the empty view is currently visible, no animator is set, so the items that replace it
    // appear without animation.
    recyclerView.setItemAnimator(
        emptyView.getVisibility() == View.VISIBLE ? null : itemsAnimator);
    emptyView.hide();
    recyclerView.setVisibility(View.VISIBLE);
    searchView.setVisibility(View.VISIBLE);
    itemsAnimator.setCurrentFirst(!linksMode);
    adapter.setItems(links, linksMode);
    // The scroller is given links.size(), the number of links passed in.
    tabScroller.updateElementsCount(links.size());
  }

  void showEmptyState(boolean showClosedTabs) {
    recyclerView.setVisibility(View.GONE);
    searchView.setVisibility(View.GONE);
    // The empty-state icon and texts depend on which tab is active.
    if (showClosedTabs) {
      emptyView.show(R.drawable.empty_closed_tabs_icon, R.string.closed_tabs_empty_view_title,
          R.string.closed_tabs_empty_view_description);
    } else {
      emptyView.show(R.drawable.empty_history_icon, R.string.history_empty_view_title,
          R.string.history_empty_view_description);
    }
  }

  /**
   * Builds a component bound to the app component each time it is called.
   */
  @Override protected com.app.inject.Injector createScreenComponent() {
    return DaggerHistoryFragmentComponent.builder()
        .appComponent(getAppComponent())
        .build();
  }

  @Override public String getName() {
    return HistoryFragment.class.getSimpleName();
  }

  @Override public com.app.presenter.BasePresenter getPresenter() {
    return presenter;
  }

  /**
   * Any snackbar is dismissed in all cases. The back press is consumed only while multi-select
   * checkboxes are shown: the activity bottom bar comes back, the action bar hides and the
   * selection is cleared.
   */
  @Override public boolean onBackPressed() {
    dismissSnackBar();

    if (adapter.isCheckboxesShown()) {
      if (isAdded()) {
        ((BottomBarListener) getActivity()).showBottomBarWithAlpha();
      }
      bottomBar.hideWithAnimation();

      adapter.deselectHolders();
      return true;
    } else {
      return false;
    }
  }

  @Override public void onCancelButtonClick() {
    onBackPressed();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.history_fragment_layout, container, false);
  }

  /**
   * An empty selection does nothing. Otherwise the presenter is told before the adapter removes
   * rows.
   */
  @Override public void onDeleteButtonClick() {
    List<LinksAdapterItem> selectedItems = adapter.getSelectedItems();
    if (selectedItems.isEmpty()) return;
    presenter.removeItems(selectedItems);

    // When the removals will be animated, deselecting and the empty-state check wait until every
    // remove animation has finished.
    if (tabsDelegate.willSelectedRemovedItemsBeAnimated(recyclerView)) {
      recyclerView.setItemAnimator(new MultiSelectRemoveAnimator() {

        @Override public void onAllItemsAnimationsFinished() {
          adapter.deselectHolders();
          presenter.updateEmptyState();
        }
      });

      adapter.removeSelectedItems();
    } else {
      // Without animation, deselecting and the empty-state check happen immediately.
      adapter.removeSelectedItems();
      adapter.deselectHolders();
      presenter.updateEmptyState();
    }

    // Either way, the activity bottom bar returns and the multi-select bar hides.
    if (isAdded()) {
      ((BottomBarListener) getActivity()).showBottomBarWithAlpha();
    }
    bottomBar.hideWithAnimation();
  }

  @Override public void onDestroyView() {
    dismissSnackBar();
    recyclerView.setItemAnimator(null);
    super.onDestroyView();
  }

  public void onHideKeyboard() {
    // With fewer than 12 source items, hiding the keyboard clears the search: the query and the
    // field are reset and the scroller count goes back to the full source count. For example, 8
    // items filtered down to 2 show all 8 again.
    if (adapter.getSourceItemsCount() < 12) {
      adapter.onSearchQueryChanged("");
      searchView.reset();
      tabScroller.updateElementsCount(adapter.getSourceItemsCount());
    }
  }

  @Override public void onHolderUnselected() {
    bottomBar.uncheckSelectAllSilently();
  }

  @Override public void onHoldersSelected() {
    bottomBar.showWithAnimation();
    if (isAdded()) {
      ((BottomBarListener) getActivity()).hideBottomBarWithAlpha();
    }
  }

  @Override public void onItemClick(LinkItem item, int position) {
    // The row view is captured before openItem, so openTabWithUrl or openTabById can pass it to
    // openOrCreateTab.
    clickedView = recyclerView.getLayoutManager().findViewByPosition(position);
    presenter.openItem(item);
    bottomBar.hide();
    if (isAdded()) {
      ((BottomBarListener) getActivity()).showBottomBarImmediately();
    }
  }

  @Override public void onItemRemoved(LinksAdapterItem item, int position, View holderView) {
    // Time header rows cannot be removed, so their swipe events are ignored.
    if (item.isTimeElement()) return;

    LinkItem historyElement = (LinkItem) item;

    // The decoration is given the deleted row's height before the row is removed.
    deleteDecoration.setDeletedElementHeight(holderView.getHeight());

    recyclerView.setItemAnimator(new SwipeItemAnimator());
    // The adapter removes the row first, then the presenter gets the item and its position, and
    // the scroller count drops by one.
    adapter.removeItem(historyElement, true);
    presenter.removeItem(historyElement, position);
    tabScroller.decrementElementsCount();
  }

  @Override public void onKeyboardHeightChanged(int previousKeyboardHeight) {
    // The argument is the height being applied, since it is stored by setCurrentKeyboardHeight at
    // the end. A non-zero height adds the search view's height: a 600 px keyboard with a 48 px
    // search view gives 648 px bottom padding. Zero uses the fixed bottom-bar padding.
    int currentHeight = previousKeyboardHeight != 0 ? previousKeyboardHeight + searchView.getHeight()
        : getResources().getDimensionPixelSize(R.dimen.padding_for_screens_with_bottom_bar);

    // Zero means the keyboard is hidden, which triggers the small-list search reset.
    if (previousKeyboardHeight == 0) {
      onHideKeyboard();
    }

    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
        recyclerView.getPaddingRight(), currentHeight);

    // This runs before setCurrentKeyboardHeight, so the snackbar receives the stored earlier
    // height and the new one.
    if (snackBar != null) {
      snackBar.onKeyboardHeightChanged(getCurrentKeyboardHeight(), previousKeyboardHeight);
    }

    setCurrentKeyboardHeight(previousKeyboardHeight);
    tabScroller.changeKeyboardState(previousKeyboardHeight != 0);
    searchView.onKeyboardHeightChanged(previousKeyboardHeight);
  }

  @Override public void onPause() {
    // The listeners removed here are added back in onResume, keeping each pair balanced. The undo
    // snackbar does not survive a pause.
    recyclerView.removeOnScrollListener(tabScroller);
    tabLayout.removeOnTabSelectedListener(this);
    adapter.clearPendingRemoveItem();//delete item that should be deleted upcoming
    dismissSnackBar();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    tabLayout.addOnTabSelectedListener(this);
    recyclerView.addOnScrollListener(tabScroller);
  }

  @Override public void onSelectAllClick(boolean isChecked) {
    adapter.setSelectionForAll(isChecked);
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {
  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
    // Switching tabs drops any undo snackbar before the presenter changes mode.
    dismissSnackBar();
    int modePosition = tab.getPosition();
    presenter.switchMode(modePosition);
    // The custom view is null-checked before casting to TabItemView to update its selected look.
    if (tab.getCustomView() != null) {
      ((TabItemView) tab.getCustomView()).setSelected();
    }
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {
    if (tab.getCustomView() != null) {
      ((TabItemView) tab.getCustomView()).setUnselected();
    }
  }

  @Override public void onViewCreated(View rootView, Bundle savedInstanceState) {
    super.onViewCreated(rootView, savedInstanceState);

    // setupRecyclerView must run first, because it creates searchView, which the tab scroller
    // below is built with.
    tabsDelegate = new TabsCommonDelegate();
    setupRecyclerView(rootView);
    setupTabs(rootView);

    View tabLayoutCard = ViewUtil.findViewById(rootView, R.id.history_tab_layout_card);
    // The scroller is only attached to scroll events in onResume.
    tabScroller = new RecyclerViewTabScroller(getActivity()).withTabLayout(tabLayoutCard)
        .withSearchView(searchView);

    bottomBar = ViewUtil.findViewById(rootView, R.id.multi_select_bottom_bar);
    bottomBar.setContextMenuListener(this);

    emptyView = ViewUtil.findViewById(rootView, R.id.empty_view_layout);
  }
}
