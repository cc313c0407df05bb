/*
 * Lists the selectable game variants, each with a title, a one-line description and a drawable
 * resource id for its icon.
 */
package com.weldavel.pickapairvideopokerfree;

import java.util.Vector;

public class GameType {

	public String title;
	public String description;
	public int iconResId;

	GameType(String title, String description, int iconResId) {
		this.title = title;
		this.description = description;
		this.iconResId = iconResId;
	}

	/**
	 * Builds a new Vector on every call, in the order the games are added, so a change a caller
	 * makes stays with that caller.
	 */
	public static Vector<GameType> getGames() {
		Vector<GameType> result = new Vector<GameType>();
		result.add(new GameType("Nines or Better", "Payouts begin with a pair of nines.",
				R.drawable.gameicon_nines));
		result.add(new GameType("Double Double Bonus Poker",
				"Various bonuses for a number of four of a kind combinations.", R.drawable.gameicon_dbldblbonus));
		return result;
	}

}
