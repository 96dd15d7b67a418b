/*
 * Turns an object into bytes: serialize empties the output stream, has the object write itself
 * through a protocol built over a transport that wraps that stream, and returns the stream's
 * contents.
 */
package io.serial;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.ByteArrayOutputStream;

public class Serializer {

	public TProtocol protocol;
	public final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	public final TIOStreamTransport transport = new TIOStreamTransport(outputStream);

	public Serializer(){
		this(new TBinaryProtocol.Factory());
	}

	public Serializer(TProtocolFactory protocolFactory){
		this.protocol = protocolFactory.getProtocol(transport);
	}

	public byte[] serialize(TBase tbase) throws TException{
		// Reset first so bytes from an earlier call are not returned again.
		outputStream.reset();
		tbase.write(protocol);
		return outputStream.toByteArray();
	}
}
