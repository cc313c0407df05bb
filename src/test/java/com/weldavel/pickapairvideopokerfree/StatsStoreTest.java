/*
 * Tests how StatsStore counts hands, resets its counts, and keeps one file for each mode. Every
 * test gets a new instance, and with it a ProfileManager holding the single profile Ann.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsStoreTest {

	private Context context = RuntimeEnvironment.getApplication();
	private ProfileManager pm = new ProfileManager(context);
	private StatsStore stats = new StatsStore(pm, context);

	{
		// Instance initializers run after the field initializers, so stats is built before Ann is
		// added.
		pm.addProfile("Ann");
	}

	@Test
	public void handsAddToTheTotalsAndTheirRanksCounts() {
		stats.setMode(0);
		// Two hands of rank 3 bet 5 and win 55 each, and a losing hand (rank -1) bets 10. That
		// gives 3 hands, 2 won, a wager of 5+5+10=20, winnings of 110 and a profit of 110-20=90.
		stats.recordHand(3, 5, 55);
		stats.recordHand(3, 5, 55);
		stats.recordHand(-1, 10, 0);
		assertEquals(3, stats.allStats.hands);
		assertEquals(2, stats.modeStats.handsWon);
		assertEquals(20, stats.modeStats.totalWager);
		assertEquals(110, stats.allStats.totalWon);
		assertEquals(90, stats.allStats.totalProfit);
		assertEquals(2, stats.getHandCount(3, true));
		assertEquals(2, stats.getHandCount(3, false));
		// Rank -1 is never counted, and rank 5 was never recorded.
		assertEquals(0, stats.getHandCount(-1, true));
		assertEquals(0, stats.getHandCount(5, false));

		// Only the mode counts are cleared: the all-time hands and the true-flag rank count
		// survive, and new hands count again from 0.
		stats.resetThisMode();
		assertEquals(0, stats.modeStats.hands);
		assertEquals(3, stats.allStats.hands);
		assertEquals(0, stats.getHandCount(3, false));
		assertEquals(2, stats.getHandCount(3, true));
		stats.recordHand(3, 1, 11);
		assertEquals(1, stats.getHandCount(3, false));

		stats.resetAll();
		assertEquals(0, stats.allStats.hands);
		assertEquals(0, stats.allStats.totalProfit);
		assertEquals(0, stats.getHandCount(3, true));
	}

	@Test
	public void eachModeKeepsItsOwnFile() {
		stats.setMode(0);
		stats.recordHand(0, 5, 10);
		stats.setMode(1);
		// allStats reads 0 after switching to mode 1, so even the all-time totals belong to one
		// mode.
		assertEquals(0, stats.allStats.hands);
		stats.recordHand(14, 2, 4);
		stats.recordHand(14, 2, 4);
		stats.save();
		// The file's name is the profile's stats file name with the mode number appended; here
		// that is mode 0's file.
		assertTrue(context.getFileStreamPath(pm.getStatsFileName() + "0").exists());

		// A new StatsStore reads from the files, so both modes' counts must have been written.
		StatsStore read = new StatsStore(pm, context);
		read.setMode(0);
		assertEquals(1, read.allStats.hands);
		assertEquals(10, read.modeStats.totalWon);
		assertEquals(1, read.getHandCount(0, false));
		read.setMode(1);
		assertEquals(2, read.modeStats.hands);
		assertEquals(2, read.getHandCount(14, true));
		assertEquals(0, read.getHandCount(0, true));

		read.deleteStorage();
		// After deleteStorage a new store starts at zero, so the files are gone.
		StatsStore cleared = new StatsStore(pm, context);
		cleared.setMode(1);
		assertEquals(0, cleared.allStats.hands);
	}
}
