/*
 * Connects a Main window to a Server, either through Connect to one started here or through Host,
 * and checks that a wrong or missing password ends the connection. A Peer plays a second user:
 * strokes it sends appear in the window drawn by the tool its hash names, and strokes drawn in the
 * window reach it marked as network-generated.
 */
package solvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JOptionPane;

import org.junit.Test;

import com.welvoro.sketchsmith.Gui;
import com.welvoro.sketchsmith.Main;
import com.welvoro.sketchsmith.document.Document;
import com.welvoro.sketchsmith.net.UserEvent;

public class NetworkPluginTest {
	/**
	 * The character codes of "Brush" sum to 516, and 516 / 13 is 39.
	 */
	static final int BRUSH = "Brush".chars().sum() / 13;

	static Document awaitDocument(Main main) throws Exception {
		// Polls up to 100 times 50 ms, about 5 seconds, for the network document to arrive.
		for (int i = 0; i < 100 && main.getUiManager().getCanvas().getDocument() == null; i++) Thread.sleep(50);
		Gui.flush();
		return main.getUiManager().getCanvas().getDocument();
	}

	static void connect(Main main, int port, String password) throws Exception {
		Gui.click(Gui.menuItem(main, "Connect"));
		// The prompts ask for host, port and password in that order.
		Gui.answer("localhost");
		Gui.answer("" + port);
		Gui.answer(password);
	}

	/** What one window draws shows in the other, drawn by the same tool. */
	static void drawingIsShared(Main main, Peer peer) throws Exception {
		// Eraser is selected locally so that a green stroke can only come from the peer's brush
		// hash.
		Gui.click(Gui.menuItem(main, "Eraser Plugin"));
		Gui.flush();
		// The two events span x 150 to 200 on y 100, so 175,100 is on the stroke.
		peer.send(Peer.event(0, 200, 100, 150, 100, BRUSH)).send(Peer.event(1, 200, 100, 200, 100, BRUSH));
		Document doc = awaitDocument(main);
		for (int i = 0; i < 100 && doc.getActiveLayer().getRGB(175, 100) == 0; i++) Thread.sleep(50);
		// 0xff00ff00 is the peer's primary colour at its opacity of 255.
		assertEquals("the peer's brush stroke", 0xff00ff00, doc.getActiveLayer().getRGB(175, 100));

		Gui.click(Gui.menuItem(main, "Brush Plugin"));
		Gui.flush();
		Gui.drag(main.getUiManager().getCanvas(), 0, 50, 50, 100, 50);
		// The window's own drag reaches the peer as a packet carrying the brush hash.
		UserEvent drawn = peer.read();
		assertEquals(0, drawn.getIntValue("eventType"));
		assertEquals(BRUSH, drawn.getIntValue("selectedPluginHash"));
		assertEquals("true", drawn.get("networkGenerated"));
	}

	@Test
	public void connectSendsThePasswordHashAndAWrongOneEndsTheConnection() throws Exception {
		Main main = Gui.start();
		int port = 5302;
		// The server gives a 300 by 200 canvas and requires "pw".
		new Server(port, false, -1, "pw", 300, 200);
		connect(main, port, "nope");
		// A wrong password ends in the connection-lost message and no document.
		assertEquals("Network connection lost.", Gui.answer(JOptionPane.OK_OPTION));
		assertNull(main.getUiManager().getCanvas().getDocument());

		Peer peer = new Peer(port).ident("peer", "pw");
		// Reading the peer's init packet here leaves its next read for the drawn event.
		peer.read();
		connect(main, port, "pw");
		Document doc = awaitDocument(main);
		assertEquals(300, doc.getWidth());
		assertEquals(200, doc.getHeight());
		drawingIsShared(main, peer);
	}

	@Test
	public void hostStartsAServerWithItsPasswordAndJoinsIt() throws Exception {
		Main main = Gui.start();
		int port = 5303;
		Gui.click(Gui.menuItem(main, "Host"));
		Gui.answer("" + port);
		Gui.answer("250");
		Gui.answer("150");
		// The prompts come as port, width, height, a yes or no question and the password.
		Gui.answer(JOptionPane.NO_OPTION);
		Gui.answer("pw");
		Document doc = awaitDocument(main);
		assertEquals(250, doc.getWidth());
		assertEquals(150, doc.getHeight());
		// Identifying without a hash gets no packet before the connection ends.
		assertNull("the host's password is enforced", new Peer(port).ident("eve", null).read());
		Peer peer = new Peer(port).ident("peer", "pw");
		peer.read();
		drawingIsShared(main, peer);
	}
}
