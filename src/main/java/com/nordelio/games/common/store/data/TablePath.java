package com.nordelio.games.common.store.data;

import android.os.Environment;

import com.nordelio.games.res.Const;

/**
 * Where the saved data lives when external storage is used, and how its records are separated.
 */
public class TablePath {

    /** Follows every value of a record, the last one included; String.split takes it as is. */
    public static final String SEPARATOR_ITEM = ",";

    public static final String SEPARATOR_PATH = "/";

    /** The game's folder on external storage. */
    public static final String GAME_PATH = Environment.getExternalStorageDirectory().getPath()
            + SEPARATOR_PATH + Const.GAME_NAME;

    /** Game info and levels (StoreGameInfo). */
    public static final String INFO_GAME_PATH = GAME_PATH + SEPARATOR_PATH + "GameInfo.txt";

    /** The player's gold (AllGameShareTable). */
    public static final String SHARE_TABLE_PATH = GAME_PATH + SEPARATOR_PATH + "ShareTable.txt";

    /** The ranking list (RankingListInfo). */
    public static final String RANKING_LIST_PATH = GAME_PATH + SEPARATOR_PATH + "RankingList.txt";
}
