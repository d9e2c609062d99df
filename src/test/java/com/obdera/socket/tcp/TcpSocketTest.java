/*
 * Runs TcpSocketServer, TcpSocketWriter and TcpSocketReader over loopback connections: a client
 * Socket connects first, server.accept yields the peer that the reader wraps, and each test checks
 * that bytes and closes pass between the two ends.
 */
package com.obdera.socket.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class TcpSocketTest {

	/**
	 * Binds port 0 so the OS picks a free port, then releases it for the server under test.
	 */
	private static int freePort() throws Exception{
		try(ServerSocket s = new ServerSocket(0)){
			return s.getLocalPort();
		}
	}

	@Test
	public void readerGetsTwoWritesWhole() throws Exception{
		int port = freePort();
		TcpSocketServer server = new TcpSocketServer(port);
		TcpSocketWriter writer = new TcpSocketWriter(new Socket("127.0.0.1", port));
		TcpSocketReader reader = new TcpSocketReader(server.accept());

		// the second part arrives while read(11) is already waiting
		writer.write("hello ".getBytes("UTF-8"));
		// read(11) sees only 6 bytes at first, so it passes only if it keeps reading until all 11
		// arrive.
		new Thread(() -> {
			try{
				Thread.sleep(100);
				writer.write("world".getBytes("UTF-8"));
			}catch(Exception e){ }
		}).start();
		assertEquals("hello world", new String(reader.read(11), "UTF-8"));
		// A zero-length read returns an empty array.
		assertEquals(0, reader.read(0).length);
		writer.close();
		reader.close();
	}

	@Test
	public void serverBindsHostName() throws Exception{
		int port = freePort();
		TcpSocketServer server = new TcpSocketServer("localhost", port);
		TcpSocketWriter writer = new TcpSocketWriter(new Socket("localhost", port));
		TcpSocketReader reader = new TcpSocketReader(server.accept());

		writer.write(new byte[]{1, 2, 3});
		assertArrayEquals(new byte[]{1, 2, 3}, reader.read(3));
		writer.close();
		// Closing the writer closes its underlying socket.
		assertTrue(writer.getSocket().isClosed());
		reader.close();
	}

	/**
	 * The timeout fails the test instead of hanging if read waits forever for the three bytes that
	 * never come.
	 */
	@Test(timeout = 5000)
	public void peerClosingEarlyThrows() throws Exception{
		int port = freePort();
		TcpSocketServer server = new TcpSocketServer(port);
		TcpSocketWriter writer = new TcpSocketWriter(new Socket("127.0.0.1", port));
		TcpSocketReader reader = new TcpSocketReader(server.accept());

		writer.write(new byte[]{1, 2});
		writer.close();
		Exception e = assertThrows(Exception.class, () -> reader.read(5));
		assertEquals("Connection closed prematurely", e.getMessage());
		reader.close();
	}
}
