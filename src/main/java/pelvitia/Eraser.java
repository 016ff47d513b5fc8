/*
 * Erases pixels from the active layer of the active document along the pointer's path, but only
 * for events that name this tool as the selected one. Each drag draws a transparent, round-capped
 * segment from the previous point to the current one. The segment's endpoints, width and stroke
 * state are written back into the event, so a peer can draw the same segment from that event
 * alone. A release ends the stroke, so the next drag starts a new stroke instead of joining the
 * last point.
 */
package pelvitia;

import com.welvoro.sketchsmith.Layer;
import com.welvoro.sketchsmith.Main;
import com.welvoro.sketchsmith.document.Document;
import com.welvoro.sketchsmith.net.UserEvent;
import com.welvoro.sketchsmith.plugin.Plugin;
import com.welvoro.sketchsmith.ui.PercentSlider;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class Eraser extends Plugin.SplashTool {	
	
	JMenuItem menuItem;
	PercentSlider sizeSlider=new PercentSlider(200.0);
	/**
	 * Panel cached here on first use, so later calls return the same container and the same
	 * slider.
	 */
	Container c = null;
	
	/**
	 * Builds the control panel with the size slider on first use and
	 * returns it.
	 */
	@Override
	public Container getControlPanel() {
		if(c==null) {
			c = new Container();
			c.setLayout(new GridLayout(2,10));
			JLabel label = new JLabel("Size:");
			c.add(label);
			c.add(sizeSlider);
		}
		return c;
	}
	
	/**
	 * Returns a menu item (shortcut E) that selects this tool.
	 */
	@Override
	public JMenuItem getMenuItem() {
		// A new item is built on every call; the field keeps only the latest one.
		menuItem = new JMenuItem("Eraser Plugin");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, 0));
		return menuItem;
	}
	
	@Override
	public void onLoad(Main.StateContext context) {}

	@Override
	public void onUnload() {}
	
	/**
	 * End point of the previous local segment in the current stroke; events from the network never
	 * change it.
	 */
	private int lastX=0;
	private int lastY=0;
	private int x=0;
	private int y=0;
	
	private boolean strokeStart=true;
	@Override
	public UserEvent onEvent(UserEvent event, Main.StateContext context) {
		int brushRadius = sizeSlider.getValue();
		
		// Events for other tools pass through untouched.
		if(event.getIntValue("selectedPluginHash")==this.hashCode()) {
			context.getController().getSettings().put("hasSaved", "false");
			// Set on every event for this tool, not only drags, so a cursor drawn from the event
			// can show the brush size.
			event.putIntValue("brushRadius", brushRadius);
			if(event.getIntValue("eventType")==UserEvent.EVENT_TYPE_RELEASED) {
				strokeStart=true;
			}
			else if(event.getIntValue("eventType")==UserEvent.EVENT_TYPE_DRAGGED) {
				Document doc = context.getController().getDocumentManager().getActiveDocument();
				Layer layer = doc.getActiveLayer();
				
				Graphics2D graphics = layer.createGraphics();
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				graphics.setColor(new Color(0,0,0,0));
				// SRC with a fully transparent color replaces pixels rather than blending over
				// them, so the covered area becomes transparent.
				graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
				if(!event.getBoolValue("networkGenerated")) {
					x=event.getIntValue("x");
					y=event.getIntValue("y");
					// On the first drag of a stroke both ends are the same point, so the round cap
					// leaves a single dot.
					if(strokeStart) { lastX = x; lastY = y;	}
				
					// Width is radius times pressure: with radius 20 and pressure 0.5 the line is
					// 10 pixels wide.
					graphics.setStroke(new BasicStroke((float)(brushRadius*event.getDoubleValue("pressure")), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));	    
					
					graphics.drawLine(x,y,lastX,lastY);
					event.putIntValue("lastX", lastX);
					event.putIntValue("lastY", lastY);
					event.put("strokeStart", Boolean.toString(strokeStart));
					event.putIntValue("brushRadius", brushRadius);
					strokeStart=false;
					lastX=x;
					lastY=y;
				}
				else {
					// Both endpoints come from the event, so a remote segment never disturbs the
					// local stroke's lastX and lastY.
					graphics.setStroke(new BasicStroke((float)(event.getIntValue("brushRadius")*event.getDoubleValue("pressure")), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));	    
					graphics.drawLine(event.getIntValue("x"),event.getIntValue("y"),event.getIntValue("lastX"),event.getIntValue("lastY"));
				}
				
				layer.isModified=true;
				graphics.dispose();
			}
		}
		return event;
	}
	
	
}
