/*
 * Wraps a DatagramSocket bound to a given local address and port, a port only, or any free port,
 * and sends and receives single datagrams through it. setTimeout bounds how long each receive
 * blocks before SocketTimeoutException is thrown. Every receive call returns at most one datagram.
 * A datagram longer than the buffer is cut to the buffer length.
 */
package com.obdera.socket.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class UdpSocketHelper {
	
	private DatagramSocket socket;
	
	public UdpSocketHelper(String localAddr, int localPort) throws SocketException, UnknownHostException{
		this.socket = new DatagramSocket(localPort,InetAddress.getByName(localAddr));
	}
	
	public UdpSocketHelper(int localPort) throws SocketException{
		this.socket = new DatagramSocket(localPort);
	}
	
	public UdpSocketHelper() throws SocketException{
		this.socket = new DatagramSocket();
	}
	
	public DatagramSocket getSocket(){
		return this.socket;
	}
	
	public void setTimeout(int timeout_ms) throws SocketException{
		// A timeout of 0 means receive blocks with no limit.
		this.socket.setSoTimeout(timeout_ms);
	}
	
	public void send(byte[] data, int len, String remoteAddr, int remotePort) throws IOException{
		// The remote host is resolved on every send. Only the first len bytes of data are sent.
		DatagramPacket sendPack = new DatagramPacket(data, len, InetAddress.getByName(remoteAddr), remotePort);
		this.socket.send(sendPack);
	}
	
	public void send(DatagramPacket pack) throws IOException{
		this.socket.send(pack);
	}
	
	public void receive(DatagramPacket pack) throws IOException{
		this.socket.receive(pack);
	}
	
	/**
	 * 在调用udpSocket.receive()从网络接收UDP数据包时，要注意以下3点：
		（1）要控制UDP数据包接收的超时。由于UDP是不可靠的数据传输协议，数据包在网络中
	可能会丢失，使得接收方永远不可能接收到相应数据包，使线程一直处于阻塞状态，从而
	导致CPU资源的浪费。因此可以使用 udpSocket.setSoTimeout(timeout_ms) ,超过一段时间
	（毫秒）后，接收的相应数据包还没有到达，则退出阻塞状态，抛出Java.net.SocketTimeout
	Exception 异常。
		（2）要多次调用 udpSocket.receive()来读取网络中接收的UDP数据包。每从该方法中返
	回一次时，只能从DatagramPaket对象中读取刚收到的一个UDP数据包。因此必须多次调用
	该方法，才可能读取到网络中连续到达的UDP数据包。
		（3）由于定义的UDP数据包对象中所设置的接收数据缓冲区的大小是有限的，如果网络
	中收到的相应UDP数据包的长度超出了该缓冲区的大小，则该数据包就会被丢弃，只能获取相
	应的UDP数据包中数据部分的前面能被放入缓冲区的内容，其余部分将永远无法再被获取。
		 * @param data
		 * @param maxLen
		 * @return
		 * @throws IOException
		 */
	public int receive(byte[] data, int maxLen) throws IOException{
		// The packet fills data from index 0 for at most maxLen bytes. A maxLen larger than
		// data.length makes the constructor throw IllegalArgumentException.
		DatagramPacket receivePack = new DatagramPacket(data, maxLen);
		this.socket.receive(receivePack);
		// Returns the byte count of the datagram actually received. Bytes of data beyond that
		// count keep whatever they held before.
		return receivePack.getLength();
	}
	
	/**
	 * 在调用udpSocket.receive()从网络接收UDP数据包时，要注意以下3点：
		（1）要控制UDP数据包接收的超时。由于UDP是不可靠的数据传输协议，数据包在网络中
	可能会丢失，使得接收方永远不可能接收到相应数据包，使线程一直处于阻塞状态，从而
	导致CPU资源的浪费。因此可以使用 udpSocket.setSoTimeout(timeout_ms) ,超过一段时间
	（毫秒）后，接收的相应数据包还没有到达，则退出阻塞状态，抛出Java.net.SocketTimeout
	Exception 异常。
		（2）要多次调用 udpSocket.receive()来读取网络中接收的UDP数据包。每从该方法中返
	回一次时，只能从DatagramPaket对象中读取刚收到的一个UDP数据包。因此必须多次调用
	该方法，才可能读取到网络中连续到达的UDP数据包。
		（3）由于定义的UDP数据包对象中所设置的接收数据缓冲区的大小是有限的，如果网络
	中收到的相应UDP数据包的长度超出了该缓冲区的大小，则该数据包就会被丢弃，只能获取相
	应的UDP数据包中数据部分的前面能被放入缓冲区的内容，其余部分将永远无法再被获取。
		 * @param maxLen
		 * @return
		 * @throws IOException
		 */
	public byte[] receive(int maxLen) throws IOException{
		// A fresh buffer is made on each call, so returned arrays are never shared between calls.
		byte[] data = new byte[maxLen];
		DatagramPacket receivePack = new DatagramPacket(data, maxLen);
		this.socket.receive(receivePack);
		
		// Trims the buffer to the received length. For example, maxLen 1024 with a 60-byte
		// datagram returns a 60-byte array.
		return Arrays.copyOf(data, receivePack.getLength());
	}
	
}
