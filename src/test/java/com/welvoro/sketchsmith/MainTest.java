/*
 * Starts Main once and checks what loading the plugins builds. Five splash tools load: Brush and
 * Eraser run before event changes, the other three after them, and none is a canvas plugin. The
 * two selectable tools each get a Tools menu item and a toolbar button matched by hash code;
 * networking adds its Connect and Host menu and a status label.
 */
package com.welvoro.sketchsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;

import org.junit.Test;

import com.welvoro.sketchsmith.plugin.Plugin;

public class MainTest {
	@Test
	public void startLoadsAndSortsTheFivePlugins() throws Exception {
		Main main = Gui.start();
		Set<String> before = new HashSet<String>(), after = new HashSet<String>(), hashes = new HashSet<String>();
		for (Plugin.SplashTool tool : main.getSplashPlugins()) {
			(tool.executeAfterEventModifications() ? after : before).add(tool.getName());
			hashes.add("" + tool.hashCode());
		}
		assertEquals(Set.of("Brush", "Eraser"), before);
		assertEquals(Set.of("Cursor Outline", "Crash Backup", "Networking"), after);
		// Distinct hashes matter because buttons name their tool by hash in the action command.
		assertEquals("every tool has its own hash", 5, hashes.size());
		assertTrue(main.getCanvasPlugins().isEmpty());

		UIManager ui = main.getUiManager();
		JMenu tools = ui.getMenus().get("toolMenu");
		// The two items may come in either order, so they are compared as a set.
		assertEquals(Set.of("Brush Plugin", "Eraser Plugin"), Set.of(tools.getItem(0).getText(), tools.getItem(1).getText()));
		assertEquals("a toolbar button for each selectable tool", 2, Gui.findAll(ui.getMainFrame().getContentPane(), JButton.class)
				.stream().filter(b -> hashes.contains(b.getActionCommand())).count());
		JMenu network = ui.getMenus().get("networkMenu");
		assertEquals("Connect", network.getItem(0).getText());
		assertEquals("Host", network.getItem(1).getText());
		assertTrue(Gui.findAll(ui.getMainFrame().getContentPane(), JLabel.class).stream()
				.map(JLabel::getText).collect(Collectors.toList()).contains("Status is good!"));
		// At least 7 menus are expected once the networking menu is added.
		assertTrue("the menu bar holds the networking menu", ui.getMainFrame().getJMenuBar().getMenuCount() >= 7);
	}
}
