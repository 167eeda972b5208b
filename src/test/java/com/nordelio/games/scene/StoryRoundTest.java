package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.Player;
import com.nordelio.games.common.activity.F2FGameActivity.Status;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A story round on point 0 played from the start: won, lost both ways, the game-over buttons, the
 * HUD props, and the strike rules. Point 0 shows one monkey at a time; the tests pick the monkey
 * kinds through the scene's public mCount4Monkeys weights where a rule needs other kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryRoundTest {
	private static final String WATER = "textures/gameentity/water.png";
	private static final int DOG = 4, SHIELD = 8, ENERGY_WATER = 11;

	private Player player;
	private GameScene scene;

	@Before
	public void newPlayer() {
		player = new Player();
	}

	private void openPoint0() {
		openPoint0(player);
		scene = player.activity().getmGameScene();
	}

	/** Map, point 0, then the shop: Skip the introduction, Skip the caption, Start. */
	static void openPoint0(Player pPlayer) {
		pPlayer.tap(400, 310);
		pPlayer.waitSeconds(1);
		pPlayer.tap(405, 200);
		pPlayer.waitSeconds(2);
		pPlayer.tap(132, 197);
		pPlayer.waitSeconds(2);
		pPlayer.tap(720, 455);
		pPlayer.waitSeconds(1);
		pPlayer.tap(720, 455);
		pPlayer.waitSeconds(1);
		pPlayer.tap(660, 432);
		pPlayer.waitSeconds(1);
	}

	private void pressOk() {
		player.tap(400, 347);
	}

	private String str(int pId) {
		return player.activity().getString(pId);
	}

	private List<GameScene.Monkey> monkeys() {
		List<GameScene.Monkey> monkeys = new ArrayList<GameScene.Monkey>();
		for (Shape shape : Player.visible(scene)) {
			if (shape instanceof GameScene.Monkey) {
				monkeys.add((GameScene.Monkey) shape);
			}
		}
		return monkeys;
	}

	/** Taps pDx beside the point the sinker aims at on the monkey (a quarter down its height). */
	private void strike(GameScene.Monkey pMonkey, float pDx) {
		player.tap(pMonkey.getX() + pMonkey.getWidth() / 2 + pDx, pMonkey.getY() + pMonkey.getHeight() / 4);
	}

	private String kinds() {
		StringBuilder sb = new StringBuilder();
		for (Shape shape : Player.visible(scene)) {
			sb.append(shape.getClass().getSimpleName()).append(' ');
		}
		return sb.toString();
	}

	private boolean over() {
		return player.top() instanceof GameOverDialog;
	}

	/**
	 * Plays until the round is over or the condition holds: strikes every monkey that has come up,
	 * but not the uncle, and a thrower only after its throw; cuts no fruit.
	 */
	private void play(BooleanSupplier pUntil) {
		Set<String> struck = new HashSet<String>();
		for (int i = 0; i < 3000 && !over() && !pUntil.getAsBoolean(); i++) {
			for (GameScene.Monkey m : monkeys()) {
				if (m.mType != 4 && m.mStatus == 0 && (m.mHasThrown || !m.mEnableThrowFruit)
						&& struck.add(System.identityHashCode(m) + " " + m.mShowTime + " " + m.mDefense)) {
					strike(m, 0);
				}
			}
			player.waitSeconds(0.05);
		}
	}

	/** The text drawn inside a HUD sprite (score, monkeys left, progress, a prop's count). */
	private String label(BaseSprite pSprite) {
		for (Shape shape : Player.visible(player.activity().getEngine().getCamera().getHUD())) {
			if (shape instanceof Text && pSprite.contains(shape.getX() + 1, shape.getY() + 1)) {
				return ((Text) shape).getText();
			}
		}
		return null;
	}

	private BaseSprite prop(int pTile) {
		for (Shape shape : Player.visible(player.activity().getEngine().getCamera().getHUD())) {
			if (shape instanceof AnimatedSprite && ((AnimatedSprite) shape).getCurrentTileIndex() == pTile
					&& ((BaseSprite) shape).getTextureRegion().getAssetPath().endsWith("prop.png")) {
				return (BaseSprite) shape;
			}
		}
		throw new AssertionError("no prop " + pTile);
	}

	private void tapProp(int pTile) {
		BaseSprite prop = prop(pTile);
		player.tap(prop.getX() + prop.getWidth() / 2, prop.getY() + prop.getHeight() / 2);
	}

	private int gold() throws Exception {
		AllGameShareTable table = new AllGameShareTable();
		table.load(player.activity());
		return table.mTotalScore;
	}

	private void setGold(int pGold) throws Exception {
		AllGameShareTable table = new AllGameShareTable();
		table.mTotalScore = pGold;
		table.write(player.activity());
	}

	/**
	 * Plays point 0, once the start hint is confirmed, to the success dialog; checks that the dialog waits two
	 * seconds after the last monkey came up. Returns what the round showed on the way.
	 */
	private String winPoint0() {
		StringBuilder seen = new StringBuilder();
		BaseSprite progress = player.sprite("textures/gameentity/process.png");
		play(() -> seen.append(player.texts()).length() > 0 && "100%".equals(label(progress)));
		long passed = SystemClock.uptimeMillis();
		assertFalse(over());
		play(() -> false);
		assertTrue(SystemClock.uptimeMillis() - passed >= 1900);
		assertTrue(player.texts(), player.texts().contains(str(R.string.str_story_title_success)));
		return seen.toString();
	}

	/** The n-th number of the success dialog: score, bonus, total. */
	private int reward(int pIndex) {
		return Integer.parseInt(player.texts().replaceAll("(?s)^: (\\d+) \\| : (\\d+) \\| : (\\d+) .*", "$" + pIndex));
	}

	@Test
	public void wonRoundShowsTheRewardAddsTheGoldSavesTheScoreAndNextLeadsToTheMap() throws Exception {
		openPoint0();
		// 85% of point 0's 60 monkeys must be struck.
		assertTrue(player.texts().contains(String.format(str(R.string.str_caption_start_story), 51)));
		pressOk();
		GameScene.Monkey first = null;
		for (int i = 0; i < 100 && first == null; i++) {
			player.waitSeconds(0.1);
			first = monkeys().isEmpty() ? null : monkeys().get(0);
		}
		boolean atAPlace = false;
		for (int[] place : Const.Map_Settings[0]) {
			atAPlace |= Math.abs(first.mTargetX + first.getWidth() / 2 - place[0]) < 1
					&& Math.abs(first.mTargetY + first.getHeight() / 2 - place[1]) < 1;
		}
		assertTrue(atAPlace);
		String seen = winPoint0();
		// Each strike shows its score, a streak from the third strike on its bonus, and the
		// level-up banner comes halfway.
		assertTrue(seen.contains("+ 1 |"));
		assertTrue(seen.matches("(?s).*\\| X\\d+ \\|.*"));
		assertTrue(seen.contains(str(R.string.str_level_up)));
		int points = reward(1), bonus = reward(2), total = reward(3);
		assertTrue(points > 51 && bonus > 0);
		assertEquals(points + bonus, total);
		assertEquals(points, player.activity().getMGameInfo().getLevelInfoByModeID(0).get(0).getScore());

		player.tap(628, 403);
		player.waitSeconds(1);
		assertEquals(Status.SUBLEVEL_OPTION, player.activity().mState);
		assertTrue(player.top() instanceof SubLevelScene);
		assertEquals(total, gold());
		player.restart();
		assertEquals(points, player.activity().getMGameInfo().getLevelInfoByModeID(0).get(0).getScore());
	}

	@Test
	public void roundLostByEscapesSaysSoAfterTwoSecondsAndReplayRestartsThePoint() {
		openPoint0();
		pressOk();
		BaseSprite left = player.sprite("textures/gameentity/lose.png");
		assertEquals("9", label(left));
		for (int i = 0; i < 600 && !"0".equals(label(left)); i++) {
			player.waitSeconds(0.1);
		}
		player.waitSeconds(1.5);
		assertFalse(over());
		player.waitSeconds(0.8);
		assertTrue(over());
		assertTrue(player.texts().contains(str(R.string.str_fail_for_lose)));
		assertEquals(0, player.activity().getMGameInfo().getLevelInfoByModeID(0).get(0).getScore());

		player.tap(553, 433);
		player.waitSeconds(1);
		assertEquals(Status.GAME, player.activity().mState);
		assertNotSame(scene, player.activity().getmGameScene());
		assertTrue(player.top() instanceof ShopChildScene);
		assertEquals(0, player.activity().getMGameInfo().getMInsideIndex());
	}

	@Test
	public void fruitIsCutByADragOrCostsEnergyUntilTheRoundIsLostAndMenuLeadsToTheMap() {
		openPoint0();
		scene.mCount4Monkeys = new int[] { 0, 100, 0, 0 }; // only monkeys that throw
		pressOk();
		BaseSprite energy = player.sprite(WATER);
		float full = energy.getWidth();
		// A drag across a fruit in flight cuts it in two halves, and it costs nothing.
		play(() -> {
			for (Shape shape : Player.visible(scene)) {
				if (shape instanceof GameScene.Fruit && shape.getScaleX() > 0.5f) {
					float y = shape.getY() + shape.getHeight() / 2;
					player.drag(shape.getX() - 150, y, shape.getX() + shape.getWidth() + 150, y);
					return kinds().contains("FruitAnimation");
				}
			}
			return false;
		});
		assertTrue(kinds().contains("FruitAnimation"));
		assertEquals(full, energy.getWidth(), 0.01);
		play(() -> energy.getWidth() < full);
		assertEquals(200, player.activity().getEngine().getLastVibrationMillis());
		play(() -> false);
		assertTrue(player.texts().contains(str(R.string.str_fail_for_energy)));
		assertEquals(0, energy.getWidth(), 0.01);
		assertEquals(400, player.activity().getEngine().getLastVibrationMillis());

		player.tap(283, 433);
		player.waitSeconds(1);
		assertEquals(Status.SUBLEVEL_OPTION, player.activity().mState);
		assertTrue(player.top() instanceof SubLevelScene);
	}

	@Test
	public void propsWorkWhenTappedTheShieldTakesTheHitsAndEnergyWaterFillsUpToTheMaximum() throws Exception {
		PropInformationTable props = new PropInformationTable();
		props.load(player.activity());
		for (int prop : new int[] { DOG, SHIELD, ENERGY_WATER }) {
			props.mPropInformations.get(prop).setCount(1);
		}
		props.write(player.activity());
		openPoint0();
		scene.mCount4Monkeys = new int[] { 0, 100, 0, 0 };
		pressOk();
		BaseSprite energy = player.sprite(WATER);
		float full = energy.getWidth();

		tapProp(ENERGY_WATER); // refused at full energy
		assertEquals("1", label(prop(ENERGY_WATER)));

		tapProp(SHIELD);
		assertEquals("0", label(prop(SHIELD)));
		assertTrue(kinds().contains("Shield"));
		play(() -> !kinds().contains("Shield"));
		assertFalse(over());
		assertEquals(full, energy.getWidth(), 0.01);

		play(() -> energy.getWidth() < full);
		tapProp(ENERGY_WATER);
		assertEquals("0", label(prop(ENERGY_WATER)));
		assertEquals(full, energy.getWidth(), 0.01);

		tapProp(DOG);
		assertEquals("0", label(prop(DOG)));
		assertTrue(kinds().contains("Dog"));
		player.waitSeconds(3);
		assertFalse(kinds().contains("Dog"));
	}

	@Test
	public void theGoldAWinAddsStopsAtTheMaximum() throws Exception {
		setGold(Const.MAX_GOLD - 10);
		openPoint0();
		pressOk();
		winPoint0();
		assertTrue(reward(3) > 10);
		player.tap(628, 403);
		player.waitSeconds(1);
		assertEquals(Const.MAX_GOLD, gold());
	}

	/** Waits for a monkey of the type to come up and settle; null if none came. */
	private GameScene.Monkey settled(int pType) {
		for (int i = 0; i < 400; i++) {
			for (GameScene.Monkey m : monkeys()) {
				if (m.mType == pType && m.mStatus == 0) {
					return m;
				}
			}
			player.waitSeconds(0.02);
		}
		return null;
	}

	@Test
	public void aStrikeReachesOneTileAroundItsPointAndEachMonkeyHoldsOutByItsDefence() {
		openPoint0();
		scene.mCount4Monkeys = new int[] { 0, 0, 100, 0 }; // monkeys with defence 3
		pressOk();
		BaseSprite score = player.sprite("textures/mainmenu/score.png");
		GameScene.Monkey monkey = settled(2);
		// The bare hand reaches 1 tile (50) each way; aim away from the nearer screen edge.
		float away = monkey.getX() < 400 ? 1 : -1;
		strike(monkey, 60 * away);
		assertEquals(3, monkey.mDefense);
		strike(monkey, 45 * away);
		assertEquals(2, monkey.mDefense);
		strike(monkey, 0);
		assertEquals(1, monkey.mDefense);
		assertTrue(monkey.isVisible());
		assertEquals("0", label(score));
		strike(monkey, 0);
		assertEquals("4", label(score));
		player.waitSeconds(0.5);
		assertFalse(monkey.isVisible());

		// The king shrugs off an ordinary strike until it has dropped its fruit.
		scene.mCount4Monkeys = new int[] { 0, 0, 0, 100 };
		GameScene.Monkey king = settled(3);
		strike(king, 0);
		assertEquals(4, king.mDefense);
		assertTrue(king.isVisible());
		// Struck after the drop, while it already goes back down, it takes the hit and still
		// leaves.
		for (int i = 0; i < 400 && !(king.getCurrentTileIndex() == 3 && king.mStatus == 1); i++) {
			player.waitSeconds(0.01);
		}
		strike(king, 0);
		assertEquals(3, king.mDefense);
		player.waitSeconds(3);
		assertFalse(king.isVisible());
	}
}
