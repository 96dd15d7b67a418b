/*
 * Turns a byte array back into an object: deserialize loads the bytes into the shared buffer, has
 * the target read itself through a protocol built over that buffer, then clears both so the
 * instance can be reused.
 */
package io.serial;

import com.umeng.commonsdk.proguard.ae;
import com.umeng.commonsdk.proguard.am;
import com.umeng.commonsdk.proguard.l_2;
import com.umeng.commonsdk.proguard.r_2;

public class Deserializer {

    public final Protocol protocol;
    public final MemoryBuffer buffer = new MemoryBuffer();

    public Deserializer() {
        this(new ae.a_2());
    }

    public Deserializer(am protocolFactory) {
        this.protocol = protocolFactory.a(buffer);
    }

    public void deserialize(l_2 tbase, byte[] bytes) throws r_2 {
        try {
            buffer.setInput(bytes);
            tbase.read(protocol);
        } finally {
            buffer.clear();
            protocol.reset();
        }
    }

}
