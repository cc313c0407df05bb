/*
 * Builds and caches drawable text for the deal button and the bet choices, all at one shared
 * scale. layout picks that scale and must run first; until then every getter returns null, and
 * after it each label is built on its first request.
 */
package com.weldavel.pickapairvideopokerfree;

public class BetLabels {	

	private static final String LABELS[] = {
		"DEAL",
		"COIN SIZE: 1",	"COIN SIZE: 2", "COIN SIZE: 5", "COIN SIZE: 10", "COIN SIZE: 25", 
	    "COIN SIZE: 50", "COIN SIZE:100", "COIN SIZE:200",	"COIN SIZE:500", "COIN SIZE:1000",
		"COINS: 1",	"COINS: 2", "COINS: 3", "COINS: 4", "COINS: 5"
	};	
	
	private Font.Text cache[];
	private Font font;
	private float labelScale;
	
	BetLabels(Font font) {
		this.font = font;
	}
	
	public Font.Text getLabel(int index) {
		if(cache == null) return null;
		if(cache[index] == null) {
			cache[index] = font.createText(LABELS[index], 0, 0, labelScale);
		}
		return cache[index];
	}
	
	/**
	 * Maps an allowed coin size to its slot in LABELS; for example, 25 goes to index 5. Any other
	 * size returns null.
	 */
	public Font.Text getCoinSizeLabel(int coinSize) {
		switch(coinSize) {
		case 1: return getLabel(1);
		case 2: return getLabel(2);
		case 5: return getLabel(3);
		case 10: return getLabel(4);
		case 25: return getLabel(5);
		case 50: return getLabel(6);
		case 100: return getLabel(7);
		case 200: return getLabel(8);
		case 500: return getLabel(9);
		case 1000: return getLabel(10);
		}
		return null;
	}
	
	public Font.Text getCoinsLabel(int coins) {
		switch(coins) {
		case 1: return getLabel(11);
		case 2: return getLabel(12);
		case 3: return getLabel(13);
		case 4: return getLabel(14);
		case 5: return getLabel(15);
		}
		return null;
	}
	
	/**
	 * Fits the widest label's width and the font's line height into width by height, so every
	 * label shares the scale the widest one needs.
	 */
	public void layout(float width, float height) {
		float maxW = 0;
		float maxH = font.getLineHeight();
		for(String str : LABELS) {
			float w = font.measure(str);
			maxW = (w > maxW ? w : maxW);
		}
		// New cache, so labels are rebuilt at the new scale. It has one entry per label.
		cache = new Font.Text[LABELS.length];
		FitMath.FitResult fit = FitMath.fit(maxW, maxH, width, height);
		labelScale = fit.scale;		
	}
	
}
