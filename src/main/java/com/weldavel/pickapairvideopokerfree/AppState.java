/*
 * Keeps the application object and a ProfileManager built from its application context.
 */
package com.weldavel.pickapairvideopokerfree;

public class AppState {

	GameApplication app;
	ProfileManager profiles;

	public AppState(GameApplication application) {
		app = application;
		profiles = new ProfileManager(app.getApplicationContext());
	}
}
