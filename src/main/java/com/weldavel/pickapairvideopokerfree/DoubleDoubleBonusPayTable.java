/*
 * Scores a five-card hand for a Double Double Bonus table and turns the result into a payout. The
 * nested evaluator tests hands from strongest to weakest, marks the cards to hold and returns the
 * first matching rank code. multiplierFor and payout turn that code and the coin wager into a win.
 * handCount and rankAt list the codes in display order. A rank missing from the multiplier switch
 * pays 0, and that includes the evaluator's -1 for no win.
 */
package com.weldavel.pickapairvideopokerfree;

public final class DoubleDoubleBonusPayTable extends PayTable {

  // Per-coin payout for each hand rank returned by the evaluator.
  private static final int multiplierFor(int rank) {
    switch (rank) {
      case 1: return 3;
      case 2: return 6;
      case 3: return 12;
      case 4: return 16;
      case 5: return 20;
      case 7:
      case 8:
      case 12:
        return 200;
      case 9: return 800;
      case 10: return 400;
      case 11: return 400;
      case 13: return 120;
      case 14: return 2;
      case 15: return 1;
    }
    return 0;
  }

  @Override
  public final int handCount() {
    return 14;
  }

  @Override
  public final int rankAt(int index) {
    switch (index) {
      case 0: return 8;
      case 1: return 7;
      case 2: return 9;
      case 3: return 10;
      case 4: return 11;
      case 5: return 12;
      case 6: return 13;
      case 7: return 5;
      case 8: return 4;
      case 9: return 3;
      case 10: return 2;
      case 11: return 1;
      case 12: return 14;
      case 13: return 15;
    }
    return -1;
  }

  @Override
  public final int payout(int rank, int wager) {
    final int FIVE_COIN_ROYAL_BONUS = 10000;
    // Five coins on rank 8 pays a flat 10000 instead of 200 x 5 = 1000. With four coins the same
    // hand pays 200 x 4 = 800.
    if (rank == 8 && wager == 5) {
      return FIVE_COIN_ROYAL_BONUS;
    }
    return multiplierFor(rank) * wager;
  }

  @Override
  public String getName() {
    return "Double Double Bonus";
  }

  @Override
  public PokerHandEvaluator evaluator() {
    return new DoubleDoubleBonusEvaluator();
  }

  public class DoubleDoubleBonusEvaluator extends PokerHandEvaluator {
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

      // Four of a kind is split by the four's value. Value 1 gives 9 or 11, values 2 to 4 give 10
      // or 12, and any other value gives 13, paying 120 per coin.
      if (holdFourOfAKind()) {
        if (holdIfFour(1)) {
          // A 2, 3 or 4 kicker makes the kicker hand, which holds all five cards.
          if (hasCount(1, 2) || hasCount(1, 3) || hasCount(1, 4)) {
            holdAll();
            return 9;
          }
          return 11;
        }

        for (int i = 2; i <= 4; i++) {
          if (holdIfFour(i)) {
            for (int j = 1; j <= 4; j++) {
              // j != i skips the four's own value. One card of another value 1 to 4 gives 10,
              // holding all five, otherwise 12.
              if (j != i && hasCount(1, j)) {
                holdAll();
                return 10;
              }
            }
            return 12;
          }
        }
        return 13;
      }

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
      // The threshold 11 is tested before 9, so a pair that meets both takes rank 14 (2 per coin)
      // rather than rank 15 (1 per coin).
      if (holdHighPair(11)) return 14;
      if (holdHighPair(9)) return 15;
      return -1;
    }

    @Override
    boolean isWild(Card unused) {
      return false;
    }
  }
}
