/*
 * Reads exactly the requested number of bytes from a socket's input stream, looping because a
 * single stream read may return fewer bytes than asked. read(int) resets the counters, then
 * alternates raw reads with count updates until the buffer is full. It throws if the stream ends
 * first. The counters are instance state, so one reader handles one message at a time.
 */
package com.obdera.socket.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class TcpSocketReader
{
	private Socket connection;
	protected InputStream reader;
	
	private byte[] data;
	private int lenReceived; 	//total input data length
	private int lenExpected;	//expected data length
	private int lenReadThisTime; //total read data length this time
	
	public TcpSocketReader(Socket conn) throws IOException{
		this.connection = conn;
		this.reader = this.connection.getInputStream();
	}
	
	public byte[] read(int msgExpectedLen) throws Exception{
		resetData(msgExpectedLen);
    	while(!receivedAll())
    	{
    		read();
    		updateReceivedLen();
    	}

    	return this.data;
	}
	
	public void close(){
		 try{
			 reader.close();
		 }catch (Exception e) { }
	}
	
	public Socket getSocket(){
		return this.connection;
	}
	
	private void resetData(int msgExpectedLen){
    	this.data = new byte[msgExpectedLen];
    	this.lenReceived = 0;
    	this.lenExpected =  msgExpectedLen;
    	this.lenReadThisTime = 0;
	}
	
	private boolean receivedAll(){
		if(this.lenReceived < this.lenExpected){
			return false;
		}
		return true;
	}
	
	private void read() throws Exception{
		// Offset and length make each read append after the bytes already held. For example,
		// expecting 10 bytes with 4 received asks for at most 6.
		this.lenReadThisTime = this.reader.read(data, lenReceived, this.lenExpected-lenReceived);
	}
	
	private void updateReceivedLen() throws Exception{
		// The -1 end-of-stream marker is checked before adding, so it never reduces the received
		// count.
		if(isRemoteConnClosed())
        	throw new Exception("Connection closed prematurely");
		
		this.lenReceived+= this.lenReadThisTime;
	}
	
	private boolean isRemoteConnClosed(){
		if(this.lenReadThisTime == -1){
			return true;
		}
		return false;    	
	}
	
}
