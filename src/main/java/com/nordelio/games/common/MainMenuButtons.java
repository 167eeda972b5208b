package com.nordelio.games.common;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The main menu's own buttons, put on the given layer of the menu scene: the music button shows
 * tile 0 while sound is on and tile 1 while it is off.
 */
public class MainMenuButtons {
	private F2FGameActivity mContext;
	private F2FScene mScene;
	private int mLayerIndex;

	public MainMenuButtons(F2FGameActivity pContext, F2FScene pScene, int pLayerIndex) {
		mContext = pContext;
		mScene = pScene;
		mLayerIndex = pLayerIndex;
	}

	public void createButtons() {
		TiledTextureRegion region = mContext.commonResource.getTiledTextureRegionByKey(
				CommonResource.TILEDTURE.MUSIC.mKey);
		float width = region.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = region.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		// Top right corner, a fifth of the button away from both edges.
		AnimatedSprite music = new AnimatedSprite(CommonConst.CAMERA_WIDTH - width * 1.2f, height * 0.2f, width,
				height, region.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The setting is saved with the game info, so it holds for the next start.
					CommonConst.GAME_MUSIC_ON = !CommonConst.GAME_MUSIC_ON;
					setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
					mContext.setGameInfo();
				}
				return true;
			}
		};
		music.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
		mScene.getLayer(mLayerIndex).addEntity(music);
		mScene.registerTouchArea(music);
	}
}
