/*
 * Draws the table edge: a band whose colors come from a gradient built from the back color, plus a
 * frame quad. setBounds must run before draw, because it creates the frame. setColor clears the
 * band before applying a new gradient.
 */
package com.weldavel.pickapairvideopokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * Quads for drawing a complex gradient border around poker table edge.
 * 
 */
public class TableBorder
{
    private VerticalBand shape;
    private GlQuad frame;

    public TableBorder(TextureCache cache, int backColor)
    {
        shape = new VerticalBand();
        setColor(backColor);
    }

    public void reset()
    {
        shape.buildBuffers();
    }

    public void setBounds(float screenWidth, float y, float screenHeight, float screenLip)
    {
        shape.configure(screenWidth, screenHeight, screenLip, 0.0F, y);
        // Inset by screenLip on every side, so the frame is twice the lip narrower and shorter
        // than the screen.
        frame = new GlQuad(screenLip, screenLip + y, screenWidth - 2 * screenLip, screenHeight - 2 * screenLip, 0.0F, 0.0F, 0.0F, 1.0F);
    }

    public void setColor(int backColor)
    {
        shape.clear();
        Palette.applyGradient(backColor, shape);
    }

    public void draw(GL10 gl)
    {
        GlUtil.enableColorArray(gl);
        // Blending is off for these untextured color-array shapes. It is turned back on, along
        // with texturing, afterwards so later textured draws find the state they expect.
        gl.glDisable(GL10.GL_BLEND);
        
        frame.draw(gl);
        shape.draw(gl);
        
        gl.glEnable(GL10.GL_BLEND);
        GlUtil.enableTextures(gl);
    }

}
