/*
 * Adds a Networking menu whose Connect item joins a host and whose Host item starts a Server in
 * this process, then joins it at localhost. After a socket is open, an output thread and an input
 * thread are started over it, and an identification event is queued to the server. While
 * connected, each local event is queued for sending. Events that arrive are passed to the Swing
 * thread, which either builds a new document from the server's init data or forwards them to the
 * main controller. When either direction fails, the session ends and the user sees a single
 * message.
 */
package solvodor;

import com.welvoro.sketchsmith.Main;
import com.welvoro.sketchsmith.net.UserEvent;
import com.welvoro.sketchsmith.plugin.Plugin;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class NetworkPlugin extends Plugin.SplashTool implements IOController {
	/**
	 * True from a successful connect until the first loss; it gates sending in onEvent and makes
	 * networkDeath act once.
	 */
	private boolean isActive=false;
	private boolean useSSL=false;
	private Socket socket = null;
	private OutputController oc;
	private InputController ic;
	private Main main;
	private int id=0;
	/**
	 * Null means no password; an empty entry is treated the same as cancel.
	 */
	private String password = null;
	
	@Override
	public Container getControlPanel() {
		return null;
	}

	@Override
	public JMenuItem getMenuItem() {
		return null;
	}

	@Override
	public void onLoad(Main.StateContext context) {
		Hashtable<String, JMenu> menus = context.getController().getUiManager().getMenus();
		menus.put("networkMenu", new JMenu("Networking"));
		// The plugin listens to both items itself; actionPerformed tells them apart by action
		// command, which defaults to the item's text.
		JMenuItem connectItem = new JMenuItem("Connect"); connectItem.addActionListener(this); menus.get("networkMenu").add(connectItem);
		JMenuItem startServerItem = new JMenuItem("Host"); startServerItem.addActionListener(this); menus.get("networkMenu").add(startServerItem);
		main=context.getController();
		id = (int)(Math.random()*100);
	}

	@Override
	public void onUnload() {}

	@Override
	public UserEvent onEvent(UserEvent event, Main.StateContext context) {
		// Events relayed by the server carry networkGenerated, so they are not echoed back.
		if(isActive && event.get("local")!=null) if(event.get("networkGenerated")==null) {
			oc.queueEvent(event);
		}
		return event;
	}
	/**
	 * Both callers are synchronized, so two threads cannot both pass the isActive check.
	 */
	private void networkDeath() {
		// Both controllers report the same loss; only the first is told to the user.
		if(!isActive) return;
		isActive=false;
		// Kill only sets a flag; each thread stops at its next loop check.
		ic.kill();
		oc.kill();
		if(socket.isConnected()) try { socket.close(); } catch (IOException e) { e.printStackTrace(); }
		JOptionPane.showMessageDialog(null, "Network connection lost.", "Network Error", JOptionPane.ERROR_MESSAGE);
	}
	@Override
	public synchronized void onOutputDeath() {
		networkDeath();
	}
	@Override
	public synchronized void onInputDeath() {
		networkDeath();
	}
	@Override
	public synchronized void onInput(final UserEvent e) {
		// Called on the input thread; the document and settings work is moved to the Swing event
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The server sends this reply once it confirms the identification; the username
				// may differ from the one sent, for example "bob_1" in place of "bob".
				if(e.containsKey("client-init-data")) {
					//create a new document based on the parameters sent by the server.
					main.onNewDocumentRequest(e.getIntValue("canvasWidth"), e.getIntValue("canvasHeight"));
					
					
					main.getSettings().put("username", e.get("username"));
				} else {
					main.onUserEvent(e);
				}
			}
			
		});
	}
	
	
	/**
	 * Returns true and sets isActive only when the socket opens; any failure returns false and
	 * leaves isActive unchanged.
	 */
	private boolean connect(final String host, int port) {
		if(!useSSL) {
			try { socket = new Socket(host, port); isActive=true;
			return true;
			} catch (UnknownHostException e1){
				return false;
			} catch (IOException e2) {
				return false;
			}
		}
		else {
			try { socket = SSLSocketFactory.getDefault().createSocket(host,port); isActive=true;
			// The host's certificate must name the host connected to, as HTTPS checks it.
			SSLParameters params = ((SSLSocket)socket).getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			((SSLSocket)socket).setSSLParameters(params);
			return true;
			} catch (UnknownHostException e1){
				return false;
			} catch (IOException e2) {
				return false;
			}
		}
	}
		
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Connect") || e.getActionCommand().equals("Host")) {
			String host;
			if(e.getActionCommand().equals("Connect")) {
				host = JOptionPane.showInputDialog("Host", "localhost");
				if(host!=null) {
					// Only a bad port prompts again; cancel or an empty port aborts, and a failed
					// connect shows an error and returns.
					clientIsConnecting:
					while(true) {
						String output=null;
						int port;
						try {
							output = JOptionPane.showInputDialog("Port", "0");
							if(output==null || output.equals("")) return;
							port=Integer.parseInt(output);
							// 0xFFFF is 65535, so "70000" fails here and the port is asked for
							// again.
							if(!(port<=0xFFFF && port >= 0)) throw new NumberFormatException();
						} catch(NumberFormatException x) {
							JOptionPane.showMessageDialog(null, "Must be a positive integer between 0 and 65535");
							continue;
						}
						password = JOptionPane.showInputDialog(null, "Password (cancel for no password)", null);
						if(password!=null && password.isEmpty()) password=null;
						if(connect(host, port))	break clientIsConnecting;
						else {
							JOptionPane.showMessageDialog(null, "Could not connect to host (" + host + ":" + port + ")", "Network Error", JOptionPane.ERROR_MESSAGE);
							return;
						}

					}

				} else return;
			}
			else { //begin SERVER block
				// In host mode the user joins their own server through this same client code.
				host="localhost";
				int port=0;
				int canvasWidth=0;
				int canvasHeight=0;
				// Each nested loop asks again only for its own value; cancel at any prompt aborts,
				// and after success the breaks leave every loop.
				while(true) {
					String sPort = JOptionPane.showInputDialog("Port", "0");
					if(sPort==null) return;
					try {
						port=Integer.parseInt(sPort);
						if(!(port>0&&port<=0xFFFF)) throw new NumberFormatException();
					} catch(NumberFormatException nfe) {
						JOptionPane.showMessageDialog(null, "Must be a positive integer between 0 and 65535", "Error", JOptionPane.ERROR_MESSAGE);
						continue;
					}		
					while(true) {
						String sCanvasWidth = JOptionPane.showInputDialog("Canvas Width", "0");
						if(sCanvasWidth==null) return;
						try {
							canvasWidth=Integer.parseInt(sCanvasWidth);
							if(!(canvasWidth>0)) throw new NumberFormatException();
						} catch (NumberFormatException nfe) {
							JOptionPane.showMessageDialog(null, "Must be a positive integer", "Error", JOptionPane.ERROR_MESSAGE);
							continue;
						}
						while(true) {
							String sCanvasHeight = JOptionPane.showInputDialog("Canvas Height", "0");
							if(sCanvasHeight==null) return;
							try {
								canvasHeight=Integer.parseInt(sCanvasHeight);
								if(!(canvasHeight>0)) throw new NumberFormatException();
							} catch (NumberFormatException nfe) {
								JOptionPane.showMessageDialog(null, "Must be a positive integer", "Error", JOptionPane.ERROR_MESSAGE);
								continue;
							}
							
							
							// Closing the dialog aborts; the choice also sets the field that
							// connect reads, so the local client opens the same kind of socket the
							// server listens on.
							switch(JOptionPane.showConfirmDialog(null, "Use SSL? (This allows users to connect securely to the server, but your environment must be SSL-enabled. If unsure, select \"No\")", "Secure Sockets Layer", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
								case(JOptionPane.CLOSED_OPTION): return;
								case(JOptionPane.YES_OPTION): useSSL=true; break;
								case(JOptionPane.NO_OPTION): useSSL=false; break;
							}
							password = JOptionPane.showInputDialog(null, "Password (cancel for no password)", null);
							if(password==null || password.isEmpty()) { password=null; System.out.println("Not using password"); }
							try {
								// The constructor binds the port and starts the server's threads;
								// if it throws, hosting stops here.
								new Server(port, useSSL, -1, password, canvasWidth, canvasHeight);
							} catch(Exception x){
								x.printStackTrace();
								JOptionPane.showMessageDialog(null,"Error starting server (Make sure the desired port is not already in use): \n" + x.getMessage(), "Server Error", JOptionPane.ERROR_MESSAGE);
								return;
							}
							if(!connect(host, port)) {
								JOptionPane.showMessageDialog(null, "Error connecting to server", "Network Error", JOptionPane.ERROR_MESSAGE);
								return;
							}
							break;
						}
						break;
					}
					break;
									
				}
			}
			// Reached only after a successful connect, since every other path returns first.
			try {
				oc = new OutputController(socket.getOutputStream(), this);
				ic = new InputController(socket.getInputStream(), this);
				(new Thread(oc)).start();
				(new Thread(ic)).start();
				// Sent after the output controller exists, because doIdent queues onto it.
				doIdent();
			} catch (IOException e1) { e1.printStackTrace(); }
			
		}
	}
	/**
	 * Marked as a server directive, so the server handles it instead of broadcasting it; until it
	 * is accepted, the server relays nothing from this client.
	 */
	private void doIdent() {
		UserEvent e = new UserEvent();
		e.put("serverDirective", "true");
		e.put("directive", "clientIdent");
		e.put("username", main.getSettings().getProperty("username"));
		// Only a hash goes over the wire, salted with the server's address as this connection sees it.
		if(password!=null) e.put("passwordHash", Long.toString(Server.createPasswordHash(password, socket.getInetAddress().getHostAddress())));
		oc.queueEvent(e);
	}

}
