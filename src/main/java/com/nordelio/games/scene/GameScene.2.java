package com.nordelio.games.scene;

import android.content.res.Resources;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.res.CommonRankingList;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene {
	public  AllGameShareTable mF2FShareTable;	
	
	private int mJackEnergy;
	private int mFail;
	 
	private AnimatedSprite mSpriteEnergyAnimation;
	private Sprite mEnergyProcess;	
	private float mEnergyWidht;
	private float FLOWING_WATER_DISTANCE;
	
	private boolean mIsSucced;
	private boolean mIsPallAll;
	
	private ArrayList<Fruit> mFruit;
	private ArrayList<SpriteBreaking> mSpriteFruitBreaking;
	private ArrayList<SpriteCutBreaking> mSpriteCutBreaking;
	
	private ArrayList<Line> mLines;
	private ArrayList<MonkeyGroup> mMonkeyGroups;	
	private int mShowMonkeyCount;
	
	public int[] mThrowFruitType;
	private int mVelocityType;
	private boolean mMenuBackToUp;
	
	private boolean isPassLevel;
	private boolean isFirstCheckPass;	
	private long mPassLevelDelay;	
	private int mCheckPassRemain;
	
	private long mFailDelay;
	private boolean isFirstCheckFail;
	private int mCheckFailRemain;
	
	private int mScore = 0;
	private int mBonusTotal;
	
	public HUD mHud;	
	public boolean isUpdate;
	private Font mFont;
	
	private int level = 0;
	private int insideIndex=0;
	private int mTimeLimitedRecord;
	private int mPassLevelMonkeyCount;
	public long mUncleFrequency;
	public long mAnimationTime;
	public int[] mCount4Monkeys;
	public int mStory_Add4LevelUp;
	public int mTotalEnery;
	
	private float mMapScale_Width;
	private float mMapScale_Height;

	public enum ChildSceneStatus{
		UNDIFINE,
		GAME_HELP_DIALOG,
		GAME_START_DIALOG,
		GAME_OVER_FAIL,
		GAME_OVER_OK,
		GAME_NEXLLEVEL,
		GAME_PASSALLLEVEL,
		GAME_PASSALLLEVEL_LITE
	}
	
	private ChildSceneStatus mStatus;
	
	private Sprite mSpriteAchievementBg;
	private ChangeableText mTextAchievement;
	private boolean showAchievement;
	
	private float mAchievementOriginalX;	
	private float mAchievementOriginalY;
	private float mAchievementTargetX;	
	private float mAchievementTargetY;
	
	private float mAchievementTextOriginalX;	
	private float mAchievementTextOriginalY;
	private float mAchievementTextTargetX;	
	private float mAchievementTextTargetY;
	
	private boolean isFinish;
	
	private void ShowAchievement(int pAchievement){
		String AchievementName="";
		Resources myResources=mContext.getResources();
		// Valid indexes are 0 to 26. Any other value shows an empty name, with the sound still
		// played.
		switch(pAchievement){
		case 0:
			AchievementName=myResources.getString(R.string.achievement_monkey_hunter1_name);
			break;
		case 1:
			AchievementName=myResources.getString(R.string.achievement_monkey_hunter2_name);
			break;
		case 2:
			AchievementName=myResources.getString(R.string.achievement_monkey_hunter3_name);
			break;
		case 3:
			AchievementName=myResources.getString(R.string.achievement_fruit_cutter1_name);
			break;
		case 4:
			AchievementName=myResources.getString(R.string.achievement_fruit_cutter2_name);
			break;
		case 5:
			AchievementName=myResources.getString(R.string.achievement_fruit_cutter3_name);
			break;
		case 6:
			AchievementName=myResources.getString(R.string.achievement_warrior_name);
			break;	
		case 7:
			AchievementName=myResources.getString(R.string.achievement_fighter_name);
			break;
		case 8:
			AchievementName=myResources.getString(R.string.achievement_rambo_name);
			break;
		case 9:
			AchievementName=myResources.getString(R.string.achievement_hammer_apprentice_name);
			break;
		case 10:
			AchievementName=myResources.getString(R.string.achievement_hammer_enginner_name);
			break;
		case 11:
			AchievementName=myResources.getString(R.string.achievement_hammer_expert_name);
			break;
		case 12:
			AchievementName=myResources.getString(R.string.achievement_cast_apprentice_name);
			break;
		case 13:
			AchievementName=myResources.getString(R.string.achievement_cast_enginner_name);
			break;
		case 14:
			AchievementName=myResources.getString(R.string.achievement_cast_expert_name);
			break;
		case 15:
			AchievementName=myResources.getString(R.string.achievement_electric_apprentice_name);
			break;
		case 16:
			AchievementName=myResources.getString(R.string.achievement_electric_enginner_name);
			break;
		case 17:
			AchievementName=myResources.getString(R.string.achievement_electric_expert_name);
			break;
		case 18:
			AchievementName=myResources.getString(R.string.achievement_normal_dog_keeper_name);
			break;
		case 19:
			AchievementName=myResources.getString(R.string.achievement_senior_dog_keeper_name);
			break;
		case 20:
			AchievementName=myResources.getString(R.string.achievement_supper_dog_keeper_name);
			break;
		case 21:
			AchievementName=myResources.getString(R.string.achievement_energy_water1_name);
			break;
		case 22:
			AchievementName=myResources.getString(R.string.achievement_energy_water2_name);
			break;
		case 23:
			AchievementName=myResources.getString(R.string.achievement_energy_water3_name);
			break;
		case 24:
			AchievementName=myResources.getString(R.string.achievement_normal_defender_name);
			break;
		case 25:
			AchievementName=myResources.getString(R.string.achievement_senior_defender_name);
			break;
		case 26:
			AchievementName=myResources.getString(R.string.achievement_supper_defender_name);
			break;
		}
		showAchievement(AchievementName);
	}
	private void showAchievement(String pAchievement){
		showAchievement=true;
		if(CommonConst.GAME_MUSIC_ON)
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_ACHIEVEMENT);
		if(mSpriteAchievementBg==null){

			TextureRegion mAchievementBG=mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.ACHIEVEMENT_FRAME.mKey);
			float Width=mAchievementBG.getWidth()*mMapScale_Width;
			float Height=mAchievementBG.getHeight()*mMapScale_Height;
			float OriginX=(CommonConst.CAMERA_WIDTH-Width)/2;		
			// The frame starts fully above the screen and drops to 40 scaled pixels from the top.
			// The text sits 102 scaled pixels below the frame's top edge.
			float OriginY=0-Height;
			
			mAchievementOriginalX=OriginX;	
			mAchievementOriginalY=OriginY;
			mAchievementTargetX=OriginX;	
			mAchievementTargetY=40*mMapScale_Height;
			
			mSpriteAchievementBg=new Sprite(OriginX, OriginY, Width, Height, mAchievementBG);
			// The text is created with room for 100 characters.
			mTextAchievement=new ChangeableText(0, 0, this.mFont, pAchievement, 100);
			mTextAchievement.setColor(1, 1, 0);
			
			mAchievementTextOriginalX=OriginX+(mSpriteAchievementBg.getWidth()-mTextAchievement.getWidth())/2;		
			mAchievementTextOriginalY=OriginY+102*mMapScale_Height;
			
			mAchievementTextTargetX=OriginX+(mSpriteAchievementBg.getWidth()-mTextAchievement.getWidth())/2;		
			mAchievementTextTargetY=mAchievementTargetY+102*mMapScale_Height;
			
			mTextAchievement.setPosition(mAchievementTextOriginalX, mAchievementTextOriginalY);
			
			this.getTopLayer().addEntity(mSpriteAchievementBg);
			this.getTopLayer().addEntity(mTextAchievement);
		}
		else{
			
			// Reused sprites: only the horizontal centring changes, because the text width depends
			// on the new name.
			mTextAchievement.setText(pAchievement);
			mAchievementTextOriginalX=mAchievementOriginalX+(mSpriteAchievementBg.getWidth()-mTextAchievement.getWidth())/2;		
			mAchievementTextTargetX=mAchievementTextOriginalX;
			mTextAchievement.setPosition(mAchievementTextOriginalX, mAchievementTextOriginalY);
			
			mSpriteAchievementBg.setVisible(true);
			mTextAchievement.setVisible(true);
		}
		
		// Slide down for 0.5 s, hold for 2 s (the 1-to-1 scale only adds a delay), then slide back
		// up for 0.5 s. The listener then hides both sprites and clears showAchievement.
		mSpriteAchievementBg.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					   @Override
					   public void onModifierFinished(final IModifier<IShape> pShapeModifier, IShape pShape) {
						   showAchievement=false;
						   mSpriteAchievementBg.setVisible(false);
						   mTextAchievement.setVisible(false);
					   }
				},
				new MoveModifier(0.5f,mAchievementOriginalX,mAchievementTargetX,mAchievementOriginalY,mAchievementTargetY),
				new ScaleModifier(2f, 1, 1),
				new MoveModifier(0.5f,mAchievementTargetX,mAchievementOriginalX,mAchievementTargetY,mAchievementOriginalY)
		));
		// No listener here; the durations match the frame's sequence, so the text moves with the
		// frame and is hidden by the frame's listener.
		mTextAchievement.addShapeModifier(new SequenceShapeModifier(
				new MoveModifier(0.5f,mAchievementTextOriginalX,mAchievementTextTargetX,mAchievementTextOriginalY,mAchievementTextTargetY),
				new ScaleModifier(2f, 1, 1),
				new MoveModifier(0.5f,mAchievementTextTargetX,mAchievementTextOriginalX,mAchievementTextTargetY,mAchievementTextOriginalY)
				));
	}
	
	private class SpriteBreaking extends Sprite{

		public int mType;
		
		public SpriteBreaking(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion, int pType) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
			mType=pType;
		}
	}
	private class SpriteCutBreaking extends AnimatedSprite{

		public int mType;
		
		public SpriteCutBreaking(float pX, float pY, float pTileWidth,
				float pTileHeight, TiledTextureRegion pTiledTextureRegion,
				int pType) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mType=pType;
		}
	}
	private void initializeSpecialEntity(){
		
		TextureRegion[] arrFruitTR = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.FRUIT.mKey);
		TextureRegion[] arrFruitBreakingTR = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.FRUIT_BREAKING.mKey);
		TextureRegion tempTR;
		float width;
		float height;
		Fruit tempSprite;
		SpriteBreaking tempSpriteBreaking;
		SpriteCutBreaking tempCutSpriteBreaking;
		TiledTextureRegion cutFruitBreakingTTR = 
			mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.FRUIT_POINT.mKey);
		// Both fruit arrays must hold at least four regions. Each sprite gets a cloned region.
		for (int i = 0; i < 4; i++) {

			tempTR = arrFruitTR[i];
			width = tempTR.getWidth()*mMapScale_Width;
			height = tempTR.getHeight()*mMapScale_Height;
			tempSprite = new Fruit(0, 0, width , height , tempTR.clone());
			tempSprite.initialize(i);
			tempSprite.setVisible(false);
			this.getTopLayer().addEntity(tempSprite);
			this.mFruit.add(tempSprite);
			
			tempTR = arrFruitBreakingTR[i];
			width = tempTR.getWidth()*mMapScale_Width;
			height = tempTR.getHeight()*mMapScale_Height;
			tempSpriteBreaking = new SpriteBreaking(0, 0, width , height ,
					tempTR.clone(),i);
			// Breaking effects go on the layer just below the top layer, so flying fruit and lines
			// draw over them.
			this.getLayer(this.getLayerCount()-2).addEntity(tempSpriteBreaking);
			tempSpriteBreaking.setVisible(false);
			this.mSpriteFruitBreaking.add(tempSpriteBreaking);
			
			// Type 0 gets no cut-breaking sprite, so mSpriteCutBreaking holds types 1 to 3 at
			// index type-1. Read the type from mType.
			if (i != 0) {
				width = cutFruitBreakingTTR.getTileWidth()*mMapScale_Width;
				height = cutFruitBreakingTTR.getTileHeight()*mMapScale_Height;
				tempCutSpriteBreaking = new SpriteCutBreaking(0, 0, width, height, cutFruitBreakingTTR.clone(),i);
				this.getLayer(this.getLayerCount()-2).addEntity(tempCutSpriteBreaking);
				tempCutSpriteBreaking.setVisible(false);
				this.mSpriteCutBreaking.add(tempCutSpriteBreaking);
			}
		}
		
		//Line new
		for (int i  = 0; i < 20; i++) {
			Line tempLine = new Line(0, 10, 0, 20);
			this.getTopLayer().addEntity(tempLine);
			tempLine.setVisible(false);
			this.mLines.add(tempLine);
		}
	}
	
	private void checkPass() {
		if (this.isPassLevel) {
			// isFirstCheckPass must be true when isPassLevel is raised, or the countdown reuses
			// the old timestamp and count.
			if (this.isFirstCheckPass) {
				this.mCheckPassRemain = 2;
				this.mPassLevelDelay = System.currentTimeMillis();
				this.isFirstCheckPass = false;
			}
			
			// Two ticks of at least one second each: remain goes 2, 1, 0. If monkeys are still
			// showing at zero, the check repeats about once a second until they are gone.
			if (System.currentTimeMillis()-this.mPassLevelDelay>=1000L) {
				this.mPassLevelDelay = System.currentTimeMillis();
				this.mCheckPassRemain--;
				
				if (this.mCheckPassRemain <= 0) {
					if (checkGameOverMonkeyClear()) {
						setPassLevel();
						this.isPassLevel = false;
						this.isUpdate = false;
					}
				}
			}
		}
	}
	
	private boolean checkGameOverMonkeyClear() {
		MonkeyGroup groupTemp = null;
		// Null groups are skipped. An empty list counts as cleared.
		for (int i = 0; i < this.mMonkeyGroups.size(); i++) {
			groupTemp = this.mMonkeyGroups.get(i);
			if (groupTemp != null) {
				if(groupTemp.isShowMonkey()) {
					return false;
				}
			}
		}
		return true;
	}
	
	private void checkFail() {
		if (mFail>0) {
			if (this.isFirstCheckFail) {
				this.mCheckFailRemain = 2;
				this.mFailDelay = System.currentTimeMillis();
				this.isFirstCheckFail = false;
			}
			
			// Same two-second countdown as checkPass. Clearing mFail at the end stops this block
			// from running again.
			if (System.currentTimeMillis()-this.mFailDelay>=1000L) {
				this.mFailDelay = System.currentTimeMillis();
				this.mCheckFailRemain--;
				
				if (this.mCheckFailRemain <= 0) {
					// Only level 1 writes to the ranking list and passes true to setGameOver.
					if(this.level==1){

						checkAddToRankingList();
						setGameOver(true);
						
					}
					else{
						
						setGameOver(false);
					}
					mFail = 0;
					
					isUpdate = false;
				}
			}
		}
	}
	
	private void checkAddToRankingList() {
		int bonus;
		// Same round-up as setGoldSore, but into a local, so mBonusTotal keeps its raw value here.
		// The ranked score is mScore plus the rounded bonus.
		if(mBonusTotal%Const.COMBO_SCALE==0){
			
			bonus=mBonusTotal/Const.COMBO_SCALE;
		}
		else{
			
			bonus=mBonusTotal/Const.COMBO_SCALE+1;
		}
		//add to topscore RankingList
		CommonRankingList.InitializeRankingList(mContext);
		if (CommonRankingList.getmRankingListInfo().checkIsTopScore(mScore+bonus)) {
			
			String tempName = mContext.getResources().getString(R.string.str_rankinglist_defaultname);
			CommonRankingList.getmRankingListInfo().addTopValue(tempName, mScore+bonus);
		}
	}
	
	private void collectPropInformation() {
		
	}
	
	private void checkBackToUpScene() {
		if (this.mMenuBackToUp) {
			// The flag is cleared before back() so the return happens only once.
			this.mMenuBackToUp = false;
			this.isUpdate = false;
			back();
		}
	}
	
	private void setPassLevel() {
		this.isFinish = true;
		
		// The pause and the pass sound are played only when music is on and resources exist. The
		// tips and the save run either way.
		if (CommonConst.GAME_MUSIC_ON) {
			if (mContext.mResource != null)  {
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PASSLEVEL);
			}
		}

		loadNextLevelTips();
		
		saveGameInfo(true);
	}
	
	private void loadNextLevelTips() {
		showGameOverDialog(true,false,mScore);
		this.mStatus = ChildSceneStatus.GAME_NEXLLEVEL;
	}
	

	
	private void showGameOverDialog(boolean pIsSucced, boolean isPallAll, int pScoreValue) {

		CommonConst.IS_GAMEOVER = true;
		mIsSucced = pIsSucced;
		mIsPallAll=isPallAll;
		
		// Both paths open the same dialog, but only a success adds the score to the shared total.
		if (pIsSucced) {
			setGoldSore(CommonConst.PASS_LEVEL_BY_HIGH_SCORE);
			showOKDialog();
		} else {
			showOKDialog();
		}
	}
	
	private void setGoldSore(int pGoldenCount) {
		// Rounds the combo bonus up to whole units and overwrites mBonusTotal with the result,
		// e.g. a total of 25 with a COMBO_SCALE of 10 becomes 3. Calling this twice would round an
		// already converted value again.
		mBonusTotal=(mBonusTotal%Const.COMBO_SCALE==0)?(mBonusTotal/Const.COMBO_SCALE):(mBonusTotal/Const.COMBO_SCALE+1);
		mF2FShareTable.mTotalScore +=mScore;
		mF2FShareTable.mTotalScore +=mBonusTotal;
		// The stored total is capped at 9999999 after both additions.
		if(mF2FShareTable.mTotalScore>9999999){
			mF2FShareTable.mTotalScore =9999999;
		}
	}
	
	@Override
	public void showScoreGame(){
		showGameOverDialog();
	}
	
	@Override
	public void showOKDialog() {
		// Message dialog 12 opens only after all levels are passed with success and score games
		// are enabled.
		if(mIsPallAll&&mIsSucced&&PortConst.enableScoreGame)
			mContext.showMsgDialog(12);
		else
			showGameOverDialog(mIsSucced);
	}
	
	public void showShopDialog() {
		ShopChildScene menuChildScene = new ShopChildScene(mContext.getEngine().getCamera(),mContext,this);
		// The HUD is disabled before the shop child scene opens. The display time is recorded
		// after the shop is attached.
		this.disableHud();
		this.setChildScene(menuChildScene,false, true, true);
		menuChildScene.mShowTime=System.currentTimeMillis();
	}
	
	public void showEnergy() {
		
		//Energy frame
		TextureRegion energy_frame = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_ENERGY.mKey);
		float width =energy_frame.getWidth()*this.mMapScale_Width;
		float height =energy_frame.getHeight()*this.mMapScale_Height;
		float px=0;
		float py=0;
		
		// Only levels 0 and 1 move the frame. Any other level leaves it at 0,0.
		if(level==0){

			px=235*this.mMapScale_Width;
			py=5*this.mMapScale_Height;
		}
		else if(level==1){
			
			px=150*this.mMapScale_Width;
			py=5*this.mMapScale_Height;
		}
		Sprite backgroup = new Sprite(px, py, width , height , energy_frame.clone());
		
		//Energy
		TextureRegion energy = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_ENERGY_WATER.mKey);		
		width =energy.getWidth()*this.mMapScale_Width;
		height =energy.getHeight()*this.mMapScale_Height;
		px = backgroup.getX() + FLOWING_WATER_DISTANCE*this.mMapScale_Width;
		// Full bar width, kept for updateEnergy to scale against.
		mEnergyWidht = width;
		
		mEnergyProcess = new Sprite(px, py, width , height , energy.clone());
		// Scaling from the left middle keeps the bar anchored to its left end.
		mEnergyProcess.setScaleCenter(0, height/2);
		
		//Energy Bottle
		TextureRegion bottle = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_ENERGY_BOTTLE.mKey);
		width =bottle.getWidth()*this.mMapScale_Width;
		height =bottle.getHeight()*this.mMapScale_Height;
		px = backgroup.getX();
		py = backgroup.getY();
		Sprite spriteBottle = new Sprite(px, py, width , height , bottle.clone());
		
		//display energy animation
		TiledTextureRegion ttrEnergyAnimation = 
			mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_ENERGY_ANIMATION.mKey);
		width =ttrEnergyAnimation.getTileWidth()*this.mMapScale_Width;
		height =ttrEnergyAnimation.getTileHeight()*this.mMapScale_Height;
		px = backgroup.getX() + (backgroup.getWidth()-width)/2;
		py = backgroup.getY() + (backgroup.getHeight()-height)/2;
		mSpriteEnergyAnimation = new AnimatedSprite(px, py, width , height , ttrEnergyAnimation.clone());
		mSpriteEnergyAnimation.setVisible(false);
		
		// The frame goes on layer 0 so the bar, bottle and animation on layer 1 draw over it.
		this.mHud.getLayer(0).addEntity(backgroup);
		this.mHud.getLayer(1).addEntity(mEnergyProcess);
		this.mHud.getLayer(1).addEntity(spriteBottle);
		this.mHud.getLayer(1).addEntity(mSpriteEnergyAnimation);
		
	}
	
	private void updateEnergy() {
		// The bar width is proportional to the remaining energy, e.g. 30 of 60 gives half of
		// mEnergyWidht. This relies on mTotalEnery being set by initializeMapSettings first.
		float factor = ((float)mJackEnergy /(float)mTotalEnery);
		mEnergyProcess.setWidth(mEnergyWidht * factor);
	}
	
	private void initializeMapSettings(){
		
		mTimeLimitedRecord=Const.Map_Game_Settings[insideIndex][0][0];
		// The pass count is a percentage of the time limit, truncated: 50 with a limit of 60 gives
		// 30.
		mPassLevelMonkeyCount =Const.Map_Game_Settings[insideIndex][0][1]*mTimeLimitedRecord/100;
		mJackEnergy=Const.Map_Game_Settings[insideIndex][0][2];
		// Seconds converted to milliseconds.
		mUncleFrequency=Const.Map_Game_Settings[insideIndex][0][3]*1000;
		mShowMonkeyCount=Const.Map_Game_Settings[insideIndex][0][4];
		mStory_Add4LevelUp=Const.Map_Game_Settings[insideIndex][0][5];
		
		// Starting energy is the maximum, so updateEnergy shows a full bar at first.
		mTotalEnery=mJackEnergy;
		int temp;
		for(int i=0;i<4;i++){
			
			temp=Const.Map_Game_Settings[insideIndex][1][i];
			// mCount4Monkeys must already hold at least four slots. Each entry is a percentage of
			// the time limit.
			mCount4Monkeys[i]=temp*mTimeLimitedRecord/100;
		}
		// This shares the array held in Const rather than copying it.
		mThrowFruitType=Const.Map_Game_Settings[insideIndex][3];
		int mSpeedLevel=Const.Map_Monkey_Velocity[insideIndex];
		mVelocityType=mSpeedLevel;
		mAnimationTime=Const.getRandomAnimationTime(mSpeedLevel);
		
		MonkeyGroup tempMonkey;
		// Five levels per map: insideIndex 7 uses map 1.
		int mMapID=insideIndex/5;
		for(int i=0;i<Const.Map_Settings[mMapID].length;i++){
			
			float mAllX=(float)(Const.Map_Settings[mMapID][i][0])*mMapScale_Width;
			float mAllY=(float)(Const.Map_Settings[mMapID][i][1])*mMapScale_Height;
			int mALongID=Const.Map_Settings[mMapID][i][2];
			int mRotation=Const.Map_Settings[mMapID][i][3];
			int mMoveDirection=Const.Map_Settings[mMapID][i][4];		
			// Stored as a percentage: 80 becomes 0.8.
			float mElastic=(float)(Const.Map_Settings[mMapID][i][5])/100;
			tempMonkey=new MonkeyGroup(mAllX, mAllY, mALongID,mRotation,mMoveDirection,mElastic);
			mMonkeyGroups.add(tempMonkey);
		}
	}
	
}
