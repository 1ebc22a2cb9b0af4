/*
 * Adapts HistoryRepository to an RxJava Consumer. Each accepted item is cast to TabData, and its
 * last-opened time is updated and saved. loadTab applies it before tabs reach the view.
 */
package tech.almevio.ui.screen.tabs.browser;

import io.reactivex.functions.Consumer;

import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.history.HistoryRepository;

final class TabLastOpenedUpdater implements Consumer {

    private final HistoryRepository historyRepository;

    private TabLastOpenedUpdater(HistoryRepository historyRepository) {
        this.historyRepository = historyRepository;
    }

    static Consumer create(HistoryRepository historyRepository) {
        return new TabLastOpenedUpdater(historyRepository);
    }

    @Override
    public void accept(Object tab) {
        historyRepository.updateLastOpenedTimeAndSaveTab((TabData) tab);
    }
}
