package robots;

/**
 * this enum represents the robot types
 *
 */
public enum RobotType {
	/**
	 * differential drive robot
	 */
	DifferentialDrive("DifferentialDrive"), 
	/**
	 * ackermann robot
	 */
	Ackermann("Ackermann"), 
	/**
	 * tricycle robot
	 */
	Tricycle("Tricycle"), 
	/**
	 * bike robot
	 */
	Bike("Bike"), 
	/**
	 * omnidirectional robot
	 */
	Omnidirectional("Omni"), 
	/**
	 * default
	 */
	Default("default");
	
	private String description;
	
	
	RobotType(String desc) {
		description = desc;
	}
	
	@Override
	public String toString() {
		return description;
	}
	
	/**
	 * converts the given text into a robot type
	 * @param text - the string to be converted
	 * @return - the representing robot type, return default if text is null or type not defined
	 */
	public static RobotType fromString(String text) {
	    if (text != null) {
	      for (RobotType b : RobotType.values()) {
	        // Text is matched against the description, ignoring case, not against the constant
	        // name: "omni" gives Omnidirectional, but "Omnidirectional" does not.
	        if (text.equalsIgnoreCase(b.description)) {
	          return b;
	        }
	      }
	    }
	    // Both null and unknown text fall back to Default.
	    return Default;
	  }
}
