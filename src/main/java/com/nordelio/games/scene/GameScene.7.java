package com.nordelio.games.scene;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.Type;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene {

	private int mGameMode = 0;

	private ChangeableText loseMonkeyTotalText;

	private Sinker mSpriteSinker;

	private ChangeableText remainTimeText;

	private int mTimeLimitedRecord;

	private int mCurrentMonkeyCount;

	public boolean isGameOver = false;
	private boolean isPassLevel;
	public boolean isUpdate;

	private int mLoseMonkeyCount;
	private int level = 0;

	private ChildSceneStatus mStatus;

	private int mTotalShowMonkeys;

	private boolean mHasShownUncle;

	private float mMapScale_Height;

	private int mFail;

	private int mSinkerType;

	public int[] mThrowFruitType;

	public long mAnimationTime;

	public long mUncleFrequencyTime;

	private int mBonusIndex;

	public class Monkey extends AnimatedSprite {
		public float mOrignalX;
		public float mOrignalY;
		public float mTargetX;
		public float mTargetY;

		public int mType = 0;
		public long mShowDuration = 0;
		public long mShowTime = 0;
		public boolean mResetPosition = false;
		public boolean isLeft = true;
		public int mStatus = 0;
		public int mDefense = 1;

		public boolean mEnableThrowFruit = false;
		public boolean mHasThrown = false;
		public int mVelocityType = 0;
		public boolean canDropFruit = false;

		private MonkeyGroup mMonkeyGroup = null;
		private boolean beKilled = false;
		private long mDurationBeat = 0;

		private long mBaseTime = 200;
		
		public Monkey(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion,
				MonkeyGroup pMonkeyGroup) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			this.isLeft = pX <= (CommonConst.CAMERA_WIDTH / 2) ? true : false;
			this.mMonkeyGroup = pMonkeyGroup;
		}

		public void initialize(int pType, float pTargetX, float pTargetY,
				float pRotation) {
			this.mType = pType;
			this.mOrignalX = this.mX;
			this.mOrignalY = this.mY;
			this.mTargetX = pTargetX;
			this.mTargetY = pTargetY;
			this.setRotation(pRotation);
			this.mDefense = Type.MonkeyType.getDefense(mType);
			this.mEnableThrowFruit = Type.MonkeyType.getCanThrow(mType);
			this.initializeTiledIndex();
		}

		public void initializeTiledIndex() {
			switch (this.mType) {
			case 0:
				this.setCurrentTileIndex(isLeft ? 4 : 0);
				break;
			case 1:
				this.setCurrentTileIndex(isLeft ? 2 : 0);
				break;
			case 2:
				this.setCurrentTileIndex(0);
				break;
			case 3:
				this.setCurrentTileIndex(0);
				break;
			default:
				break;
			}
		}

		// Returns 0 when the hit has no effect, 1 when the monkey is killed
		// and 2 when it survives the hit
		public int doBeatMonkey() {
			// Every type but 3 loses defense and stops its current motion up front; mStatus 0 lets
			// the show timer in onManagedUpdate act on it again.
			if (this.mType != 3) {
				mDefense -= mSpriteSinker.mAttack;
				this.stopAnimation();
				this.clearShapeModifiers();
				this.mStatus = 0;
			}
			switch (this.mType) {
			case 0:
				long[] mDuration = { mAnimationTime, mAnimationTime,
						mAnimationTime };
				int indexStart = 0, indexEnd = 0;
				if (mSinkerType == 3) {
					if (isLeft) {
						indexStart = 9;
						indexEnd = 11;
					} else {
						indexStart = 12;
						indexEnd = 14;
					}
					this.animate(mDuration, indexStart, indexEnd, 0);
				} else {
					if (mDefense > 0) {
						this.setCurrentTileIndex(isLeft ? 4 : 0);
					} else {
						this.setCurrentTileIndex(isLeft ? 7 : 3);
					}
				}
				break;
			case 1:
				long[] mDuration1 = { mAnimationTime, mAnimationTime,
						mAnimationTime };
				int indexStart1 = 0, indexEnd1 = 0;
				if (mSinkerType == 3) {
					if (isLeft) {
						indexStart1 = 4;
						indexEnd1 = 6;

					} else {
						indexStart1 = 7;
						indexEnd1 = 9;
					}
					this.animate(mDuration1, indexStart1, indexEnd1, 0);
				} else {
					if (mDefense > 0) {
						this.setCurrentTileIndex(isLeft ? 2 : 0);
					} else {
						this.setCurrentTileIndex(isLeft ? 3 : 1);
					}
				}
				break;
			case 2:
				if (mSinkerType == 3) {
					long[] mDuration2 = { mAnimationTime, mAnimationTime,
							mAnimationTime };
					this.animate(mDuration2, 3, 5, 0);
				} else {
					this.setCurrentTileIndex(mDefense > 0 ? 1 : 2);
				}
				break;
			case 3:
				// Type 3 is not damaged by default; an ordinary hit counts only while it shows
				// tile 3, which dropFruit leaves it on, unless the sinker type is 2 or 3. Its
				// defense is lowered here rather than above, so each hit subtracts it once.
				if (getCurrentTileIndex() != 3 && mSinkerType != 2
						&& mSinkerType != 3) {
					// A blocked hit returns before any sound or effect, and the monkey's modifiers
					// and animation keep running.
					return 0;
				}
				mDefense -= mSpriteSinker.mAttack;
				if (mSinkerType == 3) {
					long[] mDuration3 = { mAnimationTime, mAnimationTime };
					this.animate(mDuration3, 8, 9, 0);
				} else {
					if (mDefense <= 0) {
						this.setCurrentTileIndex(7);
					}
				}
				break;
			case 4:
				if (mSinkerType == 3) {
					long[] mDuration5 = { mAnimationTime, mAnimationTime };
					this.animate(mDuration5, 2, 3, 0);
				} else {
					this.setCurrentTileIndex(1);
				}
				break;
			default:
				break;
			}
			// play hit sound
			if(CommonConst.GAME_MUSIC_ON) {
			    if (mSinkerType == 3) {
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_SHOCK);
				} else {
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_SINKER);
				}
			}
			
			// effect sprite
			float mCenterX = getX() + getWidth() / 2;
			float mCenterY = getY() + getHeight() / 2;
			setFightingAnimation(mCenterX, mCenterY);
			this.clearShapeModifiers();
		
			if (mDefense <= 0) {
				if (this.mType != 4) {
					checkAchievementMonkey();
				}
				switch (this.mType) {
				case 0:
					if(CommonConst.GAME_MUSIC_ON)
					    mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BEAT);
					break;
				case 1:
					if(CommonConst.GAME_MUSIC_ON)
					    mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BEAT1);
					break;
				case 2:
					if(CommonConst.GAME_MUSIC_ON)
					    mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BEAT2);
					break;
				case 3:
					if(CommonConst.GAME_MUSIC_ON)
					    mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BEAT3);
					break;
				case 4:
					if(CommonConst.GAME_MUSIC_ON)
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BEAT_UNCLE);
					break;
				default:
					break;
				}
				
				beKilled = true;
				this.mStatus = 1;
				// The scale from 1.0 to 1.0 changes nothing and only holds the death frame for 0.2
				// s before the 0.1 s retreat. beKilled keeps this exit from being counted as a
				// lost monkey.
				addShapeModifier(new SequenceShapeModifier(
						new IShapeModifier.IShapeModifierListener() {
							@Override
							public void onModifierFinished(
									IModifier<IShape> pModifier, IShape pItem) {
								disappearProcess();
							}
						}, new ScaleModifier(0.2f, 1.0f, 1.0f),
						new MoveModifier(0.1f, this.mX, this.mOrignalX, this.mY,
								this.mOrignalY)));
				return 1;
			} else {
				// A surviving monkey stays up longer; onManagedUpdate adds mDurationBeat to
				// mShowDuration, and it is reset only when the monkey is removed.
				mDurationBeat = Const.getRandomTime(mVelocityType, 0);
				return 2;
			}

		}

		/**
		 * The uncle (type 4) cannot be killed this way. Defense is not checked, the death tile is
		 * set directly and the bonus text is shown.
		 */
		public void setDogKillMonkey() {
			if (this.mType != 4) {
				this.clearShapeModifiers();
				this.stopAnimation();
				switch (this.mType) {
				case 0:
					this.setCurrentTileIndex(isLeft ? 7 : 3);
					break;
				case 1:
					this.setCurrentTileIndex(isLeft ? 3 : 1);
					break;
				case 2:
					this.setCurrentTileIndex(2);
					break;
				case 3:
					this.setCurrentTileIndex(7);
					break;
				default:
					break;
				}
				this.mStatus = 1;
				beKilled = true;
				this.addShapeModifier(new SequenceShapeModifier(
						new IShapeModifier.IShapeModifierListener() {
							@Override
							public void onModifierFinished(
									IModifier<IShape> pModifier, IShape pItem) {
								disappearProcess();
							}
						}, new ScaleModifier(0.2f, 1.0f, 1.0f),
						new MoveModifier(0.1f, this.mX, this.mOrignalX, this.mY,
								this.mOrignalY)));
			    createTextAddScore(this.getX(), this.getY(), Type.MonkeyType.getBonus(this.mType));
			}
		}

		public void doRemoveMonkey() {
			this.mStatus = 1;
			this.clearShapeModifiers();
			float mTime = 0;
			if (mGameMode == 1) {
				mTime = MathUtils.random(0.15f, 0.3f);
			} else {
				mTime = Const.getRandomModifierTime(mVelocityType);
			}
			this.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							disappearProcess();
						}
					}, new MoveModifier(mTime, this.mX, this.mOrignalX,
							this.mY, this.mOrignalY)));
		}

		private void disappearProcess() {
			this.setVisible(false);
			this.mStatus = 0;
			if (this.mType == 4) {
				mHasShownUncle = false;
			}
			// Only mode 0 tracks how many monkeys are on screen.
			if (mGameMode == 0) {
				mCurrentMonkeyCount--;
			}
			// The group's next spawn waits 500 to 1000 ms from now.
			mMonkeyGroup.mRandomTime = 500 + MathUtils.random(0, 500);
			mMonkeyGroup.mTimeUpdate = System.currentTimeMillis();
			checkLostMonkeyToDead();
		}

		public void doShowMonkey() {
			// In level 0 every non-uncle appearance counts toward mTimeLimitedRecord; reaching it
			// ends the game as passed.
			if (isGameOver == false && level == 0) {
				if (this.mType != 4) {
					mTotalShowMonkeys += 1;
					remainTimeText.setText(getTimeFormart(mTotalShowMonkeys));
					if (mTotalShowMonkeys >= mTimeLimitedRecord) {
						isGameOver = true;
						isPassLevel = true;
						isUpdate = true;
					}
				}
			}
			
			
			// mStatus 1 blocks the show timer until the rise finishes and the listener below sets
			// it back to 0. mShowTime is taken at the start, so the rise counts toward
			// mShowDuration.
			this.mStatus = 1;
			this.mDefense = Type.MonkeyType.getDefense(this.mType);
			
			beKilled = false;
			this.clearShapeModifiers();
			this.stopAnimation();
			this.setVisible(true);
		
			long[] mDuration = null;
			int mIndexStart = 0;
			int mIndexEnd = 0;
			
			switch (this.mType) {
				case 0:
				    mIndexStart = isLeft ? 4 : 0 ;
				    mIndexEnd = isLeft ? 6 : 2;
					mDuration = new long[] { mAnimationTime, mAnimationTime,
							mAnimationTime };
					this.animate(mDuration, mIndexStart, mIndexEnd, true);
					if (mGameMode == 1) {
						mShowDuration = MathUtils.random(800, 1200);
					} else {
						mShowDuration = Const.getRandomTime(mVelocityType,
								mBaseTime);
					}
					break;
				case 1:
					this.setCurrentTileIndex(isLeft ? 2 : 0);
					if (mGameMode == 1) {
						mShowDuration =  MathUtils.random(400, 800);
					} else {
						// Types 1 and 3 pass -400 (-mBaseTime * 2) instead of 200, the same offset
						// the other types use.
						mShowDuration = Const.getRandomTime(mVelocityType, -mBaseTime * 2);
					}
					break;
				case 2:
					this.setCurrentTileIndex(0);
					if (mGameMode == 1) {
						mShowDuration = MathUtils.random(1000, 1600);
					} else {
						mShowDuration = Const.getRandomTime(mVelocityType,
								mBaseTime);
					}
					break;
				case 3:
					// Only type 3 arms a drop; onManagedUpdate consumes it once per appearance.
					canDropFruit = true;
					this.setCurrentTileIndex(0);
			        if (mGameMode == 1) {
							mShowDuration = MathUtils.random(500, 900);
					} else {
						mShowDuration = Const.getRandomTime(mVelocityType,
								-mBaseTime * 2);
					}
					break;
				case 4:
					mHasShownUncle = true;
					this.setCurrentTileIndex(0);
					if (mGameMode == 1) {
						mShowDuration = MathUtils.random(800, 1200);
					} else {
						mShowDuration = Const.getRandomTime(mVelocityType,
								mBaseTime);
					}
					// Marks when the uncle last appeared.
					mUncleFrequencyTime = System.currentTimeMillis();
					break;
				default:
					break;
			}

			float mTime = 0;
			if (mGameMode == 1) {
				mTime = MathUtils.random(0.15f, 0.3f);
			} else {
				mTime = Const.getRandomModifierTime(mVelocityType);
			}
			this.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							mStatus = 0;
						}
					}, new MoveModifier(mTime, this.mOrignalX, this.mTargetX,
							this.mOrignalY, this.mTargetY)));
			this.mShowTime = System.currentTimeMillis();
			this.mHasThrown = false;
		}

		private void checkLostMonkeyToDead() {
			// Only an escape counts: not during game over, not for the uncle, and not after
			// beKilled was set. An escape always resets mBonusIndex.
			if (isGameOver == false && this.mType != 4) {
				if (level == 0) {
					if (!beKilled) {
						mBonusIndex = 0;
						mLoseMonkeyCount--;
						// mLoseMonkeyCount is clamped at 0, and mFail 2 marks this way of losing.
						if (mLoseMonkeyCount <= 0) {
							isGameOver = true;
							isUpdate = true;
							mFail = 2;
							mLoseMonkeyCount = 0;
						}
						loseMonkeyTotalText.setText(String
								.valueOf(mLoseMonkeyCount));
						// At 10 or fewer the counter pulses from scale 1.0 to 1.5 and back on each
						// loss.
						if (mLoseMonkeyCount <= 10) {
							loseMonkeyTotalText.clearShapeModifiers();
							loseMonkeyTotalText.addShapeModifier(new SequenceShapeModifier(
									new ScaleModifier(0.3f, 1.0f, 1.5f),
									new ScaleModifier(0.3f, 1.5f, 1.0f)));
						}
					}
				} else if (level == 1) {
				   if (!beKilled) {
					  mBonusIndex = 0;
				   }
				}
			}
		}

		private void dropFruit() {
			// The animation holds on tile 3, the tile that makes type 3 hittable by an ordinary
			// sinker.
			if (this.mType == 3) {
				long[] mDuration = { mAnimationTime, mAnimationTime,
						mAnimationTime, mAnimationTime };
				this.animate(mDuration, 0, 3, 0,
						new IAnimationListener() {
							@Override
							public void onAnimationEnd(
									AnimatedSprite pAnimatedSprite) {
								pAnimatedSprite.setCurrentTileIndex(3);
							}
						});
			}
			// The stay is extended to cover the drop. Unlike a throw, mStatus stays 0 here.
			if (level == 0) {
				mShowDuration += Const.getRandomTime(mVelocityType,
						MathUtils.random(300, 600));
			} else {
				mShowDuration += MathUtils.random(300, 600)+mAnimationTime * 4;
			}
		}

		private void doThrowFruit() {
			// Type 3 throws two fruits, 30 * mMapScale_Height above and below itself; other types
			// throw one. mThrowFruitType must not be empty, or the index range becomes 0..-1.
			if (this.mType == 3) {
				// mStatus 1 keeps onManagedUpdate from acting until the throw animation ends and
				// its listener resets the status.
				this.mStatus = 1;
				long[] mDuration = {mAnimationTime, mAnimationTime, mAnimationTime };
				this.animate(mDuration,4,6, 0,
						new IAnimationListener() {
							@Override
							public void onAnimationEnd(
									AnimatedSprite pAnimatedSprite) {
								pAnimatedSprite.setCurrentTileIndex(0);
								mStatus = 0;
								int randomType = MathUtils.random(0,
										mThrowFruitType.length - 1);
								int fruitType = mThrowFruitType[randomType];

								throwFruit(pAnimatedSprite.getX(), pAnimatedSprite.getY()
										- mMapScale_Height * 30, fruitType);
								
								randomType = MathUtils.random(0,
										mThrowFruitType.length - 1);
								fruitType = mThrowFruitType[randomType];

								throwFruit(pAnimatedSprite.getX(), pAnimatedSprite.getY()
										+ mMapScale_Height * 30, fruitType);
							}
						});
				if (level == 0) {
					mShowDuration += Const.getRandomTime(mVelocityType,
							MathUtils.random(200, 500));
				} else {
					// Adds 200 to 500 ms plus three frames; with mAnimationTime 100 this is 500 to
					// 800 ms.
					mShowDuration += MathUtils.random(200, 500)+mAnimationTime * 3;
				}
			} else {
				this.mStatus = 1;
				long[] mDuration = { mAnimationTime, mAnimationTime,
						mAnimationTime, mAnimationTime };
				this.animate(mDuration,10,13, 0, new IAnimationListener() {
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						pAnimatedSprite.setCurrentTileIndex(0);
						mStatus = 0;
						int randomType = MathUtils.random(0,
								mThrowFruitType.length - 1);
						int fruitType = mThrowFruitType[randomType];

						throwFruit(pAnimatedSprite.getX(), pAnimatedSprite.getY(),
								fruitType);
					}
				});
				if (level == 0) {
					mShowDuration += Const.getRandomTime(mVelocityType,
							mAnimationTime * 4);
				} else {
					mShowDuration += MathUtils.random(400, 800)+mAnimationTime * 4;
				}
			}

		}

		/**
		 * Hidden monkeys skip their timers and the superclass update, so animations do not
		 * advance.
		 */
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			if (isVisible()) {
				if (this.mStatus == 0
						&& isVisible()
						&& System.currentTimeMillis() - mShowTime > mShowDuration
								+ mDurationBeat) {
					// Once the stay has run out, the order is fixed: throw once if able, then drop
					// once if armed, and only then retreat. The first two extend mShowDuration, so
					// the monkey stays visible for the next check.
					if (mEnableThrowFruit && !this.mHasThrown) {
						doThrowFruit();
						mHasThrown = true;
					} else if (canDropFruit) {
						dropFruit();
						canDropFruit = false;
					} else {
						doRemoveMonkey();
						this.mDurationBeat = 0;
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		}
	}

}
