/*
 * Checks that the about and instructions screens' buttons start view intents with the expected
 * addresses, and that the instructions text covers how a hand is played. opened clicks a button
 * and returns the data of the activity that click started.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only the intent from
	 * its own click; if nothing was started it returns null and the next line throws.
	 */
	private static String opened(Activity screen, int button) {
		screen.findViewById(button).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void aboutButtonsOpenTheMakersPages() {
		AboutScreen about = Robolectric.buildActivity(AboutScreen.class).setup().get();
		assertEquals("http://www.weldavel.com", opened(about, R.id.btnWebsite));
		assertEquals("market://search?q=pub:weldavel", opened(about, R.id.btnMarket));
		assertEquals("market://details?id=com.weldavel.jumbovideopokerfree", opened(about, R.id.tryVideoPokerBtn));
		assertEquals("market://details?id=com.weldavel.upgradepokerfree", opened(about, R.id.tryBjBtn));
		assertEquals("market://details?id=com.weldavel.pickapairvideopoker", opened(about, R.id.buyBtn));
	}

	@Test
	public void instructionsTellHowAHandIsPlayed() {
		InstructionsScreen screen = Robolectric.buildActivity(InstructionsScreen.class).setup().get();
		String text = ((TextView) screen.findViewById(R.id.instructionsText)).getText().toString();
		assertTrue(text.contains("coin size"));
		assertTrue(text.contains("left or the right slot card"));
		assertTrue(text.contains("two more cards are drawn"));
		assertEquals("market://details?id=com.weldavel.pickapairvideopoker", opened(screen, R.id.buyBtn));
	}
}
