/*
 * Stores a mutable 2D pose of x, y and heading theta. It is built from numbers or from a
 * semicolon-separated string, and printed rounded to two decimals.
 */
package util;

import java.text.DecimalFormat;

/**
 * represents a pose of an agent
 *
 */
public class Pose {
	
	private double _x;
	private double _y;
	private double _theta;
	
	public void setX(double _x) {
		this._x = _x;
	}

	public double getX() {
		return _x;
	}

	public void setY(double _y) {
		this._y = _y;
	}

	public double getY() {
		return _y;
	}

	public void setTheta(double _theta) {
		this._theta = _theta;
	}

	public double getTheta() {
		return _theta;
	}

	
	public Pose(double x, double y, double theta) {
		_x = x;
		_y = y;
		_theta = theta;
	}
	
	/**
	 * Missing trailing fields stay 0, so "1;2" gives x=1, y=2, theta=0. An empty or non-numeric
	 * field makes Double.valueOf throw NumberFormatException.
	 */
	public Pose(String pose){
		String strSplit[] = pose.split(";");
		_x = 0;
		_y = 0;
		_theta = 0;
		
		if(strSplit.length>0)
			_x = Double.valueOf(strSplit[0]);
		if(strSplit.length>1)
			_y = Double.valueOf(strSplit[1]);
		if(strSplit.length>2)
		_theta = Double.valueOf(strSplit[2]);	
	}
	
	@Override
	public String toString(){
		// Only the text is rounded while the fields keep full precision, so 3.14159 prints as
		// 3.14.
		DecimalFormat twoPlaces = new DecimalFormat("0.00");
		return "x=" + twoPlaces.format(_x) + " y=" + twoPlaces.format(_y) + " theta=" + twoPlaces.format(_theta);
	}
	
}
