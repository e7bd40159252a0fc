/*
 * Splits a mask bitmap into square cells and returns one ShapeInfos per cell that holds at least
 * one non-transparent pixel. Each result carries that cell's opaque points, their centroid and a
 * random tilt, which the collage view uses to place and rotate a photo tile.
 */
package com.galtedor.indiamapphotocollage.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollageUtils {


	/**
	 * Static flag shared by every caller; while it is set, a second call returns an empty list
	 * instead of scanning.
	 */
	private static boolean processing;

	public static List<ShapeInfos> calculateCoordinates(Bitmap shape, int gridSize) {

		List<ShapeInfos> shapesInfos = new ArrayList<ShapeInfos>();

		if(processing == false)
		{
			processing = true;
			Random rnd = new Random();
			shapesInfos.clear();
			if (shape != null) {
				int width = shape.getWidth();
				int height = shape.getHeight();
				// gridSize must be at least 1 for the loops to move forward; a 100x50 mask with
				// gridSize 10 gives 10x5 cells.
				for (int i = 0; i < height; i += gridSize) {
					for (int j = 0; j < width; j += gridSize) {
						boolean found = false;
						ArrayList<Point> pointsList = new ArrayList<Point>();
						for (int k = 0; k < gridSize; k++) {
							for (int l = 0; l < gridSize; l++) {
								// The bounds check handles partial cells at the right and bottom
								// edges, and a pixel counts only if its alpha is above 0.
								if ((j + l < shape.getWidth()) && (i + k < shape.getHeight()) && (Color.alpha(shape.getPixel(j+l, i+k)) > 0)) {
									found = true;
									pointsList.add(new Point(j+l, i+k));
								}
							}
						}
						if (found) {
							ShapeInfos picture = new ShapeInfos(pointsList);
							// nextInt(60) yields 0 to 59, so the angle falls between -40 and 19
							// degrees, replacing the one set by the constructor.
							int angle = rnd.nextInt(60) - 40; // Arbitrary Mosaic Effect
							picture.setAngle(angle);
							shapesInfos.add(picture);
						}
					}
				}
			}
			processing = false;
		}

		return shapesInfos;
	}
}
