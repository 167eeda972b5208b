package com.nordelio.games.scene;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.entity.Type;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class GameScene extends F2FScene {

	public class Sinker extends AnimatedSprite {
		public int mType = 0;
		public int mAttack = 1;
		public float mAttackRange = 1.0f;

		public Sinker(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;
			// Attack and range come from Type.SinkerType for the given type, replacing the
			// defaults of 1 and 1.0.
			mAttack = Type.SinkerType.getAttack(mType);
			mAttackRange = Type.SinkerType.getAttackRange(mType);

			// Types 0 to 2 show a fixed tile (0, 2 or 4). Type 3 loops frames 6 to 8 at 200 ms
			// each. Any other type keeps the current tile.
			switch (pType) {
			case 0:
				setCurrentTileIndex(0);
				break;

			case 1:
				setCurrentTileIndex(2);
				break;

			case 2:
				setCurrentTileIndex(4);
				break;
			case 3:
				animate(new long[] { 200, 200, 200 }, 6, 8, true);
				break;
			}
		}
	};

	/**
	 * Holds a type alongside the animated frame so the owner can tell pieces apart.
	 */
	private class SpriteCutBreaking extends AnimatedSprite {
		public int mType;

		public SpriteCutBreaking(float pX, float pY, float pTileWidth,
				float pTileHeight, TiledTextureRegion pTiledTextureRegion,
				int pType) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mType = pType;
		}
	};

	private class SpriteBreaking extends Sprite {
		public int mType;

		public SpriteBreaking(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion, int pType) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
			mType = pType;
		}
	};

	private long gameupdateTime;
	public HUD mHud;
	private boolean isRemainTimeFirst = true;
	private ChangeableText remainTimeText;
	private ChangeableText loseMonkeyTotalText;
	public boolean isGameOver = false;
	public boolean isTimeLimitedPlaying = false;
	private Font mFont;
	private int mScore = 0;
	private int level = 0;
	private int subLevel = 0;
	private int insideIndex = 0;
	private int remainTime = 0;
	private int mGameMode = 0;
	public boolean isFirstPlayGame = true;

	// 图片字体
	private Font[] mTextFont;

	/**
	 * Reasons a game can end.
	 */
	public final int TIME_OVER = 0;
	public final int LIFE_OVER = 1;

	// 游戏结果分类
	private boolean mIsPallAll;

	private boolean mIsSucced;

	private boolean mHasShownUncle = false;

	private Font mFontCaption;
	private Sprite mEnergyProcess = null;
	private Sprite mSpriteElectric;

	private String[] mText;
	private String mTitle;
	private TextureRegion mDialogBtn1;
	private TextureRegion mDialogBtn2;

	// 游戏场景大小
	private float mMapScale_Width = 1.0f;
	private float mMapScale_Height = 1.0f;

	private int[] mStarLevel;

	// 游戏笑声时间
	private int mTimeLaugh_Duration = 5;

	// 游戏hud笑声时间
	private int mTimeMonkeyLaugh = 0;

	private int mTimeLimitedRecord = 30;

	private Font mTitleFont;

	private int mTotalShowMonkeys = 0;
	private int mPassLevelMonkeyCount = 0;
	private int mLoseMonkeyCount = 0;

	CommonAnimatedSprite mSpritePause;
	private int mLevelUpIndex = 0;
	private String TIME_FORMART = "%02d:%02d";
	private String SCALE = "%";

	// 游戏结束标志
	private boolean isFinish = false;

	// 游戏连接奖励
	private ArrayList<Bonus> mBonus = new ArrayList<Bonus>();
	private ChangeableText mLevelUpText;;
	private boolean isLevelUp = false;
	private boolean isReadyLevelUp = false;
	private float mAchievementOriginalX = 0;
	private float mAchievementOriginalY = 0;
	private float mAchievementTargetX = 0;
	private float mAchievementTargetY = 0;
	private float mAchievementTextOriginalX = 0;
	private float mAchievementTextOriginalY = 0;
	private float mAchievementTextTargetX = 0;
	private float mAchievementTextTargetY = 0;
	private boolean showAchievement = false;

	private Sprite mSpriteAchievementBg = null;
	private ChangeableText mTextAchievement = null;

	private boolean isFirstCheckFail = true;

	private long mFailDelay = 0;
	private int mCheckFailRemain = 0;
	private long mUpdateMonkey;

	Sprite mSpriteScoreBlank;
	private float FLOWING_WATER_DISTANCE = 30;
	private AnimatedSprite mSpriteEnergyAnimation;;
	private float mEnergyWidht = 0;

	// 游戏效果参数
	public int[] mThrowFruitType = { 0, 1, 2, 3 };
	// 叔叔和狗
	public long mUncleFrequency = 0;

	// 动画播放时间
	public long mAnimationTime = 200;

	// 当游戏等级提升,需要添加的story
	public int mStory_Add4LevelUp = 1;

	/**
	 * One counter per entry of mThrowFruitType.
	 */
	public int[] mCount4Monkeys = new int[4];

	// 游戏耐久
	public int mTotalEnery = Const.ENERGY_OF_JACK;

	// 游戏状态
	public boolean isUpdate = true;

	// 通关检查
	private boolean isPassLevel = false;
	private long mPassLevelDelay = 0;
	private boolean isFirstCheckPass = true;
	private int mCheckPassRemain = 0;

	boolean isReplay = false;
	private boolean mMenuBackToUp = false;

	float[] sceneTouchdata = new float[5];

	public enum ChildSceneStatus {
		UNDIFINE, GAME_HELP_DIALOG, GAME_START_DIALOG, GAME_OVER_FAIL, GAME_OVER_OK, GAME_NEXLLEVEL, GAME_PASSALLLEVEL, GAME_PASSALLLEVEL_LITE
	}

	private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;

	// ADD SCORE
	private ArrayList<ChangeableText> mTextAddScore = new ArrayList<ChangeableText>();
	private int mBonusTotal = 0;

	private ArrayList<AnimatedSprite> mSpriteFighting = new ArrayList<AnimatedSprite>();
	private ArrayList<SpriteBreaking> mSpriteFruitBreaking = new ArrayList<SpriteBreaking>();
	private ArrayList<SpriteCutBreaking> mSpriteCutBreaking = new ArrayList<SpriteCutBreaking>();
	private ArrayList<FruitCut> mFruitCut = new ArrayList<FruitCut>();

	private boolean isChildSceneClick = false;

	private ContextMenuScene mContextMenuScene;
	private Dog mDogSprite;
	private Shield mShieldSprite;
	private float mOrignalSinkerX;
	private float mOrignalSinkerY;
	private float mSinkerFighting_Height;
	private float mSinkerFighting_width;
	private float mSinkerHeight;
	private float mSinkerWidth;
	private Sinker mSpriteSinker;
	private ChangeableText mTextScore;

	private ArrayList<MonkeyGroup> mMonkeyGroups = new ArrayList<MonkeyGroup>();
	private int mBonusIndex = 0;
	private long mUpdateDuration = 3000;
	private int mShowMonkeyCount = 1;
	private int mCurrentMonkeyCount = 0;
	private long mUpdateDelay = 0;
	private int plustime = 30;
	private int mGroupIndex = 0;
	private boolean isNeedUpdateSinker = false;
	private ArrayList<Fruit> mFruit = new ArrayList<Fruit>();

	private float UNIT_WIDTH = 0;
	private float UNIT_HIGHT = 0;
	private float MAP_TILE_WIDTH = 0;
	private float MAP_TILE_HEIGHT = 0;
	private float ERROR_VALUE_X = 50;
	private float ERROR_VALUE_Y = 50;

	private ArrayList<Line> mLines = new ArrayList<Line>();
	float mLastPointX = 0;
	float mLastPointY = 0;
	float mLineMinLength = 3;
	/**
	 * Line segments are kept between these minimum and maximum lengths.
	 */
	float mLineMaxLength = 200;
	boolean isCut = false;
	boolean mEnableDraw = false;
	int mDirectionX = 0;
	int mDirectionY = 0;
	float mInitlw = 0;
	float mLWC = 0.5f;
	int mLineIndex = 0;
	float mLine_Red = 1.0f;
	float mLine_Green = 1.0f;
	float mLine_Blue = 0.0f;
	float mLine_color_increase = 0.01f;

	public long mUncleFrequencyTime = 0;
	private int mVelocityType = -1;
	public PropInformationTable mPropInfoTable = new PropInformationTable();
	public AllGameShareTable mF2FShareTable = new AllGameShareTable();
	private Prop mPropDog = null;
	private Prop mPropShield = null;
	private Prop mPropEnergyWater = null;
	private int mDogType = 0;
	private int mShieldType = 0;
	private int mJackEnergy = Const.ENERGY_OF_JACK;
	private boolean mFreeDog = false;
	private boolean mFirstCheckDog = true;
	private boolean mUseShield = false;
	private ArrayList<AnimatedSprite> mDogFights = new ArrayList<AnimatedSprite>();
	private int mSinkerType = 1;
	private int mFail = 0;
	private boolean isEnergyWaterAnimation = false;

	public boolean isChildSceneClick() {
		return isChildSceneClick;
	}

	@Override
	public void setChildSceneClick(boolean isChildSceneClick) {
		this.isChildSceneClick = isChildSceneClick;
	}

	private boolean mUseSinker = false;

	public GameScene(F2FGameActivity context) {
		super(7, context);
		CommonConst.IS_GAMEOVER = false;

		// The game mode is taken straight from the level index, so level 1 is the fast mode.
		level = mContext.getMGameInfo().getMLevelIndex();
		subLevel = mContext.getMGameInfo().getMSubLevelIndex();
		insideIndex = mContext.getMGameInfo().getMInsideIndex();
		mGameMode = level;

		// Resources must load before startGame, because the scale factors and fonts are used while
		// building the scene.
		loadResources();
		loadScene();
		startGame();
	}

	@Override
	public void loadScene() {
		setOnSceneTouchListener(this);
		setTouchAreaBindingEnabled(true);
	}

	private void loadSceneSize() {
		// Scale of the real camera against the maximum layout size. A 480 width of 800 gives 0.6,
		// so UNIT_WIDTH is 38.4.
		mMapScale_Width = (float) CommonConst.CAMERA_WIDTH
				/ CommonConst.CAMERA_MAX_WIDTH;
		mMapScale_Height = (float) CommonConst.CAMERA_HEIGHT
				/ CommonConst.CAMERA_MAX_HEIGHT;

		UNIT_WIDTH = mMapScale_Width * 64;
		UNIT_HIGHT = mMapScale_Height * 64;

		MAP_TILE_WIDTH = Const.MAP_TILE_WIDTH * mMapScale_Width;
		MAP_TILE_HEIGHT = Const.MAP_TILE_HEIGHT * mMapScale_Height;
	}

	private void loadResources() {
		loadSceneSize();
		loadPropInfo();
		loadFont();
		loadHelpPreferences();
	}

	public void loadHelpPreferences() {
		// 读取使用帮助
		isFirstPlayGame = CommonConst.GAME_HELP_SHOW;
		// The global help flag is cleared after its first read, so help shows only for the first
		// scene built while it is set.
		if (isFirstPlayGame) { // 取消第一次游戏标志
			CommonConst.GAME_HELP_SHOW = false;
		}
		mContext.setGameInfo();
	}

	private void updateStoryModeTime() {
		if (isGameOver) {
			return;
		}
		// Story mode only drives the laugh timer and writes no text, but it still waits until
		// remainTimeText exists.
		if (remainTimeText == null) {
			return;
		}
		if (isRemainTimeFirst) {
			mTimeMonkeyLaugh = 0;
			gameupdateTime = System.currentTimeMillis();
			isRemainTimeFirst = false;
		}
		if (System.currentTimeMillis() - gameupdateTime >= 1000L) {
			gameupdateTime = System.currentTimeMillis();
			mTimeMonkeyLaugh++;
			if (mTimeMonkeyLaugh > mTimeLaugh_Duration) {
				if (CommonConst.GAME_MUSIC_ON)
					mContext.mResource
							.playSound(Resource.SOUNDTURE.SOUND_LAUGH);
				mTimeMonkeyLaugh = 0;
				mTimeLaugh_Duration = MathUtils.random(8, 15);
			}

		}
	}

	private void updateFastModeTime() {
		// The clock and laugh timer are frozen while a level-up is pending or showing.
		if (isLevelUp || isReadyLevelUp) {
			return;
		}
		if (isGameOver) {
			return;
		}

		// The first call only starts the clock. remainTime and the laugh counter restart from
		// zero.
		if (isRemainTimeFirst) {
			mTimeMonkeyLaugh = 0;
			remainTime = 0;
			gameupdateTime = System.currentTimeMillis();
			isRemainTimeFirst = false;
		}
		// gameupdateTime is reset to now rather than advanced by 1000, so time past the full
		// second is dropped on each tick and the count runs slightly slow.
		if (System.currentTimeMillis() - gameupdateTime >= 1000L) {
			gameupdateTime = System.currentTimeMillis();
			// remainTime counts up from 0 here. It is elapsed time, not a countdown.
			remainTime++;
			mTimeMonkeyLaugh++;
			// Laughs once the counter passes the current duration, then picks a new random gap
			// between 8 and 15 seconds.
			if (mTimeMonkeyLaugh > mTimeLaugh_Duration) {
				if (CommonConst.GAME_MUSIC_ON)
					mContext.mResource
							.playSound(Resource.SOUNDTURE.SOUND_LAUGH);
				mTimeMonkeyLaugh = 0;
				mTimeLaugh_Duration = MathUtils.random(8, 15);
			}

			remainTimeText.setText(getTimeFormart(remainTime));

		}
	}

	/**
	 * Level 1 shows elapsed time as mm:ss, e.g. 125 s gives "02:05". Any other level shows it as a
	 * percentage of mTimeLimitedRecord, multiplied before dividing so integer division keeps
	 * precision: 15 s of 30 gives "50%". The percentage can pass 100.
	 */
	private String getTimeFormart(int pTime) {
		String s = "";
		if (level == 1) {
			int minutes = pTime / 60;
			int second = pTime % 60;
			s = String.format(TIME_FORMART, minutes, second);
		} else {
			int scale = pTime * 100 / mTimeLimitedRecord;
			s = String.valueOf(scale) + SCALE;
		}

		return s;
	}

	private void setGameOver(boolean isSuccess) {
		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource
					.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_NOPASS);
		}

		showGameOverDialog(isSuccess);
		saveGameInfo(isSuccess);
	}

	private void saveGameInfo(boolean isPassLevel) {
		// 更新游戏房间信息
		if (isPassLevel) {
			// The star rating is recalculated only when updateScoreByIndex returns true. Failed
			// games save nothing.
			if (mContext.getMGameInfo().updateScoreByIndex(level, subLevel,
					insideIndex, mScore)) {
				int star = mContext.getMGameInfo().getStarClassification(
						mStarLevel, mScore);
				mContext.getMGameInfo().updateStarByIndex(level, subLevel,
						insideIndex, star);
			}
			mContext.setGameInfo();
		}
	}

	public HUD getHud() {
		return mHud;
	}

	private void startGame() {
		initializeBackGroud();

		Const.enableBackgroundMusic = true;
		if (mGameMode == 1) {
			initializeMonkey();
			showShopDialog();
		} else {
			initializeMapSettings();
			showShopDialog();
		}

		initializeSpecialEntity();
		mContext.getEngine().enableVibrator(mContext);
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float arg0) {
				// After game over, monkeys and the clock stop updating. Only one end check runs
				// per frame: checkFail when mFail is above zero, otherwise checkPass, and that
				// only in game mode 0.
				if (isGameOver) {
					if (isUpdate) {
						checkBackToUpScene();
						if (mFail > 0) {
							checkFail();
						} else if (mGameMode == 0) {
							checkPass();
						}
					}
				} else {
					if (mGameMode == 1) {
						updateFastModeTime();
					} else {
						updateStoryModeTime();
					}
					doUpdateMonkey();
				}
				// The sinker and dog prop keep updating every frame, even after game over.
				doUpdateSinker();
				doCheckPropDog();
			}
		});
	}

	private void createBonus(float px, float py, int pXBonus) {
		// Keeps the bonus label on screen. At scale 1 with an 800-wide camera, px 750 would
		// overflow (750+100 > 800), so it moves to 665 and drops 30 to avoid overlapping.
		if (px + 100 * mMapScale_Width > (float) CommonConst.CAMERA_WIDTH) {
			px = (float) CommonConst.CAMERA_WIDTH - 135 * mMapScale_Width;
			py = py + 30 * mMapScale_Height;
		}
		// Keeps the label above a 50-unit bottom margin.
		if (py + 50 * mMapScale_Height > (float) CommonConst.CAMERA_HEIGHT
				- 50 * mMapScale_Height) {
			py = (float) CommonConst.CAMERA_HEIGHT - 100 * mMapScale_Height;
		}

		Bonus bonus = null;
		boolean isFind = false;
		// Reuses the first hidden Bonus in the pool and skips null entries. A new one is added
		// only when every entry is showing.
		for (int i = 0; i < mBonus.size(); i++) {
			bonus = mBonus.get(i);
			if (bonus == null)
				continue;

			if (!bonus.isShow) {
				isFind = true;
				break;
			}
		}

		// bonus may still refer to the last visible entry here, so it must be replaced before
		// show.
		if (!isFind) {
			bonus = new Bonus();
			mBonus.add(bonus);
		}

		bonus.show(px, py, "X" + String.valueOf(pXBonus));
	}
}
