/*
 * Draws the game on the GL thread and hands each frame to a GameController through the
 * controller's shared lock and state field. onSurfaceCreated sets the fixed GL state, builds the
 * texture cache and starts the controller with it. onSurfaceChanged sets a pixel-sized
 * orthographic projection. onDrawFrame waits for the controller to request a frame and then lets
 * it draw.
 */
package com.weldavel.pickapairvideopokerfree;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for OpenGL.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

  private GameController controller;
  private Context context;
  private TextureCache textures;

  public GameRenderer(GameController controller, Context context) {
    this.context = context;
    textures = null;
    this.controller = controller;
  }

  public void onDrawFrame(GL10 gl) {
    // Wait until the controller requests a frame (1) or stops (2).
    boolean done = false;
    do {
      // The lock stays held from the acquire that sees state 1 until after the draw, so the state
      // cannot change mid-frame. Any other state releases the lock and polls again after a zero
      // sleep.
      controller.lock.acquireUninterruptibly();
      if (controller.state == 1) {
        done = true;
      } else if (controller.state == 2) {
        controller.lock.release();
        return;
      } else {
        controller.lock.release();
        try {
          Thread.sleep(0);
        } catch (InterruptedException ex) {
          // Do nothing
        }
      }
    } while (!done);

    // Relies on onSurfaceCreated, which GLSurfaceView calls before any frame, having already built
    // the cache.
    textures.processNextLoad();

    gl.glLoadIdentity();
    controller.draw(gl);

    // Mark as done
    controller.state = 0;
    // State is reset to 0 before the release, so the next call waits for a fresh request instead
    // of redrawing.
    controller.lock.release();
  }

  public void onSurfaceChanged(GL10 gl, int w, int h) {
    controller.resize(w, h);
    // The viewport and projection both use the surface size, so one unit maps to one pixel.
    gl.glViewport(0, 0, w, h);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    GLU.gluOrtho2D(gl, 0, w, 0, h); // OpenGL upper left of the screen is (0, h)
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    gl.glClearColor(0.0f, 0f, 0f, 1.0f);
    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

    // Support textures
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_DITHER);
    gl.glDisable(GL10.GL_LIGHTING);
    gl.glDisable(GL10.GL_DEPTH_TEST);

    // Support transparency
    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

    // Enable arrays
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

    // Create the texture cache the scene is drawn with.
    textures = new TextureCache(context, gl);

    // The controller is started only after the cache exists, because the cache is passed in.
    controller.start(context, textures);
  }
}
