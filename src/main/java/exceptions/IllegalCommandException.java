/*
 * Checked exception for a robot command, built from a message, a cause, or both.
 */
package exceptions;

public class IllegalCommandException extends Exception {


	private static final long serialVersionUID = -672772333230054081L;

	public IllegalCommandException(String message) {
		   super("robot command - " + message);
		   }
		   /**
		    * Here the "robot command - " prefix is absent and the message is cause.toString().
		    */
		   public IllegalCommandException(Throwable cause) {
		      super(cause);
		   }
		   public IllegalCommandException(String message, Throwable cause) {
		      super("robot command - " + message, cause);
		   }
		
	
}
