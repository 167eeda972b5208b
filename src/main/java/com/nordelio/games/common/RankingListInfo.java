package com.nordelio.games.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;

/**
 * The ten best scores, highest first, one line each (name and score). They are stored in
 * TablePath.RANKING_LIST_PATH or, when CommonPortConst.isNoSDCard is set, as an AES string in
 * shared preferences under RANKING_PREFERENCES.
 */
public class RankingListInfo {

	public static final String RANKING_PREFERENCES = "F2FRankingList";

	public static final int RANKING_COUNT = 10;

	private RankingItem[] mRankingList = new RankingItem[RANKING_COUNT];

	private Context mContext;

	public RankingListInfo(Context context) {
		mContext = context;
		for (int i = 0; i < RANKING_COUNT; i++) {
			mRankingList[i] = new RankingItem("", 0);
		}
	}

	/**
	 * Fills the list from the saved lines; slots with no saved line stay empty. A bad line
	 * throws, leaving the entries read before it.
	 */
	public void load() throws Exception {
		String[] data = null;
		if (!CommonPortConst.isNoSDCard) {
			data = Utils.readFile(TablePath.RANKING_LIST_PATH);
		} else {
			String stream = getPreferences().getString(RANKING_PREFERENCES, "");
			if (stream != null && !stream.equals("")) {
				data = OriginalDataProcess.AES1282Strings(stream);
			}
		}

		if (data != null) {
			for (int i = 0; i < data.length && i < RANKING_COUNT; i++) {
				String[] item = Utils.getSplitData(data[i], 2);
				mRankingList[i] = new RankingItem(item[0], Integer.parseInt(item[1]));
			}
		}
	}

	public void write() throws Exception {
		String[] data = new String[RANKING_COUNT];
		for (int i = 0; i < RANKING_COUNT; i++) {
			data[i] = mRankingList[i].getName() + TablePath.SEPARATOR_ITEM
					+ mRankingList[i].getScore() + TablePath.SEPARATOR_ITEM;
		}

		if (!CommonPortConst.isNoSDCard) {
			Utils.writeFile(TablePath.RANKING_LIST_PATH, data);
		} else {
			SharedPreferences.Editor editor = getPreferences().edit();
			editor.putString(RANKING_PREFERENCES, OriginalDataProcess.Strings2AES128(data));
			editor.commit();
		}
	}

	/**
	 * True when the score is above 0 and reaches the lowest of the ten entries (an empty slot
	 * counts as 0). GameOverDialog asks again after the round's score was added, so a score that
	 * now stands last must still count.
	 */
	public boolean checkIsTopScore(int score) {
		return score > 0 && score >= mRankingList[RANKING_COUNT - 1].getScore();
	}

	/**
	 * Puts the entry below every higher or equal score, drops the lowest one and saves the list.
	 * A score that is not a top score changes nothing. A failed save is only logged.
	 */
	public void addTopValue(String name, int score) {
		if (!checkIsTopScore(score)) {
			return;
		}
		int index = RANKING_COUNT - 1;
		while (index > 0 && mRankingList[index - 1].getScore() < score) {
			mRankingList[index] = mRankingList[index - 1];
			index--;
		}
		mRankingList[index] = new RankingItem(name, score);

		try {
			write();
		} catch (Exception e) {
			Log.e("write ranking list error!", e.toString());
		}
	}

	public RankingItem[] getmRankingList() {
		return mRankingList;
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences(Const.GAME_NAME, Context.MODE_PRIVATE);
	}
}
