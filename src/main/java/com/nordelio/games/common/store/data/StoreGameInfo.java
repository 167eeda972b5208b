package com.nordelio.games.common.store.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;

import java.util.ArrayList;

/**
 * Keeps the game info and one entry per level. They are stored either as a file or, when
 * CommonPortConst.isNoSDCard is set, as an AES string in shared preferences under "GameInfo".
 */
public class StoreGameInfo {

    private GameInformation mGameInfo = new GameInformation();

    private ArrayList<LevelEntity> mLevelEntity = new ArrayList<LevelEntity>();

    public void load(Context mContext) throws Exception {
        try {

            String[] data = null;

            // write() uses the same flag to choose where to store, so the two must stay in step.
            if (!CommonPortConst.isNoSDCard) {
                data = Utils.readFile(TablePath.INFO_GAME_PATH);
            } else {
                String aesString = checkPreferences(mContext);
                // A missing or empty preference leaves data null, and the current fields stay as
                // they are.
                if (aesString != null && !aesString.equals("")) {
                    data = OriginalDataProcess.AES1282Strings(aesString);
                }
            }

            if (data != null && data.length > 0) {
                for (int i = 0; i < data.length; i++) {
                    String[] splitdata = null;
                    // First line holds the game info, the rest one level each
                    if (i == 0) {
                        splitdata = Utils.getSplitData(data[i], 12);
                    } else {
                        splitdata = Utils.getSplitData(data[i], 6);
                    }
                    try {
                        if (i == 0) {
                            mGameInfo = new GameInformation(splitdata);
                        } else {
                            LevelEntity levelInfo = new LevelEntity(splitdata);
                            // Levels are appended to the current list, so a second load on the
                            // same instance adds them again.
                            mLevelEntity.add(levelInfo);
                        }
                    } catch (Exception e) {

                        throw e;
                    }
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    public String checkPreferences(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences(
                Const.GAME_NAME, Context.MODE_WORLD_READABLE); // APPNAME

        String getString = "";

        getString = prefs.getString("GameInfo", "");

        return getString;
    }

    public String checkVersionPreferences(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                Const.GAME_NAME, Context.MODE_WORLD_READABLE); // APPNAME

        String getString = "";

        getString = prefs.getString("Version", "");

        return getString;
    }

    public void write(Context mContext) throws Exception {

        // One slot for the game info plus one per level, so 3 levels give 4 lines. The order
        // mirrors load().
        String[] data = new String[mLevelEntity.size() + 1];

        data[0] = mGameInfo.toString();

        for (int i = 0; i < mLevelEntity.size(); i++) {
            data[i + 1] = mLevelEntity.get(i).toString();
        }

        if (data != null && data.length > 0) {
            if (!CommonPortConst.isNoSDCard) {
                Utils.writeFile(TablePath.INFO_GAME_PATH, data);
            } else {
                SharedPreferences prefs = mContext.getSharedPreferences(
                        Const.GAME_NAME, Context.MODE_WORLD_READABLE);

                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("GameInfo",
                        OriginalDataProcess.Strings2AES128(data));
                // Stored next to the data; checkVersionPreferences() reads this key back.
                editor.putString("Version", "1.0.102");

                editor.commit();
            }

        }
    }

    public GameInformation getMGameInfo() {
        return mGameInfo;
    }

    public void setMGameInfo(GameInformation gameInfo) {
        mGameInfo = gameInfo;
    }

    public ArrayList<LevelEntity> getMLevelEntity() {
        // Returns the live list, so changes made by callers are saved by the next write().
        return mLevelEntity;
    }

    public void setMLevelEntity(ArrayList<LevelEntity> levelEntity) {
        mLevelEntity = levelEntity;
    }

}
