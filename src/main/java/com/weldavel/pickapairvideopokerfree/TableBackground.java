/*
 * Draws the table background as one tinted, tiled texture quad. The texture is queued through
 * TextureCache and may not be uploaded yet; isTextureLoaded reports this as 1 or 0. setBounds must
 * run before draw, because the quad is built there.
 */
package com.weldavel.pickapairvideopokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * Isolates responsibility for drawing the table background bitmap texture.
 * 
 */
public class TableBackground
{
    private TextureCache.GlTexture texture;
    private TexturedQuad quad;
    private float[] tint;
 
    TableBackground(TextureCache cache, int color)
    {
        texture = cache.requestTexture("tex/table/bg.png");
        tint = new float[3];
        setColor(color);
    }

    public int isTextureLoaded()
    {
        return texture.loaded ? 1 : 0;
    }

    public void setColor(int color)
    {
        Palette.fillHighlight(color, tint);
    }

    public void setBounds(int screenWidth, float y, float bottom)
    {
        float width = screenWidth;
        float height = bottom - y;

        // texture repeats every 128 pixels
        quad = new TexturedQuad(0, y, width, height, 0, 0, width / 128.0F, height / 128.0F);
    }

    public void draw(GL10 gl)
    {
        texture.bind();
        gl.glColor4f(tint[0], tint[1], tint[2], 1.0F);
        
        quad.draw(gl);
        // Color goes back to opaque white so later draws are not tinted.
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
