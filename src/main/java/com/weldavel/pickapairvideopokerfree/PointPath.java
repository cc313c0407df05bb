/*
 * Keeps an ordered list of coloured stops for subclasses to turn into GL geometry; each stop has a
 * position and an RGBA colour. Stops stay in insertion order, unsorted, and duplicates are kept.
 */
package com.weldavel.pickapairvideopokerfree;

import java.util.LinkedList;

public abstract class PointPath {

	protected LinkedList<Point> points;
	{
		points = new LinkedList<Point>();
	}

	public void clear() {
		points.clear();
	}

	/**
	 * Alpha defaults to a fully opaque 1.0.
	 */
	public void addPoint(float position, float red, float green, float blue) {
		points.add(new Point(position, red, green, blue, 1.0f));
	}

	public void addPoint(float position, float red, float green, float blue, float alpha) {
		points.add(new Point(position, red, green, blue, alpha));
	}

	class Point {

		float[] color;
		float position;

		Point(float position, float r, float g, float b, float a) {
			color = new float[4];
			color[0] = r;
			color[1] = g;
			color[2] = b;
			color[3] = a;
			this.position = position;
		}

	}
}
