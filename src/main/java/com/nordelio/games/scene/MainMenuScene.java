/*
 * Builds the main menu: a background, a MainMenuButtons set on layer 2, and a rocking play button
 * with centred text. Before building, it raises fast-mode flags from the enabled levels of mode 0.
 * The play button works in steps driven by the per-frame update handler: a touch sets isClickPlay,
 * the next frame starts a scale-up and a sound, and once the sprite's scale finishes a later frame
 * clears the animations and switches the activity to the level-selection status.
 */
package com.nordelio.games.scene;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.MainMenuButtons;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class MainMenuScene extends F2FScene {
	private MainMenuButtons mMainMenuButtons;
	private Font mFontPlay;

	Text mTextPlay;
	Sprite mSpritePlay;

	public MainMenuButtons getMainMenuButtons() {
		return mMainMenuButtons;
	}

	private String mStrPlay;
	/**
	 * isFirst lets checkPlay start the press animation only once; isStart turns true only when the
	 * sprite's scale modifier completes.
	 */
	private boolean isFirst = true, isClickPlay = false, isStart = false;

	boolean isToolOn = true;
	boolean isLinkOn = true;
	boolean isMusicOn = true;
	boolean isAboutPicOn = true;
	float AboutFrameWidth, AboutFrameHeight;

	public MainMenuScene(final F2FGameActivity context) {
		super(4, context);
		// Built before the update handler is registered, so the play sprite and text exist by the
		// time checkPlay runs.
		this.loadScene();
		this.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				checkPlay();
			}
		});
	}
	
	public void checkPlay(){
		if (this.isClickPlay) {
			if (isFirst) {
				mSpritePlay.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						isStart = true;
					}
				}, new ScaleModifier(0.5f, 1.0f, 1.2f)));

				// The text was set to scale 1.2 in initPlayButton; this modifier restarts it at
				// 1.0 and grows it to 1.4.
				mTextPlay.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.4f)));
				if (CommonConst.GAME_MUSIC_ON) {
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PLAY);
				}
				isFirst = false;
			} else if (isStart) {
				// Clearing also removes the looping rocking modifiers, so both stop moving before
				// the status changes.
				mTextPlay.clearShapeModifiers();
				mSpritePlay.clearShapeModifiers();

				mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION); 
			}
		}
	}

	@Override
	public void loadScene() {
		// Resources must load before initMenu, which needs mFontPlay and mStrPlay.
		loadGameInfo();
		loadResources();
		initMenu();
	}

	private void loadGameInfo() {
		// Column 0 of mode 0's row gives how many levels to scan; levelList must hold at least
		// that many entries.
		int insideLevelCount = PortConst.LevelInfo[0][0];
		ArrayList<LevelEntity> levelList = mContext.getMGameInfo().getLevelInfoByModeID(0);
		for (int i = 0; i < insideLevelCount; i++) {
			if (levelList.get(i).getIsEnable()) {
				// Groups levels in fives starting at flag 1: levels 0 to 4 map to flag 1, and
				// level 7 maps to flag 2.
				int index = i / 5 + 1;
				// Only a zero flag is raised to 1, so a flag already holding any other value keeps
				// it.
				if (Const.mFastModeEnable[index] == 0)
					Const.mFastModeEnable[index] = 1;
			}
		}
	}

	// 开始运行UI界面
	private void initMenu() {
		iniBackGroud();
		initMenuSprites();
		initPlayButton();
	}

	private void initMenuSprites() {
		mMainMenuButtons = new MainMenuButtons(mContext, this, 2);
		mMainMenuButtons.createButtons();
	}

	private void loadResources() {
		loadFont();
		loadStringsFromXml();
	}

	private void loadFont() {
		mFontPlay = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.MAINMENU_ABOUTTITLE.mKey);
	}


	private void loadStringsFromXml() {
		mStrPlay = mContext.getResources().getString(R.string.str_startGame);
	}

	private void iniBackGroud() {
		TextureRegion tr = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG.mKey);

		Sprite background = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, tr);
		getBottomLayer().addEntity(background);
	}

	private void initPlayButton() {
		TextureRegion tr_play = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MENU_BLANK.mKey);

		float width = tr_play.getWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = tr_play.getHeight() * CommonConst.RALE_SAMALL_VALUE;

		// Horizontally centred, with the top edge 20 scaled units below the screen's vertical
		// middle.
		float px = (CommonConst.CAMERA_WIDTH - width) / 2;
		float py = CommonConst.CAMERA_HEIGHT / 2 + 20 * CommonConst.RALE_SAMALL_VALUE;

		mSpritePlay = new Sprite(px, py, width, height, tr_play) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Only records the press; checkPlay does the work on the next update, and repeat
				// presses change nothing because isFirst is already false by then.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					isClickPlay = true;
				}
				return true;
			}
		};

		mTextPlay = new Text(0, 0, mFontPlay, mStrPlay);
		// Centres the text on the sprite: the sprite's centre minus half the text's width and
		// height.
		float play_value_original_x = (mSpritePlay.getWidth() / 2 + px) - mTextPlay.getWidth() / 2;
		float play_value_original_y = (mSpritePlay.getHeight() / 2 + py) - mTextPlay.getHeight() / 2;
		mTextPlay.setPosition(play_value_original_x, play_value_original_y);
		mTextPlay.setColor(0.2431f, 0.3882f, 0.1882f);
		mTextPlay.setScale(1.2f);

		// One rock cycle tilts to -15 degrees in 0.1 s, eases back in 0.5 s, holds 0.5 s, then
		// does the same towards +15, 2.2 s in all, repeated by the loop.
		mSpritePlay.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new IShapeModifier[] {
				new RotationModifier(0.1f, 0, -15), new RotationModifier(0.5f, -15, 0), new RotationModifier(0.5f, 0, 0),
				new RotationModifier(0.1f, 0, 15), new RotationModifier(0.5f, 15, 0), new RotationModifier(0.5f, 0, 0) })));
		// Same sequence and timing on the text, so the label rocks together with the button.
		mTextPlay.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new IShapeModifier[] {
				new RotationModifier(0.1f, 0, -15), new RotationModifier(0.5f, -15, 0), new RotationModifier(0.5f, 0, 0),
				new RotationModifier(0.1f, 0, 15), new RotationModifier(0.5f, 15, 0), new RotationModifier(0.5f, 0, 0) })));
		
		
		getLayer(2).addEntity(mSpritePlay);
		registerTouchArea(mSpritePlay);
		// The text on layer 3 draws above the sprite on layer 2, and only the sprite is registered
		// as a touch area.
		getLayer(3).addEntity(mTextPlay);
	}
}
