/*
 * Checked exception for a simulation failure, built from a message, a cause, or both.
 */
package exceptions;

public class SimulationException extends Exception {

	private static final long serialVersionUID = -338495193907293819L;

	public SimulationException(String message) {
		   super("Simulation failure - " + message);
		   }
		   /**
		    * The "Simulation failure - " prefix is skipped and the message is cause.toString().
		    */
		   public SimulationException(Throwable cause) {
		      super(cause);
		   }
		   public SimulationException(String message, Throwable cause) {
		      super("Simulation failure - " + message, cause);
		   }
}
