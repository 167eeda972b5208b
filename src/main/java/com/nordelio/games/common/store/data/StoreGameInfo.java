package com.nordelio.games.common.store.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StoreGameInfo {

    private GameInformation mGameInfo = new GameInformation();

    private ArrayList<LevelEntity> mLevelEntity = new ArrayList<LevelEntity>();

    /**
     * When nothing has been stored (an empty preference string, or a null or empty array), the
     * fields keep their current values. A line that fails to parse stops the load with its
     * exception, and levels added before it stay in the list.
     */
    public void load(Context mContext) throws Exception {
        try {

            String[] data = null;

            if (!CommonPortConst.isNoSDCard) {
                data = Utils.readFile(TablePath.INFO_GAME_PATH);
            } else {
                String aesString = checkPreferences(mContext);
                if (aesString != null && !aesString.equals("")) {
                    data = OriginalDataProcess.AES1282Strings(aesString);
                }
            }

            if (data != null && data.length > 0) {
                for (int i = 0; i < data.length; i++) {
                    String[] splitdata = null;
                    // First line holds the game info, the rest one level each
                    if (i == 0) {
                        // The header line passes 12 to Utils.getSplitData and each level line
                        // passes 6, matching the two record kinds.
                        splitdata = Utils.getSplitData(data[i], 12);
                    } else {
                        splitdata = Utils.getSplitData(data[i], 6);
                    }
                    try {
                        if (i == 0) {
                            mGameInfo = new GameInformation(splitdata);
                        } else {
                            LevelEntity levelInfo = new LevelEntity(splitdata);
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

    /**
     * Returns the encoded state string that write stores, or "" when the key was never written.
     */
    public String checkPreferences(Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences(
                Const.GAME_NAME, Context.MODE_PRIVATE); // APPNAME

        return prefs.getString(Const.GAMEINFO_PREFERENCES, "");
    }

    /**
     * Reads the version string that write stores next to the state in the preference path; nothing
     * in this class reads it.
     */
    public String checkVersionPreferences(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                Const.GAME_NAME, Context.MODE_PRIVATE); // APPNAME

        return prefs.getString(Const.VERSION_PREFERENCES, "");
    }

    /**
     * Builds the same layout that load reads: with 3 levels, data has 4 lines, the header at 0 and
     * the levels at 1 to 3 in list order.
     */
    public void write(Context mContext) throws Exception {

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
                        Const.GAME_NAME, Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();

                editor.putString(Const.GAMEINFO_PREFERENCES,
                        OriginalDataProcess.Strings2AES128(data));
                // The version is recorded only in the preference path; the file path stores the
                // lines alone.
                editor.putString(Const.VERSION_PREFERENCES, Const.Version);

                // commit writes synchronously, so the data is stored before write returns.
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

    /**
     * Returns the live list, so changes made through it are saved by the next write.
     */
    public ArrayList<LevelEntity> getMLevelEntity() {
        return mLevelEntity;
    }

    public void setMLevelEntity(ArrayList<LevelEntity> levelEntity) {
        mLevelEntity = levelEntity;
    }

    /**
     * Makes the level list of a first run from PortConst.LevelInfo: one entry per mode, sub-level
     * and inside index, with only the first entry of each mode open.
     */
    public void initializeLevels() {
        mLevelEntity.clear();
        for (int mode = 0; mode < PortConst.LevelInfo.length; mode++) {
            for (int sub = 0; sub < PortConst.LevelInfo[mode].length; sub++) {
                // With PortConst.LevelInfo = {{3, 2}}, this adds 5 entries for mode 0: sub 0 with
                // inside indexes 0 to 2, then sub 1 with inside 0 and 1.
                for (int inside = 0; inside < PortConst.LevelInfo[mode][sub]; inside++) {
                    mLevelEntity.add(new LevelEntity(mode, sub, inside, sub == 0 && inside == 0));
                }
            }
        }
    }

    /**
     * These index accessors delegate to mGameInfo, so they act on whichever record load or
     * setMGameInfo last put there.
     */
    public int getMLevelIndex() {
        return mGameInfo.getMLevelIndex();
    }

    public void setMLevelIndex(int levelIndex) {
        mGameInfo.setMLevelIndex(levelIndex);
    }

    public int getMSubLevelIndex() {
        return mGameInfo.getMSubLevelIndex();
    }

    public void setMSubLevelIndex(int subLevelIndex) {
        mGameInfo.setMSubLevelIndex(subLevelIndex);
    }

    public int getMInsideIndex() {
        return mGameInfo.getMInsideIndex();
    }

    public void setMInsideIndex(int insideIndex) {
        mGameInfo.setMInsideIndex(insideIndex);
    }

    /**
     * Returns a new list holding the live entries of one mode, ordered by sub-level and inside
     * index, so changes made to an entry are saved by the next write().
     */
    public ArrayList<LevelEntity> getLevelInfoByModeID(int modeId) {
        ArrayList<LevelEntity> levels = new ArrayList<LevelEntity>();
        for (LevelEntity level : mLevelEntity) {
            if (level.getModeId() == modeId) {
                levels.add(level);
            }
        }
        // Collections.sort is stable, so entries with the same sub and inside index keep their
        // list order. Sub 1 inside 0 sorts after sub 0 inside 2.
        Collections.sort(levels, new Comparator<LevelEntity>() {
            @Override
            public int compare(LevelEntity a, LevelEntity b) {
                if (a.getSubLevelIndex() != b.getSubLevelIndex()) {
                    return a.getSubLevelIndex() - b.getSubLevelIndex();
                }
                return a.getInsideIndex() - b.getInsideIndex();
            }
        });
        return levels;
    }

    /**
     * Keeps the level's best score: stores the score and returns true only when it beats the
     * saved one. An unknown level returns false.
     */
    public boolean updateScoreByIndex(int level, int subLevel, int insideIndex, int score) {
        LevelEntity entry = getLevelByIndex(level, subLevel, insideIndex);
        // The comparison is strict: with 100 saved, a score of 100 returns false and 120 stores
        // the new score and returns true.
        if (entry != null && score > entry.getScore()) {
            entry.setScore(score);
            return true;
        }
        return false;
    }

    /**
     * Keeps the higher of the saved star and the given one. An unknown level is ignored.
     */
    public void updateStarByIndex(int level, int subLevel, int insideIndex, int star) {
        LevelEntity entry = getLevelByIndex(level, subLevel, insideIndex);
        // A star equal to or below the saved one leaves the entry unchanged.
        if (entry != null && star > entry.getStar()) {
            entry.setStar(star);
        }
    }

    /**
     * The star count is the number of thresholds the score reaches; null means no thresholds,
     * so 0 stars.
     */
    public int getStarClassification(int[] starLevel, int score) {
        int star = 0;
        if (starLevel != null) {
            for (int i = 0; i < starLevel.length; i++) {
                // Each threshold is checked on its own, so the order of thresholds does not
                // matter: thresholds {100, 200, 300} and score 250 give 2.
                if (score >= starLevel[i]) {
                    star++;
                }
            }
        }
        return star;
    }

    /**
     * Linear scan that returns the first entry matching all three indexes, or null, which both
     * update methods check for.
     */
    private LevelEntity getLevelByIndex(int level, int subLevel, int insideIndex) {
        for (LevelEntity entry : mLevelEntity) {
            if (entry.getModeId() == level && entry.getSubLevelIndex() == subLevel
                    && entry.getInsideIndex() == insideIndex) {
                return entry;
            }
        }
        return null;
    }

}
