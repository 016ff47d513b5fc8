/*
 * Runs the Server directly with Peer sockets. The standalone main serves a 500 by 500 canvas on
 * port 500 with no password; a password server drops wrong or missing hashes, renames a duplicate
 * user and passes on only confirmed clients' events with a networkGenerated flag and no local
 * flag. Each controller thread must stop when interrupted.
 */
package solvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;

import org.junit.Test;

import com.welvoro.sketchsmith.net.UserEvent;

public class ServerTest {
	@Test
	public void standAloneServerGivesA500By500CanvasOnPort500() throws Exception {
		Server.main(new String[0]);
		// Init data comes back with no hash sent, so the standalone server asks no password.
		UserEvent init = new Peer(500).ident("solo", null).read();
		assertEquals("true", init.get("client-init-data"));
		assertEquals(500, init.getIntValue("canvasWidth"));
		assertEquals(500, init.getIntValue("canvasHeight"));
	}

	@Test
	public void passwordIsEnforcedAndOnlyConfirmedClientsArePassedOn() throws Exception {
		int port = 5301;
		new Server(port, false, -1, "secret", 300, 200);
		Peer stranger = new Peer(port);
		// An event sent before identifying must not be passed on.
		stranger.send(Peer.event(0, 1, 1, 1, 1, 39));
		Peer member = new Peer(port).ident("ann", "secret");
		UserEvent init = member.read();
		assertEquals(300, init.getIntValue("canvasWidth"));
		assertEquals("ann", init.get("username"));

		stranger.send(Peer.event(0, 2, 2, 2, 2, 39));
		stranger.ident("eve", "guess");
		// A wrong password closes the socket, so read gives null.
		assertNull("a wrong password ends the connection", stranger.read());
		assertNull("no password ends it too", new Peer(port).ident("eve", null).read());

		Peer other = new Peer(port).ident("ann", "secret");
		// A second "ann" is renamed "ann_1".
		assertEquals("ann_1", other.read().get("username"));
		other.send(Peer.event(0, 3, 3, 3, 3, 39));
		UserEvent passed = member.read();
		// x 3 comes first, so the stranger's x 1 and x 2 events were dropped.
		assertEquals("only the confirmed client's event is passed on", 3, passed.getIntValue("x"));
		assertEquals("true", passed.get("networkGenerated"));
		// The local flag is removed from events passed on.
		assertNull(passed.get("local"));
		// With no further packet due, the read must time out after 500 ms.
		member.socket.setSoTimeout(500);
		try {
			fail("unexpected " + member.read());
		} catch (SocketTimeoutException expected) {
		}
	}

	@Test
	public void controllersEndWhenInterrupted() throws Exception {
		Server server = new Server(5304, false, -1, null, 300, 200);
		// Each controller runs alone, is interrupted after 200 ms and gets 2 seconds to end.
		for (Runnable controller : new Runnable[] { new ServerInputController(server), new ServerOutputController(server),
				new OutputController(new ByteArrayOutputStream(), null) }) {
			Thread thread = new Thread(controller);
			thread.start();
			Thread.sleep(200);
			thread.interrupt();
			thread.join(2000);
			assertFalse(controller.getClass().getSimpleName() + " stops", thread.isAlive());
		}
	}
}
