package robots;

import exceptions.IllegalCommandException;

import java.math.BigDecimal;

/**
 * representation of a Robot command
 *
 */
public class RobotCommand {
	/**
	 * time to update Pose
	 */
	private int _duration;
	/**
	 * left wheel velocity
	 */
	private double _lin_wheel_velcocity_left;
	/**
	 * right wheel velocity
	 */
	private double _lin_wheel_velcocity_right;
	/**
	 * left wheel steering angle
	 */
	private double _steering_angle_left;
	/**
	 * right wheel steering angle
	 */
	private double _steering_angle_right;
	
	/**
	 * @return - the duration to update Pose
	 */
	public int get_duration() {
		return _duration;
	}
	
	/**
	 * @return - the left wheel linear velocity
	 */
	public double get_lin_wheel_velcocity_left() {
		return _lin_wheel_velcocity_left;
	}
	
	/**
	 * @return - the right wheel linear velocity
	 */
	public double get_lin_wheel_velcocity_right() {
		return _lin_wheel_velcocity_right;
	}
	
	/**
	 * @return - the left wheel steering angle
	 */
	public double get_steering_angle_left() {
		return _steering_angle_left;
	}
	
	/**
	 * @return - the right wheel steering angle
	 */
	public double get_steering_angle_right() {
		return _steering_angle_right;
	}
	
	/**
	 * initialize member with parameters
	 * @param duration
	 * @param lin_wheel_velcocity_left
	 * @param lin_wheel_velcocity_right
	 * @param steering_angle_left
	 * @param steering_angle_right
	 */
	public RobotCommand(int duration, double lin_wheel_velcocity_left, double lin_wheel_velcocity_right, double steering_angle_left, double steering_angle_right) throws IllegalCommandException{
		if(duration<0)
			throw new IllegalCommandException("no negative time allowed: tend = " + duration);
		_duration = duration;
		_lin_wheel_velcocity_left = lin_wheel_velcocity_left;
		_lin_wheel_velcocity_right = lin_wheel_velcocity_right;
		_steering_angle_left = steering_angle_left;
		_steering_angle_right = steering_angle_right;
	}
	
	/**
	 * parses a command of the form "t=..; v1=..; v2=..; a1=..; a2=.."
	 * @param command
	 */
	public RobotCommand(String command) throws IllegalCommandException{
		// Only plain spaces are stripped, so "t = 1.5" parses, but tabs or other whitespace end up
		// in the value and make it fail.
		String _command = command.replaceAll(" ", "");
		String[] commands = _command.split(";");
		
		try{
			for (String s : commands) {
				if(s.startsWith("t=", 0)){
					// t is given in seconds and stored as whole milliseconds, truncated from its
					// decimal form: t=1.5 gives 1500, t=16.15 gives 16150, and t=0.0499 gives 49,
					// which is then rejected.
					double _temp = new Double(s.substring(2));
					_duration = BigDecimal.valueOf(_temp).movePointRight(3).intValue();
					if(_duration<0)
						throw new IllegalCommandException("no negative time allowed: tend = " + _duration);
					// Only this constructor enforces the 50 ms minimum. The numeric constructor
					// accepts any value from zero up, and a string with no t= part leaves the
					// duration at 0.
					if(_duration<50)
						throw new IllegalCommandException("duration exceeds sampling rate: tend = " + _duration);
				}else if(s.startsWith("v1=", 0)){
					// Keys that are not given keep 0. A repeated key overwrites the earlier value.
					_lin_wheel_velcocity_left = new Double(s.substring(3));
				}else if(s.startsWith("v2=", 0)){
					_lin_wheel_velcocity_right = new Double(s.substring(3));
				}else if(s.startsWith("a1=", 0)){
					_steering_angle_left = new Double(s.substring(3));
				}else if(s.startsWith("a2=", 0)){
					_steering_angle_right = new Double(s.substring(3));
				}else{
					// An empty segment, such as one between two consecutive semicolons, also ends
					// up here.
					throw new IllegalCommandException("syntax error: " + s);
				}	
			}
		}catch (Exception e) {
			// Number parse errors and this method's own exceptions are all rewrapped, so callers
			// see one exception type and find the detail in the cause.
			throw new IllegalCommandException("exception occured", e);
		}
	}
	
	@Override
	public String toString(){
		// Milliseconds are turned back into seconds, and the output uses the same key format that
		// the string constructor accepts.
		return "t=" + _duration / 1000.0 
				+ "; v1=" + _lin_wheel_velcocity_left 
				+ "; v2=" + _lin_wheel_velcocity_right 
				+ "; a1=" + _steering_angle_left 
				+ "; a2=" + _steering_angle_right;
	}
	
}
