/*
 * Stand-in for the analytics tracker (an outside service): it keeps the pages it is given and
 * sends nothing.
 */
package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> mPageViews = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void trackPageView(String pPage) {
		mPageViews.add(pPage);
	}

	public List<String> getPageViews() {
		return mPageViews;
	}
}
