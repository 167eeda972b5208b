package com.nordelio.games.scene;

import android.content.res.Resources;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameScene extends F2FScene
{
	//Main
	public boolean isGameOver = false;

	/**
	 * The current value decides which action the text dialog's OK and Cancel buttons take.
	 */
	public enum ChildSceneStatus
	{
		UNDIFINE,
		GAME_HELP_DIALOG,
		GAME_START_DIALOG,
		GAME_OVER_FAIL,
		GAME_OVER_OK,
		GAME_NEXLLEVEL,
		GAME_PASSALLLEVEL,
		GAME_PASSALLLEVEL_LITE,
	}
	//Score
	private int mScore = 0;	
	private int level = 0;//0:stroy 1:timemode
	private int insideIndex = 0;
	
	//Time 
	private int remainTime = 0;
	
	private int mGameMode = 0;
	public boolean isFirstPlayGame = true;
	
	//Map scale
	private float mMapScale_Width;
	private float mMapScale_Height;
	
	//Monkey counts
	private int mTimeLimitedRecord;
	private int mPassLevelMonkeyCount;
	private int mLoseMonkeyCount;
	
	//State
	private boolean isFinish;
	public boolean isUpdate;
	boolean isReplay;
	private boolean mMenuBackToUp;
	private ChildSceneStatus mStatus;
	private boolean isChildSceneClick;
	private int mFail;
	
	//Game objects
	private ArrayList<Bonus> mBonus;
	private ArrayList<ChangeableText> mTextAddScore;
	private ArrayList<AnimatedSprite> mSpriteFighting;
	private ArrayList<SpriteBreaking> mSpriteFruitBreaking;
	private ArrayList<SpriteCutBreaking> mSpriteCutBreaking;
	private ArrayList<FruitCut> mFruitCut;
	private ArrayList<MonkeyGroup> mMonkeyGroups;
	private ArrayList<Fruit> mFruit;
	private ArrayList<Line> mLines;
	private ArrayList<AnimatedSprite> mDogFights;
	
	//Props
	private Prop mPropDog;
	private Prop mPropShield;
	private Prop mPropEnergyWater;
	
	@Override
	public void backToUpMenu() 
	{
		isGameOver = true;
		mMenuBackToUp = true;
		isUpdate = true;
	}
	@Override
	public void rePlayGame()
	{
		// Only raises flags. With isReplay set, back() later restarts through startNextLevel
		// instead of going to a menu.
		isFirstCheckPass = true;
		isUpdate = true;
		isReplay = true;
		isGameOver = true;
		mMenuBackToUp = true;
	}
	
	//Font
	private Font mFont;
	private Font mFontCaption;
	
	private void loadFont() 
	{
		mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		mFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.HUD_CONTEXT.mKey);
	}	
	private Font mTitleFont;
	private Font[] mTextFont;
	
	//Hud	
	public HUD mHud;
	private ChangeableText mTextScore;
	private ChangeableText remainTimeText;
	Sprite mSpriteScoreBlank;
	CommonAnimatedSprite mSpritePause;
	
	//Dialog
	private String mTitle;
	private String[] mText;
	private TextureRegion mDialogBtn1;
	private TextureRegion mDialogBtn2;
	public void setDialogInfo(TextureRegion pDialogBtn1,
							  TextureRegion pDialogBtn2,
							  String pTitle,
							  String[] pText,
							  Font pTitleFont,
							  Font[] pTextFont)
	{
		mDialogBtn1 = pDialogBtn1;
		mDialogBtn2 = pDialogBtn2;
		mTitle = pTitle;
		mText = pText;
		mTitleFont =  pTitleFont;
		mTextFont = pTextFont;
	}
	
	public void setNextLevel()
	{
		if(CommonConst.GAME_MUSIC_ON)
		{
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
		GoogleAnalyticsUtils.setTracker("play_start_" + 
										String.valueOf(mContext.getMGameInfo().getMLevelIndex()) +
										"_" +
										String.valueOf(mContext.getMGameInfo().getMInsideIndex() +
										"/previous_level"));
		// The inner index is advanced before startNextLevel so that the next level reads the new
		// value. The tracker call above still reports the previous level.
		mContext.getMGameInfo().setMInsideIndex(insideIndex + 1);
		mContext.startNextLevel();
	}
	
	public void showStartHint()
	{
		TextureRegion dialogBtn1 = null;
		TextureRegion dialogBtn2 = null;
		Font dialogTitleFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);;
		Font dialogContentFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);;
		Resources res = mContext.getResources();
		String title = "";
		String content = "";
		if(mGameMode == 0)
		{
			title = res.getString(R.string.game_mode_01);
			content = res.getString(R.string.str_caption_start_story);
			content = String.format(content, mPassLevelMonkeyCount);
		}
		else if(mGameMode == 1)
		{
			title = res.getString(R.string.game_mode_02);
			content = res.getString(R.string.str_caption_start_fast);
		}
		
		String[] text = {content};
		Font[] textFont = {dialogContentFont};	
		setDialogInfo(dialogBtn1,
					  dialogBtn2,
					  title,
					  text,
					  dialogTitleFont,
					  textFont);
		
		mStatus = ChildSceneStatus.GAME_START_DIALOG;
		this.showTextDialog();
	}
	
	private int mBonusTotal;
	private boolean isFirstCheckPass;
	public void showGameOverDialog(boolean isSuccess)
	{
		disableHud();
		GameOverDialog dialog = null;
		// Stays true on success and on any mFail value other than 1. Only mFail == 1 clears it.
		boolean isLoseTooMany = true;
		if(isSuccess)
		{
			if(level == 1) 
			{
				// On a level 1 win, mBonusTotal is divided by COMBO_SCALE, rounding up. With a
				// scale of 10, 23 becomes 3 and 20 becomes 2. The field itself is overwritten, so
				// a second call would divide the already reduced value again.
				mBonusTotal = mBonusTotal % Const.COMBO_SCALE == 0 ? mBonusTotal / Const.COMBO_SCALE : mBonusTotal / Const.COMBO_SCALE + 1;
			}
		}
		if(!isSuccess)
		{
			if(mFail == 1) 
			{
				isLoseTooMany = false; 
			}
			else if(mFail == 2) 
			{
				isLoseTooMany = true;
			}                                                           
		}
		dialog = new GameOverDialog(mContext.getEngine().getCamera(),
					    		mContext,
					    		this,
					    		isSuccess,
					    		mMapScale_Width,
					    		mMapScale_Height,
					    		isLoseTooMany,
					    		mScore,
					    		level,
					    		mBonusTotal);
		this.setChildScene(dialog, false, true, true);
		// Wins and losses both set GAME_OVER_FAIL. OK in this dialog therefore replays, and Cancel
		// returns to the menu.
		mStatus = ChildSceneStatus.GAME_OVER_FAIL;
	}
	
	@Override
	public void showHelpDialog()
	{
		ImageDialog imageDialog = new ImageDialog(2,
										   mContext.getEngine().getCamera(),
										   null,
										   1.0f,
										   mContext);
		this.disableHud();
		this.setChildScene(imageDialog, false, true, true);
		mStatus = ChildSceneStatus.GAME_HELP_DIALOG;
	}	
	
	private void showTextDialog()
	{
		TextDialog dialog = new TextDialog(3,
						 			       mContext.getEngine().getCamera(),
						 			       mTitle,
						 			       mText,
						 			       mTitleFont,
						 			       mTextFont,
						 			       mDialogBtn1,
						 			       mDialogBtn2,
						 			       mContext);
	
		this.disableHud();
		this.setChildScene(dialog, false, true, true);
	}
	
	private void unloadGameResource()
	{	
		//Monkeys
		for(int i = 0; i < mMonkeyGroups.size(); i++)
		{
			MonkeyGroup group = mMonkeyGroups.get(i);
			if(group != null)
			{
				group.removeAllMonkey();
			}
		}
		
		//clear prop
			for(int i = 0; i < mSpriteFighting.size(); i++)
			{
				AnimatedSprite mTextSpriteTemp = mSpriteFighting.get(i);
				if(mTextSpriteTemp != null && mTextSpriteTemp.isVisible())
				{
					mTextSpriteTemp.clearShapeModifiers();
					mTextSpriteTemp.setVisible(false);
				}
			}
		//Text Score update
		for(int i = 0; i < mTextAddScore.size(); i++)
		{
			ChangeableText mGetScore = mTextAddScore.get(i);
			if(mGetScore != null && mGetScore.isVisible())
			{
				mGetScore.clearShapeModifiers();
				mGetScore.setVisible(false);
			}
		}
		
		// Every list is emptied even when its entities were not hidden, so the scene keeps no
		// stale objects once reset.
		mMonkeyGroups.clear();
		mTextAddScore.clear();
		mSpriteFighting.clear();
		mSpriteFruitBreaking.clear();
		mSpriteCutBreaking.clear();
		mFruitCut.clear();
		mFruit.clear();
		mDogFights.clear();
		mBonus.clear();
		mLines.clear();
	}
	
	@Override
	public void onMenuBtn() 
	{
		isChildSceneClick = true;
		backToUpMenu();
	}
	@Override
	public void onReplayBtn() 
	{
		isChildSceneClick = true;
		rePlayGame();
	}
	@Override
	public void onNextLevelBtn() 
	{
		isChildSceneClick = true;
		backToUpMenu();
	}
	@Override
	public void onImageDialogCancelBtn() 
	{
		isChildSceneClick = true;
		// The start hint follows only the first help dialog. The flag is cleared so later help
		// dialogs close without reopening it.
		if(this.isFirstPlayGame)
		{
			showStartHint();
			this.isFirstPlayGame = false;
		}
	}
	@Override
	public void onTextDialogOKBtn()
	{		
		isChildSceneClick = true;
		switch(mStatus)
		{
			case GAME_START_DIALOG:
				// Restamps each group's update time with the moment the player confirms the start
				// dialog, then shows the HUD.
				initializeMonkeyGroup();
				enableHud();
				break;
			case GAME_OVER_FAIL:
				rePlayGame();
				break;
			case GAME_OVER_OK:
				rePlayGame();
				break;
			case GAME_NEXLLEVEL:
				setNextLevel();
				break;
			case GAME_PASSALLLEVEL:
				rePlayGame();
				break;
			case GAME_PASSALLLEVEL_LITE:
				rePlayGame();
				break;
			default:break;
		}
	}
	@Override
	public void onTextDialogCancelBtn() 
	{
		isChildSceneClick = true;
		switch(mStatus)
		{
			case GAME_OVER_FAIL:
				backToUpMenu();
				break;
			case GAME_NEXLLEVEL:
				backToUpMenu();
				break;
			case GAME_PASSALLLEVEL:
				backToUpMenu();
				break;
			case GAME_PASSALLLEVEL_LITE:
				backToUpMenu();
				break;
			default:break;
		}
	}		
	
	public void setMusicOn()
	{
		if(CommonConst.GAME_MUSIC_ON && mContext.mResource != null)
		{
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
	}
	
	@Override
	public void enableHud()
	{
		if(mHud != null)
		{
			mHud.setVisible(true);
		}
	}
	
	@Override
	public void disableHud()
	{
		if(mHud != null)
		{
			mHud.setVisible(false);
		}
	}
	
	public void unregisterTouchArea()
	{
		if(mGameMode == 0)
		{
			// In mode 0 the three props must already exist. Other modes never touch them.
			mPropShield.destroy();
			mPropDog.destroy();
			mPropEnergyWater.destroy();
		}
		if(mSpritePause != null)
		{
			// Assumes mHud is set whenever the pause sprite exists.
			mHud.unregisterTouchArea(mSpritePause);
		}
	}
	
	private ContextMenuScene mContextMenuScene;
	@Override
	public ContextMenuScene getmContextMenuScene() 
	{
		return mContextMenuScene;
	}
	
	@Override
	public void clearContextMenu()
	{
		// mContextMenuScene is assigned only in showContextMenu, so that method must have run
		// before this one.
		mContextMenuScene.clearContextMenu(F2FGameActivity.Status.GAME);
	}

	@Override
	public void showContextMenu()
	{
		this.disableHud();
		// The first call builds the menu and, in mode 0, adds the stage label, numbered from 1.
		// Later calls reload the same scene instead of rebuilding it.
		if(mContextMenuScene == null)
		{
			mContextMenuScene = new ContextMenuScene(	mContext.getEngine().getCamera(),
				    			      					mContext);
			if(mGameMode == 0)
			{
				String stage = mContext.getResources().getString(R.string.str_stage);
				stage = String.format(stage, insideIndex + 1);;
				BaseStrokeFont dialogTitleFont = mContext.commonResource.getStrokeFontByKey(CommonResource.STROKEFONT.DIALOG_CONTENT.mKey);
				mContextMenuScene.setSelfDefineText(stage, dialogTitleFont);
			}
			this.setChildScene(mContextMenuScene, false, true, true);
		}
		else
		{
			mContextMenuScene.loadScene(false);
			this.setChildScene(mContextMenuScene, false, true, true);
		}
	}	
	
	@Override
	public void back() 
	{
		CommonConst.PASS_LEVEL_NUM = 0;
		if(CommonConst.GAME_MUSIC_ON)
		{
			mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
		// A global switch, so it stays off for every scene until something sets it again.
		Const.enableBackgroundMusic = false;
		disableHud();
		// Touch areas are released before the scene is unloaded and reset, so props and the pause
		// button stop taking input.
		unregisterTouchArea();
		if(level == 1)
		{
			// advance to the next enabled fast-mode scene
			do
			{
				// Steps through the five fast-mode scenes in a ring (4 wraps to 0) until it
				// reaches one whose flag is 1. mFastModeEnable needs at least five entries, and
				// the loop only ends if one of them equals 1.
				Const.mCurrentModeScene = (Const.mCurrentModeScene + 1) % 5;
			}while(Const.mFastModeEnable[Const.mCurrentModeScene] != 1);
		}
		else if(level == 0 && isFinish)
		{
			collectPropInformation();
		}
		savePropInformation();
		if(isReplay)
		{
			mContext.startNextLevel();
		}
		else if(mGameMode != 1)
		{
			mContext.resetSubLevelScene();
			mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
		}
		else
		{
			mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
		}
		// The next status is chosen before unloading, and resetGameScene always runs last.
		unloadGameResource();
		mContext.resetGameScene();
	}
	
	public void backToUpFromShop()
	{
		if(mGameMode != 1)
		{
			mContext.resetSubLevelScene();
			mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
		}
		else
		{
			mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
		}
		unloadGameResource();
		mContext.resetGameScene();
	}
	
	private void initializeMonkeyGroup()
	{
		for(int i = 0; i < mMonkeyGroups.size(); i++)
		{
			MonkeyGroup group = mMonkeyGroups.get(i);
			if(group != null)
			{
				group.mTimeUpdate = System.currentTimeMillis();
			}
		}
	}
	
	private void setScore(int pScore)
	{
		this.mScore += pScore;
		
		// Adds a delta rather than setting the score, then clamps the total to 0 through 9999999
		// so the text never overflows.
		if(mScore < 0)
		{
			mScore = 0;
		}
		else if(mScore > 9999999)
		{
			mScore = 9999999;
		}
		mTextScore.setText(String.valueOf(mScore));
	}
	
	private void updateGameScore(int pScore, float px, float py)
	{
		// Only spawns the floating score text. The running total changes through setScore.
		createTextAddScore(px, py, pScore);
	}
	
	private ChangeableText loseMonkeyTotalText;
	private void initializeBackGroud()
	{
		int index = 0;
		if(mGameMode == 0)
		{
			// Story backgrounds change every five inner levels: inside indexes 0 to 4 use set 1, 5
			// to 9 use set 2, and so on. The index must stay within Map_Layer_Settings.
			index = insideIndex/5 + 1;
		}
		else
		{
			index = Const.mFastModeScene;
		}
		for(int i = 0; i < Const.Map_Layer_Settings[index].length; i++)
		{
			TextureRegion tr_bg = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.GAME_BG.mKey)[i];
			Sprite bg = new Sprite(0.0f, 0.0f, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, tr_bg);
			getLayer(Const.Map_Layer_Settings[index][i]).addEntity(bg);
		}
		
		// Only background set 4 gets the extra animated layer. It loops at 200 ms per frame on
		// layer 0.
		if(index == 4)
		{
			TiledTextureRegion ttr_bg = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_BG_ANIMATION.mKey);
			float px = Const.Animation_Position[0] * mMapScale_Width;
			float py = Const.Animation_Position[1] * mMapScale_Height;
			float width = ttr_bg.getTileWidth() * mMapScale_Width;
			float height = ttr_bg.getTileHeight() * mMapScale_Height;
			AnimatedSprite animation_bg = new AnimatedSprite(px,
					 										 py,
					 										 width,
					 										 height,
					 										 ttr_bg.clone());
			animation_bg.animate(200, true);
			getLayer(0).addEntity(animation_bg);
		}
	}
	
	private void loadHudGold() 
	{
		float width; float height;
		float px;float py;
		
		py = 5 * mMapScale_Height;
		//Score UI
		TextureRegion mTRScoreBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MENU_SCORE.mKey);		
		width = mTRScoreBG.getWidth() * mMapScale_Width;
		height = mTRScoreBG.getHeight() * mMapScale_Height;
		// Right-aligned to the camera edge. The score sits 56 scaled units from the frame's left
		// side and is centred vertically.
		px = CommonConst.CAMERA_WIDTH - width;
		
		mSpriteScoreBlank = new Sprite(px, py, width, height, mTRScoreBG);
		mTextScore = new ChangeableText(0,
										0,
										mFont,
										String.valueOf(mScore),
										String.valueOf(9999999).length());		
		mTextScore.setPosition(mSpriteScoreBlank.getX() + 56 * mMapScale_Width,
							   mSpriteScoreBlank.getY() + mSpriteScoreBlank.getHeight()/2f - mTextScore.getHeight()/2f);

		mTextScore.setColor(0.2431f, 0.3882f, 0.1882f);
		mHud.getLayer(0).addEntity(mSpriteScoreBlank);
		mHud.getLayer(1).addEntity(mTextScore);
	}	
	
	private void loadHudTimeOrScale()
	{
		float width; float height;
		float px;float py;
		float position_scale;
		py = 5 * mMapScale_Height;
		
		TextureRegion mTRTimeBG;
		//Time or progress UI
		if(level == 1)
		{
			mTRTimeBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MENU_TIME.mKey);
			position_scale = 0.35f;
			px = 0;
		}
		else
		{
			mTRTimeBG	= mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.FRAME_PROCESS.mKey);
			position_scale = 0.42f;
			px = 0;
		}
		
		width = mTRTimeBG.getWidth() * mMapScale_Width;
		height = mTRTimeBG.getHeight() * mMapScale_Height;
		
		Sprite mSpriteTimeBlank = new Sprite(px,py, width, height, mTRTimeBG);		
		remainTimeText = new ChangeableText(0,
											0,
											mFont,
											getTimeFormart(remainTime),
											5);
		if(level == 0)
		{
			// In level 0 the frame moves to (10, 10) scaled. The loss counter frame is placed 10
			// scaled units to its right.
			px = 10 * mMapScale_Width;
			py = 10 * mMapScale_Height;
			mSpriteTimeBlank.setPosition(px, py);
			px = mSpriteTimeBlank.getX() + 20 * mMapScale_Width;
			py = mSpriteTimeBlank.getY() + (mSpriteTimeBlank.getHeight() - remainTimeText.getHeight())/2f;
			
			remainTimeText.setColor(0.2431f, 0.3882f, 0.1882f);
			remainTimeText.setPosition(px, py);
			
			TextureRegion loseFrame	= mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.FRAME_LOSE.mKey);
			width = loseFrame.getWidth() * mMapScale_Width;
			height = loseFrame.getHeight() * mMapScale_Height;
			px = mSpriteTimeBlank.getX() + mSpriteTimeBlank.getWidth() + 10 * mMapScale_Width;
			py = 5 * mMapScale_Height;
			Sprite mSpriteLoseFrame = new Sprite(px,py, width, height, loseFrame);
			// The count shown is the record minus the pass count, e.g. 20 and 15 show 5. If the
			// pass count is larger, a minus sign takes one of the 5 characters.
			mLoseMonkeyCount = mTimeLimitedRecord - mPassLevelMonkeyCount;
			loseMonkeyTotalText = new ChangeableText(0,
														0,
														mFont,
														String.valueOf(mLoseMonkeyCount),
														5);
			px = mSpriteLoseFrame.getX() + 68 * mMapScale_Width;
			py = mSpriteLoseFrame.getY() + (mSpriteLoseFrame.getHeight() - loseMonkeyTotalText.getHeight())/2f;
			
			loseMonkeyTotalText.setColor(1.0f, 0.0f, 0.0f);
			loseMonkeyTotalText.setPosition(px, py);
			mHud.getLayer(0).addEntity(mSpriteLoseFrame);
			mHud.getLayer(1).addEntity(loseMonkeyTotalText);
		}
		else
		{
			// In other levels the time text starts at a fixed fraction of the frame width: 0.35
			// for the timer frame, 0.42 for the progress frame.
			px = mSpriteTimeBlank.getX() + mSpriteTimeBlank.getWidth() * position_scale;
			py = mSpriteTimeBlank.getY() + mSpriteTimeBlank.getHeight()/2f - remainTimeText.getHeight()/2f;
			remainTimeText.setPosition(px, py);
			remainTimeText.setColor(0.2431f, 0.3882f, 0.1882f);
		}
		mHud.getLayer(0).addEntity(mSpriteTimeBlank);
		mHud.getLayer(1).addEntity(remainTimeText);
	}	
}
