/*
 * Single result whose subscribeActual hands the downstream observer straight to the wrapped
 * source, without wrapping it, so the source alone decides what is signalled and when.
 */
package rx.wrap;

import reactive.SingleResult;
import reactive.SingleResultObserver;
import reactive.SingleResultSource;

public final class SingleCreate<T> extends SingleResult<T> {

    public final SingleResultSource<T> source;

    public SingleCreate(final SingleResultSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> downstream) {
        this.source.subscribe(downstream);
    }
}
