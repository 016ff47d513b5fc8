package solvodor;

import com.welvoro.sketchsmith.net.UserEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads events on its own thread and passes each one to the controller until the stream ends, a
 * read fails, or kill() is called.
 */
public class InputController implements Runnable {
	private BufferedReader in;
	private IOController controller;
	private volatile boolean shouldDie=false;
	
	public InputController(InputStream in, IOController c) {
		// Decodes with the platform's default charset.
		this.in = new BufferedReader(new InputStreamReader(in));
		this.controller=c;
	}
	/**
	 * The flag is checked only between reads, so a read already waiting still finishes first.
	 */
	public void kill() { shouldDie=true; }
	@Override
	public void run() {		
		while(!Thread.interrupted() && !shouldDie) {
			try {
				UserEvent e = UserEvent.readFromStream(in);
				// End of stream: the connection is over, as with an IOException.
				if(e == null) throw new IOException("End of stream");
				controller.onInput(e);
			} catch (IOException e) {
				// A lost connection is reported once, and then the thread ends.
				controller.onInputDeath();
				return;
			}
			// An interrupt during the sleep is kept, so the loop ends.
			try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		}


	}

}
