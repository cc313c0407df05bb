/*
 * Lists the stored player profiles and opens ProfileHome, AboutScreen or InstructionsScreen. Every
 * action goes through the profile collection held in the application's shared AppState. A tap or a
 * long press first makes that row the current profile, and rename and delete then act on the
 * current one. The list adapter holds a snapshot of the profile labels, so each change is followed
 * by refreshProfileList, and onResume rebuilds the list when the screen returns.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

public class MainMenu extends Activity {
	
	/** Dialog which should be shown when the user wants to create a new profile. */
	private Dialog					newProfileDialog;
	
	/** Dialog for renaming a profile. */
	private Dialog					renameDialog;
	
	/**
	 * Setup the new profile button's OnClick listener.
	 */
	private OnClickListener			newProfileClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The dialog is built on first use and kept; it must exist before clearNameField looks
			// up its text field, and clearing stops a name typed on an earlier opening from
			// reappearing.
			if (newProfileDialog == null) createNewProfileDialog();
			clearNameField();
			
			newProfileDialog.show();
		}
	};
	
	/**
	 * Setup the about button's OnClick listener.
	 */
	private OnClickListener			aboutClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {openAboutScreen();}
	};

	/**
	 * Setup the profile list's OnItemClick listener.
	 */
	private OnItemClickListener		profileItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			GameApplication ga = (GameApplication) getApplication();
			// The position indexes the label array the adapter was built from, so this assumes
			// getProfileLabels lists profiles in index order.
			ga.gameModel.profiles.setCurrentIndex(pos);
			
			openProfileHome();
		}
	};
	
	/**
	 * Setup the instructions button's OnClick listener.
	 */
	private OnClickListener			instructionsClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent goInstructions = new Intent();
			goInstructions.setClass(getApplicationContext(), InstructionsScreen.class);
			startActivity(goInstructions);
			
		}
	};
	
	/**
	 * Saves the current profile name, and refreshes the profile name list.
	 */
	private void saveProfileName() {
		GameApplication ga = (GameApplication) getApplication();
		
		// Only called from listeners set up in createRenameDialog, so renameDialog is already built.
		TextView newName = (TextView) renameDialog.findViewById(R.id.plyName);
		String newNameStr = newName.getText().toString();
		// renameCurrent acts on whichever profile onContextItemSelected made current just before
		// the dialog was shown; the refresh is needed because the list shows a label snapshot.
		ga.gameModel.profiles.renameCurrent(newNameStr);
		refreshProfileList();
	}
	
	/**
	 * Creates the rename dialog and sets it as the current rename dialog.
	 */
	private void createRenameDialog() {
		renameDialog = new Dialog(this);
		renameDialog.setContentView(R.layout.profile_name);
		renameDialog.setTitle("Enter your new name");
		renameDialog.setCancelable(true);
		
		Button createProfileBtn = (Button) renameDialog.findViewById(R.id.createProfileBtn);
		// The button and the enter key below both save and dismiss; the dialog object stays in
		// renameDialog and is reused on later renames.
		createProfileBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveProfileName();
				renameDialog.dismiss();
			}
		});
		
		OnEditorActionListener editorListener = new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// IME_NULL is the action id delivered when the enter key fires this callback; any
				// other action returns false so the default editor handling still runs.
				if (actionId == EditorInfo.IME_NULL)
				{
					saveProfileName();
					renameDialog.dismiss();
					return true;
				}
				
				return false;
			}
		};
		
		EditText etProfileName = (EditText) renameDialog.findViewById(R.id.plyName);
		etProfileName.setOnEditorActionListener(editorListener);
	}
	
	/**
	 * Shows a dialog which prompts the user for confirmation to delete a profile, and
	 * also handles the deletion process.
	 */
	private void showDeleteProfileDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to permanently delete this profile?")
			.setCancelable(true)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					GameApplication ga = (GameApplication) getApplication();
					// Deletes the profile that onContextItemSelected made current for the
					// long-pressed row.
					ga.gameModel.profiles.deleteCurrent();
					refreshProfileList();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Reloads the current list of profiles, so that new profiles show, deleted profiles 
	 * are removed, and old profiles still exist.
	 */
	private void refreshProfileList() {
		GameApplication ga = (GameApplication) getApplication();
		AppState model = ga.gameModel;
		
		// With no profiles, the select prompt is hidden and the begin instructions are shown
		// instead; with one or more, the reverse.
		boolean profilesExist = model.profiles.getProfileCount() > 0;
		ListView lvProfilesList = (ListView) findViewById(R.id.profilesList);
		
		TextView tvProfilePrompt = (TextView) findViewById(R.id.selectProfilePromptLbl);
		tvProfilePrompt.setVisibility(profilesExist ? View.VISIBLE : View.GONE);
		
		TextView tvBeginInstructions = (TextView) findViewById(R.id.beginInstructLbl);
		tvBeginInstructions.setVisibility(profilesExist ? View.GONE : View.VISIBLE);
		
		if (profilesExist) {
			SpannableString[] profilesList = model.profiles.getProfileLabels();
			// SpannableString items are CharSequences, which ArrayAdapter sets on the row text
			// directly, so their styling is kept; with this constructor the row layout must be a
			// TextView.
			ArrayAdapter<SpannableString> ad = new ArrayAdapter<SpannableString>(this, R.layout.main_profile_item, profilesList);
			lvProfilesList.setAdapter(ad);
		} else {
			// A null adapter empties the list, so the row of the last deleted profile does not
			// linger.
			lvProfilesList.setAdapter(null);
		}
	}
	
	/**
	 * Creates the dialog which prompts the user for the name of a new profile.
	 */
	private void createNewProfileDialog() {
		newProfileDialog = new Dialog(this);
		newProfileDialog.setContentView(R.layout.profile_name);
		newProfileDialog.setTitle("Enter name for new player");
		newProfileDialog.setCancelable(true);
		
		Button createBtn = (Button) newProfileDialog.findViewById(R.id.createProfileBtn);
		createBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// createProfile still reads the name after the dismiss, since the dialog keeps its
				// views and text; it then moves on to ProfileHome.
				newProfileDialog.dismiss();
				createProfile();
			}
		});

		OnEditorActionListener editorListener = new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_NULL) {
					newProfileDialog.dismiss();
					createProfile();
					return true;
				}
				
				return false;
			}
		};
		
		EditText etProfileName = (EditText) newProfileDialog.findViewById(R.id.plyName);
		etProfileName.setOnEditorActionListener(editorListener);
	}
	
	/**
	 * Opens the profile home screen.
	 */
	private void openProfileHome() {
		Intent goProfileHome = new Intent();
		goProfileHome.setClass(getApplicationContext(), ProfileHome.class);
		startActivity(goProfileHome);
	}
	
	/**
	 * Opens the about screen.
	 */
	private void openAboutScreen() {
		Intent goAboutScreen = new Intent();
		goAboutScreen.setClass(getApplicationContext(), AboutScreen.class);
		startActivity(goAboutScreen);
	}

	/**
	 * Uses the entered name to create a new profile and forwards the user
	 * to the profile home screen.
	 */
	private void createProfile() {
		GameApplication ga = (GameApplication) getApplication();
		AppState model = ga.gameModel;
		// newProfileDialog is non-null here because this runs only from that dialog's own
		// listeners.
		EditText etName = (EditText) newProfileDialog.findViewById(R.id.plyName);
		String profileName = etName.getText().toString();
		
		// The name is passed as typed, including an empty string.
		model.profiles.addProfile(profileName);
		
		openProfileHome();
	}
	
	/**
	 * Empties the reused new-profile field; callers must build newProfileDialog first, as the new
	 * profile click listener does.
	 */
	private void clearNameField() {
		EditText etName = (EditText) newProfileDialog.findViewById(R.id.plyName);
		etName.setText("");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The cast holds because the profile ListView is the only view registered for a context
		// menu, and an AdapterView supplies AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		GameApplication ga = (GameApplication) getApplication();
		AppState model = ga.gameModel;
		
		int itemId = item.getItemId();
		
		// The long-pressed row becomes current before the switch, so rename and delete act on it;
		// this also happens for unknown item ids.
		model.profiles.setCurrentIndex(acmi.position);
		
		switch (itemId) {
		case 0:
			if (renameDialog == null) createRenameDialog();
			// populate the EditText with the current name
			String profileName = model.profiles.getCurrentName();
			EditText etName = (EditText) renameDialog.findViewById(R.id.plyName);
			etName.setText(profileName);
			// select the contents
			etName.setSelection(0, profileName.length());
			renameDialog.show();
			break;
		case 1:
			showDeleteProfileDialog();
			break;
		default:
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reset so the click listener builds the dialog for this activity instance.
		newProfileDialog = null;
		
		setContentView(R.layout.main);
		
		Button newProfileBtn = (Button) findViewById(R.id.newProfileBtn);
		newProfileBtn.setOnClickListener(newProfileClickListener);
		
		Button aboutBtn = (Button) findViewById(R.id.aboutBtn);
		aboutBtn.setOnClickListener(aboutClickListener);
		
		Button instructionsBtn = (Button) findViewById(R.id.instructionsBtn);
		instructionsBtn.setOnClickListener(instructionsClickListener);
		
		ListView lvProfileList = (ListView) findViewById(R.id.profilesList);
		lvProfileList.setOnItemClickListener(profileItemClickListener);
		
		// registerForContextMenu makes the activity the list's menu listener; the next call
		// replaces that with the anonymous listener, while chosen items still reach
		// onContextItemSelected.
		registerForContextMenu(lvProfileList);
		lvProfileList.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("Profile Options");
				
				// Ids 0 and 1 match the switch in onContextItemSelected; order 1 places delete
				// after rename.
				menu.add(Menu.NONE, 0, Menu.NONE, "Rename Profile");
				menu.add(Menu.NONE, 1, 1, "Delete Profile");
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshing here covers the first display, since onCreate fills in no rows, and rebuilds
		// the list from the profile collection each time the screen returns.
		refreshProfileList();
	}
}
