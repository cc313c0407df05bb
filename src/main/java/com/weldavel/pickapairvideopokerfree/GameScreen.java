package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameScreen extends Activity {

	/** The OpenGL view. */
	private GLSurfaceView glView;
	
	/** The game controller responsible for managing the game. */
	private GameController engine;
	
	/** Determines whether the screen is ready and the options menu may be shown. */
	private boolean					ready;
	
	/** Determines whether no profile is available, so the screen should close. */
	private boolean					unavailable;
	
	/** The handler responsible for opening the options menu after a press. */
	private Handler					optionsMenuHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			// Handler() binds to the thread creating this activity, so openOptionsMenu runs on the
			// UI thread even when posted from elsewhere.
			switch (msg.what) {
			case 0: {
				openOptionsMenu();
				break;
			}
			default: break;
			}
		}
		
	};
	
	/** The listener responsible for processing touch events on the main surface. */
	private OnTouchListener			touchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent evt) {
			int action = evt.getAction();
			// CANCEL and other actions return false, so the engine gets no touch-up for a
			// cancelled gesture.
			if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
					&& action != MotionEvent.ACTION_UP)
				return false;
			
			float x = evt.getX();
			float y = evt.getY();
			
			if (action == MotionEvent.ACTION_DOWN) {
				engine.onTouchDown(x, y);
			} else if (action == MotionEvent.ACTION_MOVE) {
				engine.onTouchMove(x, y);
			} else {
				engine.onTouchUp(x, y);
			}
			
			// Consuming DOWN is required for this view to receive the following MOVE and UP
			// events.
			return true;
		}
	};

	/** The handler responsible for notifying the user of insufficient funds. */
	private Handler					insufficientFundsHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				showInsufficientFundsDialog();
				break;
			default: break;
			}
		}
		
	};
	
	/** Handler called when the game is ready. */
	private Handler					readyHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Flags are applied before ready is set; ready gates the options menu in
				// onPrepareOptionsMenu.
				applyWindowFlags();
				ready = true;
				break;
			default: break;
			}
		}
		
	};
	
	/** The dialog that's opened to change the game mode. */
	private ChangeGameDialog		modeDialog;
	
	/** The dialog opened when the user wants to see his/her statistics. */
	private StatsDialog				statsDialog;
	
	/** The dialog used to change and view player settings. */
	private SettingsDialog			settingsDialog;
	
	private Handler					windowFlagsHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			// case 0 is used to update window flags
			if (msg.what == 0) {
				applyWindowFlags();
			}
		}
		
	};
	
	/** The handler that's called when the settings change. */
	private Handler					settingsChangedHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				applyWindowFlags();
			}
		}
		
	};

	
	/**
	 * Alters various window properties, like whether or not the screen stays on, or whether
	 * the game runs fullscreen.
	 */
	private void applyWindowFlags() {
		// With no settings the window flags are left as they are.
		PlayerData.PlayerSettings settings = engine.getSettings();
		
		// sometimes the settings object might be null; this guarantees safety
		if (settings == null) return;
		
		Window w = getWindow();
		
		// FULLSCREEN and FORCE_NOT_FULLSCREEN are always set as an opposite pair, so only one is
		// active at a time.
		if (settings.fullscreenEnabled) {
			w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			w.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			w.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		if (settings.keepScreenOn) {
			w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * Shows a dialog which prompts the user for confirmation before resetting
	 * his/her balance to the default amount. If the player chooses yes, the
	 * balance is reset and the game is dealt again.
	 */
	private void showResetBalanceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Reset balance to $5000?")
			.setCancelable(true)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GameApplication ga = (GameApplication) getApplication();
					
					ga.gameModel.profiles.resetChips();
					// The balance lives in the shared profile; the score board is refreshed at once to
					// show it.
					engine.requestLayout();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showInsufficientFundsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You do not have enough money to make this bet.")
				.setCancelable(true)
				.setPositiveButton("Reset balance", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resetting goes through a second confirmation rather than happening from
						// this dialog.
						showResetBalanceDialog();
						dialog.cancel();
					}
				})
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Shows a dialog which allows the user to change between video poker modes.
	 * <p/>The dialog only shows while a game isn't in progress; if a game is
	 * in progress, a toast notification is shown instead.
	 */
	private void changeMode() {
		if (engine.isIdle()) {
			// Created on first use and reused afterwards.
			if (modeDialog == null) {
				modeDialog = new ChangeGameDialog(engine, this);
			}

			modeDialog.show();
		} else {
			Toast cannotChangeModes = Toast.makeText(getApplicationContext(), "Cannot change modes while a game is in progress.", Toast.LENGTH_SHORT);
			cannotChangeModes.setGravity(Gravity.CENTER, 0, 0);
			cannotChangeModes.show();
		}
	}
	
	
	/**
	 * Item ids 0 to 5 here must match the cases in onOptionsItemSelected.
	 */
	public void addMenuItems(Menu menu) {
		MenuItem buyFullVersion = menu.add(Menu.NONE, 0, Menu.NONE, "Buy Full Version");
		buyFullVersion.setAlphabeticShortcut('b');
		buyFullVersion.setIcon(R.drawable.buyfullicon);
		
		MenuItem modeItem = menu.add(Menu.NONE, 1, Menu.NONE, "Change game");
		modeItem.setAlphabeticShortcut('c');
		modeItem.setIcon(R.drawable.video_poker_icon);
		
		MenuItem resetBalance = menu.add(Menu.NONE, 2, Menu.NONE, "Reset Balance");
		resetBalance.setAlphabeticShortcut('r');
		resetBalance.setIcon(R.drawable.money);
		
		MenuItem settingsItem = menu.add(Menu.NONE, 3, Menu.NONE, "Settings");
		settingsItem.setAlphabeticShortcut('t');
		settingsItem.setIcon(R.drawable.settings);
		
		MenuItem statsItem = menu.add(Menu.NONE, 4, Menu.NONE, R.string.statsTitle);
		statsItem.setAlphabeticShortcut('s');
		statsItem.setIcon(R.drawable.stats);
		
		MenuItem moreGames = menu.add(Menu.NONE, 5, Menu.NONE, "More Games");
		moreGames.setAlphabeticShortcut('m');
		moreGames.setIcon(R.drawable.more_games_icon);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ready = false;
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game);
		AdView adView = (AdView) findViewById(R.id.adView); 
		adView.loadAd(new AdRequest.Builder().build());
		
		GameApplication ga = (GameApplication) getApplication();
		// Without a selected profile no engine, view or dialog is built; onResume then closes the
		// screen.
		if (ga != null && ga.gameModel != null && ga.gameModel.profiles != null && ga.gameModel.profiles.hasCurrent()) {
			unavailable = false;
			// create the game engine which manages the gameplay
			engine = new GameController(readyHandler, windowFlagsHandler, insufficientFundsHandler, optionsMenuHandler);
			
			// setup the surface for drawing
			glView = (GLSurfaceView) findViewById(R.id.glview);
			// setRenderer may be called only once and must precede glView.onResume in onResume.
			glView.setRenderer(new GameRenderer(engine, getApplicationContext()));
			glView.setOnTouchListener(touchListener);
			
			// setup the settings dialog used to change game settings
			settingsDialog = new SettingsDialog(engine, this, settingsChangedHandler);
			
			// create the dialog to show user statistics
			statsDialog = new StatsDialog(engine, this);
		} else {
			unavailable = true;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
			  // Buy Full Version
			  IntentHelper.launchMarketApp(this, "pickapairvideopoker");
			  break;
			case 1:
				changeMode();
				break;
			case 2:
				showResetBalanceDialog();
				break;
			case 3:
				// show the settings menu
				settingsDialog.show();
				break;
			case 4:
				statsDialog.show();
				break;
			case 5:
				IntentHelper.openMoreGames(this);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// game
		if (engine != null)
			engine.stop();

		// graphics
		if (glView != null)
			glView.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// remove all menu items, then add them again if necessary
		menu.clear();
		
		if (ready) {
			addMenuItems(menu);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (unavailable) {
			// finish is reached before glView, which is null in this case.
			finish();
		} else {
			glView.onResume();
			applyWindowFlags();
		}
	}
	
	@Override
	public void openOptionsMenu() {
	    Configuration config = getResources().getConfiguration();
	    // The menu does not open on screens larger than LARGE, so the shared configuration reports
	    // LARGE during the call.
	    if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
	        int originalScreenLayout = config.screenLayout;
	        // This overwrites every screenLayout bit, not only the size, hence the whole original
	        // value is restored.
	        config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
	        super.openOptionsMenu();
	        config.screenLayout = originalScreenLayout;
	    } else {
	        super.openOptionsMenu();
	    }
	}

}
