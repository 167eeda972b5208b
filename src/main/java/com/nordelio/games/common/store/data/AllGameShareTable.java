package com.nordelio.games.common.store.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;

/**
 * The player's gold, stored as one line with one value: in TablePath.SHARE_TABLE_PATH or, when
 * CommonPortConst.isNoSDCard is set, as an AES string in shared preferences under SHARE_PREFERENCES.
 */
public class AllGameShareTable {

    public static final String SHARE_PREFERENCES = "F2FShareTable";

    /** The player's gold. */
    public int mTotalScore = 0;

    /**
     * Nothing saved leaves mTotalScore as it is (0 on a new table). A bad line throws.
     */
    public void load(Context mContext) throws Exception {
        String[] data = null;
        if (!CommonPortConst.isNoSDCard) {
            data = Utils.readFile(TablePath.SHARE_TABLE_PATH);
        } else {
            String aesString = getPreferences(mContext).getString(SHARE_PREFERENCES, "");
            if (aesString != null && !aesString.equals("")) {
                data = OriginalDataProcess.AES1282Strings(aesString);
            }
        }

        if (data != null && data.length > 0) {
            mTotalScore = Integer.parseInt(Utils.getSplitData(data[0], 1)[0]);
        }
    }

    public void write(Context mContext) throws Exception {
        String[] data = new String[] { mTotalScore + TablePath.SEPARATOR_ITEM };

        if (!CommonPortConst.isNoSDCard) {
            Utils.writeFile(TablePath.SHARE_TABLE_PATH, data);
        } else {
            SharedPreferences.Editor editor = getPreferences(mContext).edit();
            editor.putString(SHARE_PREFERENCES, OriginalDataProcess.Strings2AES128(data));
            editor.commit();
        }
    }

    private SharedPreferences getPreferences(Context mContext) {
        return mContext.getSharedPreferences(Const.GAME_NAME, Context.MODE_PRIVATE);
    }
}
