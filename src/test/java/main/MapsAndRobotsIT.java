/*
 * Starts the program for each test, picks entries from the robot and map combo boxes, and reads
 * the applet's private robot and obstacle list to check what each choice built. The checks cover
 * the listed robot and scene files, the model class and speed limit that each robot file gives,
 * which input fields are enabled for it, one simulation step, the start pose and obstacle count of
 * each scene, and a run that ends in a collision.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import robots.CarLikeRobot;
import robots.DifferentialDriveRobot;
import robots.Robot;
import robots.TricycleRobot;

/**
 * The .scene and .robot files that the packaged jar lists.
 */
class MapsAndRobotsIT {

	private AppDriver d;

	@BeforeEach
	void start() throws Exception {
		d = new AppDriver();
	}

	@AfterEach
	void close() throws Exception {
		d.close();
	}

	/**
	 * Items are read in box order; the cast assumes each item is a String.
	 */
	private static String[] items(javax.swing.JComboBox<?> box) {
		String[] items = new String[box.getItemCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = (String) box.getItemAt(i);
		return items;
	}

	private boolean enabled(String field) throws Exception {
		return ((JTextField) AppDriver.get(d.gui, field)).isEnabled();
	}

	@Test
	void eachRobotBuildsItsModelAndDrives() throws Exception {
		assertEquals(Arrays.asList("Ackermann.robot", "Bike.robot", "DifferentialDrive.robot", "Tricycle.robot",
				"default"), Arrays.asList(items(d.gui.chooseRobotComboBox)));
		// Each row holds the file name, the expected model class and its maximum linear wheel
		// velocity; the Bike file builds a TricycleRobot too.
		Object[][] robots = { { "Ackermann.robot", CarLikeRobot.class, 5.0 }, { "Bike.robot", TricycleRobot.class, 4.0 },
				{ "DifferentialDrive.robot", DifferentialDriveRobot.class, 2.0 },
				{ "Tricycle.robot", TricycleRobot.class, 3.0 } };
		// The single command is kept while the robots change, so every step below drives it.
		d.add("1", "1", "1", "0");
		for (Object[] r : robots) {
			d.choose((String) r[0], "default");
			Robot robot = d.robot();
			assertEquals(r[1], robot.getClass());
			assertEquals(r[2], robot.get_maximumLinearWheelVelocity());
			boolean differential = robot instanceof DifferentialDriveRobot;
			// A differential drive takes a right wheel speed v2, while the other models take a
			// steering angle a1 instead.
			assertEquals(differential, enabled("_commandInputField_v2"));
			assertEquals(!differential, enabled("_commandInputField_a1"));
			d.click("_doSimulationStepButton");
			// One 50 ms step at 1 m/s with heading 0 moves the robot 0.05 m, from x=5.00 to 5.05.
			assertEquals("x=5.05 y=5.00 theta=0.00", robot.get_RobotsActualPose().toString());
			d.click("_resetSimulationButton");
		}
	}

	@Test
	void choosingAMapPlacesTheRobotAtItsStartPoseWithItsObstacles() throws Exception {
		assertEquals(Arrays.asList("TaskA.scene", "TaskB.scene", "default"), Arrays.asList(items(d.gui.mapComboBox)));
		// Each row holds the scene file, the start pose it sets and the number of obstacles the
		// scene itself holds.
		String[][] maps = { { "TaskA.scene", "x=5.00 y=5.00 theta=0.00", "3" },
				{ "TaskB.scene", "x=25.00 y=5.00 theta=90.00", "4" } };
		for (String[] map : maps) {
			d.choose("default", map[0]);
			assertEquals(map[1], d.robot().get_RobotsActualPose().toString());
			// the scene's obstacles and the four border walls
			assertEquals(Integer.parseInt(map[2]) + 4, ((LinkedList<?>) AppDriver.get(d.app, "_obsList")).size());
		}
	}

	@Test
	void aRunIntoAnObstacleEndsInACollision() throws Exception {
		d.choose("DifferentialDrive.robot", "TaskA.scene");
		// The fastest slider value, so the run ends within the 5 s wait.
		d.edt(() -> d.gui.simulationSpeedSlider.setValue(100));
		// 5 s at 2 m/s on both wheels would carry the robot 10 m, from x=5 to 15, past the
		// obstacle at x=12.
		d.add("5", "2", "2", "0");
		d.click("_startSimulationButton");
		assertTrue(d.waitForLog("Simulation ended", 5000));
		assertTrue(d.log().contains("!!!!Collision occured!!!!"));
		// the collision circle of radius 0.7 m stops the robot at the obstacle at x=12, within its last 0.1 m step
		assertEquals(11.3, d.robot().get_RobotsActualPose().getX(), 0.1);
	}
}
