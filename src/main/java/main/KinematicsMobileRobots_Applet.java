package main;

import GUI.MainWindow;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.security.CodeSource;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JApplet;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import obstacle.Obstacle;

import robots.CarLikeRobot;
import robots.DifferentialDriveRobot;
import robots.Robot;
import robots.RobotCommand;
import robots.RobotType;
import robots.TricycleRobot;

import util.Pose;
import util.SimulationInformation;
import util.SimulationInformationType;

/**
 * Class is an entry point for the simulation. The application can be started
 * using the main method.
 */
public class KinematicsMobileRobots_Applet extends JApplet implements Observer {

	private static final long serialVersionUID = 8411306682035738698L;
	private SimulationLoop _simloop;
	private Robot _robot;
	private Pose _startPose;
	private Pose _goal;

	private LinkedList<Obstacle> _obsList;
	LinkedList<RobotCommand> _commandList;

	private MainWindow gui;

	private boolean _stepCommand;

	CodeSource src;
	ZipInputStream zip;
	ZipEntry ze;

	public static void main(String[] args) {
		KinematicsMobileRobots_Applet ap = new KinematicsMobileRobots_Applet();
		ap.init();
	}

	@Override
	public void init() {
		src = getClass().getProtectionDomain().getCodeSource();
		zip = null;
		ze = null;

		this._simloop = null;
		this._commandList = new LinkedList<RobotCommand>();
		this._obsList = new LinkedList<Obstacle>();
		gui = new MainWindow(_commandList);
		// Both lists are filled before addListener() runs, so the many item changes made here
		// never fire reset() while the simulation loop and robot are still unset.
		this.getScenarioCount();
		this.getRobotCount();

		// add listners to gui
		addListener();

		// load start pose, obstacles and goal of the selected scenario
		selectConfig((String) gui.mapComboBox.getSelectedItem());

		// set all the control elements of the robot (vmx, speed..)
		selectRobot((String) gui.chooseRobotComboBox.getSelectedItem());

		// place shaps of obstacles and robot on gui canvas
		reset();
	}

	/**
	 * Method determines all available scenarios, that will be displayed in the
	 * GUI
	 */
	
	private void getScenarioCount() {
		gui.mapComboBox.removeAllItems();
		// get resource file streamer to read config out of jar file
		src = KinematicsMobileRobots_Applet.class.getProtectionDomain()
				.getCodeSource();
		zip = null;
		ze = null;

		if (src != null) {
			URL jar = src.getLocation();
			try {
				zip = new ZipInputStream(jar.openStream());
				while ((ze = zip.getNextEntry()) != null) {
					String entryName = ze.getName();
					// Entries are insertion-sorted, case-insensitively, as they are read. Each new
					// name goes before the first existing item that is greater than or equal to
					// it, so equal names keep their reverse order of reading.
					if (entryName.endsWith(".scene")) {
						// insert entries by their name in alphabetically order
						int size = gui.mapComboBox.getItemCount();
						boolean added = false;
						for (int i = 0; i < size; i++) {

							Object obj = gui.mapComboBox.getItemAt(i);
							int compare = entryName
									.compareToIgnoreCase(obj.toString());
							if (compare <= 0) {
								gui.mapComboBox.insertItemAt(entryName, i);
								added = true;
								break;
							}
						}
						if (!added) {
							gui.mapComboBox.addItem(entryName);
						}
					}
				}
				zip.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// add default as default selected item
		gui.mapComboBox.addItem("default");
		gui.mapComboBox.setSelectedIndex(0);
	}

	/**
	 * Method determines all available robots, that will be displayed in the GUI
	 */
	private void getRobotCount() {
		gui.chooseRobotComboBox.removeAllItems();
		
		// get resource file streamer to read config out of jar file
		src = KinematicsMobileRobots_Applet.class.getProtectionDomain()
				.getCodeSource();
		zip = null;
		ze = null;

		if (src != null) {
			URL jar = src.getLocation();
			try {
				zip = new ZipInputStream(jar.openStream());
				while ((ze = zip.getNextEntry()) != null) {
					String entryName = ze.getName();
					if (entryName.endsWith(".robot")) {
						// insert entries by their name in alphabetically order
						int size = gui.chooseRobotComboBox.getItemCount();
						boolean added = false;
						for (int i = 0; i < size; i++) {

							Object obj = gui.chooseRobotComboBox.getItemAt(i);
							int compare = entryName
									.compareToIgnoreCase(obj.toString());
							if (compare <= 0) {
								gui.chooseRobotComboBox.insertItemAt(entryName,
										i);
								added = true;
								break;
							}
						}
						if (!added) {
							gui.chooseRobotComboBox.addItem(entryName);
						}
					}
				}
				zip.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// add default as default selected item
		gui.chooseRobotComboBox.addItem("default");
		gui.chooseRobotComboBox.setSelectedIndex(0);
	}

	/**
	 * Method scenario config file and loads start positon,obstacles and goal
	 * into the simulation GUI
	 */
	private void selectConfig(String selection) {
		// The identity comparison holds because the combo box stores this same string literal,
		// which was added in getScenarioCount.
		if (selection == "default") {
			// Default implemented points
			_obsList.add(new Obstacle("10/-10;12/-10;12/10;10/10;10/-10"));
			_startPose = new Pose(5.0, 5.0, 0.0);
			_goal = new Pose(5.0, 9.0, 0.0);
		} else {
			Properties pro = new Properties();
			try {
				// find and load selected config file
				BufferedInputStream stream = new BufferedInputStream(getClass()
						.getResourceAsStream("/" + selection));
				pro.load(stream);
				stream.close();

				// find start pose
				_startPose = new Pose(pro.getProperty("startpose",
						"5.0;5.0;45.0"));
				// find goal pose
				_goal = new Pose(pro.getProperty("goal", "5.0;9.0;0.0"));

				// find map information
				for (int i = 1; i < 20; i++) {
					if (pro.containsKey("obstacle" + i)) {
						_obsList.add(new Obstacle(pro.getProperty("obstacle"+i)));
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method selects the right instance of a robot based on the selected robot
	 * file
	 */
	private void selectRobot(String selection) {

		// Matches by identity with the "default" literal added in getRobotCount.
		if (selection == "default") {
			// Default implemented robot
			int shapPointCount = 5;
			double[] xCoord = new double[shapPointCount];
			xCoord[0] = -0.5;
			xCoord[1] = 0.5;
			xCoord[2] = 0.5;
			xCoord[3] = -0.5;
			xCoord[4] = -0.5;
			double[] yCoord = new double[shapPointCount];
			yCoord[0] = -0.5;
			yCoord[1] = -0.5;
			yCoord[2] = 0.5;
			yCoord[3] = 0.5;
			yCoord[4] = -0.5;

			// create robot instance and set command buttons on gui
			this._robot = new DifferentialDriveRobot(_startPose, 5.0, -5.0, 0.0, 0.0,
					1.0, 1.0, 0.0, 0.0, 1.0, xCoord, yCoord, Color.black);
			gui.setCommandListEnabled(true, true, true, false, false);
		} else {
			Properties pro = new Properties();
			try {
				// find and load selected robot configration file
				BufferedInputStream stream = new BufferedInputStream(getClass()
						.getResourceAsStream("/" + selection));
				pro.load(stream);
				stream.close();
				RobotType type = RobotType.fromString(pro.getProperty(
						"robottype", "default"));
				switch (type) {
				case Ackermann:
					// split shape points and decode hex color
					String[] shape = String.valueOf(pro.getProperty("shape"))
							.split(";");
					int shapPointCount = shape.length;
					double[] xCoord = new double[shapPointCount];
					double[] yCoord = new double[shapPointCount];
					Color color;
					// A missing color key gives red. A value that Color.decode rejects gives black
					// instead.
					try {
						color = Color.decode(pro.getProperty(
								"color", "#ff0000"));
					} catch (NumberFormatException e) {
						color = Color.BLACK;
					}
					// get points of shape
					for (int i = 0; i < shapPointCount; i++) {
						String[] coord = shape[i].split("/");
						xCoord[i] = Double.valueOf(coord[0]);
						yCoord[i] = Double.valueOf(coord[1]);
					}

					// create robot instance and set command buttons on gui
					this._robot = new CarLikeRobot(_startPose, Double
							.valueOf(pro.getProperty("vmax", "+8.0")), Double
							.valueOf(pro.getProperty("vmin", "-8.0")), Double
							.valueOf(pro.getProperty("amax", "+20.0")), Double
							.valueOf(pro.getProperty("amin", "-20.0")), Double
							.valueOf(pro.getProperty("length", "1")), Double
							.valueOf(pro.getProperty("width", "1")), Double
							.valueOf(pro.getProperty("cCirlcleXoffset", "0")),
							Double.valueOf(pro
									.getProperty("cCirlcleYoffset", "0")),
							Double.valueOf(pro.getProperty("cCirlcleRadius",
									"1.5")), xCoord, yCoord, color);
					gui.setCommandListEnabled(true, true, false, true, false);
					break;
				case Tricycle:
					// split shape points and decode hex color
					shape = String.valueOf(pro.getProperty("shape")).split(";");
					shapPointCount = shape.length;
					xCoord = new double[shapPointCount];
					yCoord = new double[shapPointCount];
					try {
						color = Color.decode(pro.getProperty(
								"color", "#ff0000"));
					} catch (NumberFormatException e) {
						color = Color.BLACK;
					}
					// get points of shape
					for (int i = 0; i < shapPointCount; i++) {
						String[] coord = shape[i].split("/");
						xCoord[i] = Double.valueOf(coord[0]);
						yCoord[i] = Double.valueOf(coord[1]);
					}

					// create robot instance and set command buttons on gui
					this._robot = new TricycleRobot(_startPose, Double
							.valueOf(pro.getProperty("vmax", "+8.0")), Double
							.valueOf(pro.getProperty("vmin", "-8.0")), Double
							.valueOf(pro.getProperty("amax", "+20.0")), Double
							.valueOf(pro.getProperty("amin", "-20.0")), Double
							.valueOf(pro.getProperty("length", "1")), Double
							.valueOf(pro.getProperty("width", "1")), Double
							.valueOf(pro.getProperty("cCirlcleXoffset", "0")),
							Double.valueOf(pro
									.getProperty("cCirlcleYoffset", "0")),
							Double.valueOf(pro.getProperty("cCirlcleRadius",
									"1.5")), xCoord, yCoord, color);
					gui.setCommandListEnabled(true, true, false, true, false);
					break;
				case Bike:
					// split shape points and decode hex color
					 shape = String.valueOf(pro.getProperty("shape")).split(";");
					 shapPointCount = shape.length;
					 xCoord = new double[shapPointCount];
					 yCoord = new double[shapPointCount];
					
					try {
						color = Color.decode(pro.getProperty(
								"color", "#ff0000"));
					} catch (NumberFormatException e) {
						color = Color.BLACK;
					}
					// get points of shape
					for (int i = 0; i < shapPointCount; i++) {
						String[] coord = shape[i].split("/");
						xCoord[i] = Double.valueOf(coord[0]);
						yCoord[i] = Double.valueOf(coord[1]);
					}

					// create robot instance and set command buttons on gui
					this._robot = new TricycleRobot(_startPose, Double
							.valueOf(pro.getProperty("vmax", "+8.0")), Double
							.valueOf(pro.getProperty("vmin", "-8.0")), Double
							.valueOf(pro.getProperty("amax", "+20.0")), Double
							.valueOf(pro.getProperty("amin", "-20.0")), Double
							.valueOf(pro.getProperty("length", "1")), Double
							.valueOf(pro.getProperty("width", "1")), Double
							.valueOf(pro.getProperty("cCirlcleXoffset", "0")),
							Double.valueOf(pro
									.getProperty("cCirlcleYoffset", "0")),
							Double.valueOf(pro.getProperty("cCirlcleRadius",
									"1.5")), xCoord, yCoord, color);
					gui.setCommandListEnabled(true, true, false, true, false);
					break;
				case DifferentialDrive:
					// split shape points and decode hex color
					shape = String.valueOf(pro.getProperty("shape")).split(";");
					shapPointCount = shape.length;
					xCoord = new double[shapPointCount];
					yCoord = new double[shapPointCount];

					try {
						color = Color.decode(pro.getProperty(
								"color", "#ff0000"));
					} catch (NumberFormatException e) {
						color = Color.BLACK;
					}
					// get points of shape
					for (int i = 0; i < shapPointCount; i++) {
						String[] coord = shape[i].split("/");
						xCoord[i] = Double.valueOf(coord[0]);
						yCoord[i] = Double.valueOf(coord[1]);
					}

					// create robot instance and set command buttons on gui
					this._robot = new DifferentialDriveRobot(_startPose, Double
							.valueOf(pro.getProperty("vmax", "+8.0")), Double
							.valueOf(pro.getProperty("vmin", "-8.0")), 0.0, 0.0,
							Double.valueOf(pro.getProperty("length", "1")),
							Double.valueOf(pro.getProperty("width", "1")),
							Double.valueOf(pro
									.getProperty("cCirlcleXoffset", "0")),
							Double.valueOf(pro.getProperty("cCirlcleYoffset",
									"0")), Double.valueOf(pro.getProperty(
									"cCirlcleRadius", "1.5")), xCoord, yCoord,
							color);
					gui.setCommandListEnabled(true, true, true, false, false);
					break;
				default:
					// if no case was found initialize robot with default values
					int shapePointCount = 4;
					double[] xPoints = new double[shapePointCount];
					xPoints[0] = -0.5;
					xPoints[1] = 0.5;
					xPoints[2] = 0.5;
					xPoints[3] = -0.5;
					double[] yPoints = new double[shapePointCount];
					yPoints[0] = -0.5;
					yPoints[1] = -0.5;
					yPoints[2] = 0.5;
					yPoints[3] = 0.5;
					this._robot = new DifferentialDriveRobot(_startPose, 5.0, -5.0, 0.0,
							0.0, 1.0, 1.0, 0.0, 0.0, 1.0, xPoints, yPoints, Color.black);
					gui.setCommandListEnabled(true, true, true, false, false);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Method adds listeners to specific gui components
	 */
	private void addListener() {
		gui.addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// _simloop is always non-null once init() has run, because reset() creates it.
				_simloop.stopSimulation();
			}

			@Override
			public void windowClosed(WindowEvent e) {
			}

			@Override
			public void windowActivated(WindowEvent e) {
			}
		});

		gui.chooseRobotComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});

		gui.mapComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});

		gui.simulationSpeedSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The factor is value / (max - min) * 5. For example, a 0..100 slider at 50 gives
				// 2.5 and at 100 gives 5. The minimum is not subtracted from the value.
				JSlider slider = (JSlider) e.getSource();
				int complete = slider.getMaximum() - slider.getMinimum();
				int val = slider.getValue();
				double scale = ((double) val / complete) * 5;
				_simloop.setSimtimeFactor(scale);
			}
		});

		gui._startSimulationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When no loop exists yet, this falls through to reset(). A click while a run is
				// in progress is ignored.
				if (_simloop == null) {
				} else if (_simloop.isSimulationRunning()) {
					return;
				}
				
				// reset() reloads the scene and robot, so every run starts from the configured
				// start pose rather than where the last run stopped.
				reset();
				
				if(_commandList.isEmpty()) {
					return;
				}
				
				_simloop.initSimulationLoop();

				// apply current simulation speed from slider
				int complete = gui.simulationSpeedSlider.getMaximum()
						- gui.simulationSpeedSlider.getMinimum();
				int val = gui.simulationSpeedSlider.getValue();
				double scale = ((double) val / complete) * 5;
				_simloop.setSimtimeFactor(scale);
				_simloop.startSimulation();
			}
		});

		gui._resetSimulationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Stopping also clears the stepping state, so the next step press begins again at
				// the selected command.
				_simloop.stopSimulation();
				
				_stepCommand = false;
				gui._doSimulationStepButton.setText("Step");

				gui._logTextArea.setText("");
				reset();
			}
		});

		gui._doSimulationStepButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// no simulation should be running while executing only one step
				// in this case, start button still could be pressed
				if (_simloop == null) {
				} else if (_simloop.isSimulationRunning()) {
					
					return;
				}
				
				// The first press sets up a stepping session and later presses only advance it.
				// The button text shows which mode is active ("Step" or "Next").
				if (!_stepCommand) {
					
					if(_commandList.isEmpty()) {
						return;
					}
					
					gui.printInfo("+++++Simulation started!++++++");
					// get current selected command
					int index = Math.max(gui._commandList.getSelectedIndex(), 0);
					int time = 0;
					// determine simulation time up to the current command time
					for (int i = 0; i < index; i++) {
						time += _commandList.get(i).get_duration();
					}

					// set simulation loop above determined time
					_simloop.initSimulationLoop();
					// The time is set after initSimulationLoop(), so the init does not overwrite
					// it.
					_simloop.setSimulationTime(time);
					// do next step
					_simloop.doSimulationStep();
					_stepCommand = true;
					// set button text to "next"
					gui._doSimulationStepButton.setText("Next");

				} else {
					// do next simulation step
					_simloop.doSimulationStep();
				}
			}
		});

		gui._stopSimulationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_simloop.stopSimulation();
				_stepCommand = false;
				gui._doSimulationStepButton.setText("Step");
			}
		});
	}

	/**
	 * Method reloads obstacles, goal and robot and loads them into the gui
	 */
	private void reset() {
		// Any running loop is stopped before the obstacle list it reads is cleared and refilled.
		if (_simloop != null && _simloop.isSimulationRunning()) {
			_simloop.stopSimulation();
		}
		// remove obstacles if available
		_obsList.clear();
		// refresh current obstacle list
		selectConfig((String) gui.mapComboBox.getSelectedItem());
		// refresh current selected robot
		selectRobot((String) gui.chooseRobotComboBox.getSelectedItem());
		// add obstacles and roborts to the gui
		gui.addScene(_robot, _obsList, _goal);
		_stepCommand = false;

		gui._doSimulationStepButton.setText("Step");

		// add new loaded options to the effected objects
		if (_simloop == null) {
			// The loop is created once and later re-pointed at the fresh obstacle list, command
			// list and robot.
			_simloop = new SimulationLoop(_obsList, _commandList, _robot);
		} else {
			_simloop.setParameters(_obsList, _commandList, _robot);
		}

		// java.util.Observable ignores an observer that is already registered, so repeated resets
		// do not cause duplicate updates.
		_simloop.addObserver(this);
	}

	@Override
	/**
	 * Method updates the gui components based on the simulation thread
	 */
	public void update(Observable o, Object arg) {
		// Every notification is expected to carry a SimulationInformation. Any other argument
		// fails this cast.
		SimulationInformation info = (SimulationInformation) arg;

		switch (info.get_type()) {
		case COLLISION:
			gui.printError("!!!!!!!!!!!!!Collision occured!!!!!!!!!!!!!!!");
			// Button changes are posted to the Swing event thread because this observer can be
			// called from the thread running the loop.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					gui._doSimulationStepButton.setText("Step");
				}
			});
			// A collision ends both continuous runs and stepping sessions, so the next step press
			// starts over.
			_simloop.stopSimulation();
			_stepCommand = false;

			break;
		case ERROR:
			gui.printError(((Exception) info.get_ob()).toString());
			break;
		case SIMULATIONSTARTED:
			gui.printInfo("+++++Simulation started!++++++");
			break;
		case SIMULATIONSTEPFINISHED:
			final Pose newPose = (Pose) info.get_ob();
			SimulationLoop ob = (SimulationLoop) o;
			// move robot on canvas and select the current command
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					gui.moveRobot();
					// The command list selection follows the loop's current command index.
					gui._commandList.setSelectedIndex(_simloop
							.getCurrentCommandIndex());
				}
			});

			// print simulation time and pose
			gui.printStatus("->Simtime: " + ob.getSimulationTime() + "ms");
			gui.printStatus("  " + newPose.toString());
			break;
		case SIMULATIONSTOPED:
			gui.printInfo("+++++Simulation ended!++++++");
			break;
		default:
			gui.printInfo("->" + info.get_message());
		}
	}
}
