/*
 * Runs the game logic on a separate thread and connects it to the UI handlers and the renderer.
 * start() creates the loading screen and GameLogic, then starts a thread whose loop calls tick()
 * under the lock whenever state is 0 and afterwards sets state to 1. Until logic reports it is
 * loaded, ticks only watch loading and draw shows progress; after that, ticks advance logic by
 * elapsed time, and touches and drawing go to logic. stop() saves, sets state to 2 and waits for
 * the thread to end.
 */
package com.weldavel.pickapairvideopokerfree;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL10;

public class GameController {

	public Semaphore lock; // guards state between the UI and logic threads
	private Handler readyHandler,
			loadingHandler, optionsMenuHandler, insufficientFundsHandler;
	private TextureCache textures;
	private GameLogic logic;
	private LoadingScreen loadingScreen;
	private Thread thread;
	private boolean hasTimestamp;
	private long lastTime;
	private int width, height;
	private boolean initialized = false;
	public volatile int state; // 0 = tick requested, 1 = idle, 2 = stop
	/**
	 * The semaphore is held for the whole tick, so code that also acquires lock never runs while
	 * logic is mid-update; in state 1 the loop releases the lock and yields, repeating until state
	 * changes.
	 */
	Runnable loop = new Runnable() {
		@Override
		public void run() {
			boolean run;
			while (true) {
				run = false;
				lock.acquireUninterruptibly();
				if (state == 2) {
					lock.release();
					break;
				} else if (state == 0) {
					run = true;
				} else {
					lock.release();
					try {
						Thread.sleep(0);
					} catch (InterruptedException e) {
					}
				}
				if (run) {
					tick();
					state = 1;
					lock.release();
				}
			}
		}
	};

	public GameController(Handler ready, Handler loading, Handler insufficientFunds,
			Handler optionsMenu) {
		readyHandler = ready;
		loadingHandler = loading;
		optionsMenuHandler = optionsMenu;
		insufficientFundsHandler = insufficientFunds;
		// A null lock means start() has not run, so a stop() before start() does nothing; most
		// forwarding methods below also dereference logic and need start() first.
		lock = null;
	}

	/**
	 * Until initialized, this only watches loading. The loading handler fires once when logic
	 * has started loading, and the ready handler fires once loading is done.
	 */
	private void tick() {
		long t;
		long dt;
		if (!initialized) {
			if (loadingHandler != null) {
				if (logic.hasLoadingStarted()) {
					loadingHandler.sendEmptyMessage(0);
					loadingHandler = null;
				}
			}
			if (!logic.isLoaded())
				return;

			readyHandler.sendEmptyMessage(0);
			initialized = true;
		}

		// The first tick after start() only records the time; later ticks pass the gap since the
		// previous tick, capped at 1000 ms, so a tick 2500 ms after the last one advances logic by
		// 1000.
		t = System.currentTimeMillis();
		if (!hasTimestamp) {
			hasTimestamp = true;
		} else {
			dt = t - lastTime;
			if (dt > 1000)
				dt = 1000;
			logic.update(dt);
		}
		lastTime = t;
	}

	public void stop() {
		if (lock != null) {
			// The profile is saved while lock is held, so no tick runs during the save; the game
			// is saved only after the logic thread has exited.
			lock.acquireUninterruptibly();

			if (logic != null) {
				logic.saveProfile();
			}

			// stop logic/simulation thread
			state = 2;
			lock.release();
			while (thread.isAlive()) {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
				}
			}

			if (logic != null) {
				logic.saveGame();
			}
		}
	}

	public void onTouchDown(float x, float y) {
		if (initialized) {
			logic.onTouchDown(x, y);
		}
	}

	public void onTouchMove(float x, float y) {
		if (initialized) {
			logic.onTouchMove(x, y);
		}
	}

	public void onTouchUp(float x, float y) {
		if (initialized) {
			logic.onTouchUp(x, y);
		}
	}

	public void setKeepScreenOn(boolean keepScreenOn) {
		if (logic != null) {
			logic.setKeepScreenOn(keepScreenOn);
		}
	}

	public void changeGame(int game) {
		logic.requestGame(game);
	}

	public void setTheme(int theme) {
		logic.setTheme(theme);
	}

	public void resize(int w, int h) {
		width = w;
		height = h;

		logic.setSize(w, h);

		if (loadingScreen != null) {
			loadingScreen.setSize(width, height);
		}
	}

	public void start(Context ctx, TextureCache textures) {
		lock = new Semaphore(1);
		// A fresh semaphore and state 0 make the new thread's first pass run tick() at once.
		state = 0;
		this.textures = textures;

		initialized = false;

		loadingScreen = new LoadingScreen(this.textures);
		loadingScreen.setSize(width, height);
		logic = new GameLogic(ctx, this.textures, insufficientFundsHandler, optionsMenuHandler);
		hasTimestamp = false;

		thread = new Thread(loop, "VideoPokerLogic");
		thread.start();
	}

	/**
	 * Shows loading progress until loading is done.
	 */
	public void draw(GL10 gl) {
		if (initialized) {
			logic.draw(gl);
		} else {
			loadingScreen.drawLoading(gl, logic.getProgress());
		}
	}

	public void setSoundOn(boolean sound) {
		if (logic != null) {
			logic.setSoundEnabled(sound);
		}
	}

	public void setFullscreen(boolean fullscreen) {
		if (logic != null) {
			logic.setFullscreenEnabled(fullscreen);
		}
	}

	public PlayerData.PlayerSettings getSettings() {
		if (logic == null) {
			return null;
		} else {
			return logic.getSettings();
		}
	}

	public boolean isIdle() {
		return logic.isIdle();
	}

	public void requestLayout() {
		logic.requestLayout();
	}
	
	public PayTable getPayTable() {
		return logic.getPayTable();
	}
	
	public StatsStore getStatistics() {
		return logic.getStatistics();
	}

}
