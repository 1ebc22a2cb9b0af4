/*
 * Builds omnibox tips for a query from three sources: popular links, search hints and history. It
 * merges them into one capped list and publishes it to the TipsView. Each new query, a keyboard
 * height of 0 or leaving the screen disposes the running subscription, so stale results are not
 * shown. The last published list is kept so getQueryFromCurrentTipItems can map a typed query to
 * the url of a matching GOOGLE_TIP.
 */
package tech.almevio.ui.screen.common.omnibox.base.tips.mvp;

import com.app.core.rx.DisposableUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.R;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.search.SearchRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.common.omnibox.base.tips.BaseOmniboxTipItem;
import tech.almevio.ui.screen.tabs.home.adapter.LinkInfo;
import tech.almevio.ui.util.TextUtils;

public class TipsPresenter<T extends TipsView> extends BasePresenter<T> {

  protected final BrowserRepository browserRepository;
  protected final HistoryRepository historyRepository;
  private final SearchRepository searchRepository;
  private final List<BaseOmniboxTipItem> tips = new ArrayList<>();
  private Disposable subscription;

  public TipsPresenter(
      SearchRepository searchRepository,
      HistoryRepository historyRepository,
      BrowserRepository browserRepository,
      SchedulersProvider schedulersProvider) {
    super(schedulersProvider);
    this.searchRepository = searchRepository;
    this.browserRepository = browserRepository;
    this.historyRepository = historyRepository;
    this.subscription = Disposables.empty();
  }

  // Returns the items of source whose url does not occur in destination.
  private List<BaseOmniboxTipItem> excludeDuplicates(
      List<BaseOmniboxTipItem> source, List<BaseOmniboxTipItem> destination) {

    List<BaseOmniboxTipItem> items = new ArrayList<>();

    // Urls are compared with TextUtils.equals. Duplicates within source itself are kept, and the
    // order of source is preserved.
    for (BaseOmniboxTipItem sourceItem : source) {
      boolean unique = true;
      for (BaseOmniboxTipItem destinationItem : destination) {
        if (TextUtils.equals(destinationItem.getTipUrl(), sourceItem.getTipUrl())) {
          unique = false;
        }
      }
      if (unique) {
        items.add(sourceItem);
      }
    }
    return items;
  }

  // Appends items of destination to source until source holds max items.
  private void fillTips(int max, List<BaseOmniboxTipItem> destination, List<BaseOmniboxTipItem> source) {
    // If source already holds max or more items, spaceLeft is 0 or negative and nothing is added.
    // For example, with max 5 and 2 items in source, at most the first 3 of destination are
    // appended.
    int spaceLeft = max - source.size();
    for (int i = 0; i < spaceLeft; i++) {
      if (i < destination.size()) {
        source.add(destination.get(i));
      }
    }
  }

  private void publishTips(List<BaseOmniboxTipItem> items) {
    // A copy is kept for getQueryFromCurrentTipItems.
    tips.clear();
    tips.addAll(items);
    getView().showOmniboxTips(tips);
  }

  protected String getQueryFromCurrentTipItems(String defaultQuery) {
    String query = defaultQuery;

    // Only GOOGLE_TIP items whose title equals defaultQuery count, and the first match wins. Its
    // url is returned unless that url is empty, in which case defaultQuery is returned.
    for (BaseOmniboxTipItem tip : tips) {
      if (BaseOmniboxTipItem.ElementType.GOOGLE_TIP != tip.getElementType()) continue;
      if (TextUtils.equals(tip.getTipTitle(), defaultQuery)) {
        if (TextUtils.isEmpty(tip.getTipUrl())) {
          query = defaultQuery;
        } else {
          query = tip.getTipUrl();
        }
        break;
      }
    }

    return query;
  }

  public void onKeyboardHeightChanged(int height) {
    // A height of 0 cancels any pending query and hides the tips. Other heights change nothing
    // here.
    if (height == 0) {
      DisposableUtils.dispose(subscription);
      getView().hideOmniboxTips();
    }
  }

  public void onUserLeftScreen() {
    // This stops autocomplete and cancels the pending query, but it does not hide the tips.
    searchRepository.stopAutocomplete();
    DisposableUtils.dispose(subscription);
  }

  public void queryItemsForTips(String query, int tipsAmount) {
    // Disposing first keeps a slower earlier query from publishing over this one.
    DisposableUtils.dispose(subscription);
    // An empty query hides the tips and starts no subscription.
    if (TextUtils.isEmpty(query)) {
      getView().hideOmniboxTips();
      return;
    }

    // Caps history at tipsAmount before mapping, and builds each item as a non-url HISTORY_TIP.
    Observable<List<BaseOmniboxTipItem>> historyTips =
        historyRepository
            .getItemsByQuery(query)
            .flatMap((Function<Iterable<HistoryItem>, Observable<HistoryItem>>) Observable::fromIterable)
            .take((long) tipsAmount)
            .map(
                item ->
                    new BaseOmniboxTipItem(
                        item.getUrl(),
                        item.getTitle(),
                        false,
                        R.drawable.history_icon_black,
                        BaseOmniboxTipItem.ElementType.HISTORY_TIP))
            .toList()
            .toObservable();

    // These are not capped here. fillTips applies the tipsAmount limit when the lists are merged.
    Observable<List<BaseOmniboxTipItem>> popularTips =
        historyRepository
            .popularItemsByQuery(query, 2)
            .flatMap((Function<Iterable<LinkInfo>, Observable<LinkInfo>>) Observable::fromIterable)
            .map(
                linkInfo ->
                    new BaseOmniboxTipItem(
                        linkInfo.getUrl(),
                        linkInfo.getTitle(),
                        false,
                        R.drawable.home_popular_title_drawable_black,
                        BaseOmniboxTipItem.ElementType.FAVOURITES_TIP))
            .toList()
            .toObservable();

    // Local tips only, used when the search hints fail
    Observable<List<BaseOmniboxTipItem>> backupTips =
        Observable.zip(
            historyTips,
            popularTips,
            (historyItems, popularItems) -> {
              List<BaseOmniboxTipItem> items = new ArrayList<>();
              // History urls already present among the popular items are dropped, so a link never
              // appears twice.
              List<BaseOmniboxTipItem> filteredHistory = excludeDuplicates(historyItems, popularItems);
              fillTips(tipsAmount, popularItems, items);
              fillTips(tipsAmount, filteredHistory, items);
              return items;
            });

    // Popular tips first, then search hints, then history not already listed
    Observable<List<BaseOmniboxTipItem>> googleTips =
        Observable.combineLatest(
                historyTips,
                searchRepository.searchHints(query),
                popularTips,
                (historyItems, googleItems, popularItems) -> {
                  List<BaseOmniboxTipItem> items = new ArrayList<>();
                  List<BaseOmniboxTipItem> filteredHistory = excludeDuplicates(historyItems, popularItems);
                  fillTips(tipsAmount, popularItems, items);
                  // The order is popular links, then search hints, then history, each cut to the
                  // room left. For example, with tipsAmount 5, 2 popular items and 4 hints, only 3
                  // hints fit and no history is added.
                  fillTips(tipsAmount, googleItems, items);
                  fillTips(tipsAmount, filteredHistory, items);
                  return items;
                })
            .onErrorResumeNext(e -> backupTips);

    // Kept so the next query, a keyboard height of 0 or leaving the screen can pass it to DisposableUtils.dispose.
    subscription =
        subscribeIO(googleTips, this::publishTips, new LogErrorConsumer());
  }
}
