package robots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Polygon;

import org.junit.jupiter.api.Test;

import util.Pose;

/**
 * Pose updates of the kinematic models and the robot's drawn polygon.
 */
class RobotTest {

	private static final double[] X = { -0.5, 0.5, 1.0, 0.5, -0.5 };
	private static final double[] Y = { -0.5, -0.5, 0.0, 0.5, 0.5 };

	private static Pose drive(Robot robot, double v1, double v2, double a1) throws Exception {
		robot.updatePose(0.05, new RobotCommand(50, v1, v2, a1, 0));
		return robot.get_RobotsActualPose();
	}

	private static void assertPose(double x, double y, double theta, Pose pose) {
		assertEquals(x, pose.getX(), 1e-6);
		assertEquals(y, pose.getY(), 1e-6);
		assertEquals(theta, pose.getTheta(), 1e-6);
	}

	private static Robot differential(double theta) {
		return new DifferentialDriveRobot(new Pose(0, 0, theta), 5, -5, 0, 0, 1, 0.5, 0, 0, 1, X, Y, Color.black);
	}

	private static Robot carLike(double theta) {
		return new CarLikeRobot(new Pose(0, 0, theta), 5, -5, 45, -45, 0.5, 1, 0, 0, 1, X, Y, Color.black);
	}

	@Test
	void differentialDriveGoesStraightTurnsAndWrapsTheHeading() throws Exception {
		assertPose(0.05, 0, 0, drive(differential(0), 1, 1, 0));
		// 0.05 rad to the left on an arc of radius 0.75 m
		assertPose(0.75 * Math.sin(0.05), 0.75 * (1 - Math.cos(0.05)), Math.toDegrees(0.05),
				drive(differential(0), 0.5, 1, 0));
		assertEquals(179 + Math.toDegrees(0.05) - 360, drive(differential(179), 0.5, 1, 0).getTheta(), 1e-6);
	}

	@Test
	void carLikeGoesStraightTurnsAndWrapsTheHeading() throws Exception {
		assertPose(0.05, 0, 0, drive(carLike(0), 1, 1, 0));
		// curvature tan(45 deg) / 0.5 m = 2 per m, so 0.1 rad on an arc of radius 0.5 m
		assertPose(0.5 * Math.sin(0.1), 0.5 * (1 - Math.cos(0.1)), Math.toDegrees(0.1), drive(carLike(0), 1, 1, 45));
		assertEquals(-179 - Math.toDegrees(0.1) + 360, drive(carLike(-179), 1, 1, -45).getTheta(), 1e-6);
	}

	@Test
	void robotAtHeading90IsDrawnPointingUp() {
		Robot robot = differential(90);
		robot.get_RobotsActualPose().setX(10);
		robot.get_RobotsActualPose().setY(10);
		robot.createRobotPoly(50, 50);
		Polygon poly = robot.getRobotPolygon();
		// the nose at 1 m ahead is 20 px above the robot's position (200, 800) on the image
		assertEquals(200, poly.xpoints[2]);
		assertEquals(780, poly.ypoints[2]);
		assertEquals(190, poly.xpoints[0]);
		assertEquals(810, poly.ypoints[0]);
	}
}
