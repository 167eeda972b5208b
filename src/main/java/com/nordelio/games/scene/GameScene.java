/*
 * Runs one round of a tap-and-swipe game in which monkeys pop out at fixed spawn points and the
 * player taps to drop a striking tool (the sinker) on them, or swipes to cut the fruit they throw
 * toward the screen centre. The constructor reads the level indexes from the activity's game info,
 * loads scale factors, props and fonts, builds the background and the MonkeyGroup list, and opens
 * the shop child scene. The HUD is built only later, in onShopStart. One update handler drives the
 * clock and the spawning until isGameOver is set, then runs checkFail or checkPass; each of these
 * waits about two seconds before it shows the result dialog. Touch input either draws fading cut
 * segments that are tested against every flying Fruit, or, when no segment was drawn, places the
 * sinker and strikes monkeys. Prop counts and achievement counters live in mPropInfoTable, and the
 * gold total in mF2FShareTable. Both are loaded at construction and written back in back().
 */
package com.nordelio.games.scene;
import android.content.res.Resources;
import android.util.Log;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.common.res.CommonRankingList;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.ImageDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.entity.Type;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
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

public class GameScene extends F2FScene {

	/**
	 * The striking tool placed on each tap. initialize reads attack and range from Type.SinkerType
	 * for the chosen type and picks a resting look. Types 0 to 2 sit on still tiles 0, 2 and 4,
	 * and doSinkerAnimation later plays each of these tiles with the one after it. Type 3 loops
	 * tiles 6 to 8, 200 ms each, and its strike uses tiles 8 and 9.
	 */
	public class Sinker extends AnimatedSprite {
		public int mType = 0;
		public int mAttack = 1;
		/**
		 * Used by checkInSinkerRange as the half-size of the hit box, measured in map tiles. At
		 * 1.0 a monkey counts as hit when its aim point lies within one scaled tile of the
		 * sinker's aim point on both axes.
		 */
		public float mAttackRange = 1.0f;

		public Sinker(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;
			mAttack = Type.SinkerType.getAttack(mType);
			mAttackRange = Type.SinkerType.getAttackRange(mType);

			// A type outside 0 to 3 leaves whatever tile index the sprite already had.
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
	 * Pooled splash shown where a fruit was cut. mType records which fruit type it was made for,
	 * because setFruitCutBreaking reuses a hidden sprite only when the type matches and then picks
	 * that type's tile range.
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

	/**
	 * Pooled image of a fruit broken on arrival. Each fruit type has its own texture, so mType
	 * keys the reuse test in setFruitBreaking.
	 */
	private class SpriteBreaking extends Sprite {
		public int mType;

		public SpriteBreaking(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion, int pType) {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
			mType = pType;
		}
	};

	/**
	 * Time of the last one-second tick. Both updateStoryModeTime and updateFastModeTime read and
	 * reset it.
	 */
	private long gameupdateTime;
	public HUD mHud;
	/**
	 * Makes the first tick after the game starts restart the clock, so time spent before play
	 * began, for example in the shop, is not counted.
	 */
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
	/**
	 * Seconds of fast-mode play, counting up. doUpdateMonkey compares it with mTimeLimitedRecord
	 * to decide when the next level-up is due.
	 */
	private int elapsedTime = 0;
	/**
	 * Copied from level in the constructor. The value 1 selects the fast-mode paths; any other
	 * value selects the map-driven story paths. level and mGameMode are therefore tested
	 * interchangeably across the file.
	 */
	private int mGameMode = 0;
	public boolean isFirstPlayGame = true;

	// 图片字体
	private Font[] mTextFont;

	public final int TIME_OVER = 0;
	public final int LIFE_OVER = 1;

	// 游戏结果分类
	private boolean mIsPassAll;

	/**
	 * mIsSucced and mIsPassAll are set by the three-argument showGameOverDialog and read back by
	 * showOKDialog to pick which dialog appears.
	 */
	private boolean mIsSucced;

	/**
	 * True while a type-4 monkey is out. getRandomMonkey stops rolling type 4 and showMonkey
	 * refuses a second one until disappearProcess clears the flag.
	 */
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

	/**
	 * In story mode, the number of monkeys the level will show, from map row 0 column 0; reaching
	 * it in doShowMonkey ends the level. In fast mode, the elapsed second at which the next
	 * level-up fires; it grows by plustime at each level-up. In both modes getTimeFormart divides
	 * by it to show a percentage.
	 */
	private int mTimeLimitedRecord = 30;

	private Font mTitleFont;

	/**
	 * mTotalShowMonkeys counts non-type-4 monkeys shown in story mode. mPassLevelMonkeyCount is
	 * the share of mTimeLimitedRecord the player must deal with. mLoseMonkeyCount is set in
	 * loadHudTimeOrScale to the escapes still allowed and counts down in checkLostMonkeyToDead.
	 */
	private int mTotalShowMonkeys = 0;
	private int mPassLevelMonkeyCount = 0;
	private int mLoseMonkeyCount = 0;

	CommonAnimatedSprite mSpritePause;
	/**
	 * Index of the next threshold in Map_Game_Settings[insideIndex][2]. Each story level-up
	 * consumes one threshold, and none fire once all have been used.
	 */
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
	/**
	 * Start and end positions of the achievement banner and its text. They are filled when the
	 * banner is first built; later banners keep the Y values and only re-centre the text's X for
	 * the new name.
	 */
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

	/**
	 * Start time and remaining one-second ticks of the delay before the failure result is shown.
	 * isFirstCheckFail makes checkFail arm them only once.
	 */
	private long mFailDelay = 0;
	private int mCheckFailRemain = 0;
	private long mUpdateMonkeyTime;

	Sprite mSpriteScoreBlank;
	/**
	 * Horizontal offset, in unscaled units, of the energy fill from the left edge of its frame.
	 */
	private float FLOWING_WATER_DISTANCE = 30;
	private AnimatedSprite mSpriteEnergyAnimation;;
	/**
	 * Full scaled width of the energy fill. updateEnergy sets the fill width to this times the
	 * energy fraction.
	 */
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
	 * Weights for monkey types 0 to 3 used by getRandomMonkey, each stored as a percentage of
	 * mTimeLimitedRecord. Only their ratios matter to the roll.
	 */
	public int[] mCount4Monkeys = new int[4];

	// 游戏耐久
	public int mTotalEnery = Const.ENERGY_OF_JACK;

	// 游戏状态
	public boolean isUpdate = true;

	// 通关检查
	private boolean isPassLevel = false;
	/**
	 * Pass-delay state, used like the fail-delay state: the time of the last tick and the ticks
	 * left before setPassLevel may run.
	 */
	private long mPassLevelDelay = 0;
	private boolean isFirstCheckPass = true;
	private int mCheckPassRemain = 0;

	/**
	 * Set by rePlayGame so that back() restarts through startNextLevel instead of returning to a
	 * menu.
	 */
	boolean isReplay = false;
	/**
	 * Request flag consumed by checkBackToUpScene on the next frame, so back() runs inside the
	 * update handler rather than in a button callback.
	 */
	private boolean mMenuBackToUp = false;

	float[] sceneTouchdata = new float[5];

	/**
	 * The dialog being shown. It is set whenever a dialog opens, and onTextDialogOKBtn and
	 * onTextDialogCancelBtn switch on it to decide what a button does.
	 */
	public enum ChildSceneStatus {
		UNDIFINE, GAME_HELP_DIALOG, GAME_START_DIALOG, GAME_OVER_FAIL, GAME_OVER_OK, GAME_NEXLLEVEL, GAME_PASSALLLEVEL, GAME_PASSALLLEVEL_LITE
	}

	private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;

	// ADD SCORE
	private ArrayList<ChangeableText> mTextAddScore = new ArrayList<ChangeableText>();
	/**
	 * Combo points gathered by createTextAddScore. At round end it is replaced by its ceiling over
	 * Const.COMBO_SCALE, in setGoldSore or showGameOverDialog, and that value is added to the gold
	 * total or shown in the dialog.
	 */
	private int mBonusTotal = 0;

	/**
	 * Pools of effect sprites. A hidden entry is reused before a new one is created, and entries
	 * stay attached to their layers between uses.
	 */
	private ArrayList<AnimatedSprite> mSpriteFighting = new ArrayList<AnimatedSprite>();
	private ArrayList<SpriteBreaking> mSpriteFruitBreaking = new ArrayList<SpriteBreaking>();
	private ArrayList<SpriteCutBreaking> mSpriteCutBreaking = new ArrayList<SpriteCutBreaking>();
	private ArrayList<FruitCut> mFruitCut = new ArrayList<FruitCut>();

	/**
	 * Set by HUD buttons, prop buttons and dialog callbacks. While it is true, scene-level touches
	 * neither draw cuts nor place the sinker; the next ACTION_UP clears it, so exactly one gesture
	 * is swallowed.
	 */
	private boolean isChildSceneClick = false;

	private ContextMenuScene mContextMenuScene;
	private Dog mDogSprite;
	private Shield mShieldSprite;
	/**
	 * Sinker geometry. The origin is where doUpdateSinker parks the hidden sinker. The fighting
	 * size stays zero until setFightingAnimation creates its first effect sprite.
	 */
	private float mOrignalSinkerX;
	private float mOrignalSinkerY;
	private float mSinkerFighting_Height;
	private float mSinkerFighting_width;
	private float mSinkerHeight;
	private float mSinkerWidth;
	private Sinker mSpriteSinker;
	private ChangeableText mTextScore;

	private ArrayList<MonkeyGroup> mMonkeyGroups = new ArrayList<MonkeyGroup>();
	/**
	 * Consecutive successful taps. It rises once per tap that kills a non-type-4 monkey, and it
	 * resets on a tap that hits nothing, on a type-4 kill, or on any escape. createTextAddScore
	 * turns it into a multiplier from 3 upward.
	 */
	private int mBonusIndex = 0;
	/**
	 * Fast-mode milliseconds between spawn waves. Each level-up lowers it by 500, down to a floor
	 * of 500.
	 */
	private long mUpdateDuration = 3000;
	/**
	 * Maximum number of monkeys out at once in story mode, or the wave size in fast mode.
	 */
	private int mShowMonkeyCount = 1;
	/**
	 * In story mode, monkeys currently out: showMonkey increments it and disappearProcess
	 * decrements it. In fast mode, monkeys spawned so far in the current wave; doUpdateMonkey
	 * resets it when the wave is full.
	 */
	private int mCurrentMonkeyCount = 0;
	/**
	 * Extra fast-mode wait, growing by 250 ms each time a spawn attempt leaves the wave unfilled,
	 * so retries are spaced out.
	 */
	private long mUpdateDelay = 0;
	/**
	 * Fast-mode growth of the level-up target. Each level-up adds 10 to this and then adds it to
	 * mTimeLimitedRecord, so the target goes 30, 70, 120, 180 and so on.
	 */
	private int plustime = 30;
	private int mGroupIndex = 0;
	/**
	 * Set when a tap hits nothing or when the strike animation ends. doUpdateSinker then hides the
	 * sinker and returns it to its origin on the next frame.
	 */
	private boolean isNeedUpdateSinker = false;
	private ArrayList<Fruit> mFruit = new ArrayList<Fruit>();

	/**
	 * UNIT_WIDTH and UNIT_HIGHT are a 64-unit cell scaled to the screen, the distance unit of
	 * throwFruit. MAP_TILE sizes scale the hit box. ERROR_VALUE is the unscaled movement a touch
	 * must exceed before it starts drawing cuts.
	 */
	private float UNIT_WIDTH = 0;
	private float UNIT_HIGHT = 0;
	private float MAP_TILE_WIDTH = 0;
	private float MAP_TILE_HEIGHT = 0;
	private float ERROR_VALUE_X = 50;
	private float ERROR_VALUE_Y = 50;

	private ArrayList<Line> mLines = new ArrayList<Line>();
	float mLastPointX = 0;
	float mLastPointY = 0;
	/**
	 * Unscaled bounds for cut strokes. A segment is drawn only after at least mLineMinLength of
	 * movement, and a first move longer than mLineMaxLength does not enable drawing.
	 */
	float mLineMinLength = 3;
	float mLineMaxLength = 200;
	/**
	 * True once the current stroke has drawn a segment. On ACTION_UP the sinker is placed only
	 * when this is false, so a swipe never also strikes.
	 */
	boolean isCut = false;
	/**
	 * Set once the touch has moved far enough from the down point, so the small jitter of a tap
	 * does not draw cut lines.
	 */
	boolean mEnableDraw = false;
	int mDirectionX = 0;
	int mDirectionY = 0;
	/**
	 * Current stroke width and its per-segment step. initializeCheckDrawLine resets the step to
	 * 1.0, and drawCutLine grows and then shrinks the width.
	 */
	float mLineWidth = 0;
	float mLineWidthStep = 0.5f;
	int mLineIndex = 0;
	/**
	 * The stroke colour is red and green fixed at 1, with blue swinging between 0 and 1 by
	 * mLine_color_increase per segment, so the line shifts between yellow and white.
	 */
	float mLine_Red = 1.0f;
	float mLine_Green = 1.0f;
	float mLine_Blue = 0.0f;
	float mLine_color_increase = 0.01f;

	/**
	 * Time the last type-4 monkey showed. It is compared with mUncleFrequency in showMonkey.
	 */
	public long mUncleFrequencyTime = 0;
	/**
	 * Speed level passed to Const timing helpers. Story mode sets it from
	 * Const.Map_Monkey_Velocity; fast mode leaves it at -1.
	 */
	private int mVelocityType = -1;
	public PropInformationTable mPropInfoTable = new PropInformationTable();
	public AllGameShareTable mF2FShareTable = new AllGameShareTable();
	private Prop mPropDog = null;
	private Prop mPropShield = null;
	private Prop mPropEnergyWater = null;
	/**
	 * Dog and shield levels chosen before play through setGamePropType. Prop's constructor maps
	 * them to prop indexes, and Dog, Shield and freeDog read them for tiles and strength.
	 */
	private int mDogType = 0;
	private int mShieldType = 0;
	/**
	 * Current energy. Fruit hits and type-4 kills lower it, energy water raises it, and at zero
	 * the round fails with mFail 1.
	 */
	private int mJackEnergy = Const.ENERGY_OF_JACK;
	/**
	 * True while the dog runs across the screen. It pauses spawning, makes checkEnableShowMonkey
	 * refuse the types the dog can chase, and blocks another dog. Dog clears it when the sprite
	 * leaves the right edge.
	 */
	private boolean mFreeDog = false;
	/**
	 * Lets doCheckPropDog run freeDog only once per dog release; doCreateProp re-arms it.
	 */
	private boolean mFirstCheckDog = true;
	private boolean mUseShield = false;
	private ArrayList<AnimatedSprite> mDogFights = new ArrayList<AnimatedSprite>();
	private int mSinkerType = 1;
	/**
	 * Why the round ended badly: 0 none yet, 1 energy reached zero, 2 too many monkeys escaped.
	 * The update handler checks it before checkPass, and showGameOverDialog uses it to pick the
	 * loss message.
	 */
	private int mFail = 0;
	/**
	 * Checked by doCreateProp, which refuses energy water while it is true.
	 */
	private boolean isEnergyWaterAnimation = false;

	public boolean isChildSceneClick() {
		return isChildSceneClick;
	}

	@Override
	public void setChildSceneClick(boolean isChildSceneClick) {
		this.isChildSceneClick = isChildSceneClick;
	}

	/**
	 * Set by doSetSinker so that doCheckBeat acts only right after a placement, and cleared at the
	 * end of doCheckBeat.
	 */
	private boolean mUseSinker = false;

	/**
	 * The constructor order matters. The level indexes must be read first because every later step
	 * branches on level or insideIndex. loadResources must come before startGame because it sets
	 * the scale factors and fonts that the background and monkey sizes use.
	 */
	public GameScene(F2FGameActivity context) {
		super(7, context);
		// Clears the shared game-over flag left by a previous round; showGameOverDialog sets it
		// again at the end.
		CommonConst.IS_GAMEOVER = false;

		level = mContext.getMGameInfo().getMLevelIndex();
		subLevel = mContext.getMGameInfo().getMSubLevelIndex();
		insideIndex = mContext.getMGameInfo().getMInsideIndex();
		mGameMode = level;

		loadResources();
		loadScene();
		startGame();
	}

	@Override
	public void loadScene() {
		// The scene handles its own touches in onSceneTouchEvent. With binding on, a touch that
		// starts on a registered area keeps being delivered to that area until it ends.
		setOnSceneTouchListener(this);
		setTouchAreaBindingEnabled(true);
	}

	/**
	 * Scale factors are the actual camera size over the maximum design size. If the camera were
	 * 480 wide with a maximum of 800, the width factor would be 0.6 and UNIT_WIDTH would be 38.4.
	 * Every sprite size and offset in the scene is multiplied by these factors.
	 */
	private void loadSceneSize() {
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
		// loadSceneSize runs first because the Prop and HUD code built later depend on the scale
		// factors.
		loadSceneSize();
		loadPropInfo();
		loadFont();
		loadHelpPreferences();
	}

	/**
	 * Reads the global help-shown flag once and clears it, so only the first scene created after
	 * the flag was set sees isFirstPlayGame as true. The activity's game info is then saved or
	 * refreshed through setGameInfo.
	 */
	public void loadHelpPreferences() {
		// 读取使用帮助
		isFirstPlayGame = CommonConst.GAME_HELP_SHOW;
		if (isFirstPlayGame) { // 取消第一次游戏标志
			CommonConst.GAME_HELP_SHOW = false;
		}
		mContext.setGameInfo();
	}

	/**
	 * Story mode has no visible clock. This tick only drives the laugh sound, which plays when the
	 * counter exceeds mTimeLaugh_Duration: first at the sixth second with the default 5, then
	 * after a fresh random 8 to 15 seconds each time.
	 */
	private void updateStoryModeTime() {
		if (isGameOver) {
			return;
		}
		// The HUD text is created in onShopStart, so before that the clock does not start.
		if (remainTimeText == null) {
			return;
		}
		if (isRemainTimeFirst) {
			mTimeMonkeyLaugh = 0;
			gameupdateTime = System.currentTimeMillis();
			isRemainTimeFirst = false;
		}
		// Each tick restarts from the current time, so milliseconds past the full second are
		// dropped rather than carried into the next tick.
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
		// Time stops during a level-up and during the wait for the field to clear before one, so
		// elapsedTime does not overshoot the next target while no monkeys spawn.
		if (isLevelUp || isReadyLevelUp) {
			return;
		}
		if (isGameOver) {
			return;
		}

		// The first call only starts the clock. elapsedTime and the laugh counter restart from
		// zero.
		if (isRemainTimeFirst) {
			mTimeMonkeyLaugh = 0;
			elapsedTime = 0;
			gameupdateTime = System.currentTimeMillis();
			isRemainTimeFirst = false;
		}
		if (System.currentTimeMillis() - gameupdateTime >= 1000L) {
			gameupdateTime = System.currentTimeMillis();
			// elapsedTime counts up from 0 here; it is not a countdown.
			elapsedTime++;
			mTimeMonkeyLaugh++;
			if (mTimeMonkeyLaugh > mTimeLaugh_Duration) {
				if (CommonConst.GAME_MUSIC_ON)
					mContext.mResource
							.playSound(Resource.SOUNDTURE.SOUND_LAUGH);
				mTimeMonkeyLaugh = 0;
				mTimeLaugh_Duration = MathUtils.random(8, 15);
			}

			// In fast mode the HUD shows elapsed time as minutes and seconds.
			remainTimeText.setText(getTimeFormart(elapsedTime));

		}
	}

	/**
	 * Formats the HUD value. For level 1, pTime is in seconds, so 125 gives "02:05". For other
	 * levels it is a count shown as a truncated percentage of mTimeLimitedRecord: 12 of 30 gives
	 * "40%".
	 */
	private String getTimeFormart(int pTime) {
		String text = "";
		if (level == 1) {
			int minutes = pTime / 60;
			int second = pTime % 60;
			text = String.format(TIME_FORMART, minutes, second);
		} else {
			int scale = pTime * 100 / mTimeLimitedRecord;
			text = String.valueOf(scale) + SCALE;
		}

		return text;
	}

	/**
	 * The result dialog is shown before saving. saveGameInfo writes only on success, so a failed
	 * round leaves the stored score and stars unchanged.
	 */
	private void setGameOver(boolean isSuccess) {
		if (CommonConst.GAME_MUSIC_ON) {
			mContext.mResource
					.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_NOPASS);
		}

		showGameOverDialog(isSuccess);
		saveGameInfo(isSuccess);
	}

	/**
	 * Stars are recomputed only when updateScoreByIndex returns true for this score. In either
	 * case the game info is then saved through setGameInfo.
	 */
	private void saveGameInfo(boolean isPassLevel) {
		// 更新游戏房间信息
		if (isPassLevel) {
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
		// The background is added first so it sits under monkeys and effects added to the same
		// layers later.
		initializeBackGroud();

		Const.enableBackgroundMusic = true;
		// Fast mode builds its groups from the fixed mode settings; story mode reads the current
		// stage's map settings. Either way the shop opens next, and the HUD appears only after it.
		if (mGameMode == 1) {
			initializeMonkey();
			showShopDialog();
		} else {
			initializeMapSettings();
			showShopDialog();
		}

		// The fruit, fruit effect and cut-line pools must exist before any monkey can throw or the
		// player can cut.
		initializeSpecialEntity();
		mContext.getEngine().enableVibrator(mContext);
		// The per-frame driver. Before game over it advances the mode's clock and spawns monkeys;
		// after game over it runs the end checks while isUpdate holds. Sinker hiding and dog
		// release run every frame in both states.
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (isGameOver) {
					if (isUpdate) {
						checkBackToUpScene();
						// A failure takes priority over a pass. Pass checks run only in story
						// mode, because fast mode ends only through energy loss.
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
				doUpdateSinker();
				doCheckPropDog();
			}
		});
	}

	/**
	 * Shows the combo badge while keeping it on screen. If it would reach within 100 scaled units
	 * of the right edge, it moves to 135 units from that edge and 30 lower. If its bottom would
	 * come within 50 units of the screen bottom, it moves up to 100 units above the bottom.
	 */
	private void createBonus(float px, float py, int pXBonus) {
		if (px + 100 * mMapScale_Width > CommonConst.CAMERA_WIDTH) {
			px = CommonConst.CAMERA_WIDTH - 135 * mMapScale_Width;
			py = py + 30 * mMapScale_Height;
		}
		if (py + 50 * mMapScale_Height > CommonConst.CAMERA_HEIGHT
				- 50 * mMapScale_Height) {
			py = CommonConst.CAMERA_HEIGHT - 100 * mMapScale_Height;
		}

		Bonus bonus = null;
		// Reuses the first Bonus whose previous showing has finished, and creates a new one only
		// when all are busy.
		boolean isFind = false;
		for (int i = 0; i < mBonus.size(); i++) {
			bonus = mBonus.get(i);
			if (bonus == null)
				continue;

			if (!bonus.isShow) {
				isFind = true;
				break;
			}
		}

		if (!isFind) {
			bonus = new Bonus();
			mBonus.add(bonus);
		}

		// The label is the multiplier, for example "X2" for the fourth consecutive hit.
		bonus.show(px, py, "X" + String.valueOf(pXBonus));
	}

	/**
	 * Maps an achievement index to its localized name. The indexes match the ACHIEVEMENT_CONDITION
	 * positions used by the checkAchievement methods: 0 to 2 monkeys, 3 to 5 fruit, then three
	 * each for hand, hammer, cast, electric, dog, energy water and shield. Any other index shows
	 * an empty name.
	 */
	private void showAchievementByIndex(int pAchievement){
		String AchievementName="";
		Resources myResources=mContext.getResources();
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

	/**
	 * Slides a banner down from above the top edge, holds it, and slides it back. While
	 * showAchievement is true, doUpdateMonkey spawns nothing, so play pauses for the banner's 3
	 * seconds.
	 */
	private void showAchievement(String pAchievement){
		showAchievement=true;
		if(CommonConst.GAME_MUSIC_ON)
			mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_ACHIEVEMENT);
		// The banner is built on first use and hidden afterwards rather than removed, so later
		// achievements reuse the same sprite and text.
		if(mSpriteAchievementBg==null){

			TextureRegion mAchievementBG=mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.ACHIEVEMENT_FRAME.mKey);
			float Width=mAchievementBG.getWidth()*mMapScale_Width;
			float Height=mAchievementBG.getHeight()*mMapScale_Height;
			float OriginX=(CommonConst.CAMERA_WIDTH-Width)/2;		
			// Starting one banner height above the top keeps it fully off screen until the slide
			// begins.
			float OriginY=0-Height;
			
			mAchievementOriginalX=OriginX;	
			mAchievementOriginalY=OriginY;
			mAchievementTargetX=OriginX;	
			// The banner comes to rest 40 scaled units below the top edge.
			mAchievementTargetY=40*mMapScale_Height;
			
			mSpriteAchievementBg=new Sprite(OriginX, OriginY, Width, Height, mAchievementBG);
			// Capacity of 100 characters leaves room for the longer names passed to setText later.
			mTextAchievement=new ChangeableText(0, 0, this.mFont, pAchievement, 100);
			mTextAchievement.setColor(1, 1, 0);
			
			// The text is centred horizontally on the banner and sits 102 scaled units below the
			// banner's top, both at rest and off screen.
			mAchievementTextOriginalX=OriginX+(mSpriteAchievementBg.getWidth()-mTextAchievement.getWidth())/2;		
			mAchievementTextOriginalY=OriginY+102*mMapScale_Height;
			
			mAchievementTextTargetX=OriginX+(mSpriteAchievementBg.getWidth()-mTextAchievement.getWidth())/2;		
			mAchievementTextTargetY=mAchievementTargetY+102*mMapScale_Height;
			
			mTextAchievement.setPosition(mAchievementTextOriginalX, mAchievementTextOriginalY);
			
			this.getTopLayer().addEntity(mSpriteAchievementBg);
			this.getTopLayer().addEntity(mTextAchievement);
		}
		else{
			
			mTextAchievement.setText(pAchievement);
			// The new name has a different width, so only the X position is recomputed; the Y
			// positions from the first build still apply.
			mAchievementTextOriginalX=mAchievementOriginalX+(mSpriteAchievementBg.getWidth()-mTextAchievement.getWidth())/2;		
			mAchievementTextTargetX=mAchievementTextOriginalX;
			mTextAchievement.setPosition(mAchievementTextOriginalX, mAchievementTextOriginalY);
			
			mSpriteAchievementBg.setVisible(true);
			mTextAchievement.setVisible(true);
		}
		
		// Slide in for 0.5 s, wait 2 s (a scale from 1 to 1 serves only as a timer), and slide out
		// for 0.5 s. Only this sequence carries the listener, and it hides the text too.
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
		mTextAchievement.addShapeModifier(new SequenceShapeModifier(
				new MoveModifier(0.5f,mAchievementTextOriginalX,mAchievementTextTargetX,mAchievementTextOriginalY,mAchievementTextTargetY),
				new ScaleModifier(2f, 1, 1),
				new MoveModifier(0.5f,mAchievementTextTargetX,mAchievementTextOriginalX,mAchievementTextTargetY,mAchievementTextOriginalY)
				));
	}

	/**
	 * Pre-creates one hidden Fruit and one broken-fruit sprite per fruit type 0 to 3. Types 1 to 3
	 * also get a cut splash; type 0 gets none, matching the early return in setFruitCutBreaking.
	 * Twenty hidden cut-line segments are added as well. Every pool grows on demand later.
	 */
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
		for (int i = 0; i < 4; i++) {

			tempTR = arrFruitTR[i];
			width = tempTR.getWidth()*mMapScale_Width;
			height = tempTR.getHeight()*mMapScale_Height;
			// Each sprite gets its own copy of the texture region before being sized and hidden.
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
			// Broken and splash sprites go on the layer just below the top, so flying fruit and
			// cut lines on the top layer draw over them.
			this.getLayer(this.getLayerCount()-2).addEntity(tempSpriteBreaking);
			tempSpriteBreaking.setVisible(false);
			this.mSpriteFruitBreaking.add(tempSpriteBreaking);
			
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
			// Placeholder coordinates; drawCutLine repositions each segment before showing it.
			Line tempLine = new Line(0, 10, 0, 20);
			this.getTopLayer().addEntity(tempLine);
			tempLine.setVisible(false);
			this.mLines.add(tempLine);
		}
	}

	/**
	 * Runs after doShowMonkey has flagged the pass. The first call starts the clock, and two
	 * one-second ticks later, about 2 s, the level ends if no group still shows a monkey. If some
	 * still do, it checks again on each further second, because the remaining count stays at or
	 * below zero.
	 */
	private void checkPass() {
		if (this.isPassLevel) {
			if (this.isFirstCheckPass) {
				this.mCheckPassRemain = 2;
				this.mPassLevelDelay = System.currentTimeMillis();
				this.isFirstCheckPass = false;
			}
			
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

	/**
	 * True when no group's most recently shown monkey is visible, and true for an empty group
	 * list. doUpdateMonkey uses the same test to wait for a clear field before a level-up.
	 */
	private boolean checkGameOverMonkeyClear() {
		MonkeyGroup groupTemp = null;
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

	/**
	 * Waits about two seconds after the failure, like checkPass. Level 1 has no losing outcome:
	 * its run ends as a success after the ranking check. Other levels show the failure dialog.
	 * mFail and isUpdate are cleared so this runs once.
	 */
	private void checkFail() {
		if (mFail>0) {
			if (this.isFirstCheckFail) {
				this.mCheckFailRemain = 2;
				this.mFailDelay = System.currentTimeMillis();
				this.isFirstCheckFail = false;
			}
			
			if (System.currentTimeMillis()-this.mFailDelay>=1000L) {
				this.mFailDelay = System.currentTimeMillis();
				this.mCheckFailRemain--;
				
				if (this.mCheckFailRemain <= 0) {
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

	/**
	 * Adds the combo to the score as ceiling(mBonusTotal / COMBO_SCALE): 25 with a scale of 10
	 * gives 3. The sum is added under the default player name if the ranking list accepts it as a
	 * top score.
	 */
	private void checkAddToRankingList() {
		int bonus;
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

	/**
	 * Carries out a back-to-menu or replay request on the update thread, once, by clearing both
	 * flags before calling back().
	 */
	private void checkBackToUpScene() {
		if (this.mMenuBackToUp) {
			this.mMenuBackToUp = false;
			this.isUpdate = false;
			back();
		}
	}

	private void setPassLevel() {
		// isFinish tells back() that the story level was completed.
		this.isFinish = true;
		
		if (CommonConst.GAME_MUSIC_ON) {
			if (mContext.mResource != null)  {
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PASSLEVEL);
			}
		}

		loadNextLevelTips();
		
		saveGameInfo(true);
	}

	/**
	 * The status is set after the dialog opens because the dialog path, through showOKDialog and
	 * showGameOverDialog(boolean), sets GAME_OVER_FAIL; setting it afterwards makes the OK button
	 * advance to the next level.
	 */
	private void loadNextLevelTips() {
		showGameOverDialog(true,false,mScore);
		this.mStatus = ChildSceneStatus.GAME_NEXLLEVEL;
	}

	/**
	 * On success the gold total is updated before the dialog, so the dialog and the later save
	 * both see the new total.
	 */
	private void showGameOverDialog(boolean pIsSucced, boolean isPassAll, int pScoreValue) {

		CommonConst.IS_GAMEOVER = true;
		mIsSucced = pIsSucced;
		mIsPassAll=isPassAll;
		
		if (pIsSucced) {
			setGoldSore(CommonConst.PASS_LEVEL_BY_HIGH_SCORE);
			showOKDialog();
		} else {
			showOKDialog();
		}
	}

	/**
	 * Replaces mBonusTotal with its ceiling over COMBO_SCALE, then adds it and the score to the
	 * shared gold total. For example, a combo of 25 with a scale of 10 and a score of 120 adds
	 * 123. After both additions the total is capped, as the existing comment says.
	 */
	private void setGoldSore(int pGoldenCount) {
		mBonusTotal=(mBonusTotal%Const.COMBO_SCALE==0)?(mBonusTotal/Const.COMBO_SCALE):(mBonusTotal/Const.COMBO_SCALE+1);
		mF2FShareTable.mTotalScore +=mScore;
		mF2FShareTable.mTotalScore +=mBonusTotal;
		// The stored total is capped at Const.MAX_GOLD after both additions.
		if(mF2FShareTable.mTotalScore>Const.MAX_GOLD){
			mF2FShareTable.mTotalScore =Const.MAX_GOLD;
		}
	}

	@Override
	public void showScoreGame(){
		showGameOverDialog();
	}

	@Override
	public void showOKDialog() {
		// Message 12 appears only when every level was passed, this round succeeded and the score
		// game is enabled; any other case shows the normal result dialog.
		if(mIsPassAll&&mIsSucced&&PortConst.enableScoreGame)
			mContext.showMsgDialog(12);
		else
			showGameOverDialog(mIsSucced);
	}

	/**
	 * Hides the HUD while the shop is open and stamps the shop's open time. The HUD is created
	 * only later, in onShopStart.
	 */
	public void showShopDialog() {
		ShopChildScene menuChildScene = new ShopChildScene(mContext.getEngine().getCamera(),mContext,this);
		this.disableHud();
		this.setChildScene(menuChildScene,false, true, true);
		menuChildScene.mShowTime=System.currentTimeMillis();
	}

	/**
	 * Builds the energy display on the HUD: the frame on layer 0, then the fill, bottle and refill
	 * animation on layer 1 above it. The frame's X depends on level: 235 scaled units for level 0
	 * and 150 for level 1.
	 */
	public void showEnergy() {
		
		//Energy frame
		TextureRegion energy_frame = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_ENERGY.mKey);
		float width =energy_frame.getWidth()*this.mMapScale_Width;
		float height =energy_frame.getHeight()*this.mMapScale_Height;
		float px=0;
		float py=0;
		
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
		// This full width is what updateEnergy scales down as energy drops.
		mEnergyWidht = width;
		
		mEnergyProcess = new Sprite(px, py, width , height , energy.clone());
		// Scaling from the left edge keeps the fill anchored at the left of the frame.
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
		// The refill animation is centred on the frame and hidden until energy water is used.
		px = backgroup.getX() + (backgroup.getWidth()-width)/2;
		py = backgroup.getY() + (backgroup.getHeight()-height)/2;
		mSpriteEnergyAnimation = new AnimatedSprite(px, py, width , height , ttrEnergyAnimation.clone());
		mSpriteEnergyAnimation.setVisible(false);
		
		this.mHud.getLayer(0).addEntity(backgroup);
		this.mHud.getLayer(1).addEntity(mEnergyProcess);
		this.mHud.getLayer(1).addEntity(spriteBottle);
		this.mHud.getLayer(1).addEntity(mSpriteEnergyAnimation);
		
	}

	/**
	 * Sets the fill to the fraction of energy left. For example, 30 of 50 gives 0.6 of the full
	 * width, and zero energy gives an empty bar.
	 */
	private void updateEnergy() {
		float factor = ((float)mJackEnergy /mTotalEnery);
		mEnergyProcess.setWidth(mEnergyWidht * factor);
	}

	/**
	 * Reads the story stage settings. Row 0 holds the monkey total, the percentage needed, the
	 * starting energy, the type-4 interval in seconds, the starting simultaneous count and the
	 * count added per level-up. Row 1 holds per-type percentages, and row 3 the fruit types. For
	 * example, a total of 40 with 75 percent needed requires 30 monkeys and allows 10 escapes.
	 */
	private void initializeMapSettings(){
		
		mTimeLimitedRecord=Const.Map_Game_Settings[insideIndex][0][0];
		mPassLevelMonkeyCount =Const.Map_Game_Settings[insideIndex][0][1]*mTimeLimitedRecord/100;
		mJackEnergy=Const.Map_Game_Settings[insideIndex][0][2];
		mUncleFrequency=Const.Map_Game_Settings[insideIndex][0][3]*1000;
		mShowMonkeyCount=Const.Map_Game_Settings[insideIndex][0][4];
		mStory_Add4LevelUp=Const.Map_Game_Settings[insideIndex][0][5];
		
		mTotalEnery=mJackEnergy;
		int percent;
		for(int i=0;i<4;i++){
			
			percent=Const.Map_Game_Settings[insideIndex][1][i];
			// Each type's weight becomes a share of the total: 50 percent of 40 gives a weight of
			// 20.
			mCount4Monkeys[i]=percent*mTimeLimitedRecord/100;
		}
		mThrowFruitType=Const.Map_Game_Settings[insideIndex][3];
		int speedLevel=Const.Map_Monkey_Velocity[insideIndex];
		mVelocityType=speedLevel;
		// The monkey animation frame time is drawn once per level from the stage's speed level.
		mAnimationTime=Const.getRandomAnimationTime(speedLevel);
		
		MonkeyGroup group;
		// Five consecutive stages share one layout of spawn points, so stages 5 to 9 use layout 1.
		int mapIndex=insideIndex/5;
		for(int i=0;i<Const.Map_Settings[mapIndex].length;i++){
			
			float targetX=Const.Map_Settings[mapIndex][i][0]*mMapScale_Width;
			float targetY=Const.Map_Settings[mapIndex][i][1]*mMapScale_Height;
			int layer=Const.Map_Settings[mapIndex][i][2];
			int rotation=Const.Map_Settings[mapIndex][i][3];
			int moveDirection=Const.Map_Settings[mapIndex][i][4];		
			// Monkey scale is stored as a whole percentage, so 80 becomes 0.8.
			float scale=(float)(Const.Map_Settings[mapIndex][i][5])/100;
			group=new MonkeyGroup(targetX, targetY, layer,rotation,moveDirection,scale);
			mMonkeyGroups.add(group);
		}
	}

	/**
	 * Stops spawning by setting isGameOver. The next frame's checkBackToUpScene then runs back(),
	 * because isUpdate is forced true.
	 */
	@Override
	public void backToUpMenu() 
	{
		isGameOver = true;
		mMenuBackToUp = true;
		isUpdate = true;
	}

	/**
	 * Uses the same route as backToUpMenu, but isReplay makes back() restart the level.
	 * isFirstCheckPass is re-armed for the next round.
	 */
	@Override
	public void rePlayGame()
	{
		isFirstCheckPass = true;
		isUpdate = true;
		isReplay = true;
		isGameOver = true;
		mMenuBackToUp = true;
	}

	private void loadFont() 
	{
		mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		mFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.HUD_CONTEXT.mKey);
	}	

	/**
	 * Stores the pieces that showTextDialog passes to TextDialog; this must be called before
	 * showTextDialog.
	 */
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
		// Records an analytics event naming the current level and stage before the stage index is
		// advanced.
		GoogleAnalyticsUtils.setTracker("play_start_" + 
										String.valueOf(mContext.getMGameInfo().getMLevelIndex()) +
										"_" +
										String.valueOf(mContext.getMGameInfo().getMInsideIndex() +
										"/previous_level"));
		// Advances to the next stage index, then asks the activity to start it.
		mContext.getMGameInfo().setMInsideIndex(insideIndex + 1);
		mContext.startNextLevel();
	}

	/**
	 * Opens the start dialog for the mode. The story text is formatted with the number of monkeys
	 * needed. Its OK button goes through onTextDialogOKBtn, which starts the groups' timers.
	 */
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

	/**
	 * Shows the result dialog. For a level-1 success the combo is first converted to
	 * ceiling(mBonusTotal / COMBO_SCALE), as setGoldSore does for story mode. The status is always
	 * GAME_OVER_FAIL here, so OK replays and cancel goes back, unless the caller overwrites it.
	 */
	public void showGameOverDialog(boolean isSuccess)
	{
		disableHud();
		GameOverDialog dialog = null;
		// The loss reason is false only for an energy loss (mFail 1); escapes and successful
		// rounds pass true.
		boolean isLoseTooMany = true;
		if(isSuccess)
		{
			if(level == 1) 
			{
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
		mStatus = ChildSceneStatus.GAME_OVER_FAIL;
	}

	@Override
	public void showHelpDialog()
	{
		// Shows the help image. Closing it on the first play opens the start dialog, in
		// onImageDialogCancelBtn.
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

	/**
	 * Sends visible monkeys back and stops the effect and score animations that are still running,
	 * then empties every pool list. Only the lists are emptied; the entities are not detached from
	 * their layers here.
	 */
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
				AnimatedSprite fightingSprite = mSpriteFighting.get(i);
				if(fightingSprite != null && fightingSprite.isVisible())
				{
					fightingSprite.clearShapeModifiers();
					fightingSprite.setVisible(false);
				}
			}
		//Text Score update
		for(int i = 0; i < mTextAddScore.size(); i++)
		{
			ChangeableText scoreText = mTextAddScore.get(i);
			if(scoreText != null && scoreText.isVisible())
			{
				scoreText.clearShapeModifiers();
				scoreText.setVisible(false);
			}
		}
		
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

	/**
	 * Each dialog and menu callback sets isChildSceneClick first, so the touch that pressed the
	 * button is not also read as a cut or a sinker tap.
	 */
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

	/**
	 * The next-level button here returns to the menu; advancing to the next stage happens through
	 * onTextDialogOKBtn with GAME_NEXLLEVEL.
	 */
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
		// On the first play, closing help leads straight into the start dialog, once.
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
			// Starting play stamps every group's timer, so the first spawns wait their delay from
			// now rather than from when the groups were built.
			case GAME_START_DIALOG:
				initializeMonkeyGroup();
				enableHud();
				break;
			case GAME_OVER_FAIL:
				rePlayGame();
				break;
			case GAME_OVER_OK:
				rePlayGame();
				break;
			// GAME_NEXLLEVEL is the only result status whose OK moves forward; every other result
			// replays.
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
		// The prop buttons are destroyed only in story mode.
		if(mGameMode == 0)
		{
			mPropShield.destroy();
			mPropDog.destroy();
			mPropEnergyWater.destroy();
		}
		if(mSpritePause != null)
		{
			mHud.unregisterTouchArea(mSpritePause);
		}
	}

	@Override
	public ContextMenuScene getmContextMenuScene() 
	{
		return mContextMenuScene;
	}

	@Override
	public void clearContextMenu()
	{
		mContextMenuScene.clearContextMenu(F2FGameActivity.Status.GAME);
	}

	/**
	 * Builds the pause menu on first use; in story mode it is labelled with the one-based stage
	 * number. Later calls reload and reattach the same menu.
	 */
	@Override
	public void showContextMenu()
	{
		this.disableHud();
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

	/**
	 * Leaves the round. Music is paused, the HUD hidden and touch areas removed before navigation.
	 * Fast mode first moves on to the next enabled scene, cycling through 5, so at least one entry
	 * of mFastModeEnable must equal 1. Prop and gold data are saved on every exit, then the pools
	 * are emptied and the activity resets the scene.
	 */
	@Override
	public void back() 
	{
		CommonConst.PASS_LEVEL_NUM = 0;
		if(CommonConst.GAME_MUSIC_ON)
		{
			mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
		Const.enableBackgroundMusic = false;
		disableHud();
		unregisterTouchArea();
		if(level == 1)
		{
			// advance to the next enabled fast-mode scene
			do
			{
				// Starting from scene 3, with scene 4 disabled and scene 0 enabled, the loop lands
				// on 0.
				Const.mCurrentModeScene = (Const.mCurrentModeScene + 1) % 5;
			}while(Const.mFastModeEnable[Const.mCurrentModeScene] != 1);
		}
		else if(level == 0 && isFinish)
		{
			collectPropInformation();
		}
		savePropInformation();
		// A replay restarts through the activity; otherwise story mode returns to the stage list
		// and fast mode to the mode list.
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
		unloadGameResource();
		mContext.resetGameScene();
	}

	/**
	 * Leaves straight from the shop: no music change and no save, only navigation and emptying of
	 * the pools.
	 */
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

	/**
	 * Stamps every group's last-update time so MonkeyGroup.update measures its spawn delay from
	 * the start of play.
	 */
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

	/**
	 * Adds to the running score, clamped between 0 and 9,999,999, which fits the 7-character score
	 * text.
	 */
	private void setScore(int pScore)
	{
		this.mScore += pScore;
		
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
		createTextAddScore(px, py, pScore);
	}

	/**
	 * Chooses the background set: story stages use their layout index plus one, and fast mode uses
	 * Const.mFastModeScene. Each entry of Map_Layer_Settings for that set names the layer on which
	 * the matching GAME_BG texture is placed.
	 */
	private void initializeBackGroud()
	{
		int index = 0;
		if(mGameMode == 0)
		{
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
		
		// Background set 4 also has a looping animation, placed at a fixed design position on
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

	/**
	 * Builds the score frame at the top-right edge, with its text 56 scaled units in from the
	 * frame's left and vertically centred. The text's capacity is the length of 9,999,999, the cap
	 * applied in setScore.
	 */
	private void loadHudGold() 
	{
		float width; float height;
		float px;float py;
		
		py = 5 * mMapScale_Height;
		//Score UI
		TextureRegion mTRScoreBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MENU_SCORE.mKey);		
		width = mTRScoreBG.getWidth() * mMapScale_Width;
		height = mTRScoreBG.getHeight() * mMapScale_Height;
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

	/**
	 * Builds the top-left HUD. Level 1 gets a time frame showing mm:ss. Other levels get a
	 * progress frame showing the percentage of monkeys shown, plus a red counter of escapes still
	 * allowed. A capacity of 5 characters fits both "02:05" and "100%".
	 */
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
											getTimeFormart(elapsedTime),
											5);
		if(level == 0)
		{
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
			// Escapes allowed equal monkeys shown minus monkeys needed. With 40 and 30 this is 10,
			// and the tenth escape ends the round in checkLostMonkeyToDead.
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
			px = mSpriteTimeBlank.getX() + mSpriteTimeBlank.getWidth() * position_scale;
			py = mSpriteTimeBlank.getY() + mSpriteTimeBlank.getHeight()/2f - remainTimeText.getHeight()/2f;
			remainTimeText.setPosition(px, py);
			remainTimeText.setColor(0.2431f, 0.3882f, 0.1882f);
		}
		mHud.getLayer(0).addEntity(mSpriteTimeBlank);
		mHud.getLayer(1).addEntity(remainTimeText);
	}	

	/**
	 * Builds the pause button at the bottom right, registered on the HUD. While a child scene is
	 * up, its touches are swallowed; otherwise ACTION_UP runs pauseSpriteUp, and doAction opens
	 * the pause menu and restarts the button's idle animation.
	 */
	private void loadHudPause()
	{
		 float width;
		 float height;
		 
		 int startIndex, endIndex;
		 
		 TiledTextureRegion mTRPause = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);

		 width = mTRPause.getTileWidth()*mMapScale_Width;
		 height = mTRPause.getTileHeight()*mMapScale_Height;
		 
		 mSpritePause = new CommonAnimatedSprite(CommonConst.CAMERA_WIDTH-width*1.2f, 
				 CommonConst.CAMERA_HEIGHT-height-5*mMapScale_Height, width, height, mTRPause.clone())
		 {
			@Override
			public void doAction() {
				if(!hasChildScene())
				{
					showContextMenu();
					
					int startIndex, endIndex;
					startIndex = mContext.commonResource.mNormal_Stop_Start_Index;
					endIndex = mContext.commonResource.mNormal_Stop_End_Index;
					mSpritePause.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
				}
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Marking the touch makes the scene ignore the matching ACTION_UP, so pressing
				// pause does not place the sinker.
				isChildSceneClick = true;
				
				if(hasChildScene())
				{
					return true;
				}
				
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					pauseSpriteUp();
				}
				
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}	
		 };
		 
		startIndex = mContext.commonResource.mNormal_Stop_Start_Index;
		endIndex = mContext.commonResource.mNormal_Stop_End_Index;
		mSpritePause.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
		
        startIndex = mContext.commonResource.mClick_Stop_Start_Index;
		endIndex = mContext.commonResource.mClick_Stop_End_Index;
		mSpritePause.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		
		
		mHud.getTopLayer().addEntity(mSpritePause);
		mHud.registerTouchArea(mSpritePause);
		
	 }

	/**
	 * Creates the sinker for the chosen type on the HUD's top layer, hidden until the first tap.
	 * mSinkerType must already be set through setGamePropType.
	 */
	private void loadHudSinker()
	{
		TiledTextureRegion sinkerTTR = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.SINKER.mKey);
		mSinkerWidth = sinkerTTR.getTileWidth()*mMapScale_Width;
		mSinkerHeight = sinkerTTR.getTileHeight()*mMapScale_Height;
		
		mOrignalSinkerX = 0;
		mOrignalSinkerY = 0;
		
		mSpriteSinker = new Sinker(mOrignalSinkerX, mOrignalSinkerY, mSinkerWidth, mSinkerHeight, sinkerTTR);
		
		mSpriteSinker.initialize(mSinkerType);
		
		mHud.getTopLayer().addEntity(mSpriteSinker);
		
		mSpriteSinker.setVisible(false);
	}

	/**
	 * Centres the level-up text on screen and hides it; showLevelUp animates its scale.
	 */
	private void loadHudLevelUp()
	{
		Font levelUpFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		String str = mContext.getResources().getString(R.string.str_level_up);
		mLevelUpText = new ChangeableText(0, 0, levelUpFont, str);
		
		float px = (CommonConst.CAMERA_WIDTH-mLevelUpText.getWidth())/2;
		float py = (CommonConst.CAMERA_HEIGHT-mLevelUpText.getHeight())/2;
		
		mLevelUpText.setPosition(px, py);
		mLevelUpText.setColor(1, 1, 1);
		mHud.getTopLayer().addEntity(mLevelUpText);
		mLevelUpText.setVisible(false);
	}

	/**
	 * Builds the HUD after the shop closes. The sinker must exist before loadElectric, which
	 * centres the electric effect on it. ShowProp needs the dog and shield types already chosen.
	 * The HUD becomes visible only once the camera is given it at the end.
	 */
	private void initializeHud()
	{
	   mHud = new HUD(3);
	   
	   loadHudGold();
	   loadHudTimeOrScale();
	   loadHudSinker();
	   loadHudLevelUp();
	   ShowProp();
	   showEnergy();
	   loadHudPause();
	  
	   
       loadElectric();

	   mContext.getEngine().getCamera().setHUD(mHud);
	}

	/**
	 * Only the electric sinker, type 3, gets the range effect. It is built once, on layer 1 of the
	 * HUD, and hidden until showElectric.
	 */
	private void loadElectric()
	{
		if (mSinkerType != 3)
		{
			return;
		}
		
		if(mSpriteElectric == null)
		{
			TextureRegion bgTR = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.ELECTRIC_SCOPE.mKey);
			float width = bgTR.getWidth();
			float height = bgTR.getHeight();
			width = width*mMapScale_Width;
			height = height*mMapScale_Height;
			
			float px = mSpriteSinker.getX()+(mSpriteSinker.getWidth() - width)/2;
			float py = mSpriteSinker.getY()+(mSpriteSinker.getHeight() - height)/2;
			
			mSpriteElectric = new Sprite(px, py, width, height, bgTR);
			mHud.getLayer(1).addEntity(mSpriteElectric);
			mSpriteElectric.setVisible(false);
		}
	}

	public void pauseSpriteUp()
	{
		setActionUpOperation();
	}

	/**
	 * Pops a floating score text at the hit point, adds any combo bonus and updates the score.
	 * From the third consecutive hit the multiplier is mBonusIndex minus 2. At index 4 a hit worth
	 * 10 shows a badge of X2 and adds 20 to mBonusTotal. Negative and zero scores use the plain
	 * format and earn no combo.
	 */
	private void createTextAddScore(float pX, float pY, int pScore)
	{
		ChangeableText scoreText = null;
		
		String formart;
		float bonusX = 0;
		float bonusY = 0; 
		int xbonus = 0;
		
		if (pScore>0)
		{
			formart ="+ %d";
			
			// from the third bonus step on, each step adds one more multiple of the score
			if (mBonusIndex>=3)
			{
				xbonus = (mBonusIndex - 3+1);
				mBonusTotal += xbonus*pScore;
			}
		}
		else
		{
			formart ="%d";
		}
		
		boolean isFind = false;
		// Reuses the first hidden text, resetting its alpha and animations, before creating a new
		// one.
		for ( int i = 0; i<mTextAddScore.size(); i++)
		{ 
			scoreText = mTextAddScore.get(i);
			
			if (scoreText!=null && !scoreText.isVisible())
			{
				scoreText.clearShapeModifiers();
			    scoreText.setAlpha(1f);
			    scoreText.setPosition(pX, pY);
			    scoreText.setVisible(true);
			    scoreText.setText(String.format(formart, pScore));
				isFind = true;
				break;
			} 
		}
		
		if (!isFind)
		{
			// New texts use the caption font with room for 6 characters, red and enlarged by 1.2.
			scoreText = new ChangeableText(pX, pY, mFontCaption, String.format(formart, pScore),6);
		    scoreText.setColor(1f, 0f, 0f);
		    scoreText.setScale(1.2f);
		
		    getTopLayer().addEntity(scoreText);
		    mTextAddScore.add(scoreText);
		}
		
		if(xbonus>0)
		{
			// By default the badge sits 10 scaled units right of the text, vertically centred on
			// it.
			bonusX = scoreText.getX() + scoreText.getWidth()+ 10*mMapScale_Width;
			bonusY = scoreText.getY() + (scoreText.getHeight()-50*mMapScale_Width) / 2;
		}
		
	    // Keeps the text on screen; each correction also moves the badge to a spot beside or below
	    // the moved text.
	    if ( scoreText.getX()<0   )
	    {
	    	scoreText.setPosition(10*mMapScale_Width, scoreText.getY() );
	    }
	    else if (  scoreText.getWidth()+pX> CommonConst.CAMERA_WIDTH)
	    {
	    	scoreText.setPosition(CommonConst.CAMERA_WIDTH-scoreText.getWidth(), scoreText.getY() );
	    	bonusX = CommonConst.CAMERA_WIDTH - 135*mMapScale_Width;
	    	bonusY = scoreText.getY()+scoreText.getHeight() + 10*mMapScale_Width;
	    }
	    
	    if (scoreText.getY()<0 )
	    {
	    	scoreText.setPosition(scoreText.getX(),20*mMapScale_Height);
	    	bonusX = scoreText.getX() + 10*mMapScale_Width;
			bonusY = scoreText.getY() + scoreText.getHeight()+ 30*mMapScale_Width;
	    }
	    else if  (  scoreText.getHeight()+pY>CommonConst.CAMERA_HEIGHT)
	    {
	    	scoreText.setPosition(scoreText.getX(), CommonConst.CAMERA_HEIGHT-scoreText.getHeight()-50*mMapScale_Height);
	    	bonusX = scoreText.getX() + 10*mMapScale_Width;
			bonusY = scoreText.getY() - 100*mMapScale_Height;
	    }
		
	    
	    if (xbonus>0)
	    {
	    	createBonus(bonusX,bonusY,xbonus);
	    }
	   
	    setScore(pScore);
	    
	    IShapeModifier.IShapeModifierListener mlistener = new IShapeModifier.IShapeModifierListener()
		 {
			@Override
			public void onModifierFinished(
					IModifier<IShape> pModifier, IShape pItem) {
				ChangeableText fadedText = (ChangeableText)pItem;
				fadedText.setVisible(false); 
			}
					 
		 };
	    
	    // The text holds at full alpha for 1 s and fades over 0.5 s, and the listener then hides
	    // it so it can be reused.
	    scoreText.addShapeModifier(new SequenceShapeModifier(mlistener,new AlphaModifier(1, 1f, 1f),new AlphaModifier(0.5f, 1f, 0f)) );
	
		
	}

	/**
	 * Plays a hit effect centred on the given point. The tile size is known only after the first
	 * sprite is created, so the position is recomputed in the creation branch. A sprite is reused
	 * only when it is both hidden and no longer animating.
	 */
	private void setFightingAnimation(float pX, float pY)
	{
	    float px = pX - mSinkerFighting_width/2;
	    float py = pY - mSinkerFighting_Height/2;
		
	    AnimatedSprite sprite = null;
	    
		boolean isFind = false;
		for ( int m = 0; m<mSpriteFighting.size(); m++)
		{ 
			sprite = mSpriteFighting.get(m);
			if (!sprite.isVisible()&& !sprite.isAnimationRunning())
			{
				sprite.setPosition(px, py);
				sprite.setVisible(true);
				isFind = true;
				break;
			} 
		}
		
		if (!isFind)
		{
			 TiledTextureRegion TRfighting = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.SINKER_ANIMATION.mKey);
			 mSinkerFighting_width = TRfighting.getTileWidth()*mMapScale_Width;
			 mSinkerFighting_Height = TRfighting.getTileHeight()*mMapScale_Height;
			 
			 px = pX - mSinkerFighting_width/2;
			 py = pY - mSinkerFighting_Height/2;
			 
			 sprite = new AnimatedSprite(px, py, mSinkerFighting_width, mSinkerFighting_Height, TRfighting.clone());
			 getTopLayer().addEntity(sprite);
			 mSpriteFighting.add(sprite);
		}

		if ( CommonConst.GAME_MUSIC_ON) {}
		
		// Plays once at 100 ms per frame, with loop count 0, and hides itself at the end.
		sprite.animate(100, 0, new AnimatedSprite.IAnimationListener()
		{
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				if(pAnimatedSprite !=null)
					pAnimatedSprite.setVisible(false);
			}
		});
	}

	/**
	 * Plays the splash for a cut fruit and then lets it fall. Type 0 has no splash. The sprite is
	 * scaled by 1.2 times the fruit's scale at the moment of the cut.
	 */
	private void setFruitCutBreaking(float px, float py, int pType, float pScale)
	{
		if (pType == 0)
		{
			return;
		}
		
		SpriteCutBreaking sprite = null;
		
		boolean isFind = false;
		for ( int m = 0; m<mSpriteCutBreaking.size(); m++)
		{ 
			sprite = mSpriteCutBreaking.get(m);
			if (!sprite.isVisible() && sprite.mType == pType)
			{
				sprite.setPosition(px - sprite.getWidth()/2, py - sprite.getHeight()/2);
				sprite.setAlpha(1f);
				sprite.setVisible(true);
				isFind = true;
				break;
			} 
		}
		
		if (!isFind)
		{
			 TiledTextureRegion TRbreaking = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.FRUIT_POINT.mKey);
			 float width = TRbreaking.getTileWidth()*mMapScale_Width;
			 float height = TRbreaking.getTileHeight()*mMapScale_Height;
			 
			 sprite = new SpriteCutBreaking(px - width/2, py - height/2, width, height, TRbreaking.clone(), pType);
			 getLayer(getLayerCount()-2).addEntity(sprite);
			 mSpriteCutBreaking.add(sprite);
		}
		
		if ( CommonConst.GAME_MUSIC_ON) {}
		
		sprite.setScale(1.2f*pScale);
		
		// tile range of the point animation for each fruit type
		int start = 0;
		// Type 1 uses tiles 0 to 3, type 2 tiles 8 to 11 and type 3 tiles 4 to 7, four frames of
		// 50 ms each.
		int end = 0;
		switch (pType)
		{
			case 1:
				start = 0;
				end = 3;
				break;
			case 2:
				start = 8;
				end = 11;
				break;
			case 3:
				start = 4;
				end = 7;
				break;
		}
		
		sprite.animate(new long[] { 50, 50, 50, 50 }, start, end, 0, new AnimatedSprite.IAnimationListener()
		{
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				if(pAnimatedSprite !=null)
					dropFruitPoint(pAnimatedSprite);
			}
		});
	}

	/**
	 * After the splash, holds it for 0.5 s, then for 1 s moves it 20 scaled units down while
	 * fading to 0.2 alpha, and finally hides it for reuse.
	 */
	private void dropFruitPoint(AnimatedSprite pAnimatedSprite)
	{
		float x = pAnimatedSprite.getX();
		float y = pAnimatedSprite.getY();
		float targetY = y + 20*mMapScale_Height;
		
		pAnimatedSprite.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
		{
			@Override
			public void onModifierFinished(
					IModifier<IShape> pModifier, IShape pItem) {
				AnimatedSprite sprite = (AnimatedSprite)pItem;
				if (sprite != null)
					sprite.setVisible(false);
			}
		}, new AlphaModifier(0.5f, 1f, 1f),
				new ParallelShapeModifier(new MoveModifier(1f, x, x, y, targetY), new AlphaModifier(1f, 1f, 0.2f))));
	}

	/**
	 * Starts the two-halves animation for a cut fruit, reusing a FruitCut of the same type that is
	 * not fully visible. Each cut also counts toward the fruit achievements.
	 */
	private void setFruitCut(float px, float py, int pType, float pScale)
	{
		FruitCut sprite = null;
		
		boolean isFind = false;
		for ( int m = 0; m<mFruitCut.size(); m++)
		{ 
			sprite = mFruitCut.get(m);
			if (sprite != null && !sprite.isVisible() && sprite.mType == pType)
			{
				isFind = true;
				break;
			} 
		}
		
		if (!isFind)
		{
			sprite = new FruitCut(pType);
			mFruitCut.add(sprite);
		}
		
		sprite.cut(px, py, pScale);
		
		if ( CommonConst.GAME_MUSIC_ON) {}
		
		checkAchievementFruit();
	}

	/**
	 * Shows a fruit broken on arrival. It holds for 0.8 s, then falls 20 scaled units while fading
	 * to 0.2 over 1 s, and is hidden for reuse.
	 */
	private void setFruitBreaking(float px, float py, int pType, float pScale)
	{
		SpriteBreaking sprite = null;
		
		boolean isFind = false;
		for ( int m = 0; m<mSpriteFruitBreaking.size(); m++)
		{ 
			sprite = mSpriteFruitBreaking.get(m);
			if (!sprite.isVisible() && sprite.mType == pType)
			{
				sprite.setPosition(px - sprite.getWidth()/2, py - sprite.getHeight()/2);
				sprite.setAlpha(1f);
				sprite.setVisible(true);
				isFind = true;
				break;
			} 
		}
		
		if (!isFind)
		{
			 TextureRegion[] TRbreakingArray = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.FRUIT_BREAKING.mKey);
			 TextureRegion TRbreaking = TRbreakingArray[pType];
			 float width = TRbreaking.getWidth()*mMapScale_Width;
			 float height = TRbreaking.getHeight()*mMapScale_Height;
			 
			 sprite = new SpriteBreaking(px - width/2, py - height/2, width, height, TRbreaking.clone(), pType);
			 getLayer(getLayerCount()-2).addEntity(sprite);
			 mSpriteFruitBreaking.add(sprite);
		}
		
		if ( CommonConst.GAME_MUSIC_ON) {}
		
		sprite.setScale(pScale);
		
		float x = sprite.getX();
		float y = sprite.getY();
		float targetY = y + 20*mMapScale_Height;
		
		IShapeModifier.IShapeModifierListener mlistener = new IShapeModifier.IShapeModifierListener()
		 {
			@Override
			public void onModifierFinished(
					IModifier<IShape> pModifier, IShape pItem) {
				Sprite fadedSprite = (Sprite)pItem;
				if (fadedSprite != null)
					fadedSprite.setVisible(false);
			}
		 };
		
		sprite.addShapeModifier(new SequenceShapeModifier(mlistener, new AlphaModifier(0.8f, 1f, 1f),
				new ParallelShapeModifier(new MoveModifier(1f, x, x, y, targetY), new AlphaModifier(1f, 1f, 0.2f))));
	}

	/**
	 * Places the sinker for a tap and strikes at once. It is centred on the tap horizontally and
	 * positioned so the tap lies a quarter of its height down, the same aim point
	 * checkInSinkerRange uses.
	 */
	public void doSetSinker(float pX, float pY)
	{
		float sinker_x = pX - mSinkerWidth/2;
		float sinker_y = pY - mSinkerHeight/4;
		
		// keep the sinker inside the camera
		if (sinker_x < 0)
		{
			sinker_x = 0;
		}
		else if (mSinkerWidth + sinker_x > CommonConst.CAMERA_WIDTH)
		{
			sinker_x = CommonConst.CAMERA_WIDTH - mSinkerWidth;
		}
		
		if (sinker_y < 0)
		{
			sinker_y = 0;
		}
		else if (mSinkerHeight + sinker_y > CommonConst.CAMERA_HEIGHT)
		{
			sinker_y = CommonConst.CAMERA_HEIGHT - mSinkerHeight;
		}
		
		// Stopping the idle animation freezes the resting tile; doSinkerAnimation plays the strike
		// afterwards.
		mSpriteSinker.stopAnimation();
		mSpriteSinker.setVisible(true);
		mSpriteSinker.setPosition(sinker_x, sinker_y);
		
		mUseSinker = true;
		
		doCheckBeat();
	}

	/**
	 * For the electric sinker, shows the range effect centred on it for 0.5 s. The alpha change
	 * from 1 to 1 serves only as a timer before the listener hides it.
	 */
	private void showElectric()
	{
		if (mSinkerType == 3)
		{
			mSpriteElectric.clearShapeModifiers();
			float elec_x = mSpriteSinker.getX() + (mSpriteSinker.getWidth() - mSpriteElectric.getWidth()) / 2;
			float elec_y = mSpriteSinker.getY() + (mSpriteSinker.getHeight() - mSpriteElectric.getHeight()) / 2;
			mSpriteElectric.setPosition(elec_x, elec_y);
			mSpriteElectric.setVisible(true);
			mSpriteElectric.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IShape> pShapeModifier,IShape pShape) {
					mSpriteElectric.setVisible(false);			
				}}, new AlphaModifier(0.5f, 1, 1f)));
		}
	}

	/**
	 * Fast mode starts with one monkey at a time and takes the type-4 interval from the constant.
	 * It creates one group per row of the fast-mode settings: the normal settings for scene 0,
	 * otherwise the map layout for the scene number minus one.
	 */
	private void initializeMonkey()
	{
		mShowMonkeyCount = 1;
		
		mUncleFrequency = Const.NORMAL_UNCLE_FREQUENCE * 1000;
		
		int groupSize = (Const.mCurrentModeScene == 0)?
				Const.NORMAL_MODE_SETTINGS.length
				: Const.Map_Settings[Const.mCurrentModeScene - 1].length;
		for (int i = 0; i < groupSize; i++)
		{
			MonkeyGroup group = new MonkeyGroup(i);
			mMonkeyGroups.add(group);
		}
	}	

	/**
	 * Tests a box between the sinker's aim point and the monkey's aim point. The monkey's aim
	 * point is a quarter of its height down, or three quarters for monkeys rotated more than 90
	 * degrees. With range 1.0 and a 64-unit tile, the two points must lie within 64 units of each
	 * other on each axis.
	 */
	private boolean checkInSinkerRange(Monkey pMonkey)
	{
		float _x = pMonkey.getX();
		float _y = pMonkey.getY();
		float _width = pMonkey.getWidth();
		float _height = pMonkey.getHeight();
		float absRotation = Math.abs(pMonkey.getRotation());
		
		float sinker_centerx = mSpriteSinker.getX() + mSpriteSinker.getWidth() / 2;
		float sinker_centery = mSpriteSinker.getY() + mSpriteSinker.getHeight() / 4;
		float sprite_centerx = _x + _width / 2;
		float sprite_centery;
		if (absRotation > 90)
			sprite_centery = _y + _height * 3 / 4;
		else
			sprite_centery = _y + _height / 4;
		
		return Math.abs(sprite_centerx - sinker_centerx) <= mSpriteSinker.mAttackRange * MAP_TILE_WIDTH
			&& Math.abs(sprite_centery - sinker_centery) <= mSpriteSinker.mAttackRange * MAP_TILE_HEIGHT;
	}

	/**
	 * Resolves one tap. Each group returns at most one monkey in range, and the monkey reports 1
	 * if it was killed, 2 if it survived, or 0 if the hit had no effect. A type-4 kill drains
	 * energy; other kills raise the combo once per tap however many die. With range exactly 1.0,
	 * only the first group with a monkey in range is struck.
	 */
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
			Monkey monkey = group.checkCollide();
			if (monkey == null)
				continue;
			state = monkey.doBeatMonkey();
			if (state == 1) {
				isBeat = true;
				isBonus = true;
				if (monkey.mType == 4)
				{
					reduceJackEnergy(Type.MonkeyType.getBonus(monkey.mType));
					isBeatUncle = true;
				}
				else
				{
					if (!isCheckBonus)
					{
						mBonusIndex ++;
						isCheckBonus = true;
					}
				}
				doGetBonusOrPunish(monkey);
			}
			// this code indicate that the monkey has gone, and the sinker will not be updated
			else if (state == 2)
			{
				// State 2 is a monkey that took the hit and survived; it still counts as a strike
				// for the animation and achievements.
				isBeat = true;
			}
			if (Type.SinkerType.getAttackRange(mSinkerType) == 1.0f)
				break;
		}
		// state holds the result of the last monkey processed, so a type-4 kill resets the combo
		// only when that last result was a kill.
		if (isBeat)
		{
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
			// A tap that struck nothing, including a hit on a type-3 monkey that is immune, hides
			// the sinker on the next frame and breaks the combo.
			if (!isBonus && state != 2)
			{
				isNeedUpdateSinker = true;
				mBonusIndex = 0;
			}
		}
		
		mUseSinker = false;
	}

	/**
	 * Grows the level-up text over 1 s, holds it for 4 s and shrinks it over 1 s. While isLevelUp
	 * is true, spawning, the fast-mode clock and the dog prop all wait.
	 */
	private void showLevelUp()
	{
		mLevelUpText.setScale(0);
		mLevelUpText.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pShapeModifier,IShape pShape) {
				mLevelUpText.setVisible(false);			
				isLevelUp = false;
			}}, new ScaleModifier(1, 0, 1.2f),new ScaleModifier(4, 1.2f, 1.2f),new ScaleModifier(1, 1.2f, 0)));
		isLevelUp = true;
		mLevelUpText.setVisible(true);
	}

	/**
	 * Spawns monkeys. It pauses while the dog runs, the level-up text shows or an achievement
	 * banner is up. A pending level-up waits until no group shows a monkey, then starts
	 * showLevelUp.
	 */
	private void doUpdateMonkey()
	{
		if (mFreeDog || isLevelUp || showAchievement)
			return;
		if (mGameMode == 1)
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
				// A fast-mode level-up happens when the elapsed seconds reach the target, but only
				// while the wave size can still grow, staying two below the number of groups. It
				// enlarges waves, shortens the interval between them and pushes the next target
				// out by plustime.
				if (elapsedTime >= mTimeLimitedRecord && mShowMonkeyCount < mMonkeyGroups.size() - 2)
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
					// A wave starts after mUpdateDuration plus any retry delay since the last full
					// wave. Each call tries up to 5 groups, from a random one onward, and spawns
					// at most one monkey. With a wave size of 2, the first spawn adds 250 ms of
					// delay, and the second completes the wave and resets the timer.
					if (System.currentTimeMillis() - mUpdateMonkeyTime >= mUpdateDuration + mUpdateDelay)
					{
						int loopcount = 0;
						if (mCurrentMonkeyCount < mShowMonkeyCount)
						{
							int groupIndex = MathUtils.random(0, Const.NORMAL_MODE_SETTINGS.length - 1);
							MonkeyGroup group = mMonkeyGroups.get(groupIndex);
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
							if (mCurrentMonkeyCount == mShowMonkeyCount)
							{
								mUpdateDelay = 0;
								mCurrentMonkeyCount = 0;
								mUpdateMonkeyTime = System.currentTimeMillis();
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
				// A story level-up fires when the monkeys shown reach the next threshold
				// percentage of the total: with a threshold of 50 and a total of 40, after 20. The
				// simultaneous count is capped at the number of spawn points in the layout.
				if (mLevelUpIndex < Const.Map_Game_Settings[insideIndex][2].length
						&& mTotalShowMonkeys * 100 >= Const.Map_Game_Settings[insideIndex][2][mLevelUpIndex] * mTimeLimitedRecord)
				{
					mShowMonkeyCount += mStory_Add4LevelUp;
									
					if (mShowMonkeyCount > Const.Map_Settings[insideIndex / 5].length)
						mShowMonkeyCount = Const.Map_Settings[insideIndex / 5].length;
					mLevelUpIndex ++;
					isReadyLevelUp = true;
				}
				else
				{
					// Otherwise the groups are walked from a random start, stepping by 2 and
					// wrapping, while fewer monkeys than allowed are out. Each group's update
					// applies its own delay.
					mGroupIndex = MathUtils.random(0, mMonkeyGroups.size() - 1);
					for (int i=0; i<mMonkeyGroups.size()
						&& mCurrentMonkeyCount < mShowMonkeyCount; i++)
					{
						MonkeyGroup group = mMonkeyGroups.get(mGroupIndex);
						group.update();
						mGroupIndex = (mGroupIndex + 2) % mMonkeyGroups.size();
					}
				}
			}
		}
		
	}

	/**
	 * Awards the score for monkey types 0 to 3 at the monkey's position. Type 4 scores nothing
	 * here; its cost is taken from energy in doCheckBeat.
	 */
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

	/**
	 * Hides the sinker and parks it at its origin, once per request.
	 */
	private void doUpdateSinker()
	{
		if (isNeedUpdateSinker)
		{
			mSpriteSinker.setVisible(false);
			mSpriteSinker.setPosition(mOrignalSinkerX, mOrignalSinkerY);
			isNeedUpdateSinker = false;
		}
	}

	/**
	 * Plays the strike as two 100 ms frames, the resting tile and the one after it (tiles 8 and 9
	 * for type 3), and then asks doUpdateSinker to hide the sinker.
	 */
	private void doSinkerAnimation()
	{
		mSpriteSinker.stopAnimation();
		int firstTile = 0;
		int lastTile = 0;
		
		switch (mSpriteSinker.mType)
		{
		case 0:
			firstTile = 0;lastTile = 1;
			break;
		case 1:
			firstTile = 2;lastTile = 3;
			break;
		case 2:
			firstTile = 4;lastTile = 5;
			break;
		case 3:
			firstTile = 8;lastTile = 9;
			break;
		}
		mSpriteSinker.animate(new long[]{100,100}, firstTile, lastTile, 0, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				isNeedUpdateSinker = true;		 
			}
		});
	}

	/**
	 * Flies a fruit from the monkey toward the screen centre. Flight time is the speed level's
	 * base time multiplied by the distance in 64-unit cells along the longer axis; a fruit 128
	 * units away vertically and 64 sideways flies for 2 base times. It grows from 0.2 to full size
	 * and spins two turns on the way.
	 */
	private void throwFruit(float orignal_x, float orignal_y, int pType)
	{
		float target_x = CommonConst.CAMERA_WIDTH / 2;
		float target_y = CommonConst.CAMERA_HEIGHT / 2;
		
		Fruit sprite = null;
		boolean isFind = false;
		float _width = 0;
		float _height = 0;
		
		// Reuses a hidden fruit of the same type. Both branches offset the start by half the
		// fruit's size, so the monkey's point becomes the fruit's centre.
		for (int i = 0; i < mFruit.size(); i++)
		{					
			sprite = mFruit.get(i);
			if (sprite.isVisible())
				continue;
			if (sprite.mType == pType)
			{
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
			TextureRegion fruitRegion = texture[pType];
			_width = fruitRegion.getWidth() * mMapScale_Width;
			_height = fruitRegion.getHeight() * mMapScale_Height;
			
			orignal_x -= _width / 2;
			orignal_y -= _height / 2;
			sprite = new Fruit(orignal_x, orignal_y, _width, _height, fruitRegion.clone());			
			
			sprite.initialize(pType);
			this.getTopLayer().addEntity(sprite);
			
			mFruit.add(sprite);
		}
		
		// The target is also offset, so the fruit's centre lands on the screen centre.
		target_x -= _width / 2;
		target_y -= _height / 2;
		
		if (CommonConst.GAME_MUSIC_ON)
		{
		}
		float ymoveRatio = Math.abs(orignal_y - target_y) / UNIT_HIGHT;
		float xmoveRatio = Math.abs(orignal_x - target_x) / UNIT_WIDTH;
		
		float count = Math.max(ymoveRatio, xmoveRatio);
		
		float flyTime = Const.getThrowFruitTime(mVelocityType) * count;

		// On arrival the fruit either bounces off the shield or breaks, and its attack is applied
		// to the shield or to energy through updateJackEnergy. A fruit cut in flight never gets
		// here, because checkCutFruit clears its modifiers.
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

	/**
	 * With the shield up, the fruit falls away through Fruit.dropFruitByShield. Otherwise it is
	 * hidden and replaced by its broken image at its centre, with the crash sound.
	 */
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

	/**
	 * Tests a cut segment against every visible fruit still in flight; fruit already falling off
	 * the shield cannot be cut. A cut removes the fruit before it lands, so it deals no damage,
	 * and shows the splash and the two halves at the fruit's current scale.
	 */
	private void checkCutFruit(Line pLine)
	{
		Fruit fruit;
		for (int i = 0; i < mFruit.size(); i++)
		{
			fruit = mFruit.get(i);
			if (fruit == null)
				continue;
			if (fruit.dropOnShield)
				continue;
			if (fruit.isVisible() && fruit.collidesWithLine(pLine))
			{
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

	/**
	 * Every touch is reported as handled. A touch swallowed after a button press only clears
	 * isChildSceneClick on its ACTION_UP.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		{
			if (!isChildSceneClick)
			{
				// Each new stroke starts from the down point and resets the stroke's width, colour
				// and drawing gate.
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
			if (isChildSceneClick)
			{
				isChildSceneClick = false;
			}
			else
			{
				// if not cut, we click here to set sinker
				if (!isCut)
					doSetSinker(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				// Clearing the last point means a later ACTION_MOVE without a down measures from
				// the origin.
				mLastPointX = 0;
				mLastPointY = 0;
			}
		}
		return true;
	}

	/**
	 * Resets stroke state for a new touch. The colour step is made positive, so blue rises first
	 * and each stroke starts yellow.
	 */
	private void initializeCheckDrawLine()
	{
		isCut = false;
		mLineWidth = 0.0f;
		mLineWidthStep = 1.0f;
		mLineIndex = 0;
		mLine_Red = 1;
		mLine_Green = 1;
		mLine_Blue = 0;
		mLine_color_increase = Math.abs(mLine_color_increase);
		
		mEnableDraw = false;	
	}

	/**
	 * Decides whether the finger movement draws a segment. Drawing is enabled once the offset from
	 * the last point exceeds ERROR_VALUE but stays under mLineMaxLength on either axis. At scale
	 * 1, a 60-unit move enables it and a 30-unit move does not yet. After that, every move of at
	 * least mLineMinLength draws a segment from the last drawn point.
	 */
	public void checkDrawCutLine(float target_x, float target_y){
		
		float distance_x = Math.abs(target_x - mLastPointX);
		float distance_y = Math.abs(target_y - mLastPointY);

		if (!mEnableDraw)
		{
			if (((distance_x > ERROR_VALUE_X * mMapScale_Width) && (distance_x < mLineMaxLength * mMapScale_Width))
					|| ((distance_y > ERROR_VALUE_Y * mMapScale_Height) && (distance_y < mLineMaxLength * mMapScale_Height)))
			{
				mEnableDraw = true;
			}
		}
		
		if (mEnableDraw && (distance_x >= mLineMinLength * mMapScale_Width || distance_y >= mLineMinLength * mMapScale_Height))
		{
			drawCutLine(mLastPointX, mLastPointY, target_x, target_y);
			// The last point advances only when a segment is drawn, so short moves add up until
			// one is long enough.
			mLastPointX = target_x;
			mLastPointY = target_y;
			if (!isCut)
				isCut = true;
		}
	}

	/**
	 * Draws one segment of the stroke and tests it for cuts at once. With the step of 1.0 set at
	 * stroke start, the width reaches 30 after 30 segments and then shrinks by one per segment
	 * down to 5.
	 */
	private void drawCutLine(float x1, float y1, float x2, float y2)
	{		
		// Width grows by mLineWidthStep per segment up to 50, and once mLineIndex, the stroke's segment
		// count, passes 30 it shrinks toward 5.
		mLineIndex++;
		if (mLineIndex > 30)
		{
			if (mLineWidth > 5)
				mLineWidth -= mLineWidthStep;
		}
		else
		{
			if (mLineWidth < 50)
				mLineWidth += mLineWidthStep;
		}
		
		// Blue bounces between 0 and 1. The direction flips once it has passed a bound, so the
		// colour swings between yellow and white as the stroke goes on.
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
				
		Line line = null;
		boolean isFind = false;
		// Reuses the first hidden segment and grows the pool only when all are still fading.
		for (int i = 0; i < mLines.size(); i++)
		{
			line = mLines.get(i);
			if (line == null)
				continue;
			if (line.isVisible())
				continue;
			isFind = true;
			line.clearShapeModifiers();
			line.setAlpha(1);
			line.setPosition(x1, y1, x2, y2);
			line.setVisible(true);
			break;
		}
		
		if (!isFind)
		{
			line = new Line(x1, y1, x2, y2);
			this.getTopLayer().addEntity(line);
			
			mLines.add(line);		
		}
		
		// The cut test runs before the segment's style is set; the collision uses only its end
		// points.
		checkCutFruit(line);

		line.setLineWidth(mLineWidth);
		line.setColor(mLine_Red, mLine_Green, mLine_Blue);
		
		// Each segment fades from 1 to 0.8 alpha over 1 s and then hides, freeing it for reuse.
		line.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {	
					@Override
					public void onModifierFinished(IModifier<IShape> pShapeModifier,IShape pShape) {
						if (pShape != null)
						{
							Line line = (Line)pShape;
							line.setVisible(false);
						}
					}
				}, new AlphaModifier(1, 1, 0.8f)));
	}

	/**
	 * Loads prop counts and achievement counters, then the gold total. A failed load is logged and
	 * the table keeps whatever it held, so play continues.
	 */
	private void loadPropInfo()
	{	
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

	/**
	 * Builds the HUD now that the shop has closed, then opens the start dialog.
	 */
	public void onShopStart()
	{
		initializeHud();
		
		if (isFirstPlayGame)
		{
		}
		
		showStartHint();
	}

	/**
	 * Places the dog, shield and energy-water buttons left to right along the bottom edge, with 5
	 * scaled units between them and from the left edge. Slot numbers 4, 5 and 6 are mapped by Prop
	 * to the exact prop for the chosen levels.
	 */
	private void ShowProp() {
    	TiledTextureRegion propTRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PROP.mKey);
    	
    	float posX = 0.0f;
    	float posY = CommonConst.CAMERA_HEIGHT - propTRegion.getTileHeight() * mMapScale_Height;
    	posX += mMapScale_Width * 5;
    	posY -= mMapScale_Height * 5;
    	
    	mPropDog = new Prop(4, posX, posY, propTRegion, 0);
    	mPropDog.create();
    	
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
	 * later tiers start only after it is met. showAchievementByIndex fires once, on the call that reaches
	 * the target, because after that the next branch is taken. Only level 0 counts.
	 */
	private void checkAchievementMonkey() {    		
		if (level == 0) {
			if (mPropInfoTable.monkey_hunter_1 < Const.ACHIEVEMENT_CONDITION[0]) {
				mPropInfoTable.monkey_hunter_1 += 1;
				if (mPropInfoTable.monkey_hunter_1 >= Const.ACHIEVEMENT_CONDITION[0])
					showAchievementByIndex(0);
			} 
			else if (mPropInfoTable.monkey_hunter_2 < Const.ACHIEVEMENT_CONDITION[1]) {
				mPropInfoTable.monkey_hunter_2 += 1;
				if (mPropInfoTable.monkey_hunter_2 >= Const.ACHIEVEMENT_CONDITION[1])			
					showAchievementByIndex(1);
			} 
			else if (mPropInfoTable.monkey_hunter_3 < Const.ACHIEVEMENT_CONDITION[2]) {
				mPropInfoTable.monkey_hunter_3 += 1;
				if (mPropInfoTable.monkey_hunter_3 >= Const.ACHIEVEMENT_CONDITION[2])			
					showAchievementByIndex(2);
			}
		}
	}

	/**
	 * Same tier pattern as checkAchievementMonkey, counted once per fruit cut in setFruitCut; it
	 * reports indexes 3 to 5.
	 */
	private void checkAchievementFruit() {  		
		if (level == 0) {
			if (mPropInfoTable.fruit_cutter_1 < Const.ACHIEVEMENT_CONDITION[3]) {
				mPropInfoTable.fruit_cutter_1 += 1;
				if (mPropInfoTable.fruit_cutter_1 >= Const.ACHIEVEMENT_CONDITION[3])
					showAchievementByIndex(3);
			} 
			else if (mPropInfoTable.fruit_cutter_2 < Const.ACHIEVEMENT_CONDITION[4]) {
				mPropInfoTable.fruit_cutter_2 += 1;
				if (mPropInfoTable.fruit_cutter_2 >= Const.ACHIEVEMENT_CONDITION[4])			
					showAchievementByIndex(4);
			} 
			else if (mPropInfoTable.fruit_cutter_3 < Const.ACHIEVEMENT_CONDITION[5]) {
				mPropInfoTable.fruit_cutter_3 += 1;
				if (mPropInfoTable.fruit_cutter_3 >= Const.ACHIEVEMENT_CONDITION[5])			
					showAchievementByIndex(5);
			}
		}
	}

	/**
	 * Same tier pattern, counted once per tap that strikes with sinker type 0; it reports indexes
	 * 6 to 8.
	 */
	private void checkAchievementHand() {  		
		if (level == 0) {
			
			if (mPropInfoTable.warrior < Const.ACHIEVEMENT_CONDITION[6]) {
				mPropInfoTable.warrior += 1;
				if (mPropInfoTable.warrior >= Const.ACHIEVEMENT_CONDITION[6])
					showAchievementByIndex(6);
			} 
			else if (mPropInfoTable.fighter < Const.ACHIEVEMENT_CONDITION[7]) {
				mPropInfoTable.fighter += 1;
				if (mPropInfoTable.fighter >= Const.ACHIEVEMENT_CONDITION[7])			
					showAchievementByIndex(7);
			} 
			else if (mPropInfoTable.rambo < Const.ACHIEVEMENT_CONDITION[8]) {
				mPropInfoTable.rambo += 1;
				if (mPropInfoTable.rambo >= Const.ACHIEVEMENT_CONDITION[8])			
					showAchievementByIndex(8);
			}
		}
	}

	/**
	 * Same tier pattern for sinker type 1; it reports indexes 9 to 11.
	 */
	private void checkAchievementHammer() {  		
		if (level == 0) {
			if (mPropInfoTable.hammer_apprentice < Const.ACHIEVEMENT_CONDITION[9]) {
				mPropInfoTable.hammer_apprentice += 1;
				if (mPropInfoTable.hammer_apprentice >= Const.ACHIEVEMENT_CONDITION[9])
					showAchievementByIndex(9);
			} 
			else if (mPropInfoTable.hammer_engineer < Const.ACHIEVEMENT_CONDITION[10]) {
				mPropInfoTable.hammer_engineer += 1;
				if (mPropInfoTable.hammer_engineer >= Const.ACHIEVEMENT_CONDITION[10])			
					showAchievementByIndex(10);
			} 
			else if (mPropInfoTable.hammer_expert < Const.ACHIEVEMENT_CONDITION[11]) {
				mPropInfoTable.hammer_expert += 1;
				if (mPropInfoTable.hammer_expert >= Const.ACHIEVEMENT_CONDITION[11])			
					showAchievementByIndex(11);
			}
		}
	}

	/**
	 * Same tier pattern for sinker type 2; it reports indexes 12 to 14.
	 */
	private void checkAchievementCast() {  		
		if (level == 0) {
			if (mPropInfoTable.cast_apprentice < Const.ACHIEVEMENT_CONDITION[12]) {
				mPropInfoTable.cast_apprentice += 1;
				if (mPropInfoTable.cast_apprentice >= Const.ACHIEVEMENT_CONDITION[12])
					showAchievementByIndex(12);
			} 
			else if (mPropInfoTable.cast_engineer < Const.ACHIEVEMENT_CONDITION[13]) {
				mPropInfoTable.cast_engineer += 1;
				if (mPropInfoTable.cast_engineer >= Const.ACHIEVEMENT_CONDITION[13])			
					showAchievementByIndex(13);
			} 
			else if (mPropInfoTable.cast_expert < Const.ACHIEVEMENT_CONDITION[14]) {
				mPropInfoTable.cast_expert += 1;
				if (mPropInfoTable.cast_expert >= Const.ACHIEVEMENT_CONDITION[14])			
					showAchievementByIndex(14);
			}
		}
	}

	/**
	 * Same tier pattern for the electric sinker, type 3; it reports indexes 15 to 17.
	 */
	private void checkAchievementElectric() {  		
		if (level == 0) {
			if (mPropInfoTable.electric_apprentice < Const.ACHIEVEMENT_CONDITION[15]) {
				mPropInfoTable.electric_apprentice += 1;
				if (mPropInfoTable.electric_apprentice >= Const.ACHIEVEMENT_CONDITION[15])
					showAchievementByIndex(15);
			} 
			else if (mPropInfoTable.electric_enginner < Const.ACHIEVEMENT_CONDITION[16]) {
				mPropInfoTable.electric_enginner += 1;
				if (mPropInfoTable.electric_enginner >= Const.ACHIEVEMENT_CONDITION[16])			
					showAchievementByIndex(16);
			} 
			else if (mPropInfoTable.electric_expert < Const.ACHIEVEMENT_CONDITION[17]) {
				mPropInfoTable.electric_expert += 1;
				if (mPropInfoTable.electric_expert >= Const.ACHIEVEMENT_CONDITION[17])			
					showAchievementByIndex(17);
			}
		}
	}

	/**
	 * Same tier pattern, counted once per dog used, from Prop.reducePropCount; it reports indexes
	 * 18 to 20.
	 */
	private void checkAchievementDog() {  		
		if (level == 0) {
			if (mPropInfoTable.normal_dog_keeper < Const.ACHIEVEMENT_CONDITION[18]) {
				mPropInfoTable.normal_dog_keeper += 1;
				if (mPropInfoTable.normal_dog_keeper >= Const.ACHIEVEMENT_CONDITION[18])
					showAchievementByIndex(18);
			} 
			else if (mPropInfoTable.senior_dog_keeper < Const.ACHIEVEMENT_CONDITION[19]) {
				mPropInfoTable.senior_dog_keeper += 1;
				if (mPropInfoTable.senior_dog_keeper >= Const.ACHIEVEMENT_CONDITION[19])			
					showAchievementByIndex(19);
			} 
			else if (mPropInfoTable.supper_dog_keeper < Const.ACHIEVEMENT_CONDITION[20]) {
				mPropInfoTable.supper_dog_keeper += 1;
				if (mPropInfoTable.supper_dog_keeper >= Const.ACHIEVEMENT_CONDITION[20])			
					showAchievementByIndex(20);
			}
		}
	}

	/**
	 * Same tier pattern, counted once per energy water used; it reports indexes 21 to 23.
	 */
	private void checkAchievementWater() {  		
		if (level == 0) {
			if (mPropInfoTable.energy_water_1 < Const.ACHIEVEMENT_CONDITION[21]) {
				mPropInfoTable.energy_water_1 += 1;
				if (mPropInfoTable.energy_water_1 >= Const.ACHIEVEMENT_CONDITION[21])
					showAchievementByIndex(21);
			} 
			else if (mPropInfoTable.energy_water_2 < Const.ACHIEVEMENT_CONDITION[22]) {
				mPropInfoTable.energy_water_2 += 1;
				if (mPropInfoTable.energy_water_2 >= Const.ACHIEVEMENT_CONDITION[22])			
					showAchievementByIndex(22);
			} 
			else if (mPropInfoTable.energy_water_3 < Const.ACHIEVEMENT_CONDITION[23]) {
				mPropInfoTable.energy_water_3 += 1;
				if (mPropInfoTable.energy_water_3 >= Const.ACHIEVEMENT_CONDITION[23])			
					showAchievementByIndex(23);
			}
		}
	}

	/**
	 * Same tier pattern, counted once per shield used; it reports indexes 24 to 26.
	 */
	private void checkAchievementShield() {  		
		if (level == 0) {
			if (mPropInfoTable.normal_defender < Const.ACHIEVEMENT_CONDITION[24]) {
				mPropInfoTable.normal_defender += 1;
				if (mPropInfoTable.normal_defender >= Const.ACHIEVEMENT_CONDITION[24])
					showAchievementByIndex(24);
			} 
			else if (mPropInfoTable.senior_defender < Const.ACHIEVEMENT_CONDITION[25]) {
				mPropInfoTable.senior_defender += 1;
				if (mPropInfoTable.senior_defender >= Const.ACHIEVEMENT_CONDITION[25])			
					showAchievementByIndex(25);
			} 
			else if (mPropInfoTable.supper_defender < Const.ACHIEVEMENT_CONDITION[26]) {
				mPropInfoTable.supper_defender += 1;
				if (mPropInfoTable.supper_defender >= Const.ACHIEVEMENT_CONDITION[26])			
					showAchievementByIndex(26);
			}
		}
	}

	/**
	 * Writes prop counts and achievement counters, then the gold total. Each write is attempted
	 * even if the other fails, and failures are only logged.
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
	 * The dog drives off each group's showing monkey of a type it can handle. Type 0 always goes;
	 * type k goes when the dog level is at least k, so a level-1 dog removes types 0 and 1. Type 4
	 * is never removed.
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

	/**
	 * Runs freeDog on the first frame after a release, once. Monkeys shown later during the run
	 * are kept out by checkEnableShowMonkey instead.
	 */
	private void doCheckPropDog() {
		
		if (mFreeDog && mFirstCheckDog) {
			freeDog();
			mFirstCheckDog = false;
		}
	}

	/**
	 * Plays the dog fight effect at the given point, reusing a hidden sprite. It runs at 200 ms
	 * per frame with a loop count of 2, then hides itself.
	 */
	private void setDogFightAnimation(float pX, float pY) {
		AnimatedSprite dogFight = null;
		boolean isFind = false;
		for(int i = 0; i < mDogFights.size(); i++) {
			dogFight = mDogFights.get(i);
			if (dogFight != null && !dogFight.isVisible()) {
				dogFight.setPosition(pX, pY);
				dogFight.setVisible(true);
				isFind = true;
				break;
			}
		}

		if (!isFind) {
			TiledTextureRegion dogfightTR = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_DOG_FIGHT.mKey);
        
			float width = dogfightTR.getTileWidth() * mMapScale_Width;
			float height = dogfightTR.getTileHeight() * mMapScale_Height;
				
			dogFight = new AnimatedSprite(pX, pY, width, height, dogfightTR.clone());
			getTopLayer().addEntity(dogFight);
			mDogFights.add(dogFight);
		}
		
		dogFight.animate(200, 2, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {			
				if (pAnimatedSprite != null)
					pAnimatedSprite.setVisible(false);
			}
			
		});
	}

	/**
	 * Uses a prop by its mapped index: 4 to 7 are dogs, 8 to 10 shields and 11 energy water. A dog
	 * needs stock, no level-up text showing and no dog already running. A shield needs stock and
	 * no shield already up. Energy water needs stock and energy below the maximum. Success pulses
	 * the button's scale; a refusal plays the prohibit sound and flickers its alpha.
	 */
	private void doCreateProp(int pType) {
		if (pType >= 4 && pType <= 7) {
			if (mPropDog.mPropCount > 0 && !isLevelUp) {
				if (mDogSprite == null || !mFreeDog) {

					// Add shape modifier
					mPropDog.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));
					mPropDog.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));

					
					// Create dog
					if (mDogSprite == null) {
						// The dog sprite is created once, on layer 4, and reused for every later
						// release.
						TiledTextureRegion dogTR = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.DOG.mKey);
                	
						float width = dogTR.getTileWidth() * mMapScale_Width;
						float height = dogTR.getTileHeight() * mMapScale_Height;
                	
						mDogSprite = new Dog(0, 0, width, height, dogTR.clone());
                	
						mDogSprite.initialize(mDogType);
                	
						getLayer(4).addEntity(mDogSprite);
					}

					// The count is lowered before the dog runs; reducePropCount also advances the
					// dog achievements.
					mPropDog.reducePropCount();
                
					mDogSprite.doFree();
                
					mFreeDog = true;
                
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
			if (mPropShield.mPropCount > 0 && !mUseShield) {

					mPropShield.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));
					mPropShield.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));

					// The shield is created once on layer 5 with its percentage text; later uses
					// restore its defense to full instead.
					if (mShieldSprite == null) {
						TiledTextureRegion shieldTR = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.SHIELD.mKey);
                	
						float shieldWidth = shieldTR.getTileWidth() * mMapScale_Width;
						float shieldHeight =  shieldTR.getTileHeight() * mMapScale_Height;
                			
						mShieldSprite = new Shield((CommonConst.CAMERA_WIDTH - shieldWidth) / 2, CommonConst.CAMERA_HEIGHT - shieldHeight * 1.2f, shieldWidth, shieldHeight, shieldTR.clone());
                	
						mShieldSprite.initialize(mShieldType);
                	
						getLayer(5).addEntity(mShieldSprite);
					
						getLayer(5).addEntity(mShieldSprite.mTextDefense);
					}
					else
						mShieldSprite.resetShield();
                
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
			if (mPropEnergyWater.mPropCount > 0 && mJackEnergy < mTotalEnery && !isEnergyWaterAnimation) {
					
					mPropEnergyWater.mSpriteProp.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));
					mPropEnergyWater.mTextPropCount.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1.0f, 1.2f), new ScaleModifier(0.5f, 1.2f, 1.0f)));

				
					// Energy is added before the count drops; addJackEnergy also plays the refill
					// animation.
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
	 * Shows the refill animation over the energy frame with a loop count of 2, then hides it.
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
	 * Must be called before onShopStart builds the HUD, because loadHudSinker, Prop's constructor
	 * and the dog and shield sprites all read these values.
	 */
	public void setGamePropType(int pSinkerType, int pDogType, int pShieldType) {
		
		mSinkerType = pSinkerType;
		mDogType = pDogType;
		mShieldType = pShieldType;
	}

	/**
	 * Applies a fruit's attack. A shield absorbs it and disappears at zero or below. Any overflow
	 * is not carried to energy: a shield at 1 hit by an attack of 2 vanishes and energy is
	 * untouched. Without a shield, energy drops and the bar updates.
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
			// Energy is clamped at zero, and the game-over and update flags are raised together,
			// once: a hit that lands after the round has ended raises no second end. A fatal hit
			// vibrates for 400 ms, any other hit for 200 ms.
			if (mJackEnergy <= 0) {
				if (isGameOver == false) {
					isGameOver = true;
					isUpdate = true;
					mFail = 1;
				}
				mJackEnergy = 0;
				mContext.getEngine().vibrate(400);
			}
			else
				mContext.getEngine().vibrate(200);
			updateEnergy();
		}
	}

	/**
	 * Applies a type-4 kill's cost straight to energy, bypassing the shield, with the same zero
	 * clamp and single game-over as updateJackEnergy.
	 */
	private void reduceJackEnergy(int pValue) {
		mJackEnergy -= pValue;
		if (mJackEnergy <= 0) {
			if (isGameOver == false) {
				isGameOver = true;
				isUpdate = true;
				mFail = 1;
			}
			mJackEnergy = 0;
			mContext.getEngine().vibrate(400);
		}
		else
			mContext.getEngine().vibrate(200);
		updateEnergy();
	}

	/**
	 * Adds the energy-water bonus for type 0, capped at the maximum, and redraws the bar.
	 */
	private void addJackEnergy() {

		// Add effect
		showAddEnergyWaterAnimation();
		// Add energy
		mJackEnergy += Type.EnergyWaterType.getEnergyBonus(0);
		if (mJackEnergy > mTotalEnery)
			mJackEnergy = mTotalEnery;

		updateEnergy();
	}

	/**
	 * One monkey type at one spawn point. It slides from a hidden start to its target in
	 * doShowMonkey. onManagedUpdate acts once the show time plus any hit extension has passed and
	 * mStatus is 0: it throws once if the type can, drops fruit once if flagged, or retreats.
	 * disappearProcess then frees the spawn point and counts an escape unless the monkey was
	 * killed. mStatus 1 marks a monkey that is moving, winding up or dying.
	 */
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
		/**
		 * Hits left before death, refilled from Type.MonkeyType in doShowMonkey.
		 */
		public int mDefense = 1;

		public boolean mEnableThrowFruit = false;
		public boolean mHasThrown = false;
		/**
		 * Speed level for the Const timing calls inside this class. It is this field, not the
		 * scene's mVelocityType, that those calls read.
		 */
		public int mVelocityType = 0;
		public boolean canDropFruit = false;

		private MonkeyGroup mMonkeyGroup = null;
		/**
		 * Set on a kill so checkCollide ignores the monkey and checkLostMonkeyToDead does not
		 * count its disappearance as an escape.
		 */
		private boolean beKilled = false;
		/**
		 * Extra show time granted when the monkey survives a hit.
		 */
		private long mDurationBeat = 0;

		private long mBaseTime = 200;
		
		public Monkey(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion,
				MonkeyGroup pMonkeyGroup) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			// Monkeys starting at or left of the screen centre use the left-facing tiles.
			this.isLeft = pX <= (CommonConst.CAMERA_WIDTH / 2) ? true : false;
			this.mMonkeyGroup = pMonkeyGroup;
		}

		/**
		 * The construction position becomes the hidden start, and the target is where the monkey
		 * stands while shown; all later moves go between these two.
		 */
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
			// Types other than 3 lose defense here, before the switch. Stopping animations and
			// modifiers cancels an arrival or retreat in progress, and mStatus 0 lets the show
			// timer act again.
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
				// The electric sinker plays a shock animation on the side the monkey faces; other
				// sinkers switch to a hurt or dead tile depending on the defense left.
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
				// defense is lowered here rather than above, so each hit subtracts it once, and
				// as above mStatus 0 lets the show timer act on it again once its motion stops.
				if (getCurrentTileIndex() != 3 && mSinkerType != 2
						&& mSinkerType != 3) {
					// Returning 0 makes doCheckBeat treat the tap as a miss.
					return 0;
				}
				mDefense -= mSpriteSinker.mAttack;
				this.mStatus = 0;
				if (mSinkerType == 3) {
					long[] mDuration3 = { mAnimationTime, mAnimationTime };
					this.animate(mDuration3, 8, 9, 0);
				} else {
					if (mDefense <= 0) {
						this.setCurrentTileIndex(7);
					}
				}
				break;
			// Type 4 takes the defense loss from above with no defense test of its own; it just
			// shows the hit tile or the shock frames.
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
			float centerX = getX() + getWidth() / 2;
			float centerY = getY() + getHeight() / 2;
			setFightingAnimation(centerX, centerY);
			// Clears any modifiers again so only the death slide or the extended stay below
			// applies.
			this.clearShapeModifiers();
		
			// On death, non-type-4 kills count toward the monkey achievements, and the type's beat
			// sound plays. The monkey then waits 0.2 s (a scale from 1 to 1 serves as a timer),
			// slides back to its start in 0.1 s and disappears.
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
				// mShowDuration, and it is reset when the monkey retreats or shows again.
				mDurationBeat = Const.getRandomTime(mVelocityType, 0);
				// Returns 2 to doCheckBeat, which counts it as a strike without a score.
				return 2;
			}

		}

		/**
		 * Kills the monkey on the dog's behalf. It shows the dead tile, returns to the start like
		 * a sinker kill and awards the type's score through createTextAddScore, which also applies
		 * any combo. Type 4 is never affected.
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

		/**
		 * Retreats to the hidden start without a kill. The slide takes 0.15 to 0.3 s in fast mode
		 * or the speed level's time in story mode. beKilled stays as it was, so an unkilled
		 * retreat counts as an escape.
		 */
		public void doRemoveMonkey() {
			this.mStatus = 1;
			this.clearShapeModifiers();
			float moveTime = 0;
			if (mGameMode == 1) {
				moveTime = MathUtils.random(0.15f, 0.3f);
			} else {
				moveTime = Const.getRandomModifierTime(mVelocityType);
			}
			this.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							disappearProcess();
						}
					}, new MoveModifier(moveTime, this.mX, this.mOrignalX,
							this.mY, this.mOrignalY)));
		}

		/**
		 * Hides the monkey and frees it. Only story mode lowers the live count, since fast mode
		 * counts per wave. The group then waits an extra 500 to 1000 ms before its next spawn.
		 */
		private void disappearProcess() {
			this.setVisible(false);
			this.mStatus = 0;
			if (this.mType == 4) {
				mHasShownUncle = false;
			}
			if (mGameMode == 0) {
				mCurrentMonkeyCount--;
			}
			mMonkeyGroup.mRandomTime = 500 + MathUtils.random(0, 500);
			mMonkeyGroup.mTimeUpdate = System.currentTimeMillis();
			checkLostMonkeyToDead();
		}

		/**
		 * Shows the monkey. In story mode each non-type-4 showing counts toward the total and
		 * updates the progress text; reaching the total ends the round as a pass, which checkPass
		 * then handles. Defense, hit extension and kill flag are reset, and a stay time is drawn
		 * by type and mode.
		 */
		public void doShowMonkey() {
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
			
			
			this.mStatus = 1;
			this.mDefense = Type.MonkeyType.getDefense(this.mType);
			this.mDurationBeat = 0;
			
			beKilled = false;
			this.clearShapeModifiers();
			this.stopAnimation();
			this.setVisible(true);
		
			long[] mDuration = null;
			int indexStart = 0;
			int indexEnd = 0;
			
			switch (this.mType) {
				case 0:
				    indexStart = isLeft ? 4 : 0 ;
				    indexEnd = isLeft ? 6 : 2;
					mDuration = new long[] { mAnimationTime, mAnimationTime,
							mAnimationTime };
					// Type 0 loops its three idle tiles while shown; the other types hold a single
					// tile.
					this.animate(mDuration, indexStart, indexEnd, true);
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
						// Types 1 and 3 get shorter story-mode stays, with the base offset set to
						// minus twice mBaseTime.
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
					// Type 3 drops fruit once per showing; the flag is cleared in onManagedUpdate
					// after dropFruit runs.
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
					// Starts the interval that showMonkey enforces before the next type-4 showing.
					mUncleFrequencyTime = System.currentTimeMillis();
					break;
				default:
					break;
			}

			float moveTime = 0;
			if (mGameMode == 1) {
				moveTime = MathUtils.random(0.15f, 0.3f);
			} else {
				moveTime = Const.getRandomModifierTime(mVelocityType);
			}
			// When the slide in ends, mStatus 0 lets onManagedUpdate start counting the stay from
			// mShowTime.
			this.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							mStatus = 0;
						}
					}, new MoveModifier(moveTime, this.mOrignalX, this.mTargetX,
							this.mOrignalY, this.mTargetY)));
			this.mShowTime = System.currentTimeMillis();
			this.mHasThrown = false;
		}

		/**
		 * Handles an escape. In story mode each escape lowers the allowed count and sets mFail 2
		 * when it reaches zero; at 10 or fewer the counter pulses on every escape. In both modes
		 * an escape breaks the combo. Type 4 and escapes after game over are ignored.
		 */
		private void checkLostMonkeyToDead() {
			if (isGameOver == false && this.mType != 4) {
				if (level == 0) {
					if (!beKilled) {
						mBonusIndex = 0;
						mLoseMonkeyCount--;
						if (mLoseMonkeyCount <= 0) {
							isGameOver = true;
							isUpdate = true;
							mFail = 2;
							mLoseMonkeyCount = 0;
						}
						loseMonkeyTotalText.setText(String
								.valueOf(mLoseMonkeyCount));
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

		/**
		 * Type 3 plays tiles 0 to 3 once and stays on tile 3, the tile on which ordinary sinkers
		 * can hurt it in doBeatMonkey. The stay is extended for every type, so the monkey remains
		 * up after dropping.
		 */
		private void dropFruit() {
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
			if (level == 0) {
				mShowDuration += Const.getRandomTime(mVelocityType,
						MathUtils.random(300, 600));
			} else {
				mShowDuration += MathUtils.random(300, 600)+mAnimationTime * 4;
			}
		}

		/**
		 * Winds up, then throws when the animation ends. Type 3 throws two random fruits, 30
		 * scaled units above and below its position; other types throw one. mStatus 1 during the
		 * wind-up keeps onManagedUpdate from acting, and the stay is extended so the monkey is
		 * still up after the throw.
		 */
		private void doThrowFruit() {
			if (this.mType == 3) {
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
		 * Hidden monkeys skip the update entirely, modifiers and animation included. When the stay
		 * is over, throwing comes first, then dropping, then retreating, one action per expiry.
		 */
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			if (isVisible()) {
				if (this.mStatus == 0
						&& isVisible()
						&& System.currentTimeMillis() - mShowTime > mShowDuration
								+ mDurationBeat) {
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

	/**
	 * 水果被切割
	 * 
	 */
	public class FruitCut {

		/** 切割左侧 **/
		private FruitAnimation left;
		/** 切割右侧 **/
		private FruitAnimation right;
		/** 水果种类 **/
		private int mType;
		/** 下落速度 **/
		private float dropSpeedy = 0.0f;
		private float dropSpeedx = 0.0f;

		/**
		 * Two halves of a cut fruit, created lazily on the first cut from the tiles for mType.
		 * Each cut places them on either side of the cut point and spreads them apart by 10 to 30
		 * percent of their width in 0.2 s. They then fall at a random 150 to 250 scaled units per
		 * second, drifting outward at up to 15. Each half hides itself once below the screen.
		 */
		public FruitCut(int pType) {
			mType = pType;
		}

		/**
		 * Reports visible only while both halves are; setFruitCut can therefore reuse this object
		 * as soon as either half has left the screen.
		 */
		public boolean isVisible() {
			return left != null && left.isVisible() && right != null
					&& right.isVisible();
		}

		public void reset() {
			if (left != null && right != null) {
				left.setVisible(true);
				right.setVisible(true);
			}
		}

		public void cut(final float pX, final float pY, final float pScale) {

			final float px = 0f;
			final float py = 0f;

			// 下落速度
			dropSpeedy = MathUtils.random(150, 250) * mMapScale_Height;

			float width;
			float height;

			if (left == null) {

				TiledTextureRegion[] ttr = GameScene.this.mContext.mResource
						.getArrayTiledTextureRegionByKey(Resource.TILEDTURE.FRUIT_CUT.mKey);

				width = ttr[mType].getTileWidth() * mMapScale_Width;
				height = ttr[mType].getTileHeight() * mMapScale_Height;

				TiledTextureRegion leftRegion = ttr[mType].clone();

				left = new FruitAnimation(px, py, width, height, leftRegion);
				TiledTextureRegion rightRegion = ttr[mType].clone();
				right = new FruitAnimation(px, py, width, height, rightRegion);

				getTopLayer().addEntity(left);
				getTopLayer().addEntity(right);
			}

			// Uses the halves' sizes as created, so the same offsets apply to every reuse.
			width = left.getWidth();
			height = left.getHeight();

			// Each type loops its own split of the tile sheet between the two halves, at 100 ms
			// per frame.
			switch (mType) {
			case 0:
				left.animate(new long[] { 100, 100, 100, 100, 100 }, 0, 4,
						true);
				right.animate(new long[] { 100, 100, 100, 100, 100 }, 5, 9,
						true);
				break;
			case 1:
				left.animate(new long[] { 100, 100, 100, 100, 100, 100, 100,
						100, 100, 100 }, 0, 9, true);
				right.animate(new long[] { 100, 100, 100, 100, 100, 100, 100,
						100, 100, 100 }, 10, 19, true);
				break;
			case 2:
				left.animate(new long[] { 100, 100, 100, 100, 100, 100, 100 },
						0, 6, true);
				right.animate(new long[] { 100, 100, 100, 100 }, 7, 10, true);
				break;
			case 3:
				left.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 0, 5,
						true);
				right.animate(new long[] { 100, 100, 100, 100, 100, 100 }, 6,
						11, true);
				break;
			default:
				break;
			}

			// 切割位置
			final float leftX = pX - width;// 实际位置还要以width为计算基准，由重开中点得到
			// The left half ends at the cut point and the right half starts there, both centred
			// vertically on it.
			final float rightX = pX;
			final float leftY = pY - height / 2;// 实际位置还要以height为计算基准，由重开中点得到
			final float rightY = pY - height / 2;

			left.setPosition(leftX, leftY);
			left.setVisible(true);
			right.setPosition(rightX, rightY);
			right.setVisible(true);

			left.setScale(pScale);
			right.setScale(pScale);

			// 分散距离
			final float distance = MathUtils.random(0.1f * width,
					0.3f * width);
			final float leftTargetX = leftX - distance;
			final float rightTargetX = rightX + distance;
			final float leftTargetY = leftY;
			final float rightTargetY = rightY;

			// 下落时x轴速度
			dropSpeedx = MathUtils.random(0, 15) * mMapScale_Width;
			final float moveTime = 0.2f;

			// The sideways drift is opposite for the two halves: the left half moves left and the
			// right half moves right.
			left.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							FruitAnimation sprite = (FruitAnimation) pItem;
							if (sprite != null) {
								sprite.setVelocity(-dropSpeedx, dropSpeedy);
							}
						}
					}, new MoveModifier(moveTime, leftX, leftTargetX, leftY, leftTargetY)));

			right.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							FruitAnimation sprite = (FruitAnimation) pItem;
							if (sprite != null) {
								sprite.setVelocity(dropSpeedx, dropSpeedy);
							}
						}
					}, new MoveModifier(moveTime, rightX, rightTargetX, rightY, rightTargetY)));
		}

		/**
		 * this contains position and animation
		 * 
		 */
		public class FruitAnimation extends AnimatedSprite {

			public FruitAnimation(final float pX, final float pY,
					final float pTileWidth, final float pTileHeight,
					final TiledTextureRegion pTiledTextureRegion) {
				super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			}

			/**
			 * Once a half falls below the camera, its motion and animation stop and it hides,
			 * ready for the next cut.
			 */
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				if (isVisible()) {
					if (getY() > CommonConst.CAMERA_HEIGHT) {
						setVelocity(0f, 0f);
						accelerate(0f, 0f);
						stopAnimation();
						setVisible(false);
					}
					super.onManagedUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/**
	 * A thrown fruit. initialize must run before collidesWithLine, because it creates the two
	 * hidden cross lines used for the cut test. mAttack is the damage dealt on arrival.
	 */
	public class Fruit extends Sprite {

		// 水果种类
		public int mType = 0;
		// 伤害值
		public int mAttack = 1;

		/**
		 * Set while the fruit falls off the shield, so checkCutFruit skips it; it is cleared when
		 * the fruit leaves the screen.
		 */
		public boolean dropOnShield = false;
		// 下落速度
		public float dropSpeedy = 0.0f;
		public float dropSpeedx = 0.0f;

		// 水果包络
		private Line line1, line2;

		public Fruit(float pX, float pY, float pTileWidth, float pTileHeight,
				TextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			// 下落速度
			dropSpeedy = MathUtils.random(200, 250) * mMapScale_Height;
		}

		/**
		 * 掉入盾牌
		 */
		private void dropFruitByShield() {
			// Lets the fruit fall off the shield. It spins one turn every 1.25 s, looping, shrinks
			// to 0.8 and falls at its drawn vertical speed.
			dropOnShield = true;

			if (CommonConst.GAME_MUSIC_ON) {
				mContext.mResource
						.playSound(Resource.SOUNDTURE.SOUND_CRASH_SHIELD);
			}

			// 旋转并缩小
			RotationModifier rm = new RotationModifier(2.5f, 0, 720);

			addShapeModifier(new LoopShapeModifier(rm));

			setScale(0.8f);

			// Sideways speed is random between -100 and 100, multiplied by the height scale.
			dropSpeedx = MathUtils.random(0, 200) - 100;
			dropSpeedx *= mMapScale_Height;
			setVelocity(dropSpeedx, dropSpeedy);
		}

		/**
		 * Once below the camera, the fruit stops, loses its spin and is hidden and freed for reuse
		 * by throwFruit.
		 */
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			if (isVisible()) {
				if (getY() > CommonConst.CAMERA_HEIGHT) {
					setVelocity(0f, 0f);
					clearShapeModifiers();

					setVisible(false);

					dropOnShield = false;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		}

		/**
		 * 水果碰撞包络
		 */
		private boolean collidesWithLine(final Line pLine) {

			// 水果碰撞包络，line1竖向，line2横向
			line1.setPosition(getX() + getWidth() / 2, getY(), getX()
					+ getWidth() / 2, getY() + getHeight());
			line2.setPosition(getX(), getY() + getHeight() / 2, getX()
					+ getWidth(), getY() + getHeight() / 2);

			return pLine.collidesWith(line1) || pLine.collidesWith(line2);
		}

		/**
		 * Sets the type and its damage, then creates the cross lines on the top layer, hidden.
		 */
		public void initialize(int pType) {
			mType = pType;
			mAttack = Type.FruitType.getAttack(pType);

			line1 = new Line(getX() + getWidth() / 2, getY(), getX()
					+ getWidth() / 2, getY() + getHeight());
			getTopLayer().addEntity(line1);
			line1.setVisible(false);

			line2 = new Line(getX(), getY() + getHeight() / 2, getX()
					+ getWidth(), getY() + getHeight() / 2);
			getTopLayer().addEntity(line2);
			line2.setVisible(false);
		}
	}

	/**
	 * The dog prop. initialize picks the resting tile for its level from the resource's start
	 * indexes. doFree sends it across the screen from the left edge at a random height, leaving
	 * room of one height above and two below. It runs at 300 scaled units per second while
	 * alternating two tiles.
	 */
	public class Dog extends AnimatedSprite {

		public int mType = 0;

		public Dog(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;

			switch (mType) {
			case 0:
				setCurrentTileIndex(mContext.mResource.DOG_SMALL_START_INDEX);
				break;
			case 1:
				setCurrentTileIndex(mContext.mResource.DOG_MIDDLE_START_INDEX);
				break;
			case 2:
				setCurrentTileIndex(mContext.mResource.DOG_LARGE_START_INDEX);
				break;
			case 3:
				setCurrentTileIndex(mContext.mResource.DOG_HOUND_START_INDEX);
				break;
			default:
				break;
			}
		}

		public void doFree() {
			float px = 0;
			float py = MathUtils.random(getHeight(), CommonConst.CAMERA_HEIGHT
					- getHeight() * 2);

			mDogSprite.setPosition(px, py);
			mDogSprite.setVisible(true);
			mDogSprite.setVelocityX(300f * mMapScale_Width);

			switch (mType) {
			case 0:
				animate(new long[] { 200, 200 },
						mContext.mResource.DOG_SMALL_START_INDEX,
						mContext.mResource.DOG_SMALL_START_INDEX + 1, true);
				break;
			case 1:
				animate(new long[] { 200, 200 },
						mContext.mResource.DOG_MIDDLE_START_INDEX,
						mContext.mResource.DOG_MIDDLE_START_INDEX + 1, true);
				break;
			case 2:
				animate(new long[] { 200, 200 },
						mContext.mResource.DOG_LARGE_START_INDEX,
						mContext.mResource.DOG_LARGE_START_INDEX + 1, true);
				break;
			case 3:
				animate(new long[] { 200, 200 },
						mContext.mResource.DOG_HOUND_START_INDEX,
						mContext.mResource.DOG_HOUND_START_INDEX + 1, true);
				break;
			default:
				break;
			}
		}

		/**
		 * Once past the right edge, the dog stops, hides and clears mFreeDog, which lets spawning
		 * resume and another dog be released.
		 */
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			if (isVisible()) {
				if (getX() > CommonConst.CAMERA_WIDTH) {
					setVelocityX(0f);
					stopAnimation();
					setVisible(false);

					mFreeDog = false;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		}
	}

	/**
	 * The shield prop, with a percentage text. mDefenseTotal is fixed at initialize, and the text
	 * shows defense times 100 over it, truncated: 7 of 10 shows "70%".
	 */
	public class Shield extends AnimatedSprite {

		public int mType = 0;
		public int mDefense = 1;
		public boolean isAnimation = false;
		public int mDefenseTotal = 1; // 防御总值，当前防御值除以总值。进行显示

		private ChangeableText mTextDefense = null;

		public Shield(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;
			mDefenseTotal = mDefense = Type.ShieldType.getDefense(pType);

			// 初始化防护值显示
			String str = String.valueOf(mDefense * 100 / mDefenseTotal) + "%";
			mTextDefense = new ChangeableText(0, 0, mFont, str, 100);
			float px = getX() + getWidth() / 2 - mTextDefense.getWidth() / 2
					+ 10 * mMapScale_Width;
			float py = getY() + getHeight() / 2;
			mTextDefense.setPosition(px, py);
			mTextDefense.setColor(1f, 1f, 0);
			mTextDefense.setScale(1.8f);
			mTextDefense.clearShapeModifiers();
			// A loop count of 1 plays the pulse once, and the listener then hides the text until
			// the next change.
			mTextDefense.addShapeModifier(new LoopShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pShapeModifier, IShape pItem) {
							mTextDefense.setVisible(false);
						}
					}, 1, new SequenceShapeModifier(new ScaleModifier(0.5f,
							1.0f, 1.5f), new ScaleModifier(0.5f, 1.5f, 1.0f))));

			// Tile start indexes come from the resource, one per shield level 0 to 2.
			switch (mType) {
			case 0:
				setCurrentTileIndex(mContext.mResource.SHIELD_BAMBOO_START_INDEX);
				break;
			case 1:
				setCurrentTileIndex(mContext.mResource.SHIELD_WOOD_START_INDEX);
				break;
			case 2:
				setCurrentTileIndex(mContext.mResource.SHIELD_IRON_START_INDEX);
				break;
			default:
				break;
			}
		}

		/**
		 * Restores full defense for a reused shield. The text is updated here and is shown again
		 * by doUse.
		 */
		public void resetShield() {
			mDefense = Type.ShieldType.getDefense(mType);

			String str = String.valueOf(mDefense * 100 / mDefenseTotal) + "%";
			mTextDefense.setText(str);
		}

		/**
		 * 更新防护值，因为防护值变化时，同时显示，所以只修改值，不修改位置大小
		 */
		private void updateDefenseValue() {
			// Shows the new percentage and pulses it once before hiding it again.
			mTextDefense.setVisible(true);

			String str = String.valueOf(mDefense * 100 / mDefenseTotal) + "%";
			mTextDefense.setText(str);

			mTextDefense.clearShapeModifiers();
			mTextDefense.addShapeModifier(new LoopShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pShapeModifier, IShape pItem) {
							mTextDefense.setVisible(false);
						}
					}, 1, new SequenceShapeModifier(new ScaleModifier(0.5f,
							1.0f, 1.5f), new ScaleModifier(0.5f, 1.5f, 1.0f))));
		}

		/**
		 * 盾牌消失，包括防护值显示
		 */
		private void disappear() {
			// Removes the breathing loop and hides both the shield and its text.
			clearShapeModifiers();
			setVisible(false);
			mTextDefense.clearShapeModifiers();
			mTextDefense.setVisible(false);
		}

		/**
		 * Shows the shield at the bottom centre with its text, and loops a scale between 1 and 0.8
		 * every second while active.
		 */
		public void doUse() {
			float px = (CommonConst.CAMERA_WIDTH - this.getWidth()) / 2;
			float py = CommonConst.CAMERA_HEIGHT - this.getHeight();
			setPosition(px, py);
			setVisible(true);
			mTextDefense.setVisible(true);

			LoopShapeModifier lsm = new LoopShapeModifier(
					new SequenceShapeModifier(
							new ScaleModifier(0.5f, 1f, 0.8f),
							new ScaleModifier(0.5f, 0.8f, 1f)));
			addShapeModifier(lsm);
		}
	}

	/*********************************** 创建能量精灵 ******************************/

	public class EnergyWater extends AnimatedSprite {

		// 能量类型
		public int mType = 0;
		// 能量值
		public int mEnertyBonus = 10;

		/**
		 * An energy pickup with its bonus from Type.EnergyWaterType. doUse shows it at screen
		 * centre, animates it once and adds energy through addJackEnergy before hiding.
		 */
		public EnergyWater(float pX, float pY, float pTileWidth,
				float pTileHeight, TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public void initialize(int pType) {
			mType = pType;
			mEnertyBonus = Type.EnergyWaterType.getEnergyBonus(pType);
		}

		public void doUse() {
			float px = (CommonConst.CAMERA_WIDTH - this.getWidth()) / 2;
			float py = (CommonConst.CAMERA_HEIGHT - this.getHeight()) / 2;
			setPosition(px, py);
			setVisible(true);

			animate(200, 0, new IAnimationListener() {
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					addJackEnergy();
					pAnimatedSprite.setVisible(false);
				}
			});
		}
	}

	private class Prop {
		private ChangeableText mTextPropCount;
		/**
		 * Stock for this prop, read from mPropInfoTable, shown on the button and written back on
		 * each use.
		 */
		private int mPropCount = 10;
		public AnimatedSprite mSpriteProp = null;
		public int mType = -1;
		private TiledTextureRegion mTextureRegion;
		public int mLayer;
		private float mX;
		private float mY;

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
			// Reads stock by the mapped index: dog level 0 to 3 gives 4 to 7, shield level 0 to 2
			// gives 8 to 10, and energy water gives 11.
			mPropCount = mPropInfoTable.mPropInformations.get(mType)
					.getCount();
		}

		/**
		 * Builds the button from a copy of the shared prop sheet, showing the tile of the mapped
		 * index, with the stock text in its bottom-right corner. The button sits on HUD layer
		 * mLayer, the text one layer above.
		 */
		public void create() {
			float width = mMapScale_Width * mTextureRegion.getTileWidth();
			float height = mMapScale_Height * mTextureRegion.getTileHeight();
			TiledTextureRegion region = mTextureRegion.clone();
			mSpriteProp = new AnimatedSprite(mX, mY, width, height, region) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only ACTION_DOWN uses the prop. Every touch also marks the gesture as a HUD
					// click, so releasing it does not place the sinker.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						doCreateProp(Prop.this.mType);
					}
					isChildSceneClick = true;
					return false;
				}
			};
			// The text holds 2 characters, enough for stock up to 99.
			mTextPropCount = new ChangeableText(0, 0, mFont,
					String.valueOf(mPropCount), 2);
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
		 * Counts the matching achievement, then lowers the stock on screen and in the table, which
		 * back() saves.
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
		 * Unregisters and hides the button and its stock text.
		 */
		public void destroy() {
			mHud.unregisterTouchArea(mSpriteProp);
			mSpriteProp.setVisible(false);
			mSpriteProp.clearShapeModifiers();
			mSpriteProp.setPosition(0, 0);
			mTextPropCount.setVisible(false);
		}
	}

	/**
	 * One spawn point holding one Monkey per type 0 to 4, all at the same place and layer.
	 * showType remembers the type shown last, and isShowMonkey, removeShowMonkey and
	 * getShowMonkeyType all act on that monkey. The first constructor takes explicit geometry for
	 * story layouts; the second reads row pIndex of the fast-mode settings: x, y, layer, rotation,
	 * move direction and scale percentage.
	 */
	public class MonkeyGroup {
		public int mIndex = 0;
		public Monkey[] mMonkeys;

		public int[] mEnableMonkeyType;

		public int[] mMonkeyFrequence = Const.NORMAL_MONKEY_FREQUENCE;

		private int mLayer = 0;

		private float mMonkeyScale = 1.0f;

		/**
		 * Time of the group's last spawn, or of its monkey's disappearance. update waits from this
		 * point.
		 */
		private long mTimeUpdate = 0;
		/**
		 * Extra delay of 500 to 1000 ms, set by disappearProcess before the next showing.
		 */
		private long mRandomTime = 0;

		private int showType = 0;

		private float mTargetX;
		private float mTargetY;
		private int mRotation;
		private int mMoveDirection;

		public MonkeyGroup(float pX, float pY, int pLayer, int pRotation,
				int pMoveDirection, float pScale) {
			mMonkeys = new Monkey[5];
			mEnableMonkeyType = new int[] { 0, 1, 2, 3, 4 };

			mLayer = pLayer;
			mRotation = pRotation;
			mMoveDirection = pMoveDirection;
			mTargetX = pX;
			mTargetY = pY;
			mMonkeyScale = pScale;

			initialize();
		}

		public MonkeyGroup(int pIndex) {
			mMonkeys = new Monkey[5];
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
		 * Story mode only: once nothing shows here and the speed level's delay plus mRandomTime
		 * has passed since the last event, try to show a monkey. The timer restarts only on
		 * success, so failed tries repeat on the following frames.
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
		 * Level 1 rolls 1 to 100 against cumulative frequencies. With frequencies 40 and 30, a
		 * roll of 39 gives type 0 and 40 gives type 1, since 40 is less than 70. A roll beyond
		 * every band falls through to type 0.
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

		/**
		 * Rolls type 4 with a one-in-five chance (a roll from 1 to 100 divisible by 5) while none
		 * is out. Otherwise it picks a type weighted by mCount4Monkeys. With weights 10 and 5,
		 * rolls 1 to 9 give type 0, 10 to 14 give type 1, and 15 falls through to type 0.
		 */
		private int getRandomMonkey() {
			if (!mHasShownUncle) {
				int roll = MathUtils.random(1, 100);
				if (roll % 5 == 0) {
					return 4;
				}

			}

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
		 * Tries up to 4 random types. A type must be idle, hidden and not a second type 4. A type
		 * blocked by the dog, or a type 4 still inside its interval, ends the attempt at once with
		 * false. Story mode also shows nothing once the live count reaches the allowed number.
		 */
		public boolean showMonkey() {
			int tries = 0;
			int index = 0;
			while (true) {
				index = getRandomType();
				if (index >= 0) {
					int type = mEnableMonkeyType[index];
					Monkey m = mMonkeys[type];
					if (m != null) {
						if (m.mStatus == 0
								&& !m.isVisible()
								&& !(mHasShownUncle && type == 4)) {
							if (!checkEnableShowMonkey(type))
								return false;
							if (type == 4) {
								if (System.currentTimeMillis()
										- mUncleFrequencyTime < mUncleFrequency) {
									return false;
								}
							}
							if (mGameMode == 0) {
								if (mCurrentMonkeyCount < mShowMonkeyCount) {
									mCurrentMonkeyCount++;
									showType = type;
									m.doShowMonkey();
									return true;
								} else {
									return false;
								}
							} else {
								showType = type;
								m.doShowMonkey();
								return true;
							}
						}
					}
				}
				tries++;
				if (tries >= 4)
					break;
			}
			return false;
		}

		/**
		 * Mirrors freeDog: while the dog runs, type 0 and any type up to the dog's level stay
		 * hidden.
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

		/**
		 * Looks only at the last shown type, so a different type still retreating in this group is
		 * not counted.
		 */
		public boolean isShowMonkey() {
			Monkey m = mMonkeys[showType];
			if (m != null) {
				return m.isVisible();
			} else {
				return false;
			}
		}

		public void removeShowMonkey() {
			Monkey m = mMonkeys[showType];
			if (m != null && m.isVisible()) {
				m.setDogKillMonkey();
				setDogFightAnimation(m.getX(), m.getY());
			}
		}

		public int getShowMonkeyType() {
			Monkey m = mMonkeys[showType];
			return m.mType;
		}

		/**
		 * Sends every visible monkey back through doRemoveMonkey.
		 */
		public void removeAllMonkey() {
			for (int type = 0; type < 5; type++) {
				Monkey m = mMonkeys[type];
				if (m != null && m.isVisible()) {
					m.doRemoveMonkey();
				}
			}
		}

		/**
		 * Returns the first visible, not yet killed monkey in range, checking types 0 to 4 in
		 * order, so at most one monkey per group is struck per tap.
		 */
		public Monkey checkCollide() {
			for (int type = 0; type < 5; type++) {
				Monkey m = mMonkeys[type];
				if (m != null && m.isVisible() && !m.beKilled) {
					if (checkInSinkerRange(m)) {
						return m;
					}
				}
			}
			return null;
		}

		/**
		 * Creates the five monkeys. Each is sized by the screen scale times the group scale and
		 * centred on the target, with its hidden start offset by a quarter of its size. For
		 * example, a height of 80 starts 20 units above the target for direction 0. Monkeys go on
		 * the group's layer, hidden.
		 */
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

				mMonkeys[type] = m;
			}
		}
	}

	/**
	 * The combo badge: a sprite with the multiplier text below it. isShow marks it as busy so
	 * createBonus picks another badge. A showing holds for 0.5 s, fades over 0.2 s, and then the
	 * sprite's listener hides both parts and frees the badge.
	 */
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
			// The initial "X999" sets the text's capacity at 4 characters.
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
			// The text is centred under the sprite.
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
			mTextBonus.addShapeModifier(new SequenceShapeModifier(
					new AlphaModifier(0.5f, 1.0f, 1.0f), new AlphaModifier(
							0.2f, 1.0f, 0.0f)));
			mSpriteBonus.setVisible(true);
			mTextBonus.setVisible(true);
		}
	}
}
