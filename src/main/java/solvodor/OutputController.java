package solvodor;

import com.welvoro.sketchsmith.net.UserEvent;

import java.io.OutputStream;
import java.util.ArrayList;

public class OutputController implements Runnable {
	private ArrayList<UserEvent> events = new ArrayList<UserEvent>();
	private OutputStream out;
	private IOController controller;
	private boolean shouldDie=false;
	
	public OutputController(OutputStream out, IOController c) {
		this.out=out;
		controller=c;
	}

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
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
}
