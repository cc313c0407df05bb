package com.weldavel.pickapairvideopokerfree;

import android.app.Application;

public class GameApplication extends Application {

	/** The shared state used by the activities. */
	public AppState gameModel;
	
	public int pendingGame;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Built once per process before any activity's onCreate, so activities can read gameModel.
		gameModel = new AppState(this);
	}
	
}
