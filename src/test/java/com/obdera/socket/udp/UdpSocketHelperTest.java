package com.obdera.socket.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.SocketTimeoutException;

import org.junit.Before;
import org.junit.Test;

public class UdpSocketHelperTest {

	private UdpSocketHelper receiver;
	private UdpSocketHelper sender;
	private int port;

	@Before
	public void bind() throws Exception{
		// Port 0 lets the OS choose; the real port is read back from the socket.
		receiver = new UdpSocketHelper("127.0.0.1", 0);
		// The timeout keeps a lost datagram from hanging a test.
		receiver.setTimeout(5000);
		port = receiver.getSocket().getLocalPort();
		sender = new UdpSocketHelper();
	}

	@Test
	public void sendsOnlyLenBytes() throws Exception{
		sender.send(new byte[]{1, 2, 3, 4, 5}, 3, "127.0.0.1", port);
		assertArrayEquals(new byte[]{1, 2, 3}, receiver.receive(1024));
	}

	@Test
	public void receiveIntoBufferReturnsLengthAndCutsLongDatagram() throws Exception{
		byte[] buf = new byte[8];
		sender.send(new byte[]{1, 2}, 2, "127.0.0.1", port);
		assertEquals(2, receiver.receive(buf, 8));

		sender.send(new byte[]{1, 2, 3, 4, 5, 6}, 6, "127.0.0.1", port);
		// A 6-byte datagram received with limit 4 yields 4; the other bytes are lost, and buf
		// keeps its zeros past index 3.
		assertEquals(4, receiver.receive(buf, 4));
		assertArrayEquals(new byte[]{1, 2, 3, 4, 0, 0, 0, 0}, buf);

		sender.send(new byte[]{1, 2, 3, 4, 5, 6}, 6, "127.0.0.1", port);
		assertArrayEquals(new byte[]{1, 2, 3}, receiver.receive(3));
	}

	@Test(expected = SocketTimeoutException.class)
	public void receiveTimesOut() throws Exception{
		receiver.setTimeout(200);
		receiver.receive(16);
	}
}
