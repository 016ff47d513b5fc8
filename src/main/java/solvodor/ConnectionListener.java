package solvodor;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Accepts connections on its own thread and hands each socket to the server as a new client.
 */
public class ConnectionListener implements Runnable {

	private Server server;
	private boolean useSSL;
	private int port;
	
	private ServerSocket sock;
	
	/**
	 * Binds the port at once and keeps it open, so a client can join as soon as the server is
	 * built, and a port in use is reported to whoever builds it.
	 */
	public ConnectionListener(int port, boolean useSSL, Server s) throws IOException {
		server=s;
		this.port=port;
		this.useSSL=useSSL;
		if(!useSSL) sock = new ServerSocket(port);
		else sock = SSLServerSocketFactory.getDefault().createServerSocket(port);
	}
	@Override
	public void run() {
		// accept() blocks, so the interrupt flag is checked only between connections.
		while(!Thread.interrupted()) {
			// A failed accept is printed, and listening goes on.
			try { Socket s = sock.accept(); server.addClient(new ClientItem(s)); 
			} catch (IOException e) { e.printStackTrace(); }
		}
	}

}
