/*
 * Turns an object into bytes: serialize empties the output stream, has the object write itself
 * through a protocol built over a transport that wraps that stream, and returns the stream's
 * contents.
 */
package io.serial;

import com.umeng.commonsdk.proguard.ae;
import com.umeng.commonsdk.proguard.am;
import com.umeng.commonsdk.proguard.l_2;
import com.umeng.commonsdk.proguard.r_2;

import java.io.ByteArrayOutputStream;

public class Serializer {

	public Protocol protocol;
	public final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	public final ByteTransport transport = new ByteTransport(outputStream);

	public Serializer(){
		this(new ae.a_2());
	}

	public Serializer(am protocolFactory){
		this.protocol = protocolFactory.a(transport);
	}

	public byte[] serialize(l_2 tbase) throws r_2{
		// Reset first so bytes from an earlier call are not returned again.
		outputStream.reset();
		tbase.write(protocol);
		return outputStream.toByteArray();
	}
}
