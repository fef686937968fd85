/*
 * Defines a tricycle robot as a CarLikeRobot that adds no fields or methods of its own. Its pose,
 * wheel velocity and steering limits, size, collision circle, outline and colour all go straight
 * to the superclass.
 */
package robots;

import java.awt.Color;

import util.Pose;

/**
 * implementation of a tricycle robot
 *
 */
public class TricycleRobot extends CarLikeRobot{

	/**
	 * initialize an tricycle type robot
	 */
	public TricycleRobot(Pose initialPose,
						double maximumLinearWheelVelocity, 
						double minimumLinearWheelVelocity,  
						double maximumSteeringAngle, 
						double minimumSteeringAngle,  
						double length,  
						double width,  
						double collisionDetectionCircleOffsetX,  
						double collisionDetectionCircleOffsetY,
						double collisionDetectionCircleRadius, 
						double[] shapeXCoord,
						double[] shapeYcoord,
						Color robotColor) {
		
		// Arguments go to the superclass in the order received, so their handling lies entirely
		// there. Any change to that parameter list must be mirrored here.
		super(initialPose, 
			  maximumLinearWheelVelocity, 
			  minimumLinearWheelVelocity, 
			  maximumSteeringAngle, 
			  minimumSteeringAngle, 
			  length, 
			  width, 
			  collisionDetectionCircleOffsetX, 
			  collisionDetectionCircleOffsetY,
			  collisionDetectionCircleRadius, 
			  shapeXCoord,
			  shapeYcoord,
			  robotColor);
		
	}

}
