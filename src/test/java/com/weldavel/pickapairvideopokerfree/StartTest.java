/*
 * Checks that MainMenu, when no profile exists, shows the begin instructions and hides the prompt
 * to select a profile.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsBeginInstructionsWithNoProfiles() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

		assertEquals(View.VISIBLE, menu.findViewById(R.id.beginInstructLbl).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.selectProfilePromptLbl).getVisibility());
	}
}
