package main;

import exceptions.CollisionException;
import exceptions.IllegalCommandException;
import exceptions.RobotException;
import exceptions.SimulationException;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Observable;

import obstacle.Obstacle;

import robots.Robot;
import robots.RobotCommand;

import util.Circle;
import util.SimulationInformation;
import util.SimulationInformationType;

/**
 * this class represents a loop for processing a simulation step
 * 
 *
 */
public class SimulationLoop extends Observable implements Runnable {

    /**
     * obstacle list containing all obstacles which are placed in this simulation
     */
    private LinkedList<Obstacle> _obstacleList;

    /**
     * command list containing all commands for this simulation
     */
    private LinkedList<RobotCommand> _commandList;

    /**
     * the robot for this simulation
     */
    private Robot _robot;

    /**
     * simulation step time in ms (20 Hz)
     */
    private int _delta_t = 50;

    /**
     * current virtual simulation time in ms
     */
    private int _simTime = 0;

    /**
     * simulation time factor 
     */
    private double _simfactor = 1;

    /**
     * time at end of simulation
     */
    private int _tend;

    
    
    private Thread _thread;


    /**
     * index of the command used in the last simulation step
     */
    private int _currentCommand;
    
    
    
    public int getCurrentCommandIndex(){
        
        return _currentCommand;
    }
    
    
    
    /**
     * Getter get current simulation time 
     * 
     * @return the _simTime
     */
    public int getSimulationTime() {
        return _simTime;
    }

    
    /**
     * Setter set current simulation time 
     * 
     * @param simTime the _simTime to set
     */
    public void setSimulationTime(int simTime) {
        this._simTime = simTime;
    }

    /**
     * Setter set current simulation factor 
     * 
     * @param factor the _simfactor to set
     */
    public void setSimtimeFactor(double factor) {
        
        // A factor of zero or below becomes 0.05, because run() divides the step time by this
        // factor. With 0.05, each 50 ms step sleeps 1000 ms of real time.
        if (factor <= 0.0)
            _simfactor = 0.05;
        else
            _simfactor = factor;
    }
    
    
    /**
     * check if simulation is still running 
     * 
     * @return true:=running, false:=not running
     */
    public boolean  isSimulationRunning() {
        // False before the first startSimulation.
        if (_thread == null)
            return false;
        else 
            return _thread.isAlive();
    }

    
    
    /**
     * Constructor
     * @param obstacleList
     * @param commandList
     * @param robot
     */
    public SimulationLoop(LinkedList<Obstacle> obstacleList, LinkedList<RobotCommand> commandList, Robot robot) {
        // Keeps the given references, so later changes to these lists are seen by the loop.
        this._obstacleList = obstacleList;
        this._commandList = commandList;
        this._robot = robot;

    }

    /**
     * set instances of obstacleList, commandList, robot
     * 
     * @param obstacleList
     * @param commandList
     * @param robot
     */
    public void setParameters(LinkedList<Obstacle> obstacleList, LinkedList<RobotCommand> commandList, Robot robot) {
        this._obstacleList = obstacleList;
        this._commandList = commandList;
        this._robot = robot;
    }

    /**
     * returns a reference to the @Robot command, that is valid for the simulation time @param time. 
     * @param list sorted list of @Robot Commands
     * @param time 
     * @return reference to valid @Robot command
     * @throws SimulationException 
     */
    private RobotCommand findCommandFromList(LinkedList<RobotCommand> list, int time) throws SimulationException {

        // Walks the running sum of command durations and returns the first command whose sum
        // reaches the time. With durations 1000 and 2000: time 1000 gives index 0, time 1500 gives
        // index 1, time 3001 throws. An empty list also throws.
        double t_list = 0;
        try {
            ListIterator<RobotCommand> iter = list.listIterator();
            do {
                if (!iter.hasNext())
                    throw new SimulationException("no command for simulation time t=" + time + " found!");

                t_list += iter.next().get_duration();
            } while (t_list < time);

            if (!iter.hasPrevious())
                throw new SimulationException("no command for simulation time t=" + time + " found!");

            // After next(), previousIndex() and previous() both refer to the element next() just
            // returned, so the stored index matches the returned command.
            _currentCommand = iter.previousIndex();
            return iter.previous();
        } 
        catch (Exception e) { 
            // Every failure, including the two thrown above, is rethrown as a SimulationException
            // with the same message.
            throw new SimulationException("no command for simulation time t=" + time + " found!", e);
        }
    }

    /**
     * go to next simulation step if simulation is not done yet, else stop simulation
     * if any errors occur, the observers are notified (Simulation-, Robot-errors, etc.)
     */
    public void doSimulationStep() {
        try {
            // Time is advanced before the end check, so a call past _tend still moves _simTime and
            // reports SIMULATIONSTOPED.
            _simTime += _delta_t;
            if (_simTime <= _tend)
                simulationStep(_simTime);
            else
                {

                setChanged();
                notifyObservers(new SimulationInformation(SimulationInformationType.SIMULATIONSTOPED));
                }
                
            }
        catch (SimulationException e) {
            // Errors go to observers and are not rethrown; _simTime stays advanced past the failed
            // step.
            setChanged();
            notifyObservers(new SimulationInformation(SimulationInformationType.ERROR, e));
        }
        catch (IllegalCommandException e) {
            setChanged();
            notifyObservers(new SimulationInformation(SimulationInformationType.ERROR, e));

        }
        catch (CollisionException e) {
            // Only collisions get their own type; all other failures are reported as ERROR.
            setChanged();
            notifyObservers(new SimulationInformation(SimulationInformationType.COLLISION, e));
        }
        catch (RobotException e) {
            setChanged();
            notifyObservers(new SimulationInformation(SimulationInformationType.ERROR, e));
        }
    }
    
    
    public boolean hasNextSimulationStep(){
    	// True while doSimulationStep still runs a step, that is while the next step time is at most
    	// _tend. With _tend 1000: _simTime 950 gives true, 1000 gives false.
    	if (_simTime + _delta_t <= _tend ) 
    		return true;
    	else
    		return false;
    }

    /**
     * runs one simulation step with input time @param simTime  
     * @throws SimulationException 
     * @throws IllegalCommandException 
     * @throws CollisionException 
     * @throws RobotException 
     * */
    private void simulationStep(int simTime) throws SimulationException, IllegalCommandException, CollisionException,
            RobotException {

        // get command from command list
        RobotCommand nextInput = findCommandFromList(_commandList, simTime);

        // check robot range of input param
        _robot.checkRangeOfInputparameter(nextInput);
        
        // update robot position
        _robot.updatePose((double) _delta_t / 1000, nextInput);

        // Must follow updatePose, since the circle position is derived from the new pose.
        _robot.calcCollisionCircle();

        Circle collisionCircle = _robot.get_collisionDetectionCircle();

        // The first obstacle that throws ends the step, so no SIMULATIONSTEPFINISHED is sent for a
        // colliding step.
        for (Obstacle ob : _obstacleList)
            ob.checkCollision(collisionCircle);

        setChanged();
        notifyObservers(new SimulationInformation(SimulationInformationType.SIMULATIONSTEPFINISHED, _robot.get_RobotsActualPose()));

    }
    
    /**
     * prepare a new simulation (calculate tend, reset timer) 
     */
    public void initSimulationLoop(){
        
        //	reset _tend + _simtime
		_tend = 0;
		_simTime = 0;
		
		// _tend is only recomputed here; after setParameters this must run again. On failure the
		// error is reported and _tend keeps the partial sum.
		try{
			for (RobotCommand command : _commandList) {
				_tend += command.get_duration();
			}
		}
		catch (Exception e){
            setChanged();
            notifyObservers(new SimulationInformation(SimulationInformationType.ERROR, e));
		}
		
    }
    

    
    /**
     * prepare the simulation and start the simulation thread
     */
    public void startSimulation() {

		// _tend has to be set before the worker thread reads it in run().
		initSimulationLoop();

		// start thread
		_thread = new Thread( this );
		// Each call creates a new thread, and stopSimulation only interrupts the one stored last.
		_thread.start();

		// notify observer simulation started
		setChanged();
		// The worker is already running, so this notification is not ordered against its step
		// notifications.
		notifyObservers(new SimulationInformation(SimulationInformationType.SIMULATIONSTARTED));
    }
    
    /**
     * Only requests the stop and does not wait. The interrupt ends the sleep or fails the loop
     * check, and run() then sends SIMULATIONSTOPED.
     */
    public void stopSimulation(){
    		if (_thread != null){
    			if (_thread.isAlive()){			
				    _thread.interrupt();
		        }
    		}
    }
       
    
     
    
    
    /**
     * Runs on the worker thread, so observers are notified from that thread. With _tend 1000 and
     * the default 50 ms step, it runs 20 steps at times 50 to 1000. Each step sleeps Math.round(50
     * / factor) ms, so factor 2 gives 25 ms.
     */
    @Override
    public void run() {
    	
    	try{  		
    		// Starts from 0 whatever initSimulationLoop set.
    		_simTime = 0; 
    		
			//	simulate until end of simulation
			while (_simTime < _tend && !_thread.isInterrupted()){

				//	wait for next simulation run
				Thread.sleep( Math.round(_delta_t/_simfactor) );
				
				//	calculate simtime and update robot position
				_simTime += _delta_t;					
				// Any exception ends the loop, so a collision or error is reported and then
				// followed by SIMULATIONSTOPED from the finally block.
				simulationStep(_simTime);
			}

		//	simulation error
    	}catch(SimulationException e){
    		setChanged();
    		notifyObservers(new SimulationInformation(SimulationInformationType.ERROR, e));

    	//	illegal command error
    	}catch(IllegalCommandException e){
    		setChanged();
    		notifyObservers(new SimulationInformation(SimulationInformationType.ERROR, e));

    	//	collision error
    	}catch(CollisionException e){
    		setChanged();
    		notifyObservers(new SimulationInformation(SimulationInformationType.COLLISION, e));

    	//	robot error
    	}catch(RobotException e){
    		setChanged();
    		notifyObservers(new SimulationInformation(SimulationInformationType.ERROR, e));

      	//	simulation interrupted
    	}catch ( InterruptedException e){
    		
		}
    	finally{
    		//	notify observer simulation stopped
        	setChanged();
    		notifyObservers(new SimulationInformation(SimulationInformationType.SIMULATIONSTOPED));
    	}    
	}
}
