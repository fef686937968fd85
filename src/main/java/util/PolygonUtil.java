package util;

import java.awt.Polygon;

/**
 * helper methods for polygons
 *
 */
public class PolygonUtil {

	/**
	 * Returns a new polygon whose vertices are those of p rotated by angle (radians) about the
	 * origin: x' = x*cos(a) - y*sin(a), y' = x*sin(a) + y*cos(a), truncated to int.
	 */
	public static Polygon rotatePolygon(Polygon p, double angle) {
		Polygon rotated = new Polygon();
		for (int i = 0; i < p.npoints; i++) {
			rotated.addPoint((int) (p.xpoints[i] * Math.cos(angle) - p.ypoints[i] * Math.sin(angle)),
					(int) (p.xpoints[i] * Math.sin(angle) + p.ypoints[i] * Math.cos(angle)));
		}
		return rotated;
	}
}
