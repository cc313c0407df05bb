package com.weldavel.pickapairvideopokerfree;

// Card values run from 1 to 52 in four suits of 13; within a suit 1 is the ace and 13 the king.

public final class CardUtil {
	
	public static final int rankOf(int cardValue) {
		int tempValue = cardValue;
		while(tempValue > 13) tempValue -= 13;
		return tempValue;
	}
	
	public static final int highRankOf(int cardValue) {		
		int rank = rankOf(cardValue);
		if(rank == 1) return 14;
		return rank;
	}
	
	/**
	 * Suits run in blocks of 13, so 27 is suit 2.
	 */
	public static final int suitOf(int cardValue) {
		if(cardValue <= 13)	{	
			return 0;
		}
		if(cardValue <= 26) {
			return 1;
		}
		if(cardValue <= 39) {
			return 2;
		}
		return 3;
	}
	
	public static final boolean isBlackSuit(int suit) {
		return(suit == 0 || suit == 3);
	}
	
	public static final boolean isFace(int rank) {
		return(rank >= 11 && rank <= 13);
	}
}
