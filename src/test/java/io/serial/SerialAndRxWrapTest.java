/*
 * io/serial writes a Thrift object to bytes and reads it back; rx/wrap's
 * SingleCreate hands its observer to the source and ReplaceObserver keeps the subscription where
 * its holder can cancel it.
 */
package io.serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TProtocol;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import rx.wrap.ReplaceObserver;
import rx.wrap.SingleCreate;

public class SerialAndRxWrapTest {

    /** A Thrift object of one string field: write sends it, read takes it in. */
    static TBase text(String[] value) {
        return (TBase) Proxy.newProxyInstance(TBase.class.getClassLoader(), new Class[]{TBase.class}, (proxy, method, args) -> {
            TProtocol protocol = (TProtocol) args[0];
            if (method.getName().equals("write")) {
                protocol.writeString(value[0]);
            } else {
                value[0] = protocol.readString();
            }
            return null;
        });
    }

    @Test
    public void anObjectWrittenToBytesIsReadBack() throws Exception {
        Serializer serializer = new Serializer();
        byte[] bytes = serializer.serialize(text(new String[]{"书架"}));
        // the stream is emptied first: a second call gives the same bytes, not both
        assertArrayEquals(bytes, serializer.serialize(text(new String[]{"书架"})));

        Deserializer deserializer = new Deserializer();
        String[] read = new String[1];
        deserializer.deserialize(text(read), bytes);
        assertEquals("书架", read[0]);
        // the buffer is reused for the next bytes
        deserializer.deserialize(text(read), serializer.serialize(text(new String[]{"书城"})));
        assertEquals("书城", read[0]);
    }

    @Test
    public void singleCreateAndReplaceObserverAreRxParts() {
        new SingleCreate<>(Single.just("ok")).test().assertResult("ok");

        AtomicReference<Disposable> current = new AtomicReference<>();
        String[] result = new String[1];
        Maybe.just("done").subscribe(new ReplaceObserver<String>(current, new DisposableMaybeObserver<String>() {
            public void onSuccess(String value) { result[0] = value; }
            public void onError(Throwable e) { }
            public void onComplete() { }
        }));
        assertEquals("done", result[0]);
        // the subscription is kept where its holder can end it
        current.get().dispose();
        assertTrue(current.get().isDisposed());
    }
}
