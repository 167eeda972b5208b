/*
 * Plays story point 0 up to a running round and then works the pause menu and the back key through
 * a Robolectric Player. round() reuses ShopTest.products to reach the shop's products, and
 * startRound() taps Start and then OK on the start hint. pause() taps the pause button and
 * requires a ContextMenuScene on top. choose() then picks a menu entry by its position among the
 * menu item sprites. The tests check resume, replay, the way back to the map and the back key in
 * both story and fast mode.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.Player;
import com.nordelio.games.common.activity.F2FGameActivity.Status;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.entity.Type;
import com.nordelio.games.propdata.PropInformationTable;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause menu of a round (resume, replay, back to the map) and the back key during a round. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	/**
	 * Asset path of the pause button sprite, which Player.tap(String) looks up and taps.
	 */
	private static final String PAUSE = "CommonResource/buttons/button_normal.png";
	/**
	 * The sinker sprite appears only once a strike is made, so its absence or presence tells
	 * whether a tap reached the round.
	 */
	private static final String SINKER = "textures/gameentity/sinker.png";

	/** Past the shop and the start hint of story point 0: the round runs. */
	private static Player round(int pGold) throws Exception {
		Player player = ShopTest.products(pGold);
		startRound(player);
		return player;
	}

	/** Start in the shop, then OK on the start hint. */
	private static void startRound(Player pPlayer) {
		pPlayer.tapText("Start");
		// Each wait lets the scene change finish before the next tap, which would otherwise hit
		// the old scene.
		pPlayer.waitSeconds(1);
		pPlayer.tapText("OK");
		pPlayer.waitSeconds(1);
	}

	private static GameScene game(Player pPlayer) {
		return pPlayer.activity().getmGameScene();
	}

	private static void pause(Player pPlayer) {
		pPlayer.tap(PAUSE);
		pPlayer.waitSeconds(0.5);
		// describe() is the failure message, so a failed check prints what was on screen.
		assertTrue(pPlayer.describe(), pPlayer.top() instanceof ContextMenuScene);
	}

	/** Taps item 0 (resume), 1 (replay) or 2 (back to the map) of the pause menu. */
	private static void choose(Player pPlayer, int pItem) {
		int i = 0;
		// i++ runs only after both sprite checks pass, so i counts menu item sprites only, in the
		// order Player.visible yields them; with pItem 2 the third matching sprite is tapped.
		for (Shape shape : Player.visible(pPlayer.top())) {
			if (shape instanceof BaseSprite
					&& ((BaseSprite) shape).getTextureRegion().getAssetPath().equals("CommonResource/menu/items.png")
					&& i++ == pItem) {
				pPlayer.tap(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
				return;
			}
		}
		// Fewer matching sprites than pItem + 1 fails with a dump of the screen.
		throw new AssertionError(pPlayer.describe());
	}

	@Test
	public void pauseShowsTheStageAndResumeGivesTheNextTapToTheRound() throws Exception {
		Player player = round(0);
		pause(player);
		// The HUD is gone while paused and comes back with the round.
		assertNull(player.hud());
		// The story-mode menu shows the stage label; the fast-mode test at the end asserts its
		// absence.
		assertTrue(player.texts(), player.texts().contains("Stage 1"));
		choose(player, 0);
		assertTrue(player.top() instanceof GameScene);
		assertNotNull(player.hud());
		// The menu's touch is not a strike, and the round's next tap is its own.
		assertNull(player.sprite(SINKER));
		assertFalse(game(player).isChildSceneClick());

		Shape monkey = null;
		// Polls for up to 100 × 0.1 s = 10 s until a monkey is visible.
		for (int i = 0; i < 100 && monkey == null; i++) {
			player.waitSeconds(0.1);
			for (Shape shape : Player.visible(player.top())) {
				if (shape instanceof GameScene.Monkey) {
					monkey = shape;
				}
			}
		}
		assertNotNull(monkey);
		player.tap(monkey.getX() + monkey.getWidth() / 2, monkey.getY() + monkey.getHeight() / 2);
		// A tap on the monkey's centre now makes a strike, which shows the sinker.
		assertNotNull(player.describe(), player.sprite(SINKER));
	}

	@Test
	public void replayRestartsThePointAndBackLeavesForTheMap() throws Exception {
		Player player = round(0);
		// Kept so that the test can show replay builds a new GameScene instead of reusing this
		// one.
		GameScene first = game(player);
		pause(player);
		choose(player, 1);
		player.waitSeconds(0.5);
		assertEquals(Status.GAME, player.activity().mState);
		assertNotSame(first, game(player));
		assertTrue(player.top() instanceof ShopChildScene);
		// Replay stays on point 0 and reopens the shop, so the introduction and the caption must
		// be skipped again.
		assertEquals(0, player.activity().getMGameInfo().getMInsideIndex());

		player.tapText("Skip");
		player.waitSeconds(1);
		player.tapText("Skip");
		player.waitSeconds(3);
		startRound(player);
		pause(player);
		choose(player, 2);
		player.waitSeconds(0.5);
		assertEquals(Status.SUBLEVEL_OPTION, player.activity().mState);
		assertTrue(player.top() instanceof SubLevelScene);
		assertNull(player.activity().getEngine().getCamera().getHUD());
	}

	@Test
	public void backKeySavesThePropsAndLeavesForTheMapOrTheModeChoice() throws Exception {
		Player player = ShopTest.products(20);
		// Slot 4 is the small dog; with 20 gold the purchase leaves 0, as checked below.
		ShopTest.select(player, 4);
		player.tapText("Buy");
		startRound(player);
		assertTrue(player.back());
		assertEquals(Status.SUBLEVEL_OPTION, player.activity().mState);
		// A fresh table loaded from storage shows what the back key persisted, not the scene's
		// in-memory state.
		PropInformationTable props = new PropInformationTable();
		props.load(player.activity());
		assertEquals(1, props.mPropInformations.get(Type.PropType.PROP_DOG_SMALL).getCount());
		AllGameShareTable gold = new AllGameShareTable();
		gold.load(player.activity());
		assertEquals(0, gold.mTotalScore);

		// Fast mode: the menu has no stage label, and the key goes back to the mode choice.
		player.back();
		player.waitSeconds(1);
		player.tap(170, 280);
		player.waitSeconds(1);
		player.tapText("Skip");
		player.waitSeconds(3);
		startRound(player);
		pause(player);
		assertFalse(player.texts(), player.texts().contains("Stage"));
		assertTrue(player.back());
		// In fast mode the back key returns to the mode choice instead of the map.
		assertEquals(Status.LEVEL_OPTION, player.activity().mState);
	}
}
