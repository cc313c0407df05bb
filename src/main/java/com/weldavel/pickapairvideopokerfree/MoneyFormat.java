/*
 * Formats an amount in cents as dollars: -1205 gives -$12.05, and 300 gives $3 with the cents left
 * off.
 */
package com.weldavel.pickapairvideopokerfree;

public class MoneyFormat {

	public static String format(int value) {
		Integer dollars = Math.abs(value) / 100;
		Integer pennies = Math.abs(value) % 100;
		String money = value < 0 ? "-$" + dollars.toString() : "$" + dollars.toString();

		if (pennies != 0) {
			money += ".";
			if (pennies < 10) {
				money += "0";
			}
			money += pennies.toString();
		}

		return money;
	}

}
