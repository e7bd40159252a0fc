/*
 * Describes one mosaic cell: its opaque points, the integer centroid of those points and a tilt
 * angle.
 */
package com.galtedor.indiamapphotocollage.utils;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShapeInfos{
	private int angle = 0;
	private List<Point> points = new ArrayList<Point>();
	private int centerX, centerY;
	private Random rnd = new Random();

	public ShapeInfos(){
		// nextInt(60) - 30 gives a tilt from -30 to 29 degrees; CollageUtils replaces it through
		// setAngle.
		angle = rnd.nextInt(60) - 30;
	}

	public ShapeInfos(List<Point> points){
		this.points = points;
		
		// points must be non-empty; centroid returns null for an empty list, and reading x from it
		// would throw.
		Point centroidPoints = centroid(points);
		
		this.centerX = centroidPoints.x;
		this.centerY = centroidPoints.y;		
		angle = rnd.nextInt(60) - 30;
	}
	
	public static Point centroid(List<Point> list) {
	    int x = 0, y = 0;
	    for (Point value : list) {
	        x += value.x;
	        y += value.y;
	    }
	    // Integer division truncates, so (0,0) and (3,1) average to (1,0).
	    return (list.size() > 0) ? new Point(x / list.size(), y / list.size()) : null;
	}


	public int getAngle() {
		return angle;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public List<Point> getPoints() {
		return points;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}
	
	
}
