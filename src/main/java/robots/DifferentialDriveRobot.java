/*
 * Advances a differential-drive robot one time step from its left and right wheel velocities; the
 * steering angles are accepted but do not enter the motion. The range check limits only the two
 * velocities. updatePose turns the heading by T·(vR − vL)/width, moves along the resulting arc or
 * a straight line, and writes the new position and heading (in degrees, folded to about ±180) into
 * the robot's pose object.
 */
package robots;

import exceptions.IllegalCommandException;
import exceptions.RobotException;

import java.awt.Color;

import util.Pose;

/**
 * Read javadoc in superclass Robot
 * 
 * 
 */
public class DifferentialDriveRobot extends Robot {

	public DifferentialDriveRobot(Pose initialPose, double maximumLinearWheelVelocity, double minimumLinearWheelVelocity,
			double maximumSteeringAngle, double minimumSteeringAngle, double length, double width,
			double collisionDetectionCircleOffsetX, double collisionDetectionCircleOffsetY, double collisionDetectionCircleRadius,
			double[] shapeXCoord, double[] shapeYcoord,Color robotColor) {
		super(initialPose, maximumLinearWheelVelocity, minimumLinearWheelVelocity, maximumSteeringAngle,
				minimumSteeringAngle, length, width, collisionDetectionCircleOffsetX, collisionDetectionCircleOffsetY,
				collisionDetectionCircleRadius, shapeXCoord, shapeYcoord,robotColor);

	}
	
	@Override
	public void checkRangeOfInputparameter(double steeringAngleLeft, double steeringAngleRight,
			double linWheelVelocityLeft, double linWheelVelocityRight) throws IllegalCommandException {

		// check if linWheelVelocityLeft and linWheelVelocityRight between maximum and minimum
		if (linWheelVelocityRight <= this._maximumLinearWheelVelocity
				&& linWheelVelocityRight >= this._minimumLinearWheelVelocity
				&& linWheelVelocityLeft <= this._maximumLinearWheelVelocity
				&& linWheelVelocityLeft >= this._minimumLinearWheelVelocity) {
		} else {
			// Both velocities must be within [minimum, maximum] inclusive; the steering limits are
			// not checked for this robot.
			throw new IllegalCommandException("parameter(s) out of limits");
		}
		
	}

	@Override
	public void updatePose(double sampling_Period, double steeringAngleLeft, double steeringAngleRight,
			double linWheelVelocityLeft, double linWheelVelocityRight) throws RobotException{
		
		 double nx;
		 double ny;
		 double theta;
		 double ntheta;
		
		// init result
		Pose _actualPose = get_RobotsActualPose();
	
		
		//	calculate actual angle in radians
		theta = Math.toRadians(_actualPose.getTheta());
		
		//	calculate new angle in radians -> ntheta
		ntheta = theta + sampling_Period * (linWheelVelocityRight - linWheelVelocityLeft)/_robotWidth;
		
		// A nonzero heading change means vR ≠ vL, so the arc radius 0.5·width·(vL + vR)/(vR − vL)
		// is finite. For example, with width 0.5, vL = 0.5 and vR = 1.0, the radius is
		// 0.25·1.5/0.5 = 0.75 m.
		if(Math.abs(ntheta - theta) > 1e-12  )
		{
	
			//	calculate x.n -> nx
			nx = _actualPose.getX() + 0.5*_robotWidth * (linWheelVelocityLeft + linWheelVelocityRight)/
										(- linWheelVelocityLeft + linWheelVelocityRight)*
										(Math.sin(ntheta) - Math.sin(theta));       
	
			//	calculate y.n + 1 -> ny
			ny = _actualPose.getY() - 0.5*_robotWidth*(linWheelVelocityLeft + linWheelVelocityRight)/
										(-linWheelVelocityLeft + linWheelVelocityRight)*
										(Math.cos(ntheta) - Math.cos(theta));
		}
		else
		{
		
			//	calculate new coordination
			nx = _actualPose.getX() + Math.cos(theta) * (linWheelVelocityLeft + linWheelVelocityRight) * 0.5 * sampling_Period;
			// With equal speeds the robot moves straight at their mean; for example, vL = vR = 1
			// m/s and T = 0.05 s give 0.05 m.
			ny = _actualPose.getY() + Math.sin(theta) * (linWheelVelocityLeft + linWheelVelocityRight) * 0.5 * sampling_Period;
		}
		
		//	convert radian to degree
		if( Math.toDegrees( ntheta ) > 180 )
			ntheta = Math.toDegrees( ntheta ) - 360;
		else if (Math.toDegrees( ntheta ) < -180)
			ntheta = Math.toDegrees( ntheta ) + 360;
		else ntheta = Math.toDegrees(ntheta);
		
		
	
		// Mutates the pose object held by the robot, because the getter returns its field.
		_actualPose.setX(nx);
    	_actualPose.setY(ny);
    	_actualPose.setTheta(ntheta);

}
}
