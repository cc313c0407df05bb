/*
 * Scores a five-card hand for a Nines or Better table and turns the result into a payout. The
 * nested evaluator checks hands from strongest to weakest and holds the cards that make the hand.
 * It returns a rank code from 8 down to 0, or -1 for no win. payout multiplies that code's
 * per-coin amount by the wager.
 */
package com.weldavel.pickapairvideopokerfree;

public final class NinesOrBetterPayTable extends PayTable {

  // Per-coin payout for each hand rank returned by the evaluator.
  private static final int multiplierFor(int rank) {
    switch (rank) {
      case 0: return 2;
      case 1: return 3;
      case 2: return 5;
      case 3: return 11;
      case 4: return 15;
      case 5: return 18;
      // Four of a kind pays 120 per coin, and ranks 7 and 8 share 200.
      case 6: return 120;
      case 7:
      case 8:
        return 200;
    }
    return 0;
  }

  @Override
  public final int handCount() {
    return 9;
  }

  @Override
  public final int rankAt(int index) {
    // Rows run from rank 8 down to rank 0, so the index always equals 8 minus the rank.
    switch (index) {
      case 0: return 8;
      case 1: return 7;
      case 2: return 6;
      case 3: return 5;
      case 4: return 4;
      case 5: return 3;
      case 6: return 2;
      case 7: return 1;
      case 8: return 0;
    }
    return -1;
  }

  @Override
  public final int payout(int rank, int wager) {
    final int FIVE_COIN_ROYAL_BONUS = 6000;
    // Five coins on rank 8 pays a flat 6000 instead of 200 x 5 = 1000. A full house at 3 coins
    // pays 18 x 3 = 54.
    if (rank == 8 && wager == 5) {
      return FIVE_COIN_ROYAL_BONUS;
    }
    return multiplierFor(rank) * wager;
  }

  @Override
  public String getName() {
    return "Nines or Better";
  }

  @Override
  public PokerHandEvaluator evaluator() {
    return new NinesOrBetterEvaluator();
  }

  public class NinesOrBetterEvaluator extends PokerHandEvaluator {

    @Override
    int evaluate() {
      final boolean flush = isFlush();
      final boolean straight = hasStraight();

      if (flush) {
        if (hasRoyalFlush()) {
          holdAll();
          return 8;
        } else if (flush && straight) {
          holdAll();
          return 7;
        }
      }

      // No holdAll is called here, unlike the five-card hands below.
      if (holdFourOfAKind()) return 6;
      if (hasFullHouse()) {
        holdAll();
        return 5;
      }
      if (flush) {
        holdAll();
        return 4;
      }
      if (straight) {
        holdAll();
        return 3;
      }
      if (holdThreeOfAKind()) return 2;
      if (holdTwoPair()) return 1;
      // Pairs of 9 or higher give rank 0, the lowest payout at 2 per coin.
      if (holdHighPair(9)) return 0;
      return -1;
    }

    @Override
    boolean isWild(Card unused) {
      return false;
    }
  }
}
