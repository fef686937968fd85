package robots;

import exceptions.IllegalCommandException;
import exceptions.RobotException;

import java.awt.Color;
import java.awt.Polygon;

import util.Circle;
import util.PolygonUtil;
import util.Pose;

/**
 * this class represents a robot. If this abstract class will be inherited, 
 * the kinematic model (velocity input pairs), the geometries (wheel velocity, steering angle) and structure(wheel-axis) of the robot is defined. 
 * Each robot has always one actual x-,y- position and an angle theta, which defines the actual absolute orientation.
 *
 */
public abstract class Robot {
    
	
    /**
     * Current Position of the robot (including the angle theta formulates, current heading value)
     */
    protected Pose _RobotsActualPose;
	
    /**
     * Circle model of robot [m], for collisions between robot and obstacles.
     */
    protected Circle _collisionDetectionCircle;
	
    /**
     * x position of collisionDetectionCircle in relation to current robot position
     */
    protected double _collisionDetectionCircleOffsetX;
    
    /**
     * y position of collisionDetectionCircle in relation to current robot position
     */
    protected double _collisionDetectionCircleOffsetY;
    
    /**
     * maximum linear wheel velocity of robot [m/s]
     */
    protected double _maximumLinearWheelVelocity;
    
    /**
     * minimum linear wheel velocity of robot [m/s]
     */
    protected double _minimumLinearWheelVelocity;
	
    /**
     * maximum steering angle of robot [degrees]
     */
    protected double _maximumSteeringAngle;
    
    /**
     * minimum steering angle of robot [degrees]
     */
    protected double _minimumSteeringAngle;
    
    /**
     * length between rear wheels and steering axis of robot [m]
     */
    protected double _robotLength;
    
    /**
     * width between rear wheels of robot [m]
     */
    protected double _robotWidth;
    
    /**
     * x coordinates of robot image's vertex
     */
    protected double[] _robotPolyX;
    
    /**
     * y coordinates of robot image's vertex
     */
    protected double[] _robotPolyY;
    
    /**
     * count of robot image's vertex
     */
    protected int _robotPolyPointCount;
    
    /**
     * robot color for displaying purposes
     */
    protected Color _color;
    
    /**
     * bounding polygon of the robot 
     */
    protected Polygon _boundingPoly;
    
    /**
     * polygon representing the graphical rendering of the robots orientation 
     */
    protected Polygon _RobotPolygon;
    
    /**
     * Set to Default by the constructor.
     */
    protected RobotType _robotType;
   
    
    /**
     * sets the _RobotsActualPose
     * @param _RobotsActualPose the  _RobotsActualPose 
     */
    public void set_RobotsActualPose(Pose _RobotsActualPose) {
        // Stores the reference; updatePose changes this object in place, so the caller's pose
        // object moves with the robot.
        this._RobotsActualPose = _RobotsActualPose;
    }

    /**
     * gets the _RobotsActualPose
     * @return
     */
    public Pose get_RobotsActualPose() {
        return _RobotsActualPose;
    }
    
    /**
     * sets the _collisionDetectionCircleOffsetX
     * @param _collisionDetectionCircleOffsetX the _collisionDetectionCircleOffsetX to set
     */
    public void set_collisionDetectionCircleOffsetX(double _collisionDetectionCircleOffsetX) {
        this._collisionDetectionCircleOffsetX = _collisionDetectionCircleOffsetX;
    }

    /**
     * gets the _collisionDetectionCircleOffsetX
     * @return
     */
    public double get_collisionDetectionCircleOffsetX() {
        return _collisionDetectionCircleOffsetX;
    }

    /**
     * sets the _collisionDetectionCircleOffsetY
     * @param _collisionDetectionCircleOffsetY the _collisionDetectionCircleOffsetY to set
     */
    public void set_collisionDetectionCircleOffsetY(double _collisionDetectionCircleOffsetY) {
        this._collisionDetectionCircleOffsetY = _collisionDetectionCircleOffsetY;
    }

    /**
     * gets the _collisionDetectionCircleOffsetY
     * @return
     */
    public double get_collisionDetectionCircleOffsetY() {
        return _collisionDetectionCircleOffsetY;
    }

    /**
     * sets the _maximumLinearWheelVelocity
     * @param _maximumLinearWheelVelocity the _maximumLinearWheelVelocity
     */
    public void set_maximumLinearWheelVelocity(double _maximumLinearWheelVelocity) {
        this._maximumLinearWheelVelocity = _maximumLinearWheelVelocity;
    }
    
    /**
     * sets the _minimumLinearWheelVelocity
     * @param _minimumLinearWheelVelocity the _minimumLinearWheelVelocity
     */
    public void set_minimumLinearWheelVelocity(double _minimumLinearWheelVelocity) {
        this._minimumLinearWheelVelocity = _minimumLinearWheelVelocity;
    }
    
    /**
     * gets the _minimumLinearWheelVelocity
     * @return
     */
    public double get_minimumLinearWheelVelocity() {
        return _minimumLinearWheelVelocity;
    }

    /**
     * gets the _maximumLinearWheelVelocity
     * @return
     */
    public double get_maximumLinearWheelVelocity() {
        return _maximumLinearWheelVelocity;
    }

    /**
     * sets the _maximumSteeringAngle
     * @param _maximumSteeringAngle the _maximumSteeringAngle 
     */
    public void set_maximumSteeringAngle(double _maximumSteeringAngle) {
        this._maximumSteeringAngle = _maximumSteeringAngle;
    }
    
    /**
     * gets the _maximumSteeringAngle
     * @return
     */
    public double get_maximumSteeringAngle() {
        return _maximumSteeringAngle;
    }
    
    /**
     * sets the _minimumSteeringAngle
     * @param _minimumSteeringAngle the _minimumSteeringAngle to set
     */
    public void set_minimumSteeringAngle(double _minimumSteeringAngle) {
        this._minimumSteeringAngle = _minimumSteeringAngle;
    }
    
    /**
     * gets the _minimumSteeringAngle
     * @return
     */
    public double get_minimumSteeringAngle() {
        return _minimumSteeringAngle;
    }

    /**
     * sets the _collisionDetectionCircle
     * @param _collisionDetectionCircle the _collisionDetectionCircle to set
     */
    public void set_collisionDetectionCircle(Circle _collisionDetectionCircle) {
        this._collisionDetectionCircle = _collisionDetectionCircle;
    }

    /**
     * gets the _collisionDetectionCircle
     * @return
     */
    public Circle get_collisionDetectionCircle() {
        // Returns the instance that calcCollisionCircle keeps updating, so holders see each new
        // position.
        return _collisionDetectionCircle;
    }
    
    /**
     * calculates collision circle coordinates after robot has moved
     */
    public void calcCollisionCircle() {

        // Pose theta is in degrees.
        double poseThetaRad = _RobotsActualPose.getTheta() * Math.PI / 180;

        // Rotates the offset by the heading and then adds the position. Offset (0.2, 0) at 90
        // degrees from pose (1, 1) gives a centre of (1, 1.2).
        _collisionDetectionCircle.setX(Math.cos(poseThetaRad) * _collisionDetectionCircleOffsetX
                - Math.sin(poseThetaRad) * _collisionDetectionCircleOffsetY + _RobotsActualPose.getX());

        _collisionDetectionCircle.setY(Math.sin(poseThetaRad) * _collisionDetectionCircleOffsetX
                + Math.cos(poseThetaRad) * _collisionDetectionCircleOffsetY + _RobotsActualPose.getY());
    }
	
    /**
     * checks input parameter with the parameter limits of the robot subclass
     * @param steeringAngleLeft
     * @param steeringAngleRight
     * @param linWheelVelocityLeft
     * @param linWheelVelocityRight
     * @throws IllegalCommandException
     */
    public abstract void checkRangeOfInputparameter(double steeringAngleLeft, double steeringAngleRight,
            double linWheelVelocityLeft, double linWheelVelocityRight) throws IllegalCommandException;
	
    /**
     * checks input parameter with the parameter limits of the robot subclass
     * @param command robot command with wheel velocities and steering angle
     * @throws IllegalCommandException
     */
    public void checkRangeOfInputparameter(RobotCommand command) throws IllegalCommandException {
        // Each subclass decides which of the four command values it checks.
        checkRangeOfInputparameter(command.get_steering_angle_left(), command.get_steering_angle_right(),
                command.get_lin_wheel_velcocity_left(), command.get_lin_wheel_velcocity_right());
    }
	
    /**
     * Updates RobotsActualPose depending on the kinematic model of the robot subclass.
     * @param sampling_Period
     * @param steeringAngleLeft
     * @param steeringAngleRight
     * @param linWheelVelocityLeft
     * @param linWheelVelocityRight
     * @throws RobotException
     */
    public abstract void updatePose(double sampling_Period, double steeringAngleLeft, double steeringAngleRight,
            double linWheelVelocityLeft, double linWheelVelocityRight) throws RobotException;
	
    /**
     * Updates RobotsActualPose depending on the kinematic model of the robot subclass.
     * @param sampling_period
     * @param command robot command with wheel velocities and steering angle
     * @throws RobotException
     */
    public void updatePose(double sampling_period, RobotCommand command) throws RobotException {
        updatePose(sampling_period, command.get_steering_angle_left(), command.get_steering_angle_right(),
                command.get_lin_wheel_velcocity_left(), command.get_lin_wheel_velcocity_right());
    }
    
    /**
     * Constructor
     * @param initialPose initial pose of robot
     * @param maximumLinearWheelVelocity  
     * @param minimumLinearWheelVelocity
     * @param maximumSteeringAngle
     * @param minimumSteeringAngle
     * @param length
     * @param width
     * @param collisionDetectionCircleOffsetX
     * @param collisionDetectionCircleOffsetY
     * @param collisionDetectionCircleRadius
     * @param shapeXCoord
     * @param shapeYcoord
     * @param robotColor
     */
    public Robot(Pose initialPose, double maximumLinearWheelVelocity, double minimumLinearWheelVelocity,
            double maximumSteeringAngle, double minimumSteeringAngle, double length, double width,
            double collisionDetectionCircleOffsetX, double collisionDetectionCircleOffsetY, double collisionDetectionCircleRadius,
            double[] shapeXCoord, double[] shapeYcoord, Color robotColor){
        
        // Kept by reference and later changed in place by updatePose.
        this._RobotsActualPose = initialPose;
        
        this._maximumLinearWheelVelocity = maximumLinearWheelVelocity;    
        this._minimumLinearWheelVelocity = minimumLinearWheelVelocity;
        
        this._maximumSteeringAngle = maximumSteeringAngle;
        this._minimumSteeringAngle = minimumSteeringAngle;
        
        this._robotLength = length;
        this._robotWidth = width;
      
            
        this._collisionDetectionCircleOffsetX = collisionDetectionCircleOffsetX;
        this._collisionDetectionCircleOffsetY = collisionDetectionCircleOffsetY;
        // The circle is first placed at the raw offset. calcCollisionCircle then moves it to world
        // coordinates, which needs the pose and offsets assigned above.
        this._collisionDetectionCircle = new Circle( _collisionDetectionCircleOffsetX, _collisionDetectionCircleOffsetY, collisionDetectionCircleRadius );

        this.calcCollisionCircle();
        
        // The point count comes from the x array, so the y array must be at least as long or
        // createRobotPoly throws.
        _robotPolyPointCount=shapeXCoord.length;
        this._robotPolyX=shapeXCoord;
    	this._robotPolyY=shapeYcoord;
    	
    	this._color=robotColor;
    	
    	this._robotType = RobotType.Default;
    }
    
	/**
	 * creates a polygon which represents the graphical repesentation of the robot
	 */
	public void createRobotPoly(int xScale, int yScale){
		// Vertices are scaled by 1000 and divided by the scale, with integer truncation. Vertex
		// (0.3, 0.1) at scale 10 becomes (30, 10).
		_RobotPolygon= new Polygon();
		
		for (int i=0; i<_robotPolyPointCount;i++ )
			_RobotPolygon.addPoint((int)(_robotPolyX[i]*1000)/xScale, (int)(_robotPolyY[i]*1000)/yScale);
		// The negated angle goes with the flipped y axis used in the translation below.
		_RobotPolygon=PolygonUtil.rotatePolygon(_RobotPolygon,Math.toRadians(-_RobotsActualPose.getTheta()));
		
		// y is flipped as 1000 minus the scaled value. Pose (2.0, 0.5) at scale 10 shifts the
		// polygon by (200, 950).
		_RobotPolygon.translate((int)(_RobotsActualPose.getX()*1000/xScale), 1000-(int)(_RobotsActualPose.getY()*1000/yScale));
		
		// Rebuilt on every call so it follows the new robot polygon.
		createBoundingPolygon();
	}
	
	/**
	 * returns robot's graphical representation polygon
	 * @return
	 */
	public Polygon getRobotPolygon(){
		// Null until createRobotPoly has run.
		return this._RobotPolygon;
	}
	
	/**
	 * returns robot's bounding polygon
	 * @return
	 */
	public Polygon getBoundingPolygon(){
		return this._boundingPoly;
	}
	
	/**
	 * creates a bounding polygon from the vertices of the robot polygon 
	 */
	public void createBoundingPolygon(){
		// Requires createRobotPoly to have run, since _RobotPolygon is null before that.
		int[] boundingXPoints = this._RobotPolygon.xpoints;
		int[] boundingYPoints = this._RobotPolygon.ypoints;
		this._boundingPoly=new Polygon(boundingXPoints, boundingYPoints, this._RobotPolygon.npoints);
	}
	
	
	/**
	 * return color of robot
	 * @return
	 */
	public Color getColor(){
		return this._color;
	}
	
}
