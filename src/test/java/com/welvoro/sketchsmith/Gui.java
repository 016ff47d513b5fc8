package com.welvoro.sketchsmith;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts Main as its main method does and works its window as a user would, through
 * menu items, dialogs and mouse events on the canvas.
 */
public final class Gui {
	/**
	 * Where the crash backup is written; a file left here makes the next start ask whether to
	 * restore it.
	 */
	public static final String BACKUP_FILE = ".backup_events.def";

	private Gui() {}

	/** Starts Main with no backup from an earlier session. */
	public static Main start() throws Exception {
		// Without this, a backup left by an earlier test would open the restore question and block
		// the test.
		new File(BACKUP_FILE).delete();
		Main main = new Main();
		flush();
		return main;
	}

	/** Waits until the event thread has run everything posted so far. */
	public static void flush() throws Exception {
		// Run twice: a task the first run executes may post more work, which the second then waits
		// for.
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {});
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static JMenuItem menuItem(Main main, String text) {
		for (JMenu menu : main.getUiManager().getMenus().values()) {
			for (int i = 0; i < menu.getItemCount(); i++) {
				// Only the top-level items of each menu are searched; separators give null items.
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Clicks a menu item the way the menu fires it, without waiting: it may open a dialog. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			// Matching containers are searched too, so nested components of the same type are also
			// found.
			if (c instanceof Container) found.addAll(findAll((Container) c, type));
		}
		return found;
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : findAll(root, AbstractButton.class)) {
			if (text.equals(b.getText())) return b;
		}
		throw new AssertionError("no button " + text);
	}

	/** Waits for the next modal dialog to show. */
	public static JDialog awaitDialog() throws Exception {
		// 200 tries 50 ms apart: waits up to 10 seconds.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) return (JDialog) w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showed");
	}

	/**
	 * Answers the next option pane: a String is typed into its field and confirmed, an Integer is
	 * the option chosen (JOptionPane.OK_OPTION, YES_OPTION, CANCEL_OPTION...). Returns its message.
	 */
	public static String answer(Object value) throws Exception {
		JDialog dialog = awaitDialog();
		JOptionPane pane = findAll(dialog, JOptionPane.class).get(0);
		String message = String.valueOf(pane.getMessage());
		// show() queues the dialog's shown event, which resets the pane's value, under the tree lock
		synchronized (dialog.getTreeLock()) {}
		// The flush lets that reset run first; a value set before it would be wiped.
		flush();
		onEdt(() -> {
			if (value instanceof String) {
				pane.setInputValue(value);
				// An input dialog takes the typed text only once OK is the pane's value.
				pane.setValue(JOptionPane.OK_OPTION);
			} else {
				pane.setValue(value);
			}
		});
		// Waits for the dialog to close, so the next answer cannot find this same dialog again.
		awaitClosed(dialog);
		return message;
	}

	public static void awaitClosed(Window w) throws Exception {
		// Gives up after 10 seconds without failing; the flush then runs what the close posted.
		for (int i = 0; i < 200 && w.isShowing(); i++) Thread.sleep(50);
		flush();
	}

	/** Presses at the first point, drags through the others and releases at the last. */
	public static void drag(Component c, int modifiers, int... xy) throws Exception {
		onEdt(() -> {
			// The left button is held through the press and the drags; the release carries only
			// the given modifiers.
			int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
			c.dispatchEvent(mouse(c, MouseEvent.MOUSE_PRESSED, down, xy[0], xy[1]));
			for (int i = 2; i < xy.length; i += 2) {
				c.dispatchEvent(mouse(c, MouseEvent.MOUSE_DRAGGED, down, xy[i], xy[i + 1]));
			}
			c.dispatchEvent(mouse(c, MouseEvent.MOUSE_RELEASED, modifiers, xy[xy.length - 2], xy[xy.length - 1]));
		});
	}

	public static MouseEvent mouse(Component c, int id, int modifiers, int x, int y) {
		// Click count 1, no popup trigger, left button.
		return new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1);
	}
}
