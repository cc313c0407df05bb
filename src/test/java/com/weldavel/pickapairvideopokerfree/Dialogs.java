/*
 * Test helper that clicks one button of the latest AlertDialog, then idles the main looper so the
 * posted work runs.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

final class Dialogs {

	/** Taps a button of the dialog that opened last and runs what the tap posts. */
	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
