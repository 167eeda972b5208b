/*
 * Tests the shop that opens before a round: its introduction pages, caption pages, product grid,
 * buying, unlocking, upgrading, Start and the ways back. The static helpers form a chain that
 * PauseTest also uses. SubLevelTest.modeChoice saves the gold, storyMap opens the story map,
 * products opens point 0 and skips both texts, and select taps a grid slot. gold() and count()
 * read the live GameScene's tables, which change the moment a purchase is made. savedProps() loads
 * from storage and so sees only what Start or the back key wrote.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.Player;
import com.nordelio.games.common.F2FTickerText;
import com.nordelio.games.common.activity.F2FGameActivity.Status;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.entity.Type;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop before a round: introduction, caption, products, buying, upgrades, start and back. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Prefix shared by every shop asset path below.
	 */
	private static final String SHOP = "textures/gameentity/shop/";

	/** A new player with the gold saved, on the map of the story mode. */
	static Player storyMap(int pGold) throws Exception {
		Player player = SubLevelTest.modeChoice(pGold);
		// The tap at 405,200 on the mode choice opens the story map; the two seconds let the map
		// finish building.
		player.tap(405, 200);
		player.waitSeconds(2);
		return player;
	}

	/** From the map: story point 0, its introduction and caption skipped, the products shown. */
	static Player products(int pGold) throws Exception {
		Player player = storyMap(pGold);
		// The tap at 132,197 is point 0 on the story map; two Skips follow, one for the
		// introduction and one for the caption.
		player.tap(132, 197);
		player.waitSeconds(1);
		player.tapText("Skip");
		player.waitSeconds(1);
		player.tapText("Skip");
		// Three seconds for the product grid to replace the caption.
		player.waitSeconds(3);
		return player;
	}

	/** Selects the product in grid slot 0-6 (four sinkers, dog, shield, energy water). */
	static void select(Player pPlayer, int pSlot) {
		// Slots 0–3 index the sinker frames and 4–6 the advanced frames; for example, slot 5
		// becomes advanced frame 1, the shield. The tap lands 20 px inside the frame's top-left
		// corner.
		BaseSprite frame = pSlot < 4 ? pPlayer.sprites(SHOP + "frame_sinker.png").get(pSlot)
				: pPlayer.sprites(SHOP + "frame_advanced.png").get(pSlot - 4);
		pPlayer.tap(frame.getX() + 20, frame.getY() + 20);
	}

	private static String price(int pPropType) {
		// The price label the shop shows, built the same way, for example "20 gold".
		return String.format("%d gold", Type.PropType.getGold(pPropType));
	}

	private static int gold(Player pPlayer) {
		// Reads the scene's in-memory gold, which changes at purchase time before anything is
		// saved.
		return pPlayer.activity().getmGameScene().mF2FShareTable.mTotalScore;
	}

	private static int count(Player pPlayer, int pPropType) {
		return pPlayer.activity().getmGameScene().mPropInfoTable.mPropInformations.get(pPropType).getCount();
	}

	private static PropInformationTable savedProps(Player pPlayer) throws Exception {
		// A new table loaded from storage, independent of the scene's copy.
		PropInformationTable props = new PropInformationTable();
		props.load(pPlayer.activity());
		return props;
	}

	@Test
	public void firstPointShowsIntroductionThenTheCaptionPageByPageThenTheProducts() throws Exception {
		Player player = storyMap(0);
		player.tap(132, 197);
		player.waitSeconds(1);
		assertTrue(player.top() instanceof ShopChildScene);
		// The first introduction page starts at x 0, within half a pixel.
		assertEquals(0f, player.sprite(SHOP + "introduction/introduction1.png").getX(), 0.5f);
		// The pages slide on their own after ten seconds.
		player.waitSeconds(12);
		// After 12 s the page has slid left without any tap.
		assertTrue(player.sprite(SHOP + "introduction/introduction1.png").getX() < 0);

		player.tapText("Skip");
		player.waitSeconds(1);
		assertNull(player.sprite(SHOP + "introduction/introduction1.png"));
		assertNotNull(player.sprite(SHOP + "caption_bg.png"));
		assertNotNull(player.text("Back"));
		// Five lines a page; each page replaces the one before.
		player.waitSeconds(30);
		List<F2FTickerText> pages = new ArrayList<F2FTickerText>();
		for (Shape shape : Player.visible(player.top())) {
			if (shape instanceof F2FTickerText) {
				pages.add((F2FTickerText) shape);
			}
		}
		// Exactly one ticker text on screen proves that earlier pages were removed, not stacked.
		assertEquals(player.describe(), 1, pages.size());
		assertTrue(pages.get(0).getText().endsWith("Good luck!\n"));

		player.tapText("Skip");
		player.waitSeconds(3);
		assertNull(player.sprite(SHOP + "caption_bg.png"));
		assertEquals(4, player.sprites(SHOP + "frame_sinker.png").size());
		assertEquals(3, player.sprites(SHOP + "frame_advanced.png").size());
		assertNotNull(player.text("Start"));
		// Prop type per slot: the four sinkers are types 0–3, followed by the dog, the shield and
		// the energy water.
		int[] propTypes = { 0, 1, 2, 3, Type.PropType.PROP_DOG_SMALL, Type.PropType.PROP_SHIELD_BAMBOO,
				Type.PropType.PROP_ENERGY_WATER };
		for (int slot = 0; slot < 7; slot++) {
			select(player, slot);
			assertNotNull(slot + "\n" + player.describe(), player.text(price(propTypes[slot])));
		}
	}

	@Test
	public void buyingTakesTheGoldAndCountsOrRefusesAndStartSavesTheChoice() throws Exception {
		// 70 gold covers the dog (70 → 50) and then the wooden hammer (50 → 0), which leaves
		// nothing for the refusals below.
		Player player = products(70);
		// Three of the four sinkers start locked.
		assertEquals(3, lockedSinkers(player));
		select(player, 4);
		player.tapText("Buy");
		assertEquals(50, gold(player));
		assertEquals(1, count(player, Type.PropType.PROP_DOG_SMALL));

		// Unlocking the wooden hammer takes the rest and equips it.
		select(player, 1);
		player.tapText("Unlock");
		assertEquals(0, gold(player));
		assertEquals(2, lockedSinkers(player));
		assertNull(player.text("Unlock"));
		BaseSprite hook = player.sprite(SHOP + "hook.png");
		BaseSprite hammer = player.sprites(SHOP + "frame_sinker.png").get(1);
		// The hook's x inside the hammer's frame is how the shop marks the equipped sinker.
		assertTrue(hook.getX() > hammer.getX() && hook.getX() < hammer.getX() + hammer.getWidth());

		// Not enough gold: refused.
		select(player, 4);
		player.tapText("Buy");
		assertEquals(0, gold(player));
		assertEquals(1, count(player, Type.PropType.PROP_DOG_SMALL));
		select(player, 2);
		player.tapText("Unlock");
		assertEquals(2, lockedSinkers(player));

		// Start lets go of every shop texture: both introduction pages and the hand too.
		Resource resource = player.activity().mResource;
		// The textures are captured before Start, because after Start the resource lookups are the
		// thing under test; both introduction pages are included even though only the first one
		// was shown.
		TextureRegion[] pages = resource.getArrayTextureRegionByKey(Resource.TEXTURE.SHOP_BG_INTRODUCTION.mKey);
		Texture[] shop = { pages[0].getTexture(), pages[1].getTexture(),
				resource.getTiledTextureRegionByKey(Resource.TEXTURE.SHOP_HAND.mKey).getTexture() };
		player.tapText("Start");
		player.waitSeconds(1);
		for (Texture texture : shop) {
			assertFalse(player.activity().getEngine().getTextureManager().isTextureLoaded(texture));
		}
		// Start leads to the start hint dialog, whose text mentions striking.
		assertTrue(player.top() instanceof TextDialog);
		assertTrue(player.texts(), player.texts().contains("Strike"));
		PropInformationTable saved = savedProps(player);
		assertEquals(1, saved.mEnableSinkerWood);
		assertEquals(1, saved.mSinkerType);
		assertEquals(1, saved.mPropInformations.get(Type.PropType.PROP_DOG_SMALL).getCount());
		// Scans the HUD's top layer for the sinker entity; if several are found, the last one
		// wins, and its type must be 1, the wooden hammer.
		Scene.Layer hud = player.activity().getEngine().getCamera().getHUD().getTopLayer();
		int sinker = -1;
		for (int i = 0; i < hud.getEntityCount(); i++) {
			if (hud.getEntity(i) instanceof GameScene.Sinker) {
				sinker = ((GameScene.Sinker) hud.getEntity(i)).mType;
			}
		}
		assertEquals(1, sinker);
	}

	/**
	 * A lock sprite on tile 0 counts as locked.
	 */
	private static int lockedSinkers(Player pPlayer) {
		int locked = 0;
		for (BaseSprite sprite : pPlayer.sprites(SHOP + "lock_count.png")) {
			if (((AnimatedSprite) sprite).getCurrentTileIndex() == 0) {
				locked++;
			}
		}
		return locked;
	}

	@Test
	public void dogAndShieldUpgradeThroughTheDialogUntilTheLastTier() throws Exception {
		// Gold trace: 1000 − 20 for the dog = 980; the dog upgrade costs 200 → 780; the shield
		// upgrades cost 200 and 500 → 80, which is short of the dog's next 500.
		Player player = products(1000);
		select(player, 4);
		player.tapText("Buy");
		player.tapText("Upgrade");
		// 1.2 s for the upgrade dialog to open before its text is read.
		player.waitSeconds(1.2);
		assertTrue(player.texts(), player.texts().contains("Upgrade this item for 200"));
		player.tapText("Cancel");
		player.waitSeconds(1);
		assertNull(player.text("Cancel"));
		assertEquals(980, gold(player));

		player.tapText("Upgrade");
		player.waitSeconds(1.2);
		player.tapText("OK");
		player.waitSeconds(1);
		assertNull(player.text("OK"));
		assertEquals(780, gold(player));
		// The middle dog takes over the small dog's stock, its price and two stars.
		assertEquals(1, count(player, Type.PropType.PROP_DOG_MIDDLE));
		assertNotNull(player.text(price(Type.PropType.PROP_DOG_MIDDLE)));
		int stars = 0;
		// Counts the first four star sprites that are on tile 0, the tile treated as a lit star.
		for (BaseSprite star : player.sprites(SHOP + "star.png").subList(0, 4)) {
			stars += ((AnimatedSprite) star).getCurrentTileIndex() == 0 ? 1 : 0;
		}
		assertEquals(2, stars);

		// The shield goes bamboo, wood, iron; the last tier has no upgrade.
		select(player, 5);
		// Each pass checks that one confirmed upgrade charges exactly its price.
		for (int paid : new int[] { 200, 500 }) {
			int before = gold(player);
			player.tapText("Upgrade");
			player.waitSeconds(1.2);
			player.tapText("OK");
			player.waitSeconds(1);
			assertEquals(before - paid, gold(player));
		}
		assertNull(player.text("Upgrade"));

		// 80 gold left: the dog's next upgrade (500) opens no dialog.
		select(player, 4);
		player.tapText("Upgrade");
		player.waitSeconds(1.2);
		// Too little gold means no dialog opens, so there is no OK button and nothing is charged.
		assertNull(player.text("OK"));
		assertEquals(80, gold(player));

		player.tapText("Start");
		player.waitSeconds(1);
		PropInformationTable saved = savedProps(player);
		// dogType 1 is the middle dog and shieldType 2 is two steps above bamboo; both are
		// persisted by Start.
		assertEquals(1, saved.mDogType);
		assertEquals(2, saved.mShieldType);
	}

	@Test
	public void backButtonAndBackKeyLeaveTheShopForTheMap() throws Exception {
		Player player = storyMap(0);
		player.tap(132, 197);
		player.waitSeconds(1);
		// Pressed during the introduction, the back key goes to the map and removes the HUD.
		assertTrue(player.back());
		assertEquals(Status.SUBLEVEL_OPTION, player.activity().mState);
		assertNull(player.activity().getEngine().getCamera().getHUD());

		player.tap(132, 197);
		player.waitSeconds(1);
		player.tapText("Skip");
		player.waitSeconds(1);
		// On the caption page the Back button leads the same way.
		player.tapText("Back");
		player.waitSeconds(1);
		assertEquals(Status.SUBLEVEL_OPTION, player.activity().mState);
		assertTrue(player.top() instanceof SubLevelScene);
	}

	@Test
	public void fastModeAndLaterStoryPointsOpenTheShopAtTheCaption() throws Exception {
		Player player = new Player();
		// Opens story point 1 in memory before the map is entered, so that the tap at 183,217
		// reaches it without buying it.
		for (LevelEntity level : player.activity().getMGameInfo().getMLevelEntity()) {
			if (level.getModeId() == 0 && level.getInsideIndex() == 1) {
				level.setIsEnable(true);
			}
		}
		player.tap(400, 310);
		player.waitSeconds(1);
		player.tap(405, 200);
		player.waitSeconds(2);
		player.tap(183, 217);
		player.waitSeconds(4);
		assertEquals(1, player.activity().getMGameInfo().getMInsideIndex());
		// A later story point opens straight at the caption, without the introduction.
		assertNull(player.sprite(SHOP + "introduction/introduction1.png"));
		assertNotNull(player.sprite(SHOP + "caption_bg.png"));
		player.tapText("Back");
		player.waitSeconds(1);

		// Back to the mode choice, then 170,280 enters fast mode, which also opens at the caption.
		assertTrue(player.back());
		player.waitSeconds(1);
		player.tap(170, 280);
		player.waitSeconds(1);
		assertEquals(Status.GAME, player.activity().mState);
		assertTrue(player.top() instanceof ShopChildScene);
		assertNull(player.sprite(SHOP + "introduction/introduction1.png"));
		assertNotNull(player.sprite(SHOP + "caption_bg.png"));
		player.tapText("Skip");
		player.waitSeconds(3);
		player.tapText("Start");
		player.waitSeconds(1);
		assertTrue(player.texts(), player.texts().contains("Fast Mode"));
		assertFalse(player.top() instanceof ShopChildScene);
	}
}
