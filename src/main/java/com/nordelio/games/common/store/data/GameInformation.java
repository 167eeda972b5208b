package com.nordelio.games.common.store.data;

/**
 * The first line of the saved game info: 12 values. The first five are the current level,
 * sub-level and inside index and the music and help flags (1 on, 0 off); the other seven are not
 * used by this game and are kept as read, so they are written back unchanged.
 */
public class GameInformation {

    public static final int FIELD_COUNT = 12;

    private static final int LEVEL_INDEX = 0;

    private static final int SUBLEVEL_INDEX = 1;

    private static final int INSIDE_INDEX = 2;

    private static final int MUSIC_ON = 3;

    private static final int HELP_SHOW = 4;

    private String[] mFields = new String[FIELD_COUNT];

    /**
     * A first run: every index 0, music and help on.
     */
    public GameInformation() {
        for (int i = 0; i < FIELD_COUNT; i++) {
            mFields[i] = "0";
        }
        mFields[MUSIC_ON] = "1";
        mFields[HELP_SHOW] = "1";
    }

    /**
     * Takes the first 12 values. A used value that is not a number throws here, so a bad line
     * fails the load.
     */
    public GameInformation(String[] fields) {
        System.arraycopy(fields, 0, mFields, 0, FIELD_COUNT);
        for (int i = LEVEL_INDEX; i <= HELP_SHOW; i++) {
            Integer.parseInt(mFields[i]);
        }
    }

    public int getMLevelIndex() {
        return Integer.parseInt(mFields[LEVEL_INDEX]);
    }

    public void setMLevelIndex(int levelIndex) {
        mFields[LEVEL_INDEX] = String.valueOf(levelIndex);
    }

    public int getMSubLevelIndex() {
        return Integer.parseInt(mFields[SUBLEVEL_INDEX]);
    }

    public void setMSubLevelIndex(int subLevelIndex) {
        mFields[SUBLEVEL_INDEX] = String.valueOf(subLevelIndex);
    }

    public int getMInsideIndex() {
        return Integer.parseInt(mFields[INSIDE_INDEX]);
    }

    public void setMInsideIndex(int insideIndex) {
        mFields[INSIDE_INDEX] = String.valueOf(insideIndex);
    }

    /** Only the stored value 1 reads as on, as in PropInformationTable. */
    public boolean isMusicOn() {
        return Integer.parseInt(mFields[MUSIC_ON]) == 1;
    }

    public void setMusicOn(boolean musicOn) {
        mFields[MUSIC_ON] = musicOn ? "1" : "0";
    }

    public boolean isHelpShow() {
        return Integer.parseInt(mFields[HELP_SHOW]) == 1;
    }

    public void setHelpShow(boolean helpShow) {
        mFields[HELP_SHOW] = helpShow ? "1" : "0";
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < FIELD_COUNT; i++) {
            sb.append(mFields[i]).append(TablePath.SEPARATOR_ITEM);
        }
        return sb.toString();
    }
}
