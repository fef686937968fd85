/*
 * Starts the program with the default robot and map for each test, edits the command list through
 * the window and checks the outcome. Every row check also asserts that the shown list model and
 * the applet's _commandList hold the same strings. The tests cover insertion after the selected
 * row, filling the input fields from a selected row, deleting by button and by key, clearing, the
 * Load/Save label of the file button, rounding of typed times, and a save-and-load round trip that
 * includes a bad file.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import robots.RobotCommand;

/**
 * Editing, saving and loading the command list in the main window.
 */
class CommandListIT {

	private AppDriver d;

	@BeforeEach
	void start() throws Exception {
		d = new AppDriver();
		d.choose("default", "default");
	}

	@AfterEach
	void close() throws Exception {
		d.close();
	}

	/** the shown rows, after checking that the list the simulation runs holds the same */
	private List<String> rows() throws Exception {
		// Flushing first lets list updates posted to the event thread land before both lists are
		// read.
		d.flush();
		List<String> shown = new ArrayList<String>();
		List<String> run = new ArrayList<String>();
		for (int i = 0; i < d.gui._commandListContent.size(); i++)
			shown.add((String) d.gui._commandListContent.get(i));
		for (RobotCommand c : d.app._commandList)
			run.add(c.toString());
		assertEquals(shown, run);
		return shown;
	}

	private String buttonText() throws Exception {
		return ((JButton) AppDriver.get(d.gui, "_loadCommandListButton")).getText();
	}

	private void key(int code) throws Exception {
		// A raw KEY_PRESSED with no character is dispatched straight to the list on the event
		// thread, as a typed Delete or Backspace would be.
		d.edt(() -> d.gui._commandList.dispatchEvent(new KeyEvent(d.gui._commandList, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void addSelectDeleteAndClearKeepBothListsAligned() throws Exception {
		// The file button reads Load while the list is empty and Save once it has rows.
		assertEquals("Load", buttonText());
		d.add("1", "1", "1", "0");
		d.add("2", "2", "2", "0");
		// With row 0 selected, the next add is inserted after it, so t=3 lands between t=1 and
		// t=2.
		d.edt(() -> d.gui._commandList.setSelectedIndex(0));
		d.add("3", "3", "3", "0");
		assertEquals(Arrays.asList("t=1.0; v1=1.0; v2=1.0; a1=0.0; a2=0.0", "t=3.0; v1=3.0; v2=3.0; a1=0.0; a2=0.0",
				"t=2.0; v1=2.0; v2=2.0; a1=0.0; a2=0.0"), rows());
		assertEquals("Save", buttonText());

		// Selecting a row copies its values into the five input fields, so the t=2 row shows 2.0,
		// 2.0, 2.0, 0.0 and 0.0.
		d.edt(() -> d.gui._commandList.setSelectedIndex(2));
		String[] fields = { "_commandInputField_t", "_commandInputField_v1", "_commandInputField_v2",
				"_commandInputField_a1", "_commandInputField_a2" };
		for (String field : fields)
			assertEquals(field.endsWith("a1") || field.endsWith("a2") ? "0.0" : "2.0",
					((JTextField) AppDriver.get(d.gui, field)).getText());

		d.edt(() -> d.gui._commandList.setSelectedIndex(1));
		// Deleting the t=3 row leaves t=1 and t=2, with the selection kept at index 1, now the t=2
		// row.
		d.click("_deleteCommandButton");
		assertEquals(2, rows().size());
		assertEquals("t=2.0; v1=2.0; v2=2.0; a1=0.0; a2=0.0", rows().get(1));
		assertEquals(1, d.gui._commandList.getSelectedIndex());
		key(KeyEvent.VK_DELETE);
		assertEquals(Arrays.asList("t=1.0; v1=1.0; v2=1.0; a1=0.0; a2=0.0"), rows());
		// After Delete, the selection is on the one row left, so Backspace removes it as well.
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals(0, rows().size());
		assertEquals("Load", buttonText());

		d.add("1", "1", "1", "0");
		d.add("2", "2", "2", "0");
		d.click("_clearCommandListButton");
		assertEquals(0, rows().size());
		assertEquals("Load", buttonText());
	}

	@Test
	void addKeepsATypedMultipleOf50msAndRoundsOthersDown() throws Exception {
		// 2.3 s is a multiple of 50 ms and stays; 1.23 s is 1230 ms, which rounds down to 1200 ms
		// and shows as 1.2.
		d.add("2.3", "1", "1", "0");
		d.add("1.23", "1", "1", "0");
		assertEquals(Arrays.asList("t=2.3; v1=1.0; v2=1.0; a1=0.0; a2=0.0", "t=1.2; v1=1.0; v2=1.0; a1=0.0; a2=0.0"),
				rows());
		// 0.02 s is 20 ms, shorter than one 50 ms step, so the row is refused and the log starts
		// with the command error.
		d.add("0.02", "1", "1", "0");
		assertEquals(2, rows().size());
		assertTrue(d.log().startsWith("!!robot command - "));
	}

	@Test
	void saveWritesTheRowsAndLoadReadsThemBack(@TempDir Path dir) throws Exception {
		// The file lives in JUnit's temporary directory, which is removed after the test.
		File file = dir.resolve("run.cmdlist").toFile();
		d.add("1", "1", "1", "0");
		d.add("2", "-1", "1", "0");
		List<String> saved = rows();
		d.chooseFile(file);
		assertTrue(d.waitForLog("commandlist stored successfully", 5000));
		// The saved file holds one line per row, in the same text the list shows.
		assertEquals(saved, Files.readAllLines(file.toPath()));

		d.click("_clearCommandListButton");
		// Clearing first makes the same button load rather than save.
		d.chooseFile(file);
		assertTrue(d.waitForLog("commandlist loaded", 5000));
		assertEquals(saved, rows());

		File bad = dir.resolve("bad.cmdlist").toFile();
		// The first line parses; the second has an unknown key, so loading stops there with an
		// error.
		Files.write(bad.toPath(), Arrays.asList("t=1; v1=1", "t=1; speed=2"));
		d.click("_clearCommandListButton");
		d.chooseFile(bad);
		assertTrue(d.waitForLog("!!commandlist not loaded", 5000));

		// the row loaded before the bad line is offered for saving over run.cmdlist, and the
		// question is closed unanswered: the file keeps what it held
		d.chooseFile(file);
		d.closeQuestion();
		assertTrue(d.waitForLog("!!commandlist not stored", 5000));
		assertEquals(saved, Files.readAllLines(file.toPath()));
	}
}
