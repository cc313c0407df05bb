/*
 * Turns the inherited coloured points into a gradient frame inside a rectangle. Each point becomes
 * four corners set part way between the outer edges and edges moved in by inset. Neighbouring
 * corner sets are joined by two triangles per side, so the colour blends inward around all four
 * sides. configure stores the rectangle and rebuilds at once, so points must be added first. A
 * later change to the points needs another buildBuffers call before draw shows it.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VerticalBand extends PointPath {

	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;
	private ShortBuffer indexBuffer;

	/**
	 * These five fields are set only by configure, and they stay 0 until it runs.
	 */
	private float originX;
	private float originY;
	private float width;
	private float height;
	private float inset;

	public void draw(GL10 gl) {
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}

	public void buildBuffers() {
		int pointCount = points.size();
		int vertexCount = pointCount * 4;

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();

		ByteBuffer cbb = ByteBuffer.allocateDirect(vertexCount * 4 * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();

		// Each gap takes four sides of two triangles, at three two-byte indices per triangle. The
		// five stops from Palette.applyGradient give 20 vertices and 96 indices. With no points
		// the size is negative, and allocateDirect throws.
		ByteBuffer ibb = ByteBuffer.allocateDirect((pointCount - 1) * 4 * 2 * 3 * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();

		final float left = originX;
		final float inLeft = originX + inset;
		final float right = originX + width;
		final float inRight = originX + width - inset;

		final float top = originY;
		final float inTop = originY + inset;
		final float low = originY + height;
		final float inLow = originY + height - inset;

		for (int i = 0; i < pointCount; i++) {
			Point pt = points.get(i);
			// Each edge moves from its outer value toward its inset value by MathUtil.lerp with
			// the point's position.
			float outerLeft = MathUtil.lerp(pt.position, left, inLeft);
			float outerRight = MathUtil.lerp(pt.position, right, inRight);
			float innerTop = MathUtil.lerp(pt.position, top, inTop);
			float innerLow = MathUtil.lerp(pt.position, low, inLow);

			// The corners go in the order a, b, c, d of the diagram below.
			vertexBuffer.put(outerLeft);
			vertexBuffer.put(innerTop);
			vertexBuffer.put(0.0f);

			vertexBuffer.put(outerRight);
			vertexBuffer.put(innerTop);
			vertexBuffer.put(0.0f);

			vertexBuffer.put(outerRight);
			vertexBuffer.put(innerLow);
			vertexBuffer.put(0.0f);

			vertexBuffer.put(outerLeft);
			vertexBuffer.put(innerLow);
			vertexBuffer.put(0.0f);

			for (int j = 0; j < 4; j++) {
				colorBuffer.put(pt.color[0]);
				colorBuffer.put(pt.color[1]);
				colorBuffer.put(pt.color[2]);
				colorBuffer.put(pt.color[3]);
			}
		}

		colorBuffer.position(0);
		vertexBuffer.position(0);

		// Lowercase a to d are the corners of point i, and uppercase A to D are those of point i +
		// 1. For i 0 the top side uses 0,1,5 and 0,5,4.
		for (int i = 0; i < pointCount - 1; i++) {
			// (0) a----b(1)
			// (3)d----c(2)
			final int shift = i * 4;
			final short a = (short) (shift + 0);
			final short b = (short) (shift + 1);
			final short c = (short) (shift + 2);
			final short d = (short) (shift + 3);
			final short A = (short) (shift + 4);
			final short B = (short) (shift + 5);
			final short C = (short) (shift + 6);
			final short D = (short) (shift + 7);

			// Top
			indexBuffer.put(a);
			indexBuffer.put(b);
			indexBuffer.put(B);
			indexBuffer.put(a);
			indexBuffer.put(B);
			indexBuffer.put(A);

			// Right
			indexBuffer.put(B);
			indexBuffer.put(b);
			indexBuffer.put(c);
			indexBuffer.put(B);
			indexBuffer.put(c);
			indexBuffer.put(C);

			// Low
			indexBuffer.put(D);
			indexBuffer.put(C);
			indexBuffer.put(c);
			indexBuffer.put(D);
			indexBuffer.put(c);
			indexBuffer.put(d);

			// Left
			indexBuffer.put(a);
			indexBuffer.put(A);
			indexBuffer.put(D);
			indexBuffer.put(a);
			indexBuffer.put(D);
			indexBuffer.put(d);
		}

		indexBuffer.position(0);

	}

	public void configure(float width, float height, float inset, float originX, float originY) {
		this.width = width;
		this.height = height;
		this.inset = inset;
		this.originX = originX;
		this.originY = originY;

		buildBuffers();
	}

}
