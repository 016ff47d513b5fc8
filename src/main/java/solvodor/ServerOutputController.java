package solvodor;

import com.welvoro.sketchsmith.net.UserEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One queue for all clients, written in order on one thread.
 */
public class ServerOutputController implements Runnable {
	
	private class EventPacket {
		public UserEvent event;
		public ClientItem client;
		public EventPacket(UserEvent e, ClientItem c) { this.event=e; this.client=c; }
	}
	// Synchronized, since the output thread takes from it while other threads queue to it.
	private List<EventPacket> eventQueue = Collections.synchronizedList(new ArrayList<EventPacket>());
	private Server server;
	
	public ServerOutputController(Server s) { server=s; }

	/**
	 * broadcastEvent may queue the same event object for several clients.
	 */
	public synchronized void queueEvent(UserEvent e, ClientItem c) {
		eventQueue.add(new EventPacket(e,c));
	}
	@Override
	public void run() {
		while(!Thread.interrupted()) {
			while(eventQueue.size()>0) {
				// Removed before writing, so a failed event is not retried.
				EventPacket event= eventQueue.remove(0);
				
					try {
						event.event.writeToStream(event.client.getSocket().getOutputStream());
					} catch (IOException e1) {
						// A failed write invalidates only that client. Packets for other clients
						// are still sent.
						event.client.invalidate();
					} catch (NullPointerException x) { x.printStackTrace(); }
				
			}
			// An interrupt during the sleep is kept, so the loop ends.
			try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		}
	}

}
