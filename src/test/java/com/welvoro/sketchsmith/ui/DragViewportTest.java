/*
 * Checks that dragging with Ctrl held scrolls the canvas's viewport instead of drawing, that a
 * plain drag still draws afterwards, and that scrolling never moves the view left of 0 when the
 * document is narrower than the view.
 */
package com.welvoro.sketchsmith.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.Arrays;

import javax.swing.JViewport;

import org.junit.Test;

import com.welvoro.sketchsmith.Gui;
import com.welvoro.sketchsmith.Layer;
import com.welvoro.sketchsmith.Main;

public class DragViewportTest {
	@Test
	public void ctrlDragPansTheViewAndDrawsNothingAndANarrowDocumentStaysInView() throws Exception {
		Main main = Gui.start();
		DefaultCanvas canvas = main.getUiManager().getCanvas();
		// The canvas sits directly in a viewport, whose view position is the scroll offset.
		JViewport viewport = (JViewport) canvas.getParent();
		Gui.click(Gui.menuItem(main, "Brush Plugin"));
		main.onNewDocumentRequest(2000, 1500);
		Gui.flush();

		// The pointer moves from 500,500 to 300,400, back by 200 and 100, so the view moves
		// forward by the same amounts to 200,100.
		Gui.drag(canvas, InputEvent.CTRL_DOWN_MASK, 500, 500, 400, 450, 300, 400);
		assertEquals(new Point(200, 100), viewport.getViewPosition());
		Layer layer = main.getDocumentManager().getActiveDocument().getActiveLayer();
		// Reads all 2000 by 1500 pixels; any non-zero one would mean the pan drew.
		int[] pixels = layer.getRGB(0, 0, 2000, 1500, null, 0, 2000);
		assertEquals("the layer is untouched", 0, Arrays.stream(pixels).filter(p -> p != 0).count());
		Gui.drag(canvas, 0, 500, 500, 600, 500);
		assertNotEquals("a plain drag draws again", 0, layer.getRGB(550, 500));

		main.onNewDocumentRequest(300, 2000);
		Gui.flush();
		// Dragging 100 to the left would move x to 100, but a 300-wide document leaves nothing to
		// scroll to.
		Gui.drag(canvas, InputEvent.CTRL_DOWN_MASK, 200, 500, 100, 400);
		assertEquals("kept at x 0", 0, viewport.getViewPosition().x);
	}
}
