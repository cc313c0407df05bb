/*
 * Base class for pay tables. Subclasses list rank codes in display order and price them, and
 * indexOf maps a rank back to its row.
 */
package com.weldavel.pickapairvideopokerfree;

public abstract class PayTable {
  public abstract int handCount();
  public abstract int rankAt(int index);
  public abstract int payout(int rank, int wager);
  /**
   * Searches rankAt linearly and returns -1 for a rank with no row, such as the evaluators' -1.
   */
  public int indexOf(int rank) {
    int len = handCount();
    for (int i = 0; i < len; i++) {
      if (rank == rankAt(i)) {
        return i;
      }
    }
    return -1;
  }
  public abstract String getName();
  public abstract PokerHandEvaluator evaluator();
}
