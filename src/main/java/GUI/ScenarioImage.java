package GUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.LinkedList;

import obstacle.Obstacle;

import robots.Robot;

import util.Pose;

/**
 * This class is used to render a scenario and provide methods to retrieve and/or update it
 * There is a fixed scale (in m) of the scenario taken up by the image and a fixed background scene that can be queried 
 * One moving robot moves through this background scene, overlayed with the background and updated as needed
 *
 */
public class ScenarioImage {
	
	/** the width of the image */
	int width;
	
	/** the height of the image */
	int height;
	
	/** the main image onto which the background is painted and the robot independently moves. Other objects can
	 * be drawn here.   */
	BufferedImage image;
	
	/** A graphics context associated with this image - any modifications to be reflected on image must be made via this*/
	Graphics2D g2;
	
	/** the scale into the picture */
	int metersPerPixel;
	
	
	/** the scale of the area to be displayed in the image (width) */
	int xActualAreaMeters;
	
	/** the scale of the area to be displayed in the image(height) */
	int yActualAreaMeters;
	
	/** x scale in millimeter per pixel*/
	int xMMPerPixel;
	
	/** y scale in millimeter per pixel*/
	int yMMPerPixel;

	/** Obstacle list passed */
	Polygon obstacleList[];
	
	Robot robotModel;

	/** Moving objects are drawn over a backup of the background to erase them, 
	 * this is the backup of the background when drawn and not meddled with. */
	BufferedImage imageBackup;
	
	/** Moving objects are drawn over a backup of the background to erase them, 
	 * this is the backup of the background image patch where the object was earlier drawn. */
	BufferedImage backGroundBackup;
	
	/** the rectangular region to be repainted when the robot moves. */
	public Rectangle toRedrawNew;

	/** the rectangular region to be repainted with background before old robot shape is erased. */
	public Rectangle toRedrawOld;
	
	/** x coordinate of rectangular region that was copied to backup in order to erase the robot. */
	int xBackup;

	/** y coordinate of rectangular region that was copied to backup in order to erase the robot. */
	int yBackup;
	
	/**
	 * Builds a 50 m by 50 m scene on a 1000 by 1000 pixel image, which is 50 mm per pixel.
	 * setScale divides by width and height, and every pixel conversion divides by the scale, so
	 * these three calls must run in this order.
	 */
	ScenarioImage(Robot robotModel,LinkedList<Obstacle> obs, Pose goal){
		setArea(50,50);
		setImageSize();
		setScale();
		
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		g2 = image.createGraphics();
		//set background white
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, width, height);
		
		//antializing on
		RenderingHints rh = new RenderingHints(
	             RenderingHints.KEY_ANTIALIASING,
	             RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHints(rh);
		
		
		// Obstacles are converted to pixels here, so the scale must already be set. The four
		// border walls are added to the caller's list.
		addObstaclesToScene(obs);
		// Must be set before addGoaltoScene and placeRobotOnImage, which both read the robot
		// model.
		this.robotModel=robotModel;
		drawObstaclesOnImage(g2);
		drawGrid(g2);
		addGoaltoScene(g2,goal);
		// The robot is drawn last because placeRobotOnImage snapshots the image as the background
		// used to erase it. Everything drawn before this survives robot moves.
		placeRobotOnImage(g2);
	}
	
	private void addGoaltoScene(Graphics2D g,Pose goal) {
		if(goal==null) return;
		Composite backup=g.getComposite();
		g.setColor(Color.RED);
		// The heading is in degrees and is negated because image y grows downward.
		double thetaRad=Math.toRadians(-1*goal.getTheta());
		int x=this.numberOfXPixels(goal.getX());
		int y=height-this.numberOfYPixels(goal.getY());
		double ox=robotModel.get_collisionDetectionCircleOffsetX();
		double oy=robotModel.get_collisionDetectionCircleOffsetY();
		// center of the collision circle when the robot stands at the goal
		int xc=this.numberOfXPixels(goal.getX()+ox*Math.cos(thetaRad)-oy*Math.sin(thetaRad));
		int yc=height-this.numberOfYPixels(goal.getY()-ox*Math.sin(thetaRad)-oy*Math.cos(thetaRad));
		// 4 m at 50 mm per pixel gives an 80 pixel circle.
		int d=this.numberOfYPixels(4.0);
		g.drawArc(xc-d/2, yc-d/2, d, d, 0, 360);
		
		// arrow head pointing along the goal heading
		int[] xPoints = new int[3];
		int[] yPoints = new int[3];
		// Base corners sit 40 px ahead and 10 px to each side, with the tip 50 px ahead. With d of
		// 80 the base lies on the circle and the tip lies 10 px beyond it.
		xPoints[0]=xc+(int)(40*Math.cos(thetaRad)-(-10)*Math.sin(thetaRad));
		xPoints[1]=xc+(int)(50*Math.cos(thetaRad)-0*Math.sin(thetaRad));
		xPoints[2]=xc+(int)(40*Math.cos(thetaRad)-10*Math.sin(thetaRad));
		
		yPoints[0]=yc+(int)(40*Math.sin(thetaRad)+(-10)*Math.cos(thetaRad));
		yPoints[1]=yc+(int)(50*Math.sin(thetaRad)+0*Math.cos(thetaRad));
		yPoints[2]=yc+(int)(40*Math.sin(thetaRad)+10*Math.cos(thetaRad));
		
		Polygon arrow = new Polygon(xPoints,yPoints, 3);
		g.fillPolygon(arrow);
		
		// small dot at the goal position itself
		g.fillArc(x-d/20, y-d/20, d/10, d/10, 0, 360);
		
		g.setComposite(backup);



	}

	
	/**
	 * draws a dashed grid with one meter lines and solid lines every five meters
	 * @param g
	 */
	private void drawGrid(Graphics2D g) {
		// The grid uses the current color, which is black after drawObstaclesOnImage in the
		// constructor.
		Composite backup=g.getComposite();
		g.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_BUTT,
		                BasicStroke.JOIN_BEVEL, 0, new float[] {5}, 0));
		 
		for(int i=0;i<xActualAreaMeters;i++){
			g.drawLine(this.numberOfXPixels(i), 0, this.numberOfXPixels(i), height);
		}
		
		for(int i=0;i<yActualAreaMeters;i++){
			g.drawLine(0, this.numberOfYPixels(i), width, this.numberOfYPixels(i));
		}	
		
		// The default stroke gives solid five-meter lines and stays set after this method.
		g.setStroke(new BasicStroke()); 
		
		
		for(int i=0;i<xActualAreaMeters;i+=5){
			g.drawLine(this.numberOfXPixels(i), 0, this.numberOfXPixels(i), height);
		}
		
		for(int i=0;i<yActualAreaMeters;i+=5){
			g.drawLine(0, this.numberOfYPixels(i), width, this.numberOfYPixels(i));
		}
		g.setComposite(backup);
		
	}

	
	public BufferedImage getImage(){
		return image;
	}
	
	public void setObstacles(Polygon p[]){
		this.obstacleList=p;
	}
	
	/**
	 * Gets a subImage or the part of the image that is to be displayed. asked for in the form of an array as follows:
	 * return value[0]: start x for the subimage wrt top left corner
	 * return value[1]: start y for the subimage wrt top left corner
	 * return value[2]: width of the subimage
	 * return value[3]: height of the subimage
	 * @return
	 */
	public int[] getViewedImagePart()
	{
		// Returns a 640 by 600 window centred on the robot and clamped to the image. For a robot
		// at pixel x 900 in a 1000 wide image: 900-320=580, and 580+640>1000, so the start becomes
		// 360. The left clamp runs after the right one, so an image narrower than the window
		// starts at 0.
		int i[]=new int[4];
		int poseX=numberOfXPixels(robotModel.get_RobotsActualPose().getX());
		int poseY=height-numberOfYPixels(robotModel.get_RobotsActualPose().getY());
		i[0]=poseX-640/2;
		i[1]=poseY-600/2;
		if(i[0]+640>width)
		{
			i[0]=width-640;
		}
		if(i[0]<0){
			i[0]=0;
		}
		if(i[1]+600>height){
			i[1]=height-600;
		}
		if(i[1]<0){
			i[1]=0;
		}
		i[2]=640;
		i[3]=600;
		return i;
	}
	
	/**
	 * draws the obstacles on the image.
	 * @param g
	 */
	void drawObstaclesOnImage(Graphics2D g){
		Composite backup=g.getComposite();
		g.setColor(Color.BLACK);
		for(int i=0;i<obstacleList.length;i++){
			g.drawPolygon(obstacleList[i]);
			g.fillPolygon(obstacleList[i]);
		}
		g.setComposite(backup);
		
	}
	
	
	/**
	 * True when both values are at most 25. No lower bound is checked.
	 */
	public boolean poseRangeOK(int x,int y){
		if(x<=25&&y<=25)
			return true;
		else
			return false;
	}
	
	/**
	 * places the robot on the image at its current pose and draws its collision circle and polygon in the robot's color
	 * @param g
	 */

	void placeRobotOnImage(Graphics2D g){
		// The polygons are rebuilt for the current scale before drawing.
		robotModel.createRobotPoly(this.getXScale(),this.getYScale());
		Composite backup=g.getComposite();

		int cx=numberOfXPixels(robotModel.get_collisionDetectionCircle().getX());
		int cy=height-numberOfYPixels(robotModel.get_collisionDetectionCircle().getY());
		int cd=numberOfYPixels(robotModel.get_collisionDetectionCircle().getRadius());
		
		
		// Full copy of the image taken before the robot is drawn. Erasing pastes patches back from
		// it.
		WritableRaster wr=image.copyData(null);
		ColorModel cm=image.getColorModel();
		imageBackup=new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);
		// The patch is the circle's bounding square plus a 5 px margin, with its top-left clamped
		// at 0. For cd 20 at cx 300, it starts at 275 and is 50 wide. getSubimage throws
		// RasterFormatException if the patch passes the right or bottom edge.
		xBackup=Math.max(0, cx-cd-5);
		yBackup=Math.max(0, cy-cd-5);

		backGroundBackup=imageBackup.getSubimage(xBackup, yBackup, 2*cd+10, 2*cd+10);
		g.setColor(robotModel.getColor());
		g.drawArc(cx-cd, cy-cd, cd*2, cd*2, 0, 360);
		g.drawPolygon(robotModel.getRobotPolygon());
		g.fillPolygon(robotModel.getBoundingPolygon());
		
		g.setComposite(backup);

	}
	
	/**
	 * Moves the robot after removing it from the earlier image. Uses the full scenario to redraw the robot and thus takes longer.
	 */
	void moveRobotonImage(){
		moveRobotonImage(g2);
	}
	/**
	 * Moves the robot after removing it from the earlier image. Uses the full scenario to redraw the robot and thus takes longer.
	 */
	void moveRobotonImage(Graphics2D g){
		Composite backup=g.getComposite();

		// Erase first so the next snapshot does not contain the old robot.
		clearRobotFromImage(g);
		// This 4 pixel mark is drawn after erasing and before the snapshot, so it stays behind as
		// a trail.
		g.drawArc(numberOfXPixels(robotModel.get_RobotsActualPose().getX())-2, height-numberOfYPixels(robotModel.get_RobotsActualPose().getY())-2, 4, 4, 0, 360);
		
		
		int cx=numberOfXPixels(robotModel.get_collisionDetectionCircle().getX());
		int cy=height-numberOfYPixels(robotModel.get_collisionDetectionCircle().getY());
		int cd=numberOfYPixels(robotModel.get_collisionDetectionCircle().getRadius());
		
		WritableRaster wr=image.copyData(null);
		ColorModel cm=image.getColorModel();
		imageBackup=new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);

		// The union of the old and new patches, so one repaint covers both. For old x 100, new x
		// 110 and cd 20: rx is 100 and the width is max(150,160)-100=60.
		int rx=Math.min(xBackup,Math.max(0, cx-cd-5));
		int ry=Math.min(yBackup,Math.max(0, cy-cd-5));
		int rw=Math.max(xBackup+2*cd+10,Math.max(0, cx-cd-5)+2*cd+10) - rx;
		int rh=Math.max(yBackup+2*cd+10,Math.max(0, cy-cd-5)+2*cd+10) - ry;
		
		toRedrawNew = new Rectangle(rx,ry,rw,rh);
		
		
		xBackup=Math.max(0, cx-cd-5);
		yBackup=Math.max(0, cy-cd-5);

		backGroundBackup=imageBackup.getSubimage(xBackup, yBackup, 2*cd+10, 2*cd+10);
		g.setColor(robotModel.getColor());
		g.drawArc(cx-cd, cy-cd, cd*2, cd*2, 0, 360);
		robotModel.createRobotPoly(getXScale(),getYScale());
		g.drawPolygon(robotModel.getRobotPolygon());
		g.fillPolygon(robotModel.getRobotPolygon());
		
		g.setComposite(backup);

		
	}
	
	public void addRobotToImage(){
		placeRobotOnImage(g2);
	}
	
	/**
	 * Needs an earlier placeRobotOnImage so that backGroundBackup and its position exist.
	 */
	void clearRobotFromImage(Graphics2D g){
		Composite backup=g.getComposite();
		g.drawImage(backGroundBackup, xBackup, yBackup, null);
		g.setComposite(backup);
	}
	
	/**
	 * Call setScale after changing the area or size, since neither recomputes it.
	 */
	public void setArea(int xMeters,int yMeters){
		xActualAreaMeters=xMeters;
		yActualAreaMeters=yMeters;
	}
	
	public void setImageSize(){
		width=1000;
		height=1000;
	}
	
	public void setImageSize(int x,int y){
		width=x;
		height=y;
	}
	
	public int getImageWidth(){
		return this.width;
	}
	
	public int getImageHeight(){
		return this.height;
	}
	
	/**
	 * Integer division: 50 m on 1000 px gives 50. An area under width/1000 m gives 0, and every
	 * later pixel conversion then divides by zero.
	 */
	public void setScale(){
		xMMPerPixel=(xActualAreaMeters*1000)/width;
		yMMPerPixel=(yActualAreaMeters*1000)/height;
		
	}
	
	
	
	public int getXScale(){
		return xMMPerPixel;
	}
	
	public int getYScale(){
		return yMMPerPixel;
	}
	
	/**
	 * Returns the number of pixels on the image corresponding to the passed coordinate on the  x axis on the real scaled world
	 * set the x,y scales per pixel by setScale() before using.
	 * @param meters
	 * @return
	 */
	public int numberOfXPixels(double meters){
		// Meters are truncated to whole millimeters, then to whole pixels: 12.345 m gives 12345/50
		// = 246 px. For y the count is from the bottom, so callers subtract it from height.
		return ((int) (meters*1000))/getXScale();

	}
	
	/**
	 * Returns the number of pixels on the image corresponding to the passed coordinate on the  y axis on the real scaled world
	 * set the x,y scales per pixel by setScale() before using.
	 * @param meters
	 * @return
	 */
	public int numberOfYPixels(double meters){
		return ((int) (meters*1000))/getYScale();
	}


	/**
	 * Adds four walls 0.2 m thick along the area edges, with corners written as x/y pairs
	 * separated by semicolons.
	 */
	private void addObstaclesToScene(LinkedList<Obstacle> obstacleList) {

	    obstacleList.add(new Obstacle("0/0;"+this.xActualAreaMeters+"/0.0;"+this.xActualAreaMeters+"/0.2;0.0/0.2"));
	    obstacleList.add(new Obstacle("0/0;0/"+this.yActualAreaMeters+";0.2/"+this.yActualAreaMeters+";0.2/0.0"));
		obstacleList.add(new Obstacle("0/"+this.yActualAreaMeters+";"+this.xActualAreaMeters+"/"+this.yActualAreaMeters+";"+this.xActualAreaMeters+"/"+(this.yActualAreaMeters-0.2)+";0.0/"+(this.yActualAreaMeters-0.2)));
		obstacleList.add(new Obstacle(""+this.xActualAreaMeters+"/0;"+this.xActualAreaMeters+"/"+this.yActualAreaMeters+";"+(this.xActualAreaMeters-0.2)+"/"+this.yActualAreaMeters+";"+(this.xActualAreaMeters-0.2)+"/0.0"));
		
		
		
		
		// Covers the caller's obstacles plus the walls just added.
		this.obstacleList=new Polygon[obstacleList.size()];
		int i=0;
		for(Obstacle obs:obstacleList){
			this.obstacleList[i]=new Polygon();
			 Path2D.Double ob=obs.getShape();
			 PathIterator obpoints=ob.getPathIterator(null);
			 while(!obpoints.isDone()){
				 double temp[]=new double[6];
				 // Only the first coordinate pair of each segment is used, with y flipped to image
				 // rows.
				 obpoints.currentSegment(temp);
				 this.obstacleList[i].addPoint(numberOfXPixels(temp[0]),height-numberOfYPixels(temp[1]));
				 obpoints.next();
			 }
			i++;
		}
		
	}

}
