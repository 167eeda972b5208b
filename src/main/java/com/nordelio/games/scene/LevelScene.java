/*
 * Builds the mode-selection screen from a scaled background, two shades, three tappable mode
 * sprites with rotated titles, a hidden leaf animation and a back button, spread over the scene's
 * four layers. Each design coordinate is multiplied by the camera-to-maximum ratios computed first
 * in loadSceneSize. A tap on a mode sprite sets the shared isClick flag, sinks and hides that
 * sprite, and plays the leaf over it. When the leaf animation ends, setGameMode reads
 * PortConst.LevelInfo for the chosen mode and switches the activity to the sublevel list or
 * straight into the game.
 */
package com.nordelio.games.scene;

import android.content.res.Resources;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class LevelScene extends F2FScene {
	private AnimatedSprite mSpriteLeaf;
	private Sprite mSpriteMode1, mSpriteMode2, mSpriteMode3;
	private ChangeableText mTextMode1, mTextMode2, mTextMode3;
	CommonAnimatedSprite mSpriteBack;
	/**
	 * Shared by all four touch handlers: the first accepted press sets it, and while it is true
	 * the mode sprites and the back button ignore further presses, so only one choice runs its
	 * animation.
	 */
	private boolean isClick = false;
	/**
	 * Row index into PortConst.LevelInfo set in onAreaTouch; the first sprite selects mode 1 and
	 * the second selects mode 0, which matches the LevelTitle index each sprite is labelled with.
	 */
	private int mSeletedMode = 0;
	/**
	 * Stay at 1 until loadSceneSize replaces them with the camera-to-maximum ratios.
	 */
	private float mMapScale_Width = 1, mMapScale_Height = 1;

	public LevelScene(F2FGameActivity context) {
		super(4, context);
		// Must run before the other two builders, otherwise every position and size is computed
		// with the default scale of 1.
		loadSceneSize();
		loadBackGround();
		initializeButton();
	}

	private void loadBackGround() {
		// 读取背景
		TextureRegion mTRBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.LEVEL_BG.mKey);
		Sprite bg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRBG);
		getBottomLayer().addEntity(bg);

		// 遮阳
		TextureRegion mTRShade1 = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.LEVEL_SHADE1.mKey);
		Sprite shade1 = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRShade1);
		getTopLayer().addEntity(shade1);

		TextureRegion mTRShade2 = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.LEVEL_SHADE2.mKey);
		Sprite shade2 = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRShade2);
		getLayer(2).addEntity(shade2);

		// 标题加载
		Font mTitleFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		Resources res = mContext.getResources();
		// The first sprite takes LevelTitle[1] because it selects mode 1; each title index equals
		// the mode its sprite selects.
		String str = res.getString(PortConst.LevelTitle[1]);
		TextureRegion mTRMode1 = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.LEVEL_MODE1.mKey);
		float width = mTRMode1.getWidth() * mMapScale_Width, height = mTRMode1.getHeight() * mMapScale_Height;
		// Positions are given in the maximum-size design space and scaled down: with a camera half
		// the maximum width, an x of 60 becomes 30.
		float px = 60 * mMapScale_Width, py = 190 * mMapScale_Height;
		mSpriteMode1 = new Sprite(px, py, width, height, mTRMode1) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Only a press counts, and only while no choice is pending and the sprite is still
				// shown; returning true consumes every event on this area, including moves and
				// releases.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !isClick && this.isVisible()) {
					isClick = true;
					onAreaTouch(0);
				}
				return true;
			}
		};
		registerTouchArea(mSpriteMode1);
		getLayer(2).addEntity(mSpriteMode1);

		px = 80 * mMapScale_Width;
		py = 170 * mMapScale_Height;
		mTextMode1 = new ChangeableText(px, py, mTitleFont, str);
		getLayer(2).addEntity(mTextMode1);
		mTextMode1.setRotation(-30f);

		TextureRegion mTRMode2 = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.LEVEL_MODE2.mKey);
		width = mTRMode2.getWidth() * mMapScale_Width;
		height = mTRMode2.getHeight() * mMapScale_Height;
		px = 320 * mMapScale_Width;
		py = 100 * mMapScale_Height;
		mSpriteMode2 = new Sprite(px, py, width, height, mTRMode2) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !isClick && this.isVisible()) {
					isClick = true;
					onAreaTouch(1);
				}
				return true;
			}
		};
		registerTouchArea(mSpriteMode2);
		// This sprite and its title sit on layer 1, below the second shade on layer 2, while the
		// other two mode sprites share layer 2 with that shade.
		getLayer(1).addEntity(mSpriteMode2);

		str = res.getString(PortConst.LevelTitle[0]);
		px = 300 * mMapScale_Width;
		py = 50 * mMapScale_Height;
		mTextMode2 = new ChangeableText(px, py, mTitleFont, str);
		getLayer(1).addEntity(mTextMode2);
		mTextMode2.setRotation(5f);

		TextureRegion mTRMode3 = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.LEVEL_MODE3.mKey);
		width = mTRMode3.getWidth() * mMapScale_Width;
		height = mTRMode3.getHeight() * mMapScale_Height;
		px = 505 * mMapScale_Width;
		py = 215 * mMapScale_Height;
		mSpriteMode3 = new Sprite(px, py, width, height, mTRMode3) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !isClick && this.isVisible()) {
					isClick = true;
					onAreaTouch(2);
				}
				return true;
			}
		};
		registerTouchArea(mSpriteMode3);
		getLayer(2).addEntity(mSpriteMode3);

		str = res.getString(PortConst.LevelTitle[2]);
		px = 570 * mMapScale_Width;
		py = 175 * mMapScale_Height;
		mTextMode3 = new ChangeableText(px, py, mTitleFont, str);
		getLayer(2).addEntity(mTextMode3);
		mTextMode3.setRotation(10f);

		// mask
		TiledTextureRegion mTRLeaf = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.LEVEL_LEAF.mKey);
		width = mTRLeaf.getTileWidth() * mMapScale_Width;
		height = mTRLeaf.getTileHeight() * mMapScale_Height;
		// Created hidden at the origin; showLeaf moves it over the tapped sprite before making it
		// visible.
		mSpriteLeaf = new AnimatedSprite(0, 0, width, height, mTRLeaf.clone());
		getTopLayer().addEntity(mSpriteLeaf);
		mSpriteLeaf.setVisible(false);
	}

	private void loadSceneSize() {
		// The cast forces float division so integer constants give a fractional ratio, e.g. 400
		// over 800 yields 0.5 rather than 0.
		mMapScale_Width = (float) CommonConst.CAMERA_WIDTH / CommonConst.CAMERA_MAX_WIDTH;
		mMapScale_Height = (float) CommonConst.CAMERA_HEIGHT / CommonConst.CAMERA_MAX_HEIGHT;
	}

	private void showLeaf(float px, float py) {
		// Centres the leaf on the given point: for a leaf 100 wide and px of 200, leafx is 150.
		float leafx = px - mSpriteLeaf.getWidth() / 2, leafy = py - mSpriteLeaf.getHeight() / 2;
		mSpriteLeaf.setPosition(leafx, leafy);
		mSpriteLeaf.setVisible(true);
		// Plays tiles 0 to 4 at 200 ms each, so the choice takes effect about one second after the
		// tap, when the end callback runs setGameMode.
		mSpriteLeaf.animate(new long[] { 200, 200, 200, 200, 200 }, 0, 4, 0, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				setGameMode();
			}
		});
	}

	private void setGameMode() {
		// Column 0 of the mode's row acts as its level count: zero or less leaves the status
		// unchanged, more than one opens the sublevel list, and exactly one starts the game
		// directly.
		if (PortConst.LevelInfo[mSeletedMode][0] > 0) {
			// The mode is written to both globals and to the game info before setStatus, so it is
			// already set when the status change runs.
			Const.GAME_MODEID = mSeletedMode;
			CommonConst.LEVEL_ACTIVE_MODE_INDEX = mSeletedMode;
			mContext.getMGameInfo().setMLevelIndex(mSeletedMode);
			if (PortConst.LevelInfo[mSeletedMode][0] > 1)
				mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
			else {
				mContext.setStatus(F2FGameActivity.Status.GAME);
			}
		}
	}

	private void onAreaTouch(int index) {
		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_LEVEL_CLICK);
		}
		float time, px, py, targetx, targety;
		switch (index) {
		case 0:
			// The first sprite selects mode 1, the second mode 0 and the third mode 2.
			mSeletedMode = 1;
			mTextMode1.setVisible(false);
			time = 0.2f;
			// The start position is read before the move is added, so the leaf is centred on where
			// the sprite was rather than where it slides to.
			px = mSpriteMode1.getX();
			py = mSpriteMode1.getY();
			targetx = px;
			// Sinks the sprite by a quarter of its height over 0.2 s, e.g. 40 units for a sprite
			// 160 high, after which the listener hides it.
			targety = py + mSpriteMode1.getHeight() / 4;
			mSpriteMode1.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
					mSpriteMode1.setVisible(false);
				}
			}, new MoveModifier(time, px, targetx, py, targety)));

			showLeaf(px + mSpriteMode1.getWidth() / 2, py + mSpriteMode1.getHeight() / 2);

			break;

		case 1:
			mSeletedMode = 0;
			mTextMode2.setVisible(false);
			time = 0.2f;
			px = mSpriteMode2.getX();
			py = mSpriteMode2.getY();
			targetx = px;
			targety = py + mSpriteMode2.getHeight() / 4;
			mSpriteMode2.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
					mSpriteMode2.setVisible(false);
				}
			}, new MoveModifier(time, px, targetx, py, targety)));

			showLeaf(px + mSpriteMode2.getWidth() / 2, py + mSpriteMode2.getHeight() / 2);
			break;

		case 2:
			mSeletedMode = 2;
			mTextMode3.setVisible(false);
			time = 0.2f;
			px = mSpriteMode3.getX();
			py = mSpriteMode3.getY();
			targetx = px;
			targety = py + mSpriteMode3.getHeight() / 4;
			mSpriteMode3.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {

				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
					mSpriteMode3.setVisible(false);
				}
			}, new MoveModifier(time, px, targetx, py, targety)));
			showLeaf(px + mSpriteMode3.getWidth() / 2, py + mSpriteMode3.getHeight() / 2);
			break;
		}
	}

	private void initializeButton() {
		TiledTextureRegion mTRBack = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.BUTTON_LEFT.mKey);

		float width = mTRBack.getTileWidth() * mMapScale_Width;
		float height = mTRBack.getTileHeight() * mMapScale_Height;

		// Inset by 20% of the button width from the left edge, and placed so that 20% of its
		// height remains below it: for a height of 50, y is CAMERA_HEIGHT minus 60.
		float back_original_x = 0 + width * 0.2f;
		float back_original_y = CommonConst.CAMERA_HEIGHT - height * 1.2f;

		mSpriteBack = new CommonAnimatedSprite(back_original_x, back_original_y, width, height, mTRBack.clone()) {
			public void doAction() {
				backToMenu();
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Unlike the mode sprites, visibility is not checked and the event is always
				// passed on to CommonAnimatedSprite; the sound plays only for the first accepted
				// press.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !isClick) {
					isClick = true;
					if (CommonConst.GAME_MUSIC_ON) {
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
					}
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};

		int startIndex = mContext.commonResource.mNormal_Left_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Left_End_Index;
		// Loops the normal frames continuously; the click frames set next are handed to
		// CommonAnimatedSprite for touches.
		mSpriteBack.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);

		startIndex = mContext.commonResource.mClick_Left_Start_Index;
		endIndex = mContext.commonResource.mClick_Left_End_Index;
		mSpriteBack.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);

		registerTouchArea(mSpriteBack);
		getTopLayer().addEntity(mSpriteBack);
	}

	public void back() {
		// Delegates to the back sprite's CommonAnimatedSprite method, without the isClick check or
		// the sound that a touch applies.
		mSpriteBack.setAreaTouchecdAnimation();
	}

	public void backToMenu() {
		// Also reached from the back sprite's doAction override.
		mContext.setStatus(F2FGameActivity.Status.MAINMENU);
	}

	@Override
	public void loadScene() {
	}
}
