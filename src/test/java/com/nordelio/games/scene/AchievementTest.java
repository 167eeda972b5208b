/*
 * Checks that the strike reaching the first achievement's threshold shows the achievement banner
 * and name for a few seconds, and that the achievement appears as earned in the handbook after a
 * restart. The saved prop table is set two strikes short, a story round is opened, and strikes are
 * counted through the table the game scene holds.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.Player;
import com.nordelio.games.common.activity.F2FGameActivity.Status;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An achievement earned in a story round: its banner, its record, and the handbook card. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
	/**
	 * Asset path used to find the banner sprite.
	 */
	private static final String BANNER = "textures/gameentity/frame_achievement.png";

	@Test
	public void theStrikeThatReachesTheThresholdShowsTheBannerAndTheHandbookKeepsItEarned() throws Exception {
		Player player = new Player();
		// Two monkeys short of Monkey Hunter I, saved as the game saves it.
		PropInformationTable saved = new PropInformationTable();
		saved.load(player.activity());
		// Saving through the table's own write makes the game start two strikes short of the
		// threshold.
		saved.monkey_hunter_1 = Const.ACHIEVEMENT_CONDITION[0] - 2;
		saved.write(player.activity());

		StoryRoundTest.openPoint0(player);
		player.tap(400, 347);
		player.waitSeconds(2);
		PropInformationTable table = player.activity().getmGameScene().mPropInfoTable;

		FastRoundTest.strikeUntil(player, () -> table.monkey_hunter_1 == Const.ACHIEVEMENT_CONDITION[0] - 1);
		// One strike short, the banner must not show yet.
		assertNull(player.sprite(BANNER));
		FastRoundTest.strikeUntil(player, () -> table.monkey_hunter_1 == Const.ACHIEVEMENT_CONDITION[0]);
		player.waitSeconds(0.5);
		assertNotNull(player.sprite(BANNER));
		String name = player.activity().getString(R.string.achievement_monkey_hunter1_name);
		assertTrue(player.texts(), player.texts().contains(name));
		player.waitSeconds(3);
		// The banner is gone 3.5 seconds after it appeared.
		assertNull(player.sprite(BANNER));

		player.back();
		player.waitSeconds(1);
		assertEquals(Status.SUBLEVEL_OPTION, player.activity().mState);
		// After a restart the record comes only from storage.
		player.restart();
		player.tap(400, 310);
		player.waitSeconds(1);
		SubLevelTest.handbookTab(player, 726, 276);
		assertEquals(106, player.sprite("textures/gameentity/handbook/achievement1.png").getY(), 0.5);
		assertTrue(player.texts(), player.texts().contains("100% | " + name));
	}
}
