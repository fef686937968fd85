package obstacle;

import exceptions.CollisionException;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

import util.Circle;

/**
 * This class represents an obstacle.
 * 
 * 
 */
public class Obstacle {

	/**
	 * vertice list of obstacle
	 */
	Path2D.Double _shape;
				

	/**
	 * Gets the shape of obstacle
	 * @return the _shape
	 */
	public Path2D.Double getShape() {
		return _shape;
	}
	
	
	
	/**
	 * Constructor
	 * 
	 */
	public Obstacle(Path2D.Double shape){
		this._shape = shape;
	}

	/**
	 * Constructor
	 * @param shape
	 */
	public Obstacle(String shape) {
		// Input is "x/y" points separated by ';'. The first point starts the path and the rest add
		// lines. Even-odd filling governs contains(). Malformed numbers or points throw out of the
		// constructor.
		_shape = new Path2D.Double(Path2D.WIND_EVEN_ODD);
		
		String[] strSplit = shape.split(";");
		int numPt = strSplit.length;

		double xTmp = 0;
		double yTmp = 0;
		boolean isFirstPt = true;
		String[] strCoordXY =new String[2];
		
			// read shape element-wise	 
			for (int i = 0; i < numPt; i++) {
				strCoordXY = strSplit[i].split("/");
			
				xTmp = Double.valueOf(strCoordXY[0]);
				yTmp = Double.valueOf(strCoordXY[1]);
				
				if(isFirstPt){
					_shape.reset();
					_shape.moveTo(xTmp, yTmp);
					isFirstPt =false;
				}
				else{
					_shape.lineTo(xTmp, yTmp);
				}		
			}
	}

	/**
	 * check if there is a collision between obstacle and @param collisionArea
	 * 
	 * @param collisionArea
	 * @throws CollisionException 
	 */
	public void checkCollision(Circle collisionArea) throws CollisionException {
		// A collision is either the circle centre lying inside the shape, or the shortest distance
		// from the centre to any edge, including the closing edge, being at most the radius. For
		// the unit square and a centre at (1.5, 0.5) with radius 0.5, the distance is 0.5, so
		// touching counts.
		Point2D.Double ptC = new Point2D.Double();
		ptC.setLocation(collisionArea.getX(), collisionArea.getY());
		
		double xCenter = collisionArea.getX();
		double yCenter = collisionArea.getY();
			
		// check if center of collision area is inside of obstacle
		if(_shape.contains(xCenter, yCenter))
			throw new CollisionException(", and object is inside of obstacle.");
		
		// first vertice from path2d
		double[] firstCoord = new double[6];
		// The first segment is the moveTo, and its vertex is in coord[0] and coord[1].
		_shape.getPathIterator(null).currentSegment(firstCoord);
		Point2D.Double ptF= new Point2D.Double(firstCoord[0], firstCoord[1]);
		
		double distShortest = Double.MAX_VALUE;
		double distCur;
		
		// vertices used in algorithm
		Point2D.Double ptS = new Point2D.Double();
		Point2D.Double ptE = new Point2D.Double();
		
		// create line
		Line2D.Double segment = new Line2D.Double();
		
		PathIterator pathIterator= _shape.getPathIterator(null);
				
		double[] coord = new double[6];
		
		// calculate distances between collisionarea and each line
		while (! pathIterator.isDone()) {
			// Only the first coordinate pair of each segment is read, which is the vertex for the
			// moveTo and lineTo segments built from a string.
			pathIterator.currentSegment(coord);
			
			ptS.setLocation(coord[0], coord[1]);
			
			pathIterator.next();
			
			if(pathIterator.isDone()){
				// no next point -> from first to last vertice
				break;
			}
			
			pathIterator.currentSegment(coord);
			
			ptE.setLocation(coord[0],coord[1]);
			
			segment.setLine(ptS, ptE);
			distCur = segment.ptSegDist(ptC);
			
			if (distCur < distShortest)
				distShortest = distCur;
		} 
	
		
		//	from last to first vertice
		segment.setLine(ptS, ptF);
		// When the loop ends, ptS holds the last vertex, so this measures the closing edge back to
		// the first vertex.
		distCur = segment.ptSegDist(ptC);
		
		if (distCur < distShortest)
			distShortest = distCur;
		
		// minimum distance smaller/equal then radius of collision circle
		// -> collision occurs
		if(distShortest <= collisionArea.getRadius()){
			throw new CollisionException("Collision exception occured.");
		}
	}

}
