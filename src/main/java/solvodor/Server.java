/*
 * Relays drawing events between connected clients. The connection listener registers each accepted
 * socket through addClient, and the input controller hands every event it reads to onEventRead.
 * That method marks the event as from the network and tags it with the sender's ID. It then either
 * handles a clientIdent directive or, for a confirmed client, queues the event through the output
 * controller to every other client. A client is confirmed after its name is made unique and, when
 * a password is set, its hash matches.
 */
package solvodor;

import com.welvoro.sketchsmith.net.UserEvent;

import java.io.IOException;
import java.util.ArrayList;

public class Server {
	protected static final int EXPIRATION_TIME_MILLIS=15000;
	private ArrayList<ClientItem> clients= new ArrayList<ClientItem>();
	
	ServerInputController inputController;
	ServerOutputController outputController;
	ConnectionListener connectionListener;
	private int canvasWidth, canvasHeight;
	private String password;

	public static void main(String[] args) throws IOException {
		System.err.println("DEBUG: Starting Server...");
		new Server(500, false, -1, null, 500, 500);
		System.err.println("DEBUG: Server Started");
	}
	
	public Server(int port, boolean useSSL, int maxUsers, String password, int cWidth, int cHeight) throws IOException {
		inputController= new ServerInputController(this);
		outputController = new ServerOutputController(this);
		connectionListener = new ConnectionListener(port, useSSL, this);
		canvasWidth = cWidth; canvasHeight = cHeight;
		this.password = password;
		(new Thread(inputController)).start(); System.out.println("Started input thread.");
		(new Thread(outputController)).start(); System.out.println("Started output thread.");
		(new Thread(connectionListener)).start(); System.out.println("Started listening for connections (connection thread).");
	}
	private int idCounter =0;
	/**
	 * IDs start at 0 and grow by one per client, so each registered client gets a distinct ID.
	 */
	public synchronized void addClient(ClientItem c) { clients.add(c); c.setID(idCounter++); System.out.println("Client Connected"); }
	public ArrayList<ClientItem> getClients() { return clients; }
	public synchronized void onEventRead(UserEvent e, ClientItem c) {
		// Without "local" and with networkGenerated set, a receiving NetworkPlugin does not send
		// the event back.
		e.remove("local");
		e.put("networkGenerated", "true");
		e.putIntValue("issuer_id", c.getID());
		if(Boolean.parseBoolean(e.get("serverDirective"))) processDirective(e,c);
		else if(c.isConfirmed()) broadcastEvent(e,c);
	}
	
	private void processDirective(UserEvent e, ClientItem c) {
		if(e.get("directive").equals("clientIdent")) {
			int collisionCounter=0;
			c.setUsername(e.get("username"));
			boolean hadCollision=true;
			// Rescans until a full pass finds no clash; with "bob" and "Bob_1" already taken,
			// "Bob" becomes Bob_1, then Bob_2 in the same pass, and the next pass finds no clash.
			while(hadCollision) {
				hadCollision=false;
				for(int i=0; i<clients.size(); i++) {
					if(c.getUsername().equalsIgnoreCase(clients.get(i).getUsername()) && c.getID()!=clients.get(i).getID()) {
						c.setUsername(e.get("username")+"_"+ ++collisionCounter);
						hadCollision=true;
						System.out.println("Had username collision, resolving...");
					}
				}
			}
			
			// With a password, the client must send its hash, salted with the server's address as
			// that connection sees it; a client that does not is disconnected.
			if(password!=null && !Long.toString(createPasswordHash(password, c.getSocket().getLocalAddress().getHostAddress())).equals(e.get("passwordHash"))) {
				System.out.println("Wrong password, disconnecting " + c.getUsername());
				// The client is left unconfirmed, so its later events are not broadcast.
				c.invalidate();
			}
			else if(!hadCollision) {
				c.setConfirmed(true);
				UserEvent initEvent = new UserEvent();
				initEvent.put("client-init-data", "true");
				initEvent.putIntValue("canvasWidth", canvasWidth);
				initEvent.putIntValue("canvasHeight", canvasHeight);
				initEvent.put("username", c.getUsername());
				outputController.queueEvent(initEvent, c);
			}
			
		}		
	}

	public void broadcastEvent(UserEvent e, ClientItem c) {
		for(int i=0; i<clients.size(); i++) {
			// Senders are skipped by ID; with a null sender nothing is queued.
			if (c!=null)if (clients.get(i).getID()!=c.getID()) outputController.queueEvent(e, clients.get(i));
		}
	}
	/**
	 * Host chars are multiplied into 13, and each password char plus that product is added to 13,
	 * and then the product divided by 13 is added: host "a" (97) gives 1261, and password "b" (98)
	 * gives 13+98+1261+97 = 1469. Long arithmetic wraps on overflow.
	 */
	public static long createPasswordHash(String password, String h) {
		char[] pass = password.toCharArray();
		char[] host = h.toCharArray();
		
		
		long hostHash = 13L;
		for(int i=0; i<host.length; i++) {
			hostHash*=host[i];
		}
		
		long hash = 13L;
		for(int i=0; i<pass.length; i++) {
			hash+=pass[i] + hostHash;
		}
		hash+=hostHash / 13L;
		return hash;
	}
	
}
