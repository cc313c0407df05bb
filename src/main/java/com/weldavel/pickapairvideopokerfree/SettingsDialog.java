/*
 * Settings dialog with a colour-scheme spinner and sound, fullscreen and keep-screen-on
 * checkboxes. Each control writes straight to the GameController when it changes. The dialog is
 * built on the first show and reused, and each show sets the spinner back to the stored theme.
 * Fullscreen and keep-screen-on changes also send an empty message 0 to the supplied handler, so
 * the handler's owner is told of the change.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

public class SettingsDialog {

  /**
   * Receives message 0 after a window-related setting changes.
   */
  private Handler handler;
  private GameController controller;
  private Activity activity;
  private Dialog dialog;

  SettingsDialog(GameController controller, Activity parentActivity, Handler hndlr) {
    handler = hndlr;
    activity = parentActivity;
    this.controller = controller;
  }

  private void createDialog() {
    dialog = new Dialog(activity);
    dialog.setContentView(R.layout.settings);
    dialog.setCancelable(true);
    dialog.setTitle("Settings");

    Spinner sp = (Spinner)dialog.findViewById(R.id.colSchemeSpin);
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                                                    R.array.col_scheme_array, android.R.layout.simple_spinner_item);

    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sp.setAdapter(adapter);
    sp.setOnItemSelectedListener(new ColorSchemeListener());

    // Each checkbox is set from the stored settings before its listener is attached, so this setup
    // never calls the controller.
    PlayerData.PlayerSettings s = controller.getSettings();
    CheckBox chk = (CheckBox)dialog.findViewById(R.id.soundChk);
    chk.setChecked(s.soundEnabled);
    chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        controller.setSoundOn(isChecked);
      }
    });

    chk = (CheckBox)dialog.findViewById(R.id.fullscreenChk);
    chk.setChecked(s.fullscreenEnabled);
    chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        controller.setFullscreen(isChecked);
        // Unlike the sound toggle, this change also posts to the handler.
        handler.sendEmptyMessage(0);
      }
    });

    chk = (CheckBox)dialog.findViewById(R.id.keepscreenOnChk);
    chk.setChecked(s.keepScreenOn);
    chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        controller.setKeepScreenOn(isChecked);
        handler.sendEmptyMessage(0);
      }
    });

    final Button closeBtn = (Button)dialog.findViewById(R.id.closeBtn);
    closeBtn.setOnClickListener(closeListener);
  }

  /**
   * Created along with the object, but it reads dialog only on click, by which time createDialog
   * has already run.
   */
  private View.OnClickListener closeListener = new View.OnClickListener() {
    public void onClick(View v) {
      dialog.cancel();
    }
  };

  /**
   * Sets the spinner to ps.theme, the same array position that onItemSelected passes to setTheme.
   */
  private void syncSelection() {
    PlayerData.PlayerSettings ps = controller.getSettings();
    Spinner scheme = (Spinner)dialog.findViewById(R.id.colSchemeSpin);
    scheme.setSelection(ps.theme);
  }

  public void show() {
    if (dialog == null) {
      createDialog();
    }
    syncSelection();
    dialog.show();
  }

  private class ColorSchemeListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      controller.setTheme(pos);
    }

    /**
     * Nothing to do here; the theme stays as it was last selected.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }
  }
}
