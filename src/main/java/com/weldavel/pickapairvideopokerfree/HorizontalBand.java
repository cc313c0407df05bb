/*
 * Turns the inherited coloured points into a gradient across a rectangle. Each point becomes a
 * horizontal edge of two vertices, at a height set from its position. Each pair of neighbouring
 * edges is filled with two triangles, so GL blends the colour between stops. buildBuffers must run
 * before draw, and again after the points change.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class HorizontalBand extends PointPath {

	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;
	private ShortBuffer indexBuffer;

	public void draw(GL10 gl) {
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		// The index count is the whole capacity, which buildBuffers fills exactly.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}

	public void buildBuffers(float x, float y, float width, float height) {
		int pointCount = points.size();
		int vertexCount = pointCount * 2;

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();

		ByteBuffer cbb = ByteBuffer.allocateDirect(vertexCount * 4 * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();

		// Each gap between neighbours takes six two-byte indices. One point gives an empty buffer
		// and nothing is drawn; no points give a negative size, which allocateDirect rejects.
		ByteBuffer ibb = ByteBuffer.allocateDirect((pointCount - 1) * 2 * 3 * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();

		final float left = x;
		final float right = left + width;
		final float low = y;
		final float top = y+height;

		for (int i = 0; i < pointCount; i++) {
			Point pt = points.get(i);
			// The height comes from MathUtil.lerp of the point's position between low and top.
			float innerTop = MathUtil.lerp(pt.position, low, top);

			vertexBuffer.put(left);
			vertexBuffer.put(innerTop);
			vertexBuffer.put(0.0f);

			vertexBuffer.put(right);
			vertexBuffer.put(innerTop);
			vertexBuffer.put(0.0f);

			for (int j = 0; j < 2; j++) {
				colorBuffer.put(pt.color[0]);
				colorBuffer.put(pt.color[1]);
				colorBuffer.put(pt.color[2]);
				colorBuffer.put(pt.color[3]);
			}
		}

		// The buffers are rewound so GL reads from the first vertex and the first colour.
		colorBuffer.position(0);
		vertexBuffer.position(0);

		// Points are joined in list order; three points give the indices 0,1,3, 0,3,2, 2,3,5 and
		// 2,5,4.
		for (int i = 0; i < pointCount - 1; i++) {
			// (0) a----b(1)
			// (2)c----d(3)
			final short a = (short) (i * 2 + 0);
			final short b = (short) (i * 2 + 1);
			final short c = (short) (i * 2 + 2);
			final short d = (short) (i * 2 + 3);

			indexBuffer.put(a);
			indexBuffer.put(b);
			indexBuffer.put(d);
			indexBuffer.put(a);
			indexBuffer.put(d);
			indexBuffer.put(c);
		}

		indexBuffer.position(0);

	}

}
