/*
 * Holds a 2D circle as a centre x, y and a radius, each freely settable after construction.
 */
package util;

/**
 * represents a 2D Circle with Origin and Radius
 *
 */
public class Circle {

	private double _x;
	private double _y;
	private double _radius;
	
	public void setY(double _y) {
		this._y = _y;
	}

	public double getY() {
		return _y;
	}

	public void setX(double _x) {
		this._x = _x;
	}

	public double getX() {
		return _x;
	}

	public void setRadius(double _radius) {
		this._radius = _radius;
	}
	
	public double getRadius() {
		return _radius;
	}

	/**
	 * No check is made on the radius, so zero or negative values are stored as given.
	 */
	public Circle(double x, double y, double radius) {
		_x = x;
		_y = y;
		_radius = radius;
	}
}
