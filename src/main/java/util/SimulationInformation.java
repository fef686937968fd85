package util;

/**
 * information of simulation steps
 * 
 */
public class SimulationInformation {

	private SimulationInformationType _type;
	private Object _ob;
	private String _message;

	public SimulationInformationType get_type() {
		return _type;
	}

	public Object get_ob() {
		return _ob;
	}
	
	public String get_message() {
		return _message;
	}

	/**
	 * represents an object information
	 * @param type - type of the state
	 * @param ob - the object
	 */
	public SimulationInformation(SimulationInformationType type, Object ob) {
		// The message stays null for object information.
		_type = type;
		_ob = ob;
	}

	/**
	 * represents a string information
	 * @param type - type of the state
	 * @param message - the message
	 */
	public SimulationInformation(SimulationInformationType type, String message) {
		_type = type;
		_message = message;
		// String arguments pick this overload over the Object one, so string information never
		// carries an object.
		_ob = null;
	}
	
	/**
	 * represents only a type
	 * @param type - type of the state
	 */
	public SimulationInformation(SimulationInformationType type) {
		_type = type;
		// A null type throws NullPointerException here.
		switch (type) {
		case SIMULATIONSTEPFINISHED:
			_message = "simulation step fineshed";
			break;
		case COLLISION:
			_message = "collision occured";
			break;
		case SIMULATIONSTARTED:
			_message = "simulation started";
			break;
		case SIMULATIONSTOPED:
			_message = "simulation stoped";
			break;
		// ERROR gets no default message and leaves it null.
		default:
			break;
		}
	}
}
