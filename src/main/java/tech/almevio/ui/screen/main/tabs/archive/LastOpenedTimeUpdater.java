package tech.almevio.ui.screen.main.tabs.archive;

import io.b.d.f;

import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.history.HistoryRepository;

/**
 * Function used by ArchivePresenter.reopenTab. The input must be a TabData or the cast throws. It
 * returns the repository result of updating the last-opened time and saving the tab.
 */
final class LastOpenedTimeUpdater implements f {

    private final HistoryRepository historyRepository;

    private LastOpenedTimeUpdater(HistoryRepository historyRepository) {
        this.historyRepository = historyRepository;
    }

    static f create(HistoryRepository historyRepository) {
        return new LastOpenedTimeUpdater(historyRepository);
    }

    @Override
    public Object a(Object tabData) {
        return historyRepository.updateLastOpenedTimeAndSaveTab((TabData) tabData);
    }

}
