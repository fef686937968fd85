/*
 * Starts the program through AppDriver for each test and checks the main window's simulation jobs
 * end to end: the first drawing of the scene, executing a command list, stepping, stop and reset,
 * the log area's popup menu, the speed slider's time factor, and closing the window while a run is
 * going. The tests read private state by reflection and wait on log lines, because runs finish on
 * their own thread.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import robots.Robot;
import util.Pose;

/**
 * The main window's simulation jobs, through the program's own start.
 */
class ProgramIT {

	private AppDriver d;

	@BeforeEach
	void start() throws Exception {
		d = new AppDriver();
	}

	@AfterEach
	void close() throws Exception {
		d.close();
	}

	@Test
	void startShowsTheSceneWithTheRobotAtItsStartPose() throws Exception {
		assertTrue(d.gui.isShowing());
		AbstractButton delete = AppDriver.get(d.gui, "_deleteCommandButton");
		// Step, Delete and Stop are enabled at start, even with an empty list.
		assertTrue(d.gui._doSimulationStepButton.isEnabled() && delete.isEnabled()
				&& d.gui._stopSimulationButton.isEnabled());
		Robot robot = d.robot();
		Pose pose = robot.get_RobotsActualPose();
		int x = d.gui._scene.numberOfXPixels(pose.getX());
		// y is counted down from 1000 because image rows grow downward while the scene's y grows
		// upward.
		int y = 1000 - d.gui._scene.numberOfYPixels(pose.getY());
		// The pixel under the robot's position must carry the robot's colour, which shows the
		// robot was drawn at its start pose.
		assertEquals(robot.getColor().getRGB(), d.gui._scene.getImage().getRGB(x, y));
	}

	/** chooses the default robot and map and executes t=1, v1=1, v2=1 to its end */
	private void executeOneMetreForward() throws Exception {
		d.choose("default", "default");
		// One second at 1 m/s on both wheels drives 1 m straight, so x goes from 5.00 to 6.00.
		d.add("1", "1", "1", "0");
		d.click("_startSimulationButton");
		assertTrue(d.waitForLog("Simulation ended", 5000));
	}

	@Test
	void executeMovesTheRobotAndLogsTheRun() throws Exception {
		executeOneMetreForward();
		assertEquals("x=6.00 y=5.00 theta=0.00", d.robot().get_RobotsActualPose().toString());
		String log = d.log();
		assertTrue(log.contains("Simulation started"));
		// At 1000 ms of simulated time the log shows the pose with two decimals.
		assertTrue(log.contains("->Simtime: 1000ms\n  x=6.00 y=5.00 theta=0.00"));
	}

	@Test
	void executeStopsAtACommandOutsideTheLimitsAndNeedsCommands() throws Exception {
		d.choose("default", "default");
		// With an empty list, start does nothing: the loop is not running and nothing is logged.
		d.click("_startSimulationButton");
		assertFalse(d.loop().isSimulationRunning());
		assertEquals("", d.log());

		// 9 m/s is over the default robot's limits, so the run ends with the exception logged and
		// the robot unmoved.
		d.add("1", "9", "9", "0");
		d.click("_startSimulationButton");
		assertTrue(d.waitForLog("Simulation ended", 5000));
		assertTrue(d.log().contains("!!exceptions.IllegalCommandException: robot command - parameter(s) out of limits"));
		assertEquals("x=5.00 y=5.00 theta=0.00", d.robot().get_RobotsActualPose().toString());
	}

	@Test
	void theLogsMenuSelectsAllAndCopiesItToTheClipboard() throws Exception {
		executeOneMetreForward();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The clipboard is emptied first, so the later read proves that the copy happened.
		clipboard.setContents(new StringSelection(""), null);
		// Items are matched by their text and their action is run on the event thread; select-all
		// comes first because the copy takes the selection.
		for (String name : new String[] { "select-all", "copy-to-clipboard" })
			for (Component item : d.gui._logTextArea.getComponentPopupMenu().getComponents())
				if (name.equals(((JMenuItem) item).getText()))
					d.edt(() -> ((JMenuItem) item).getAction()
							.actionPerformed(new ActionEvent(d.gui._logTextArea, ActionEvent.ACTION_PERFORMED, name)));
		String copied = (String) clipboard.getData(DataFlavor.stringFlavor);
		assertEquals(d.log(), copied);
		assertTrue(copied.trim().endsWith("+++++++Simulation ended!++++++"));
	}

	@Test
	void stepStartsAtTheSelectedCommandAndStopAndResetEndIt() throws Exception {
		d.choose("default", "default");
		d.add("1", "1", "1", "0");
		d.add("1", "-1", "-1", "0");
		// The step starts at the second command, the selected one after the adds, so its first 50
		// ms ends at 1050 ms with x = 5.00 - 0.05 = 4.95.
		d.click("_doSimulationStepButton");
		assertEquals("Next", d.gui._doSimulationStepButton.getText());
		assertTrue(d.log().contains("->Simtime: 1050ms\n  x=4.95 y=5.00"));
		d.click("_doSimulationStepButton");
		assertTrue(d.log().contains("->Simtime: 1100ms\n  x=4.90 y=5.00"));

		// Stop sets the button back to Step; reset then clears the log and restores the start
		// pose.
		d.click("_stopSimulationButton");
		assertEquals("Step", d.gui._doSimulationStepButton.getText());
		d.click("_resetSimulationButton");
		assertEquals("", d.log());
		assertEquals("x=5.00 y=5.00 theta=0.00", d.robot().get_RobotsActualPose().toString());
	}

	@Test
	void speedSliderChangesTheTimeFactorOfARun() throws Exception {
		d.edt(() -> d.gui.simulationSpeedSlider.setValue(50));
		// A slider value of 50 gives a time factor of 2.5.
		assertEquals(2.5, (double) AppDriver.get(d.loop(), "_simfactor"));

		// at value 1 a step takes a second of real time, so these 20 steps would take 20 s
		d.choose("default", "default");
		d.edt(() -> d.gui.simulationSpeedSlider.setValue(1));
		d.add("1", "1", "1", "0");
		d.click("_startSimulationButton");
		// Raising the slider while the run is going lets it finish within 5 s, which shows that
		// the factor is read during the run.
		d.edt(() -> d.gui.simulationSpeedSlider.setValue(100));
		assertTrue(d.waitForLog("Simulation ended", 5000));
	}

	@Test
	void closingTheWindowStopsARunningSimulation() throws Exception {
		d.choose("default", "default");
		d.edt(() -> d.gui.simulationSpeedSlider.setValue(1));
		// A 10 s command at the slowest speed keeps the run going while the window closes.
		d.add("10", "1", "1", "0");
		d.click("_startSimulationButton");
		assertTrue(d.loop().isSimulationRunning());
		// The close box is simulated with WINDOW_CLOSING; the loop then has up to 3 s to stop.
		d.edt(() -> d.gui.dispatchEvent(new WindowEvent(d.gui, WindowEvent.WINDOW_CLOSING)));
		assertTrue(AppDriver.waitFor(() -> !d.loop().isSimulationRunning(), 3000));
	}
}
