package main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

import obstacle.Obstacle;
import robots.DifferentialDriveRobot;
import robots.Robot;
import robots.RobotCommand;
import util.Pose;
import util.SimulationInformation;
import util.SimulationInformationType;

/**
 * The loop's choice of command for a simulation time.
 */
class SimulationLoopTest {

	@Test
	void stepUsesTheCommandWhoseTimeSpanHoldsTheSimTime() throws Exception {
		LinkedList<RobotCommand> commands = new LinkedList<RobotCommand>();
		commands.add(new RobotCommand(1000, 1, 1, 0, 0));
		commands.add(new RobotCommand(2000, -1, -1, 0, 0));
		Robot robot = new DifferentialDriveRobot(new Pose(5, 5, 0), 5, -5, 0, 0, 1, 1, 0, 0, 1,
				new double[] { 0 }, new double[] { 0 }, Color.black);
		SimulationLoop loop = new SimulationLoop(new LinkedList<Obstacle>(), commands, robot);
		LinkedList<SimulationInformationType> told = new LinkedList<SimulationInformationType>();
		loop.addObserver((o, arg) -> told.add(((SimulationInformation) arg).get_type()));
		loop.initSimulationLoop();

		// 1000 ms is the last step of the first command
		loop.setSimulationTime(950);
		loop.doSimulationStep();
		assertEquals(0, loop.getCurrentCommandIndex());
		assertEquals(5.05, robot.get_RobotsActualPose().getX(), 1e-9);
		// just past it the second command drives back
		loop.doSimulationStep();
		assertEquals(1, loop.getCurrentCommandIndex());
		assertEquals(5.0, robot.get_RobotsActualPose().getX(), 1e-9);
		// past the end of the list the loop stops without moving the robot
		loop.setSimulationTime(3000);
		loop.doSimulationStep();
		assertEquals(5.0, robot.get_RobotsActualPose().getX(), 1e-9);
		assertEquals(SimulationInformationType.SIMULATIONSTOPED, told.getLast());
		assertEquals(3, told.size());
	}
}
