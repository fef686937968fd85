/*
 * Advances a car-like robot by one time step with a single-track kinematic model, in which only
 * the left steering angle and left wheel velocity shape the motion. checkRangeOfInputparameter
 * rejects commands whose wheel velocities or left steering angle fall outside the limits held in
 * Robot. updatePose reads the pose object from get_RobotsActualPose, computes the new position and
 * heading, and writes them back into that same object. SimulationLoop calls the range check before
 * the update in each step.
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
public class CarLikeRobot extends Robot {

	/**
	 * Path curvature in 1/m, set on each updatePose as tan(steering angle) / robot length; for
	 * example, 45° with length 0.5 m gives 1 / 0.5 = 2.
	 */
	private double _robotCurvature;

	public CarLikeRobot(Pose initialPose, double maximumLinearWheelVelocity, double minimumLinearWheelVelocity,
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

		// check if left and right wheel velcocity between maximum and minimum
		if (linWheelVelocityRight <= this._maximumLinearWheelVelocity
				&& linWheelVelocityRight >= this._minimumLinearWheelVelocity
				&& linWheelVelocityLeft <= this._maximumLinearWheelVelocity
				&& linWheelVelocityLeft >= this._minimumLinearWheelVelocity) {
		} else {
			// Both wheel velocities must lie within [minimum, maximum] inclusive; any one outside
			// throws.
			throw new IllegalCommandException("parameter(s) out of limits");
		}

		// check if left steering angle between maximum and minimum
		if (steeringAngleLeft <= _maximumSteeringAngle && steeringAngleLeft >= _minimumSteeringAngle) {

		} else {
			// Only the left steering angle is bounded here, inclusive at both ends.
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

		
		//calculate robot curvature
		_robotCurvature = (Math.tan(Math.toRadians(steeringAngleLeft))) / (_robotLength);
		
		// The pose keeps heading in degrees, while the motion formulas need radians.
		theta = Math.toRadians(_actualPose.getTheta());
		
		
		// Curvature near zero would make the arc formulas divide by almost nothing, so the
		// straight-line branch is used instead. On an arc, x changes by (sin(theta + k·T·v) − sin
		// theta) / k.
		if( Math.abs(_robotCurvature) > 1e-12  ){ 
		
			//	calculate x.n -> nx
			nx = _actualPose.getX() + ( Math.sin(theta + _robotCurvature * sampling_Period * linWheelVelocityLeft)
												- Math.sin(theta) ) / 
					_robotCurvature;       
			
			//	calculate y.n + 1 -> ny
			ny = _actualPose.getY() - ( Math.cos(theta + _robotCurvature * sampling_Period * linWheelVelocityLeft)
												- Math.cos(theta) )/
					_robotCurvature;
	    }
	    else {
	            
	            	// Straight motion covers v·T along the heading; for example, v = 1 m/s, T =
	            	// 0.05 s and theta = 0 add 0.05 m to x.
	            	nx = _actualPose.getX() + sampling_Period * linWheelVelocityLeft * Math.cos(theta);
	    		ny = _actualPose.getY() + sampling_Period * linWheelVelocityLeft * Math.sin(theta);
	    }
		
		//calculate new theta
		ntheta = theta + sampling_Period * linWheelVelocityLeft * _robotCurvature;
		
		// Converts back to degrees and folds the result into about ±180 with a single 360 shift;
		// for example, 181° becomes −179°.
		if( Math.toDegrees( ntheta ) > 180 )
			ntheta = Math.toDegrees( ntheta ) - 360;
		else if (Math.toDegrees( ntheta ) < -180)
			ntheta = Math.toDegrees( ntheta ) + 360;
		else ntheta = Math.toDegrees(ntheta);
	
		
    	// These setters mutate the robot's own pose, because the getter returns the field
    	// reference.
    	_actualPose.setX(nx);
    	_actualPose.setY(ny);
    	_actualPose.setTheta(ntheta);

}
}
