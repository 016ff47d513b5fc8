package solvodor;

import com.welvoro.sketchsmith.net.UserEvent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Polls every client on one thread, and sleeps 50 ms only after a pass that read nothing.
 */
public class ServerInputController implements Runnable {

	private Server server;
	public ServerInputController(Server s) { server=s; }
	
	@Override
	public void run() {
		boolean readPacket=false;
		while(!Thread.interrupted()) {
			readPacket=false;
			ArrayList<ClientItem> clients = server.getClients();
			for(int i=0; i<clients.size(); i++) {
				try {
					// ready() also counts packets that the client's reader has already buffered.
					if(clients.get(i).getIn().ready()) {
							server.onEventRead(UserEvent.readFromStream(clients.get(i).getIn()), clients.get(i));
							readPacket=true;
					}
				} catch (IOException e) {
					// Only this client is invalidated; the other clients are still polled.
					clients.get(i).invalidate();
				}
			}
			
			// An interrupt during the sleep is kept, so the loop ends.
			try { if(!readPacket) Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
			
		}
		
	}

}
