package util;

/**
 * different types of infos
 * 
 */
public enum SimulationInformationType {
	/**
	 * Only ERROR has no default message in the type-only SimulationInformation constructor.
	 */
	ERROR, 
	SIMULATIONSTEPFINISHED, 
	COLLISION, 
	SIMULATIONSTARTED,
	SIMULATIONSTOPED
}
