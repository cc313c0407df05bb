/*
 * Shows the instructions layout and gives its buy button a click listener that IntentHelper builds
 * from a store app id string.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class InstructionsScreen extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		
		Button buyBtn = (Button) findViewById(R.id.buyBtn);
		buyBtn.setOnClickListener(IntentHelper.openMarketApp(this, "pickapairvideopoker"));
	}

}
