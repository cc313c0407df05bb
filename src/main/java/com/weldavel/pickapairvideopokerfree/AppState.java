package com.weldavel.pickapairvideopokerfree;

public class AppState {

	GameApplication app;
	ProfileManager settings;

	/**
	 * ProfileManager is built from the application context, not an activity context.
	 */
	public AppState(GameApplication application) {
		app = application;
		settings = new ProfileManager(app.getApplicationContext());
	}
}
