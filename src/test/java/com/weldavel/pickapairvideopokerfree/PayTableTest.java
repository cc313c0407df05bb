/*
 * Plain JUnit checks with no Robolectric runner. Hands are built from two-character card names,
 * each pay table's evaluator ranks them and marks the cards to hold, and payouts are checked for
 * each coin count. A rank of -1 means the table pays nothing for that hand.
 */
package com.weldavel.pickapairvideopokerfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayTableTest {

	/**
	 * Tables 0 and 1 are built once and shared, since the checks only read them.
	 */
	private static final PayTable NINES = PayTableFactory.create(0);
	private static final PayTable DOUBLE_DOUBLE = PayTableFactory.create(1);

	/** Cards such as "AS" or "TD": ranks A23456789TJQK, suits CDHS in CardUtil's order. */
	static Card[] hand(String cards) {
		String[] names = cards.split(" ");
		Card[] hand = new Card[5];
		for (int i = 0; i < 5; i++) {
			// The rank runs from 1 to 13 with the ace as 1. For "TD", T is at index 9, giving rank
			// 10, and D is at index 1, giving card 1 × 13 + 10 = 23. An unknown letter gives rank
			// 0, and fewer than five names throws.
			int rank = "A23456789TJQK".indexOf(names[i].charAt(0)) + 1;
			hand[i] = new Card("CDHS".indexOf(names[i].charAt(1)) * 13 + rank);
		}
		return hand;
	}

	/** Checks the rank and the hold flags ("1" held, "0" not) that the evaluator gives the hand. */
	private static void check(PayTable table, String cards, int rank, String holds) {
		// Every flag starts true, so a 0 in the result shows that the evaluator cleared it.
		boolean[] held = { true, true, true, true, true };
		// The hand string is the assertion message, so a failure names the hand.
		assertEquals(cards, rank, table.evaluator().evaluate(hand(cards), held));
		StringBuilder flags = new StringBuilder();
		for (boolean h : held) {
			flags.append(h ? '1' : '0');
		}
		assertEquals(cards, holds, flags.toString());
	}

	@Test
	public void ninesOrBetterRanksEachHand() {
		check(NINES, "TS JS AS QS KS", 8, "11111");
		check(NINES, "9H TH JH QH KH", 7, "11111");
		// An ace-low run in one suit gets the same rank 7 as the king-high run above.
		check(NINES, "3D AD 5D 2D 4D", 7, "11111");
		// In four of a kind the odd card's flag is cleared, giving "11011".
		check(NINES, "7C 7D 2C 7H 7S", 6, "11011");
		check(NINES, "KC 3S KD KH 3C", 5, "11111");
		check(NINES, "2D 5D 9D JD KD", 4, "11111");
		check(NINES, "TC AC QH KS JD", 3, "11111");
		check(NINES, "5C 2D 3H AS 4C", 3, "11111");
		check(NINES, "8C KS 8D 2C 8H", 2, "10101");
		check(NINES, "4C 9H KC 4D 9S", 1, "11011");
		// A pair of nines ranks 0 and holds just the pair; the pair of eights below ranks -1 and
		// holds nothing.
		check(NINES, "2H 9C 5S 9D KC", 0, "01010");
		check(NINES, "AC 2H AD 5S KC", 0, "10100");
		check(NINES, "8C 8D 2H 5S KC", -1, "00000");
		check(NINES, "QC KD AH 2S 3C", -1, "00000");
	}

	@Test
	public void doubleDoubleBonusRanksEachHand() {
		check(DOUBLE_DOUBLE, "AH KH QH JH TH", 8, "11111");
		check(DOUBLE_DOUBLE, "5S 4S 3S 2S AS", 7, "11111");
		// On this table, four aces rank 9 with a low kicker and 11 with a king, which leaves the
		// kicker unheld.
		check(DOUBLE_DOUBLE, "AC AD 3C AH AS", 9, "11111");
		check(DOUBLE_DOUBLE, "AC AD KC AH AS", 11, "11011");
		check(DOUBLE_DOUBLE, "3C 3D AC 3H 3S", 10, "11111");
		check(DOUBLE_DOUBLE, "4C 4D 2C 4H 4S", 10, "11111");
		check(DOUBLE_DOUBLE, "3C 3D 5C 3H 3S", 12, "11011");
		check(DOUBLE_DOUBLE, "9C 9D AC 9H 9S", 13, "11011");
		check(DOUBLE_DOUBLE, "KC 3S KD KH 3C", 5, "11111");
		check(DOUBLE_DOUBLE, "2D 5D 9D JD KD", 4, "11111");
		check(DOUBLE_DOUBLE, "9C TD JH QS KC", 3, "11111");
		check(DOUBLE_DOUBLE, "8C KS 8D 2C 8H", 2, "10101");
		check(DOUBLE_DOUBLE, "4C 9H KC 4D 9S", 1, "11011");
		check(DOUBLE_DOUBLE, "JC 2H JD 5S KC", 14, "10100");
		check(DOUBLE_DOUBLE, "TC 2H TD 5S KC", 15, "10100");
		check(DOUBLE_DOUBLE, "8C 8D 2H 5S KC", -1, "00000");
	}

	@Test
	public void payoutsScaleWithTheCoinsAndTheRoyalPaysItsBonusAtFive() {
		// These are the per-coin pays in row order, times 3 coins. Five coins on rank 8 pay 6000,
		// not 5 × 200 = 1000.
		int[] ninesPerCoin = { 200, 200, 120, 18, 15, 11, 5, 3, 2 };
		for (int i = 0; i < NINES.handCount(); i++) {
			assertEquals(ninesPerCoin[i] * 3, NINES.payout(NINES.rankAt(i), 3));
		}
		// Four coins pay the plain 4 × 200 = 800, so the bonus appears only at five coins.
		assertEquals(800, NINES.payout(8, 4));
		assertEquals(6000, NINES.payout(8, 5));
		assertEquals(1000, NINES.payout(7, 5));
		assertEquals(0, NINES.payout(-1, 5));

		// These are the per-coin pays for 2 coins; at five coins, rank 8 pays 10000.
		int[] doublePerCoin = { 200, 200, 800, 400, 400, 200, 120, 20, 16, 12, 6, 3, 2, 1 };
		for (int i = 0; i < DOUBLE_DOUBLE.handCount(); i++) {
			assertEquals(doublePerCoin[i] * 2, DOUBLE_DOUBLE.payout(DOUBLE_DOUBLE.rankAt(i), 2));
		}
		assertEquals(10000, DOUBLE_DOUBLE.payout(8, 5));
		// Rank 6 has no row on this table, so it pays 0 as -1 does.
		assertEquals(0, DOUBLE_DOUBLE.payout(6, 5));
		assertEquals(0, DOUBLE_DOUBLE.payout(-1, 1));
	}

	@Test
	public void indexOfFindsTheRowOfARank() {
		// indexOf is the inverse of rankAt and gives -1 for a rank the table has no row for.
		assertEquals(0, NINES.indexOf(8));
		assertEquals(8, NINES.indexOf(0));
		assertEquals(-1, NINES.indexOf(-1));
		assertEquals(2, DOUBLE_DOUBLE.indexOf(9));
		assertEquals(13, DOUBLE_DOUBLE.indexOf(15));
		assertEquals(-1, DOUBLE_DOUBLE.indexOf(6));
		assertEquals(-1, DOUBLE_DOUBLE.indexOf(0));
	}
}
