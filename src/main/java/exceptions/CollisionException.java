/*
 * Checked exception reporting a collision, built from a message, a cause, or both.
 */
package exceptions;

public class CollisionException extends Exception {

	private static final long serialVersionUID = -8881075603796463885L;
	public CollisionException(String message) {
		      super("Collision occured " + message);
		   }
		   /**
		    * The detail message becomes cause.toString(), without the "Collision occured " prefix.
		    */
		   public CollisionException(Throwable cause) {
		      super(cause);
		   }
		   public CollisionException(String message, Throwable cause) {
		      super("Collision occured " + message, cause);
		   }
}
