/*
 * Parses commands from their "key=value; ..." text, checking that t in seconds becomes a duration
 * in milliseconds and that toString writes a form that parses back to itself. Bad input raises
 * IllegalCommandException, and the detail text is in its cause.
 */
package robots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import exceptions.IllegalCommandException;

/**
 * The string form of a command, as the command list shows, saves and loads it.
 */
class RobotCommandTest {

	@Test
	void readsEachKeyAndWritesTheSameForm() throws Exception {
		// Spaces around "=" are accepted.
		RobotCommand command = new RobotCommand("t = 1.5; v1=1; v2=2; a1=3; a2=4");
		assertEquals(1500, command.get_duration());
		assertEquals(1, command.get_lin_wheel_velcocity_left());
		assertEquals(2, command.get_lin_wheel_velcocity_right());
		assertEquals(3, command.get_steering_angle_left());
		assertEquals(4, command.get_steering_angle_right());
		// All five keys are written, each value as a double and t in seconds.
		assertEquals("t=1.5; v1=1.0; v2=2.0; a1=3.0; a2=4.0", command.toString());
		assertEquals("t=1.5; v1=1.0; v2=2.0; a1=3.0; a2=4.0", new RobotCommand(command.toString()).toString());
		// a time in hundredths of a second stays as written
		assertEquals(16150, new RobotCommand("t=16.15").get_duration());
		// 0.05 s is 50 ms, the shortest time accepted.
		assertEquals(50, new RobotCommand("t=0.05").get_duration());
	}

	@Test
	void rejectsShortAndNegativeTimesAndUnknownKeys() {
		// 0.0499 s becomes 49 ms, below the 50 ms step, and is refused.
		assertEquals("robot command - duration exceeds sampling rate: tend = 49",
				assertThrows(IllegalCommandException.class, () -> new RobotCommand("t=0.0499")).getCause().getMessage());
		assertEquals("robot command - no negative time allowed: tend = -1000",
				assertThrows(IllegalCommandException.class, () -> new RobotCommand("t=-1")).getCause().getMessage());
		assertEquals("robot command - syntax error: x=2",
				assertThrows(IllegalCommandException.class, () -> new RobotCommand("t=1;x=2")).getCause().getMessage());
		// A value that is not a number is refused as well.
		assertThrows(IllegalCommandException.class, () -> new RobotCommand("t=1;v1=fast"));
	}
}
