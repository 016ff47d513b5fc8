/*
 * Drives the File menu's Close and Exit as a user would. Closing removes the active document and
 * shows the one left; closing the last one disables the canvas and empties the layer list until
 * New Document enables them again. Exit is caught by a temporary security manager, so the JVM
 * survives to check that settings were written and the crash backup removed.
 */
package com.welvoro.sketchsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.Properties;

import javax.swing.JList;

import org.junit.Test;

import com.welvoro.sketchsmith.document.Document;
import com.welvoro.sketchsmith.ui.DefaultCanvas;

public class CloseExitTest {
	@Test
	public void closeShowsTheDocumentLeftOrReturnsToTheStartState() throws Exception {
		Main main = Gui.start();
		DefaultCanvas canvas = main.getUiManager().getCanvas();
		JList<?> layers = Gui.findAll(main.getUiManager().getMainFrame().getContentPane(), JList.class).get(0);
		// Two documents are open and the second, 200 by 150, is active.
		main.onNewDocumentRequest(100, 100);
		Document first = main.getDocumentManager().getActiveDocument();
		main.onNewDocumentRequest(200, 150);
		Gui.flush();

		// Close acts on the active document, so the first one must come back on the canvas.
		Gui.click(Gui.menuItem(main, "Close"));
		Gui.flush();
		assertSame(first, canvas.getDocument());
		// One entry is left: the single layer of the first document.
		assertEquals(1, layers.getModel().getSize());

		Gui.click(Gui.menuItem(main, "Close"));
		Gui.flush();
		assertNull(canvas.getDocument());
		assertFalse(canvas.isEnabled());
		assertEquals(0, layers.getModel().getSize());

		// New Document asks for width and then height in two option panes.
		Gui.click(Gui.menuItem(main, "New Document"));
		Gui.answer("50");
		Gui.answer("40");
		Gui.flush();
		assertEquals(50, canvas.getDocument().getWidth());
		assertTrue(canvas.isEnabled());
		assertEquals(1, layers.getModel().getSize());
	}

	@Test
	@SuppressWarnings("removal")
	public void exitStoresTheSettingsAndUnloadsThePluginsBeforeEnding() throws Exception {
		Main main = Gui.start();
		File settings = new File(main.getConfig().getValue("/config/settings_file"));
		// Deleting the settings file first means the later read can only succeed if Exit wrote it.
		settings.delete();
		main.getSettings().put("mainWidth", "640");
		// System.exit calls checkExit, which throws here instead of ending the JVM; the empty
		// checkPermission allows everything else, including resetting the manager in the finally
		// block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			// invokeAndWait wraps whatever the click throws in an InvocationTargetException.
			Gui.onEdt(() -> Gui.menuItem(main, "Exit").doClick());
			// Reached only if the click returned without trying to exit.
			throw new AssertionError("Exit did not end the program");
		} catch (InvocationTargetException e) {
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			// Removing the manager in finally keeps later code from having exit blocked.
			System.setSecurityManager(null);
		}
		Properties stored = new Properties();
		try (FileInputStream in = new FileInputStream(settings)) {
			stored.load(in);
		}
		assertEquals("640", stored.getProperty("mainWidth"));
		assertFalse("the plug-ins were unloaded: no crash backup is left", new File(Gui.BACKUP_FILE).exists());
	}
}
