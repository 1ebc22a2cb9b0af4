/*
 * Feeds a ViewPager with one InstantWebFragment per web page, in two modes. After loadUrl and
 * before any page list exists, a single placeholder page is built from the cleaned pending URL.
 * Once pages are known, each position maps to an entry in pages: onFirstPageLoaded takes the page
 * info from the fragment at position 0, and addAllPages appends more. Fragments are cached by
 * position in fragments, filled in getItem and emptied in destroyItem and clear. attachToViewPager
 * must run before the current-page queries, which otherwise find no fragment.
 */
package tech.almevio.ui.screen.tabs.instantweb.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.domain.instantweb.InstantWebState;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.screen.tabs.instantweb.page.InstantWebFragment;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;

public class WebPagesPagerAdapter extends FragmentStatePagerAdapter {
  private final List<InstantWebPageInfo> pages = new ArrayList<>();
  /**
   * Cache of live fragments keyed by pager position; page info, state and updates reach a fragment
   * through this map rather than the FragmentManager.
   */
  private final SparseArray<InstantWebFragment> fragments = new SparseArray<>();

  private WebPagesAdapterListener listener;
  private ViewPager viewPager;
  /**
   * Cleaned URL of the single placeholder page while pages is empty; when it is null or empty
   * there is no placeholder and getCount returns 0.
   */
  private String pendingUrl;
  /**
   * Raw URL as passed to loadUrl; it survives clear and is what the listener receives while no
   * pages are known.
   */
  private String loadedUrl;
  private LeakWatcher leakWatcher;

  public WebPagesPagerAdapter(final FragmentManager fm, final WebPagesAdapterListener listener) {
    super(fm);
    this.listener = listener;
  }

  // Returns -14 when no view pager is attached.
  private int getCurrentPosition() {
    if (viewPager == null) {
      return -14;
    }

    return viewPager.getCurrentItem();
  }

  private InstantWebPageInfo getPageInfoAt(final int position) {
    final InstantWebFragment pageFragment = getFragmentAt(position);

    if (pageFragment == null) {
      return null;
    }

    return pageFragment.getCurrentInstantWebPageInfo();
  }

  private boolean containsPage(final InstantWebPageInfo webPageInfo) {
    if (webPageInfo == null) {
      return false;
    }

    for (final InstantWebPageInfo page : pages) {
      if (TextUtils.equals(webPageInfo.getId(), page.getId())) {
        return true;
      }
    }

    return false;
  }

  private InstantWebState getStateAt(final int position) {
    final InstantWebFragment pageFragment = getFragmentAt(position);

    if (pageFragment == null) {
      return null;
    }

    return pageFragment.getCurrentInstantWebState();
  }

  /**
   * The -14 check matches the marker from getCurrentPosition; any other position without a cached
   * fragment also gives null.
   */
  private InstantWebFragment getFragmentAt(final int position) {
    if (position == -14) {
      return null;
    }

    if (fragments.get(position) == null) {
      return null;
    }

    return fragments.get(position);
  }

  /**
   * Skips pages whose id is already present, including repeats within the given list, since each
   * accepted page is added before the next one is checked; input order is kept.
   */
  public void addAllPages(final List<InstantWebPageInfo> pages) {
    for (final InstantWebPageInfo p : pages) {
      if (!containsPage(p)) {
        this.pages.add(p);
      }
    }

    notifyDataSetChanged();
  }

  public void attachToViewPager(final ViewPager viewPager) {
    this.viewPager = viewPager;
    this.viewPager.setAdapter(this);
  }

  /**
   * Stops work in every cached fragment before dropping it, then returns to the empty state with
   * no placeholder; loadedUrl is kept.
   */
  public void clear() {
    for (int i = 0; i < fragments.size(); i++) {
      fragments.valueAt(i).stopProcesses();
    }

    fragments.clear();
    pages.clear();
    pendingUrl = null;
    notifyDataSetChanged();
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position,
      final Object object) {
    // Keeps the cache in step with the pager, so getItem builds a new fragment if this position is
    // shown again.
    fragments.remove(position);

    if (leakWatcher != null) {
      leakWatcher.watch(object);
    }

    super.destroyItem(container, position, object);
  }

  @Override
  public int getCount() {
    if (pages.isEmpty()) {
      return !TextUtils.isEmpty(pendingUrl) ? 1 : 0;
    }

    return pages.size();
  }

  public InstantWebPageInfo getCurrentInstantWebPageInfo() {
    return getPageInfoAt(getCurrentPosition());
  }

  public int getCurrentInstantWebPagePosition() {
    if (viewPager == null) {
      return -2;
    }

    return viewPager.getCurrentItem();
  }

  /**
   * Returns the internal list itself, so a caller's changes alter the adapter's data without
   * notifyDataSetChanged.
   */
  public List<InstantWebPageInfo> getCurrentInstantWebPages() {
    return pages;
  }

  public InstantWebState getCurrentInstantWebState() {
    return getStateAt(getCurrentPosition());
  }

  @Override
  public Fragment getItem(final int position) {
    InstantWebFragment instantWebFragment = fragments.get(position);

    if (instantWebFragment == null) {
      // With pages empty the only position is 0, so the fragment loads the pending URL; otherwise
      // it loads the page's cleaned URL.
      instantWebFragment = InstantWebFragment
          .newInstance(pages.isEmpty() ? pendingUrl : pages.get(position).getCleanUrl(), position);

      fragments.put(position, instantWebFragment);
    }

    return instantWebFragment;
  }

  @Override
  public int getItemPosition(final Object object) {
    // In placeholder mode every existing fragment is reported as gone, so notifyDataSetChanged
    // after loadUrl destroys old fragments and getItem builds a fresh one for the new URL.
    if (pages.isEmpty()) {
      return POSITION_NONE;
    }

    return super.getItemPosition(object);
  }

  public void loadUrl(final String url) {
    loadedUrl = url;

    final String cleanedUrl = UrlUtils.cleanUrl(url);

    pages.clear();
    pendingUrl = cleanedUrl;

    notifyDataSetChanged();
  }

  /**
   * Records the page info now held by the fragment at position 0 as the first known page, unless a
   * page with its id is already listed.
   */
  public void onFirstPageLoaded() {
    pendingUrl = null;

    final InstantWebPageInfo firstPageInfo = getPageInfoAt(0);

    if (!containsPage(firstPageInfo)) {
      pages.add(firstPageInfo);
      notifyDataSetChanged();
    }
  }

  public void setLeakWatcher(final LeakWatcher leakWatcher) {
    this.leakWatcher = leakWatcher;
  }

  /**
   * ViewPager calls this on each populate pass, so the listener and onSelected may fire more than
   * once for the same position.
   */
  @Override
  public void setPrimaryItem(final ViewGroup container, final int position,
      final Object object) {
    super.setPrimaryItem(container, position, object);

    // In placeholder mode the listener gets the raw loaded URL, and fragments are not told about
    // selection.
    if (getCurrentInstantWebPages().isEmpty()) {
      if (loadedUrl != null) {
        listener.onInstantWebPageHit(loadedUrl);
      }

      return;
    }

    final String url = getCurrentInstantWebPages().get(position).getUrl();

    listener.onInstantWebPageHit(url);

    for (int i = 0; i < fragments.size(); i++) {
      final InstantWebFragment fragment = fragments.valueAt(i);

      if (fragment != null) {
        if (fragments.keyAt(i) == position) {
          fragment.onSelected();
        } else {
          fragment.onDeselected();
        }
      }
    }
  }

  /**
   * Out-of-range positions, including every position while pages is empty, are ignored; the count
   * does not change, so the live fragment is updated directly without notifyDataSetChanged.
   */
  public void updateInstantWebPage(final InstantWebPageInfo info, final int position) {
    if (position < 0 || position >= pages.size()) {
      return;
    }

    pages.set(position, info);

    final InstantWebFragment fragment = fragments.get(position);

    if (fragment != null) {
      fragment.updatePage(info);
    }
  }

  public interface WebPagesAdapterListener {

    void onInstantWebPageHit(final String url);
  }
}
