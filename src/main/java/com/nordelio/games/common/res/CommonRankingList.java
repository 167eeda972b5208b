package com.nordelio.games.common.res;

import android.content.Context;
import android.util.Log;

import com.nordelio.games.common.RankingListInfo;

/**
 * Holds the game's one ranking list, loaded from the saved data the first time it is asked for.
 */
public class CommonRankingList {

	private static RankingListInfo mRankingListInfo;

	/**
	 * Loads the ranking list on the first call; later calls do nothing. A failed load is only
	 * logged and leaves the entries read so far.
	 */
	public static void InitializeRankingList(Context context) {
		if (mRankingListInfo != null) {
			return;
		}
		mRankingListInfo = new RankingListInfo(context.getApplicationContext());
		try {
			mRankingListInfo.load();
		} catch (Exception e) {
			Log.e("load ranking list error!", e.toString());
		}
	}

	/** Null until InitializeRankingList has run. */
	public static RankingListInfo getmRankingListInfo() {
		return mRankingListInfo;
	}
}
