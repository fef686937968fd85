/*
 * Starts the program by calling the applet's init, reads its private window and state by
 * reflection, and drives the Swing widgets on the event thread so that tests can check the
 * results. Each action goes through edt, so it has fully run before the test reads anything back.
 * Buttons that open a modal dialog are clicked with invokeLater, and the dialog is then found by
 * polling the open windows. Tests call close after each run to stop the simulation loop and
 * dispose the window.
 */
package main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import GUI.MainWindow;
import robots.Robot;

/**
 * Starts the program as main does and drives its window for the tests.
 */
class AppDriver {

	final KinematicsMobileRobots_Applet app = new KinematicsMobileRobots_Applet();
	final MainWindow gui;

	AppDriver() throws Exception {
		// init must run first, because the applet's gui field is only read after it.
		app.init();
		gui = get(app, "gui");
		flush();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own runtime class, not
		// inherited ones, and a wrong name throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		// The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
		// uses the result.
		return (T) field.get(owner);
	}

	/** runs on the event thread and waits, twice, so that log lines posted from there are shown */
	void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {});
	}

	void flush() throws Exception {
		edt(() -> {});
	}

	void choose(String robot, String map) throws Exception {
		edt(() -> {
			// The robot is chosen before the map; an item that is not in a combo box leaves its
			// selection as it was.
			gui.chooseRobotComboBox.setSelectedItem(robot);
			gui.mapComboBox.setSelectedItem(map);
		});
	}

	void click(String button) throws Exception {
		AbstractButton b = get(gui, button);
		edt(b::doClick);
	}

	/** types a command into the fields and presses Add */
	void add(String t, String v1, String v2, String a1) throws Exception {
		// The array order matches values below; the a2 field is left untouched.
		JTextField[] fields = { get(gui, "_commandInputField_t"), get(gui, "_commandInputField_v1"),
				get(gui, "_commandInputField_v2"), get(gui, "_commandInputField_a1") };
		String[] values = { t, v1, v2, a1 };
		edt(() -> {
			for (int i = 0; i < fields.length; i++)
				fields[i].setText(values[i]);
		});
		click("_addCommandButton");
	}

	String log() throws Exception {
		flush();
		return gui._logTextArea.getText();
	}

	Robot robot() throws Exception {
		return get(app, "_robot");
	}

	SimulationLoop loop() throws Exception {
		return get(app, "_simloop");
	}

	static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		// The condition is always tried at least once, even with millis of 0, and is polled every
		// 20 ms until the deadline passes.
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
		return true;
	}

	boolean waitForLog(String text, long millis) throws Exception {
		return waitFor(() -> log().contains(text), millis);
	}

	/** presses the Load/Save button and answers its modal file chooser with the given file */
	void chooseFile(File file) throws Exception {
		AbstractButton button = get(gui, "_loadCommandListButton");
		// invokeLater, not edt, because the click opens a modal chooser and invokeAndWait would
		// block until it closed.
		SwingUtilities.invokeLater(button::doClick);
		// A one-element array lets the polling lambda store the chooser it finds.
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor(() -> (chooser[0] = open(JFileChooser.class)) != null, 5000);
		edt(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
	}

	/** closes the shown question dialog with its window's close box, answering neither yes nor no */
	void closeQuestion() throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> (pane[0] = open(JOptionPane.class)) != null, 5000);
		Window dialog = SwingUtilities.getWindowAncestor(pane[0]);
		// A WINDOW_CLOSING event acts like the close box, so the pane returns neither yes nor no.
		edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
	}

	private static <T> T open(Class<T> type) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) {
				T found = find(((JDialog) w).getContentPane(), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Depth-first, in component order; a child is tested before its own children, so the first
	 * match found wins.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	void close() throws Exception {
		// The loop is stopped before the window is disposed.
		loop().stopSimulation();
		edt(gui::dispose);
	}
}
