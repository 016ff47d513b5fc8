package solvodor;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

public class ConnectionListener implements Runnable {

	private Server server;
	private boolean useSSL;
	private int port;
	
	public ConnectionListener(int port, boolean useSSL, Server s) {
		server=s;
		this.port=port;
		this.useSSL=useSSL;
	}
	@Override
	public void run() {
		while(!Thread.interrupted()) {
			if(!useSSL) try { ServerSocket sock = new ServerSocket(port); Socket s = sock.accept(); sock.close(); server.addClient(new ClientItem(s)); 
			} catch (IOException e) { e.printStackTrace(); }
			else try { SSLServerSocket sock = (SSLServerSocket)SSLServerSocketFactory.getDefault().createServerSocket(port); Socket s = sock.accept(); sock.close(); server.addClient(new ClientItem(s)); 
			} catch (IOException e) { e.printStackTrace(); }
			
			
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
