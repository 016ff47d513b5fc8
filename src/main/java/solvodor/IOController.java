/*
 * Callbacks through which a connection's reader and writer threads report input and loss.
 */
package solvodor;

import com.welvoro.sketchsmith.net.UserEvent;

public interface IOController {
	
	public void onOutputDeath();
	public void onInputDeath();
	public void onInput(UserEvent e);
}
