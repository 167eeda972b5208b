package com.nordelio.games.common.store.data;

/**
 * One level of the saved game info, stored as 6 values: mode id, sub-level index, inside index,
 * enabled (1 open, 0 locked), best score and star.
 */
public class LevelEntity {

    private int mModeId;

    private int mSubLevelIndex;

    private int mInsideIndex;

    private boolean mIsEnable;

    private int mScore;

    private int mStar;

    public LevelEntity(int modeId, int subLevelIndex, int insideIndex, boolean isEnable) {
        mModeId = modeId;
        mSubLevelIndex = subLevelIndex;
        mInsideIndex = insideIndex;
        mIsEnable = isEnable;
    }

    /**
     * Reads the values in the order toString writes them. Only an enabled value of 1 opens the
     * level; a value that is not a number throws.
     */
    public LevelEntity(String[] fields) {
        mModeId = Integer.parseInt(fields[0]);
        mSubLevelIndex = Integer.parseInt(fields[1]);
        mInsideIndex = Integer.parseInt(fields[2]);
        mIsEnable = Integer.parseInt(fields[3]) == 1;
        mScore = Integer.parseInt(fields[4]);
        mStar = Integer.parseInt(fields[5]);
    }

    public int getModeId() {
        return mModeId;
    }

    public int getSubLevelIndex() {
        return mSubLevelIndex;
    }

    public int getInsideIndex() {
        return mInsideIndex;
    }

    public boolean getIsEnable() {
        return mIsEnable;
    }

    public void setIsEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public int getStar() {
        return mStar;
    }

    public void setStar(int star) {
        mStar = star;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(mModeId).append(TablePath.SEPARATOR_ITEM)
                .append(mSubLevelIndex).append(TablePath.SEPARATOR_ITEM)
                .append(mInsideIndex).append(TablePath.SEPARATOR_ITEM)
                .append(mIsEnable ? 1 : 0).append(TablePath.SEPARATOR_ITEM)
                .append(mScore).append(TablePath.SEPARATOR_ITEM)
                .append(mStar).append(TablePath.SEPARATOR_ITEM);
        return sb.toString();
    }
}
