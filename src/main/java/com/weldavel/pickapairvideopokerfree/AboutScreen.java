/*
 * Inflates the about layout and attaches a click listener returned by IntentHelper to each of its
 * five buttons; the layout must be set first, because every findViewById lookup reads from it.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class AboutScreen extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		
		Button btnWebsite = (Button) findViewById(R.id.btnWebsite);
		btnWebsite.setOnClickListener(IntentHelper.openDeveloperPage(this));
		
		Button btnMarket = (Button) findViewById(R.id.btnMarket);
		btnMarket.setOnClickListener(IntentHelper.openMarketPage(this));
		
		Button btnVidPoker = (Button) findViewById(R.id.tryVideoPokerBtn);
		// The three app buttons share one listener factory and differ only in the id string passed
		// to it.
		btnVidPoker.setOnClickListener(IntentHelper.openMarketApp(this, "jumbovideopokerfree"));
		
		Button btnBj = (Button) findViewById(R.id.tryBjBtn);
		btnBj.setOnClickListener(IntentHelper.openMarketApp(this, "upgradepokerfree"));
		
		Button buyBtn = (Button) findViewById(R.id.buyBtn);
		buyBtn.setOnClickListener(IntentHelper.openMarketApp(this, "pickapairvideopoker"));
	}
}
