import java.net.Socket;

import com.obdera.prop.PropConf;
import com.obdera.socket.tcp.TcpSocketReader;
import com.obdera.socket.tcp.TcpSocketServer;
import com.obdera.socket.tcp.TcpSocketWriter;
import com.obdera.socket.udp.UdpSocketHelper;

/**
 * Sends one message over TCP and one over UDP on the address and port from config.properties.
 * Run from the root: java -cp target/classes example/Example.java
 */
public class Example {

	public static void main(String[] args) throws Exception {
		PropConf.getInstance().addProps("config.properties");
		String ip = PropConf.getInstance().getStringValue("local.ip");
		int port = PropConf.getInstance().getIntValue("local.port");

		// TCP: the client writes, the accepted socket reads
		TcpSocketServer server = new TcpSocketServer(ip, port);
		Socket client = new Socket(ip, port);
		Socket accepted = server.accept();
		byte[] msg = "hello over tcp".getBytes("UTF-8");
		TcpSocketWriter writer = new TcpSocketWriter(client);
		writer.write(msg);
		TcpSocketReader reader = new TcpSocketReader(accepted);
		System.out.println("tcp received: " + new String(reader.read(msg.length), "UTF-8"));
		writer.close();
		reader.close();

		// UDP: one helper sends, another bound on the address receives
		UdpSocketHelper receiver = new UdpSocketHelper(ip, port);
		receiver.setTimeout(5000);
		byte[] datagram = "hello over udp".getBytes("UTF-8");
		new UdpSocketHelper().send(datagram, datagram.length, ip, port);
		System.out.println("udp received: " + new String(receiver.receive(1024), "UTF-8"));
	}
}
