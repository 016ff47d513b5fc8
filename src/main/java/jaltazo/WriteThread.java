package jaltazo;

import com.welvoro.sketchsmith.net.UserEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Queues events from the caller's thread and appends them to the backup file from its own thread,
 * polling every 100 ms.
 */
class WriteThread implements Runnable{
		LinkedList<UserEvent> eventQueue = new LinkedList<UserEvent>();
		private String outputFile = null;
		private FileOutputStream out = null;
		private boolean isStopped = false;
		public WriteThread(String outputFile){
			this.outputFile = outputFile;
		}
		public synchronized void writeEvent(UserEvent p){
			this.eventQueue.add(p);
		}
		public synchronized boolean isDone(){
			if(eventQueue.size()<=0){
				return true;
			}
			else{
				return false;
			}
		}
		
		/**
		 * Events still queued when this is called are never written. The thread stops even when the
		 * file was never opened.
		 */
		public synchronized void closeAndStop(){
			try{
				isStopped = true;
				if(this.out != null) this.out.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				// If the file cannot be opened, nothing can be recorded and the thread ends.
				out = new FileOutputStream(new File(outputFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			while(isStopped == false){
				// The queue is read under the lock that writeEvent holds.
				synchronized(this){
					while(eventQueue.size() > 0 && isStopped == false){
						UserEvent p = eventQueue.pop();
						try{
							p.writeToStream(out);
						}
						catch(IOException e){
							e.printStackTrace();
						}
					}
				}
				try{
					if(isStopped) return;
					else{
						Thread.sleep(100);
					}
				}
				catch(InterruptedException e){
					System.out.println("Yay! Didn't get cut off during file-writing.");
				}
			}			
		}
	}
