/*
 * Tests the story map (SubLevelScene) and the handbook that opens from the mode choice. modeChoice
 * writes the gold to storage right after the activity is created and only then taps into the mode
 * choice; ShopTest builds on it. map() then enters the story map, and tapPoint() taps a point at
 * its coordinates in Const.SubLevelSettings. savedGold() and savedOpen() load fresh tables from
 * storage, so they show only what a confirmed change persisted. Unlock prices appear only through
 * their effect: 100 − 70 = 30 for point 1.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import billing.GoldStore;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.Player;
import com.nordelio.games.common.activity.F2FGameActivity.Status;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.data.StoreGameInfo;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;

import java.util.List;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The story map and the handbook. */
@RunWith(RobolectricTestRunner.class)
public class SubLevelTest {
	/**
	 * Directory of the map textures; the sprites below are found by their asset paths.
	 */
	private static final String DIR = "CommonResource/background/sublevel/";
	private static final String BACK = DIR + "left_right_group.png";
	private static final String ICON = "textures/gameentity/handbook/icon.png";
	private static final String CARD_ON = "textures/gameentity/handbook/achievement1.png";
	private static final String CARD_OFF = "textures/gameentity/handbook/achievement2.png";
	private static final String PAGE = "textures/gameentity/handbook/button.png";

	/** A new player with the gold, on the mode choice. */
	static Player modeChoice(int pGold) throws Exception {
		Player player = new Player();
		// The gold is saved before the first tap, which keeps it ahead of every scene the tests
		// open.
		AllGameShareTable table = new AllGameShareTable();
		table.mTotalScore = pGold;
		table.write(player.activity());
		// The tap at 400,310 leads from the start screen to the mode choice.
		player.tap(400, 310);
		player.waitSeconds(1);
		return player;
	}

	/** From the mode choice: the handbook, then the tab at pX,pY (Awards 726,276, Top 10 730,350). */
	static void handbookTab(Player pPlayer, float pX, float pY) {
		// The tap at 615,305 on the mode choice opens the handbook; the two seconds cover its
		// loading.
		pPlayer.tap(615, 305);
		pPlayer.waitSeconds(2);
		pPlayer.tap(pX, pY);
		pPlayer.waitSeconds(1);
	}

	private static Player map(int pGold) throws Exception {
		Player player = modeChoice(pGold);
		player.tap(405, 200);
		player.waitSeconds(1);
		return player;
	}

	private static void tapPoint(Player pPlayer, int pIndex) {
		// Each entry of Const.SubLevelSettings holds a point's x and y, and the jack checks below
		// use the same pair as the point's centre.
		pPlayer.tap(Const.SubLevelSettings[pIndex][0], Const.SubLevelSettings[pIndex][1]);
		pPlayer.waitSeconds(0.5);
	}

	private static void tapDialogButton(Player pPlayer, String pLabel) {
		// Finds the button by its localized label; any label other than "yes" or "cancel" means
		// OK.
		pPlayer.tapText(pPlayer.activity().getString(pLabel.equals("yes") ? R.string.str_button_yes
				: pLabel.equals("cancel") ? R.string.str_button_cancel : R.string.str_button_ok));
	}

	private static int savedGold(Player pPlayer) throws Exception {
		AllGameShareTable table = new AllGameShareTable();
		table.load(pPlayer.activity());
		return table.mTotalScore;
	}

	private static boolean savedOpen(Player pPlayer, int pIndex) throws Exception {
		StoreGameInfo info = new StoreGameInfo();
		info.load(pPlayer.activity());
		// Nothing is saved before the first change.
		return info.getLevelInfoByModeID(0).size() > pIndex && info.getLevelInfoByModeID(0).get(pIndex).getIsEnable();
	}

	@Test
	public void storyMapShowsItsPointsJackGoldAndButtons() throws Exception {
		Player player = map(0);
		assertTrue(player.top() instanceof SubLevelScene);
		// Twenty points in all with 0 gold: the one open point, plus 15 and 4 points under the two
		// lock textures.
		assertEquals(1, player.sprites(DIR + "enable.png").size());
		assertEquals(15, player.sprites(DIR + "lock1.png").size());
		assertEquals(4, player.sprites(DIR + "lock2.png").size());
		BaseSprite jack = player.sprite(DIR + "jack.png");
		// Jack stands centred on point 0, within 1 px.
		assertEquals(Const.SubLevelSettings[0][0], jack.getX() + jack.getWidth() / 2, 1);
		assertEquals(Const.SubLevelSettings[0][1], jack.getY() + jack.getHeight() / 2, 1);
		// The gold label followed by the separator that Player.texts puts between texts.
		assertTrue(player.texts().contains("0 | "));
		assertNotNull(player.sprite(BACK));
		assertNotNull(player.sprite("CommonResource/buttons/shop.png"));
		// Only the first locked point after an open one pulses.
		player.waitSeconds(0.5);
		// After half a second the first lock has moved off scale 1 and the second has not.
		assertNotEquals(1f, player.sprites(DIR + "lock1.png").get(0).getScaleX(), 0.01f);
		assertEquals(1f, player.sprites(DIR + "lock1.png").get(1).getScaleX(), 0.01f);
	}

	@Test
	public void unlockingAPointTakesItsPriceOnlyWhenConfirmedThenStartsIt() throws Exception {
		Player player = map(100);
		tapPoint(player, 1);
		assertTrue(player.top() instanceof TextDialog);
		assertTrue(player.texts().contains("70"));
		tapDialogButton(player, "cancel");
		assertFalse(player.top() instanceof TextDialog);
		assertEquals(100, savedGold(player));
		// Cancel neither charges gold nor saves the point as open.
		assertFalse(savedOpen(player, 1));

		tapPoint(player, 1);
		tapDialogButton(player, "yes");
		assertEquals(30, savedGold(player));
		assertTrue(savedOpen(player, 1));
		// The on-screen gold follows the charge at once.
		assertTrue(player.texts().contains("30 | "));
		// Jack's walk and the scene change take up to three seconds before the round state is
		// reached.
		player.waitSeconds(3);
		assertEquals(Status.GAME, player.activity().mState);
		assertEquals(1, player.activity().getMGameInfo().getMInsideIndex());
	}

	@Test
	public void withoutEnoughGoldOnlyTheOkButtonIsThereAndNothingIsCharged() throws Exception {
		Player player = map(50);
		tapPoint(player, 2);
		assertTrue(player.top() instanceof TextDialog);
		// With too little gold the dialog has a single button, so no purchase can be confirmed.
		assertEquals(1, player.sprites("CommonResource/dialog/button.png").size());
		tapDialogButton(player, "ok");
		assertFalse(player.top() instanceof TextDialog);
		assertEquals(50, savedGold(player));
		assertFalse(savedOpen(player, 2));
		// The point takes taps again.
		tapPoint(player, 2);
		assertTrue(player.top() instanceof TextDialog);
	}

	@Test
	public void unlockingAPointOfTheSecondGroupOpensItsFastModeScene() throws Exception {
		Player player = map(200);
		// Const.mFastModeEnable is a static array, and unlocking point 5 sets entry 2 to 1.
		assertEquals(0, Const.mFastModeEnable[2]);
		tapPoint(player, 5);
		tapDialogButton(player, "yes");
		assertEquals(1, Const.mFastModeEnable[2]);
	}

	@Test
	public void jackWalksOverEveryPointBetweenThenTheRoundStarts() throws Exception {
		Player player = map(200);
		tapPoint(player, 3);
		tapDialogButton(player, "yes");
		// Tracks jack's closest approach to the centres of points 1, 2 and 3 while the map is
		// still up, for at most 150 × 0.02 s = 3 s.
		float[] nearest = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		for (int t = 0; t < 150 && player.activity().mState == Status.SUBLEVEL_OPTION; t++) {
			BaseSprite jack = player.sprite(DIR + "jack.png");
			for (int i = 1; i <= 3; i++) {
				float dx = jack.getX() + jack.getWidth() / 2 - Const.SubLevelSettings[i][0];
				float dy = jack.getY() + jack.getHeight() / 2 - Const.SubLevelSettings[i][1];
				nearest[i - 1] = Math.min(nearest[i - 1], (float) Math.hypot(dx, dy));
			}
			player.waitSeconds(0.02);
		}
		for (float distance : nearest) {
			// Each distance under 4 px shows that jack passed over that point instead of jumping
			// to point 3.
			assertTrue(distance + "", distance < 4);
		}
		player.waitSeconds(1);
		assertEquals(Status.GAME, player.activity().mState);
		assertEquals(3, player.activity().getMGameInfo().getMInsideIndex());
	}

	@Test
	public void tappingAnOpenPointStartsItsRound() throws Exception {
		Player player = map(0);
		tapPoint(player, 0);
		player.waitSeconds(1);
		assertEquals(Status.GAME, player.activity().mState);
		assertEquals(0, player.activity().getMGameInfo().getMInsideIndex());
		// The last page view recorded by the analytics tracker names the mode, the point and where
		// the round was started from.
		List<String> pages = GoogleAnalyticsTracker.getInstance().getPageViews();
		assertEquals("/play_start_0_0/from_menu", pages.get(pages.size() - 1));
	}

	@Test
	public void shopButtonOpensTheStoreWhichAddsNoGold() throws Exception {
		Player player = map(40);
		// The number of store openings before the tap; the shop button must add exactly one.
		int opened = GoldStore.getOpenedFrom().size();
		player.tap("CommonResource/buttons/shop.png");
		assertEquals(opened + 1, GoldStore.getOpenedFrom().size());
		assertEquals(40, savedGold(player));
		assertTrue(player.texts().contains("40 | "));
	}

	@Test
	public void backFromTheMapReturnsToTheModeChoice() throws Exception {
		Player player = map(0);
		player.back();
		player.waitSeconds(0.5);
		assertEquals(Status.LEVEL_OPTION, player.activity().mState);
	}

	@Test
	public void handbookCaptionsAchievementPagesAndRankingList() throws Exception {
		Player player = modeChoice(0);
		PropInformationTable props = new PropInformationTable();
		// Meeting the first achievement's condition makes exactly one card the earned kind.
		props.monkey_hunter_1 = Const.ACHIEVEMENT_CONDITION[0];
		props.write(player.activity());
		player.tap(615, 305);
		player.waitSeconds(1);
		assertEquals(9, player.sprites(ICON).size());

		// A figure's caption, and back to the main frame.
		player.tap(ICON);
		player.waitSeconds(0.5);
		assertNull(player.sprite(ICON));
		assertTrue(player.texts().contains(player.activity().getString(R.string.handbook_monkey1)));
		player.back();
		player.waitSeconds(0.5);
		assertEquals(9, player.sprites(ICON).size());

		// Achievements: three cards a page, the earned one told apart, page buttons only where a
		// page follows.
		player.tap(player.sprite("textures/gameentity/handbook/achievement.png").getX() + 5, 260);
		player.waitSeconds(0.5);
		assertEquals(2, player.sprites(CARD_OFF).size());
		assertEquals(1, player.sprites(CARD_ON).size());
		assertEquals(1, player.sprites(PAGE).size());
		// Eight taps on the last page button walk through pages 2–9: middle pages have two page
		// buttons and the last has only one.
		for (int page = 1; page < 9; page++) {
			BaseSprite next = player.sprites(PAGE).get(player.sprites(PAGE).size() - 1);
			player.tap(next.getX() + 5, next.getY() + 5);
			player.waitSeconds(0.5);
			assertEquals(page < 8 ? 2 : 1, player.sprites(PAGE).size());
		}
		// The last page's three cards are all unearned.
		assertEquals(3, player.sprites(CARD_OFF).size());

		// The ranking list: a header and ten empty rows.
		player.tap(player.sprite("textures/gameentity/handbook/rankinglist.png").getX() + 5, 335);
		player.waitSeconds(0.5);
		String texts = player.texts();
		assertTrue(texts, texts.contains(player.activity().getString(R.string.str_rankinglist_title)));
		// split with limit −1 keeps trailing empty pieces, and a leading "- " is counted
		// separately, so the text must hold 20 dashes in all.
		assertEquals(texts, 21, texts.split(" - ", -1).length + (texts.startsWith("- ") ? 1 : 0));

		player.back();
		player.waitSeconds(0.5);
		assertEquals(Status.LEVEL_OPTION, player.activity().mState);
	}
}
