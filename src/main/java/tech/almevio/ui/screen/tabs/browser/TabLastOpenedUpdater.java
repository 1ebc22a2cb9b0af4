package tech.almevio.ui.screen.tabs.browser;

import io.b.d.e_2;

import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.history.HistoryRepository;

/**
 * Updates a tab's last-opened time and saves it. The argument must be a TabData; any other type
 * fails the cast.
 */
final class TabLastOpenedUpdater implements e_2 {

    private final HistoryRepository historyRepository;

    private TabLastOpenedUpdater(HistoryRepository historyRepository) {
        this.historyRepository = historyRepository;
    }

    static e_2 create(HistoryRepository historyRepository) {
        return new TabLastOpenedUpdater(historyRepository);
    }

    @Override
    public void accept(Object tab) {
        historyRepository.updateLastOpenedTimeAndSaveTab((TabData) tab);
    }
}
