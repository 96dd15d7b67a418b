/*
 * Turns a byte array back into an object: deserialize loads the bytes into the shared buffer, has
 * the target read itself through a protocol built over that buffer, then clears both so the
 * instance can be reused.
 */
package io.serial;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TMemoryInputTransport;

public class Deserializer {

    public final TProtocol protocol;
    public final TMemoryInputTransport buffer = new TMemoryInputTransport();

    public Deserializer() {
        this(new TBinaryProtocol.Factory());
    }

    public Deserializer(TProtocolFactory protocolFactory) {
        this.protocol = protocolFactory.getProtocol(buffer);
    }

    public void deserialize(TBase tbase, byte[] bytes) throws TException {
        try {
            buffer.reset(bytes);
            tbase.read(protocol);
        } finally {
            buffer.clear();
            protocol.reset();
        }
    }

}
