/*
 * Screen for the current profile. It shows the name, the chip balance and an optional resume
 * button, lists the games to start, and offers rename, delete, clear-statistics and reset-balance
 * actions. All profile data goes through the application's ProfileManager, and refresh redraws the
 * labels after each change and on every resume. The name and options dialogs are built on first
 * use and then reused. If no current profile exists at creation, nothing is wired up and onResume
 * closes the screen.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ProfileHome extends Activity {

  private Context appContext;
  /**
   * Both are null until first opened, then kept for later shows.
   */
  private Dialog nameDialog, optionsDialog;
  /**
   * Set once in onCreate and read in onResume to decide whether to close the screen.
   */
  private boolean noProfile;
  /**
   * Set only in the onCreate branch that builds the list adapter, which is its only user.
   */
  private LayoutInflater inflater;

  private View.OnClickListener optionsClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      if (optionsDialog == null) {
        createOptionsDialog();
      }
      optionsDialog.show();
    }
  };

  private View.OnClickListener clearStatsClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      confirmClearStats();
    }
  };

  private View.OnClickListener deleteClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      confirmDelete();
    }
  };

  private View.OnClickListener renameClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      if (nameDialog == null) {
        createNameDialog();
      }
      // Refilled on every show, because the reused dialog would otherwise keep whatever was typed
      // last time.
      fillNameField();
      nameDialog.show();
    }
  };

  private View.OnClickListener resetBalanceClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      confirmResetBalance();
    }
  };

  /**
   * Starts GameScreen without touching the save or pendingGame, unlike a pick from the list.
   */
  private View.OnClickListener resumeClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      Intent i = new Intent();
      i.setClass(getApplicationContext(), GameScreen.class);
      startActivity(i);
    }
  };

  /**
   * The current save is cleared before launching, so a list pick never resumes the old game. The
   * row position is handed to GameScreen through pendingGame.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
     public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
      GameApplication ga = (GameApplication)getApplication();
      ProfileManager pm = ga.gameModel.profiles;
      pm.clearCurrentSave();
      ga.pendingGame = identityIndex(position);
      Intent i = new Intent();
      i.setClass(getApplicationContext(), GameScreen.class);
      startActivity(i);
    }
  };

  /**
   * Returns the position unchanged, so list rows and game indices share the order of
   * GameType.getGames().
   */
  private static int identityIndex(int index) {
    return index;
  }

  /**
   * Reads everything from ProfileManager each time. The resume button is set to GONE, taking no
   * space, whenever no save file exists.
   */
  private void refresh() {
    ProfileManager pm = ((GameApplication)getApplication()).gameModel.profiles;

    ((TextView)findViewById(R.id.profileTitle)).setText(pm.getCurrentName());
    ((TextView)findViewById(R.id.profileBalanceLbl)).setText(pm.getChipsText());

    boolean hasGame = pm.hasSaveFile();
    Button btn = (Button)findViewById(R.id.resumeGameBtn);
    if (hasGame) {
      // The label names the saved game's pay table, which is loaded through GameLogic.
      btn.setText("Resume previous \"" + GameLogic.loadPayTableName(pm, getApplicationContext()) + "\" game.");
      btn.setVisibility(Button.VISIBLE);
    } else {
      btn.setVisibility(Button.GONE);
    }
  }

  private void confirmDelete() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("Are you sure you want to permanently delete this profile?")
           .setCancelable(true)
           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               GameApplication ga = (GameApplication)getApplication();
               ProfileManager pm = ga.gameModel.profiles;
               // Finishing right after the deletion closes the screen, so it does not keep showing
               // the deleted profile.
               pm.deleteCurrent();
               ProfileHome.this.finish();
             }
           }).setNegativeButton("No", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               dialog.cancel();
             }
           });
    AlertDialog alert = builder.create();
    alert.show();
  }

  private void confirmClearStats() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("Are you sure you want to clear statistics information for each game on this profile?")
           .setCancelable(true)
           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               GameApplication ga = (GameApplication)getApplication();
               ProfileManager pm = ga.gameModel.profiles;
               // Builds a StatsStore for the current profile only to delete its storage. No
               // refresh follows, because refresh shows no statistics.
               new StatsStore(pm, appContext).deleteStorage();
               dialog.cancel();
             }
           }).setNegativeButton("No", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               dialog.cancel();
             }
           });
    AlertDialog alert = builder.create();
    alert.show();
  }

  private void fillNameField() {
    GameApplication ga = (GameApplication)getApplication();
    ProfileManager pm = ga.gameModel.profiles;
    String curName = pm.getCurrentName();
    EditText tv = (EditText)nameDialog.findViewById(R.id.plyName);
    tv.setText(curName);
    // Selecting the whole name lets the first keystroke replace it.
    tv.setSelection(0, curName.length());
  }

  private void saveName() {
    GameApplication ga = (GameApplication)getApplication();
    ProfileManager pm = ga.gameModel.profiles;
    TextView txt = (TextView)nameDialog.findViewById(R.id.plyName);
    String newName = txt.getText().toString();
    // The refresh afterwards updates the title to the new name.
    pm.renameCurrent(newName);
    refresh();
  }

  /**
   * The button and the Enter key both go through saveName and then dismiss, so either one renames
   * the profile.
   */
  private void createNameDialog() {
    nameDialog = new Dialog(this);
    nameDialog.setContentView(R.layout.profile_name);
    nameDialog.setTitle("Enter your new name");
    nameDialog.setCancelable(true);
    ((Button)nameDialog.findViewById(R.id.createProfileBtn)).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        saveName();
        nameDialog.dismiss();
      }
    });

    TextView.OnEditorActionListener enterHandler = new TextView.OnEditorActionListener() {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // IME_NULL is the action id reported for the Enter key when no IME action applies. Other
        // actions are left unhandled and return false.
        if (actionId == EditorInfo.IME_NULL) {
          saveName();
          nameDialog.dismiss();
          handled = true;
        }
        return handled;
      }
    };
    ((EditText)nameDialog.findViewById(R.id.plyName)).setOnEditorActionListener(enterHandler);
  }

  private void confirmResetBalance() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("Reset balance to $5000?")
           .setCancelable(true)
           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               GameApplication ga = (GameApplication)getApplication();
               ProfileManager pm = ga.gameModel.profiles;
               // Calling refresh after resetChips shows the new balance straight away.
               pm.resetChips();
               refresh();
             }
           }).setNegativeButton("No", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               dialog.cancel();
             }
           });
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * The buttons reuse the listener fields, so rename opens the name dialog on top of this one, and
   * delete or clear-stats opens a confirm box.
   */
  private void createOptionsDialog() {
    optionsDialog = new Dialog(this);
    optionsDialog.setContentView(R.layout.profile_options);
    optionsDialog.setTitle("Profile Options");
    optionsDialog.setCancelable(true);

    ((Button)optionsDialog.findViewById(R.id.renameProfileBtn)).setOnClickListener(renameClickListener);
    ((Button)optionsDialog.findViewById(R.id.delProfileBtn)).setOnClickListener(deleteClickListener);
    ((Button)optionsDialog.findViewById(R.id.clearStatsBtn)).setOnClickListener(clearStatsClickListener);
  }

  /**
   * Shows each GameType as a row with its title, description and icon.
   */
  private class GameListAdapter extends ArrayAdapter<GameType> {

    public GameListAdapter(Context context, int resourceId, int textViewId, List<GameType> items) {
      super(context, resourceId, textViewId, items);
    }

    /**
     * Caches the row's child views. Each findViewById runs at most once per row, on first use.
     */
    private class ViewHolder {

      private View rowView;
      private TextView title = null;
      private TextView detail = null;
      private ImageView img = null;

      public ViewHolder(View v) {
        rowView = v;
      }

      public TextView title() {
        if (title == null) {
          title = (TextView)rowView.findViewById(R.id.title);
        }
        return title;
      }

      public TextView detail() {
        if (detail == null) {
          detail = (TextView)rowView.findViewById(R.id.detail);
        }
        return detail;
      }

      public ImageView image() {
        if (img == null) {
          img = (ImageView)rowView.findViewById(R.id.img);
        }
        return img;
      }
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
      GameType item = getItem(position);
      ViewHolder holder;

      // Recycled rows already carry their holder in the tag, so only new rows are inflated.
      if (row == null) {
        // Uses the inflater set in onCreate. Inflating with no parent returns the row view itself.
        row = inflater.inflate(R.layout.game_list_layout, null);
        holder = new ViewHolder(row);
        row.setTag(holder);
      } else {
        holder = (ViewHolder)row.getTag();
      }

      holder.title().setText(item.title);
      holder.detail().setText(item.description);
      holder.image().setImageResource(item.iconResId);
      return row;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.profile_home);

    GameApplication myApp = (GameApplication)getApplication();
    appContext = getApplicationContext();

    // The order of the checks matters: each null check guards the dereference after it.
    if (myApp == null
         || myApp.gameModel == null
           || myApp.gameModel.profiles == null
             || !myApp.gameModel.profiles.hasCurrent()) {
      noProfile = true;
    } else {
      noProfile = false;

      Button b = (Button)findViewById(R.id.profileOptionsBtn);
      b.setOnClickListener(optionsClickListener);

      b = (Button)findViewById(R.id.resetBalanceBtn);
      b.setOnClickListener(resetBalanceClickListener);

      b = (Button)findViewById(R.id.resumeGameBtn);
      b.setOnClickListener(resumeClickListener);

      // Buy full version button
      b = (Button)findViewById(R.id.buyBtn);
      b.setOnClickListener(IntentHelper.openMarketApp(this, "pickapairvideopoker"));

      inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Rows follow the order of GameType.getGames(), which itemClickListener relies on when it
      // uses the row position as the game index.
      GameListAdapter adapter = new GameListAdapter(ProfileHome.this,
                                                  R.layout.game_list_layout, R.id.title,
                                                  GameType.getGames());
      ListView lv = (ListView)findViewById(R.id.list);
      lv.setOnItemClickListener(itemClickListener);
      lv.setAdapter(adapter);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A screen created without a profile has no listeners, so it closes as soon as it resumes.
    // Otherwise the labels are redrawn, which picks up changes made while the screen was away.
    if (noProfile) {
      this.finish();
    } else {
      refresh();
    }
  }
}
