package com.nordelio.games.scene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Scene that spawns monkey groups, shows prop buttons on the HUD and shows a fading bonus label.
 */
public class GameScene extends F2FScene {
	public HUD mHud;

	private Font mFont;

	private float mMapScale_Width;
	private float mMapScale_Height;

	public int[] mCount4Monkeys;
	private ChildSceneStatus mStatus;

	private boolean isChildSceneClick = false;

	private boolean mHasShownUncle = false;

	private int mGameMode = 0;

	private int mShowMonkeyCount;
	private int mCurrentMonkeyCount;

	public long mUncleFrequency;
	public long mUncleFrequencyTime;

	private int mVelocityType;

	public PropInformationTable mPropInfoTable;

	private int mDogType;
	private int mShieldType;
	private boolean mFreeDog;
	
	private int level = 0;
	
	public enum ChildSceneStatus {
		UNDIFINE, GAME_HELP_DIALOG, GAME_START_DIALOG, GAME_OVER_FAIL, GAME_OVER_OK, GAME_NEXLLEVEL, GAME_PASSALLLEVEL, GAME_PASSALLLEVEL_LITE
	};

	private class Prop {
		private ChangeableText mTextPropCount;
		private int mPropCount = 10;
		public AnimatedSprite mSpriteProp = null;
		public int mType = -1;
		private TiledTextureRegion mTextureRegion;
		public int mLayer;
		private float mX;
		private float mY;

		/**
		 * pType is a prop slot. mType becomes the index into the prop table and the tile index of
		 * the sprite, so both must use the same numbering.
		 */
		public Prop(int pType, float pX, float pY,
				TiledTextureRegion pTextureRegion, int pLayer) {
			mTextureRegion = pTextureRegion;
			mLayer = pLayer;
			mX = pX;
			mY = pY;
			mType = pType;
			// Map the prop slot to the tile/prop index of the current dog or shield level
			switch (pType) {
			case 4:
				// Dog levels 0-3 map to indices 4-7. Any other value keeps index 4.
				switch (mDogType) {
				case 0:
					mType = 4;
					break;
				case 1:
					mType = 5;
					break;
				case 2:
					mType = 6;
					break;
				case 3:
					mType = 7;
					break;
				default:
					break;
				}
				break;
			case 5:
				// Shield levels 0-2 map to indices 8-10.
				switch (mShieldType) {
				case 0:
					mType = 8;
					break;
				case 1:
					mType = 9;
					break;
				case 2:
					mType = 10;
					break;
				default:
					break;
				}
				break;
			case 6:
				mType = 11;
				break;
			default:
				break;
			}
			mPropCount = mPropInfoTable.mPropInformations.get(mType)
					.getCount();
		}

		public void create() {
			float width = mMapScale_Width * mTextureRegion.getTileWidth();
			float height = mMapScale_Height * mTextureRegion.getTileHeight();
			// Each prop sprite gets its own cloned region, so setting its tile index does not
			// change other sprites.
			TiledTextureRegion region = mTextureRegion.clone();
			mSpriteProp = new AnimatedSprite(mX, mY, width, height, region) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						doCreateProp(Prop.this.mType);
					}
					// This is set for every touch action, not only ACTION_DOWN. Returning false
					// leaves the event unconsumed.
					isChildSceneClick = true;
					return false;
				}
			};
			// Capacity is two characters, so counts up to 99 display in full.
			mTextPropCount = new ChangeableText(0, 0, mFont,
					String.valueOf(mPropCount), 2);
			// Pins the count to the sprite's bottom-right corner, inset 10 by 5 units scaled to
			// the map.
			mTextPropCount.setPosition(mSpriteProp.getX()
					+ mSpriteProp.getWidth() - mTextPropCount.getWidth()
					- 10.0f * mMapScale_Width, mSpriteProp.getY()
					+ mSpriteProp.getHeight() - mTextPropCount.getHeight()
					- 5.0f * mMapScale_Height);
			mTextPropCount.setColor(0.9255f, 0.3961f, 0.1451f);
			mTextPropCount.setScale(1.1f);
			mSpriteProp.setCurrentTileIndex(mType);
			mHud.getLayer(mLayer).addEntity(mSpriteProp);
			mHud.registerTouchArea(mSpriteProp);
			mHud.getLayer(mLayer + 1).addEntity(mTextPropCount);
		}

		/**
		 * The achievement check runs before the decrement. The new count is written back to the
		 * shared table, so it outlasts this Prop.
		 */
		private void reducePropCount() {
			switch (mType) {
			case 4:
			case 5:
			case 6:
			case 7:
				checkAchievementDog();
				break;
			case 8:
			case 9:
			case 10:
				checkAchievementShield();
				break;
			case 11:
				checkAchievementWater();
				break;
			default:
				break;
			}
			mPropCount--;
			mTextPropCount.setText(String.valueOf(mPropCount));
			mPropInfoTable.mPropInformations.get(mType).setCount(mPropCount);
		}

		/**
		 * Hides the sprite and parks it at 0,0 rather than detaching it. Only the touch area is
		 * removed.
		 */
		public void destroy() {
			mHud.unregisterTouchArea(mSpriteProp);
			mSpriteProp.setVisible(false);
			mSpriteProp.clearShapeModifiers();
			mSpriteProp.setPosition(0, 0);
			mTextPropCount.setVisible(false);
		}
	}

	public class MonkeyGroup {
		public int mIndex = 0;
		public Monkey[] mGroups;

		public int[] mEnableMonkeyType;

		public int[] mMonkeyFrequence = Const.NORMAL_MONKEY_FREQUENCE;

		private int mLayer = 0;

		private float mMonkeyScale = 1.0f;

		private long mTimeUpdate = 0;
		private long mRandomTime = 0;

		private int showType = 0;

		private float mTargetX;
		private float mTargetY;
		private int mRotation;
		private int mMoveDirection;

		public MonkeyGroup(float pX, float pY, int pLayer, int pRotation,
				int pMoveDirection, float pScale) {
			mGroups = new Monkey[5];
			mEnableMonkeyType = new int[] { 0, 1, 2, 3, 4 };

			mLayer = pLayer;
			mRotation = pRotation;
			mMoveDirection = pMoveDirection;
			mTargetX = pX;
			mTargetY = pY;
			mMonkeyScale = pScale;

			initialize();
		}

		/**
		 * A settings row holds x, y, layer, rotation, move direction and scale in percent. For
		 * example, 80 gives a scale of 0.8. Mode 0 reads NORMAL_MODE_SETTINGS, and mode n reads
		 * Map_Settings[n-1].
		 */
		public MonkeyGroup(int pIndex) {
			mGroups = new Monkey[5];
			mEnableMonkeyType = new int[] { 0, 1, 2, 3, 4 };

			mIndex = pIndex;
			int[][] settings = null;
			if (Const.mCurrentModeScene == 0) {
				settings = Const.NORMAL_MODE_SETTINGS;
			} else {
				settings = Const.Map_Settings[Const.mCurrentModeScene - 1];
			}
			mTargetX = settings[mIndex][0] * mMapScale_Width;
			mTargetY = settings[mIndex][1] * mMapScale_Height;
			mLayer = settings[mIndex][2];
			mRotation = settings[mIndex][3];
			mMoveDirection = settings[mIndex][4];
			mMonkeyScale = settings[mIndex][5] / 100.0f;

			initialize();

		}

		/**
		 * Runs only in game mode 0 while the last shown monkey is hidden. The timer resets only
		 * when a monkey actually appears, so a refused spawn is retried on the next update.
		 */
		private void update() {
			if (mGameMode == 0 && !isShowMonkey()) {
				if (System.currentTimeMillis() - mTimeUpdate >= Const
						.getRandomTime(mVelocityType, 200L) + mRandomTime) {
					if (showMonkey()) {
						mTimeUpdate = System.currentTimeMillis();
					}
				}
			}
		}

		/**
		 * Level 1 picks by cumulative weight against a roll of 1-100. With weights 30 and 20, a
		 * roll of 1-29 gives 0 and 30-49 gives 1. If no slot matches, the result falls back to 0,
		 * as it does for levels other than 0 and 1.
		 */
		private int getRandomType() {
			if (level == 1) {
				int count = 0;
				int random = MathUtils.random(1, 100);
				for (int i = 0; i < mEnableMonkeyType.length; i++) {
					if (random < mMonkeyFrequence[i] + count) {
						return i;
					}
					count += mMonkeyFrequence[i];
				}
			} else if (level == 0) {
				return getRandomMonkey();
			}

			return 0;
		}

		private int getRandomMonkey() {
			// Until the uncle has appeared, rolls divisible by 5 (20 of the 100) pick type 4.
			if (!mHasShownUncle) {
				int index = MathUtils.random(1, 100);
				int t = index % 5;
				if (t == 0) {
					return 4;
				}

			}

			// Otherwise types 0-3 are weighted by mCount4Monkeys. A total of 0 yields type 0.
			int count = 0;
			int total = 0;
			for (int i = 0; i < 4; i++) {
				total += mCount4Monkeys[i];
			}
			if (total > 0) {
				int r = MathUtils.random(1, total);
				for (int i = 0; i < 4; i++) {
					if (r < mCount4Monkeys[i] + count) {
						return i;
					}
					count += mCount4Monkeys[i];
				}
			}
			return 0;
		}

		/**
		 * Makes at most four picks. A cap, cooldown or free-dog block ends the attempt at once.
		 * Only a busy or missing monkey leads to another pick.
		 */
		public boolean showMonkey() {
			int c = 0;
			int index = 0;
			while (true) {
				index = getRandomType();
				if (index >= 0) {
					int pType = mEnableMonkeyType[index];
					Monkey m = mGroups[pType];
					if (m != null) {
						if (m.mStatus == 0
								&& !m.isVisible()
								&& !(mHasShownUncle && pType == 4)) {
							if (!checkEnableShowMonkey(pType))
								return false;
							if (pType == 4) {
								if (System.currentTimeMillis()
										- mUncleFrequencyTime < mUncleFrequency) {
									return false;
								}
							}
							if (mGameMode == 0) {
								// In mode 0 the number of monkeys shown over the game is limited
								// to mShowMonkeyCount.
								if (mCurrentMonkeyCount < mShowMonkeyCount) {
									mCurrentMonkeyCount++;
									showType = pType;
									m.doShowMonkey();
									return true;
								} else {
									return false;
								}
							} else {
								showType = pType;
								m.doShowMonkey();
								return true;
							}
						}
					}
				}
				c++;
				if (c >= 4)
					break;
			}
			return false;
		}

		/**
		 * With a free dog, type 0 never appears, and types 1-3 stop once mDogType reaches the
		 * type's number. Type 4 is not affected.
		 */
		private boolean checkEnableShowMonkey(int pType) {
			if (mFreeDog) {
				switch (pType) {
				case 0:
					return false;
				case 1:
					if (mDogType >= 1)
						return false;
					else
						break;
				case 2:
					if (mDogType >= 2)
						return false;
					else
						break;
				case 3:
					if (mDogType >= 3)
						return false;
					else
						break;
				default:
					break;
				}
			}
			return true;
		}

		public boolean isShowMonkey() {
			Monkey m = mGroups[showType];
			if (m != null) {
				return m.isVisible();
			} else {
				return false;
			}
		}

		public void removeShowMonkey() {
			Monkey m = mGroups[showType];
			if (m != null && m.isVisible()) {
				m.setDogKillMonkey();
				setDogFightAnimation(m.getX(), m.getY());
			}
		}

		public int getShowMonkeyType() {
			Monkey m = mGroups[showType];
			return m.mType;
		}

		public void removeAllMonkey() {
			for (int pType = 0; pType < 5; pType++) {
				Monkey m = mGroups[pType];
				if (m != null && m.isVisible()) {
					m.doRemoveMonkey();
				}
			}
		}

		/**
		 * Returns the first live monkey in sinker range, in type order 0-4.
		 */
		public Monkey checkCollide() {
			for (int pType = 0; pType < 5; pType++) {
				Monkey m = mGroups[pType];
				if (m != null && m.isVisible() && !m.beKilled) {
					if (checkInSinkerRange(m)) {
						return m;
					}
				}
			}
			return null;
		}

		public void initialize() {
			for (int i = 0; i < mEnableMonkeyType.length; i++) {
				int type = mEnableMonkeyType[i];
				TiledTextureRegion ttr = mContext.mResource
						.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.MONKEY.mKey)[type];
				float width = ttr.getTileWidth() * mMapScale_Width
						* mMonkeyScale;
				float height = ttr.getTileHeight() * mMapScale_Height
						* mMonkeyScale;
				float orignalx = mTargetX;
				float orignaly = mTargetY;
				// px,py is the resting position, centred on the target point.
				float px = mTargetX - width / 2;
				float py = mTargetY - height / 2;
				// Start position is offset a quarter of the size against the move direction
				switch (mMoveDirection) {
				case 0:
					orignaly = py - height / 4;
					orignalx = px;
					break;
				case 1:
					orignaly = py + height / 4;
					orignalx = px;
					break;
				case 2:
					orignalx = px - width / 4;
					orignaly = py;
					break;
				case 3:
					orignalx = px + width / 4;
					orignaly = py;
					break;
				default:
					break;
				}
				final Monkey m = new Monkey(orignalx, orignaly, width, height,
						ttr.clone(), this);
				m.initialize(type, px, py, mRotation);

				m.setVisible(false);
				getLayer(mLayer).addEntity(m);

				// Slots are indexed by monkey type, not by loop position.
				mGroups[type] = m;
			}
		}
	}

	private class SpriteCutBreaking extends AnimatedSprite {
		public int mType;

		public SpriteCutBreaking(float pX, float pY, float pTileWidth,
				float pTileHeight, TiledTextureRegion pTiledTextureRegion,
				int pType) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mType = pType;
		}
	}

	private class SpriteBreaking extends Sprite {
		public int mType;

		public SpriteBreaking(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion, int pType) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
			mType = pType;
		}
	}

	private class Bonus {
		private Sprite mSpriteBonus = null;
		private ChangeableText mTextBonus = null;
		private boolean isShow = false;

		private Bonus() {
			Font font = mContext.mResource
					.getBaseFontByKey(Resource.FONT.COMBO.mKey);
			TextureRegion mTRBonus = mContext.mResource
					.getTextureRegionByKey(Resource.TEXTURE.GAME_BONUS.mKey);
			float width = mTRBonus.getWidth() * mMapScale_Width;
			float height = mTRBonus.getHeight() * mMapScale_Height;
			mSpriteBonus = new Sprite(0, 0, width, height, mTRBonus);
			getTopLayer().addEntity(mSpriteBonus);
			mSpriteBonus.setVisible(false);
			// The initial text fixes the label's capacity at four characters for later setText
			// calls.
			mTextBonus = new ChangeableText(0, 0, font, "X999");
			mTextBonus.setScale(0.9f);
			mTextBonus.setColor(0.0f, 0.0f, 0.0f);
			getTopLayer().addEntity(mTextBonus);
			mTextBonus.setVisible(false);
		}

		private void show(float px, float py, String pStr) {
			isShow = true;
			mSpriteBonus.setAlpha(1.0f);
			mTextBonus.setAlpha(1.0f);
			mSpriteBonus.setPosition(px, py);
			mTextBonus.setText(pStr);
			// Centres the text horizontally, just below the sprite.
			mTextBonus.setPosition(mSpriteBonus.getX()
					+ (mSpriteBonus.getWidth() - mTextBonus.getWidth()) / 2,
					mSpriteBonus.getY() + mSpriteBonus.getHeight());
			// Hold fully visible, then fade out and hide
			mSpriteBonus.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pShape) {
							mSpriteBonus.setVisible(false);
							mTextBonus.setVisible(false);
							isShow = false;
						}
					}, new AlphaModifier(0.5f, 1.0f, 1.0f), new AlphaModifier(
							0.2f, 1.0f, 0.0f)));
			// The text has no listener. Its hiding and the isShow reset come from the sprite's
			// sequence, which has the same 0.5 s hold and 0.2 s fade.
			mTextBonus.addShapeModifier(new SequenceShapeModifier(
					new AlphaModifier(0.5f, 1.0f, 1.0f), new AlphaModifier(
							0.2f, 1.0f, 0.0f)));
			mSpriteBonus.setVisible(true);
			mTextBonus.setVisible(true);
		}
	}

}
