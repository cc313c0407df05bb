/*
 * Builds a pay table from a numeric kind. 0 gives Nines or Better, 1 gives Double Double Bonus,
 * and any other value returns null, which callers have to handle.
 */
package com.weldavel.pickapairvideopokerfree;

public class PayTableFactory {

  public static PayTable create(int kind) {
    PayTable table = null;
    switch (kind) {
      case 0:
        table = new NinesOrBetterPayTable();
        break;
      case 1:
        table = new DoubleDoubleBonusPayTable();
        break;
      default:
        table = null;
        break;
    }
    return table;
  }
}
