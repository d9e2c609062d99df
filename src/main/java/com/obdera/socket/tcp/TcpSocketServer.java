/*
 * Wraps a ServerSocket listening on a port and hands out accepted client sockets. It can bind to
 * all local addresses or to one named address, with a backlog of 50 unless given.
 */
package com.obdera.socket.tcp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpSocketServer {

	private int port;
	private String address;
	private ServerSocket server;
	
	public TcpSocketServer(int port) throws IOException{
		this.port = port;
		this.server = new ServerSocket(this.port);
	}
	
	public TcpSocketServer(String address, int port) throws IOException{
		this(address, 50, port);
	}
	
	public TcpSocketServer(String address,  int backlog, int port) throws IOException{
		this.port = port;
		this.address = address;
		// The address string is resolved as a host name or IP literal before binding.
		this.server = new ServerSocket(this.port, backlog, InetAddress.getByName(this.address));
	}
	
	public Socket accept() throws IOException{
		return this.server.accept();
	}
	
}
