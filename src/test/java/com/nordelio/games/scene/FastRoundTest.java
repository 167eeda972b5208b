package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.Player;
import com.nordelio.games.common.RankingItem;
import com.nordelio.games.common.RankingListInfo;
import com.nordelio.games.common.activity.F2FGameActivity.Status;
import com.nordelio.games.common.res.CommonRankingList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fast round from the mode choice to its result, and the ranking list it feeds. */
@RunWith(RobolectricTestRunner.class)
public class FastRoundTest {
	private static final String INTRODUCTION = "textures/gameentity/shop/introduction/introduction1.png";

	@Test
	public void fastRoundClockCountsUpAndTheScoreEntersTheRankingListUnderTheDefaultName() {
		Player player = new Player();
		startFastRound(player);
		assertTrue(player.top() instanceof GameScene);
		String clock = clock(player);
		assertTrue(clock, clock.matches("00:0[1-3]"));
		// The clock counts up in mm:ss: the seconds wrap into the minutes.
		List<String> seen = new ArrayList<String>();
		while (!clock(player).startsWith("01:") && seen.size() < 200) {
			player.waitSeconds(1);
			seen.add(clock(player));
		}
		assertEquals("01:00", seen.get(seen.size() - 1));
		assertTrue(seen.toString(), seen.contains("00:59"));

		strikeUntil(player, () -> !score(player).equals("0"));
		int total = finishRound(player);
		assertTrue(player.texts().contains(player.activity().getString(R.string.str_fastmode_pass2_addtorankinglist)));

		tapMenu(player);
		assertEquals(Status.LEVEL_OPTION, player.activity().mState);
		// The next fast round takes the next enabled scene (the first story point opens scene 1).
		player.tap(170, 280);
		player.waitSeconds(1);
		assertEquals(8, background(player, 1));
		assertEquals(0, background(player, 0));

		player.restart();
		player.tap(400, 310);
		player.waitSeconds(1);
		SubLevelTest.handbookTab(player, 730, 350);
		String texts = player.texts();
		assertTrue(texts, texts.contains("| 1 | You | " + total + " | 2 | - | - |"));
	}

	@Test
	public void aScoreThatReachesTheLastPlaceIsAddedThereAndTheResultSaysSo() {
		Player player = new Player();
		RankingListInfo list = seed(player, 9);
		startFastRound(player);
		strikeUntil(player, () -> !score(player).equals("0"));
		int total = finishRound(player);
		assertTrue(player.texts().contains(player.activity().getString(R.string.str_fastmode_pass2_addtorankinglist)));
		RankingItem[] items = list.getmRankingList();
		for (int i = 0; i < 9; i++) {
			assertEquals(100000 * (9 - i), items[i].getScore());
		}
		assertEquals(player.activity().getString(R.string.str_rankinglist_defaultname), items[9].getName());
		assertEquals(total, items[9].getScore());

		// The next-level button stands apart from replay and leaves for the mode choice.
		player.tap(426, 401);
		player.waitSeconds(1);
		assertEquals(Status.LEVEL_OPTION, player.activity().mState);
	}

	@Test
	public void aLowScoreIsNotAddedToAFullList() {
		Player player = new Player();
		RankingListInfo list = seed(player, 10);
		startFastRound(player);
		strikeUntil(player, () -> !score(player).equals("0"));
		finishRound(player);
		assertTrue(player.texts().contains(player.activity().getString(R.string.str_fastmode_pass2_noaddrankinglist)));
		RankingItem[] items = list.getmRankingList();
		for (int i = 0; i < 10; i++) {
			assertEquals(100000 * (10 - i), items[i].getScore());
		}

		// Replay, beside the next-level button, starts the round again at the shop.
		player.tap(626, 396);
		player.waitSeconds(1);
		assertEquals(Status.GAME, player.activity().mState);
		assertTrue(player.top() instanceof ShopChildScene);
	}

	@Test
	public void threeFastRoundsEnterEachNonZeroScoreOnceEvenWhenAHitLandsAfterTheEnd() throws Exception {
		Player player = new Player();
		startFastRound(player);
		strikeUntil(player, () -> Integer.parseInt(score(player)) >= 30);
		int high = finishRound(player);
		landLateHit(player);
		tapMenu(player);
		nextFastRound(player);
		strikeUntil(player, () -> !score(player).equals("0"));
		int low = finishRound(player);
		landLateHit(player);
		tapMenu(player);
		nextFastRound(player);
		assertEquals(0, finishRound(player));
		assertTrue(player.texts().contains(player.activity().getString(R.string.str_fastmode_pass2_noaddrankinglist)));
		landLateHit(player);
		tapMenu(player);

		SubLevelTest.handbookTab(player, 730, 350);
		String texts = player.texts();
		assertTrue(high > low);
		assertTrue(texts, texts.contains("| 1 | You | " + high + " | 2 | You | " + low + " | 3 | - | - |"));
	}

	/** A fruit still in flight lands once the result shows: the hit the game makes when it does. */
	private static void landLateHit(Player pPlayer) throws Exception {
		Method hit = GameScene.class.getDeclaredMethod("updateJackEnergy", int.class);
		hit.setAccessible(true);
		hit.invoke(pPlayer.activity().getmGameScene(), 1);
		pPlayer.waitSeconds(3);
		assertTrue(pPlayer.describe(), pPlayer.top() instanceof GameOverDialog);
	}

	/** The ranking list filled with pCount entries of 100000, 200000, ... through the game's own list. */
	private static RankingListInfo seed(Player pPlayer, int pCount) {
		CommonRankingList.InitializeRankingList(pPlayer.activity());
		RankingListInfo list = CommonRankingList.getmRankingListInfo();
		for (int i = 1; i <= pCount; i++) {
			list.addTopValue("P" + i, 100000 * i);
		}
		return list;
	}

	/** From the main menu to the mode choice, then a fast round. */
	private static void startFastRound(Player pPlayer) {
		pPlayer.tap(400, 310);
		pPlayer.waitSeconds(1);
		nextFastRound(pPlayer);
	}

	/** From the mode choice: fast mode, the shop (no introduction pages), Start, and OK on the start hint. */
	private static void nextFastRound(Player pPlayer) {
		pPlayer.tap(170, 280);
		pPlayer.waitSeconds(1);
		assertTrue(pPlayer.top() instanceof ShopChildScene);
		assertNull(pPlayer.sprite(INTRODUCTION));
		pPlayer.tap(720, 455);
		pPlayer.waitSeconds(3);
		pPlayer.tap(660, 432);
		pPlayer.waitSeconds(1);
		assertTrue(pPlayer.texts().contains(pPlayer.activity().getString(R.string.str_caption_start_fast)));
		pPlayer.tap(400, 347);
		pPlayer.waitSeconds(2.5);
	}

	/** Taps the monkeys the game shows at random places until pDone holds. */
	static void strikeUntil(Player pPlayer, BooleanSupplier pDone) {
		for (int i = 0; i < 600 && !pDone.getAsBoolean(); i++) {
			pPlayer.waitSeconds(0.1);
			for (Shape shape : Player.visible(pPlayer.top())) {
				if (shape instanceof GameScene.Monkey) {
					// The strike point: a quarter of the height down, three quarters when upside down.
					float y = shape.getY() + shape.getHeight() * (Math.abs(shape.getRotation()) > 90 ? 0.75f : 0.25f);
					if (y < 370) {
						pPlayer.tap(shape.getX() + shape.getWidth() / 2, y);
						break;
					}
				}
			}
		}
		assertTrue(pDone.getAsBoolean());
	}

	/** Waits, no longer tapping, until Jack's energy runs out; returns the total the result shows. */
	private static int finishRound(Player pPlayer) {
		for (int i = 0; i < 100 && !(pPlayer.top() instanceof GameOverDialog); i++) {
			pPlayer.waitSeconds(5);
		}
		assertTrue(pPlayer.describe(), pPlayer.top() instanceof GameOverDialog);
		for (Shape shape : Player.visible(pPlayer.top())) {
			if (shape instanceof Text && ((Text) shape).getText().matches("\\d+")) {
				return Integer.parseInt(((Text) shape).getText());
			}
		}
		throw new AssertionError(pPlayer.describe());
	}

	private static void tapMenu(Player pPlayer) {
		pPlayer.tap(228, 408);
		pPlayer.waitSeconds(1);
	}

	private static String clock(Player pPlayer) {
		return hudText(pPlayer, 0, 600);
	}

	private static String score(Player pPlayer) {
		return hudText(pPlayer, 600, 800);
	}

	/** The text of the top HUD row that starts between pMinX and pMaxX. */
	private static String hudText(Player pPlayer, float pMinX, float pMaxX) {
		assertNotNull(pPlayer.hud());
		for (Shape shape : Player.visible(pPlayer.hud())) {
			if (shape instanceof Text && shape.getY() < 50 && shape.getX() > pMinX && shape.getX() < pMaxX) {
				return ((Text) shape).getText();
			}
		}
		throw new AssertionError(pPlayer.describe());
	}

	/** How many background sprites of fast scene pScene the game scene holds. */
	private static int background(Player pPlayer, int pScene) {
		Scene scene = pPlayer.activity().getEngine().getScene();
		int count = 0;
		for (Shape shape : Player.visible(scene)) {
			if (shape instanceof Sprite
					&& ((Sprite) shape).getTextureRegion().getAssetPath().startsWith("textures/gameentity/" + pScene + "/")) {
				count++;
			}
		}
		return count;
	}
}
