/*
 * Robolectric tests that drive the options menu of a running game. Each test opens a fresh game,
 * taps the menu button, picks an item, and checks the resulting intent, dialog, saved profile or
 * drawn state. GlHost supplies the host activity, frames and field access. Frames let update()
 * apply the flags that menu actions set, and the main looper is idled so posted dialog work runs.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

	/**
	 * The same ProfileManager the game uses, so the chips and settings seen here are the game's
	 * own.
	 */
	private ProfileManager pm = ((GameApplication) RuntimeEnvironment.getApplication()).gameModel.profiles;
	private GlHost game;

	@Before
	public void openGame() {
		// Each test starts from a freshly opened, ready game and leaves it afterwards.
		game = GlHost.play("Ann", 0);
		game.ready();
	}

	@After
	public void leaveGame() {
		game.leave();
	}

	/** Opens the options menu with the title strip's menu button, then picks an item. */
	private void menu(int item) {
		game.tap(10, 10);
		Menu menu = shadowOf(game.screen).getOptionsMenu();
		assertNotNull(menu);
		// There are six items: buy, change game, reset balance, settings, statistics and more
		// games, at ids 0 to 5.
		assertEquals(6, menu.size());
		game.screen.onOptionsItemSelected(menu.findItem(item));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void buyAndMoreGamesOpenTheMarket() {
		menu(0);
		Intent buy = shadowOf(game.screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		// Item 0 opens the market page for the package prefix plus an app name; item 5 searches
		// for the publisher.
		assertEquals("market://details?id=com.weldavel.pickapairvideopoker", buy.getDataString());
		menu(5);
		assertEquals("market://search?q=pub:weldavel", shadowOf(game.screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void changeGameSwitchesThePayTableWhileNoHandIsUnderWay() {
		menu(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// Two games are offered; row 1 is the one checked here.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Double Double Bonus Poker", ((TextView) row.findViewById(R.id.title)).getText());
		// Cancel closes the dialog without changing the game.
		dialog.findViewById(R.id.cancelBtn).performClick();
		assertFalse(dialog.isShowing());

		menu(1);
		shadowOf(list).performItemClick(1);
		assertFalse(dialog.isShowing());
		// Picking a row only requests the game; frames let update() switch the pay table, title
		// and stats.
		game.frame();
		game.frame();
		assertEquals("Double Double Bonus", game.engine().getPayTable().getName());
		Font.Text title = game.field(game.logic(), "titleText");
		assertEquals("DOUBLE DOUBLE BONUS", game.field(title, "text"));
		// The stats file name is the profile's own name with the game id appended.
		assertEquals(pm.getStatsFileName() + "1", game.field(game.engine().getStatistics(), "fileName"));

		// Slot 2 deals, so a hand is in progress and the menu refuses to change the game.
		game.slot(2);
		menu(1);
		assertEquals("Cannot change modes while a game is in progress.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetBalanceAsksAndTheScoreBoardShowsIt() {
		// Takes 300000 chips; after the reset the balance is 500000, and LCD 2 shows it in
		// credits, 500000 / 100.
		pm.takeChips(300000, 0);
		menu(2);
		Dialogs.answer(DialogInterface.BUTTON_POSITIVE);
		game.frame();
		game.frame();
		assertEquals(500000, pm.getChips());
		assertEquals(5000, game.lcd(2));
	}

	@Test
	public void settingsAreAppliedAndSavedAtOnce() {
		menu(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner scheme = (Spinner) dialog.findViewById(R.id.colSchemeSpin);
		assertEquals(5, scheme.getAdapter().getCount());
		assertEquals("Purple", scheme.getAdapter().getItem(3).toString());
		// Scheme 2 goes through setTheme; frames let update() recolour the background, border and
		// table.
		scheme.setSelection(2);
		ShadowLooper.idleMainLooper();
		game.frame();
		game.frame();
		assertEquals(2, pm.getSettings().theme);
		assertEquals(2, game.<PayTableView>field(game.logic(), "table").colorScheme);
		float[] green = new float[3];
		Palette.fillHighlight(2, green);
		// Both the background and the card backs must hold Palette's highlight for scheme 2.
		assertArrayEquals(green, game.field(game.field(game.logic(), "background"), "tint"), 0);
		Object renderer = game.field(game.field(game.logic(), "cards"), "cardRenderer");
		assertArrayEquals(green, game.field(renderer, "backTint"), 0);

		((CheckBox) dialog.findViewById(R.id.soundChk)).setChecked(false);
		((CheckBox) dialog.findViewById(R.id.fullscreenChk)).setChecked(false);
		((CheckBox) dialog.findViewById(R.id.keepscreenOnChk)).setChecked(true);
		ShadowLooper.idleMainLooper();
		int flags = game.screen.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Slot 0 cycles the denomination, which beeps only when sound is on.
		game.slot(0);
		assertFalse(game.sounds().wasResourcePlayed(R.raw.beep));

		// A new ProfileManager reads the stored profile, which proves each change was saved at
		// once.
		ProfileManager read = new ProfileManager(game.screen);
		read.setCurrentIndex(0);
		assertEquals(2, read.getSettings().theme);
		assertFalse(read.getSettings().soundEnabled);
		assertFalse(read.getSettings().fullscreenEnabled);
		assertTrue(read.getSettings().keepScreenOn);

		dialog.findViewById(R.id.closeBtn).performClick();
		assertFalse(dialog.isShowing());
		// Reopening the dialog shows the saved values.
		menu(3);
		assertEquals(2, scheme.getSelectedItemPosition());
		assertFalse(((CheckBox) dialog.findViewById(R.id.soundChk)).isChecked());
		assertTrue(((CheckBox) dialog.findViewById(R.id.keepscreenOnChk)).isChecked());
	}

	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void statisticsShowTheTotalsAndCountsAndClear() {
		StatsStore stats = game.engine().getStatistics();
		// Two hands of 5 credits each, one winning 10, give 2 hands, 1 won, $10 wagered, $10 won
		// and $0 profit.
		stats.recordHand(0, 5, 10);
		stats.recordHand(-1, 5, 0);
		menu(4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Statistics - Nines or Better", shadowOf(dialog).getTitle().toString());
		assertEquals("2", text(dialog, R.id.totHandsThis));
		assertEquals("1", text(dialog, R.id.handsWonAll));
		assertEquals("$10", text(dialog, R.id.totWagerThis));
		assertEquals("$10", text(dialog, R.id.totWonAll));
		assertEquals("$0", text(dialog, R.id.totProfitThis));
		assertEquals("Nines or Better", text(dialog, R.id.payRank8));
		assertEquals("1", text(dialog, R.id.pay1Coin8));
		assertEquals("1", text(dialog, R.id.pay5Coin8));
		assertEquals(View.GONE, dialog.findViewById(R.id.PayLine9).getVisibility());

		dialog.findViewById(R.id.clearStatsBtn).performClick();
		// Clearing asks for confirmation first; the positive answer empties the counters shown.
		Dialogs.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", text(dialog, R.id.totHandsAll));
		assertEquals("$0", text(dialog, R.id.totWonThis));
		assertEquals("0", text(dialog, R.id.pay1Coin8));
		dialog.findViewById(R.id.closeBtn).performClick();
		assertFalse(dialog.isShowing());
	}
}
