package solvodor;

import com.welvoro.sketchsmith.net.UserEvent;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes queued events to the stream in order on its own thread. It empties the whole queue, then
 * sleeps 100 ms.
 */
public class OutputController implements Runnable {
	// Synchronized, since the output thread takes from it while other threads queue to it.
	private List<UserEvent> events = Collections.synchronizedList(new ArrayList<UserEvent>());
	private OutputStream out;
	private IOController controller;
	private volatile boolean shouldDie=false;
	
	public OutputController(OutputStream out, IOController c) {
		this.out=out;
		controller=c;
	}

	/**
	 * Never blocks, so any thread may queue.
	 */
	public synchronized void queueEvent(UserEvent e) {
		events.add(e);
	}
	public void kill() { shouldDie=true; }
	@Override
	public void run() {
		
		while(!Thread.interrupted() && !shouldDie) {
			while(events.size()>0) {
				try {
					events.remove(0).writeToStream(out);
				} catch(NullPointerException x) {}
				catch (Exception x) {
					controller.onOutputDeath();
					x.printStackTrace();
					return;
				}
				
			}
			// An interrupt during the sleep is kept, so the loop ends.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		
	}
}
