package com.nordelio.games.common;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Reports the pages the player visits to the analytics tracker.
 */
public class GoogleAnalyticsUtils {
	public static void setTracker(String pPage) {
		GoogleAnalyticsTracker.getInstance().trackPageView("/" + pPage);
	}
}
