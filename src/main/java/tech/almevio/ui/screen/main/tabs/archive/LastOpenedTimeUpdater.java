/*
 * Adapts HistoryRepository.updateLastOpenedTimeAndSaveTab to an RxJava Function so
 * ArchivePresenter can pass it to flatMap after a tab lookup.
 */
package tech.almevio.ui.screen.main.tabs.archive;

import io.reactivex.functions.Function;

import tech.almevio.domain.tabs.TabData;
import tech.almevio.interactor.history.HistoryRepository;

final class LastOpenedTimeUpdater implements Function {

    private final HistoryRepository historyRepository;

    private LastOpenedTimeUpdater(HistoryRepository historyRepository) {
        this.historyRepository = historyRepository;
    }

    static Function create(HistoryRepository historyRepository) {
        return new LastOpenedTimeUpdater(historyRepository);
    }

    @Override
    public Object apply(Object tabData) {
        return historyRepository.updateLastOpenedTimeAndSaveTab((TabData) tabData);
    }

}
