/*
 * Keeps the downloads screen's two lists, files and pages, and drives the fragment view from them.
 * onLoad loads every item once and splits the items by type, then listens for changes to file
 * downloads. List edits happen in memory first, while repository deletions run asynchronously and
 * their errors are only logged. A single swiped item is held as pending so it can be undone, and
 * it is deleted for real when the tab changes, when the removal finishes or when the view
 * detaches.
 */
package tech.almevio.ui.screen.main.tabs.downloads;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.app.core.rx.DisposableUtils;
import tech.almevio.app.log.Trace;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.util.TextUtils;

// Tabs: 22 = files, 11 = pages. Item types: 12 = file, 13 = saved page, 14 = instant web page.
class DownloadsPresenter extends BasePresenter<DownloadsFragment> {
    /**
     * Holds every loaded item whose type is not 12, so both saved pages and instant web pages end
     * up here.
     */
    private final List<DownloadItem> pageItems = new ArrayList<>();
    /**
     * removeItem and restorePendingItem index into this list and pageItems with positions supplied
     * by the view, so both lists must stay aligned with the rows shown.
     */
    private final List<DownloadItem> fileItems = new ArrayList<>();
    private final DownloadRepository repository;
    private final SavedPageAnalytics analytics;
    /**
     * -1 means no removal is pending; removeItem sets it together with pendingItem.
     */
    private int pendingPosition = -1;
    /**
     * An item already taken out of its list but not yet deleted from the repository, kept so
     * restorePendingItem can put it back.
     */
    private DownloadItem pendingItem;
    @DownloadsFragment.DownloadTabs
    private int currentTab = 22;
    /**
     * Held so onViewDetached can stop the stream that observeDownloads starts; each call to
     * observeDownloads replaces it.
     */
    private Disposable downloadSubscription;

    @Inject
    DownloadsPresenter(final SchedulersProvider schedulers,
                       final DownloadRepository repository,
                       final SavedPageAnalytics analytics) {
        super(schedulers);
        this.repository = repository;
        this.analytics = analytics;
    }

    private void observeDownloads() {
        downloadSubscription = subscribe(
                repository.observeDownload(),
                downloadItem -> {
                    // Only file downloads are tracked here; page items in the stream are ignored.
                    if (downloadItem.getItemType() != 12) {
                        return;
                    }

                    // State 4 takes the item out of both the list and the view; contains relies on
                    // DownloadItem.equals, so an item not held in fileItems is skipped. Every
                    // other state is sent on as an update, even for items that are not in
                    // fileItems.
                    if (downloadItem.getItemState() == 4) {
                        if (fileItems.contains(downloadItem)) {
                            fileItems.remove(downloadItem);
                            getView().removeDownloadItem(downloadItem);
                        }
                    } else {
                        getView().updateDownloadItem(downloadItem);
                    }
                },
                new LogErrorConsumer());
    }

    private void onDownloadItemsLoaded(final List<DownloadItem> items) {
        // Both lists are rebuilt from scratch, so a second load replaces their contents instead of
        // adding to them.
        fileItems.clear();
        pageItems.clear();

        for (DownloadItem item : items) {
            if (item.getItemType() == 12) {
                fileItems.add(item);
            } else {
                pageItems.add(item);
            }
        }

        // This renders the files tab whatever the value of currentTab.
        if (fileItems.isEmpty()) {
            getView().showEmptyView(22);
        } else {
            getView().showTabItems(fileItems, 22);
        }
    }

    private void commitPendingRemoval() {
        if (pendingItem != null) {
            final Observable removalCompletable;

            // Single deletions choose their call by type: 14 and 13 delete by fileUrl through
            // their page calls, and any other type, 12 included, passes the whole item to
            // deleteDownloadFile.
            if (pendingItem.getItemType() == 14) {
                removalCompletable = repository.deleteInstantWeb(pendingItem.getFileUrl());
            } else if (pendingItem.getItemType() == 13) {
                removalCompletable = repository.deletePage(pendingItem.getFileUrl());
            } else {
                removalCompletable = repository.deleteDownloadFile(pendingItem);
            }

            // The result is dropped and failures are only logged, so the item is already gone from
            // the list even when the deletion fails.
            subscribeRealm(
                removalCompletable,
                new StubConsumer<>(),
                new LogErrorConsumer());
        }

        // The reset also runs when nothing was pending, so this method can be called at any time.
        pendingItem = null;
        pendingPosition = -1;
    }

    private void clearPendingRemoval() {
        pendingPosition = -1;
        pendingItem = null;
    }

    void restorePendingItem() {
        // There is nothing to undo when no removal is staged or when the staged one was already
        // committed or restored.
        if (pendingItem == null || pendingPosition < 0) {
            return;
        }

        // The item returns at its old index in the list for its type: a file removed at position 2
        // goes back in at 2, and the repository resumes its download if needed. List.add throws if
        // that index is now larger than the list size.
        if (pendingItem.getItemType() == 12) {
            fileItems.add(pendingPosition, pendingItem);
            repository.resumeFileDownloadIfNeeded(pendingItem);
        } else {
            pageItems.add(pendingPosition, pendingItem);
        }

        getView().finishPendingRemoval(pendingPosition);
        // Only pendingItem is cleared; pendingPosition keeps its value, but the null item makes
        // later commits and restores do nothing.
        pendingItem = null;
    }

    void switchTab(final int tabPosition) {
        // Committing first makes a swiped item's deletion final before the other tab's list is
        // shown, so an undo cannot put it into the wrong list.
        commitPendingRemoval();
        clearPendingRemoval();

        // Position 0 is the files tab, any other is the pages tab.
        if (tabPosition == 0) {
            this.currentTab = 22;
            if (fileItems.isEmpty()) {
                getView().showEmptyView(22);
            } else {
                getView().showTabItems(fileItems, 22);
            }
        } else {
            this.currentTab = 11;
            if (pageItems.isEmpty()) {
                getView().showEmptyView(11);
            } else {
                getView().showTabItems(pageItems, 11);
            }
        }
    }

    void deleteItems(final List<DownloadItem> downloadItems) {
        final Observable deleteCompletable;

        // A bulk delete acts on the list of the visible tab and leaves any pending single removal
        // as it is.
        if (currentTab == 22) {
            fileItems.removeAll(downloadItems);
            deleteCompletable = repository.deleteDownloadFiles(downloadItems);
        } else {
            // Pages are split by type into URL lists taken from getCleanUrl, while the
            // single-removal path uses getFileUrl. An item of any other type goes into neither
            // list but is still removed from pageItems.
            final List<String> instantWebUrls = new ArrayList<>();
            final List<String> savedPageUrls = new ArrayList<>();

            for (DownloadItem downloadItem : downloadItems) {
                if (downloadItem.getItemType() == 14) {
                    instantWebUrls.add(downloadItem.getCleanUrl());
                } else if (downloadItem.getItemType() == 13) {
                    savedPageUrls.add(downloadItem.getCleanUrl());
                }
            }

            pageItems.removeAll(downloadItems);

            // Delete both page types.
            subscribeRealm(
                repository.deleteInstantWebPages(instantWebUrls),
                new StubConsumer<>(),
                new LogErrorConsumer());

            // The instant-web deletion above is already subscribed; this saved-page deletion is
            // subscribed below in the same call as the files branch, and the two deletions run
            // independently.
            deleteCompletable = repository.deleteSavedPages(savedPageUrls);
        }


        subscribeRealm(
            deleteCompletable,
            new StubConsumer<>(),
            new LogErrorConsumer());
    }

    void removeItem(final DownloadItem downloadItem, final int position) {
        Trace.logEvent("DownloadsFragmentPresenter#onRemoveItem: start."
                + "  position=" + position
                + ", downloadItem=" + downloadItem);

        // The removal is only staged here; the repository is not touched until
        // commitPendingRemoval runs.
        pendingPosition = position;
        pendingItem = downloadItem;

        if (currentTab == 22) {
            Trace.logEvent("DownloadsFragmentPresenter#onRemoveItem: delete from files, "
                    + "files count=" + fileItems.size());

            // pendingPosition is an int, so List.remove(int) removes by index, not by value; a
            // position outside the list throws IndexOutOfBoundsException.
            fileItems.remove(pendingPosition);
        } else {
            Trace.logEvent("DownloadsFragmentPresenter#onRemoveItem: delete from pages, "
                    + "pages count=" + pageItems.size());

            pageItems.remove(pendingPosition);
        }

        getView().showItemDeletedSnackBar(currentTab, downloadItem.getFileName());
    }

    void openItem(final DownloadItem downloadItem, final int position, final boolean onLine) {
        if (downloadItem.getItemType() == 12) {
            // A file opens only when it has a path and its state is 1; otherwise the click does
            // nothing.
            if (TextUtils.isEmpty(downloadItem.getFilePath())
                    || downloadItem.getItemState() != 1) {

                return;
            }
            getView().browseDownloadedFile(downloadItem.getFilePath());
        } else {
            // Every type other than 12 is treated as a page, and analytics records whether it is
            // an instant web page before the page opens.
            final boolean instantSavedPage = downloadItem.getItemType() == 14;
            analytics.logOpenSavedPage(downloadItem.getFileUrl(), onLine, instantSavedPage);
            getView().openDownloadedPage(downloadItem.getFileUrl(), position);
        }
    }

    void finishPendingRemoval() {
        // Commits the staged deletion, then shows the empty view if that removal emptied the
        // visible tab.
        commitPendingRemoval();
        clearPendingRemoval();
        checkEmptyState();
    }

    void checkEmptyState() {
        // This only shows the empty view; a non-empty list leaves the view unchanged.
        if ((currentTab == 22 && fileItems.isEmpty())
                || (currentTab == 11 && pageItems.isEmpty())) {

            getView().showEmptyView(currentTab);
        }
    }

    @Override
    public void onLoad(final boolean restored) {
        super.onLoad(restored);

        // Loads the full list once, then observeDownloads starts listening for file changes.
        subscribeRealm(
                repository.downloadItems(),
                this::onDownloadItemsLoaded,
                new LogErrorConsumer());

        observeDownloads();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The repository cleanup is skipped while the files list is empty.
        if (fileItems.isEmpty()) {
            return;
        }

        subscribeRealm(
                repository.cleanUpDownloadFileItems(),
                removedFileItems -> {
                    if (removedFileItems.isEmpty()) {
                        return;
                    }

                    // fileItems is always trimmed, but rows leave the view only while the files
                    // tab is showing; switchTab later redraws files from the trimmed list.
                    fileItems.removeAll(removedFileItems);
                    if (currentTab == 22) {
                        getView().removeItems(removedFileItems);
                    }
                },
                new LogErrorConsumer());
    }

    @Override
    protected void onViewDetached() {
        // Disposing first stops the download stream from calling getView() after the detach. The
        // pending removal is then committed, so leaving the screen while undo is still possible
        // still deletes the item.
        DisposableUtils.dispose(downloadSubscription);
        commitPendingRemoval();
        super.onViewDetached();
    }
}
