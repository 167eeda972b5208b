package com.nordelio.games.scene;

import android.util.Log;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.entity.Type;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene {
	
	// game mode values
	private int insideIndex = 0;
	private int remainTime = 0;
	private int mGameMode = 0;
	
	public boolean isFirstPlayGame = true;
	
	private float mMapScale_Width;
	private float mMapScale_Height;
	
	// for monkey show
	private int mTimeLimitedRecord;
	private int mTotalShowMonkeys;
	
	// for level up show
	private int mLevelUpIndex;
	private boolean isLevelUp;
	private boolean isReadyLevelUp;
	
	// for show achievement indicator
	private boolean showAchievement;
	
	// for extra monkey show
	public long mUncleFrequency;
	public int mStory_Add4LevelUp;
	
	private ArrayList<MonkeyGroup> mMonkeyGroups;	
	private int mGroupIndex;
	// for monkey show
	private int mBonusIndex;
	private int mCurrentMonkeyCount;
	private int mShowMonkeyCount;
	private int plustime;
	private long mUpdateMonkey;
	private long mUpdateDuration;
	private long mUpdateDelay;
		
	private boolean mUseShield;
	
	private float mOrignalSinkerX;
	private float mOrignalSinkerY;
	private Sinker mSpriteSinker;
	private boolean mUseSinker;
	private boolean isNeedUpdateSinker;
	private ChangeableText mLevelUpText;
	// electric sinker showing
	private Sprite mSpriteElectric;
	
	private boolean mFreeDog;
	
	// for fruit dropping
	private ArrayList<Fruit> mFruit;	
	private int mSinkerType;
	private float UNIT_WIDTH;
	private float UNIT_HIGHT;
	
	private float MAP_TILE_WIDTH;
	private float MAP_TILE_HEIGHT;
	private float ERROR_VALUE_X;
	private float ERROR_VALUE_Y;

	// for cut fruit handling
	private ArrayList<Line> mLines;
	
	float mLineMinLength;
	float mLineMaxLength;
	boolean isCut;
	boolean mEnableDraw;
	
	float mInitlw;
	float mLWC;
	float mLastPointX;
	float mLastPointY;
	int mLineIndex;
	
	float mLine_Red;
	float mLine_Green;
	float mLine_Blue;
	float mLine_color_increase;
	
	private boolean isChildSceneClick;
	
	// for velocity
	private int mVelocityType;
		
	public PropInformationTable mPropInfoTable;
	public AllGameShareTable mF2FShareTable;
	
	private void showElectric()
	{
		if (mSinkerType == 3)
		{
			// Clears any earlier flash so its timer cannot hide this one early.
			mSpriteElectric.clearShapeModifiers();
			float elec_x = mSpriteSinker.getX() + (mSpriteSinker.getWidth() - mSpriteElectric.getWidth()) / 2;
			float elec_y = mSpriteSinker.getY() + (mSpriteSinker.getHeight() - mSpriteElectric.getHeight()) / 2;
			mSpriteElectric.setPosition(elec_x, elec_y);
			mSpriteElectric.setVisible(true);
			// Alpha stays at 1, so this acts only as a 0.5 s timer before hiding.
			mSpriteElectric.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IShape> pShapeModifier,IShape pShape) {
					mSpriteElectric.setVisible(false);			
				}}, new AlphaModifier(0.5f, 1, 1f)));
		}
	}
	private void initializeMonkey()
	{
		mShowMonkeyCount = 1;
		
		// The constant is in seconds, and the timing here uses milliseconds.
		mUncleFrequency = Const.NORMAL_UNCLE_FREQUENCE * 1000;
		
		// Mode 0 uses the normal settings, and mode n uses map entry n-1.
		int groupSize = (Const.mCurrentModeScene == 0)?
				Const.NORMAL_MODE_SETTINGS.length
				: Const.Map_Settings[Const.mCurrentModeScene - 1].length;
		for (int i = 0; i < groupSize; i++)
		{
			MonkeyGroup group = new MonkeyGroup(i);
			mMonkeyGroups.add(group);
		}
	}	
	
	
	private boolean checkInSinkerRange(Monkey pMonkey)
	{
		float _x = pMonkey.getX();
		float _y = pMonkey.getY();
		float _width = pMonkey.getWidth();
		float _height = pMonkey.getHeight();
		float absRotation = Math.abs(pMonkey.getRotation());
		
		float crab_centerx = mSpriteSinker.getX() + mSpriteSinker.getWidth() / 2;
		// The sinker's reference point is a quarter of its height down, not its centre.
		float crab_centery = mSpriteSinker.getY() + mSpriteSinker.getHeight() / 4;
		float sprite_centerx = _x + _width / 2;
		float sprite_centery;
		// Past 90 degrees either way the monkey is upside down, so its reference point moves from
		// a quarter to three quarters of its height.
		if (absRotation > 90)
			sprite_centery = _y + _height * 3 / 4;
		else
			sprite_centery = _y + _height / 4;
		
		// A hit needs both centre offsets within mAttackRange map tiles. For example, a range of
		// 1.5 with 40-pixel tiles allows up to 60 pixels on each axis.
		return Math.abs(sprite_centerx - crab_centerx) <= mSpriteSinker.mAttackRange * MAP_TILE_WIDTH
			&& Math.abs(sprite_centery - crab_centery) <= mSpriteSinker.mAttackRange * MAP_TILE_HEIGHT;
	}
	
	private void doCheckBeat()
	{
		if (!mUseSinker)
			return;
		int state = 0;
		boolean isBeat = false;
		boolean isBonus = false;
		boolean isBeatUncle = false;
		boolean isCheckBonus = false;
		
		for (int i=0; i < mMonkeyGroups.size(); i++)
		{
			MonkeyGroup group = mMonkeyGroups.get(i);			
			if (group == null)
				continue;
			Monkey pMonkey = group.checkCollide();
			if (pMonkey == null)
				continue;
			state = pMonkey.doBeatMonkey();
			if (state == 1) {
				isBeat = true;
				isBonus = true;
				if (pMonkey.mType == 4)
				{
					reduceJackEnergy(Type.MonkeyType.getBonus(pMonkey.mType));
					isBeatUncle = true;
				}
				else
				{
					// The bonus streak advances at most once per tap, however many monkeys are
					// hit.
					if (!isCheckBonus)
					{
						mBonusIndex ++;
						isCheckBonus = true;
					}
				}
				doGetBonusOrPunish(pMonkey);
			}
			// this code indicate that the monkey has gone, and the sinker will not be updated
			else if (state == 2)
			{
				isBeat = true;
			}
			// With an attack range of exactly 1.0 only the first group that reports a collision is
			// hit. Wider ranges keep checking every group.
			if (Type.SinkerType.getAttackRange(mSinkerType) == 1.0f)
				break;
		}
		if (isBeat)
		{
			// state holds the result of the last group checked, and beating an uncle resets the
			// streak.
			if (state == 1 && isBeatUncle)
				mBonusIndex = 0;
			doSinkerAnimation();
			switch (mSinkerType)
			{
			case 0:
				checkAchievementHand();
				break;
			case 1:
				checkAchievementHammer();
				break;
			case 2:
				checkAchievementCast();
				break;
			case 3:
				checkAchievementElectric();
				break;
			}
			showElectric();
		}
		else
		{
			// A clean miss hides and resets the sinker on the next update and also breaks the
			// bonus streak.
			if (!isBonus && state != 2)
			{
				isNeedUpdateSinker = true;
				mBonusIndex = 0;
			}
		}
		
		// Each tap is checked only once.
		mUseSinker = false;
	}
	
	private void showLevelUp()
	{
		mLevelUpText.setScale(0);
		// Grows to 1.2 in 1 s, holds for 4 s, then shrinks in 1 s. Clearing isLevelUp at the end
		// lets monkeys spawn again.
		mLevelUpText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier,IShape pShape) {
				mLevelUpText.setVisible(false);			
				isLevelUp = false;
			}}, new ScaleModifier(1, 0, 1.2f),new ScaleModifier(4, 1.2f, 1.2f),new ScaleModifier(1, 1.2f, 0)));
		isLevelUp = true;
		mLevelUpText.setVisible(true);
	}
	
	private void doUpdateMonkey()
	{
		// No monkeys appear while the dog is free, the level-up banner is playing or an
		// achievement is shown.
		if (mFreeDog || isLevelUp || showAchievement)
			return;
		if (mGameMode == 1)
		{
			// Level-up waits until every monkey on the board is gone.
			if (isReadyLevelUp)
			{
				if (checkGameOverMonkeyClear())
				{
					isReadyLevelUp = false;
					showLevelUp();
				}
			}
			else
			{	
				// Each step allows one more monkey at once and shortens the spawn interval by 500
				// ms, never below 500. The threshold grows by 10, then 20, then 30, so from a
				// record of R it becomes R+10, R+30, R+60. The count stays below the group count
				// minus 2.
				if (remainTime >= mTimeLimitedRecord && mShowMonkeyCount < mMonkeyGroups.size() - 2)
				{
					mShowMonkeyCount ++;
					mUpdateDuration -= 500;
					if (mUpdateDuration < 500)
						mUpdateDuration = 500;
					plustime += 10;
					mTimeLimitedRecord += plustime;
					isReadyLevelUp = true;
				}
				else
				{
					// Each round that fails to fill the quota pushes the next try back by another
					// 250 ms.
					if (System.currentTimeMillis() - mUpdateMonkey >= mUpdateDuration + mUpdateDelay)
					{
						int loopcount = 0;
						if (mCurrentMonkeyCount < mShowMonkeyCount)
						{
							int groupIndex = MathUtils.random(0, Const.NORMAL_MODE_SETTINGS.length - 1);
							MonkeyGroup group = mMonkeyGroups.get(groupIndex);
							// Up to five consecutive groups are tried, wrapping over the
							// normal-mode group count.
							do
							{
								if (!group.isShowMonkey()
									&& group.showMonkey())
								{
									mCurrentMonkeyCount++;
									break;
								}
								groupIndex ++;
								group = mMonkeyGroups.get(groupIndex % Const.NORMAL_MODE_SETTINGS.length);
								loopcount++;
							}
							while (loopcount < 5);
							// The timer and delay restart only once the full quota is on screen.
							if (mCurrentMonkeyCount == mShowMonkeyCount)
							{
								mUpdateDelay = 0;
								mCurrentMonkeyCount = 0;
								mUpdateMonkey = System.currentTimeMillis();
							}
							else
							{
								mUpdateDelay += 250;
							}
						}
					}
				}
			}
		}
		else
		{
			if (isReadyLevelUp)
			{
				if (checkGameOverMonkeyClear())
				{
					isReadyLevelUp = false;
					showLevelUp();
				}
			}
			else
			{
				// The table entry is a percentage of mTimeLimitedRecord. With an entry of 50 and a
				// record of 40, level-up comes at 20 shown monkeys, since 20*100 >= 50*40.
				if (mLevelUpIndex < Const.Map_Game_Settings[insideIndex][2].length
						&& mTotalShowMonkeys * 100 >= Const.Map_Game_Settings[insideIndex][2][mLevelUpIndex] * mTimeLimitedRecord)
				{
					mShowMonkeyCount += mStory_Add4LevelUp;
									
					// insideIndex / 5 picks the map, and the count is capped at that map's group
					// count.
					if (mShowMonkeyCount > Const.Map_Settings[insideIndex / 5].length)
						mShowMonkeyCount = Const.Map_Settings[insideIndex / 5].length;
					mLevelUpIndex ++;
					isReadyLevelUp = true;
				}
				else
				{
					mGroupIndex = MathUtils.random(0, mMonkeyGroups.size() - 1);
					for (int i=0; i<mMonkeyGroups.size()
						&& mCurrentMonkeyCount < mShowMonkeyCount; i++)
					{
						MonkeyGroup group = mMonkeyGroups.get(mGroupIndex);
						group.update();
						// Steps two groups at a time with wrap-around. With an even group count,
						// one pass visits only groups with the starting index's parity.
						mGroupIndex = (mGroupIndex + 2) % mMonkeyGroups.size();
					}
				}
			}
		}
		
	}
	
	private void doGetBonusOrPunish(Monkey pMonkey)
	{
		switch (pMonkey.mType)
		{
		case 0:
			updateGameScore(Type.MonkeyType.getBonus(pMonkey.mType), pMonkey.getX(), pMonkey.getY());
			break;
		case 1:
			updateGameScore(Type.MonkeyType.getBonus(pMonkey.mType), pMonkey.getX(), pMonkey.getY());
			break;
		case 2:
			updateGameScore(Type.MonkeyType.getBonus(pMonkey.mType), pMonkey.getX(), pMonkey.getY());
			break;
		case 3:
			updateGameScore(Type.MonkeyType.getBonus(pMonkey.mType), pMonkey.getX(), pMonkey.getY());
			break;
		}
	}
	
	
	
	private void doUpdateSinker()
	{
		// The reset runs on the next update rather than inside the animation callback.
		if (isNeedUpdateSinker)
		{
			mSpriteSinker.setVisible(false);
			mSpriteSinker.setPosition(mOrignalSinkerX, mOrignalSinkerY);
			isNeedUpdateSinker = false;
		}
	}

	private void doSinkerAnimation()
	{
		mSpriteSinker.stopAnimation();
		int loop1 = 0;
		int loop2 = 0;
		
		switch (mSpriteSinker.mType)
		{
		case 0:
			loop1 = 0;loop2 = 1;
			break;
		case 1:
			loop1 = 2;loop2 = 3;
			break;
		case 2:
			loop1 = 4;loop2 = 5;
			break;
		case 3:
			loop1 = 8;loop2 = 9;
			break;
		}
		// Each sinker type owns a pair of frames, and type 3 uses frames 8 and 9. One pass takes
		// 200 ms, then the sinker is flagged for reset.
		mSpriteSinker.animate(new long[]{100,100}, loop1, loop2, 0, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				isNeedUpdateSinker = true;		 
			}
		});
	}
				
	private void throwFruit(float orignal_x, float orignal_y, int pType)
	{
		float target_x = CommonConst.CAMERA_WIDTH / 2;
		float target_y = CommonConst.CAMERA_HEIGHT / 2;
		
		Fruit sprite = null;
		boolean isFind = false;
		float _width = 0;
		float _height = 0;
		
		// A hidden fruit of the same type is reused before a new one is made, so the pool only
		// grows.
		for (int i = 0; i < mFruit.size(); i++)
		{					
			sprite = mFruit.get(i);
			if (sprite.isVisible())
				continue;
			if (sprite.mType == pType)
			{
				// The caller passes a centre, and it is converted here to the top-left corner.
				orignal_x -= sprite.getWidth() / 2;
				orignal_y -= sprite.getHeight() / 2;
				sprite.setPosition(orignal_x, orignal_y);
				sprite.setScale(1);
				sprite.setVisible(true);
				_width = sprite.getWidth();
				_height = sprite.getHeight();
				isFind = true;
				break;
			}
		}
		
		if (!isFind)
		{
			TextureRegion[] texture = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.FRUIT.mKey);					
			TextureRegion pTexutreRegion = texture[pType];
			_width = pTexutreRegion.getWidth() * mMapScale_Width;
			_height = pTexutreRegion.getHeight() * mMapScale_Height;
			
			orignal_x -= _width / 2;
			orignal_y -= _height / 2;
			sprite = new Fruit(orignal_x, orignal_y, _width, _height, pTexutreRegion.clone());			
			
			sprite.initialize(pType);
			this.getTopLayer().addEntity(sprite);
			
			mFruit.add(sprite);
		}
		
		target_x -= _width / 2;
		target_y -= _height / 2;
		
		if (CommonConst.GAME_MUSIC_ON)
		{
		}
		// Flight time scales with the longer axis distance in units. A 3-unit throw takes 3 times
		// the per-unit time.
		float ymoveRatio = Math.abs(orignal_y - target_y) / UNIT_HIGHT;
		float xmoveRatio = Math.abs(orignal_x - target_x) / UNIT_WIDTH;
		
		float count = Math.max(ymoveRatio, xmoveRatio);
		
		float flyTime = Const.getThrowFruitTime(mVelocityType) * count;

		// Only a fruit that finishes its flight reaches the shield and applies its attack.
		sprite.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {			
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
				Fruit fruit = ((Fruit)pShape);
				dropFruitByShield(fruit);
				updateJackEnergy(fruit.mAttack);
			}
		}, new ParallelShapeModifier(
				new MoveModifier(flyTime, orignal_x, target_x, orignal_y, target_y),						
				new ScaleModifier(flyTime, 0.2f, 1.0f),
				new RotationModifier(flyTime, 0, 720))));
	}
	
	private void dropFruitByShield(Fruit pFruit)
	{
		if (mUseShield)
		{
			pFruit.dropFruitByShield();
		}
		else
		{
			pFruit.setVisible(false);
			// show broken action
			float x = pFruit.getX() + pFruit.getWidth() / 2;
			float y = pFruit.getY() + pFruit.getHeight() / 2;
			setFruitBreaking(x, y, pFruit.mType, 1);
			if (CommonConst.GAME_MUSIC_ON)
			{
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CRASH_SHIELD);
			}
		}
	}
		
	private void checkCutFruit(Line pLine)
	{
		Fruit fruit;
		for (int i = 0; i < mFruit.size(); i++)
		{
			fruit = mFruit.get(i);
			if (fruit == null)
				continue;
			// Fruit already falling off the shield cannot be cut.
			if (fruit.dropOnShield)
				continue;
			if (fruit.isVisible() && fruit.collidesWithLine(pLine))
			{
				// Removing the flight modifier keeps a cut fruit from ever reaching the shield
				// callback.
				fruit.clearShapeModifiers();
				fruit.setVisible(false);
				if (CommonConst.GAME_MUSIC_ON)
				{
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_CUT_FRUIT);
				}
				float x = fruit.getX() + fruit.getWidth() / 2;
				float y = fruit.getY() + fruit.getHeight() / 2;
				setFruitCutBreaking(x, y, fruit.mType, fruit.getScaleX());
				setFruitCut(x, y, fruit.mType, fruit.getScaleX());
			}
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		{
			if (!isChildSceneClick)
			{
				mLastPointX = pSceneTouchEvent.getX();
				mLastPointY = pSceneTouchEvent.getY();
				initializeCheckDrawLine();
			}
		}
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
		{
			if (!isChildSceneClick)
			{
				checkDrawCutLine(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
		}
		else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		{
			// A touch that began on a child scene is swallowed, and the flag is cleared on
			// release.
			if (isChildSceneClick)
			{
				isChildSceneClick = false;
			}
			else
			{
				// if not cut, we click here to set sinker
				if (!isCut)
					doSetSinker(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				mLastPointX = 0;
				mLastPointY = 0;
			}
		}
		return true;
	}

	private void initializeCheckDrawLine()
	{
		isCut = false;
		mInitlw = 0.0f;
		mLWC = 1.0f;
		mLineIndex = 0;
		mLine_Red = 1;
		mLine_Green = 1;
		mLine_Blue = 0;
		// Forces the blue channel to rise first on each new stroke.
		mLine_color_increase = Math.abs(mLine_color_increase);
		
		mEnableDraw = false;	
	}
	
	public void checkDrawCutLine(float target_x, float target_y){
		
		float distance_x = Math.abs(target_x - mLastPointX);
		float distance_y = Math.abs(target_y - mLastPointY);

		if (!mEnableDraw)
		{
			// Drawing starts only after movement passes the jitter threshold, staying under the
			// maximum length on at least one axis, so a plain tap never counts as a cut.
			if (((distance_x > ERROR_VALUE_X * mMapScale_Width) && (distance_x < mLineMaxLength * mMapScale_Width))
					|| ((distance_y > ERROR_VALUE_Y * mMapScale_Height) && (distance_y < mLineMaxLength * mMapScale_Height)))
			{
				mEnableDraw = true;
			}
		}
		
		// A segment is drawn only after the minimum length is covered, and its end becomes the
		// next start.
		if (mEnableDraw && (distance_x >= mLineMinLength * mMapScale_Width || distance_y >= mLineMinLength * mMapScale_Height))
		{
			drawCutLine(mLastPointX, mLastPointY, target_x, target_y);
			mLastPointX = target_x;
			mLastPointY = target_y;
			if (!isCut)
				isCut = true;
		}
	}
	
	private void drawCutLine(float x1, float y1, float x2, float y2)
	{		
		// Width grows by mLWC per segment up to 50, and once mLineIndex passes 30 it shrinks
		// toward 5.
		if (mLineIndex > 30)
		{
			if (mInitlw > 5)
				mInitlw -= mLWC;
		}
		else
		{
			if (mInitlw < 50)
				mInitlw += mLWC;
		}
		
		// Blue bounces between 0 and 1 by reversing the step at either bound.
		if (mLine_Blue > 1)
		{
			mLine_Blue = 1;
			mLine_color_increase = -mLine_color_increase;
		}
		if (mLine_Blue < 0)
		{
			mLine_Blue = 0;
			mLine_color_increase = -mLine_color_increase; 
		}
		
		mLine_Blue += mLine_color_increase;
				
		Line sprite = null;
		boolean isFind = false;
		// Hidden lines are reused before a new one is made.
		for (int i = 0; i < mLines.size(); i++)
		{
			sprite = mLines.get(i);
			if (sprite == null)
				continue;
			if (sprite.isVisible())
				continue;
			isFind = true;
			sprite.clearShapeModifiers();
			sprite.setAlpha(1);
			sprite.setPosition(x1, y1, x2, y2);
			sprite.setVisible(true);
			break;
		}
		
		if (!isFind)
		{
			sprite = new Line(x1, y1, x2, y2);
			this.getTopLayer().addEntity(sprite);
			
			mLines.add(sprite);		
		}
		
		checkCutFruit(sprite);

		sprite.setLineWidth(mInitlw);
		sprite.setColor(mLine_Red, mLine_Green, mLine_Blue);
		
		sprite.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {	
					@Override
					public void onModifierFinished(IModifier<IShape> pShapeModifier,IShape pShape) {
						if (pShape != null)
						{
							Line sprite = (Line)pShape;
							sprite.setVisible(false);
						}
					}
				}, new AlphaModifier(1, 1, 0.8f)));
	}
	
	private void loadPropInfo()
	{	
		// Each table loads on its own, so one failure does not stop the other, and errors are only
		// logged.
		try {
			mPropInfoTable.load(mContext);
		} catch (Exception e) {			
			Log.e("load prop information error!", e.toString());
		}
		
		try {
			mF2FShareTable.load(mContext);
		} catch (Exception e) {			
			Log.e("load f2f share error!", e.toString());
		}
	}

	public void onShopStart()
	{
		initializeHud();
		
		if (isFirstPlayGame)
		{
		}
		
		showStartHint();
	}

	
}
