/*
 * Drives the favourites list: it loads favourite links as LinkItems, opens a chosen link as a tab
 * after saving it to history, and deletes single or multiple favourites through the browser
 * repository. A swiped item is held as a pending selection, together with its position, while the
 * view shows an undo snackbar. That item is deleted from storage when another item is selected, on
 * discardSelection, or on pause. confirmSelectedRemoval instead asks the view to put it back at
 * the saved position and drops the selection without deleting.
 */
package tech.almevio.ui.screen.main.tabs.favourites;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItem;

class FavouritesPresenter extends BasePresenter<FavouritesFragment> {
  private final BrowserRepository browserRepository;
  private final HistoryRepository historyRepository;
  private final FavouritesAnalyticsLogger analytics;

  /**
   * The value -1 means no pending item; confirmSelectedRemoval does nothing while the position is
   * negative or no item is held.
   */
  private int selectedPosition = -1;
  private LinkItem selectedItem;

  @Inject
  FavouritesPresenter(SchedulersProvider schedulersProvider, BrowserRepository browserRepository,
      HistoryRepository historyRepository, FavouritesAnalyticsLogger analytics) {
    super(schedulersProvider);
    this.browserRepository = browserRepository;
    this.historyRepository = historyRepository;
    this.analytics = analytics;
  }

  /**
   * Deletes the pending item from storage and forgets it, but leaves selectedPosition as it was;
   * only clearSelection resets the position to -1.
   */
  private void removeSelectedFromFavourites() {
    if (selectedItem != null) {
      subscribeRealm(browserRepository.removeWebPageFromFavourites(selectedItem.getUrl()),
          new StubConsumer<>(), new LogErrorConsumer());
    }
    selectedItem = null;
  }

  private void clearSelection() {
    selectedItem = null;
    selectedPosition = -1;
  }

  void confirmSelectedRemoval() {
    if (selectedItem == null || selectedPosition < 0) return;

    // The item is still in storage here, so only the view is asked to show it again at its old
    // position.
    getView().restoreRemovedItem(selectedPosition);

    clearSelection();
  }

  void removeFavourites(List<LinkItem> items) {
    List<String> urls = new ArrayList<>(items.size());
    for (LinkItem item : items) {
      urls.add(item.getUrl());
    }
    // The repository deletes every URL in one call, and a single analytics event then records the
    // whole list.
    subscribeRealm(browserRepository.removeFavouriteLinks(urls), new StubConsumer<>(),
        new LogErrorConsumer());

    analytics.logListDeleted(urls);
  }

  public void openFavourite(LinkItem item) {
    analytics.logOpenPage(item.getUrl());

    // The same timestamp is stored in the TabData and passed to openTab, so the view receives
    // exactly the time saved with the tab.
    long time = System.currentTimeMillis();
    String url = item.getUrl();
    TabData tab = new TabData(time, false, url);

    subscribeRealm(historyRepository.updateLastOpenedTimeAndSaveTab(tab),
        result -> getView().openTab(time, url),
        new LogErrorConsumer());
  }

  void selectItem(LinkItem item, int position) {
    // Any item already pending is deleted first, so at most one item waits for undo at a time.
    removeSelectedFromFavourites();

    selectedItem = item;
    selectedPosition = position;

    // The deletion is logged as soon as the item is selected, before it is actually removed from
    // storage.
    analytics.logPageDeleted(item.getUrl());

    getView().showUndoSnackBar();
  }

  void discardSelection() {
    removeSelectedFromFavourites();

    clearSelection();
  }

  @Override public void onLoad(boolean isFirstLoad) {
    super.onLoad(isFirstLoad);
    // Each favourite becomes a LinkItem with a last activity time of 0. The stream is collected
    // into one list, so the view gets a single showItems or showEmptyView call per emission.
    subscribeRealm(browserRepository.favouriteLinks().flatMap(Observable::fromIterable)
        .map(info -> new LinkItem(info.getTitle(), info.getUrl(), info.getImageUrl(), 0L))
        .toList()
        .toObservable(), (list) -> {
      if (list.isEmpty()) {
        getView().showEmptyView();
        return;
      }

      getView().showItems(list);
    }, new LogErrorConsumer());
  }

  @Override public void onPause() {
    // Pausing commits any pending removal, so an item with an open undo snackbar is deleted rather
    // than kept.
    removeSelectedFromFavourites();
    super.onPause();
  }
}
