/*
 * Turns each tab id from the presenter's change stream into the result of
 * HistoryRepository.findTabItemById. The presenter passes this function to flatMap, so that result
 * is used as an observable source.
 */
package tech.almevio.ui.screen.main.tabs.all;

import tech.almevio.interactor.history.HistoryRepository;

// Maps a changed tab id to its tab item.
final class TabItemLookup implements io.reactivex.functions.Function {

    private final HistoryRepository historyRepository;

    private TabItemLookup(HistoryRepository historyRepository) {
        this.historyRepository = historyRepository;
    }

    static io.reactivex.functions.Function create(HistoryRepository historyRepository) {
        return new TabItemLookup(historyRepository);
    }

    @Override
    public Object apply(Object tabId) {
        // An argument that is not a Long throws ClassCastException at this cast.
        return historyRepository.findTabItemById((Long) tabId);
    }
}
