/*
 * Builds the Swing main window of a mobile-robot kinematics simulation. It shows a cropped view of
 * a ScenarioImage, controls for robot, map and speed, command parameter inputs, an editable
 * command list and a colored log. The constructor stores the caller's LinkedList of RobotCommand,
 * places every component with fixed pixel bounds, wires the listeners and disables the
 * scene-dependent buttons until addScene supplies a scene; moveRobot needs that earlier addScene
 * call. The internal list and the list model _commandListContent are kept index-parallel: every
 * add, delete, clear and load changes both at the same index. Log writes are posted to the Swing
 * event thread.
 */
package GUI;

import exceptions.IllegalCommandException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import obstacle.Obstacle;

import robots.Robot;
import robots.RobotCommand;

import util.Pose;

/**
 * Basic gui main window for simulation visualization
 */
public class MainWindow extends javax.swing.JFrame {

	private JPanel scenarioChooserPanel;
	private JPanel commandParametersPanel;
	private JPanel commandListPanel;

	private JLabel simulationSpeedLabel;
	public JSlider simulationSpeedSlider;
	public JComboBox mapComboBox;
	private JLabel mapLabel;
	private JLabel scenarioLabel;
	public JComboBox chooseRobotComboBox;
	public JButton _startSimulationButton;
	public JButton _stopSimulationButton;
	public JButton _doSimulationStepButton;
	public JButton _resetSimulationButton;
	/**
	 * Holds one display string per command, each from RobotCommand.toString. The selection
	 * listener parses these strings back into the input fields, and the save branch writes them to
	 * the file line by line.
	 */
	public DefaultListModel _commandListContent;
	public JList _commandList;
	private JScrollPane _commandListScrollPane;
	private JButton _addCommandButton;
	private JButton _loadCommandListButton;
	private JButton _clearCommandListButton;
	private JButton _deleteCommandButton;
	private JPanel _logPanel;
	private JScrollPane _logScrollPane;
	public JTextPane _logTextArea;
	/**
	 * Document behind _logTextArea. initGUI registers the styles "Red" and "black" on it, and
	 * printError and printStatus look them up by exactly those names.
	 */
	private StyledDocument _logText;
	private JPopupMenu _logContextMenu;
	private JPanel _scenePanel;
	private JLabel _sceneContainer;
	private ImageIcon _sceneDisplay;
	/**
	 * Stays null until addScene runs, so moveRobot must not be called before a scene exists.
	 */
	public ScenarioImage _scene;
	/**
	 * The same list object passed to the constructor, shared with the caller. Entry i always
	 * corresponds to string i in _commandListContent, because every edit in addListener touches
	 * both at the same index.
	 */
	LinkedList<RobotCommand> _internalCommandList;
	/**
	 * Top-left corner of the image part last shown. moveRobot compares it with the new viewport to
	 * choose between a partial and a full repaint.
	 */
	private int partX;
	private int partY;

	private JTextField _commandInputField_t;
	private JTextField _commandInputField_v1;
	private JLabel v1Label;
	private JLabel v2Label;
	private JTextField _commandInputField_v2;
	private JLabel a1Label;
	private JTextField _commandInputField_a1;
	private JLabel a2Label;
	private JTextField _commandInputField_a2;

	/**
	 * Creates the MainWindow<br/>
	 * provides the shown GUI for the simulation<br/>
	 * GUI made visible
	 */
	public MainWindow(LinkedList<RobotCommand> commandList) {

		super(
				"Kinematics of Mobile Robots by Informatik VII, University of Wuerzburg");

		// If the Windows look-and-feel class can't be loaded, the exception is printed and Swing
		// keeps its default look.
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loads the window icon from the classpath root. An IOException is printed and the window
		// keeps the default icon.
		try {
			this.setIconImage(ImageIO.read(MainWindow.class
					.getResourceAsStream("/i7logo.png")));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The order matters: addListener registers on components that initGUI creates.
		// scenarioChoosen(false) disables Step, Delete and Stop before the window is shown.
		this._internalCommandList = commandList;
		this.initGUI();
		this.addListener();
		this.scenarioChoosen(false);
		this.setVisible(true);
	}

	/**
	 * Enables or disables Step, Delete and Stop as a group. Execute, Reset, Add, ClearAll and
	 * Load/Save are left as they are.
	 */
	private void scenarioChoosen(boolean choosen) {
		this._doSimulationStepButton.setEnabled(choosen);
		this._deleteCommandButton.setEnabled(choosen);
		this._stopSimulationButton.setEnabled(choosen);
	}

	/**
	 * moves the robot on the scenario image; if the viewed part of the image
	 * did not change, only the region around the robot is repainted
	 */
	public void moveRobot() {
		// moveRobotonImage redraws the robot and updates toRedrawNew. getViewedImagePart returns
		// x, y, width and height, used as the getSubimage arguments.
		this._scene.moveRobotonImage();
		int[] viewedPart = this._scene.getViewedImagePart();
		// The viewport is unchanged, so only the robot's dirty rectangle is repainted. It is moved
		// into panel coordinates by subtracting the viewport origin and adding 10, then widened by
		// 12 each way. For example, toRedrawNew.x = 300 with viewport x = 250 repaints from panel
		// x = 60.
		if (this.partX == viewedPart[0] && this.partY == viewedPart[1]) {
			this._sceneDisplay.setImage(this._scene.getImage().getSubimage(
					viewedPart[0], viewedPart[1], viewedPart[2], viewedPart[3]));
			this._scenePanel.repaint(this._scene.toRedrawNew.x - viewedPart[0]
					+ 10, this._scene.toRedrawNew.y - viewedPart[1] + 10,
					this._scene.toRedrawNew.width + 12,
					this._scene.toRedrawNew.height + 12);
			this.partX = viewedPart[0];
			this.partY = viewedPart[1];
		} else {
			// The viewport has scrolled, so every visible pixel shifts and the whole panel is
			// repainted.
			this._sceneDisplay.setImage(this._scene.getImage().getSubimage(
					viewedPart[0], viewedPart[1], viewedPart[2], viewedPart[3]));
			this._scenePanel.repaint();
			this.partX = viewedPart[0];
			this.partY = viewedPart[1];
		}
	}

	/**
	 * add a new scene to the GUI and make the buttons usable again
	 * 
	 * @param robotModel
	 * @param obs
	 * @param goal
	 */
	public void addScene(Robot robotModel, LinkedList<Obstacle> obs, Pose goal) {
		// Removes the previous label before adding the new one, so the panel never holds two scene
		// labels.
		this._scenePanel.remove(this._sceneContainer);
		this._scene = new ScenarioImage(robotModel, obs, goal);
		int[] viewedPart = this._scene.getViewedImagePart();

		// The icon shows only the viewport part of the full scenario image, not the whole image.
		this._sceneDisplay = new ImageIcon(this._scene.getImage().getSubimage(
				viewedPart[0], viewedPart[1], viewedPart[2], viewedPart[3]));
		this._sceneContainer = new JLabel(this._sceneDisplay);
		this._sceneContainer.setIcon(this._sceneDisplay);
		this._scenePanel.add(this._sceneContainer);

		this._sceneDisplay.setImage(this._scene.getImage().getSubimage(
				viewedPart[0], viewedPart[1], viewedPart[2], viewedPart[3]));
		this._sceneContainer.setIcon(this._sceneDisplay);

		// A scene now exists, so Step, Delete and Stop become usable.
		this.scenarioChoosen(true);
		// Records the viewport so the next moveRobot can tell whether it scrolled.
		this.partX = viewedPart[0];
		this.partY = viewedPart[1];
		// revalidate is needed because a child was removed and added; repaint then draws the new
		// scene.
		this._scenePanel.revalidate();
		this._scenePanel.repaint();
	}

	/**
	 * assigns all GUI elements
	 */
	private void initGUI() {
		// The content pane uses a null layout and the window can't be resized. Each panel and
		// control below is placed with absolute setBounds pixels, so moving one means adjusting
		// coordinates by hand.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setPreferredSize(new Dimension(950, 696));
		this.getContentPane().setLayout(null);
		this.setResizable(false);
		{
			this.scenarioChooserPanel = new JPanel();
			this.getContentPane().add(this.scenarioChooserPanel);
			this.scenarioChooserPanel.setBounds(690, 12, 239, 126);
			this.scenarioChooserPanel.setBorder(BorderFactory
					.createTitledBorder(BorderFactory
							.createEtchedBorder(BevelBorder.LOWERED),
							"Scenario", TitledBorder.LEADING,
							TitledBorder.DEFAULT_POSITION));
			this.scenarioChooserPanel.setName("Scenario");
			this.scenarioChooserPanel.setLayout(null);
			{
				// Offers four robot models. The selection is exposed to other code through the
				// public chooseRobotComboBox field.
				ComboBoxModel chooseRobotComboBoxModel = new DefaultComboBoxModel(
						new String[] { "Ackermann Steering",
								"Differential Drive", "Tricycle",
								"Two Steered" });
				this.chooseRobotComboBox = new JComboBox();
				this.scenarioChooserPanel.add(this.chooseRobotComboBox);
				this.chooseRobotComboBox.setModel(chooseRobotComboBoxModel);
				this.chooseRobotComboBox.setBounds(86, 22, 147, 23);
			}
			{
				this.scenarioLabel = new JLabel();
				this.scenarioChooserPanel.add(this.scenarioLabel);
				this.scenarioLabel.setBounds(6, 25, 68, 20);
				this.scenarioLabel.setText("Robot\r\n\r\n");
				this.scenarioLabel
						.setHorizontalTextPosition(SwingConstants.RIGHT);
				this.scenarioLabel
						.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				ComboBoxModel mapComboBoxModel = new DefaultComboBoxModel(
						new String[] { "Task A", " Task B" });
				this.mapComboBox = new JComboBox();
				this.scenarioChooserPanel.add(this.mapComboBox);
				this.mapComboBox.setModel(mapComboBoxModel);
				this.mapComboBox.setBounds(86, 57, 147, 23);
			}
			{
				this.mapLabel = new JLabel();
				this.scenarioChooserPanel.add(this.mapLabel);
				this.mapLabel.setText("Map");
				this.mapLabel.setBounds(11, 60, 63, 16);
				this.mapLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
				this.mapLabel
						.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				// A JSlider built with no arguments has the range 0 to 100, and its starting value
				// is set here to 20.
				this.simulationSpeedSlider = new JSlider();
				this.scenarioChooserPanel.add(this.simulationSpeedSlider);
				this.simulationSpeedSlider.setBounds(117, 92, 110, 16);
				this.simulationSpeedSlider.setValue(20);
			}
			{
				this.simulationSpeedLabel = new JLabel();
				this.scenarioChooserPanel.add(this.simulationSpeedLabel);
				this.simulationSpeedLabel.setText("Simulation Speed");
				this.simulationSpeedLabel.setBounds(13, 92, 104, 16);
				this.simulationSpeedLabel.setIconTextGap(0);
			}
		}
		{
			this.commandParametersPanel = new JPanel();
			this.getContentPane().add(this.commandParametersPanel);
			this.commandParametersPanel.setBounds(690, 144, 239, 164);
			this.commandParametersPanel.setBorder(BorderFactory
					.createTitledBorder(BorderFactory
							.createEtchedBorder(BevelBorder.LOWERED),
							"Enter Command", TitledBorder.LEADING,
							TitledBorder.DEFAULT_POSITION));
			this.commandParametersPanel.setLayout(null);
			{
				// Each input field starts with a default value: t = 1.0 and v1 = 2.0, with the
				// angle and second-velocity fields at 0.0.
				this._commandInputField_t = new JTextField();
				this._commandInputField_t
						.setHorizontalAlignment(SwingConstants.RIGHT);
				this._commandInputField_t.setText("1.0");
				this._commandInputField_t.setBounds(10, 28, 47, 20);
				this.commandParametersPanel
						.add(this._commandInputField_t);
				this._commandInputField_t.setColumns(10);

				JLabel lblTimeseconds = new JLabel("t (s)");
				lblTimeseconds.setBounds(67, 31, 57, 14);
				this.commandParametersPanel.add(lblTimeseconds);
			}

			{
				this._commandInputField_v1 = new JTextField();
				this._commandInputField_v1
						.setHorizontalAlignment(SwingConstants.RIGHT);
				this._commandInputField_v1.setText("2.0");
				this._commandInputField_v1.setColumns(10);
				this._commandInputField_v1.setBounds(10, 59, 47, 20);
				this.commandParametersPanel
						.add(this._commandInputField_v1);
			}
			{
				this.v1Label = new JLabel("v1 (sq/s)");
				this.v1Label.setBounds(67, 62, 57, 14);
				this.commandParametersPanel.add(this.v1Label);
			}
			{
				this.v2Label = new JLabel("v2 (sq/s)");
				this.v2Label.setBounds(175, 62, 57, 14);
				this.commandParametersPanel.add(this.v2Label);
			}
			{
				this._commandInputField_v2 = new JTextField();
				// v2 and a2 start disabled. setCommandListEnabled is the only method shown that
				// changes the enabled state of the five inputs afterwards.
				this._commandInputField_v2.setEnabled(false);
				this._commandInputField_v2.setText("0.0");
				this._commandInputField_v2
						.setHorizontalAlignment(SwingConstants.RIGHT);
				this._commandInputField_v2.setColumns(10);
				this._commandInputField_v2.setBounds(118, 59, 47, 20);
				this.commandParametersPanel
						.add(this._commandInputField_v2);
			}

			{
				this.a1Label = new JLabel("a1 (deg)");
				this.a1Label.setBounds(67, 93, 57, 14);
				this.commandParametersPanel.add(this.a1Label);
			}
			{
				this._commandInputField_a1 = new JTextField();
				this._commandInputField_a1.setText("0.0");
				this._commandInputField_a1
						.setHorizontalAlignment(SwingConstants.RIGHT);
				this._commandInputField_a1.setColumns(10);
				this._commandInputField_a1.setBounds(10, 90, 47, 20);
				this.commandParametersPanel
						.add(this._commandInputField_a1);
			}
			{
				this.a2Label = new JLabel("a2 (deg)");
				this.a2Label.setBounds(175, 93, 57, 14);
				this.commandParametersPanel.add(this.a2Label);
			}
			{
				this._commandInputField_a2 = new JTextField();
				this._commandInputField_a2.setEnabled(false);
				this._commandInputField_a2.setText("0.0");
				this._commandInputField_a2
						.setHorizontalAlignment(SwingConstants.RIGHT);
				this._commandInputField_a2.setColumns(10);
				this._commandInputField_a2.setBounds(118, 90, 47, 20);
				this.commandParametersPanel
						.add(this._commandInputField_a2);
			}

			{
				this._addCommandButton = new JButton();
				this._addCommandButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {

							}
						});
				this.commandParametersPanel.add(this._addCommandButton);
				this._addCommandButton.setText("Add");
				this._addCommandButton.setBounds(4, 128, 57, 25);
				this._addCommandButton.setMargin(new Insets(1, 1, 1, 1));
			}
			{
				this._deleteCommandButton = new JButton();
				this.commandParametersPanel.add(this._deleteCommandButton);
				this._deleteCommandButton.setText("Delete");
				this._deleteCommandButton.setBounds(61, 128, 57, 25);
				this._deleteCommandButton.setMargin(new Insets(1, 1, 1, 1));
			}
			{
				this._clearCommandListButton = new JButton();
				this.commandParametersPanel
						.add(this._clearCommandListButton);
				this._clearCommandListButton.setText("ClearAll");
				this._clearCommandListButton.setBounds(118, 128, 57, 25);
				this._clearCommandListButton.setMargin(new Insets(1, 1, 1,
						1));
			}
			{
				// This button has no text yet; it is set below to Load or Save from the model
				// size.
				this._loadCommandListButton = new JButton();
				this.commandParametersPanel
						.add(this._loadCommandListButton);
				this._loadCommandListButton.setBounds(175, 128, 57, 25);
				this._loadCommandListButton
						.setMargin(new Insets(1, 1, 1, 1));
			}
		}
		{
			this.commandListPanel = new JPanel();
			this.getContentPane().add(this.commandListPanel);
			this.commandListPanel.setBounds(690, 313, 239, 197);
			this.commandListPanel.setBorder(BorderFactory
					.createTitledBorder(BorderFactory
							.createEtchedBorder(BevelBorder.LOWERED),
							"Command List", TitledBorder.LEADING,
							TitledBorder.DEFAULT_POSITION));
			this.commandListPanel.setLayout(null);
			{
				// The JList is built on this model, so changes to _commandListContent show in the
				// list at once.
				this._commandListContent = new DefaultListModel();

				this._commandList = new JList(this._commandListContent);
				this._commandListScrollPane = new JScrollPane();
				this._commandListScrollPane
						.setViewportView(this._commandList);
				this.commandListPanel.add(this._commandListScrollPane);
				this._commandListScrollPane.setBounds(8, 26, 224, 124);
			}
			{
				this._resetSimulationButton = new JButton();
				this.commandListPanel.add(this._resetSimulationButton);
				this._resetSimulationButton.setText("Reset");
				this._resetSimulationButton.setBounds(8, 161, 57, 25);
				this._resetSimulationButton.setMargin(new Insets(1, 1, 1, 1));
			}
			{
				this._startSimulationButton = new JButton();
				this._startSimulationButton
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent arg0) {

							}
						});
				this.commandListPanel.add(this._startSimulationButton);
				this._startSimulationButton.setBackground(Color.GREEN);
				this._startSimulationButton.setText("Execute");
				this._startSimulationButton.setBounds(65, 161, 57, 25);
				this._startSimulationButton.setMargin(new Insets(1, 1, 1, 1));
			}
			{
				this._doSimulationStepButton = new JButton();
				this.commandListPanel.add(this._doSimulationStepButton);
				this._doSimulationStepButton.setText("Step");
				this._doSimulationStepButton.setBounds(122, 161, 57, 25);
				this._doSimulationStepButton.setMargin(new Insets(1, 1, 1, 1));
			}

			{
				this._stopSimulationButton = new JButton();
				this.commandListPanel.add(this._stopSimulationButton);
				this._stopSimulationButton.setBackground(Color.RED);
				this._stopSimulationButton.setText("Stop");
				this._stopSimulationButton.setBounds(179, 161, 57, 25);
				this._stopSimulationButton.setMargin(new Insets(1, 1, 1, 1));
			}

		}
		{
			this._scenePanel = new JPanel();
			this.getContentPane().add(this._scenePanel);
			// Created empty and never added here; addScene removes it, which does nothing while it
			// isn't a child, then adds the real scene label.
			this._sceneContainer = new JLabel();
			this._scenePanel.setBounds(12, 12, 680, 642);
			this._scenePanel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory
							.createEtchedBorder(BevelBorder.LOWERED),
					"Navigation", TitledBorder.LEADING,
					TitledBorder.DEFAULT_POSITION));
		}
		// The model is still empty here, so the button starts as Load. After this, the
		// ListDataListener in addListener keeps the text in step with the list.
		if (this._commandListContent.size() > 0)
			this._loadCommandListButton.setText("Save");
		else
			this._loadCommandListButton.setText("Load");

		{
			// _logPanel keeps JPanel's default FlowLayout, unlike the other panels. That is why
			// the scroll pane below gets a preferred size instead of bounds.
			this._logPanel = new JPanel();
			this._logContextMenu = new JPopupMenu();
			this.getContentPane().add(this._logPanel);
			this._logPanel.setBounds(690, 521, 239, 132);
			this._logPanel.setBorder(BorderFactory
					.createTitledBorder(BorderFactory
							.createEtchedBorder(BevelBorder.LOWERED),
							"Log", TitledBorder.LEADING,
							TitledBorder.DEFAULT_POSITION));
			this._logScrollPane = new JScrollPane();
			{
				// Returning false from getScrollableTracksViewportWidth stops long log lines from
				// wrapping and lets the scroll pane scroll sideways. The setSize override keeps
				// the pane at least as wide as its viewport so short text still fills it.
				this._logTextArea = new JTextPane() {
					@Override
					public boolean getScrollableTracksViewportWidth() {
						return false;
					}

					@Override
					public void setSize(Dimension d) {
						if (d.width < getParent().getSize().width) {
							d.width = getParent().getSize().width;
						}
						super.setSize(d);
					}
				};
				// Reuses the text pane's built-in editor actions, found by name, as the copy and
				// select-all items of the right-click menu.
				Action[] actions = this._logTextArea.getActions();
				Action copyA = findAction(actions, "copy-to-clipboard");
				Action markAllA = findAction(actions, "select-all");

				JMenuItem copy = new JMenuItem(copyA);
				JMenuItem markAll = new JMenuItem(markAllA);

				this._logContextMenu.add(copy);
				this._logContextMenu.add(markAll);
				this._logTextArea.setComponentPopupMenu(this._logContextMenu);
				this._logText = this._logTextArea.getStyledDocument();
				// These two named styles are the only ones the print methods use: red for errors
				// and black for status and info.
				Style styleRed = this._logText.addStyle("Red", null);
				StyleConstants.setForeground(styleRed, Color.red);
				Style styleBlack = this._logText.addStyle("black", null);
				StyleConstants.setForeground(styleBlack, Color.black);
				this._logScrollPane.setViewportView(this._logTextArea);
				this._logScrollPane.setAutoscrolls(true);
				this._logPanel.add(this._logScrollPane);
				this._logScrollPane.setPreferredSize(new Dimension(224, 94));
				// The log is read-only for the user; text enters it only through printError and
				// printStatus.
				this._logTextArea.setEditable(false);
				// Removes any initial content so the log starts empty.
				try {
					this._logText.remove(this._logText.getStartPosition()
							.getOffset(), this._logText.getLength());
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		}

		// pack lays out from preferred sizes; setSize then forces the exact window size that the
		// absolute bounds were designed for.
		this.pack();
		this.setSize(950, 696);
	}

	/**
	 * Prints the error to the log-field on the Main Window
	 * 
	 * @param error
	 */
	public void printError(final String error) {
		// Posted with invokeLater so any thread, such as a simulation thread, can log while the
		// document is changed only on the event thread. Errors get a leading "!!" and the Red
		// style.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					MainWindow.this._logText.insertString(
							MainWindow.this._logText.getLength(),
							"!!" + error + "\n",
							MainWindow.this._logText.getStyle("Red"));
					// Moving the caret to the end makes the scroll pane follow the newest line.
					MainWindow.this._logTextArea
							.setCaretPosition(MainWindow.this._logText
									.getLength());
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Prints the status to the log-field on the Main Window
	 * 
	 * @param status
	 */
	public void printStatus(final String status) {
		// Same mechanism as printError, without a prefix and in the black style.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					MainWindow.this._logText.insertString(
							MainWindow.this._logText.getLength(),
							status + "\n",
							MainWindow.this._logText.getStyle("black"));
					// Keeps the newest status line in view, as in printError.
					MainWindow.this._logTextArea
							.setCaretPosition(MainWindow.this._logText
									.getLength());
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Prints an Information to the log-field on the Main Window
	 * 
	 * @param info
	 */
	public void printInfo(String info) {
		// Info lines are status lines prefixed with "++", so they show in black.
		this.printStatus("++" + info);
	}

	/**
	 * Adds listener to the GUI
	 */

	private void addListener() {
		// getSelectedIndex is -1 when the selection is cleared, so only a real selection fills the
		// input fields.
		this._commandList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (MainWindow.this._commandList.getSelectedIndex() >= 0) {
					String command = "", t = "", v1 = "", v2 = "", a1 = "", a2 = "";
					command = (String) MainWindow.this._commandListContent
							.getElementAt(MainWindow.this._commandList
									.getSelectedIndex());

					// Each value is the text between its key and the next ';', and a2 runs to the
					// end. For example, "t=1.0;v1=2.0;v2=0.0;a1=0.0;a2=0.0" gives t from index 2
					// to the ';' at 5, which is "1.0".
					t = (String) command.subSequence(command.indexOf("t=") + 2,
							command.indexOf(";", command.indexOf("t=")));
					v1 = (String) command.subSequence(
							command.indexOf("v1=") + 3,
							command.indexOf(";", command.indexOf("v1=")));
					v2 = (String) command.subSequence(
							command.indexOf("v2=") + 3,
							command.indexOf(";", command.indexOf("v2=")));
					a1 = (String) command.subSequence(
							command.indexOf("a1=") + 3,
							command.indexOf(";", command.indexOf("a1=")));
					a2 = (String) command.subSequence(
							command.indexOf("a2=") + 3, command.length());
					MainWindow.this._commandInputField_t.setText(t);
					MainWindow.this._commandInputField_v1.setText(v1);
					MainWindow.this._commandInputField_v2.setText(v2);
					MainWindow.this._commandInputField_a1.setText(a1);
					MainWindow.this._commandInputField_a2.setText(a2);
				}
			}
		});
		
		// The new command goes right after the selected row. With no selection the index is -1, so
		// it goes to position 0.
		this._addCommandButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int insertindex = MainWindow.this._commandList
						.getSelectedIndex();
				try {
					String command = "";
					// A field that isn't a number throws NumberFormatException, which the catch
					// below logs; both lists then stay unchanged.
					double t = Double
							.parseDouble(MainWindow.this._commandInputField_t
									.getText());
					double v1 = Double
							.parseDouble(MainWindow.this._commandInputField_v1
									.getText());
					double v2 = Double
							.parseDouble(MainWindow.this._commandInputField_v2
									.getText());
					double a1 = Double
							.parseDouble(MainWindow.this._commandInputField_a1
									.getText());
					double a2 = Double
							.parseDouble(MainWindow.this._commandInputField_a2
									.getText());
					// round the time down to a multiple of 0.05 s
					int t_int = BigDecimal.valueOf(t).movePointRight(2).intValue();
					// The decimal form is truncated toward zero to whole hundredths before the
					// remainder is taken, so 2.3 s stays 2.3. For example, 1.23 s gives 123, then
					// 120, so the time becomes 1.2. For -0.07 s, -7 % 5 is -2, giving -5 and -0.05,
					// so negative times move toward zero.
					t_int -= t_int % 5;
					t = t_int / 100.0;
					// Builds the same key format that the selection listener parses back.
					command = "t=" + t + ";v1=" + v1 + ";v2=" + v2 + ";a1="
							+ a1 + ";a2=" + a2;
					// RobotCommand is constructed before either list changes, so an
					// IllegalCommandException leaves both lists unchanged. The model then shows
					// the stored command's own toString, not the typed text.
					MainWindow.this._internalCommandList.add(insertindex + 1,
							new RobotCommand(command));
					MainWindow.this._commandListContent.add(insertindex + 1,
							MainWindow.this._internalCommandList.get(
									insertindex + 1).toString());
					// Selecting the new row fires the selection listener, which refills the fields
					// from the stored string.
					MainWindow.this._commandList.setSelectedIndex(insertindex + 1);
				} catch (IllegalCommandException | NumberFormatException e1) {
					MainWindow.this.printError(e1.getMessage());
				}
			}
		});
		
		this._clearCommandListButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Clears both lists together. The model's removal event switches the button back
				// to Load.
				MainWindow.this._internalCommandList.clear();
				MainWindow.this._commandListContent.clear();

			}
		});

		this._deleteCommandButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes the same index from both lists, then selects min(index, size - 1).
				// Deleting row 2 of 3 selects the new last row 1; when the list becomes empty, the
				// index passed is -1.
				int index = MainWindow.this._commandList.getSelectedIndex();
				if (index >= 0) {
					MainWindow.this._internalCommandList.remove(index);
					MainWindow.this._commandListContent.remove(index);
					MainWindow.this._commandList.setSelectedIndex(Math.min(
							index, MainWindow.this._commandListContent.size() - 1));
				}
			}

		});

		// One button does two jobs: it saves when the list has entries and loads when it is empty.
		// The chooser opens in commandlog under the working directory and lists only directories
		// and .cmdlist files.
		this._loadCommandListButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser(System
						.getProperty("user.dir")
						+ "/commandlog");
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setMultiSelectionEnabled(false);
				fc.setFileFilter(new FileFilter() {

					@Override
					public String getDescription() {
						return "Commandlist";
					}

					@Override
					public boolean accept(File f) {
						if (f.isDirectory()
								|| f.getName().toLowerCase().endsWith(
										".cmdlist")) {
							return true;
						}
						return false;
					}
				});

				// Save branch. The chosen name is used as entered, with no extension added. A
				// missing file is created, and an existing one is overwritten only after the user
				// confirms.
				if (MainWindow.this._commandListContent.size() > 0) {
					int status = fc.showSaveDialog(MainWindow.this
							.getContentPane());
					if (status != JFileChooser.APPROVE_OPTION)
						return;

					File file = fc.getSelectedFile();
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException ioException) {
							ioException.printStackTrace();
						}
					} else {
						int overwrite = JOptionPane.showConfirmDialog(MainWindow.this
								.getContentPane(),
								"File allready exists! Overwrite it?",
								"warning", JOptionPane.YES_NO_OPTION);
						if (overwrite != JOptionPane.YES_OPTION) {
							MainWindow.this.printError("commandlist not stored");
							return;
						}
					}
					// Writes each display string plus a newline, encoded with the platform default
					// charset. try-with-resources also closes the stream when writing fails.
					try (FileOutputStream filewriter = new FileOutputStream(file)) {
						for (int i = 0; i < MainWindow.this._commandListContent.size(); i++) {
							filewriter.write(((String) MainWindow.this._commandListContent
									.get(i)
									+ "\n").getBytes());
						}
						filewriter.close();
						MainWindow.this.printInfo("commandlist stored successfully");
						return;
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						MainWindow.this.printError("commandlist not stored");
					} catch (IOException e2) {
						e2.printStackTrace();
						MainWindow.this.printError("commandlist not stored");
					}
				} else {
					// Load branch, reached only when the list is empty, so loaded commands are
					// never mixed with existing ones.
					int status = fc.showOpenDialog(MainWindow.this
							.getContentPane());
					if (status != JFileChooser.APPROVE_OPTION)
						return;

					File file = fc.getSelectedFile();
					Scanner filelinereader = null;
					try {
						filelinereader = new Scanner(file);
						// Each line becomes a RobotCommand appended to the internal list. Its
						// toString is added at size - 1, the end of the model, which keeps both
						// lists aligned. If a line is rejected, the commands read before it stay
						// in both lists.
						while (filelinereader.hasNext()) {
							MainWindow.this._internalCommandList
									.add(new RobotCommand(filelinereader
											.nextLine()));
							MainWindow.this._commandListContent.add(
									MainWindow.this._internalCommandList.size() - 1,
									MainWindow.this._internalCommandList.getLast()
											.toString());
						}
						MainWindow.this.printInfo("commandlist loaded");
						return;
					} catch (FileNotFoundException e1) {
						MainWindow.this.printError("commandlist not loaded");
					} catch (IllegalCommandException e2) {
						MainWindow.this.printError("commandlist not loaded");
					} finally {
						// Closes the Scanner whether loading succeeded or failed.
						if (filelinereader != null)
							filelinereader.close();
					}
				}
			}
		});

		// Updates the Load/Save text after every kind of model change, so the button always
		// matches whether the list has entries.
		this._commandListContent.addListDataListener(new ListDataListener() {

			public void intervalRemoved(ListDataEvent e) {
				if (MainWindow.this._commandListContent.size() > 0)
					MainWindow.this._loadCommandListButton.setText("Save");
				else
					MainWindow.this._loadCommandListButton.setText("Load");
			}

			public void intervalAdded(ListDataEvent e) {
				if (MainWindow.this._commandListContent.size() > 0)
					MainWindow.this._loadCommandListButton.setText("Save");
				else
					MainWindow.this._loadCommandListButton.setText("Load");
			}

			public void contentsChanged(ListDataEvent e) {
				if (MainWindow.this._commandListContent.size() > 0)
					MainWindow.this._loadCommandListButton.setText("Save");
				else
					MainWindow.this._loadCommandListButton.setText("Load");
			}
		});

		// Delete and Backspace on the focused list do the same removal and reselection as the
		// Delete button.
		this._commandList.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				if ((e.getKeyCode() == KeyEvent.VK_DELETE)
						|| (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
					int index = MainWindow.this._commandList.getSelectedIndex();
					if (index >= 0) {
						MainWindow.this._internalCommandList.remove(index);
						MainWindow.this._commandListContent.remove(index);
						MainWindow.this._commandList.setSelectedIndex(Math.min(
								index, MainWindow.this._commandListContent.size() - 1));
					}
				}
			}
		});
	}

	/**
	 * find the Action with the given name in the action array
	 */

	private static Action findAction(Action[] actions, String key) {
		// Maps each action's NAME to the action and returns the one stored under key. Among
		// duplicate names the later action wins, and an unknown key gives null.
		Hashtable<Object, Action> commands = new Hashtable<Object, Action>();
		for (int i = 0; i < actions.length; i++) {
			Action action = actions[i];
			commands.put(action.getValue(Action.NAME), action);
		}
		return commands.get(key);
	}

	/**
	 * Enables or disables the command input fields
	 * 
	 * @param t_enabled
	 * @param v1_enabled
	 * @param v2_enabled
	 * @param a1_enabled
	 * @param a2_enabled
	 */

	public void setCommandListEnabled(boolean t_enabled, boolean v1_enabled,
			boolean v2_enabled, boolean a1_enabled, boolean a2_enabled) {
		// Sets the enabled state of the five command input fields only; the command list itself is
		// not changed.
		this._commandInputField_t.setEnabled(t_enabled);
		this._commandInputField_v1.setEnabled(v1_enabled);
		this._commandInputField_v2.setEnabled(v2_enabled);
		this._commandInputField_a1.setEnabled(a1_enabled);
		this._commandInputField_a2.setEnabled(a2_enabled);
	}

}
