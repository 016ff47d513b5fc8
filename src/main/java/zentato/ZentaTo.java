/*
 * Draws a cursor marker for each event on the canvas's always-on-top scratch layer: a circle sized
 * by the event's brushRadius when present, and otherwise a crosshair, drawn in one color for local
 * events and another for network events.
 */
package zentato;

import com.welvoro.sketchsmith.Main;
import com.welvoro.sketchsmith.net.UserEvent;
import com.welvoro.sketchsmith.plugin.Plugin;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;

import javax.swing.JMenuItem;

public class ZentaTo extends Plugin.SplashTool {
	private boolean drawDot=true;
	private static final int CROSSHAIR_SIZE=10;
	

	@Override
	public Container getControlPanel() {
		return null;
	}

	@Override
	public JMenuItem getMenuItem() {
		return null;
	}

	@Override
	public void onLoad(Main.StateContext context) {}

	@Override
	public void onUnload() {}

	@Override
	public UserEvent onEvent(UserEvent event, Main.StateContext context) {
		
		Graphics2D graphics=context.getController().getUiManager().getCanvas().getAlwaysTopScratchLayer().createGraphics();
		
		if(event.getIntValue("eventType")==UserEvent.EVENT_TYPE_DRAGGED) drawDot=true;
		else drawDot=false;
		if(!event.getBoolValue("networkGenerated")) graphics.setColor(Color.lightGray);
		else graphics.setColor(new Color(0xAAAAFF));
		
		// Uses brushRadius as the diameter, centered on the point: x=100 with radius 20 gives a
		// box from 90 to 110.
		if(event.containsKey("brushRadius")) graphics.drawOval(event.getIntValue("x")-event.getIntValue("brushRadius")/2, event.getIntValue("y")-event.getIntValue("brushRadius")/2, event.getIntValue("brushRadius"), event.getIntValue("brushRadius"));
		else {
			// CROSSHAIR_SIZE/2 is 5, so each arm spans 5 pixels either side of the point.
			graphics.drawLine(event.getIntValue("x")-CROSSHAIR_SIZE/2, event.getIntValue("y"), event.getIntValue("x")+CROSSHAIR_SIZE/2, event.getIntValue("y"));
			graphics.drawLine(event.getIntValue("x"), event.getIntValue("y")-CROSSHAIR_SIZE/2, event.getIntValue("x"), event.getIntValue("y")+CROSSHAIR_SIZE/2);
		}
	   
		// Flagged as modified, just as Eraser flags the layer it draws on.
		context.getController().getUiManager().getCanvas().getAlwaysTopScratchLayer().isModified=true;
		graphics.dispose();
		return event;
	}
}
