/*
 * Holds one rectangle of a single flat colour in native float buffers and draws it as a
 * four-vertex triangle fan with GL10.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlQuad {

	/**
	 * Every quad shares this, since each lists its corners in the same fan order.
	 */
	private static final ShortBuffer indices;
	static {
		indices = GlUtil.shortBufferOf(new short[] { 0, 1, 2, 3 });
	}

	private FloatBuffer vertices;
	private FloatBuffer colors;

	GlQuad(float width, float height, float r, float g, float b, float a) {
		setGeometry(0, 0, width, height, r, g, b, a);
	}

	GlQuad(float x, float y, float width, float height, float r, float g, float b, float a) {
		setGeometry(x, y, width, height, r, g, b, a);
	}

	/**
	 * Corners run around the rectangle at z 0; for x 10, y 20, width 80 and height 10 they are
	 * (10,20), (90,20), (90,30) and (10,30).
	 */
	private void setGeometry(float x, float y, float width, float height, float r, float g, float b, float a) {
		vertices = GlUtil.floatBufferOf(new float[] { x, y, 0.0f, x + width, y, 0.0f, x + width, y + height, 0.0f,
				x, y + height, 0.0f });

		colors = GlUtil.floatBufferOf(new float[] { r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a, });
	}

	public void draw(GL10 gl) {
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, indices);
	}
}
