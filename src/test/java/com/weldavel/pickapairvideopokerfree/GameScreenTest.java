/*
 * Drives a real GameScreen through GlHost, which adds a fresh profile on pay table 0 before each
 * test and pauses and stops the screen after it. Each test taps the hold row's three slots and
 * draws frames so the logic thread advances. It then reads the shared ProfileManager and private
 * game fields to check the chips, bet settings, score board, menus and statistics. Balances are
 * kept in hundredths, so 500000 chips show as 5000 on the balance display.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	/**
	 * This is the same ProfileManager the game writes to, so reading it after a tap sees what the
	 * tap changed.
	 */
	private ProfileManager pm = ((GameApplication) RuntimeEnvironment.getApplication()).gameModel.profiles;
	private GlHost game;

	@Before
	public void openGame() {
		game = GlHost.play("Ann", 0);
	}

	@After
	public void leaveGame() {
		game.leave();
	}

	private boolean slotActive(int index) {
		Object[] slots = game.field(game.field(game.logic(), "holdRow"), "slots");
		return game.<Boolean>field(slots[index], "active");
	}

	@Test
	public void aWholeHandIsBetDealtPickedDrawnAndPaid() {
		game.frame();
		// A single frame gives a progress of 1/35, so the game is not ready yet and the options
		// menu stays empty until ready() has run.
		assertEquals(1 / 35f, game.logic().getProgress(), 1e-6);
		RoboMenu menu = new RoboMenu();
		game.screen.onPrepareOptionsMenu(menu);
		assertEquals(0, menu.size());
		game.ready();
		game.screen.onPrepareOptionsMenu(menu);
		assertEquals(6, menu.size());
		int flags = game.screen.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Coin size steps from 1 to 2, and coins step from 1 to 2 to 3, so the bet display shows 2
		// × 3 = 6.
		game.slot(0);
		game.slot(1);
		game.slot(1);
		assertEquals(2, pm.getDenomination());
		assertEquals(3, pm.getLines());
		assertEquals(6, game.lcd(0));

		VideoPokerGame cards = game.field(game.logic(), "cards");
		// The deal takes 6 × 100 = 600 from the balance and makes the coin-size slot inactive,
		// which is why the next tap on slot 0 leaves the denomination at 2.
		game.slot(2);
		assertEquals(500000 - 600, pm.getChips());
		assertFalse(slotActive(0));
		game.slot(0);
		assertEquals(2, pm.getDenomination());

		// Frames are drawn on the wall clock until the cards' state field is 2, and only then is
		// the tap below made.
		game.until(() -> game.<Integer>field(cards, "state") == 2);
		Card[] hand = game.field(cards, "cards");
		Card top0 = hand[0], top1 = hand[1], left = hand[2];
		// The tap lands 5 pixels inside the left slot card. x adds the cards' origin to leftSlotX,
		// and y is subtracted from HEIGHT to turn the cards' coordinate into the view's downward
		// one.
		float x = game.<Float>field(cards, "x") + game.<Float>field(cards, "leftSlotX") + 5;
		float y = GlHost.HEIGHT - game.<Float>field(cards, "y") - 5;
		game.tap(x, y);
		game.until(() -> cards.isIdle());

		// The two top cards and the picked left card are the same objects after the draw, so only
		// the other positions are replaced.
		assertSame(top0, hand[0]);
		assertSame(top1, hand[1]);
		assertSame(left, hand[2]);
		// The evaluator needs a holds array, but the test uses only the rank it returns.
		boolean[] holds = new boolean[5];
		int rank = PayTableFactory.create(0).evaluator().evaluate(hand, holds);
		assertEquals(rank, cards.getHandRank());
		// The pay for 3 coins times the coin size of 2 gives the win in display units, and the
		// balance grows by won × 100.
		int won = game.engine().getPayTable().payout(rank, 3) * 2;
		assertEquals(500000 - 600 + won * 100, pm.getChips());
		assertEquals(won, game.lcd(1));
		assertEquals(pm.getChips() / 100, game.lcd(2));
		assertEquals(rank, (int) game.<Integer>field(game.field(game.logic(), "table"), "highlightedRank"));
		assertTrue(slotActive(0));

		StatsStore stats = game.engine().getStatistics();
		assertEquals(1, stats.modeStats.hands);
		assertEquals(6, stats.modeStats.totalWager);
		assertEquals(won, stats.modeStats.totalWon);
		// The -1 rank pays nothing, so it is expected to have a count of 0, and any other rank a
		// count of 1.
		assertEquals(rank == -1 ? 0 : 1, stats.getHandCount(rank, false));
	}

	@Test
	public void coinSizeAndCoinsStepAndWrapBeepingWhileSoundIsOn() {
		game.ready();
		// Coin size steps through this list and wraps from 1000 back to 1; each of the 10 taps
		// beeps.
		for (int size : new int[] { 2, 5, 10, 25, 50, 100, 200, 500, 1000, 1 }) {
			game.slot(0);
			assertEquals(size, pm.getDenomination());
		}
		Object table = game.field(game.logic(), "table");
		// Coins step from 1 up to 5 and wrap to 1, and the table highlights column coins − 1.
		for (int coins : new int[] { 2, 3, 4, 5, 1 }) {
			game.slot(1);
			assertEquals(coins, pm.getLines());
			assertEquals(coins - 1, (int) game.<Integer>field(table, "selectedColumn"));
		}
		ShadowSoundPool sounds = game.sounds();
		// 10 coin-size taps and 5 coins taps make 15 beeps; with sound off, the next tap adds
		// none.
		assertEquals(15, sounds.getResourcePlaybacks(R.raw.beep).size());
		pm.getSettings().soundEnabled = false;
		game.slot(0);
		assertEquals(15, sounds.getResourcePlaybacks(R.raw.beep).size());
	}

	@Test
	public void aDealTheBalanceCannotCoverOffersAReset() {
		game.ready();
		// This leaves 50 chips, which cannot cover the bet after the next tap (coin size 2 × 1
		// coin × 100 = 200).
		pm.takeChips(499950, 0);
		game.slot(0);
		game.slot(2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("You do not have enough money to make this bet.", shadowOf(dialog).getMessage());
		assertEquals(50, pm.getChips());
		// Answering No closes the dialog and leaves the balance at 50.
		Dialogs.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());

		// Two Yes answers take the next deal through its dialogs to a reset, and two frames let
		// the score board show the restored 5000.
		game.slot(2);
		Dialogs.answer(DialogInterface.BUTTON_POSITIVE);
		Dialogs.answer(DialogInterface.BUTTON_POSITIVE);
		game.frame();
		game.frame();
		assertEquals(500000, pm.getChips());
		assertEquals(5000, game.lcd(2));
	}
}
