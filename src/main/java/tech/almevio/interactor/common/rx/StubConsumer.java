/*
 * Consumer that accepts any value and does nothing with it.
 */
package tech.almevio.interactor.common.rx;

import io.reactivex.functions.Consumer;

public class StubConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T ts) throws Exception {
        // do nothing
    }

}
