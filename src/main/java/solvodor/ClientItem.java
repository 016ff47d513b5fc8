package solvodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * One client connected to the server. One reader is kept for the socket's whole life, so no
 * buffered packet is lost between reads.
 */
public class ClientItem {
	private Socket socket;
	private BufferedReader in;
	private int id;
	private String username;
	/**
	 * Starts false; the server tests expect events from a client that has not identified correctly
	 * never to be passed on.
	 */
	private boolean confirmed = false;

	public ClientItem(Socket s) throws IOException {
		socket = s;
		in = new BufferedReader(new InputStreamReader(s.getInputStream()));
	}

	public Socket getSocket() { return socket; }
	/**
	 * Read the socket only through this reader; a second reader on the same stream would miss
	 * bytes this one already buffered.
	 */
	public BufferedReader getIn() { return in; }
	public void setID(int id) { this.id = id; }
	public int getID() { return id; }
	public void setUsername(String username) { this.username = username; }
	public String getUsername() { return username; }
	public void setConfirmed(boolean confirmed) { this.confirmed = confirmed; }
	public boolean isConfirmed() { return confirmed; }

	/** Closes the client's connection. */
	public void invalidate() {
		// Close errors are printed, not thrown, so callers need not handle IOException.
		try { socket.close(); } catch (IOException e) { e.printStackTrace(); }
	}
}
