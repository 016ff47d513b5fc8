package melbedex;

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
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Draws strokes into the variable scratch layer while dragging and merges it into the active layer
 * on release.
 */
public class MelbeDex extends Plugin.SplashTool {
	JMenuItem menuItem;
	/**
	 * Size slider reaches 100 and the opacity slider 255, the full alpha range of a Color.
	 */
	PercentSlider sizeSlider = new PercentSlider(100);
	PercentSlider opacitySlider = new PercentSlider(255);
	Container c = null;

	public MelbeDex() {

	}

	@Override
	public Container getControlPanel() {
		if (c == null) {
			c = new Container();
			c.setLayout(new GridLayout(2, 10));
			JLabel sliderLabel = new JLabel("Size:");
			c.add(sliderLabel);
			c.add(sizeSlider);
			sliderLabel = new JLabel("Opacity:");
			c.add(sliderLabel);
			c.add(opacitySlider);

		}
		return c;
	}

	@Override
	public JMenuItem getMenuItem() {
		// A new item is built on every call; B with no modifier selects this brush.
		menuItem = new JMenuItem("Brush Plugin");
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0));
		return menuItem;
	}

	@Override
	public void onLoad(Main.StateContext c) {
	}

	@Override
	public void onUnload() {
	}

	private int lastX = 0;
	private int lastY = 0;
	private int x = 0;
	private int y = 0;
	private boolean strokeStart = true;

	@Override
	public UserEvent onEvent(UserEvent p, Main.StateContext c) {
		//Get value of slider for brush size
		int brushRadius = sizeSlider.getValue();
		//If this brush is selected
		if (p.getIntValue("selectedPluginHash") == this.hashCode()) {
			// Any brush event marks the document unsaved.
			c.getController().getSettings().put("hasSaved", "false");
			//Get the variable scratch layer
			Layer vScratch = c.getController().getUiManager().getCanvas()
					.getVariableScratchLayer();
			Graphics2D sg = vScratch.createGraphics();
			//Get the active layer (we may be getting if for no reason)
			c.getController()
					.getUiManager()
					.getCanvas()
					.setScratchLayer(
							c.getController().getDocumentManager()
									.getActiveDocument().getActiveLayerIndex());
			Document doc = c.getController().getDocumentManager()
					.getActiveDocument();
			Layer l = doc.getActiveLayer();
			Graphics2D g = l.createGraphics();
			//If a mouse button has been released (event type 1), draw the scratch layer onto the active one.
			if (p.getIntValue("eventType") == UserEvent.EVENT_TYPE_RELEASED) {
				strokeStart = true;
				// The scratch layer is copied onto the active layer before it is cleared, so the
				// finished stroke is kept.
				g.drawImage(vScratch, 0, 0, null);
				vScratch.clear();
				Toolkit.getDefaultToolkit().beep();
				System.out.println("Mouse Released");
			}
			// Otherwise, on a drag (event type 0), draw the stroke segment
			else if (p.getIntValue("eventType") == UserEvent.EVENT_TYPE_DRAGGED) {
				sg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				// If we are drawing locally, place the gathered input in the UserEvent
				if (p.getBoolValue("networkGenerated") == false) {
					x = p.getIntValue("x");
					y = p.getIntValue("y");
					// On the first drag of a stroke the segment starts and ends at the same point,
					// drawing a single round dot.
					if (strokeStart) {
						lastX = x;
						lastY = y;
					}
					// SRC replaces scratch pixels rather than blending, so overlapping segments of
					// one stroke do not build up opacity.
					sg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
					// Line width scales with pressure, for example radius 20 at pressure 0.5 gives
					// a width of 10.
					sg.setStroke(new BasicStroke((float) (brushRadius * p
							.getDoubleValue("pressure")), BasicStroke.CAP_ROUND,
							BasicStroke.JOIN_MITER));
					// Rebuild the color with the slider's opacity
					Color flatColor = new Color(p.getIntValue("primaryColor"));
					// getRGB carries an alpha, but Color(int) drops it, so the slider's opacity is
					// the only alpha used.
					sg.setColor(new Color(flatColor.getRed(), flatColor.getGreen(), flatColor.getBlue(), opacitySlider.getValue()));
					sg.drawLine(x, y, lastX, lastY);
					// Put in any more required variables.
					p.putIntValue("lastX", lastX);
					p.putIntValue("lastY", lastY);
					p.put("strokeStart", Boolean.toString(strokeStart));
					p.putIntValue("brushRadius", brushRadius);
					p.putIntValue("opacity", opacitySlider.getValue());
					// Each drag segment joins to the previous point, so the last point must update
					// after drawing.
					strokeStart = false;
					lastX = x;
					lastY = y;
					vScratch.isModified = true;
				} else {
					// Replayed and network segments replace scratch pixels too, as local ones do.
					sg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
					Color flatColor = new Color(p.getIntValue("primaryColor"));
					sg.setColor(new Color(flatColor.getRed(), flatColor.getGreen(), flatColor.getBlue(), p.getIntValue("opacity")));
					sg.setStroke(new BasicStroke((float)(p.getIntValue("brushRadius")*p.getDoubleValue("pressure")), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
					sg.drawLine(p.getIntValue("x"),p.getIntValue("y"), p.getIntValue("lastX"), p.getIntValue("lastY"));
					vScratch.isModified = true;
				}
				l.isModified = true;
			}
			//If this is a cursor update (event type 2)
			else if (p.getIntValue("eventType") == UserEvent.EVENT_TYPE_HOVERED){
				// Cursor updates only carry the radius, leaving other tools to draw a preview.
				p.putIntValue("brushRadius", brushRadius);
			}
			sg.dispose();
			g.dispose();
		}
		return p;
	}
}
