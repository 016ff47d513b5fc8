/*
 * Checks the crash backup across three Main instances. The first draws and is dropped without
 * unloading, so the next start finds the backup and asks; No gives an empty document list. That
 * session draws again, and Yes on the next start rebuilds its strokes pixel for pixel; unloading
 * the plugins then deletes the backup.
 */
package jaltazo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import org.junit.Test;

import com.welvoro.sketchsmith.Gui;
import com.welvoro.sketchsmith.Layer;
import com.welvoro.sketchsmith.Main;

public class BackupTest {
	static final File BACKUP = new File(Gui.BACKUP_FILE);

	/** Starts Main over the backup left by the last session, answering its question. */
	static Main startAnswering(int option) throws Exception {
		// The answering thread starts before the constructor, so the crash question is answered
		// even if it shows while Main is being built.
		FutureTask<String> answer = new FutureTask<String>(() -> Gui.answer(option));
		new Thread(answer).start();
		Main main = new Main();
		assertTrue(answer.get().contains("your last session crashed"));
		Gui.flush();
		return main;
	}

	static int[] pixels(Layer layer) {
		// A scan size of the layer width packs rows end to end.
		return layer.getRGB(0, 0, layer.getWidth(), layer.getHeight(), null, 0, layer.getWidth());
	}

	static int[] drawTwoStrokes(Main main) throws Exception {
		main.onNewDocumentRequest(500, 500);
		Gui.flush();
		Gui.click(Gui.menuItem(main, "Brush Plugin"));
		Gui.flush();
		main.onColorSelected(Color.red, null);
		// A red stroke through four points from 100,100 to 260,130.
		Gui.drag(main.getUiManager().getCanvas(), 0, 100, 100, 140, 110, 200, 100, 260, 130);
		main.onColorSelected(Color.blue, null);
		Gui.drag(main.getUiManager().getCanvas(), 0, 150, 60, 160, 120, 170, 200);
		Thread.sleep(500); // the writer polls its queue every 100 ms
		return pixels(main.getDocumentManager().getActiveDocument().getActiveLayer());
	}

	@Test
	public void crashedSessionIsRestoredOnYesAndACleanExitLeavesNoBackup() throws Exception {
		drawTwoStrokes(Gui.start());
		// The program is killed here: no onUnload.
		Main declined = startAnswering(JOptionPane.NO_OPTION);
		// Answering No opens no restored document.
		assertTrue(declined.getDocumentManager().getDocuments().isEmpty());

		// These pixels, from the declined session, are the ones the restore is compared with.
		int[] drawn = drawTwoStrokes(declined);
		Main restored = startAnswering(JOptionPane.YES_OPTION);
		Layer layer = restored.getDocumentManager().getActiveDocument().getActiveLayer();
		assertEquals(500, layer.getWidth());
		// 200,100 is on the red path and 170,190 near the blue stroke's end at 170,200, both at
		// alpha 0x7f.
		assertEquals(0x7fff0000, layer.getRGB(200, 100));
		assertEquals(0x7f0000ff, layer.getRGB(170, 190));
		assertArrayEquals("the strokes come back as they were drawn", drawn, pixels(layer));

		restored.unloadPlugins();
		// Only unloadPlugins ran here, so it is what removed the file.
		assertFalse("a clean exit leaves nothing for the next start to ask about", BACKUP.exists());
	}
}
