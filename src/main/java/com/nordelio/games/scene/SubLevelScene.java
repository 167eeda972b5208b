/*
 * Builds one of two screens, chosen by Const.GAME_MODEID at construction. Mode 0 is a map of
 * sub-level points with the mSpriteJack marker on the last opened point; mode 2 is a handbook
 * whose four frames (icon grid, caption panel, achievement pages, ranking list) are switched by
 * showFrame; every mode also gets a back button and a shop button. On the map, a tap on a locked
 * point opens a purchase dialog whose OK and cancel callbacks act on mBuyStatus, while a tap on an
 * enabled point, or a completed purchase, walks mSpriteJack along the points in between and then
 * starts the game through startGame. Taps are serialized by flags: isClickPoint holds off further
 * map taps until cancelEnableLevel clears it, and isBottonClick holds off handbook taps until
 * showFrame or a finished animation clears it. In mode 0, loadResource must run before
 * initializeBackGroud, because it fills levelList, mSpriteSubLevels and the saved last-open index
 * that the map reads.
 */
package com.nordelio.games.scene;

import android.content.res.Resources;
import android.util.Log;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.RankingListInfo;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonRankingList;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.PathModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.Path;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * All layout values in this class are design coordinates multiplied by mMapScale_Width or
 * mMapScale_Height, so every sprite is created only after loadSceneSize has run in the
 * constructor.
 */
public class SubLevelScene extends F2FScene {
	
	/**
	 * Selects the row of PortConst.LevelInfo that gives the point count, and is stored by
	 * startGame; nothing in this class reassigns it, so it stays 0.
	 */
	private int sublevel = 0;
	/**
	 * Number of points on the map, set in LoadExtras; it sizes mSpriteSubLevels and bounds the
	 * loop in initializeBackGroud, so levelList and Const.SubLevelSettings need at least this many
	 * entries.
	 */
	private int insideLevelCount = 0;
	/**
	 * Replaced in LoadExtras by the game info's list for the current mode; index i here, in
	 * mSpriteSubLevels and in Const.SubLevelSettings all refer to the same map point.
	 */
	private ArrayList<LevelEntity> levelList = new ArrayList<LevelEntity>();
	
	
	/**
	 * Copied from Const.GAME_MODEID in the constructor: 0 builds the map and 2 builds the
	 * handbook; any other value builds only the back button and the shop button.
	 */
	private int mModeIndex = 1;				// 当前模式编号
	private final int FRAME_HAND_BOOK = 0;		// 画面编号，0:主界面
	private final int FRAME_ACHIEVEMENT = 1;	// 画面编号，1:成就
	private final int FRAME_RANKING_LIST = 2;	// 画面编号，2:排行榜
	private final int FRAME_CAPTION = 3;		// 画面编号，3:详细画面
	/**
	 * Read by showMainFrame to pick the highlighted tab tile, by the icon touch handler to ignore
	 * taps outside the grid, and by backToMenu to decide between leaving the scene and returning
	 * from a caption.
	 */
	private int mFrameIndex = FRAME_HAND_BOOK;	// 画面选择
	
	/**
	 * Ratio of the actual camera to the design size; with a 400 wide camera and an 800 wide
	 * design, this is 0.5, so a design x of 669 lands at 334.5.
	 */
	private float mMapScale_Width = 1F;			// 当前相机宽度与标准宽度的放大系数
	private float mMapScale_Height = 1F;		// 当前相机高度与标准高度的放大系数
	
	private Sprite mSpriteJack;
	/**
	 * One Point per map entry, created in initializeBackGroud; its sprite is cleared, bounced and
	 * re-pulsed by the purchase flow.
	 */
	private Point mSpriteSubLevels[];
	
	/**
	 * Set on the first press of the back button so its sound plays once; backToMenu clears it
	 * again.
	 */
	private boolean isClick = false;
	
	private AnimatedSprite mSpriteIllustration;
	private AnimatedSprite mSpriteAchievement;	
	private AnimatedSprite mSpriteRankinglist;
	private ChangeableText mTextIllustration;
	private ChangeableText mTextAchievement;
	private ChangeableText mTextRankingList;
	private Sprite mSpriteHandBookBg = null;
	private ChangeableText mTotalGold;
	private Sprite mSpriteCaptionBg = null;
	
	// 类别编号，0~4:人物，5~8:水果
	private final int TYPE_ALL_COUNT = 9;
	/**
	 * Each value is both an icon tile index and a caption type; showIllustration sends values up
	 * to TYPE_UNCLE to the figure panel and larger ones to the fruit panel.
	 */
	private final int TYPE_MONKEY1 = 0;
	private final int TYPE_MONKEY2 = 1;
	private final int TYPE_MONKEY3 = 2;
	private final int TYPE_MONKEY4 = 3;
	private final int TYPE_UNCLE = 4;
	private final int TYPE_FRUIT1 = 5;
	private final int TYPE_FRUIT2 = 6;
	private final int TYPE_FRUIT3 = 7;
	private final int TYPE_FRUIT4 = 8;
	
	/**
	 * Two caption panels share the caption background: the figure panel covers the five figure
	 * types, the fruit panel the four fruit types.
	 */
	private CaptionEntity mFigureCaption = null;
	private CaptionEntity mFruitCaption = null;
	

	/**
	 * Filled by loadHandBookIcons in type order, so mIcons[i] shows tile i.
	 */
	private HandBookIcon mIcons[] = new HandBookIcon[TYPE_ALL_COUNT];
	
	/**
	 * Every handbook icon sprite adds itself here, so setBtnScale can shrink all icons except the
	 * one being touched.
	 */
	ArrayList<AnimatedSprite> btnList = new ArrayList<AnimatedSprite>();

	// 成就需要变量定义
	private ChangeableText mAchievementTextTitle;
	/**
	 * One card per entry of Const.ACHIEVEMENT_CONDITION; each entry is the target count that
	 * loadAchievement compares against a counter in mPropInfo.
	 */
	private int mAchievementTotalCount = Const.ACHIEVEMENT_CONDITION.length;
	/**
	 * Number of achievement cards stacked on one page.
	 */
	private int mAchievementPageCount = 3;
	private AnimatedSprite mAchievementButtonUp;
	private AnimatedSprite mAchievementButtonNext;
	private ArrayList<AchievementInfo> mAchievement = new ArrayList<AchievementInfo>();	// 成就信息
	private int mAchievementCurrentIndex = 0;				// 当前成就页
	/**
	 * Ceiling of mAchievementTotalCount over mAchievementPageCount, computed in loadAchievement
	 * and used by checkIsLastPage.
	 */
	private int mPageCount = 0;
	
	private ArrayList<RankingInfo> mRankingInfo = new ArrayList<RankingInfo>();
	private ChangeableText mRankingListTitle;
	
	/**
	 * Design positions of the three handbook tab buttons, scaled in loadButtons.
	 */
	private float mButtonPosition1_x = 669F;
	private float mButtonPosition1_y = 148F;
	private float mButtonPosition2_x = 670F;
	private float mButtonPosition2_y = 246F;
	private float mButtonPosition3_x = 678F;
	private float mButtonPosition3_y = 321F;
	
	/**
	 * Starts true so nothing in the handbook reacts before initializeHandBook ends with showFrame,
	 * which clears it. While it is true, the tabs, icons and page buttons ignore presses.
	 */
	private boolean isBottonClick = true;
	
	/**
	 * Type of the last tapped icon, set when its bounce finishes and read by showIllustration to
	 * fill the right caption.
	 */
	private int mSelectedCaptionIndex = 0;
	
	CommonAnimatedSprite mSpriteBack;
	/**
	 * Map index where mSpriteJack stands; loaded from mPropInfo.mLastOpenSublevelIndex and saved
	 * back when the marker moves.
	 */
	private int mLastOpenIndex = 0;
	
	/**
	 * Outcome of the purchase check made in showDialog.
	 */
	private enum EnableLevelStatus{
		UNDIFINE,
		BUY_MONEY_NOT_ENOUGH,
		BUY_SUCCESS,
	};
	/**
	 * Set in showDialog just before the dialog opens, so the OK and cancel callbacks know which
	 * dialog answered; while it is still UNDIFINE, neither callback does anything.
	 */
	private EnableLevelStatus mBuyStatus = EnableLevelStatus.UNDIFINE;
	
    /**
     * Holds mTotalScore, the gold shown on the map; loaded by loadShareTableInfo, reduced by
     * enableLevel and saved by writeShareInfo.
     */
    public AllGameShareTable  mF2FShareTable = new AllGameShareTable();
    /**
     * Holds the achievement counters read by loadAchievement and the saved last-open map index
     * used by initializeBackGroud and doMoveJackToOpenPoint.
     */
    public PropInformationTable mPropInfo = new PropInformationTable();
	
	/**
	 * Left empty because the constructor already builds everything.
	 */
	@Override
	public void loadScene() {
	}
	
	/**
	 * loadSceneSize runs first, because every later builder multiplies design coordinates by the
	 * scale factors it computes.
	 */
	public SubLevelScene(F2FGameActivity pContext) {
		super(2, pContext);
		mModeIndex = Const.GAME_MODEID;

		loadSceneSize();
		// The map path loads the tables, counts and gold display before drawing the points; the
		// handbook path loads its own prop table inside initializeHandBook.
		if (mModeIndex == 0) {
			loadResource();
			initializeBackGroud();
		} else if (mModeIndex == 2) {
			initializeHandBook();
		}
		
		// The back button is built in every mode, after the mode's own content.
		initializeButton();
		
		ShopButton shopButton = new ShopButton();
		shopButton.showShop(mContext, this, 1, "SubLevelScene");
	}
	
	private void loadSceneSize() {
		mMapScale_Width = (float)CommonConst.CAMERA_WIDTH / CommonConst.CAMERA_MAX_WIDTH;
		mMapScale_Height = (float)CommonConst.CAMERA_HEIGHT / CommonConst.CAMERA_MAX_HEIGHT;
	}
	
	/**
	 * Places the back button near the bottom-left corner: with a 100 by 80 tile and a scale of 0.5
	 * the button is 50 by 40, x is 10, and y is the camera height minus 48, which leaves a margin
	 * of one fifth of the button below it.
	 */
	private void initializeButton() {
		
		// 创建返回按钮
		TiledTextureRegion mTRBack = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.BUTTON_LEFT.mKey);
		float width = mTRBack.getTileWidth() * mMapScale_Width;
		float height = mTRBack.getTileHeight() * mMapScale_Height;
		float back_original_x = width * 0.2f;
		float back_original_y = CommonConst.CAMERA_HEIGHT - height * 1.2f;
		
		mSpriteBack = new CommonAnimatedSprite(back_original_x, 
											   back_original_y, 
											   width, 
											   height, 
											   mTRBack.clone()) {
			@Override
			public void doAction() {
				backToMenu();
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the sound and the isClick flag are handled here; the press animation and
				// the call to doAction, which leads to backToMenu, are left to
				// CommonAnimatedSprite.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (!isClick) {
						isClick = true;
						if (CommonConst.GAME_MUSIC_ON) {
							mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
						}
					}
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		int startIndex = mContext.commonResource.mNormal_Left_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Left_End_Index;
		// Loops the idle frames between the normal start and end indices from commonResource.
		mSpriteBack.animate(
				CommonConst.ANIMATION_DURATION_NORMAL, startIndex,
				endIndex, true);
		startIndex = mContext.commonResource.mClick_Left_Start_Index;
		endIndex = mContext.commonResource.mClick_Left_End_Index;
		// Frames played when the button is pressed, taken from the click index range.
		mSpriteBack.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		registerTouchArea(mSpriteBack);
		getTopLayer().addEntity(mSpriteBack);
	}

	/**
	 * Resets every icon except pTouchSprite to scale 1, so after a drag from one icon to another
	 * only the one under the finger stays enlarged.
	 */
	public void setBtnScale(AnimatedSprite pTouchSprite) {
		for(int i = 0; i < btnList.size(); i++) {
			if (!btnList.get(i).equals(pTouchSprite)) {
				btnList.get(i).setScale(1f);
			}
		}
	}
	
	private void loadHandBookBg() {
		TextureRegion mTRHandBookBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.HANDBOOK_BG.mKey);
		mSpriteHandBookBg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRHandBookBG);
		getBottomLayer().addEntity(mSpriteHandBookBg);
		
	}

	/**
	 * Order matters: the prop table must be loaded before loadAchievement reads its counters, and
	 * showFrame must come last because it touches sprites from every loader and clears
	 * isBottonClick.
	 */
	private void initializeHandBook() {
		loadPropTableInfo();
		
		// 增加背景
		loadHandBookBg();
		
		// load HandBook
		// 0,1,2 ... 9号人物需要的初始化
		loadHandBookIcons();
		
		// 增加描述文字
		loadCaptionDetail();
				
		// 加载成就
		loadAchievement();

		// 加载排行榜
		loadRankingList();
		
		// 加载按钮
		loadButtons();
		
		showFrame(FRAME_HAND_BOOK);
	}
	
	/**
	 * 判断是否是最后一页
	 * @param pIndex 检测的页码
	 * @return true:是最后一页
	 */
	private boolean checkIsLastPage(final int pIndex) {
		// With mPageCount 4, pages 0 to 2 return false and page 3 returns true, because (3 + 1) >=
		// 4.
		return (pIndex + 1) >= mPageCount;
	}
	
	/**
	 * 显示当前页的成就信息及状态
	 */
	private void updateAchievementStatus() {
		// Visibility of the page buttons is paired with registration, so a hidden button stops
		// receiving touches.
		mAchievementTextTitle.setVisible(true);
		
		/**
		 * 增加前一页，下一页按钮状态显示切换
		 */
		if (mAchievementCurrentIndex == 0) {
			mAchievementButtonUp.setVisible(false);
			unregisterTouchArea(mAchievementButtonUp);
		} else {
			mAchievementButtonUp.setVisible(true);
			registerTouchArea(mAchievementButtonUp);
		}
		if (checkIsLastPage(mAchievementCurrentIndex)) {
			mAchievementButtonNext.setVisible(false);
			unregisterTouchArea(mAchievementButtonNext);
		} else {
			mAchievementButtonNext.setVisible(true);
			registerTouchArea(mAchievementButtonNext);
		}
		
		// Shows only the cards whose index falls inside the current page: with 3 per page, page 1
		// shows cards 3, 4 and 5 and hides the rest.
		for (int i = 0; i < mAchievementTotalCount; i++) {
			AchievementInfo achifo = mAchievement.get(i);
			
			if (i >= mAchievementCurrentIndex * mAchievementPageCount 
					&& i < (mAchievementCurrentIndex + 1) * mAchievementPageCount) {
				achifo.setVisible(true);
			} else {
				achifo.setVisible(false);
			}
		}
	}
	
	/**
	 * Sets isBottonClick so other page taps are ignored during the 0.4 second bounce; the page
	 * index changes and the cards refresh only when the bounce finishes, and the listener then
	 * clears the flag.
	 */
	private void buttonClick(final boolean isLeft) {
			isBottonClick = true;
			if (CommonConst.GAME_MUSIC_ON) {
				if (mContext.mResource != null) {
					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
				}
			}
			if (isLeft) {
				mAchievementButtonUp.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,
							IShape pItem) {
						isBottonClick = false;
						mAchievementCurrentIndex--;
						updateAchievementStatus();
					}
				},new ScaleModifier(0.2f, 1f, 1.2f), new ScaleModifier(0.2f, 1.2f, 1f)));
			} else {
				mAchievementButtonNext.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier,
							IShape pItem) {
						isBottonClick = false;
						mAchievementCurrentIndex++;
						updateAchievementStatus();
					}
				},new ScaleModifier(0.2f, 1f, 1.2f), new ScaleModifier(0.2f, 1.2f, 1f)));
			}
	}
	
	private void loadAchievement() {
		// Rounds the page count up: 10 cards at 3 per page gives 10 % 3 = 1, so 10 / 3 + 1 = 4
		// pages, while 9 cards give exactly 3.
		mPageCount = mAchievementTotalCount % mAchievementPageCount != 0 ? 
					 mAchievementTotalCount / mAchievementPageCount + 1 :
					 mAchievementTotalCount / mAchievementPageCount;
		// 加载按钮及标题
		TiledTextureRegion mTRPageButton = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.HANDBOOK_ACHIEVEMENT_BUTTON.mKey);
		float width = mTRPageButton.getTileWidth() * mMapScale_Width;
		float height = mTRPageButton.getTileHeight() * mMapScale_Height;
		float px = 120F * mMapScale_Width;
		// Both page buttons are centred vertically, one at design x 120 and the other at 600.
		float py = (CommonConst.CAMERA_HEIGHT - height) / 2;
		mAchievementButtonUp = new AnimatedSprite(px, py, width, height, mTRPageButton.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// Consumes the press without acting while the button is hidden or a page
					// change is still animating.
					if (!isVisible() || isBottonClick) {
						return true;
					}

					buttonClick(true);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		// Both page buttons use clones of the same tiled region; tile 0 marks this one and tile 1
		// the next button.
		mAchievementButtonUp.setCurrentTileIndex(0);
		registerTouchArea(mAchievementButtonUp);
		getTopLayer().addEntity(mAchievementButtonUp);
		
		px = 600F * mMapScale_Width;
		py = (CommonConst.CAMERA_HEIGHT - height) / 2;
		mAchievementButtonNext = new AnimatedSprite(px, py, width, height, mTRPageButton.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (!isVisible() || isBottonClick) {
						return true;
					}
					
					buttonClick(false);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mAchievementButtonNext.setCurrentTileIndex(1);
		registerTouchArea(mAchievementButtonNext);
		getTopLayer().addEntity(mAchievementButtonNext);
		
		Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
		String title = mContext.getResources().getString(R.string.str_achievement_title);
		mAchievementTextTitle = new ChangeableText(0, 0, mTitleFont, title, title.length());
		// Centres the title horizontally using the measured width of the text.
		px = (CommonConst.CAMERA_WIDTH - mAchievementTextTitle.getWidth()) / 2;
		py = 70F * mMapScale_Height;
		mAchievementTextTitle.setPosition(px, py);
		getTopLayer().addEntity(mAchievementTextTitle);
		mAchievementTextTitle.setColor(0.2431F, 0.3882F, 0.1882F);
		
		TextureRegion mTRCardEnable = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_ENABLE.mKey);
		TextureRegion mTRCardDisable = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_DISABLE.mKey);
		// Card height is reused as the vertical step between cards on a page.
		height = mTRCardEnable.getHeight() * mMapScale_Height;
		
		// 成就卡片的起始位置，根据屏幕大小缩放
		float cardX = 165F * mMapScale_Width;
		float cardY = 125F * mMapScale_Height;

		int percent = 0;
		String name = "";
		String caption = "";
		
		Resources res = mContext.getResources();
		
		// 逐个生成成就信息
		for (int i = 0; i < mAchievementTotalCount; i++) {
			boolean isEnable = false;
			// Every page restarts at design position (165, 106), so the 125 set above is replaced
			// before the first card is placed, because i is 0 here. For example, card 3 goes back
			// to the top and card 4 sits one card height below it.
			if (i % mAchievementPageCount == 0) {
				cardX = 165F * mMapScale_Width;
				cardY = 106F * mMapScale_Height;
			}
			int target = Const.ACHIEVEMENT_CONDITION[i];
			/** 设置 
			 * percent、caption、name,
			 * isEnable
			 */
			switch (i) {
			// Each case compares one counter with its target. A reached target gives 100 and the
			// enabled card; otherwise the integer division truncates, so 7 of 20 gives 35 and 7 of
			// 30 gives 23. The caption is formatted with the target number.
			case 0:
				if (mPropInfo.monkey_hunter_1 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.monkey_hunter_1 * 100 / target;
				}
				name = res.getString(R.string.achievement_monkey_hunter1_name);
				caption = res.getString(R.string.achievement_monkey_hunter1_caption);
				caption = String.format(caption, target);
				break;
			case 1:
				if (mPropInfo.monkey_hunter_2 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.monkey_hunter_2 * 100 / target;
				}
				name = res.getString(R.string.achievement_monkey_hunter2_name);
				caption = res.getString(R.string.achievement_monkey_hunter2_caption);
				caption = String.format(caption, target);
				break;
			case 2:
				if (mPropInfo.monkey_hunter_3 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.monkey_hunter_3 * 100 / target;
				}
				name = res.getString(R.string.achievement_monkey_hunter3_name);
				caption = res.getString(R.string.achievement_monkey_hunter3_caption);
				caption = String.format(caption, target);
				break;
			case 3:				
				if (mPropInfo.fruit_cutter_1 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.fruit_cutter_1 * 100 / target;
				}
				name = res.getString(R.string.achievement_fruit_cutter1_name);
				caption = res.getString(R.string.achievement_fruit_cutter1_caption);
				caption = String.format(caption, target);
				break;
			case 4:
				if (mPropInfo.fruit_cutter_2 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.fruit_cutter_2 * 100 / target;
				}
				name = res.getString(R.string.achievement_fruit_cutter2_name);
				caption = res.getString(R.string.achievement_fruit_cutter2_caption);
				caption = String.format(caption, target);
				break;
			case 5:
				if (mPropInfo.fruit_cutter_3 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.fruit_cutter_3 * 100 / target;
				}
				name = res.getString(R.string.achievement_fruit_cutter3_name);
				caption = res.getString(R.string.achievement_fruit_cutter3_caption);
				caption = String.format(caption, target);
				break;
			case 6:
				if (mPropInfo.warrior >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.warrior * 100 / target;
				}
				name = res.getString(R.string.achievement_warrior_name);
				caption = res.getString(R.string.achievement_warrior_caption);
				caption = String.format(caption, target);
				break;
			case 7:
				if (mPropInfo.fighter >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.fighter * 100 / target;
				}
				name = res.getString(R.string.achievement_fighter_name);
				caption = res.getString(R.string.achievement_fighter_caption);
				caption = String.format(caption, target);
				break;
			case 8:
				if (mPropInfo.rambo >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.rambo * 100 / target;
				}
				name = res.getString(R.string.achievement_rambo_name);
				caption = res.getString(R.string.achievement_rambo_caption);
				caption = String.format(caption, target);
				break;
			case 9:
				if (mPropInfo.hammer_apprentice >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.hammer_apprentice * 100 / target;
				}
				name = res.getString(R.string.achievement_hammer_apprentice_name);
				caption = res.getString(R.string.achievement_hammer_apprentice_caption);
				caption = String.format(caption, target);
				break;
			case 10:
				if (mPropInfo.hammer_engineer >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.hammer_engineer * 100 / target;
				}
				name = res.getString(R.string.achievement_hammer_enginner_name);
				caption = res.getString(R.string.achievement_hammer_enginner_caption);
				caption = String.format(caption, target);
				break;
			case 11:
				if (mPropInfo.hammer_expert >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.hammer_expert * 100 / target;
				}
				name = res.getString(R.string.achievement_hammer_expert_name);
				caption = res.getString(R.string.achievement_hammer_expert_caption);
				caption = String.format(caption, target);
				break;
			case 12:
				if (mPropInfo.cast_apprentice >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.cast_apprentice * 100 / target;
				}
				name = res.getString(R.string.achievement_cast_apprentice_name);
				caption = res.getString(R.string.achievement_cast_apprentice_caption);
				caption = String.format(caption, target);
				break;
			case 13:
				if (mPropInfo.cast_engineer >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.cast_engineer * 100 / target;
				}
				name = res.getString(R.string.achievement_cast_enginner_name);
				caption = res.getString(R.string.achievement_cast_enginner_caption);
				caption = String.format(caption, target);
				break;
			case 14:
				if (mPropInfo.cast_expert >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.cast_expert * 100 / target;
				}
				name = res.getString(R.string.achievement_cast_expert_name);
				caption = res.getString(R.string.achievement_cast_expert_caption);
				caption = String.format(caption, target);
				break;
			case 15:
				if (mPropInfo.electric_apprentice >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.electric_apprentice * 100 / target;
				}
				name = res.getString(R.string.achievement_electric_apprentice_name);
				caption = res.getString(R.string.achievement_electric_apprentice_caption);
				caption = String.format(caption, target);
				break;
			case 16:
				if (mPropInfo.electric_enginner >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.electric_enginner * 100 / target;
				}
				name = res.getString(R.string.achievement_electric_enginner_name);
				caption = res.getString(R.string.achievement_electric_enginner_caption);
				caption = String.format(caption, target);
				break;
			case 17:
				if (mPropInfo.electric_expert >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.electric_expert * 100 / target;
				}
				name = res.getString(R.string.achievement_electric_expert_name);
				caption = res.getString(R.string.achievement_electric_expert_caption);
				caption = String.format(caption, target);
				break;
			case 18:
				if (mPropInfo.normal_dog_keeper >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.normal_dog_keeper * 100 / target;
				}
				name = res.getString(R.string.achievement_normal_dog_keeper_name);
				caption = res.getString(R.string.achievement_normal_dog_keeper_caption);
				caption = String.format(caption, target);
				break;
			case 19:
				if (mPropInfo.senior_dog_keeper >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.senior_dog_keeper * 100 / target;
				}
				name = res.getString(R.string.achievement_senior_dog_keeper_name);
				caption = res.getString(R.string.achievement_senior_dog_keeper_caption);
				caption = String.format(caption, target);
				break;
			case 20:
				if (mPropInfo.supper_dog_keeper >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.supper_dog_keeper * 100 / target;
				}
				name = res.getString(R.string.achievement_supper_dog_keeper_name);
				caption = res.getString(R.string.achievement_supper_dog_keeper_caption);
				caption = String.format(caption, target);
				break;
			case 21:
				if (mPropInfo.energy_water_1 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.energy_water_1 * 100 / target;
				}
				name = res.getString(R.string.achievement_energy_water1_name);
				caption = res.getString(R.string.achievement_energy_water1_caption);
				caption = String.format(caption, target);
				break;
			case 22:
				if (mPropInfo.energy_water_2 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.energy_water_2 * 100 / target;
				}
				name = res.getString(R.string.achievement_energy_water2_name);
				caption = res.getString(R.string.achievement_energy_water2_caption);
				caption = String.format(caption, target);
				break;
			case 23:
				if (mPropInfo.energy_water_3 >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.energy_water_3 * 100 / target;
				}
				name = res.getString(R.string.achievement_energy_water3_name);
				caption = res.getString(R.string.achievement_energy_water3_caption);
				caption = String.format(caption, target);
				break;
			case 24:
				if (mPropInfo.normal_defender >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.normal_defender * 100 / target;
				}
				name = res.getString(R.string.achievement_normal_defender_name);
				caption = res.getString(R.string.achievement_normal_defender_caption);
				caption = String.format(caption, target);
				break;
			case 25:
				if (mPropInfo.senior_defender >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.senior_defender * 100 / target;
				}
				name = res.getString(R.string.achievement_senior_defender_name);
				caption = res.getString(R.string.achievement_senior_defender_caption);
				caption = String.format(caption, target);
				break;
			case 26:
				if (mPropInfo.supper_defender >= target) {
					isEnable = true;
					percent = 100;
				} else {
					percent = mPropInfo.supper_defender * 100 / target;
				}
				name = res.getString(R.string.achievement_supper_defender_name);
				caption = res.getString(R.string.achievement_supper_defender_caption);
				caption = String.format(caption, target);
				break;
			
			default:
				break;
			}
			// The percent is shown as text such as "35%".
			String percentText = String.valueOf(percent) + "%";
			// A reached target gets the enabled card texture and the rest get the disabled one;
			// the same flag picks the percent colour in AchievementInfo.
			TextureRegion region = isEnable ? mTRCardEnable : mTRCardDisable;
			
			AchievementInfo achinfo = new AchievementInfo(cardX, cardY, percentText, name, caption, region, isEnable);
			mAchievement.add(achinfo);

			// Moves the next card down by one card height; the reset above starts a new column at
			// the top for each page.
			cardY += height;
		}
	}
	
	/**
	 * Builds eleven rows: row 0 is the header, and rows 1 to 10 take entries 0 to 9 of the stored
	 * ranking list. The list must hold at least ten entries.
	 */
	private void loadRankingList() {
		CommonRankingList.InitializeRankingList(mContext);
		
		RankingListInfo rli = CommonRankingList.getmRankingListInfo();
				
		// 设定间隔
		final float distance_y = 40F * mMapScale_Height;
		
		Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
		String title = mContext.getResources().getString(R.string.str_rankinglist_title);
		mRankingListTitle = new ChangeableText(0, 0, mTitleFont, title, title.length());
		float px = (CommonConst.CAMERA_WIDTH - mRankingListTitle.getWidth()) / 2;
		float py = 70F * mMapScale_Height;
		mRankingListTitle.setPosition(px, py);
		getTopLayer().addEntity(mRankingListTitle);
		mRankingListTitle.setColor(0.2431F, 0.3882F, 0.1882F);
		
		px = 146F * mMapScale_Width;
		py = 126F * mMapScale_Height;
		String name;
		String index;
		String score;
		for(int i = 0; i < 11; i++){
			if(i == 0){
				name = mContext.getResources().getString(R.string.str_rankinglist_name);
				index = mContext.getResources().getString(R.string.str_rankinglist_no);
				score = mContext.getResources().getString(R.string.str_rankinglist_score);
			} else {
				name = rli.getmRankingList()[i-1].getName();
				// An empty name or a score of 0 is shown as "-", so unused ranking slots stay
				// readable.
				if(name.equals("")){
					name = "-";
				}
				score = String.valueOf(rli.getmRankingList()[i-1].getScore());
				if(score.equals("0")){
					score = "-";
				}
				index = String.valueOf(i);
			}	
			RankingInfo ri = new RankingInfo(px, py, index, name, score);
			mRankingInfo.add(ri);
			
			// Rows 0 to 4 form the left column at design x 146, stepping down 40 design units
			// each. After row 4 the position jumps to design x 435 and back to the top, so rows 5
			// to 10 fill a right column of six rows.
			if(i == 4){
				px = 435F * mMapScale_Width;
				py = 126F * mMapScale_Height;
			} else {
				py += distance_y;
			}
		}
	}
	
	/**
	 * The caption background covers the whole camera on the bottom layer and is shown only in the
	 * caption frame; each panel is given its sprite and title here and its text when opened.
	 */
	private void loadCaptionDetail() {
		TextureRegion mTRCaptionBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.HANDBOOK_CAPTION_BG.mKey);
		mSpriteCaptionBg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH,CommonConst.CAMERA_HEIGHT, mTRCaptionBG);
		getBottomLayer().addEntity(mSpriteCaptionBg);
		
		mFigureCaption = new CaptionEntity();
		mFigureCaption.initialize(true);
		
		mFruitCaption = new CaptionEntity();
		mFruitCaption.initialize(false);
	}
	
	/**
	 * Lays out two grids. Figures: 0 at design (155, 64), 1 to its right, 2 at the start of the
	 * next row, 3 to its right, and 4 one row below 3 at the same x, because px is not reset.
	 * Fruits: 5 at (434, 114), 6 to its right, then 7 and 8 on the next row.
	 */
	private void loadHandBookIcons() {

		TiledTextureRegion icon = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.HANDBOOK_ICON.mKey);
		float width = icon.getTileWidth() * mMapScale_Width;
		float height = icon.getTileHeight() * mMapScale_Height;
		float px;
		float py;
		float distanceX = 20F * mMapScale_Width;
		float distanceY = 5F * mMapScale_Height;
		float initializeFigureX = 155F * mMapScale_Width;
		float initializeFigureY = 64F * mMapScale_Height;
		float initializeFruitX = 434F * mMapScale_Width;
		float initializeFruitY = 114F * mMapScale_Height;

		px = initializeFigureX;
		py = initializeFigureY;
		for (int i = 0; i < TYPE_ALL_COUNT; i++) {
			switch (i) {
			case TYPE_MONKEY1:
				px = initializeFigureX;
				py = initializeFigureY;
				break;
			case TYPE_MONKEY2:
				// Steps right by one icon width plus the gap: with an 80 wide icon and a gap of 20
				// at scale 1, icon 1 sits at x 255.
				px = px + width + distanceX;
				break;
			case TYPE_MONKEY3:
				px = initializeFigureX;
				py = py + height + distanceY;
				break;
			case TYPE_MONKEY4:
				px = px + width + distanceX;
				break;
			case TYPE_UNCLE:
				py = py + height + distanceY;
				break;
			case TYPE_FRUIT1:
				px = initializeFruitX;
				py = initializeFruitY;
				break;
			case TYPE_FRUIT2:
				px = px + width + distanceX;
				break;
			case TYPE_FRUIT3:
				px = initializeFruitX;
				py = py + height + distanceY;
				break;
			case TYPE_FRUIT4:
				px = px + width + distanceX;
				break;
			}
			
			// Each icon receives its type, which becomes both its tile index and the caption it
			// opens.
			mIcons[i] = new HandBookIcon(i, px, py, width, height, icon);
		}
	}
	
	/**
	 * Builds the three tab buttons with their labels. Each tab acts only when it is visible and no
	 * other action is pending, and calls showFrame, which clears isBottonClick again.
	 */
	private void loadButtons() {
		TiledTextureRegion mTRIllustration = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.HANDBOOK_ILLUSTRATION.mKey);
		TiledTextureRegion mTRAchievement = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.HANDBOOK_ACHIEVEMENT.mKey);
		TiledTextureRegion mTRRankingList = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.HANDBOOK_RANKINGLIST.mKey);
		
		float px, py;
		float width = mTRIllustration.getTileWidth() * mMapScale_Width;
		float height = mTRIllustration.getTileHeight() * mMapScale_Height;
		px = mButtonPosition1_x * mMapScale_Width;
		py = mButtonPosition1_y * mMapScale_Height;
		mSpriteIllustration = new AnimatedSprite(px, py, width, height, mTRIllustration){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, float pTouchAreaLocalY){
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (isVisible() && !isBottonClick) {
						isBottonClick = true;
						
						if (CommonConst.GAME_MUSIC_ON) {
							if (mContext.mResource != null) {
								mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_SELECTED);
							}
						}
						
						showFrame(FRAME_HAND_BOOK);
					}
				}
				// Every event on a tab is consumed, even when it is ignored.
				return true;
			}
		};
		getTopLayer().addEntity(mSpriteIllustration);
		getTopLayer().registerTouchArea(mSpriteIllustration);
		
		Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.HUD_CONTEXT.mKey);
		String text = mContext.getResources().getString(R.string.str_profile_caption);
		mTextIllustration = new ChangeableText(0, 0, mTitleFont, text, text.length());
		float illustrationTextX = mSpriteIllustration.getX() + 30F * mMapScale_Width;
		// Centres the label vertically on the tab: a 60 high tab with 20 high text gives an offset
		// of 20, and the label starts 30 design units in from the tab's left edge.
		float illustrationTextY = mSpriteIllustration.getY() + (mSpriteIllustration.getHeight() - mTextIllustration.getHeight()) / 2;
		mTextIllustration.setPosition(illustrationTextX, illustrationTextY);
		getTopLayer().addEntity(mTextIllustration);
		mTextIllustration.setColor(0.2431F, 0.3882F, 0.1882F);
		
		
		
		width = mTRAchievement.getTileWidth() * mMapScale_Width;
		height = mTRAchievement.getTileHeight() * mMapScale_Height;
		px = mButtonPosition2_x * mMapScale_Width;
		py = mButtonPosition2_y * mMapScale_Height;
		mSpriteAchievement = new AnimatedSprite(px, py, width, height, mTRAchievement){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (isVisible() && !isBottonClick) {
						isBottonClick = true;
						
						if (CommonConst.GAME_MUSIC_ON) {
							if (mContext.mResource != null) {
								mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_SELECTED);
							}
						}
						
						showFrame(FRAME_ACHIEVEMENT);	
					}
				}

				return true;
			}
		};
		getTopLayer().addEntity(mSpriteAchievement);
		getTopLayer().registerTouchArea(mSpriteAchievement);
		text = mContext.getResources().getString(R.string.str_profile_achievement);
		mTextAchievement = new ChangeableText(0, 0, mTitleFont, text, text.length());
		float achievementTextX = mSpriteAchievement.getX() + 30F * mMapScale_Width;
		float achievementTextY = mSpriteAchievement.getY() + (mSpriteAchievement.getHeight() - mTextAchievement.getHeight()) / 2;
		mTextAchievement.setPosition(achievementTextX, achievementTextY);
		getTopLayer().addEntity(mTextAchievement);
		mTextAchievement.setColor(0.2431F, 0.3882F, 0.1882F);
		
		
		width = mTRRankingList.getTileWidth() * mMapScale_Width;
		height = mTRRankingList.getTileHeight() * mMapScale_Height;
		px = mButtonPosition3_x * mMapScale_Width;
		py = mButtonPosition3_y * mMapScale_Height;
		mSpriteRankinglist = new AnimatedSprite(px, py, width, height, mTRRankingList){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, float pTouchAreaLocalY){
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (isVisible() && !isBottonClick) {
						isBottonClick = true;
						
						if (CommonConst.GAME_MUSIC_ON) {
							if (mContext.mResource != null) {
								mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_SELECTED);
							}
						}
						showFrame(FRAME_RANKING_LIST);
					}
				}
				return true;
			}
		};
		getTopLayer().addEntity(mSpriteRankinglist);
		getTopLayer().registerTouchArea(mSpriteRankinglist);
		text = mContext.getResources().getString(R.string.str_profile_rankinglist);
		mTextRankingList = new ChangeableText(0, 0, mTitleFont, text, text.length());
		float rankingTextX = mSpriteRankinglist.getX() + 30F * mMapScale_Width;
		float rankingTextY = mSpriteRankinglist.getY() + (mSpriteRankinglist.getHeight() - mTextRankingList.getHeight()) / 2;
		mTextRankingList.setPosition(rankingTextX, rankingTextY);
		getTopLayer().addEntity(mTextRankingList);
		mTextRankingList.setColor(0.2431F, 0.3882F, 0.1882F);
	}
	
	/**
	 * mFrameIndex is stored before the switch, because showMainFrame reads it to pick which tab is
	 * highlighted. Each case sets all five groups, so no element from the previous frame stays
	 * visible.
	 */
	private void showFrame(int pFrameIndex) {
		mFrameIndex = pFrameIndex;
		
		switch(pFrameIndex){
		case FRAME_HAND_BOOK:
			showMainFrame(true);
			showHandBook(true);
			showIllustration(false);
			showAchievement(false);
			showRankingList(false);
			break;
		case FRAME_ACHIEVEMENT:
			showMainFrame(true);
			showHandBook(false);
			showIllustration(false);
			showAchievement(true);
			showRankingList(false);
			break;
		case FRAME_RANKING_LIST:
			showMainFrame(true);
			showHandBook(false);
			showIllustration(false);
			showAchievement(false);
			showRankingList(true);
			break;
		case FRAME_CAPTION:
			showMainFrame(false);
			showHandBook(false);
			showIllustration(true);
			showAchievement(false);
			showRankingList(false);
			break;
		}
		// Re-enables handbook taps; every tap that opens a frame sets the flag first.
		isBottonClick = false;
	}
	
	/**
	 * Tile 1 marks the active tab and tile 0 the others; in the caption frame the tabs are hidden
	 * and their tiles are left as they were.
	 */
	private void showMainFrame(boolean isVisible) {
		mSpriteHandBookBg.setVisible(isVisible);
		mSpriteIllustration.setVisible(isVisible);
		mSpriteAchievement.setVisible(isVisible);
		mSpriteRankinglist.setVisible(isVisible);
		mTextIllustration.setVisible(isVisible);
		mTextAchievement.setVisible(isVisible);
		mTextRankingList.setVisible(isVisible);
		
		if (isVisible) {
			switch(mFrameIndex){
			case FRAME_HAND_BOOK:
				mSpriteIllustration.setCurrentTileIndex(1);
				mSpriteAchievement.setCurrentTileIndex(0);
				mSpriteRankinglist.setCurrentTileIndex(0);
				break;
			case FRAME_ACHIEVEMENT:
				mSpriteIllustration.setCurrentTileIndex(0);
				mSpriteAchievement.setCurrentTileIndex(1);
				mSpriteRankinglist.setCurrentTileIndex(0);
				break;
			case FRAME_RANKING_LIST:
				mSpriteIllustration.setCurrentTileIndex(0);
				mSpriteAchievement.setCurrentTileIndex(0);
				mSpriteRankinglist.setCurrentTileIndex(1);
				break;
			}
		}
	}

	/**
	 * Hidden icons are also unregistered, so a tap over the caption or achievement frame cannot
	 * reach them.
	 */
	private void showHandBook(boolean isVisible) {
		for(int i = 0; i < TYPE_ALL_COUNT; i++){
			if(mIcons[i] != null){
				mIcons[i].mSpriteIcon.setVisible(isVisible);
				if(isVisible){
					registerTouchArea(mIcons[i].mSpriteIcon);
				}else{
					unregisterTouchArea(mIcons[i].mSpriteIcon);
				}
			}
		}
	}
	
	/**
	 * Hiding hides both panels whatever the type, because the hide branch of
	 * CaptionEntity.setVisible ignores it. Showing opens only the panel that owns
	 * mSelectedCaptionIndex.
	 */
	private void showIllustration(boolean isVisible) {
		mSpriteCaptionBg.setVisible(isVisible);

		if (!isVisible) {
			mFigureCaption.setVisible(mSelectedCaptionIndex, isVisible);
			mFruitCaption.setVisible(mSelectedCaptionIndex, isVisible);
		} else {
			if (mSelectedCaptionIndex <= TYPE_UNCLE) {
				mFigureCaption.setVisible(mSelectedCaptionIndex, isVisible);
			} else {
				mFruitCaption.setVisible(mSelectedCaptionIndex, isVisible);
			}
		}
	}
	
	/**
	 * Showing delegates to updateAchievementStatus, which picks the visible page and buttons;
	 * hiding clears the title, both page buttons with their touch areas, and every card.
	 */
	private void showAchievement(boolean isVisible) {
		if (isVisible) {
			updateAchievementStatus();
		} else {
			mAchievementTextTitle.setVisible(false);
			mAchievementButtonUp.setVisible(false);
			mAchievementButtonNext.setVisible(false);
			unregisterTouchArea(mAchievementButtonUp);
			unregisterTouchArea(mAchievementButtonNext);
			
			for (int i = 0; i < mAchievementTotalCount; i++) {
				AchievementInfo achievement = mAchievement.get(i);
				if (achievement != null) {
					achievement.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * The title and all ranking rows share one visibility flag.
	 */
	private void showRankingList(boolean isVisible){
		mRankingListTitle.setVisible(isVisible);
		for (int i = 0; i < mRankingInfo.size(); i++) {
			RankingInfo ri = mRankingInfo.get(i);
			if(ri != null){
				ri.setVisible(isVisible);
			}
		}
	}
	
	
	/**
	 * Set by the first tap on any map point and blocks all further point taps. Only
	 * cancelEnableLevel clears it; the enable and move paths end in startGame, which leaves the
	 * scene.
	 */
	private boolean isClickPoint = false;

	/**
	 * Reads the point count for this mode and sub-level, sizes the point array, and fetches the
	 * level list, which also contains locked levels.
	 */
	private void LoadExtras(){
		insideLevelCount =PortConst.LevelInfo[Const.GAME_MODEID][sublevel];
		mSpriteSubLevels = new Point[insideLevelCount];
		// 这个levelList记录了所有的关卡的信息，包括锁住的
		levelList = mContext.getMGameInfo().getLevelInfoByModeID(Const.GAME_MODEID);
	}
	
	/**
	 * Order matters: the share table supplies the gold that loadShareInfo draws, and the prop
	 * table supplies the last-open index that initializeBackGroud reads.
	 */
	private void loadResource() {
		loadShareTableInfo();
		loadPropTableInfo();
		// 加载扩充文件
		LoadExtras();
		// 共通的share文件的读取
		loadShareInfo();
	}
	
	/**
	 * A failed load is only logged, and the scene continues with the table as it stands.
	 */
	private void loadShareTableInfo() {
		try {
			mF2FShareTable.load(mContext);
		} catch (Exception e) {
			Log.e("load f2f share error!", e.toString());
		}
	}
	
	/**
	 * A failed load is only logged, and the scene continues with the table as it stands.
	 */
	private void loadPropTableInfo() {
		try {
			mPropInfo.load(mContext);
		} catch (Exception e) {
			Log.e("load prop info error!", e.toString());
		}
	}
	
	/**
	 * Layer 0 holds the background, layer 1 the points (added by Point), and the top layer
	 * mSpriteJack, so the marker draws over the points.
	 */
	private void initializeBackGroud(){
		mLastOpenIndex = mPropInfo.mLastOpenSublevelIndex;
		
		float px = 0;
		float py = 0;
		
        // get the bg of level scene
        TextureRegion mTRBG = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SUBLEVEL_BG.mKey);
		Sprite bg = new Sprite(px, py, CommonConst.CAMERA_WIDTH, 
								CommonConst.CAMERA_HEIGHT, 
								mTRBG);
        getLayer(0).addEntity(bg);
        
		TextureRegion mTRJack = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SUBLEVEL_JACK.mKey);
		float width = mTRJack.getWidth() * mMapScale_Width;
		float height = mTRJack.getHeight() * mMapScale_Height;
        // The marker starts at (0, 0) and is moved only when the loop reaches mLastOpenIndex.
        mSpriteJack = new Sprite(px, py, width, height, mTRJack.clone());

        TextureRegion point;
        // Together these pick the first locked point that directly follows an enabled one, or
        // point 0 if it is locked, to pulse. For example, with enabled flags T, T, F, F, only
        // point 2 pulses.
        boolean lastEnable = true;
        boolean isFirst = true;
        for (int i = 0; i < insideLevelCount; i++) {
        	boolean isEnable = levelList.get(i).getIsEnable();
        	if (isEnable) {
           		// Every fifth point (indices 4, 9, 14, and so on) uses a head texture from the
           		// array: i = 9 gives index 1. A locked fifth point uses lock texture 1, and any
           		// other locked point uses lock texture 0.
           		if ((i + 1) % 5 == 0) {
        			int headindex = i / 5;
            		point = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.SUBLEVEL_HEAD.mKey)[headindex];
            	} else {
            		point = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SUBLEVEL_ENABLE.mKey);
            	}
        	} else {
        		if ((i + 1) % 5 == 0) {
        			point = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.SUBLEVEL_LOCK.mKey)[1];
        		} else {
        			point = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.SUBLEVEL_LOCK.mKey)[0];
        		}
        	}
    		
    		width = point.getWidth()* mMapScale_Width;
    		height = point.getHeight()* mMapScale_Height;

			// SubLevelSettings holds design-space centres, so half the scaled size is subtracted
			// to get the top-left corner: a centre x of 200 at scale 0.5 with a width of 40 gives
			// 100 - 20 = 80.
			px = Const.SubLevelSettings[i][0] * mMapScale_Width - width / 2;
			py = Const.SubLevelSettings[i][1] * mMapScale_Height - height / 2;

        	mSpriteSubLevels[i] = new Point(i);
        	mSpriteSubLevels[i].initializeSprite(px, py, width, height, point, true);
    	
        	// The pulse loops 1 to 1.4 and back, one second each way; isLoopModifier records it so
        	// cancelEnableLevel can restart it after a tap clears it.
        	if (isFirst && lastEnable && !isEnable) {
        		mSpriteSubLevels[i].mSpritePoint.addShapeModifier(new LoopShapeModifier(
        				new SequenceShapeModifier(
        						new ScaleModifier(1.0f, 1.0f, 1.4f), 
        						new ScaleModifier(1.0f, 1.4f, 1.0f))));
        		mSpriteSubLevels[i].isLoopModifier = true;
        		
        		isFirst = false;
        	}
        	lastEnable = isEnable;
        	
        	// 把Jack放在上次打开的关卡上
			if (i == mLastOpenIndex) {
				mSpriteJack.setPosition((width - mSpriteJack.getWidth()) / 2 + px
					,(height - mSpriteJack.getHeight()) / 2 + py);
			}
        }
		getTopLayer().addEntity(mSpriteJack);
	}


	/**
	 * The back key plays the back button's own press animation instead of calling backToMenu
	 * directly.
	 */
	@Override
	public void back() {
		mSpriteBack.setAreaTouchecdAnimation();
	}
	
	public void backToMenu() {
		// Re-arms the back button's sound for the next press.
		isClick = false;
		// Every mode leaves for the mode choice, except that in the handbook, back from a caption
		// frame returns to the main handbook frame instead of leaving the scene.
		if (mModeIndex != 2) {
			mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
		} else if (mModeIndex == 2) {
			if (mFrameIndex != FRAME_CAPTION) {
				mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
			} else {
				isBottonClick = false;
				mFrameIndex = FRAME_HAND_BOOK;
				showFrame(FRAME_HAND_BOOK);
			}
		}
	}

	/**
	 * Index of the last tapped map point, -1 until the first tap. showDialog, enableLevel,
	 * cancelEnableLevel and the marker movement all read it, so it must be set before any of them
	 * runs.
	 */
	private int mEnableLevelIndex = -1;
	/**
	 * A locked point has its pulse cleared and bounces for 0.4 seconds, then opens the purchase
	 * dialog. An enabled point other than the marker's bounces for a full second and then moves
	 * the marker. The marker's own point goes straight to doMoveJackToOpenPoint, which bounces the
	 * marker and starts the game.
	 */
	private void onAreaTouch(int i) {
		mEnableLevelIndex = i;
		
		if (!levelList.get(i).getIsEnable()) {
			
    		Point p = mSpriteSubLevels[i];
    		p.mSpritePoint.clearShapeModifiers();
    		p.mSpritePoint.addShapeModifier(
    				new SequenceShapeModifier(
    				new IShapeModifier.IShapeModifierListener(){
        					@Override
        					public void onModifierFinished(
        							IModifier<IShape> pModifier, IShape pItem) {
        						// 显示一个dialog
        						showDialog();
        					}
        				},
        				new ScaleModifier(0.2f, 1.0f, 1.5f),
        				new ScaleModifier(0.2f, 1.5f, 1.0f)));
		} else {
			if (mLastOpenIndex != mEnableLevelIndex) {
				Point p = mSpriteSubLevels[i];
	    		p.mSpritePoint.clearShapeModifiers();
	    		p.mSpritePoint.addShapeModifier(
	    				new SequenceShapeModifier(
	    				new IShapeModifier.IShapeModifierListener(){
	        					@Override
	        					public void onModifierFinished(
	        							IModifier<IShape> pModifier, IShape pItem) {
	        						doMoveJackToOpenPoint();
	        					}
	        				},
	        				new ScaleModifier(0.5f, 1.0f, 2.0f),
	        				new ScaleModifier(0.5f, 2.0f, 1.0f)));
			} else {
				doMoveJackToOpenPoint();
			}
		}
	}
	
	/**
	 * Compares the saved gold with the point's price and stores the result in mBuyStatus before
	 * opening the dialog. With 500 gold and a price of 300 it offers the purchase; with 200 it
	 * shows the not-enough message. Both texts are formatted with the price.
	 */
	private void showDialog(){
		int gold = Const.sublevelGoldInfo[Const.GAME_MODEID][mEnableLevelIndex];
		//判断金额
		if(mF2FShareTable.mTotalScore >= gold){
			String str = mContext.getResources().getString(R.string.enable_sublevel_hint);
			str = String.format(str, gold);
			mBuyStatus = EnableLevelStatus.BUY_SUCCESS;
			showGetLevelDialog(str, true);
		} else {
			String str = mContext.getResources().getString(R.string.enable_sublevel_money_not_enough);
			str = String.format(str, gold);
			mBuyStatus = EnableLevelStatus.BUY_MONEY_NOT_ENOUGH;
			showGetLevelDialog(str, false);
		}
	}
	
	/**
	 * Stores the sub-level and point index in the game info, sends a tracker event named like
	 * play_start_<level>_<point>/from_menu, then switches the activity to the game.
	 */
	private void startGame(int pTouchIndex) {
		mContext.getMGameInfo().setMSubLevelIndex(sublevel);
		mContext.getMGameInfo().setMInsideIndex(pTouchIndex);
		GoogleAnalyticsUtils.setTracker("play_start_"+String.valueOf(mContext.getMGameInfo().getMLevelIndex())+ "_"+String.valueOf(mContext.getMGameInfo().getMInsideIndex()+ "/from_menu"));
		mContext.setStatus(F2FGameActivity.Status.GAME);
	}
	

	
	/**
	 * Draws the gold icon 30 design units from the top-right edge, with the total beside it.
	 */
	private void loadShareInfo() {
		Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.HUD_CONTEXT.mKey);
        // Draw the gold
		float width;
		float height;
		float px;
		float py;
        
        TextureRegion pTRGold = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MENU_SCORE.mKey);
        width = pTRGold.getWidth() * mMapScale_Width;
		height = pTRGold.getHeight() * mMapScale_Height;
		px = CommonConst.CAMERA_WIDTH - width - 30F * mMapScale_Width;
		py = 10F * mMapScale_Height;
		Sprite mSpriteGold = new Sprite(px, py, width, height, pTRGold.clone());
		getTopLayer().addEntity(mSpriteGold);
		
		String str = String.valueOf(mF2FShareTable.mTotalScore);
		// The text's capacity is the digit count of Const.MAX_GOLD, so enableLevel can later set
		// any total of up to that many digits.
		mTotalGold = new ChangeableText(0, 0, mTitleFont, str, String.valueOf(Const.MAX_GOLD).length());
		px = mSpriteGold.getX() + 56F * mMapScale_Width;
		py = mSpriteGold.getY() + (mSpriteGold.getHeight() - mTotalGold.getHeight()) / 2;
		mTotalGold.setPosition(px, py);
		mTotalGold.setColor(0.2431F, 0.3882F, 0.1882F);
		// Scaling from the left edge keeps the number anchored next to the icon.
		mTotalGold.setScaleCenterX(0);
		getTopLayer().addEntity(mTotalGold);
	}

	/**
	 * A failed write is only logged; the on-screen total has already been reduced by then.
	 */
	private void writeShareInfo()
	{
		try {
			mF2FShareTable.write(mContext);
        } catch (Exception e) {
                Log.e("write f2f share error!", e.toString());
        }
	}
	
	/**
	 * A failed write is only logged, so the marker position may not survive the next load.
	 */
	private void writePropinfo(){
		try {
			mPropInfo.write(mContext);
        } catch (Exception e) {
                Log.e("write prop info error!", e.toString());
        }
	}

	
	/**
	 * Restarts the pulse that onAreaTouch cleared, but only on the point that had one, then clears
	 * isClickPoint so the map accepts taps again.
	 */
	private void cancelEnableLevel() {
		// 恢复点的缩放动画
		Point p = mSpriteSubLevels[mEnableLevelIndex];
		if (p.isLoopModifier) {
			p.mSpritePoint.addShapeModifier(new LoopShapeModifier(
					new SequenceShapeModifier(
							new ScaleModifier(1.0f, 1.0f, 1.4f), 
							new ScaleModifier(1.0f, 1.4f, 1.0f))));	
		}
		isClickPoint = false;
	}
	
	/**
	 * Marks the level enabled, subtracts the price, updates the gold text and saves, and only then
	 * animates. The point grows to 1.5 while fading to half alpha over one second, is hidden, and
	 * the marker walks to it.
	 */
	private void enableLevel() {
		int level = Const.GAME_MODEID;
		//记录数据
		levelList.get(mEnableLevelIndex).setIsEnable(true);
		//开启对应的快速模式
		int index = mEnableLevelIndex /5 + 1;
		if( Const.mFastModeEnable[index] == 0){
			Const.mFastModeEnable[index] = 1;
		}
		//记录存储
		mF2FShareTable.mTotalScore -= Const.sublevelGoldInfo[level][mEnableLevelIndex];
	    //改变score的显示数值
	    mTotalGold.setText(String.valueOf(mF2FShareTable.mTotalScore));
	    //写入分数
	    writeShareInfo();
	    mContext.setGameInfo();
		//添加动画
	    Point p = mSpriteSubLevels[mEnableLevelIndex];
		p.mSpritePoint.addShapeModifier(
			new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
			    		@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
			    			// The finished item is the point's sprite, since the modifier was
			    			// added to it.
			    			Sprite sprite = (Sprite) pItem;
			    			if (sprite != null) {
			    				sprite.setVisible(false);
			    				doMoveJackToOpenPoint();
			    			} 
						}
					},
					new ParallelShapeModifier(
						new ScaleModifier(1.0f, 1.0f, 1.5f),
						new AlphaModifier(1.0f, 1.0f, 0.5f))));
	}

	/**
	 * If the marker already stands on the chosen point, a quick 0.4 second bounce precedes the
	 * start. Otherwise the path is built while mLastOpenIndex still holds the start, then the
	 * index is updated, saved in mPropInfo and written, so the next load places the marker on the
	 * new point.
	 */
	private void doMoveJackToOpenPoint() {
		if (mLastOpenIndex == mEnableLevelIndex) {
    		mSpriteJack.addShapeModifier(new SequenceShapeModifier(
    				new IShapeModifier.IShapeModifierListener(){
    					@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
    						startGame(mEnableLevelIndex);
						}
    				},
					new ScaleModifier(0.2f, 1f, 1.2f),
					new ScaleModifier(0.2f, 1.2f, 1f)));
		} else {
    		Path path = getJackMovePath();
    		mLastOpenIndex = mEnableLevelIndex;
    		mPropInfo.mLastOpenSublevelIndex = mLastOpenIndex;
    		
    		// Each path point costs 0.2 seconds: a walk from point 2 to point 5 has 4 points and
    		// takes 0.8 seconds.
    		float moveTime = 0.2F * path.getSize(); 
    		
    		// The 1 to 1 scale step changes nothing visible and only adds half a second after
    		// arrival before startGame runs.
    		mSpriteJack.addShapeModifier(new SequenceShapeModifier(
    				new IShapeModifier.IShapeModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
							startGame(mEnableLevelIndex);
						}
    				},
    				new PathModifier(moveTime, path),
    				new ScaleModifier(0.5f, 1f, 1f)));
    		
    		writePropinfo();
		}		
	}
	
	/**
	 * Walks every point between the two indices in order, so the marker follows the map instead of
	 * jumping. From 5 to 2 the path is 5, 4, 3, 2, which is 4 points, matching the capacity of the
	 * distance plus one.
	 */
	private Path getJackMovePath(){
		int length = mLastOpenIndex - mEnableLevelIndex >= 0 ? mLastOpenIndex - mEnableLevelIndex : mEnableLevelIndex - mLastOpenIndex;
		Path path = new Path(length + 1);
		//add the start point
		float px = Const.SubLevelSettings[mLastOpenIndex][0] * mMapScale_Width - mSpriteJack.getWidth() / 2;
		float py = Const.SubLevelSettings[mLastOpenIndex][1] * mMapScale_Height - mSpriteJack.getHeight() / 2;
		path.to(px, py);
		
		for (int i = mLastOpenIndex; i != mEnableLevelIndex;) {
			if (mLastOpenIndex < mEnableLevelIndex) {
				i++;
			} else if (mLastOpenIndex > mEnableLevelIndex) {
				i--;
			}
			
			px = Const.SubLevelSettings[i][0] * mMapScale_Width - mSpriteJack.getWidth() / 2;
			py = Const.SubLevelSettings[i][1] * mMapScale_Height - mSpriteJack.getHeight() / 2;
			path.to(px, py);
		}
		return path;
	}
	
	/**
	 * When the purchase is possible, the dialog offers yes and cancel. Otherwise its OK button is
	 * hidden and unregistered, leaving only the cancel button, labelled with the OK string. The
	 * scene passes itself to TextDialog, and the callbacks below act on mBuyStatus.
	 */
	private void showGetLevelDialog(String pCaption, boolean pSuccess) {
		Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
		Font mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		String mTitle = mContext.getResources().getString(R.string.str_tips);
		String[] mText = {pCaption};
		Font[] mTextFont = {mFontCaption};
		String yes;
		String cancel;
        
		TextDialog dialog;
		if (pSuccess) {
	        yes = mContext.getResources().getString(R.string.str_button_yes);
			cancel = mContext.getResources().getString(R.string.str_button_cancel);
			Camera camera = mContext.getEngine().getCamera();
			dialog = new TextDialog(camera, mTitle, mText, mTitleFont, mTextFont, yes, cancel, mContext, this);
		} else {
			yes = "";
			cancel = mContext.getResources().getString(R.string.str_button_ok);
			Camera camera = mContext.getEngine().getCamera();
			dialog = new TextDialog(camera, mTitle, mText, mTitleFont, mTextFont, yes, cancel, mContext, this);
			dialog.unregisterTouchArea(dialog.mSpriteOK);
			dialog.mSpriteOK.setVisible(false);
		}
		
		setChildScene(dialog, false, true, true);
	}
	
	/**
	 * A confirmed purchase runs enableLevel; a confirmed message about missing gold only restores
	 * the map.
	 */
	@Override
	public void onTextDialogOKBtn() {
		switch (mBuyStatus) {
		case BUY_MONEY_NOT_ENOUGH:
			cancelEnableLevel();
			break;
		case BUY_SUCCESS:
			enableLevel();
			break;
		}
	}
	
	/**
	 * Either cancel just restores the pulse and re-enables map taps; nothing is bought.
	 */
	@Override
	public void onTextDialogCancelBtn() {
		switch (mBuyStatus) {
		case BUY_MONEY_NOT_ENOUGH:
			cancelEnableLevel();
			break;
		case BUY_SUCCESS:
			cancelEnableLevel();
			break;
		}
	}
	/**
	 * 地图上的关卡点
	 * 
	 */
	private class Point {
		/**
		 * Sprite on layer 1; it is touchable when built with pEnableTouch.
		 */
		private Sprite mSpritePoint;
		private int index = 0;
		private boolean isLoopModifier = false;	// 是否正在进行边框缩放
		
		public Point(int pIndex) {
			index = pIndex;
		}
		
		/**
		 * A touchable point clones the region and forwards only the first press to onAreaTouch
		 * with its own index, guarded by isClickPoint; a non-touchable one uses the region as
		 * given.
		 */
		public void initializeSprite(float pX, float pY, 
				float pWidth, float pHeight, 
				TextureRegion pTextureRegion, boolean pEnableTouch){
			if (pEnableTouch) {
				mSpritePoint = new Sprite(pX, pY, pWidth, pHeight, pTextureRegion.clone()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							if (!isClickPoint) {
								isClickPoint = true;
								onAreaTouch(Point.this.index);
							}
						}
						// Every event is consumed, so a tap never falls through to what lies under
						// the point.
						return true;
					}
				};
				registerTouchArea(mSpritePoint);
			} else {
				mSpritePoint = new Sprite(pX, pY, pWidth, pHeight, pTextureRegion);
			}
			getLayer(1).addEntity(mSpritePoint);
		}
	}

	/**
	 * One handbook grid icon with its type.
	 */
	private class HandBookIcon {
		private AnimatedSprite mSpriteIcon = null;
		private int mType = TYPE_MONKEY1;
		
		public HandBookIcon(int pType, float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion) {
			mType = pType;
			// Acts only while the grid frame is shown. Every event first shrinks the other icons;
			// press and move enlarge this icon to 1.2, while release, cancel and outside restore
			// it to 1. Only the press opens the caption.
			mSpriteIcon = new AnimatedSprite(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion.clone()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// 只在主界面时响应点击
					if (mFrameIndex == FRAME_HAND_BOOK) {
						setBtnScale(this);
						if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
							setScale(1.2f);
							onAreaTouchDown();
							
						}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){
							setScale(1.2f);
							
						}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
							setScale(1.0f);
							
						} else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL){
							setScale(1.0f);
							
						} else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_OUTSIDE){
							setScale(1.0f);
						}
					}
					return true;
				}
			};
			getTopLayer().addEntity(mSpriteIcon);
			btnList.add(mSpriteIcon);
			// The tile index equals the type, so the icon art follows the type order.
			mSpriteIcon.setCurrentTileIndex(mType);
		}

		/**
		 * Ignored while another action is pending. The 0.4 second bounce ends by resetting the
		 * scale, recording the type and opening the caption frame, and showFrame then clears
		 * isBottonClick.
		 */
		private void onAreaTouchDown() {
			if (!isBottonClick) {
				isBottonClick = true;
				
				if (CommonConst.GAME_MUSIC_ON) {
					if (mContext.mResource != null) {
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_SELECTED);
					}
				}
				
				mSpriteIcon.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier,	IShape pItem) {
							mSpriteIcon.setScale(1f);
							mSelectedCaptionIndex = mType;
							showFrame(FRAME_CAPTION);
						}
					}, new ScaleModifier(0.2f, 1f, 1.2f), new ScaleModifier(0.2f, 1.2f, 1f)));
			}
		}
	}
	
	/**
	 * One row of the ranking list: position, name and score texts.
	 */
	private class RankingInfo {
		ChangeableText mTextNo;
		ChangeableText mTextName;
		ChangeableText mTextScore;
		
		public void setVisible(boolean isVisible) {
			mTextNo.setVisible(isVisible);
			mTextName.setVisible(isVisible);
			mTextScore.setVisible(isVisible);
		}
		
		/**
		 * Places the three texts at px, px + 60 and px + 140 in design units. Each text's capacity
		 * equals its initial length.
		 */
		public RankingInfo(float px, float py, String pIndex, String pName, String pScore) {
			final float distanceX1 = 60F * mMapScale_Width;
			final float distanceX2 = 80F * mMapScale_Width;
			
			Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
			mTextNo = new ChangeableText(0, 0, mTitleFont, pIndex, pIndex.length());
			mTextNo.setPosition(px, py);
			getTopLayer().addEntity(mTextNo);
			mTextNo.setColor(0.2431F, 0.3882F, 0.1882F);
			
			mTextName = new ChangeableText(0, 0, mTitleFont, pName, pName.length());
			float nameX = px + distanceX1;
			mTextName.setPosition(nameX, py);
			getTopLayer().addEntity(mTextName);
			mTextName.setColor(0.2431F, 0.3882F, 0.1882F);
			
			mTextScore = new ChangeableText(0, 0, mTitleFont, pScore, pScore.length());
			mTextScore.setPosition(nameX + distanceX2, py);
			getTopLayer().addEntity(mTextScore);
			mTextScore.setColor(0.2431F, 0.3882F, 0.1882F);		
		}
	}

	/**
	 *  成就的实现
	 */
	private class AchievementInfo {
		Sprite mSpriteBg;
		ChangeableText mTextPercent;
		ChangeableText mTextName;
		ChangeableText mTextCaption;
		
		public void setVisible(boolean isVisible) {
			mSpriteBg.setVisible(isVisible);
			mTextPercent.setVisible(isVisible);
			mTextName.setVisible(isVisible);
			mTextCaption.setVisible(isVisible);
		}
		
		/**
		 * The card goes on the bottom layer so its texts, on the top layer, draw over it. The name
		 * is scaled to 1.2 from its left edge, and the caption sits 5 design units below the name,
		 * scaled to 0.8 from its top-left corner.
		 */
		public AchievementInfo(float px, float py, String pPercent, String pName, String pCaption, TextureRegion bg, boolean isGet) {			
			float width = bg.getWidth() * mMapScale_Width;
			float height = bg.getHeight() * mMapScale_Height;

			mSpriteBg = new Sprite(px, py, width, height, bg.clone());
			getBottomLayer().addEntity(mSpriteBg);
			
			Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
			mTextPercent = new ChangeableText(0, 0, mTitleFont, pPercent, pPercent.length());
			float percentX = mSpriteBg.getX() + 25F * mMapScale_Width;
			float percentY = mSpriteBg.getY() + 10F * mMapScale_Height;
			mTextPercent.setPosition(percentX, percentY);
			getTopLayer().addEntity(mTextPercent);
			
			// A reached achievement shows its percent in red, and any other in green.
			if (isGet) {
				mTextPercent.setColor(1.0F, 0.0F, 0.0F);
			} else {
				mTextPercent.setColor(0.0F, 1.0F, 0.0F);
			}
			
			mTextName = new ChangeableText(0, 0, mTitleFont, pName, pName.length());
			float nameX = mSpriteBg.getX() + 98F * mMapScale_Width;
			float nameY = mSpriteBg.getY() + 20F * mMapScale_Height;
			mTextName.setPosition(nameX, nameY);
			getTopLayer().addEntity(mTextName);
			mTextName.setColor(1.0F, 1.0F, 0.0F);
			mTextName.setScaleCenterX(0);
			mTextName.setScale(1.2F);
			
			mTextCaption = new ChangeableText(0, 0, mTitleFont, pCaption, pCaption.length());
			float captionX = mSpriteBg.getX() + 80F * mMapScale_Width;
			float captionY = mTextName.getY() + mTextName.getHeight() + 5F * mMapScale_Height;
			mTextCaption.setPosition(captionX, captionY);
			getTopLayer().addEntity(mTextCaption);
			mTextCaption.setColor(1.0F, 1.0F, 0.0F);
			mTextCaption.setScaleCenter(0, 0);
			mTextCaption.setScale(0.8F);
		}
	}
	
	/**
	 * One caption panel, either figures or fruits, holding the large art, a title and a ticker
	 * caption.
	 */
	private class CaptionEntity {
		private AnimatedSprite mSpriteEntity;
		private TickerText mTextCaption;
		private ChangeableText mTextTitle;

		/**
		 * Types map to tile indices inside the panel's own region: figures use 0 to 4 and fruits
		 * reuse 0 to 3. The caption sits at design x 95 for figures and 350 for fruits.
		 */
		private void setVisible(int pType, boolean pEnable) {
			if (pEnable) {
				String title = null;
				String caption = null;
				int index = 0;
				
	    		switch (pType) {
	    		case TYPE_MONKEY1:
	    			index = 0;
	    			title = mContext.getResources().getString(R.string.handbook_monkey1);
	    			caption = mContext.getResources().getString(R.string.handbook_monkey1_caption);
	    			break;
	    		case TYPE_MONKEY2:
	    			index = 1;
	    			title = mContext.getResources().getString(R.string.handbook_monkey2);
	    			caption = mContext.getResources().getString(R.string.handbook_monkey2_caption);
	    			break;
	    		case TYPE_MONKEY3:
	    			index = 2;
	    			title = mContext.getResources().getString(R.string.handbook_monkey3);
	    			caption = mContext.getResources().getString(R.string.handbook_monkey3_caption);
	    			break;
	    		case TYPE_MONKEY4:
	    			index = 3;
	    			title = mContext.getResources().getString(R.string.handbook_monkey4);
	    			caption = mContext.getResources().getString(R.string.handbook_monkey4_caption);
	    			break;
	    		case TYPE_UNCLE:
	    			index = 4;
	    			title = mContext.getResources().getString(R.string.handbook_uncle);
	    			caption = mContext.getResources().getString(R.string.handbook_uncle_caption);
	    			break;
	    		case TYPE_FRUIT1:
	    			index = 0;
	    			title = mContext.getResources().getString(R.string.handbook_banana);
	    			caption = mContext.getResources().getString(R.string.handbook_banana_caption);
	    			break;
	    		case TYPE_FRUIT2:
	    			index = 1;
	    			title = mContext.getResources().getString(R.string.handbook_watermelon);
	    			caption = mContext.getResources().getString(R.string.handbook_watermelon_caption);
	    			break;
	    		case TYPE_FRUIT3:
	    			index = 2;
	    			title = mContext.getResources().getString(R.string.handbook_coconut);
	    			caption = mContext.getResources().getString(R.string.handbook_coconut_caption);
	    			break;
	    		case TYPE_FRUIT4:
	    			index = 3;
	    			title = mContext.getResources().getString(R.string.handbook_pineapple);
	    			caption = mContext.getResources().getString(R.string.handbook_pineapple_caption);
	    			break;
	    		}
	    		
				// The title was created with room for 20 characters in initialize.
				mTextTitle.setText(title);
				mTextTitle.setVisible(true);

				float px = 95F * mMapScale_Width;
				float py = 155F * mMapScale_Height;
				if (pType >= TYPE_FRUIT1) {
					px = 350F * mMapScale_Width;
					py = 155F * mMapScale_Height;
				}
				
				Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
				// A fresh TickerText replaces the last one every time a caption opens, so the text
				// starts ticking from the beginning. Closing only hides it, in the branch below.
				if (mTextCaption != null) {
					getTopLayer().removeEntity(mTextCaption);
				}
				// TickerText reveals the caption at 20 characters per second, aligned left.
				mTextCaption = new TickerText(px, py, mTitleFont, caption, HorizontalAlign.LEFT, 20F);
				getTopLayer().addEntity(mTextCaption);
				mTextCaption.setColor(0.0F, 0.0F, 0.0F);

	    		mSpriteEntity.setCurrentTileIndex(index);
	    		mSpriteEntity.setVisible(true);
			} else {
				if (mTextCaption != null) {
					mTextCaption.setVisible(false);
				}
				mTextTitle.setVisible(false);
				mSpriteEntity.setVisible(false);
			}
		}
		
		/**
		 * The figure art is anchored by its bottom-right corner at design (772, 458). The fruit
		 * art starts one fifth of its width right of x 27, with its top 1.2 heights above y 458.
		 * Both titles sit at design y 56, at x 95 for figures and 350 for fruits, with room for 20
		 * characters.
		 */
		private void initialize(boolean isFigure) {
			if (isFigure) {
				TiledTextureRegion mTTRFigure = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.HANDBOOK_CAPTION_FIGURE.mKey);
				float width = mTTRFigure.getTileWidth() * mMapScale_Width;
				float height = mTTRFigure.getTileHeight() * mMapScale_Height;
				float px = 772F * mMapScale_Width;
				float py = 458F * mMapScale_Height;
				px -= width;
				py -= height;
				mSpriteEntity = new AnimatedSprite(px, py, width, height, mTTRFigure.clone());
				getTopLayer().addEntity(mSpriteEntity);
				
				Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
				px = 95F * mMapScale_Width;
				py = 56F * mMapScale_Height;
				mTextTitle = new ChangeableText(px, py, mTitleFont, "", 20);
				getTopLayer().addEntity(mTextTitle);
				mTextTitle.setColor(0.0F, 0.0F, 0.0F);
			} else {
				TiledTextureRegion mTTRFruit = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.HANDBOOK_CAPTION_FRUIT.mKey);
				float width = mTTRFruit.getTileWidth() * mMapScale_Width;
				float height = mTTRFruit.getTileHeight() * mMapScale_Height;
				float px = 27F * mMapScale_Width;
				float py = 458F * mMapScale_Height;
				px += width * 0.2f;
				py -= height * 1.2f;

				mSpriteEntity = new AnimatedSprite(px, py, width, height, mTTRFruit.clone());
				getTopLayer().addEntity(mSpriteEntity);
								
				Font mTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
				px = 350F * mMapScale_Width;
				py = 56F * mMapScale_Height;
				mTextTitle = new ChangeableText(px, py, mTitleFont, "", 20);
				getTopLayer().addEntity(mTextTitle);
				mTextTitle.setColor(0.0F, 0.0F, 0.0F);
			}
		}
	}
}
