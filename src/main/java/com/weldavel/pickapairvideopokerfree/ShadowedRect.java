/*
 * Holds one colour band for the box and, when asked, a second band for its shadow. addRect sets
 * the geometry of both bands, and draw renders them with per-vertex colour instead of textures.
 */
package com.weldavel.pickapairvideopokerfree;

import javax.microedition.khronos.opengles.GL10;

// Grey gradient rectangle with an optional fading shadow drawn below it.
public class ShadowedRect {

  private HorizontalBand top, shadow;

  ShadowedRect(boolean withShadow) {
    top = new HorizontalBand();
    // There are two stops: 0x7c grey at 0 and a darker 0x69 grey at 1.
    top.addPoint(0, (float)0x7c / 255, (float)0x7c / 255, (float)0x7c / 255);
    top.addPoint(1, (float)0x69 / 255, (float)0x69 / 255, (float)0x69 / 255);

    if (withShadow) {
      shadow = new HorizontalBand();
      // The shadow's alpha falls from 0.6 to 0 across the band.
      shadow.addPoint(0.0f, 0f, 0f, 0f, 0.6f);
      shadow.addPoint(1.0f, 0f, 0f, 0f, 0f);
    }
  }

  public void addRect(float x, float y, float w, float h) {
     top.buildBuffers(x, y, w, h);
     if (shadow != null) {
       // The shadow starts at y + h, the far edge of the box in y. It is always 16 units tall,
       // whatever the size of the box.
       shadow.buildBuffers(x, y + h, w, 16);
     }
  }

  public void draw(GL10 gl) {
    GlUtil.enableColorArray(gl);
    top.draw(gl);
    if (shadow != null) {
      // Blending is turned on only for the shadow's fading alpha and is not turned off afterwards.
      gl.glEnable(GL10.GL_BLEND);
      shadow.draw(gl);
    }
  }
}
