/*
 * Builds market and web addresses from the app's own package name and opens them with ACTION_VIEW,
 * either directly or from click listeners. makerPrefix drops the last package segment, and every
 * address starts from that prefix.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the market and the maker's web page with ACTION_VIEW intents. The maker's apps share this
 * app's package prefix, and its web site is the domain that the prefix reverses.
 */
public class IntentHelper {

	private static String makerPrefix(Context context) {
		String pkg = context.getPackageName();
		// Drops the last segment; for example, a.b.c gives a.b.
		return pkg.substring(0, pkg.lastIndexOf('.'));
	}

	private static void view(Context context, String address) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}

	public static void launchMarketApp(Context context, String appName) {
		view(context, "market://details?id=" + makerPrefix(context) + "." + appName);
	}

	public static void openMoreGames(Context context) {
		String prefix = makerPrefix(context);
		// The publisher name is the prefix after its first dot; for example, a.b searches for
		// publisher b.
		view(context, "market://search?q=pub:" + prefix.substring(prefix.indexOf('.') + 1));
	}

	public static View.OnClickListener openMarketApp(final Activity activity, final String appName) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				launchMarketApp(activity, appName);
			}
		};
	}

	public static View.OnClickListener openMarketPage(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				openMoreGames(activity);
			}
		};
	}

	public static View.OnClickListener openDeveloperPage(final Activity activity) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				String[] parts = makerPrefix(activity).split("\\.");
				view(activity, "http://www." + parts[1] + "." + parts[0]);
			}
		};
	}
}
