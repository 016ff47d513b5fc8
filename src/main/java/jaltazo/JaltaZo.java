package jaltazo;

import com.welvoro.sketchsmith.Main;
import com.welvoro.sketchsmith.net.UserEvent;
import com.welvoro.sketchsmith.plugin.Plugin;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Records every user event to a file while running, so an interrupted session can be replayed on
 * the next load.
 */
public class JaltaZo extends Plugin.SplashTool {
	private Main main;
	private WriteThread out;
	private static final String OUTPUT_FILE = ".backup_events.def";
	private Thread outThread = null;
	
	private LinkedList<UserEvent> restoreBuffer = new LinkedList<UserEvent>();
	
	public JaltaZo(){
		
	}

	@Override
	public Container getControlPanel() {
		return null;
	}

	@Override
	public JMenuItem getMenuItem() {
		return null;
	}

	@Override
	public void onLoad(Main.StateContext c) {
		main = c.getController();
		File f = new File(OUTPUT_FILE);
		boolean restore = false;
		// The file only survives a session that never reached onUnload, so its presence is read as
		// a crash.
		if(f.exists()){
		int output = JOptionPane.showConfirmDialog(null, "It appears that your last session crashed, would you like to recover your image? (Warning: may take a while to rebuild)", "Restore previous session", JOptionPane.YES_NO_OPTION);
		switch(output){
		case JOptionPane.YES_OPTION:
			restore = true;
			break;
		default:
			restore = false;
		}
		}
		if(restore){
			try (FileInputStream in = new FileInputStream(f)) {
				UserEvent input = null;
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				while((input = UserEvent.readFromStream(reader)) != null){
					// Marking replayed events networkGenerated makes MelbeDex draw from the
					// stored coordinates instead of its own stroke state.
					input.put("networkGenerated", "true");
					restoreBuffer.add(input);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
		// The writer truncates the same file, so it must start only after the old events are fully
		// read into restoreBuffer.
		out = new WriteThread(OUTPUT_FILE);
		outThread = new Thread(out);
		outThread.start();
		if(restore){
			// Replayed strokes need a fresh document; the 500 by 500 size is fixed, not read from
			// the stored events.
			c.getController().onNewDocumentRequest(500, 500);
		}
		// Replayed events pass through onEvent again, so they are written back into the new backup
		// file. They are replayed on the event thread, after the new document that
		// onNewDocumentRequest posts there has reached the canvas.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for(int i = 0; i<restoreBuffer.size(); i++){
					c.getController().onUserEvent(restoreBuffer.get(i));
				}
			}
		});
	}
	
	public void restoreLast(){
		
	}

	@Override
	public void onUnload() {
		System.out.println("Unloading");
		out.closeAndStop();
		// A clean exit leaves no backup, so the next start does not take it for a crash.
		new File(OUTPUT_FILE).delete();
	}

	@Override
	public UserEvent onEvent(UserEvent p, Main.StateContext c) {
		out.writeEvent(p);
		return p;
	}
}
