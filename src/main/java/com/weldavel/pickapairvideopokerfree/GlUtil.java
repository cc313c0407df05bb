/*
 * Helpers that feed data and state to fixed-function OpenGL ES. It builds direct, native-order NIO
 * buffers for vertex arrays, and offers paired switches between textured and per-vertex-colour
 * drawing and between two blend functions.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlUtil {

  /**
   * Allocates 4 bytes per float in a direct native-order buffer, which is the form GL10 array
   * pointers read. The position is reset to 0 after the put so that GL reads from the first
   * element.
   */
  public static final FloatBuffer floatBufferOf(float[] input) {
    FloatBuffer r = ByteBuffer.allocateDirect(input.length * 4).
                               order(ByteOrder.nativeOrder()).
                               asFloatBuffer();
    r.put(input);
    r.position(0);
    return r;
  }

  /**
   * Same layout as floatBufferOf, but left empty at position 0 for the caller to fill.
   */
  public static final FloatBuffer newFloatBuffer(int numFloats) {
    return ByteBuffer.allocateDirect(numFloats * 4).
                      order(ByteOrder.nativeOrder()).
                      asFloatBuffer();
  }

  /**
   * Uses 2 bytes per short, so for example 6 indices take 12 bytes.
   */
  public static final ShortBuffer newShortBuffer(int numShorts) {
    return ByteBuffer.allocateDirect(numShorts * 2).
                      order(ByteOrder.nativeOrder()).
                      asShortBuffer();
  }

  public static final ShortBuffer shortBufferOf(short[] input) {
    ShortBuffer r = ByteBuffer.allocateDirect(input.length * 2).
                               order(ByteOrder.nativeOrder()).
                               asShortBuffer();
    r.put(input);
    r.position(0);
    return r;
  }

  public static final void enableTextures(GL10 gl) {
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    gl.glEnable(GL10.GL_TEXTURE_2D);
  }

  /**
   * Mirror of enableTextures: it turns texturing off and colour arrays on. A later textured draw
   * has to call enableTextures first.
   */
  public static final void enableColorArray(GL10 gl) {
    gl.glDisable(GL10.GL_TEXTURE_2D);
    gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
  }

  /**
   * Computes src + dst * (1 - srcAlpha), which expects colours already multiplied by alpha.
   * GL_BLEND itself has to be enabled separately.
   */
  public static final void blendAdditive(GL10 gl) {
    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
  }
  /**
   * Standard alpha blending: src * srcAlpha + dst * (1 - srcAlpha).
   */
  public static final void blendAlpha(GL10 gl) {
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
  }

}
