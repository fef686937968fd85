/*
 * Checked exception for a robot failure, built from a message, a cause, or both.
 */
package exceptions;

public class RobotException extends Exception {

	private static final long serialVersionUID = -959418607751765521L;
	/**
	 * No space follows the dash, so message "x" yields "Robot failure -x".
	 */
	public RobotException(String message) {
		      super("Robot failure -" + message);
		   }
		   public RobotException(Throwable cause) {
		      super(cause);
		   }
		   public RobotException(String message, Throwable cause) {
		      super("Robot failure -" + message, cause);
		   }
}
