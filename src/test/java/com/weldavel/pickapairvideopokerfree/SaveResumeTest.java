/*
 * Checks that a hand left part-way is saved and can be picked up again. The first test plays a
 * hand through GlHost and leaves. It then opens ProfileHome to see the resume button and the
 * balance, starts a new GlHost, finishes the hand, and reads the chips and stats back from disk.
 * The other tests round-trip a VideoPokerGame and a Deck through byte arrays, and write hand-made
 * save files to see which pay table GameLogic picks. All tests share the RuntimeEnvironment
 * application, and pm is its game model's ProfileManager.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.weldavel.pickapairvideopokerfree.stubs.NullGL10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveResumeTest {

	private GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
	/**
	 * Chips won or bet by the hands played through GlHost show up here, so GameLogic changes this
	 * same object.
	 */
	private ProfileManager pm = app.gameModel.profiles;

	/**
	 * DataOutputStream keeps no buffer of its own, so every write has reached bytes without a
	 * flush. This lets two saves be compared byte for byte.
	 */
	private static byte[] saved(VideoPokerGame game) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		game.save(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	private static DataInputStream reader(byte[] bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}

	@Test
	public void leavingKeepsTheGameAndTheProfilePageResumesIt() {
		GlHost game = GlHost.play("Ann", 1);
		game.ready();
		game.slot(0);
		game.slot(1);
		game.slot(2);
		VideoPokerGame cards = game.field(game.logic(), "cards");
		// Polls until the hand reaches state 2, the same state that is asserted again after the
		// resume.
		game.until(() -> game.<Integer>field(cards, "state") == 2);
		// The array is cloned so that later writes into the game's own array leave this copy as
		// dealt, though its Card objects are shared.
		Card[] dealt = game.<Card[]>field(cards, "cards").clone();
		game.leave();

		ProfileHome home = Robolectric.buildActivity(ProfileHome.class).setup().get();
		TextView resume = (TextView) home.findViewById(R.id.resumeGameBtn);
		assertEquals("Resume previous \"Double Double Bonus\" game.", resume.getText().toString());
		// Chips are 100 to the dollar: 499600 chips show as $4996. The bet of 2 on each of 2 lines
		// is 4 dollars (totalWager below), which is 400 chips.
		assertEquals("$4996", ((TextView) home.findViewById(R.id.profileBalanceLbl)).getText().toString());
		resume.performClick();
		// Robolectric only records the started intent, so the GameScreen is built by hand below.
		assertEquals(GameScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// With pendingGame 0 and no usable save, the last test gets Nines or Better, so reading
		// Double Double Bonus proves the save was used.
		app.pendingGame = 0;
		GlHost resumed = new GlHost();
		resumed.ready();
		GameLogic logic = resumed.logic();
		assertEquals("Double Double Bonus", logic.getPayTable().getName());
		assertEquals(2, (int) resumed.<Integer>field(logic, "profileBetLevel"));
		assertEquals(2, (int) resumed.<Integer>field(logic, "bettingLines"));
		assertEquals(499600, pm.getChips());
		VideoPokerGame again = resumed.field(logic, "cards");
		assertEquals(2, (int) resumed.<Integer>field(again, "state"));
		Card[] hand = resumed.field(again, "cards");
		for (int i = 0; i < 4; i++) {
			assertEquals(dealt[i].value, hand[i].value);
		}
		float x = resumed.<Float>field(again, "x") + resumed.<Float>field(again, "rightSlotX") + 5;
		// The tap's y is taken from GlHost.HEIGHT, so the game's y counts from the opposite edge
		// to the tap's.
		resumed.tap(x, GlHost.HEIGHT - resumed.<Float>field(again, "y") - 5);
		resumed.until(() -> again.isIdle());
		// After the tap, the card dealt in position 3 sits in position 2, which shows that the tap
		// hit the slot.
		assertEquals(dealt[3].value, hand[2].value);
		// The payout for the rank at bet 2 is taken once for each of the 2 betting lines asserted
		// above.
		int won = logic.getPayTable().payout(again.getHandRank(), 2) * 2;
		assertEquals(499600 + won * 100, pm.getChips());
		resumed.leave();

		// A fresh ProfileManager and StatsStore read from files, so these checks pass only if
		// leave() wrote both the chips and the hand's stats.
		ProfileManager read = new ProfileManager(app);
		read.setCurrentIndex(0);
		StatsStore stats = new StatsStore(read, app);
		stats.setMode(1);
		assertEquals(1, stats.allStats.hands);
		assertEquals(4, stats.allStats.totalWager);
		assertEquals(won, stats.allStats.totalWon);
		assertEquals(499600 + won * 100, read.getChips());
	}

	@Test
	public void aHandAndItsDeckRoundTrip() throws Exception {
		TextureCache textures = new TextureCache(app, new NullGL10());
		PlayerData.PlayerSettings settings = new PlayerData("Ann").settings;
		settings.soundEnabled = false;
		PayTableView table = new PayTableView(new Font(textures), 0);
		VideoPokerGame game = new VideoPokerGame(textures, null, settings, table);
		game.initialize(PayTableFactory.create(0));
		game.startNewHand();
		game.update(1000);
		byte[] bytes = saved(game);

		VideoPokerGame loaded = new VideoPokerGame(textures, null, settings, table);
		loaded.initialize(PayTableFactory.create(0));
		loaded.load(reader(bytes));
		// The reloaded game saves to the same bytes, so every field that save writes is restored
		// by load.
		assertArrayEquals(bytes, saved(loaded));
		assertFalse(loaded.isIdle());

		Deck deck = new Deck();
		deck.shuffle();
		deck.deal();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		deck.save(new DataOutputStream(out));
		Deck copy = new Deck();
		copy.load(reader(out.toByteArray()));
		// One card was dealt before saving, so the loop starts at 1 and compares the remaining 51
		// cards in order.
		for (int i = 1; i < 52; i++) {
			assertEquals(deck.deal().value, copy.deal().value);
		}
	}

	/**
	 * Writes raw ints under the profile's save-file name, so tests can fake saves of any length.
	 */
	private void writeSave(Context context, int... ints) throws Exception {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(context.getFileStreamPath(pm.getSaveFileName())));
		for (int value : ints) {
			out.writeInt(value);
		}
		out.close();
	}

	@Test
	public void theSaveFilesGameNamesThePayTable() throws Exception {
		pm.addProfile("Ann");
		writeSave(app, 1, 0);
		assertEquals("Nines or Better", GameLogic.loadPayTableName(pm, app));
		// Only the second int differs from the save above: 0 names Nines or Better and 1 names
		// Double Double Bonus.
		writeSave(app, 1, 1, 5);
		assertEquals("Double Double Bonus", GameLogic.loadPayTableName(pm, app));
	}

	@Test
	public void aMissingOrShortSaveStartsOnThePendingGame() throws Exception {
		pm.addProfile("Ann");
		app.pendingGame = 1;
		TextureCache textures = new TextureCache(app, new NullGL10());
		GameLogic fresh = new GameLogic(app, textures, null, null);
		assertEquals("Double Double Bonus", fresh.getPayTable().getName());
		assertEquals(0, fresh.getStatistics().modeStats.hands);

		writeSave(app, 1, 1, 3);
		app.pendingGame = 0;
		// This save's second int is 1, yet the pay table is Nines or Better, the pendingGame 0
		// table. The three-int save is passed over and its hand count stays 0.
		GameLogic shortSave = new GameLogic(app, textures, null, null);
		assertEquals("Nines or Better", shortSave.getPayTable().getName());
		assertEquals(0, shortSave.getStatistics().modeStats.hands);
	}
}
