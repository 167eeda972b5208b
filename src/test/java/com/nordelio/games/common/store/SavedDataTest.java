/*
 * Checks that game progress is saved and read back: the level list, gold, props and the ranking
 * list, written to files when external storage is mounted and to preferences when it is removed.
 * Each test sets the storage state with start, builds a Player, and reads or writes through the
 * game's own tables. Progress survives a Player restart, which reloads everything from the stores.
 * Line formats are round-tripped field by field, and short or malformed lines must throw so that
 * the game falls back to its defaults.
 */
package com.nordelio.games.common.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Environment;

import com.nordelio.games.Player;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.RankingItem;
import com.nordelio.games.common.RankingListInfo;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonRankingList;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.data.GameInformation;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.common.store.data.StoreGameInfo;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.common.store.io.Utils;
import com.nordelio.games.propdata.PropInformation;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Saved game info, levels, gold, props and ranking list, on files and in preferences. */
@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {

	/**
	 * Sets the shadowed storage state before the Player is built, so the game reads it at startup;
	 * setting it afterwards would leave the game on the previous state.
	 */
	private static Player start(boolean pWithStorage) {
		ShadowEnvironment.setExternalStorageState(pWithStorage ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		return new Player();
	}

	@Test
	public void firstRunOpensTheFirstLevelOfEachModeWithNoGoldAchievementsOrRanking() throws Exception {
		F2FGameActivity game = start(true).activity();
		// Expected level counts for modes 0, 1 and 2 on a fresh start.
		int[] levels = { 20, 1, 2 };
		for (int mode = 0; mode < 3; mode++) {
			ArrayList<LevelEntity> list = game.getMGameInfo().getLevelInfoByModeID(mode);
			assertEquals(levels[mode], list.size());
			for (int i = 0; i < list.size(); i++) {
				// Only index 0 of each mode is enabled.
				assertEquals(i == 0, list.get(i).getIsEnable());
			}
		}
		AllGameShareTable gold = new AllGameShareTable();
		gold.load(game);
		assertEquals(0, gold.mTotalScore);
		PropInformationTable props = new PropInformationTable();
		props.load(game);
		assertEquals(12, props.mPropInformations.size());
		// The three counters are checked through their sum.
		assertEquals(0, props.monkey_hunter_1 + props.supper_defender + props.mLastOpenSublevelIndex);
		CommonRankingList.InitializeRankingList(game);
		for (RankingItem item : CommonRankingList.getmRankingListInfo().getmRankingList()) {
			assertEquals("", item.getName());
			assertEquals(0, item.getScore());
		}
	}

	@Test
	public void progressPersistsOnFilesAndInPreferences() throws Exception {
		// Platforms from API 24 on refuse world-readable preferences to apps that target them;
		// the pass without storage comes first, while the game alone opens the preferences.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 35;
		for (boolean withStorage : new boolean[] { false, true }) {
			Player player = start(withStorage);
			F2FGameActivity game = player.activity();
			// The game mirrors the storage state into isNoSDCard.
			assertEquals(!withStorage, CommonPortConst.isNoSDCard);

			// Enables the fourth level of mode 0 and turns music off, then setGameInfo saves both.
			game.getMGameInfo().getLevelInfoByModeID(0).get(3).setIsEnable(true);
			CommonConst.GAME_MUSIC_ON = false;
			game.setGameInfo();
			AllGameShareTable gold = new AllGameShareTable();
			gold.mTotalScore = 1234;
			gold.write(game);
			PropInformationTable props = new PropInformationTable();
			props.load(game);
			props.mPropInformations.get(4).setCount(2);
			props.mLastOpenSublevelIndex = 3;
			props.fruit_cutter_1 = 7;
			props.write(game);
			CommonRankingList.InitializeRankingList(game);
			CommonRankingList.getmRankingListInfo().addTopValue("Ann", 500);

			// Nothing is kept in the clear: on files when there is storage, otherwise only in
			// preferences, as AES text.
			assertEquals(withStorage, new File(TablePath.INFO_GAME_PATH).exists());
			// The preference is empty when files are used, and holds the encrypted text otherwise.
			String stored = game.getSharedPreferences(Const.GAME_NAME, Context.MODE_PRIVATE).getString("GameInfo", "");
			assertEquals(withStorage, stored.isEmpty());
			// The saved lines are comma-separated, so a comma here would mean plain text had been
			// stored.
			assertFalse(stored.contains(","));

			// The restart rebuilds the game from what was stored.
			player.restart();
			game = player.activity();
			assertTrue(game.getMGameInfo().getLevelInfoByModeID(0).get(3).getIsEnable());
			// The fifth level stays locked, so only the one change was saved.
			assertFalse(game.getMGameInfo().getLevelInfoByModeID(0).get(4).getIsEnable());
			assertFalse(CommonConst.GAME_MUSIC_ON);
			gold = new AllGameShareTable();
			gold.load(game);
			assertEquals(1234, gold.mTotalScore);
			props = new PropInformationTable();
			props.load(game);
			assertEquals(2, props.mPropInformations.get(4).getCount());
			assertEquals(3, props.mLastOpenSublevelIndex);
			assertEquals(7, props.fruit_cutter_1);
			CommonRankingList.InitializeRankingList(game);
			assertEquals("Ann", CommonRankingList.getmRankingListInfo().getmRankingList()[0].getName());
			assertEquals(500, CommonRankingList.getmRankingListInfo().getmRankingList()[0].getScore());
			// The next pass starts with nothing saved.
			game.getSharedPreferences(Const.GAME_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		}
	}

	@Test
	public void everyLineFormatRoundTripsAndKeepsFieldsNoCodeUses() throws Exception {
		// Twelve fields; split drops the trailing empty field. The toString check shows that
		// fields the getters never read still come back exactly, with the trailing separator.
		String[] info = "2,1,7,0,1,9,8,7,6,5,4,3,".split(TablePath.SEPARATOR_ITEM);
		GameInformation gameInfo = new GameInformation(info);
		assertEquals(2, gameInfo.getMLevelIndex());
		assertEquals(7, gameInfo.getMInsideIndex());
		assertFalse(gameInfo.isMusicOn());
		assertEquals("2,1,7,0,1,9,8,7,6,5,4,3,", gameInfo.toString());

		String level = "0,0,5,1,320,2,";
		// getSplitData cuts the line into the given number of fields, here 6 and 2.
		assertEquals(level, new LevelEntity(Utils.getSplitData(level, 6)).toString());
		assertEquals("3,9,", new PropInformation(Utils.getSplitData("3,9,", 2)).toString());

		PropInformationTable props = new PropInformationTable();
		props.mDogType = 2;
		props.supper_defender = 5;
		PropInformationTable read = new PropInformationTable();
		// readHeader parses the same text that toString produces.
		read.readHeader(props.toString());
		assertEquals(props.toString(), read.toString());
		// A prop header always has 34 fields.
		assertEquals(34, props.toString().split(TablePath.SEPARATOR_ITEM).length);

		// An empty middle line and a non-ASCII character must both survive encryption and
		// decryption.
		String[] lines = { "first,1,", "", "last,\u00e9," };
		String aes = OriginalDataProcess.Strings2AES128(lines);
		assertFalse(aes.contains("first"));
		assertArrayEquals(lines, OriginalDataProcess.AES1282Strings(aes));
	}

	@Test
	public void aShortOrBadLineIsRethrownAndTheGameStartsFresh() throws Exception {
		Player player = start(true);
		// One line is too short (3 fields) and the other has a non-numeric first field; both make
		// load throw.
		for (String bad : new String[] { "0,0,0,", "x,0,0,1,1,1,1,1,1,1,1,1," }) {
			Utils.writeFile(TablePath.INFO_GAME_PATH, new String[] { bad });
			try {
				new StoreGameInfo().load(player.activity());
				fail("loaded " + bad);
			} catch (Exception expected) {
			}
			player.restart();
			// After a bad line the game starts with the default 20 levels of mode 0.
			assertEquals(20, player.activity().getMGameInfo().getLevelInfoByModeID(0).size());
		}
		try {
			// A header with 3 of its 34 fields throws.
			new PropInformationTable().readHeader("1,2,3,");
			fail("a short prop header was read");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void missingFileOrEmptyPreferenceGivesTheDefaults() throws Exception {
		for (boolean withStorage : new boolean[] { true, false }) {
			Player player = start(withStorage);
			// readFile gives null for a file that does not exist, whatever the storage state.
			assertEquals(null, Utils.readFile(TablePath.INFO_GAME_PATH));
			StoreGameInfo info = new StoreGameInfo();
			info.load(player.activity());
			// With nothing stored, there are no level entries and music is on.
			assertTrue(info.getMLevelEntity().isEmpty());
			assertTrue(info.getMGameInfo().isMusicOn());
			AllGameShareTable gold = new AllGameShareTable();
			gold.load(player.activity());
			assertEquals(0, gold.mTotalScore);
		}
	}

	@Test
	public void rankingListKeepsTheTenBestInOrder() throws Exception {
		F2FGameActivity game = start(true).activity();
		RankingListInfo ranking = new RankingListInfo(game);
		// A score of 0 never qualifies, even for an empty list.
		assertFalse(ranking.checkIsTopScore(0));
		// Twelve ascending scores, 10 to 120, each of which qualifies when it is added; only the
		// ten best, 120 down to 30, remain.
		for (int score = 10; score <= 120; score += 10) {
			assertTrue(ranking.checkIsTopScore(score));
			ranking.addTopValue("p" + score, score);
		}
		RankingItem[] list = ranking.getmRankingList();
		assertEquals(10, list.length);
		for (int i = 0; i < 10; i++) {
			assertEquals(120 - 10 * i, list[i].getScore());
		}
		// 29 is below the last place of 30, so it is refused, and adding 25 anyway leaves the list
		// unchanged, read through the array fetched earlier.
		assertFalse(ranking.checkIsTopScore(29));
		ranking.addTopValue("low", 25);
		assertEquals(30, list[9].getScore());
		// A tie at 100 goes after the existing 100, at index 3, and pushes 30 off the end, so the
		// last place becomes 40.
		ranking.addTopValue("tie", 100);
		assertEquals("p100", ranking.getmRankingList()[2].getName());
		assertEquals("tie", ranking.getmRankingList()[3].getName());

		// A fresh instance that loads the list shows it was saved.
		RankingListInfo reread = new RankingListInfo(game);
		reread.load();
		assertEquals("tie", reread.getmRankingList()[3].getName());
		assertEquals(40, reread.getmRankingList()[9].getScore());
	}
}
