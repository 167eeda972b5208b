/*
 * Checks the main menu: its sprites, the wobbling play button, the music switch that persists
 * across restarts, the play button leading to the three-mode choice, the back button and back key
 * returning to the menu, and texture loading and unloading on each screen switch. Each test builds
 * a Player and finds sprites by their asset paths.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.Player;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity.Status;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: main menu, music switch, play, and back from the mode choice. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Asset paths by which the tests find the play, music and back sprites.
	 */
	private static final String PLAY = "textures/mainmenu/menu_blank.png";
	private static final String MUSIC = "CommonResource/buttons/music.png";
	private static final String BACK = "CommonResource/background/sublevel/left_right_group.png";

	@Test
	public void launchShowsTheMainMenuWithAWobblingPlayButton() {
		Player player = new Player();
		assertTrue(player.top() instanceof MainMenuScene);
		assertNotNull(player.sprite("textures/background/background.png"));
		assertNotNull(player.sprite(MUSIC));
		assertTrue(player.texts(), player.texts().contains("Start"));
		player.waitSeconds(0.3);
		// After 0.3 seconds the play button has rotated away from 0, which shows the wobble is
		// running.
		assertNotEquals(0f, player.sprite(PLAY).getRotation(), 0.01f);
	}

	@Test
	public void musicButtonFlipsTheSettingAndTheNextStartKeepsIt() {
		Player player = new Player();
		player.tap(MUSIC);
		assertFalse(CommonConst.GAME_MUSIC_ON);
		// Tile 1 is the music-off frame; the restart checks that the game saved both the setting
		// and the frame.
		assertEquals(1, ((AnimatedSprite) player.sprite(MUSIC)).getCurrentTileIndex());

		player.restart();
		assertFalse(CommonConst.GAME_MUSIC_ON);
		assertEquals(1, ((AnimatedSprite) player.sprite(MUSIC)).getCurrentTileIndex());

		player.tap(MUSIC);
		assertTrue(CommonConst.GAME_MUSIC_ON);
		assertEquals(0, ((AnimatedSprite) player.sprite(MUSIC)).getCurrentTileIndex());
	}

	@Test
	public void playScalesTheButtonThenShowsTheThreeModes() {
		Player player = new Player();
		// Play first enlarges the button while the state is still MAINMENU; the mode choice
		// arrives after 0.7 seconds in all.
		player.tap(PLAY);
		player.waitSeconds(0.2);
		assertEquals(Status.MAINMENU, player.activity().mState);
		assertTrue(player.sprite(PLAY).getScaleX() > 1);

		player.waitSeconds(0.5);
		assertEquals(Status.LEVEL_OPTION, player.activity().mState);
		assertTrue(player.top() instanceof LevelScene);
		for (int i = 1; i <= 3; i++) {
			assertNotNull(player.sprite("CommonResource/background/level/mode" + i + ".png"));
		}
		String texts = player.texts();
		assertTrue(texts, texts.contains("Story") && texts.contains("Fast") && texts.contains("Handbook"));
	}

	@Test
	public void backButtonAndBackKeyReturnToTheMenuAndTheBackKeyThereLeaves() {
		Player player = new Player();
		player.tap(PLAY);
		player.waitSeconds(1);
		BaseSprite back = player.sprite(BACK);
		// Taps 10 units inside the back sprite's top-left corner so the tap lands on it.
		player.tap(back.getX() + 10, back.getY() + 10);
		// The back button's click frames play before it acts.
		assertEquals(Status.LEVEL_OPTION, player.activity().mState);
		player.waitSeconds(0.5);
		assertEquals(Status.MAINMENU, player.activity().mState);
		assertTrue(player.top() instanceof MainMenuScene);

		player.tap(PLAY);
		player.waitSeconds(1);
		// The back key plays the button's click frames too, then acts.
		assertTrue(player.back());
		assertEquals(Status.LEVEL_OPTION, player.activity().mState);
		player.waitSeconds(0.5);
		assertEquals(Status.MAINMENU, player.activity().mState);

		// At the main menu the key is not handled, so the app can leave.
		assertFalse(player.back());
	}

	@Test
	public void aScreenSwitchUnloadsTheTexturesOfTheScreenLeftAndLoadsTheNext() {
		Player player = new Player();
		Resource resource = player.activity().mResource;
		TextureManager textures = player.activity().getEngine().getTextureManager();
		Texture menu = resource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG.mKey).getTexture();
		assertTrue(textures.isTextureLoaded(menu));

		player.tap(PLAY);
		player.waitSeconds(1);
		// Leaving the menu unloads its texture and drops its region key, which then gives null.
		assertFalse(textures.isTextureLoaded(menu));
		assertNull(resource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG.mKey));
		Texture level = resource.getTextureRegionByKey(Resource.TEXTURE.LEVEL_BG.mKey).getTexture();
		assertTrue(textures.isTextureLoaded(level));

		// Going back reverses this: the mode choice's texture is unloaded and the menu's is loaded
		// again.
		player.back();
		player.waitSeconds(0.5);
		assertFalse(textures.isTextureLoaded(level));
		assertTrue(textures.isTextureLoaded(resource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG.mKey).getTexture()));
	}
}
