/*
 * Draws through one Main window shared by all tests of the class, working its menus, dialogs and
 * mouse events. Every test starts from the state newDocument sets up: the tool choice reset with
 * -1, black as the colour and a fresh 300 by 200 document. The tests cover the New Document
 * prompts, layers and their order, tool selection, brush and eraser strokes, the cursor outline,
 * colour choice and saving. Helpers read what the canvas shows by painting it into an image, and
 * read layers straight from the active document.
 */
package com.welvoro.sketchsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welvoro.sketchsmith.document.Document;
import com.welvoro.sketchsmith.plugin.Plugin;
import com.welvoro.sketchsmith.ui.DefaultCanvas;

public class DrawingTest {
	/**
	 * Static so the window is built once in startMain and reused by every test.
	 */
	static Main main;
	static DefaultCanvas canvas;

	@BeforeClass
	public static void startMain() throws Exception {
		main = Gui.start();
		canvas = main.getUiManager().getCanvas();
	}

	@Before
	public void newDocument() throws Exception {
		// Resets the tool choice with -1, so the cursor test sees the crosshair rather than the
		// brush circle.
		main.onPluginSelected(-1);
		main.onColorSelected(Color.black, null);
		// A fresh document per test keeps strokes and layers from earlier tests out of the checks.
		main.onNewDocumentRequest(300, 200);
		Gui.flush();
	}

	static Document doc() {
		return main.getDocumentManager().getActiveDocument();
	}

	static Plugin.SplashTool tool(String name) {
		// Finds a loaded tool by its display name; get() fails the test when no tool has that
		// name.
		return main.getSplashPlugins().stream().filter(t -> t.getName().equals(name)).findFirst().get();
	}

	static String status() {
		// The status label is found by its "Selected" prefix; null when no label has it.
		return Gui.findAll(main.getUiManager().getMainFrame().getContentPane(), JLabel.class).stream()
				.map(JLabel::getText).filter(t -> t != null && t.startsWith("Selected")).findFirst().orElse(null);
	}

	static JList<?> layerList() {
		// The layer list is the first JList in the window.
		return Gui.findAll(main.getUiManager().getMainFrame().getContentPane(), JList.class).get(0);
	}

	static void selectBrush() throws Exception {
		Gui.click(Gui.menuItem(main, "Brush Plugin"));
		Gui.flush();
	}

	@Test
	public void newDocumentAsksAgainUntilBothSizesArePositive() throws Exception {
		Gui.click(Gui.menuItem(main, "New Document"));
		Gui.answer("wide");
		// "wide" is not a number, so an error pane follows; answer returns that pane's message.
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Must be a positive integer"));
		// Zero is refused as well; its error pane is dismissed unchecked.
		Gui.answer("0");
		Gui.answer(JOptionPane.OK_OPTION);
		Gui.answer("120");
		// With the width accepted, a bad height makes only the height be asked again, so the next
		// answer, 80, is the height.
		Gui.answer("-3");
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Must be a positive integer"));
		Gui.answer("80");
		Gui.flush();
		assertEquals(120, doc().getWidth());
		assertEquals(80, doc().getHeight());
		assertSame(doc(), canvas.getDocument());
		assertTrue(canvas.isEnabled());
		assertEquals(1, layerList().getModel().getSize());
		assertEquals("Layer 0", layerList().getModel().getElementAt(0).toString());
		BufferedImage shown = paintCanvas();
		// 60,40 is the middle of the 120 by 80 document, which starts white.
		assertEquals(Color.white.getRGB(), shown.getRGB(60, 40));

		Gui.click(Gui.menuItem(main, "New Document"));
		// Cancelling the width prompt ends the request with no height prompt.
		Gui.answer(JOptionPane.CANCEL_OPTION);
		assertFalse("cancel on the width ends the request", dialogShows());
		Gui.click(Gui.menuItem(main, "New Document"));
		Gui.answer("90");
		Gui.answer(JOptionPane.CANCEL_OPTION);
		assertFalse("cancel on the height ends it too", dialogShows());
		// Neither cancel replaced the 120 by 80 document.
		assertEquals(120, doc().getWidth());
	}

	static boolean dialogShows() {
		// True while any dialog is on screen, such as a further prompt.
		return Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing());
	}

	@Test
	public void largerNewDocumentAfterABrushStrokeIsShownAtItsOwnSize() throws Exception {
		selectBrush();
		Gui.drag(canvas, 0, 50, 100, 150, 100);
		Gui.click(Gui.menuItem(main, "Eraser Plugin"));
		Gui.flush();
		// 350,250 lies outside the old 300 by 200 document, so white there shows the canvas now
		// paints at the larger document's size.
		main.onNewDocumentRequest(700, 600);
		Gui.flush();
		assertEquals(Color.white.getRGB(), paintCanvas().getRGB(350, 250));
	}

	@Test
	public void newLayerIsListedAndPickingALayerMakesItTheOneDrawnOn() throws Exception {
		Gui.click(Gui.menuItem(main, "New Layer"));
		Gui.answer(JOptionPane.CANCEL_OPTION);
		// Cancelling the name prompt adds nothing.
		assertEquals("cancel adds no layer", 1, doc().getLayers().size());
		Gui.click(Gui.menuItem(main, "New Layer"));
		Gui.answer("Ink");
		assertEquals(2, layerList().getModel().getSize());
		assertEquals("Ink", layerList().getModel().getElementAt(0).toString());
		assertEquals("Ink", doc().getActiveLayer().getName());
		// The list shows the newest layer first, so index 1 is the original "Layer 0".
		Gui.onEdt(() -> layerList().setSelectedIndex(1));
		assertEquals("Layer 0", doc().getActiveLayer().getName());
	}

	@Test
	public void toolButtonAndMenuItemSelectTheToolAndShowItsPanel() throws Exception {
		Plugin.SplashTool brush = tool("Brush");
		// Toolbar buttons carry their tool's hash code as the action command, which is how the
		// Brush button is picked out.
		JButton button = Gui.findAll(main.getUiManager().getMainFrame().getContentPane(), JButton.class).stream()
				.filter(b -> b.getActionCommand().equals("" + brush.hashCode())).findFirst().get();
		Gui.click(button);
		Gui.flush();
		assertEquals("Selected: Brush", status());
		assertTrue(SwingUtilities.isDescendingFrom(brush.getControlPanel(), main.getUiManager().getMainFrame()));
		Gui.click(Gui.menuItem(main, "Eraser Plugin"));
		Gui.flush();
		assertEquals("Selected: Eraser", status());
		assertTrue(SwingUtilities.isDescendingFrom(tool("Eraser").getControlPanel(), main.getUiManager().getMainFrame()));
		// Selecting Eraser took the Brush panel out of the window.
		assertFalse(SwingUtilities.isDescendingFrom(brush.getControlPanel(), main.getUiManager().getMainFrame()));
	}

	@Test
	public void brushStrokeShowsWhileDrawingAndStaysAtRelease() throws Exception {
		selectBrush();
		// Press and drag with no release leave the stroke in progress.
		Gui.onEdt(() -> {
			canvas.dispatchEvent(Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, 50, 100));
			canvas.dispatchEvent(Gui.mouse(canvas, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, 150, 100));
		});
		// While drawing, the layer at 100,100 is still fully transparent, yet the canvas shows a
		// dark mark there, so the unfinished stroke is shown without being on the layer.
		assertEquals(0, doc().getActiveLayer().getRGB(100, 100));
		assertTrue("the stroke shows on the canvas", (paintCanvas().getRGB(100, 100) & 0xffffff) < 0x909090);
		Gui.onEdt(() -> canvas.dispatchEvent(Gui.mouse(canvas, MouseEvent.MOUSE_RELEASED, 0, 150, 100)));
		Layer layer = doc().getActiveLayer();
		// An alpha of 0x7f, that is 127, is the opacity the tools slider gives before it is moved.
		assertEquals("black at the slider's opacity", 0x7f000000, layer.getRGB(100, 100));
		// 120 is 20 pixels below the stroke and 130 is 30 below, so the stroke's radius lies from
		// 20 up to under 30.
		assertEquals("inside the slider's size", 0x7f000000, layer.getRGB(100, 120));
		assertEquals("outside the slider's size", 0, layer.getRGB(100, 130));
	}

	@Test
	public void strokeOnALowerLayerShowsUnderTheLayersAboveIt() throws Exception {
		// The new layer becomes index 0 of getLayers and is drawn above the original.
		main.onNewLayerRequest("Top");
		Gui.flush();
		fill(doc().getLayers().get(0), Color.red, 80, 80, 40, 40);
		// Index 1 of the list is the original layer, so the brush draws under the red square.
		Gui.onEdt(() -> layerList().setSelectedIndex(1));
		selectBrush();
		Gui.onEdt(() -> {
			canvas.dispatchEvent(Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, 50, 100));
			canvas.dispatchEvent(Gui.mouse(canvas, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, 150, 100));
		});
		BufferedImage drawing = paintCanvas();
		// 100,100 is inside the red square from 80 to 120, which covers the stroke; 60,100 is
		// outside it, where the stroke shows.
		assertEquals(Color.red.getRGB(), drawing.getRGB(100, 100));
		assertTrue((drawing.getRGB(60, 100) & 0xffffff) < 0x909090);
		Gui.onEdt(() -> canvas.dispatchEvent(Gui.mouse(canvas, MouseEvent.MOUSE_RELEASED, 0, 150, 100)));
		assertEquals(Color.red.getRGB(), paintCanvas().getRGB(100, 100));
	}

	@Test
	public void eraserClearsThePixelsUnderTheDrag() throws Exception {
		// The whole 300 by 200 layer is blue before erasing.
		fill(doc().getActiveLayer(), Color.blue, 0, 0, 300, 200);
		Gui.click(Gui.menuItem(main, "Eraser Plugin"));
		Gui.flush();
		Gui.drag(canvas, 0, 50, 100, 250, 100);
		assertEquals(0, doc().getActiveLayer().getRGB(150, 100));
		// 10 is far from the drag's line at y 100, so the blue there stays.
		assertEquals(Color.blue.getRGB(), doc().getActiveLayer().getRGB(150, 10));
	}

	@Test
	public void cursorOutlineIsACrosshairOrTheBrushCircle() throws Exception {
		int[] crosshair = new int[2];
		Gui.onEdt(() -> {
			canvas.dispatchEvent(Gui.mouse(canvas, MouseEvent.MOUSE_MOVED, 0, 100, 100));
			// Read on the event thread right after the move, before anything else can redraw the
			// scratch layer.
			crosshair[0] = canvas.getAlwaysTopScratchLayer().getRGB(104, 100);
			crosshair[1] = canvas.getAlwaysTopScratchLayer().getRGB(110, 100);
		});
		// A crosshair arm reaches 4 pixels from the pointer but not 10.
		assertEquals(Color.lightGray.getRGB(), crosshair[0]);
		assertEquals(0, crosshair[1]);
		selectBrush();
		int[] circle = new int[2];
		Gui.onEdt(() -> {
			canvas.dispatchEvent(Gui.mouse(canvas, MouseEvent.MOUSE_MOVED, 0, 150, 100));
			// With the brush, the outline is a circle 25 pixels from the pointer, and 4 pixels
			// from it the layer is empty.
			circle[0] = canvas.getAlwaysTopScratchLayer().getRGB(175, 100);
			circle[1] = canvas.getAlwaysTopScratchLayer().getRGB(154, 100);
		});
		assertEquals(Color.lightGray.getRGB(), circle[0]);
		assertEquals(0, circle[1]);
	}

	@Test
	public void chosenColourIsPaintedNextAndCancelKeepsIt() throws Exception {
		chooseColor("OK", Color.red);
		// Cancel closes the chooser without replacing red by green.
		chooseColor("Cancel", Color.green);
		assertEquals(Color.red, main.getSelectedColors()[0]);
		selectBrush();
		Gui.drag(canvas, 0, 50, 100, 150, 100);
		// Red at the slider's opacity 0x7f: 0x7fff0000.
		assertEquals(0x7fff0000, doc().getActiveLayer().getRGB(100, 100));
	}

	@Test
	public void saveWritesTheComposedPictureAndRefusesAFolder() throws Exception {
		main.onNewLayerRequest("Top");
		// The squares overlap from 50 to 100; 75,75 is red because layer 0 is the upper one,
		// 125,125 shows only blue.
		fill(doc().getLayers().get(0), Color.red, 0, 0, 100, 100);
		fill(doc().getLayers().get(1), Color.blue, 50, 50, 100, 100);
		File dir = Files.createTempDirectory("save").toFile();
		File png = new File(dir, "picture.png");
		save(png);
		BufferedImage saved = ImageIO.read(png);
		assertEquals(Color.red.getRGB(), saved.getRGB(75, 75));
		assertEquals(Color.blue.getRGB(), saved.getRGB(125, 125));
		// 250,10 is outside both squares and reads 0, so the saved PNG keeps transparency.
		assertEquals(0, saved.getRGB(250, 10));
		save(dir);
		// Choosing a folder gives an error pane whose message ends with "file is a directory.".
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).endsWith("file is a directory."));
	}

	static void save(File to) throws Exception {
		Gui.click(Gui.menuItem(main, "Save"));
		// click posts the menu action without waiting, so the modal chooser is found by polling.
		JDialog dialog = Gui.awaitDialog();
		JFileChooser chooser = Gui.findAll(dialog, JFileChooser.class).get(0);
		Gui.onEdt(() -> {
			chooser.setSelectedFile(to);
			// approveSelection acts as pressing the chooser's approve button.
			chooser.approveSelection();
		});
		Gui.awaitClosed(dialog);
	}

	static void chooseColor(String button, Color color) throws Exception {
		Gui.click(Gui.menuItem(main, "Select Color"));
		JDialog dialog = Gui.awaitDialog();
		Gui.onEdt(() -> {
			Gui.findAll(dialog, JColorChooser.class).get(0).setColor(color);
			// The OK or Cancel button is found by its label.
			Gui.button(dialog, button).doClick();
		});
		Gui.awaitClosed(dialog);
	}

	static void fill(Layer layer, Color color, int x, int y, int w, int h) {
		Graphics2D g = layer.createGraphics();
		g.setColor(color);
		g.fillRect(x, y, w, h);
		// Disposing frees the Graphics created for the fill.
		g.dispose();
	}

	/** What the canvas shows, painted as Swing paints it. */
	static BufferedImage paintCanvas() throws Exception {
		// ARGB keeps transparent pixels distinguishable from painted ones.
		BufferedImage shown = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
		// paintComponent is called directly into the image, on the event thread as Swing would
		// call it.
		Gui.onEdt(() -> canvas.paintComponent(shown.createGraphics()));
		return shown;
	}
}
