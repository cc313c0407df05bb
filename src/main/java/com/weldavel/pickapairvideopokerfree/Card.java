/*
 * Holds one card value plus the rank, ace-high rank and suit that setValue derives from it through
 * CardUtil.
 */
package com.weldavel.pickapairvideopokerfree;

public final class Card {

	public int value;
	public int rank;
	public int highRank;
	public int suit;
	
	Card() {
		value = rank = highRank = suit = 0;
	}
		
	Card(int cardValue)	{
		setValue(cardValue);
	}
	
	public void setValue(int cardValue) {		
		value = cardValue;
		rank = CardUtil.rankOf(cardValue);
		highRank = CardUtil.highRankOf(cardValue);
		suit = CardUtil.suitOf(cardValue);	
	}
}
