/*
 * Runs ProfileHome for a profile that open adds to the application's shared ProfileManager.
 * writeSave writes an int 1 followed by a game index; the screen reads that file as a saved game
 * on that pay table, and it also serves as placeholder statistics files. The tests cover the title
 * and balance, the game list and starting a game, resuming, resetting the balance, the options
 * dialog, the buy intent, and closing when there is no profile.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileHomeTest {

	private GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
	private ProfileManager pm = app.gameModel.profiles;

	/**
	 * The profile is added first so that ProfileHome finds a current one; without one the screen
	 * finishes, as the last test shows.
	 */
	private ActivityController<ProfileHome> open(String profile) {
		pm.addProfile(profile);
		return Robolectric.buildActivity(ProfileHome.class).setup();
	}

	private String text(ProfileHome home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void writeSave(Context context, String file, int game) throws Exception {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(context.getFileStreamPath(file)));
		out.writeInt(1);
		out.writeInt(game);
		out.close();
	}

	@Test
	public void pickingAGameStartsItOnThatPayTable() throws Exception {
		ProfileHome home = open("Ann").get();
		assertEquals("Ann", text(home, R.id.profileTitle));
		assertEquals("$5000", text(home, R.id.profileBalanceLbl));
		assertEquals(View.GONE, home.findViewById(R.id.resumeGameBtn).getVisibility());

		ListView list = (ListView) home.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Double Double Bonus Poker", ((TextView) row.findViewById(R.id.title)).getText());
		assertEquals("Various bonuses for a number of four of a kind combinations.",
				((TextView) row.findViewById(R.id.detail)).getText());
		assertTrue(((ImageView) row.findViewById(R.id.img)).getDrawable() != null);

		// A save for game 0 exists before game 1 is chosen, and choosing a new game deletes it.
		writeSave(home, pm.getSaveFileName(), 0);
		shadowOf(list).performItemClick(1);
		assertFalse(pm.hasSaveFile());
		// The choice is passed on through pendingGame, and the GameScreen built below reads it.
		assertEquals(1, app.pendingGame);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(GameScreen.class.getName(), started.getComponent().getClassName());

		// The GlHost is built directly rather than through play, so it uses the pendingGame of 1
		// set by the click.
		GlHost game = new GlHost();
		game.ready();
		assertEquals("Double Double Bonus", game.engine().getPayTable().getName());
		game.leave();
	}

	@Test
	public void resumeButtonNamesTheSavedGame() throws Exception {
		ActivityController<ProfileHome> controller = open("Ann");
		// The save is written after the screen has started, and pausing then resuming makes the
		// screen look for it again.
		writeSave(controller.get(), pm.getSaveFileName(), 1);
		controller.pause().resume();
		TextView resume = (TextView) controller.get().findViewById(R.id.resumeGameBtn);
		assertEquals(View.VISIBLE, resume.getVisibility());
		assertEquals("Resume previous \"Double Double Bonus\" game.", resume.getText().toString());
		resume.performClick();
		assertEquals(GameScreen.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetBalanceAsksFirst() {
		ProfileHome home = open("Ann").get();
		// Taking 100000 leaves 400000, which a No answer keeps.
		pm.takeChips(100000, 0);
		home.findViewById(R.id.resetBalanceBtn).performClick();
		Dialogs.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(400000, pm.getChips());
		home.findViewById(R.id.resetBalanceBtn).performClick();
		Dialogs.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("$5000", text(home, R.id.profileBalanceLbl));
		// A fresh manager reads from storage and starts with no current profile, so index 0 is
		// chosen.
		ProfileManager read = new ProfileManager(home);
		read.setCurrentIndex(0);
		assertEquals(500000, read.getChips());
	}

	@Test
	public void profileOptionsRenameClearStatisticsAndDelete() throws Exception {
		ProfileHome home = open("Ann").get();
		home.findViewById(R.id.profileOptionsBtn).performClick();
		Dialog options = ShadowDialog.getLatestDialog();

		// The options dialog stays open, and each of its buttons is used again below.
		options.findViewById(R.id.renameProfileBtn).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) nameDialog.findViewById(R.id.plyName);
		assertEquals("Ann", name.getText().toString());
		assertEquals(3, name.getSelectionEnd());
		// An empty name is ignored and the title keeps the old name.
		name.setText("");
		nameDialog.findViewById(R.id.createProfileBtn).performClick();
		assertEquals("Ann", text(home, R.id.profileTitle));
		options.findViewById(R.id.renameProfileBtn).performClick();
		name.setText("Zoe");
		name.onEditorAction(EditorInfo.IME_NULL);
		assertEquals("Zoe", text(home, R.id.profileTitle));

		// One statistics file is kept per pay table, named by the stats name plus the table index.
		String stats = pm.getStatsFileName();
		writeSave(home, stats + "0", 0);
		writeSave(home, stats + "1", 0);
		options.findViewById(R.id.clearStatsBtn).performClick();
		Dialogs.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(home.getFileStreamPath(stats + "1").exists());
		options.findViewById(R.id.clearStatsBtn).performClick();
		Dialogs.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(home.getFileStreamPath(stats + "0").exists());
		assertFalse(home.getFileStreamPath(stats + "1").exists());

		options.findViewById(R.id.delProfileBtn).performClick();
		Dialogs.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		options.findViewById(R.id.delProfileBtn).performClick();
		Dialogs.answer(DialogInterface.BUTTON_POSITIVE);
		// Deleting finishes the screen and leaves no profiles.
		assertTrue(home.isFinishing());
		assertEquals(0, pm.getProfileCount());
	}

	@Test
	public void buyOpensTheFullVersionsMarketPage() {
		ProfileHome home = open("Ann").get();
		home.findViewById(R.id.buyBtn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.weldavel.pickapairvideopoker", intent.getDataString());
	}

	@Test
	public void closesWithoutAProfile() {
		// No profile is added, so the screen finishes while it is being set up.
		assertTrue(Robolectric.buildActivity(ProfileHome.class).setup().get().isFinishing());
	}
}
