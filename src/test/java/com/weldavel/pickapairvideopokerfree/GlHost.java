/*
 * Runs GameScreen under Robolectric and stands in for its GL thread. The constructor builds the
 * activity, pulls the renderer out of the GLSurfaceView by reflection, and creates and sizes the
 * surface once at 480×800. After that, frame draws once through a stub GL and then drains the main
 * looper. The helpers read private game state by field name through ReflectionHelpers, so renaming
 * those fields breaks the tests. The stub GL records the colour-array state so that a frame whose
 * indices reach past the colour buffer fails.
 */
package com.weldavel.pickapairvideopokerfree;

import android.content.Intent;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.weldavel.pickapairvideopokerfree.stubs.NullGL10;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts GameScreen and plays the GL thread's part, as a device's GLSurfaceView would: the surface
 * is created and sized, then frames are drawn while the main looper runs GameScreen's handlers.
 */
class GlHost {

	/**
	 * This is the surface size given to the renderer and also the space in which taps are placed.
	 */
	static final int WIDTH = 480, HEIGHT = 800;

	final ActivityController<GameScreen> controller;
	final GameScreen screen;
	final GLSurfaceView view;
	private final GLSurfaceView.Renderer renderer;
	/** The first draw that read a vertex's colour past the end of the colour buffer. */
	private String overrun;
	/**
	 * Only the calls the overrun check needs are overridden; every other GL call goes to NullGL10.
	 */
	private final GL10 gl = new NullGL10() {
		private boolean colorArray;
		private Buffer colors;

		@Override
		public void glEnableClientState(int array) {
			// The OR keeps the flag set once the colour array is enabled, and the AND below clears
			// it only when that same array is disabled.
			colorArray |= array == GL10.GL_COLOR_ARRAY;
		}

		@Override
		public void glDisableClientState(int array) {
			colorArray &= array != GL10.GL_COLOR_ARRAY;
		}

		@Override
		public void glColorPointer(int size, int type, int stride, Buffer pointer) {
			colors = pointer;
		}

		@Override
		public void glDrawElements(int mode, int count, int type, Buffer indices) {
			ShortBuffer index = (ShortBuffer) indices;
			// The loop stops at the first overrun so the message names the first bad draw, and it
			// checks nothing while no colour array is enabled.
			for (int i = 0; colorArray && overrun == null && i < count; i++) {
				int vertex = index.get(index.position() + i);
				// Four colour values per vertex are assumed whatever size was passed, so vertex 9
				// needs a limit of at least 40.
				if ((vertex + 1) * 4 > colors.limit()) {
					overrun = "vertex " + vertex + " of a colour buffer of " + colors.limit() / 4;
				}
			}
		}
	};

	GlHost() {
		// setup() runs create, start and resume.
		controller = Robolectric.buildActivity(GameScreen.class, new Intent()).setup();
		screen = controller.get();
		view = (GLSurfaceView) screen.findViewById(R.id.glview);
		// mRenderer is GLSurfaceView's private field; no GL thread runs here, so the renderer is
		// called directly.
		renderer = ReflectionHelpers.getField(view, "mRenderer");
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/** Adds a profile, hands on the chosen game as ProfileHome does, and starts GameScreen. */
	static GlHost play(String profile, int game) {
		GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
		// pendingGame is set before the constructor runs, because the constructor starts
		// GameScreen at once.
		app.gameModel.profiles.addProfile(profile);
		app.pendingGame = game;
		return new GlHost();
	}

	GameController engine() {
		return ReflectionHelpers.getField(screen, "engine");
	}

	GameLogic logic() {
		return ReflectionHelpers.getField(engine(), "logic");
	}

	ShadowSoundPool sounds() {
		return Shadows.shadowOf((SoundPool) field(field(logic(), "soundPlayer"), "soundPool"));
	}

	/** The value that the score board's display shows: 0 the bet, 1 the last win, 2 the balance. */
	int lcd(int index) {
		Object[] digits = field(field(logic(), "scoreBoard"), "m_digits");
		return ReflectionHelpers.<Integer>getField(digits[index], "value");
	}

	<T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	void frame() {
		renderer.onDrawFrame(gl);
		// The check runs after the draw, so the test fails on the frame that overran.
		if (overrun != null) {
			throw new AssertionError(overrun);
		}
		// This runs the handlers GameScreen posted during the draw.
		ShadowLooper.idleMainLooper();
	}

	/** Draws frames until the condition holds; the game's animations run on the wall clock. */
	void until(BooleanSupplier condition) {
		// Waiting is limited to 10 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			frame();
		}
	}

	/**
	 * The tick after the one that readies the game refreshes the score board on the logic thread;
	 * the second frame waits for it, so that a tap on this thread does not refresh it at the same time.
	 */
	void ready() {
		until(() -> ReflectionHelpers.<Boolean>getField(screen, "ready"));
		frame();
		frame();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and event time are equal, and the meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger's tap at view coordinates (y grows downwards), then a frame so the logic runs. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Two frames are drawn, as in ready, so the logic thread has handled the tap before the
		// caller reads state.
		frame();
		frame();
	}

	/** Taps slot 0 (coin size), 1 (coins) or 2 (deal) of the hold row at the bottom. */
	void slot(int index) {
		// The row is split into three slots, each WIDTH/3 = 160 wide; taps land at their centres
		// (80, 240, 400), 10 pixels above the bottom edge.
		tap(WIDTH / 6f + index * WIDTH / 3f, HEIGHT - 10);
	}

	void leave() {
		// The activity is paused and stopped but not destroyed.
		controller.pause().stop();
	}
}
