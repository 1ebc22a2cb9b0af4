/*
 * Relays KeyboardInfo from dispatch to subscribers through a PublishSubject, so subscribers see
 * only values dispatched after they subscribe. dispatch is package-private and is called by
 * KeyboardHeightProvider. getPublishSubject exposes the raw stream. observeKeyboardChanges reduces
 * it to heights and drops repeats.
 */
package tech.almevio.ui.util.keyboard;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

public class KeyboardInfoBroadcaster {
    private final PublishSubject<KeyboardInfo> publishSubject = PublishSubject.create();

    void dispatch(KeyboardInfo keyboardInfo) {
        publishSubject.onNext(keyboardInfo);
    }

    public PublishSubject<KeyboardInfo> getPublishSubject() {
        return publishSubject;
    }

    public Observable<Integer> observeKeyboardChanges() {
        // Each call builds a new transformer, so each returned Observable has its own lastHeight
        // starting at 0.
        return publishSubject.compose(new KeyboardHeightDistinctTransformer());
    }

    /**
     * Emits the keyboard height only when it differs from the last emitted one.
     */
    private class KeyboardHeightDistinctTransformer implements ObservableTransformer<KeyboardInfo, Integer> {

        /**
         * Shared by all subscriptions of one Observable. Heights 0, 720, 720, 0 emit only 720 then
         * 0, and an initial 0 is never emitted.
         */
        private int lastHeight = 0;

        @Override
        public ObservableSource<Integer> apply(Observable<KeyboardInfo> upstream) {
            return upstream
                    .map(KeyboardInfo::getKeyBoardHeight)
                    .filter((Predicate<Integer>) integer -> integer != lastHeight)
                    .doOnNext((Consumer<Integer>) integer -> lastHeight = integer);
        }
    }
}
