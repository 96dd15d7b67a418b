/*
 * Keeps a screen's subscriptions under names: adding under a name that is taken disposes the one
 * there, and dispose ends them all.
 */
package f2;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CompositeDisposable {

    public final Map<String, Disposable> disposables = new HashMap<>();

    public synchronized void add(String key, Disposable disposable) {
        Disposable old = disposables.put(key, disposable);
        if (old != null && old != disposable) {
            old.dispose();
        }
    }

    public synchronized void dispose() {
        for (Disposable disposable : disposables.values()) {
            disposable.dispose();
        }
        disposables.clear();
    }
}
