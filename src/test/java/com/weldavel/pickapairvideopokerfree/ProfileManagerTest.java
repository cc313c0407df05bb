/*
 * Tests ProfileManager against the application's file storage, and the assertions expect each test
 * to start with no stored profiles. A second ProfileManager on the same context reads what the
 * first wrote, which shows what is saved: names, chips, bet settings and settings flags.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {

	private Context context = RuntimeEnvironment.getApplication();
	private ProfileManager pm = new ProfileManager(context);

	@Test
	public void emptyNamesGivePlayerAndLeaveARenameUndone() {
		pm.addProfile("");
		assertEquals("Player", pm.getCurrentName());
		pm.renameCurrent("");
		assertEquals("Player", pm.getCurrentName());
		pm.renameCurrent("Eve");
		// The reread label is the name, a newline, then the balance, so the name is the part
		// before the newline.
		assertEquals("Eve", new ProfileManager(context).getProfileLabels()[0].toString().split("\n")[0]);
	}

	@Test
	public void profilesAreWrittenAndReadBack() {
		pm.addProfile("Ann");
		pm.addProfile("Bob");
		pm.setLines(3);
		pm.setDenomination(25);
		pm.getSettings().theme = 4;
		pm.getSettings().soundEnabled = false;
		pm.getSettings().keepScreenOn = true;
		// 500000 − 1500 + 200 = 498700, which shows as "$4987".
		assertTrue(pm.takeChips(1500, 0));
		pm.addChips(200);
		pm.saveCurrent();

		ProfileManager read = new ProfileManager(context);
		// A freshly read manager has no current profile until setCurrentIndex is called.
		assertFalse(read.hasCurrent());
		assertEquals(2, read.getProfileCount());
		read.setCurrentIndex(1);
		assertEquals("Bob", read.getCurrentName());
		assertEquals(498700, read.getChips());
		assertEquals("$4987", read.getChipsText());
		assertEquals(3, read.getLines());
		assertEquals(25, read.getDenomination());
		assertEquals(4, read.getSettings().theme);
		assertFalse(read.getSettings().soundEnabled);
		assertTrue(read.getSettings().keepScreenOn);
		// fullscreenEnabled was never set here, yet it reads back true.
		assertTrue(read.getSettings().fullscreenEnabled);
		read.setCurrentIndex(0);
		// The first profile keeps the starting 500000 chips and 1 line.
		assertEquals(500000, read.getChips());
		assertEquals(1, read.getLines());
	}

	@Test
	public void anEmptyProfileFileOrASlashInANameLosesNoProfile() throws Exception {
		pm.addProfile("Ann");
		// The profile's own file name is the save file name without its "save_" prefix.
		String annFile = pm.getSaveFileName().substring("save_".length());
		pm.addProfile("AC/DC");
		// The first profile's file is emptied; its label reads "corrupt profile", but the count
		// stays at 2 and the name with a slash is still read back.
		new FileOutputStream(context.getFileStreamPath(annFile)).close();

		ProfileManager read = new ProfileManager(context);
		assertEquals(2, read.getProfileCount());
		assertEquals("corrupt profile", read.getProfileLabels()[0].toString());
		read.setCurrentIndex(1);
		assertEquals("AC/DC", read.getCurrentName());
	}

	@Test
	public void chipsAreTakenOnlyWhenTheBalanceCoversThem() {
		pm.addProfile("Ann");
		assertFalse(pm.takeChips(500001, 0));
		// Both calls ask for one more than the 500000 balance in total (400000 + 100001), and
		// neither takes anything.
		assertFalse(pm.takeChips(400000, 100001));
		assertEquals(500000, pm.getChips());
		assertTrue(pm.takeChips(500000, 0));
		assertEquals(0, pm.getChips());
		// The reset is written out, as the fresh manager below reads 500000.
		pm.resetChips();
		ProfileManager read = new ProfileManager(context);
		read.setCurrentIndex(0);
		assertEquals(500000, read.getChips());
	}

	@Test
	public void deleteRemovesTheProfileItsFilesAndItsStatistics() throws Exception {
		pm.addProfile("Ann");
		pm.addProfile("Bob");
		String stats = pm.getStatsFileName();
		for (String name : new String[] { pm.getSaveFileName(), stats + "0", stats + "1" }) {
			new FileOutputStream(context.getFileStreamPath(name)).close();
		}
		// This listing includes the three files made here plus one more kept for the profile; the
		// delete removes all four.
		String[] before = context.fileList();

		pm.deleteCurrent();
		assertFalse(pm.hasCurrent());
		assertEquals(before.length - 4, context.fileList().length);
		assertEquals(1, new ProfileManager(context).getProfileCount());

		pm.setCurrentIndex(0);
		pm.deleteCurrent();
		// Once the last profile is deleted, no files remain.
		assertArrayEquals(new String[0], context.fileList());
		assertEquals(0, new ProfileManager(context).getProfileCount());
	}
}
