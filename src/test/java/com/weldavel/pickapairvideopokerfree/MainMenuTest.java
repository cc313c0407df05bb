/*
 * Exercises MainMenu's profile list against the ProfileManager held by the application. JUnit
 * makes a new instance for each test, so the field initializers build a fresh MainMenu each time.
 * Started activities are only recorded, and nextStarted pops the next one. The long test runs in
 * order: create, create with the default name, resume to refresh the list, choose, rename through
 * the context menu, then delete with a confirmation.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
	private MainMenu menu = controller.get();
	private ListView list = (ListView) menu.findViewById(R.id.profilesList);

	private ProfileManager profiles() {
		return ((GameApplication) RuntimeEnvironment.getApplication()).gameModel.profiles;
	}

	private String nextStarted() {
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	/** Long-presses a row and picks an item of the context menu that the list shows. */
	private void contextItem(int row, int item) {
		// The list is measured and laid out so its rows exist as children; before layout,
		// getChildAt has no row to return.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.showContextMenuForChild(list.getChildAt(row));
		AlertDialog menuDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The context menu shows as an AlertDialog; as used here, item 0 renames and item 1
		// deletes.
		menuDialog.getListView().performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void profilesAreCreatedListedChosenRenamedAndDeleted() {
		menu.findViewById(R.id.newProfileBtn).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) nameDialog.findViewById(R.id.plyName);
		name.setText("Ann");
		nameDialog.findViewById(R.id.createProfileBtn).performClick();
		assertEquals(ProfileHome.class.getName(), nextStarted());
		assertEquals("Ann", profiles().getCurrentName());

		// The field is empty again, and Enter creates a profile named "Player".
		menu.findViewById(R.id.newProfileBtn).performClick();
		assertEquals("", name.getText().toString());
		// IME_NULL stands for Enter, which with an empty field creates "Player" and closes the
		// dialog.
		name.onEditorAction(EditorInfo.IME_NULL);
		assertFalse(nameDialog.isShowing());
		assertEquals(ProfileHome.class.getName(), nextStarted());

		// Pausing and resuming refreshes the list; with two profiles, the prompt shows and the
		// intro label is gone.
		controller.pause().resume();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.selectProfilePromptLbl).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.beginInstructLbl).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		Spanned row = (Spanned) list.getAdapter().getItem(1);
		// A row is the name, a newline, then the balance; the bold span ends after "Player", at 6.
		assertEquals("Player\n$5000", row.toString());
		StyleSpan bold = row.getSpans(0, row.length(), StyleSpan.class)[0];
		assertEquals(6, row.getSpanEnd(bold));

		// Row 0 is the profile made first, so choosing it makes it current and opens ProfileHome.
		shadowOf(list).performItemClick(0);
		assertEquals("Ann", profiles().getCurrentName());
		assertEquals(ProfileHome.class.getName(), nextStarted());

		// Rename the second row: the field holds its name, selected.
		contextItem(1, 0);
		Dialog renameDialog = ShadowDialog.getLatestDialog();
		EditText newName = (EditText) renameDialog.findViewById(R.id.plyName);
		assertEquals("Player", newName.getText().toString());
		assertEquals(6, newName.getSelectionEnd());
		newName.setText("Bob");
		renameDialog.findViewById(R.id.createProfileBtn).performClick();
		assertEquals("Bob\n$5000", list.getAdapter().getItem(1).toString());

		// A second rename with an empty name, sent with Enter, leaves the name unchanged.
		contextItem(1, 0);
		newName.setText("");
		newName.onEditorAction(EditorInfo.IME_NULL);
		assertEquals("Bob\n$5000", list.getAdapter().getItem(1).toString());

		// Delete asks first: No keeps the profile, Yes removes it.
		contextItem(0, 1);
		Dialogs.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());
		contextItem(0, 1);
		Dialogs.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Bob\n$5000", list.getAdapter().getItem(0).toString());
		// A new ProfileManager reads storage, which shows the delete was written out.
		assertEquals(1, new ProfileManager(menu.getApplicationContext()).getProfileCount());
	}

	@Test
	public void aboutAndInstructionsOpenTheirScreens() {
		menu.findViewById(R.id.aboutBtn).performClick();
		assertEquals(AboutScreen.class.getName(), nextStarted());
		menu.findViewById(R.id.instructionsBtn).performClick();
		assertEquals(InstructionsScreen.class.getName(), nextStarted());
	}
}
