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
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameScene extends F2FScene {

    public boolean isGameOver = false;
    
    private int level = 0;
    
    private float mMapScale_Width;
    private float mMapScale_Height;
    
    private boolean isLevelUp;
    
    private AnimatedSprite mSpriteEnergyAnimation;
	
    private Dog mDogSprite;
    private Shield mShieldSprite;
    
    public int mTotalEnery; 
    public boolean isUpdate = false;
    
    private ArrayList<MonkeyGroup> mMonkeyGroups;

    public PropInformationTable mPropInfoTable;
    
    public AllGameShareTable mF2FShareTable;
    
    // Prop
    private Prop mPropDog;
    private Prop mPropShield;
    private Prop mPropEnergyWater;

    private int mSinkerType;
    private int mDogType;
    private int mShieldType;
    
    private int mJackEnergy;
    private int mFail;
    
	private boolean mFreeDog;
	private boolean mFirstCheckDog;
	private boolean mUseShield;
	
	// Animation
	private ArrayList<AnimatedSprite> mDogFights;
	
	private boolean isEnergyWaterAnimation;
	
	/**
	 * Lays out the three props left to right along the bottom edge, with a gap of 5 scaled units
	 * before each and 5 below. For example, a camera 480 high, a tile 64 high and a scale of 1
	 * give posY = 480 - 64 - 5 = 411.
	 */
	private void ShowProp() {
    	TiledTextureRegion propTRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PROP.mKey);
    	
    	float posX = 0.0f;
    	float posY = CommonConst.CAMERA_HEIGHT - propTRegion.getTileHeight() * mMapScale_Height;
    	posX += mMapScale_Width * 5;
    	posY -= mMapScale_Height * 5;
    	
    	mPropDog = new Prop(4, posX, posY, propTRegion, 0);
    	mPropDog.create();
    	
    	// The next prop starts after the previous prop's width plus the gap, so the spacing
    	// follows the sprite's actual size.
    	posX += mPropDog.mSpriteProp.getWidth();
    	posX += mMapScale_Width * 5;
    	mPropShield = new Prop(5, posX, posY, propTRegion, 0);
    	mPropShield.create();
    	
    	posX += mPropShield.mSpriteProp.getWidth();
    	posX += mMapScale_Width * 5;
    	mPropEnergyWater = new Prop(6, posX, posY, propTRegion, 0);
    	mPropEnergyWater.create();
	}
		
	/**
	 * Tiers advance in order: only the first tier below its target is counted on each call, and
	 * later tiers start only after it is met. ShowAchievement fires once, on the call that reaches
	 * the target, because after that the next branch is taken. Only level 0 counts.
	 */
	private void checkAchievementMonkey() {    		
		if (level == 0) {
			if (mPropInfoTable.monkey_hunter_1 < Const.ACHIEVEMENT_CONDITION[0]) {
				mPropInfoTable.monkey_hunter_1 += 1;
				if (mPropInfoTable.monkey_hunter_1 >= Const.ACHIEVEMENT_CONDITION[0])
					ShowAchievement(0);
			} 
			else if (mPropInfoTable.monkey_hunter_2 < Const.ACHIEVEMENT_CONDITION[1]) {
				mPropInfoTable.monkey_hunter_2 += 1;
				if (mPropInfoTable.monkey_hunter_2 >= Const.ACHIEVEMENT_CONDITION[1])			
					ShowAchievement(1);
			} 
			else if (mPropInfoTable.monkey_hunter_3 < Const.ACHIEVEMENT_CONDITION[2]) {
				mPropInfoTable.monkey_hunter_3 += 1;
				if (mPropInfoTable.monkey_hunter_3 >= Const.ACHIEVEMENT_CONDITION[2])			
					ShowAchievement(2);
			}
		}
	}
	
	/**
	 * Same tier rule as checkAchievementMonkey, using ACHIEVEMENT_CONDITION 3 to 5. Each sibling
	 * method below uses the next three indices, up to 24 to 26 for the shield.
	 */
	private void checkAchievementFruit() {  		
		if (level == 0) {
			if (mPropInfoTable.fruit_cutter_1 < Const.ACHIEVEMENT_CONDITION[3]) {
				mPropInfoTable.fruit_cutter_1 += 1;
				if (mPropInfoTable.fruit_cutter_1 >= Const.ACHIEVEMENT_CONDITION[3])
					ShowAchievement(3);
			} 
			else if (mPropInfoTable.fruit_cutter_2 < Const.ACHIEVEMENT_CONDITION[4]) {
				mPropInfoTable.fruit_cutter_2 += 1;
				if (mPropInfoTable.fruit_cutter_2 >= Const.ACHIEVEMENT_CONDITION[4])			
					ShowAchievement(4);
			} 
			else if (mPropInfoTable.fruit_cutter_3 < Const.ACHIEVEMENT_CONDITION[5]) {
				mPropInfoTable.fruit_cutter_3 += 1;
				if (mPropInfoTable.fruit_cutter_3 >= Const.ACHIEVEMENT_CONDITION[5])			
					ShowAchievement(5);
			}
		}
	}
	
	private void checkAchievementHand() {  		
		if (level == 0) {
			
			if (mPropInfoTable.warrior < Const.ACHIEVEMENT_CONDITION[6]) {
				mPropInfoTable.warrior += 1;
				if (mPropInfoTable.warrior >= Const.ACHIEVEMENT_CONDITION[6])
					ShowAchievement(6);
			} 
			else if (mPropInfoTable.fighter < Const.ACHIEVEMENT_CONDITION[7]) {
				mPropInfoTable.fighter += 1;
				if (mPropInfoTable.fighter >= Const.ACHIEVEMENT_CONDITION[7])			
					ShowAchievement(7);
			} 
			else if (mPropInfoTable.rambo < Const.ACHIEVEMENT_CONDITION[8]) {
				mPropInfoTable.rambo += 1;
				if (mPropInfoTable.rambo >= Const.ACHIEVEMENT_CONDITION[8])			
					ShowAchievement(8);
			}
		}
	}
	
	private void checkAchievementHammer() {  		
		if (level == 0) {
			if (mPropInfoTable.hammer_apprentice < Const.ACHIEVEMENT_CONDITION[9]) {
				mPropInfoTable.hammer_apprentice += 1;
				if (mPropInfoTable.hammer_apprentice >= Const.ACHIEVEMENT_CONDITION[9])
					ShowAchievement(9);
			} 
			else if (mPropInfoTable.hammer_engineer < Const.ACHIEVEMENT_CONDITION[10]) {
				mPropInfoTable.hammer_engineer += 1;
				if (mPropInfoTable.hammer_engineer >= Const.ACHIEVEMENT_CONDITION[10])			
					ShowAchievement(10);
			} 
			else if (mPropInfoTable.hammer_expert < Const.ACHIEVEMENT_CONDITION[11]) {
				mPropInfoTable.hammer_expert += 1;
				if (mPropInfoTable.hammer_expert >= Const.ACHIEVEMENT_CONDITION[11])			
					ShowAchievement(11);
			}
		}
	}
	
	private void checkAchievementCast() {  		
		if (level == 0) {
			if (mPropInfoTable.cast_apprentice < Const.ACHIEVEMENT_CONDITION[12]) {
				mPropInfoTable.cast_apprentice += 1;
				if (mPropInfoTable.cast_apprentice >= Const.ACHIEVEMENT_CONDITION[12])
					ShowAchievement(12);
			} 
			else if (mPropInfoTable.cast_engineer < Const.ACHIEVEMENT_CONDITION[13]) {
				mPropInfoTable.cast_engineer += 1;
				if (mPropInfoTable.cast_engineer >= Const.ACHIEVEMENT_CONDITION[13])			
					ShowAchievement(13);
			} 
			else if (mPropInfoTable.cast_expert < Const.ACHIEVEMENT_CONDITION[14]) {
				mPropInfoTable.cast_expert += 1;
				if (mPropInfoTable.cast_expert >= Const.ACHIEVEMENT_CONDITION[14])			
					ShowAchievement(14);
			}
		}
	}
	
	private void checkAchievementElectric() {  		
		if (level == 0) {
			if (mPropInfoTable.electric_apprentice < Const.ACHIEVEMENT_CONDITION[15]) {
				mPropInfoTable.electric_apprentice += 1;
				if (mPropInfoTable.electric_apprentice >= Const.ACHIEVEMENT_CONDITION[15])
					ShowAchievement(15);
			} 
			else if (mPropInfoTable.electric_enginner < Const.ACHIEVEMENT_CONDITION[16]) {
				mPropInfoTable.electric_enginner += 1;
				if (mPropInfoTable.electric_enginner >= Const.ACHIEVEMENT_CONDITION[16])			
					ShowAchievement(16);
			} 
			else if (mPropInfoTable.electric_expert < Const.ACHIEVEMENT_CONDITION[17]) {
				mPropInfoTable.electric_expert += 1;
				if (mPropInfoTable.electric_expert >= Const.ACHIEVEMENT_CONDITION[17])			
					ShowAchievement(17);
			}
		}
	}
	
	private void checkAchievementDog() {  		
		if (level == 0) {
			if (mPropInfoTable.normal_dog_keeper < Const.ACHIEVEMENT_CONDITION[18]) {
				mPropInfoTable.normal_dog_keeper += 1;
				if (mPropInfoTable.normal_dog_keeper >= Const.ACHIEVEMENT_CONDITION[18])
					ShowAchievement(18);
			} 
			else if (mPropInfoTable.senior_dog_keeper < Const.ACHIEVEMENT_CONDITION[19]) {
				mPropInfoTable.senior_dog_keeper += 1;
				if (mPropInfoTable.senior_dog_keeper >= Const.ACHIEVEMENT_CONDITION[19])			
					ShowAchievement(19);
			} 
			else if (mPropInfoTable.supper_dog_keeper < Const.ACHIEVEMENT_CONDITION[20]) {
				mPropInfoTable.supper_dog_keeper += 1;
				if (mPropInfoTable.supper_dog_keeper >= Const.ACHIEVEMENT_CONDITION[20])			
					ShowAchievement(20);
			}
		}
	}
	
	private void checkAchievementWater() {  		
		if (level == 0) {
			if (mPropInfoTable.energy_water_1 < Const.ACHIEVEMENT_CONDITION[21]) {
				mPropInfoTable.energy_water_1 += 1;
				if (mPropInfoTable.energy_water_1 >= Const.ACHIEVEMENT_CONDITION[21])
					ShowAchievement(21);
			} 
			else if (mPropInfoTable.energy_water_2 < Const.ACHIEVEMENT_CONDITION[22]) {
				mPropInfoTable.energy_water_2 += 1;
				if (mPropInfoTable.energy_water_2 >= Const.ACHIEVEMENT_CONDITION[22])			
					ShowAchievement(22);
			} 
			else if (mPropInfoTable.energy_water_3 < Const.ACHIEVEMENT_CONDITION[23]) {
				mPropInfoTable.energy_water_3 += 1;
				if (mPropInfoTable.energy_water_3 >= Const.ACHIEVEMENT_CONDITION[23])			
					ShowAchievement(23);
			}
		}
	}
	
	private void checkAchievementShield() {  		
		if (level == 0) {
			if (mPropInfoTable.normal_defender < Const.ACHIEVEMENT_CONDITION[24]) {
				mPropInfoTable.normal_defender += 1;
				if (mPropInfoTable.normal_defender >= Const.ACHIEVEMENT_CONDITION[24])
					ShowAchievement(24);
			} 
			else if (mPropInfoTable.senior_defender < Const.ACHIEVEMENT_CONDITION[25]) {
				mPropInfoTable.senior_defender += 1;
				if (mPropInfoTable.senior_defender >= Const.ACHIEVEMENT_CONDITION[25])			
					ShowAchievement(25);
			} 
			else if (mPropInfoTable.supper_defender < Const.ACHIEVEMENT_CONDITION[26]) {
				mPropInfoTable.supper_defender += 1;
				if (mPropInfoTable.supper_defender >= Const.ACHIEVEMENT_CONDITION[26])			
					ShowAchievement(26);
			}
		}
	}
	
	/**
	 * The writes are wrapped separately so a failure in the first still lets the second run.
	 * Failures are only logged.
	 */
	private void savePropInformation() {
		try {
			mPropInfoTable.write(mContext);
		} catch (Exception ex) {
			Log.e("write prop information error!", ex.toString());
		}
		
		try {
			mF2FShareTable.write(mContext);
		} catch(Exception ex) {
			Log.e("write f2f share error!", ex.toString());
		}
	}
	
	/**
	 * Monkey type 0 is always removed, and types 1 to 3 only when mDogType is at least that type.
	 * Other types are left alone. mDogType must be set through setGamePropType before this runs.
	 */
	private void freeDog() {
		MonkeyGroup monkeyGroup;
		for(int i = 0; i < mMonkeyGroups.size(); i++) {
			monkeyGroup = mMonkeyGroups.get(i);
			if (monkeyGroup != null && monkeyGroup.isShowMonkey()) {
				int monkeyType = monkeyGroup.getShowMonkeyType();
				switch(monkeyType) {
					case 0:
						monkeyGroup.removeShowMonkey();
						break;
					case 1:
						if (mDogType >= 1)
							monkeyGroup.removeShowMonkey();
						break;
					case 2:
						if (mDogType >= 2)
							monkeyGroup.removeShowMonkey();
						break;
					case 3:
						if (mDogType >= 3)
							monkeyGroup.removeShowMonkey();
						break;
				}
			}
		}		
	}
	
	private void doCheckPropDog() {
		
		// Runs freeDog only on the first check after a dog is released, then clears the flag until
		// the next release.
		if (mFreeDog && mFirstCheckDog) {
			freeDog();
			mFirstCheckDog = false;
		}
	}
	
	/**
	 * Reuses the first hidden sprite in mDogFights and creates a new one only when all are busy,
	 * so the pool grows to the most fights shown at once.
	 */
	private void setDogFightAnimation(float pX, float pY) {
		AnimatedSprite mDogFight = null;
		boolean isFind = false;
		for(int i = 0; i < mDogFights.size(); i++) {
			mDogFight = mDogFights.get(i);
			if (mDogFight != null && !mDogFight.isVisible()) {
				mDogFight.setPosition(pX, pY);
				mDogFight.setVisible(true);
				isFind = true;
				break;
			}
		}

		if (!isFind) {
			TiledTextureRegion dogfightTR = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_DOG_FIGHT.mKey);
        
			float width = dogfightTR.getTileWidth() * mMapScale_Width;
			float height = dogfightTR.getTileHeight() * mMapScale_Height;
				
			// Each sprite gets its own clone of the region, so each one keeps its own current
			// tile.
			mDogFight = new AnimatedSprite(pX, pY, width, height, dogfightTR.clone());
			getTopLayer().addEntity(mDogFight);
			mDogFights.add(mDogFight);
		}
		
		// 200 ms per frame, with a loop count of 2. Hiding the sprite when it ends returns it to
		// the pool. Without that it would never be reused.
		mDogFight.animate(200, 2, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {			
				if (pAnimatedSprite != null)
					pAnimatedSprite.setVisible(false);
			}
			
		});
	}
	
	/**
	 * pType 4 to 7 uses the dog prop, 8 to 10 the shield and 11 the energy water. Any other value
	 * does nothing. Every refusal plays the prohibit sound (when music is on) and blinks the prop
	 * icon and its count.
	 */
	private void doCreateProp(int pType) {
		if (pType >= 4 && pType <= 7) {
			if (mPropDog.mPropCount > 0 && !isLevelUp) {
				// A second dog is refused while one is already out. The dog sprite is built once
				// and then reused through doFree.
				if (mDogSprite == null || !mFreeDog) {

					// Add shape modifier
					mPropDog.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));
					mPropDog.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));

					
					// Create dog
					if (mDogSprite == null) {
						TiledTextureRegion dogTR = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.DOG.mKey);
                	
						float width = dogTR.getTileWidth() * mMapScale_Width;
						float height = dogTR.getTileHeight() * mMapScale_Height;
                	
						mDogSprite = new Dog(0, 0, width, height, dogTR.clone());
                	
						mDogSprite.initialize(mDogType);
                	
						getLayer(4).addEntity(mDogSprite);
					}

					mPropDog.reducePropCount();
                
					mDogSprite.doFree();
                
					mFreeDog = true;
                
					// Arms doCheckPropDog so freeDog runs only once for this use of the prop.
					mFirstCheckDog = true;
				}
				else {

					if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) { 
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);		
					}

					mPropDog.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1.0f, 0.8f), new AlphaModifier(0.3f, 0.8f, 1.0f)));
					mPropDog.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1.0f, 0.8f), new AlphaModifier(0.3f, 0.8f, 1.0f)));
				}
			}
			else {

				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) { 
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);		
				}

				mPropDog.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1.0f, 0.8f), new AlphaModifier(0.3f, 0.8f, 1.0f)));
				mPropDog.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1.0f, 0.8f), new AlphaModifier(0.3f, 0.8f, 1.0f)));
			}
		}
		else if (pType >= 8 && pType <= 10) {
			// Only one shield can be active. A later use resets the existing sprite instead of
			// building a new one.
			if (mPropShield.mPropCount > 0 && !mUseShield) {

					mPropShield.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));
					mPropShield.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));

					if (mShieldSprite == null) {
						TiledTextureRegion shieldTR = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.SHIELD.mKey);
                	
						float shieldWidth = shieldTR.getTileWidth() * mMapScale_Width;
						float shieldHeight =  shieldTR.getTileHeight() * mMapScale_Height;
                			
						// Centred horizontally, with its bottom edge 0.2 of its height above the
						// bottom of the camera.
						mShieldSprite = new Shield((CommonConst.CAMERA_WIDTH - shieldWidth) / 2, CommonConst.CAMERA_HEIGHT - shieldHeight * 1.2f, shieldWidth, shieldHeight, shieldTR.clone());
                	
						mShieldSprite.initialize(mShieldType);
                	
						getLayer(5).addEntity(mShieldSprite);
					
						getLayer(5).addEntity(mShieldSprite.mTextDefense);
					}
					else
						mShieldSprite.resetShield();
                
					// The active flag is set before doUse, so updateJackEnergy routes damage to
					// the shield from then on.
					mUseShield = true;
                
					mPropShield.reducePropCount();
                
					mShieldSprite.doUse();
			}
			else {

				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) { 
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);		
				}

				mPropShield.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1.0f, 0.8f), new AlphaModifier(0.3f, 0.8f, 1.0f)));
				mPropShield.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1.0f, 0.8f), new AlphaModifier(0.3f, 0.8f, 1.0f)));
			}
		}
		else if (pType == 11) {
			// Water is refused at full energy as well as when the count is zero, so a charge is
			// never spent for nothing.
			if (mPropEnergyWater.mPropCount > 0 && mJackEnergy < mTotalEnery && !isEnergyWaterAnimation) {
					
					mPropEnergyWater.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));
					mPropEnergyWater.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));

				
					addJackEnergy();
					
					mPropEnergyWater.reducePropCount();
				}
			else {

				if (CommonConst.GAME_MUSIC_ON && mContext.mResource != null) { 
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);		
				}

				mPropEnergyWater.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1.0f, 0.8f), new AlphaModifier(0.3f, 0.8f, 1.0f)));
				mPropEnergyWater.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1.0f, 0.8f), new AlphaModifier(0.3f, 0.8f, 1.0f)));
			}
		}
	}
	
	/**
	 * There is a single energy sprite, so a new call restarts its animation rather than adding
	 * another.
	 */
	private void showAddEnergyWaterAnimation() {
		mSpriteEnergyAnimation.setVisible(true);
		
		mSpriteEnergyAnimation.animate(200, 2, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				mSpriteEnergyAnimation.setVisible(false);
			}
			
		});
	}
	
	/**
	 * The dog and shield types are read when their sprites are first built and by freeDog, so this
	 * must be called before any prop is used.
	 */
	public void setGamePropType(int pSinkerType, int pDogType, int pShieldType) {
		
		mSinkerType = pSinkerType;
		mDogType = pDogType;
		mShieldType = pShieldType;
	}
	
	/**
	 * Damage goes to the shield first while one is active; the whole hit comes off its defense and
	 * none spills over to energy, even if defense drops below zero. The shield is switched off
	 * once defense reaches zero or less.
	 */
	private void updateJackEnergy(int pValue) {
		if (mUseShield) {
			mShieldSprite.mDefense -= pValue;
			mShieldSprite.updateDefenseValue();
			if (mShieldSprite.mDefense <= 0) {
				mShieldSprite.disappear();
				mUseShield = false;
			}
		}
		else {
			mJackEnergy -= pValue;
			// Energy is clamped at zero, and the game-over and update flags are raised together. A
			// fatal hit vibrates for 400 ms, any other hit for 200 ms.
			if (mJackEnergy <= 0) {
				isGameOver = true;
				isUpdate = true;
				mFail = 1;
				mJackEnergy = 0;
				mContext.getEngine().vibrate(400);
			}
			else
				mContext.getEngine().vibrate(200);
			updateEnergy();
		}
	}
	
	/**
	 * Unlike updateJackEnergy, this ignores any active shield and always takes the value straight
	 * from energy.
	 */
	private void reduceJackEnergy(int pValue) {
		mJackEnergy -= pValue;
		if (mJackEnergy <= 0) {
			isGameOver = true;
			isUpdate = true;
			mFail = 1;
			mJackEnergy = 0;
			mContext.getEngine().vibrate(400);
		}
		else
			mContext.getEngine().vibrate(200);
		updateEnergy();
	}
	
	private void addJackEnergy() {

		// Add effect
		showAddEnergyWaterAnimation();
		// Add energy
		mJackEnergy += Type.EnergyWaterType.getEnergyBonus(0);
		// Capped at the maximum, e.g. 90 of 100 plus a bonus of 30 gives 100, not 120.
		if (mJackEnergy > mTotalEnery)
			mJackEnergy = mTotalEnery;

		updateEnergy();
	}
}
