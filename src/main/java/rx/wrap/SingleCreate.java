/*
 * Single result whose subscribeActual hands the downstream observer straight to the wrapped
 * source, without wrapping it, so the source alone decides what is signalled and when.
 */
package rx.wrap;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

public final class SingleCreate<T> extends Single<T> {

    public final SingleSource<T> source;

    public SingleCreate(final SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> downstream) {
        this.source.subscribe(downstream);
    }
}
