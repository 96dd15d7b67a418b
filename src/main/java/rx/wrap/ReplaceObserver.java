/*
 * Observer that stores each upstream Disposable in a shared AtomicReference and forwards success,
 * error and completion unchanged to the downstream observer, so whoever holds that reference can
 * cancel the current subscription.
 */
package rx.wrap;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ReplaceObserver<R> implements MaybeObserver<R> {

    public final AtomicReference<Disposable> current;
    public final MaybeObserver<? super R> downstream;

    public ReplaceObserver(final AtomicReference<Disposable> current, final MaybeObserver<? super R> downstream) {
        this.current = current;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(final Disposable d) {
        // replace swaps in the new Disposable without disposing the previous one; if the reference
        // already holds the disposed marker, d is disposed instead.
        DisposableHelper.replace(this.current, d);
    }

    @Override
    public void onSuccess(final R value) {
        this.downstream.onSuccess(value);
    }

    @Override
    public void onError(final Throwable e) {
        this.downstream.onError(e);
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }
}
