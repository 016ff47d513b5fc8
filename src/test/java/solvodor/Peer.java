package solvodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import com.welvoro.sketchsmith.net.UserEvent;

/** Test helper: another user's window, speaking the program's packets over a plain socket. */
class Peer {
	final Socket socket;
	final BufferedReader in;

	Peer(int port) throws Exception {
		socket = new Socket("localhost", port);
		// A 5-second read timeout, so a packet that never arrives fails the test instead of
		// hanging it.
		socket.setSoTimeout(5000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	/** Identifies as NetworkPlugin.doIdent does; a null password sends no hash. */
	Peer ident(String name, String password) {
		UserEvent e = new UserEvent();
		e.put("serverDirective", "true");
		e.put("directive", "clientIdent");
		e.put("username", name);
		if (password != null) {
			// The hash is built from the password and the server's address as this socket sees it.
			e.put("passwordHash", "" + Server.createPasswordHash(password, socket.getInetAddress().getHostAddress()));
		}
		return send(e);
	}

	Peer send(UserEvent e) {
		try {
			e.writeToStream(socket.getOutputStream());
		} catch (IOException x) {
			throw new AssertionError(x);
		}
		return this;
	}

	/** The next packet, or null when the server has ended the connection. */
	UserEvent read() throws IOException {
		// Reads through the one reader kept for the socket, so packets buffered by an earlier read
		// are not lost.
		return UserEvent.readFromStream(in);
	}

	static UserEvent event(int type, int x, int y, int lastX, int lastY, int toolHash) {
		UserEvent e = new UserEvent();
		e.putIntValue("eventType", type);
		e.putIntValue("x", x);
		e.putIntValue("y", y);
		e.putIntValue("lastX", lastX);
		e.putIntValue("lastY", lastY);
		e.putIntValue("selectedPluginHash", toolHash);
		e.putIntValue("brushRadius", 20);
		e.putIntValue("opacity", 255);
		e.putIntValue("primaryColor", 0xff00ff00);
		e.putDoubleValue("pressure", 1);
		// Marked local like a real client's event; the server tests expect the server to drop this
		// mark before passing the event on.
		e.put("local", "true");
		return e;
	}
}
