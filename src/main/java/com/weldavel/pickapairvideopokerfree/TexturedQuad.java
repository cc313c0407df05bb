/*
 * Holds a rectangle's vertex and texture-coordinate buffers and draws it as a triangle fan of its
 * four corners. Texture corner (left, top) maps to vertex (x, y), and (right, bottom) maps to the
 * opposite corner. Coordinates above 1 tile the image when the texture's wrap mode repeats.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TexturedQuad
{
    /**
     * Corners in order around the rectangle; a fan over these four forms two triangles.
     */
    private static final ShortBuffer indices = GlUtil.shortBufferOf(new short[]
    { 0, 1, 2, 3 });

    private FloatBuffer vertices;
    private FloatBuffer texCoords;

    /**
     * Places the quad with its first corner at the origin.
     */
    TexturedQuad(float width, float height, float left, float top, float right, float bottom)
    {
        setGeometry(0, 0, width, height, left, top, right, bottom);
    }

    TexturedQuad(float x, float y, float width, float height, float left, float top, float right, float bottom)
    {
        setGeometry(x, y, width, height, left, top, right, bottom);
    }

    private void setGeometry(float x, float y, float width, float height, float left, float top, float right, float bottom)
    {
        vertices = GlUtil.floatBufferOf(new float[]
                { x, y, 0.0F, x + width, y, 0.0F, x + width, y + height, 0.0F, x, y + height, 0.0F });

        texCoords = GlUtil.floatBufferOf(new float[]
                { left, top, right, top, right, bottom, left, bottom });
    }

    public void draw(GL10 gl)
    {
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, indices);
    }

    /**
     * bindArrays and drawIndices split draw into two steps. GL keeps the pointers, so one bind can
     * serve several drawIndices calls.
     */
    public void bindArrays(GL10 gl)
    {
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
    }
    
    public void drawIndices(GL10 gl)
    {
        gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, indices);
    }
}
