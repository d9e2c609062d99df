/*
 * Writes raw byte arrays to a socket's output stream. close ignores errors, and closing a socket's
 * stream also closes the socket itself.
 */
package com.obdera.socket.tcp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class TcpSocketWriter
{
	private Socket connection;
	protected OutputStream writer;
	
	public TcpSocketWriter(Socket conn) throws IOException{
		this.connection = conn; 
		this.writer = this.connection.getOutputStream();
	}

	public void write(byte[] data) throws Exception{
		this.writer.write(data);
	}
	
	public Socket getSocket(){
		return this.connection;
	}
	
	public void close(){
		 try{
			 writer.close();
		 }catch (Exception e) { }
	}
	 
}
