/*
 * Runs the shop that opens over the game scene, driven by checkStatus each frame through timed
 * states kept in shared flags and the shared timestamp mShowTime. On the first level it first
 * shows two swipeable introduction pages. Otherwise, and after Skip, a girl sprite rises, a
 * caption frame appears and a ticker pages through the caption text five lines at a time. A second
 * Skip builds the shop: seven Product slots revealed one per 300 ms, a description panel for the
 * selected slot, and buy, unlock and upgrade buttons, with a hidden confirmation dialog that
 * Product.update opens and upgrade closes. Gold and counts are written into the GameScene tables
 * as they change, while the chosen sinker, dog and shield types are written and saved only by
 * startGame; backToMenu leaves without writing them.
 */
package com.nordelio.games.scene;

import android.util.Log;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.F2FTickerText;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.entity.Type;
import com.nordelio.games.propdata.PropInformation;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Built with three layers. Backgrounds and product frames go to the bottom layer and layer 0.
 * Sprites, texts and buttons go to layer 1. The upgrade dialog, gold counter, selection frame,
 * hook and hand hint go to the top layer.
 */
public class ShopChildScene extends CameraScene
{
	/**
	 * Host activity; it supplies resources, fonts, strings, the engine and the game scene that
	 * startGame and backToMenu hand control back to.
	 */
	private F2FGameActivity mContext = null;
	/**
	 * Scene whose prop table and shared score table are read at construction and written again on
	 * each purchase, upgrade and start.
	 */
	private GameScene mGameScene = null;
	
	private Sprite mSpriteShopBg = null;
	
	private Sprite mSpriteCaptionBg = null;        //caption background
	private Sprite mSpriteCaptionFrame = null;    //caption
	private Sprite mSpriteCaptionGirl = null;  //girl
	private Sprite mSpriteTextBg = null;//product caption background
	private Sprite mSpriteHook = null;
	private Sprite mButtonNext = null;
	private Sprite mSpriteSelected = null;
	/**
	 * Seven products in slot order, so a list index equals the product's mType; loadProduct fills
	 * it only after the second Skip.
	 */
	private ArrayList<Product>  mProduct = new ArrayList<Product>(); 
	/**
	 * -1 records no selection, so the first tap on any slot, slot 0 included, runs select's full
	 * path and plays the selection sound.
	 */
	private int mSelectedProduct = -1;
	
	private AnimatedSprite mHandSprite = null;//animation
	private AnimatedSprite mSpriteBuyAnimation = null;//animation
	
	private F2FTickerText mTextCaption = null;       //caption text
	private ChangeableText mTextBack = null;
	private ChangeableText mTextSkip = null;
	private Sprite mSpriteSkip = null;//skip
	private Sprite mSpriteBack = null;//back
	private ChangeableText mTextNext = null;
	private ChangeableText mTextTotalGold = null;
	private Sprite mIntroduction1;
	private Sprite mIntroduction2;
	
	/**
	 * Working copy of the player's gold. Each buy or upgrade subtracts here, then copies the
	 * result to mF2FShareTable.mTotalScore and the HUD text.
	 */
	private int  mTotalGold = 0;
	
	/**
	 * Next slot for checkStatus to reveal; it reaches 7 once every product is shown.
	 */
	private int showProductIndex = 0;
	/**
	 * isLoadDialog: the girl has landed, so checkStatus moves on to the caption frame. isNext: the
	 * caption stage is over, which also stops next() from replacing the ticker.
	 * isLoadIntroduction: the introduction pages are active. isFirstIntroduction: the ten-second
	 * auto-slide has not started yet. isIntroductionOver: the pages are at rest after a slide.
	 */
	boolean isLoadDialog=false;
	boolean isLoadHandAnimation = false;
	boolean isNext=false;
	boolean isLoadIntroduction = false;
	boolean isFirstIntroduction = true;
	boolean isIntroductionOver = false;
	
	private float mMapScale_Width = 1f;
	private float mMapScale_Height = 1f;
	
	/**
	 * Set once the first caption page is shown; together with isNext it ends the caption branch of
	 * checkStatus.
	 */
	private boolean isLoaded = false;
	/**
	 * True from the second Skip until every product has been revealed.
	 */
	private boolean isRevealingProducts = false;
	
	/**
	 * Timestamp that each timed step measures from; each step resets it when it completes. It is
	 * public and can be set from outside.
	 */
	public long mShowTime = 0;
	/**
	 * Extra wait in ms added to the 1500 ms before the girl appears. load sets it to 0 when the
	 * introduction runs, so after the introduction the girl needs only 1500 ms from the last
	 * mShowTime.
	 */
	public long mShowCaptionDelay = 1000;
	
	private Rectangle	mRectangleBg = null;
	private AnimatedSprite mSpriteUpdateOk = null;
	private AnimatedSprite mSpriteUpdateCancel = null;
	private Sprite mSpriteUpdateFrame = null;
	private ChangeableText mTextUpdateHint = null;
	private ChangeableText mTextUpdateTitle = null;
	private ChangeableText mTextUpgradeOk = null;
	private ChangeableText mTextUpgradeCancel = null;
	/**
	 * mTotalType of the product whose upgrade the dialog is confirming; upgrade(true) looks it up.
	 */
	private int mUpdatePropType = -1;
	/**
	 * True from the moment an affordable upgrade is tapped until the dialog closes. Product
	 * frames, buy, upgrade and Start all ignore taps while it is set, including during the
	 * one-second button pulse before the dialog appears.
	 */
	private boolean mShowDialog = false;
	/**
	 * Latches the first OK or Cancel tap, so the 0.8 s pulse cannot queue a second choice;
	 * removeUpgradeDialog clears it.
	 */
	private boolean mShowDialogClick = false;//show dialog click
	
	/**
	 * X of the previous touch event on an introduction page. Each move compares against it and
	 * then replaces it.
	 */
	private float originalx;
	/**
	 * Swipe threshold in pixels at full map size. loadIntroduction scales it by mMapScale_Width
	 * once, since that method runs at most once.
	 */
	private float mMoveMinDistance = 20f;
	
	/**
	 * Caption lines, split on newlines by loadCaptionText. It stays null until then, which makes
	 * getCaption return null.
	 */
	private String[] mStrShopCaption = null;
	
	/**
	 * mCaptionIndex is the first line not yet shown, mEnableShowLine is the number of lines per
	 * caption page, and captionLine is the number of lines in the page getCaption built last.
	 */
	private int mCaptionIndex = 0;
	private int mEnableShowLine = 5;
	private int captionLine = 0;
	
	/**
	 * The girl's start (girlx, girly) below the bottom edge and her landing spot (targetx,
	 * targety). loadCaption sets them and the MoveModifier in checkStatus uses them.
	 */
	float targetx = 0,targety = 0,girlx = 0,girly = 0;
	
	/**
	 * Shared latch for Skip, Back and Start, so only one of them acts per press. skip() clears it;
	 * Back and Start leave the shop with it still set.
	 */
	private boolean isButtonClicked = false;
	
	//product
	private int mDogType = 0;
	/**
	 * Prop choices loaded from the prop table. Upgrades raise mDogType and mShieldType. setHook
	 * overwrites mSinkerType whenever an unlocked sinker is selected or bought. startGame writes
	 * all three back.
	 */
	private int mShieldType = 0;
	private int mSinkerType = 0;
	/**
	 * Sinker equipped when the shop opened. checkStatus puts the hook on that slot during the
	 * reveal, whatever mSinkerType has become since.
	 */
	private int mSinkerTypeBack = 0;
	/**
	 * Reads the prop types and gold and picks the introduction path. It computes the scale factors
	 * before load() because every load method sizes sprites with them. It then registers
	 * checkStatus as the per-frame driver and turns off this scene's own background.
	 */
	public ShopChildScene(Camera camera,
						F2FGameActivity pContext,
						GameScene pGameScene)
	{
		super(3, camera);
		mContext = pContext;
		mGameScene = pGameScene;
		
		//product type
		mDogType = mGameScene.mPropInfoTable.mDogType;
		mShieldType = mGameScene.mPropInfoTable.mShieldType;
		mSinkerType = mGameScene.mPropInfoTable.mSinkerType;
		mSinkerTypeBack = mSinkerType;
		
		//gold
		mTotalGold = mGameScene.mF2FShareTable.mTotalScore;
		// The introduction plays only when both the level index and the inside index are 0.
		if( mContext.getMGameInfo().getMLevelIndex() == 0 &&
			mContext.getMGameInfo().getMInsideIndex() == 0 )
		{
			isLoadIntroduction = true;
		}
		
		//resolution fit to map
		loadSceneSize();
		
		//sprite
		load();
		
		//regist engine update
		registerUpdateHandler(new IUpdateHandler()
		{
			@Override
			public void reset() {}

		    // Runs every engine frame; every timed transition of the shop happens inside
		    // checkStatus.
		    @Override
		    public void onUpdate(final float pSecondsElapsed )
		    {
		    	//check status
		    	checkStatus();
		    }
		});
		
		//close childscene background
		this.setBackgroundEnabled(false);
	}
	
	/**
	 * Ratios of the camera size to the maximum map size; every sprite size and pixel offset below
	 * is multiplied by them. For instance, a camera 480 wide against a maximum of 800 gives 0.6,
	 * so a 40-pixel margin becomes 24.
	 */
	private void loadSceneSize()
	{
    	//map fit to screen
		mMapScale_Width = CommonConst.CAMERA_WIDTH/(float)CommonConst.CAMERA_MAX_WIDTH;
		mMapScale_Height = CommonConst.CAMERA_HEIGHT/(float)CommonConst.CAMERA_MAX_HEIGHT;
	}
	
	/**
	 * Builds the upgrade confirmation dialog once, hidden, on the top layer. It consists of a gray
	 * full-screen rectangle covering the shop, a centered frame, a title, a hint, and OK and
	 * Cancel buttons with labels. Their touch areas are registered only while showUpdateDialog has
	 * the dialog open.
	 */
	private void loadUpdateBackGround()
    {
    	mRectangleBg = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
    	mRectangleBg.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
    	getTopLayer().addEntity(mRectangleBg);
    	mRectangleBg.setVisible(false);
    	
    	TextureRegion frame = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_FRAME_UPDATE.mKey);
    	float width = frame.getWidth() * mMapScale_Width, height = frame.getHeight() * mMapScale_Height;
    	// Centers the frame on screen; for instance, a 300-wide frame on a 480-wide camera starts
    	// at x = 90.
    	float px = (CommonConst.CAMERA_WIDTH  - width)/2;
		float py = (CommonConst.CAMERA_HEIGHT - height)/2;
		mSpriteUpdateFrame  = new Sprite(px, py, width, height, frame);
    	getTopLayer().addEntity(mSpriteUpdateFrame);
    	mSpriteUpdateFrame.setVisible(false);

		String msg = mContext.getResources().getString(R.string.game_title_tips);
		Font dialogTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
        // Moves the title right by half of the frame width left over after the title's width,
        // which centers it. It sits 25 scaled pixels below the frame's top.
        px += (width - Utils.getMaxCharacterLens(dialogTitleFont, msg))/2;
        py += 25*mMapScale_Height;
		mTextUpdateTitle = new ChangeableText(px, py, dialogTitleFont, msg);
		mTextUpdateTitle.setPosition(px, py);
		getTopLayer().addEntity(mTextUpdateTitle);
		mTextUpdateTitle.setVisible(false);
		mTextUpdateTitle.setColor(0,0,0);
		
		Font dialogContentFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		msg = mContext.getResources().getString(R.string.str_shop_upgrade);
		// Lays out the hint with a five-digit placeholder price; showUpdateDialog later replaces
		// the text and position using the real cost.
		msg = String.format(msg, 99999);
		// Wraps to the frame width less 60 scaled pixels. showUpdateDialog wraps the real text to
		// the width less 30, so its line breaks can differ from this first layout.
		String autoLineMsg = Utils.getAutoLine(dialogContentFont, msg, (int)(width - 60*mMapScale_Width), false, 0);
		int textWidth = Utils.getMaxCharacterLens(dialogContentFont,autoLineMsg);
		px = mSpriteUpdateFrame.getX() + (width - textWidth)/2;
		py = mTextUpdateTitle.getY() + mTextUpdateTitle.getHeight() + 30*mMapScale_Height;
		Font hintFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		// The last argument fixes how many characters the text can later hold when
		// showUpdateDialog calls setText.
		mTextUpdateHint = new ChangeableText(px, py, dialogContentFont, autoLineMsg, hintFont.getStringWidth(autoLineMsg+"0000"));
		getTopLayer().addEntity(mTextUpdateHint);
		mTextUpdateHint.setVisible(false);
		mTextUpdateHint.setColor(0,0,0);
    	    	
    	// Both dialog buttons use tiles of the shop button region. width and height now hold one
    	// tile's size and are reused to place both buttons and center their labels.
    	TiledTextureRegion button = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.SHOP_BUTTON.mKey);
    	width = button.getTileWidth() * mMapScale_Width;
    	height = button.getTileHeight() * mMapScale_Height;
		// OK sits 40 scaled pixels in from the frame's left edge and 30 above its bottom.
		px = mSpriteUpdateFrame.getX() + 40*mMapScale_Width;
		py = mSpriteUpdateFrame.getY() + mSpriteUpdateFrame.getHeight() - height - 30*mMapScale_Height;
    	// Each button gets its own clone of the region, so changing one sprite's tile does not
    	// change the other's.
    	mSpriteUpdateOk  = new AnimatedSprite(px, py, width, height, button.clone())
    	{
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
    				                     final float pTouchAreaLocalX,
    				                     final float pTouchAreaLocalY)
    		{
    			// Acts only on the first touch-down while the dialog is open. mShowDialogClick
    			// then blocks further taps on either button until the dialog closes.
    			if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
    				mShowDialog &&
    				!mShowDialogClick )
    			{
    				mShowDialogClick = true;
    				if( CommonConst.GAME_MUSIC_ON )
    				{
    					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
    				}
    				
    				// The upgrade runs when the pulse ends, after two 0.4 s scale steps, so 0.8 s
    				// after the tap.
    				mSpriteUpdateOk.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
												   									   {
																							@Override
																							public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem)
																							{
																								upgrade(true);
																							}
												   									   },
                    																		   new ScaleModifier(0.4f, 1, 1.2f),
                    																		   new ScaleModifier(0.4f, 1.2f, 1f)
                    																		   ));
    				
    				// The label pulses in step with its button but carries no listener.
    				mTextUpgradeOk.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.4f, 1, 1.2f), new ScaleModifier(0.4f, 1.2f, 1f)));
    			}

				// Touches on the button are always consumed, even when ignored.
				return true;
    		}
    	};
     	getTopLayer().addEntity(mSpriteUpdateOk);
     	mSpriteUpdateOk.setVisible(false);
     	
     	String ok = mContext.getResources().getString(R.string.str_button_ok);
     	mTextUpgradeOk  = new ChangeableText(px ,py, dialogContentFont, ok);
     	// Centers the label on the button using the label's own size.
     	px = mSpriteUpdateOk.getX() + (mSpriteUpdateOk.getWidth() - mTextUpgradeOk.getWidth())/2;
     	py = mSpriteUpdateOk.getY() + (mSpriteUpdateOk.getHeight() - mTextUpgradeOk.getHeight())/2;
     	getTopLayer().addEntity(mTextUpgradeOk);
     	mTextUpgradeOk.setPosition(px, py);
     	mTextUpgradeOk.setVisible(false);
     	mTextUpgradeOk.setColor(0,0,0);
    	
		// Cancel mirrors OK: 40 scaled pixels in from the frame's right edge, at the same height.
		px = mSpriteUpdateFrame.getX() + mSpriteUpdateFrame.getWidth() - width -40*mMapScale_Width;
		py = mSpriteUpdateFrame.getY() + mSpriteUpdateFrame.getHeight() - height - 30*mMapScale_Height;
    	mSpriteUpdateCancel  = new AnimatedSprite(px, py, width, height, button.clone())
    	{
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
    				                     final float pTouchAreaLocalX,
    				                     final float pTouchAreaLocalY)
    		{
    			if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
    				mShowDialog &&
    				!mShowDialogClick )
    			{
    				mShowDialogClick = true;
    				
    				//sound
    				if( CommonConst.GAME_MUSIC_ON )
    				{
    					mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
    				}
    				
    				mSpriteUpdateCancel.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
    																				{
    																					@Override
    																					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem)
    																					{
    																						// Acts only if the dialog is still open when the
    																						// pulse ends. Button and label scales are set back
    																						// to 1 before the dialog is closed without
    																						// upgrading.
    																						if( mShowDialog )
    																						{
    																							mSpriteUpdateCancel.setScale(1.0f);
    																							mTextUpgradeCancel.setScale(1.0f);
    						    																upgrade(false);
    																						}
    				    																}
    																			   },
                    																new ScaleModifier(0.4f, 1, 1.2f),
                    																new ScaleModifier(0.4f, 1.2f, 1f)
                    											));
    				
    				mTextUpgradeCancel.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.4f, 1, 1.2f), new ScaleModifier(0.4f, 1.2f, 1f)));
    			}
    			
				return true;
    		}
    	};
     	getTopLayer().addEntity(mSpriteUpdateCancel);
     	mSpriteUpdateCancel.setVisible(false);
     	
     	String cancel = mContext.getResources().getString(R.string.str_button_cancel);
     	mTextUpgradeCancel  = new ChangeableText(px ,py, dialogContentFont, cancel);
     	px = mSpriteUpdateCancel.getX() + (mSpriteUpdateCancel.getWidth() - mTextUpgradeCancel.getWidth())/2;
     	py = mSpriteUpdateCancel.getY() + (mSpriteUpdateCancel.getHeight() - mTextUpgradeCancel.getHeight())/2;
     	getTopLayer().addEntity(mTextUpgradeCancel);
     	mTextUpgradeCancel.setPosition(px, py);
     	mTextUpgradeCancel.setVisible(false);
     	mTextUpgradeCancel.setColor(0,0,0);
    }
	
	/**
	 * Closes the dialog first in both cases, so the dialog flags are already cleared before any
	 * upgrade work. When confirmed, it hands the work to the matching product's doUpdate; Cancel
	 * does nothing more.
	 */
	private void upgrade(boolean isUpgrade)
	{
		this.removeUpgradeDialog();
		
		if( isUpgrade )
		{
			for( int i = 0; i < mProduct.size(); i++ )
			{
				Product p = mProduct.get(i);
				if( p != null )
				{
					// mUpdatePropType holds the product's mTotalType, not its slot. Prop ids are
					// distinct across the seven products (sinkers 0-3, dog 4-7, shield 8-10, water
					// 11), so at most one product matches.
					if( p.mTotalType == mUpdatePropType )
					{
						p.doUpdate();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Clears both dialog flags, hides every dialog part and unregisters OK and Cancel, undoing
	 * showUpdateDialog. Product frames and buttons respond again once mShowDialog is false.
	 */
	private void removeUpgradeDialog()
	{
		mShowDialog = false;
		mShowDialogClick = false;
		
		//visible
		mSpriteUpdateFrame.setVisible(false);
		mSpriteUpdateOk.setVisible(false);
		mSpriteUpdateCancel.setVisible(false);
		mRectangleBg.setVisible(false);
		mTextUpdateHint.setVisible(false);
		mTextUpdateTitle.setVisible(false);
		mTextUpgradeOk.setVisible(false);
		mTextUpgradeCancel.setVisible(false);
		
		//unregist
		getTopLayer().unregisterTouchArea(mSpriteUpdateOk);
		getTopLayer().unregisterTouchArea(mSpriteUpdateCancel);
	}
	
	/**
	 * Opens the dialog for one product. It records the prop id for upgrade(), rewrites the hint
	 * with the real upgrade cost, recenters it and registers the two buttons. mShowDialog is
	 * already true here, set by Product.update before its pulse.
	 */
	private void showUpdateDialog(int pType, int pUpdateGold)
	{
		//show dialog
		mUpdatePropType = pType;
		
		mSpriteUpdateFrame.setVisible(true);
		mSpriteUpdateOk.setVisible(true);
		mSpriteUpdateCancel.setVisible(true);
		mRectangleBg.setVisible(true);
		mTextUpdateHint.setVisible(true);
		
		Font dialogContentFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		String msg = mContext.getResources().getString(R.string.str_shop_upgrade);
		msg = String.format(msg, pUpdateGold);
		// Rewraps to the frame width less 30 scaled pixels and recenters horizontally. The hint
		// sits 60 scaled pixels under the title, twice the gap used when the dialog was built.
		String autoLineMsg = Utils.getAutoLine(dialogContentFont, msg, (int)(mSpriteUpdateFrame.getWidth() - 30*mMapScale_Width), false, 0);
		int textWidth = Utils.getMaxCharacterLens(dialogContentFont,autoLineMsg);
		float px = mSpriteUpdateFrame.getX() + (mSpriteUpdateFrame.getWidth() - textWidth)/2;
		float py = mTextUpdateTitle.getY() + mTextUpdateTitle.getHeight() + 60*mMapScale_Height;
		mTextUpdateHint.setText(autoLineMsg);
		mTextUpdateHint.setPosition(px, py);
		mTextUpdateTitle.setVisible(true);
		mTextUpgradeOk.setVisible(true);
		mTextUpgradeCancel.setVisible(true);
		
		getTopLayer().registerTouchArea(mSpriteUpdateOk);
		getTopLayer().registerTouchArea(mSpriteUpdateCancel);
	}
	
	/**
	 * Chooses the first stage: either the introduction pages plus the Skip button, or the caption
	 * scene. skip() calls it again after clearing isLoadIntroduction, so the second call always
	 * takes the caption path.
	 */
	private void load()
	{
		//introduction
		if( isLoadIntroduction )
		{
			loadSkipButton();
			loadIntroduction();
			// With no extra delay, the girl appears 1500 ms after the last mShowTime once the
			// introduction is skipped, instead of 2500 ms.
			mShowCaptionDelay = 0;
		}
		else
		{
			loadCaption();
		}
	}
	
	/**
	 * Places two full-screen introduction pages side by side. A swipe gives both the same
	 * horizontal velocity, and checkStatus snaps them into place when one crosses the screen edge.
	 * The two touch handlers are identical, so a swipe on either page moves both.
	 */
	private void loadIntroduction()
	{
		// The array needs at least two regions: index 0 is the first page and index 1 the second.
		TextureRegion[] tr_introduction = mContext.mResource.getArrayTextureRegionByKey(Resource.TEXTURE.SHOP_BG_INTRODUCTION.mKey);		
		float width = CommonConst.CAMERA_WIDTH, height = CommonConst.CAMERA_HEIGHT, px = 0, py = 0;
		mMoveMinDistance *= mMapScale_Width;
		
		mIntroduction1 = new Sprite(px, py, width, height, tr_introduction[0].clone()){
			@Override
	    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                final float pTouchAreaLocalX,
                final float pTouchAreaLocalY)
			{
				// Touch-down stops both pages and records the starting x.
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN )
				{
					mIntroduction1.setVelocityX(0);
					mIntroduction2.setVelocityX(0);
					originalx = pSceneTouchEvent.getX();
				}
				else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE )
				{
					// Each move compares with the previous event's x, not the touch-down point.
					// Only a fast drag, one covering more than the threshold between two events,
					// sets a speed; a slow drag stops the pages. Right sets +50 pixels per second
					// and left −50, and either clears isIntroductionOver so checkStatus watches
					// for the edge again.
					if( Math.abs(pSceneTouchEvent.getX() - originalx) > mMoveMinDistance )
					{
						if( pSceneTouchEvent.getX() - originalx > 0 )//right
						{
							mIntroduction1.setVelocityX(50);
							mIntroduction2.setVelocityX(50);
							isIntroductionOver = false;
						}
						else if( pSceneTouchEvent.getX() - originalx < 0 )//left
						{
							mIntroduction1.setVelocityX(-50);
							mIntroduction2.setVelocityX(-50);
							isIntroductionOver = false;
						}
					}
					else
					{
						mIntroduction1.setVelocityX(0);
						mIntroduction2.setVelocityX(0);
					}
					
					originalx = pSceneTouchEvent.getX();
				}
				
				return true;
			}
		};
		// The second page starts one pixel short of the screen width, so the two pages overlap by
		// one pixel.
		px += mIntroduction1.getWidth() - 1;
		mIntroduction2 = new Sprite(px, py, width, height, tr_introduction[1].clone()){
	    	@Override
	    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                final float pTouchAreaLocalX,
                final float pTouchAreaLocalY)
			{
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN )
				{
					mIntroduction1.setVelocityX(0);
					mIntroduction2.setVelocityX(0);
					originalx = pSceneTouchEvent.getX();
				}
				else if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE )
				{
					if( Math.abs(pSceneTouchEvent.getX() - originalx) > mMoveMinDistance )
					{
						if( pSceneTouchEvent.getX() - originalx > 0 )//right
						{
							mIntroduction1.setVelocityX(50);
							mIntroduction2.setVelocityX(50);
							isIntroductionOver = false;
						}
						else if( pSceneTouchEvent.getX() - originalx < 0 )//left
						{
							mIntroduction1.setVelocityX(-50);
							mIntroduction2.setVelocityX(-50);
							isIntroductionOver = false;
						}
					}
					else
					{
						mIntroduction1.setVelocityX(0);
						mIntroduction2.setVelocityX(0);
					}
					originalx = pSceneTouchEvent.getX();
				}
				
				return true;
			}
		};	
		
		getBottomLayer().addEntity(mIntroduction1);
		getBottomLayer().addEntity(mIntroduction2);
		registerTouchArea(mIntroduction1);
		registerTouchArea(mIntroduction2);
	}
	
	/**
	 * Per-frame state machine with three branches: the introduction pages; the caption build-up
	 * while neither isLoaded nor isNext is set; and otherwise the product reveal, which acts only
	 * once skip() sets isRevealingProducts.
	 */
	private void checkStatus()
	{
		if( isLoadIntroduction )
		{
			// Time is measured from mShowTime, which GameScene.showShopDialog sets as soon as the
			// shop is attached, so the pages wait ten seconds before they slide.
			if( isFirstIntroduction && System.currentTimeMillis() - mShowTime >= 10000 )
			{
				// After the ten-second wait both pages start sliding left at 50 pixels per second.
				// This runs once because isFirstIntroduction is cleared.
				mIntroduction1.setVelocityX(-50);
				mIntroduction2.setVelocityX(-50);
				isFirstIntroduction = false;
			}
			else if( !isIntroductionOver )
			{
				// When the second page passes the left edge, it snaps to x = 0 with the first page
				// one pixel short of a screen width to its left. When the first page moves right
				// of x = 0, both return to their start. At rest (page one at 0, page two at width
				// − 1) neither test holds, so nothing happens until a slide starts. Each snap
				// restarts mShowTime.
				if( mIntroduction2.getX() < 0 )//over
				{
					mIntroduction1.setVelocityX(0);
					mIntroduction2.setVelocityX(0);
					mIntroduction1.setPosition(-CommonConst.CAMERA_WIDTH + 1, 0);
					mShowTime = System.currentTimeMillis();
					isIntroductionOver = true;
					mIntroduction2.setPosition(0, 0);
				}
				else if( mIntroduction1.getX() > 0 )//over
				{
					mIntroduction1.setVelocityX(0);
					mIntroduction2.setVelocityX(0);
					mIntroduction1.setPosition(0, 0);
					mIntroduction2.setPosition(CommonConst.CAMERA_WIDTH - 1, 0);
					mShowTime = System.currentTimeMillis();
					isIntroductionOver = true;
				}
			}
		}
		else if( !isLoaded && 
				 !isNext )
		{
			//caption is show, only once when game start
			if( isLoadDialog )
			{
				// Caption steps: the frame appears 500 ms after the girl lands, and the text
				// follows 300 ms later. isLoaded then ends this branch; the shop panel only starts
				// after skip() sets isRevealingProducts.
				if( !mSpriteCaptionFrame.isVisible() )
				{
					if( System.currentTimeMillis()-mShowTime>=500 )
					{
						//show dialog frame
						mSpriteCaptionFrame.setVisible(true);
						mShowTime = System.currentTimeMillis();
					}
				}
				else
				{
					// Once the frame is visible, its visibility serves as the sub-state: this side
					// waits 300 ms from the frame's appearance. The null check makes
					// loadCaptionText run only once.
					if( System.currentTimeMillis()-mShowTime>=300 )
					{
						//show text
						if( mTextCaption == null )
						{
							loadCaptionText();
							isLoaded = true;
						}
					}
				}
			}
			else
			{
				//caption is show
				if( mSpriteCaptionGirl != null &&
					!mSpriteCaptionGirl.isVisible() &&
					System.currentTimeMillis() - mShowTime >= 1500 + mShowCaptionDelay )
				{
					// The girl starts hidden; making her visible is also what keeps this step from
					// repeating on the next frame.
					mSpriteCaptionGirl.setVisible(true);
					// Over two seconds she moves from below the screen to her landing spot while
					// scaling from 0 to full size. The listener stamps the time and sets
					// isLoadDialog so the frame step can begin.
					mSpriteCaptionGirl.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
					{
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem)
						{
							mShowTime = System.currentTimeMillis();
							isLoadDialog = true;
						}
					},
					new ParallelShapeModifier(new MoveModifier(2.0f,girlx,targetx,girly,targety),
											  new ScaleModifier(2.0f, 0f, 1f))));
				}
			}
		}
		else
		{
			// Reveals one slot per 300 ms: slot i appears about 300 × (i + 1) ms after Skip, so
			// all seven are shown after about 2.1 s and the following tick clears the flag.
			if( isRevealingProducts )
			{
				if( System.currentTimeMillis() - mShowTime >= 300 )
				{
					if( showProductIndex < mProduct.size() )
					{
						mProduct.get(showProductIndex).showMark();
						
						//set hook
						if( showProductIndex <= 3 && showProductIndex == mSinkerTypeBack )
						{
							// Only sinker slots 0–3 can carry the hook, and a sinker's slot equals
							// its prop id. The hook therefore appears on the slot saved in
							// mSinkerTypeBack as that slot is revealed, and equips it.
							mSpriteHook.setVisible(true);
							mProduct.get(mSinkerTypeBack).setHook();
						}
						
						showProductIndex++;
						mShowTime = System.currentTimeMillis();
					}
					else
					{
						isRevealingProducts = false;
					}
					
					//show hand animation
					if (!isLoadHandAnimation && showProductIndex >= 2)
					{
						// Starts the pointing hand once, after the second slot is revealed. Its
						// five frames last 500, 200, 200, 200 and 2000 ms, 3.1 s in all, and the
						// listener hides it when the animation ends.
						isLoadHandAnimation = true;
						mHandSprite.animate(new long[] { 500, 200, 200, 200, 2000 }, 
								0, 
								new AnimatedSprite.IAnimationListener()
								{
	                                        @Override
	                                        public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
	                                        {
	                                            if(pAnimatedSprite != null){
	                                                pAnimatedSprite.setVisible(false);
	                                            }
	                                        }
								    	});
					}
				}
			}
		}
	}
	
	/**
	 * Skip from the introduction removes the pages and runs load() again, which now builds the
	 * caption scene; the Skip button survives because loadSkipButton reuses it. Skip from the
	 * caption hides the caption, builds the shop, and starts the reveal clock. Either way the
	 * shared button latch is released.
	 */
	private void skip()
	{
		if( isLoadIntroduction )
		{
			isLoadIntroduction = false;
			mIntroduction1.setVisible(false);
			mIntroduction2.setVisible(false);
			unregisterTouchArea(mIntroduction1);
			unregisterTouchArea(mIntroduction2);
			getBottomLayer().removeEntity(mIntroduction1);
			getBottomLayer().removeEntity(mIntroduction2);
			load();
		}
		else
		{
			isNext = true;
			disappearCaption();
			loadProduct();
			// The gold counter and the dialog are built in this same call, before any tap can
			// reach a product button, since buys write mTextTotalGold and upgrades open the
			// dialog.
			loadTotalScore();
			loadUpdateBackGround();
			mShowTime = System.currentTimeMillis();
			isRevealingProducts = true;
		}

		isButtonClicked = false;
	}
	
	/**
	 * Start button action; it runs after the button's pulse ends.
	 */
	private void click()
	{
		startGame();
	}
	
	/**
	 * Advances the caption to its next page; each caption ticker calls it from doAction. Once the
	 * lines run out, getCaption returns null and the last page stays. After isNext is set, nothing
	 * happens.
	 */
	private void next()
	{
		if( !isNext )
		{
			String txt = getCaption();
			if( txt != null )
			{
				float px = mSpriteCaptionFrame.getX() + 45*mMapScale_Width;
				float py = mSpriteCaptionFrame.getY() + 55*mMapScale_Height;
				// The old ticker is removed before the new one is added at the same spot, 45 and
				// 55 scaled pixels inside the frame's corner.
				this.getLayer(1).removeEntity(mTextCaption);
				Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
				mTextCaption = new F2FTickerText(px, py, dialogFont, txt, HorizontalAlign.CENTER, 15){
					@Override
					public void doAction()
					{
						next();
					}
				};
				this.getLayer(1).addEntity(mTextCaption);
				mTextCaption.reset();
				mTextCaption.setColor(0.2431f,0.3882f,0.1882f);
			}
		}
	}
	
	private String getCaption()
	{
		if( mStrShopCaption != null )
		{
			captionLine = 0;
			int index = 0;
			StringBuffer sb = new StringBuffer();
			for( int i = mCaptionIndex; i < mStrShopCaption.length; i++ )
			{
				sb.append(mStrShopCaption[i]);
				sb.append('\n');
				captionLine++;
				
				mCaptionIndex++;
				if( mCaptionIndex >= mStrShopCaption.length )
				{
					return sb.toString();
				}
				
				index++;
				if( index >= mEnableShowLine )
				{
					return sb.toString();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Puts the gold icon in the top-right corner, 30 scaled pixels from the edge and 10 from the
	 * top. The balance text starts 56 scaled pixels into the icon and is vertically centered on
	 * it.
	 */
	private void loadTotalScore()
	{
		TextureRegion trGold = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MENU_SCORE.mKey);
		float width = trGold.getWidth() * mMapScale_Width;
		float height = trGold.getHeight() * mMapScale_Height;
		float px = CommonConst.CAMERA_WIDTH - width - 30*mMapScale_Width;
		float py = 10*mMapScale_Height;
		Sprite spriteGold = new Sprite(px, py, width, height, trGold.clone());
  		this.getTopLayer().addEntity(spriteGold);
		
		//text
    	Font hudFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.HUD_CONTEXT.mKey);
		// Capacity is the digit count of Const.MAX_GOLD, so setText can show a balance of up to
		// that many digits; a maximum of 99999 would allow five.
		mTextTotalGold = new ChangeableText(0, 0, hudFont, String.valueOf(mTotalGold), String.valueOf(Const.MAX_GOLD).length());
		px = spriteGold.getX() + 56*mMapScale_Width;
		py = spriteGold.getY() + (spriteGold.getHeight() - mTextTotalGold.getHeight())/2;
		mTextTotalGold.setScaleCenterX(0);
		mTextTotalGold.setPosition(px, py);
		mTextTotalGold.setColor(0.2431f,0.3882f,0.1882f);
		this.getTopLayer().addEntity(mTextTotalGold);
	}
	
	/*
	 * Load Skip Button
	 */
	private void loadSkipButton()
    {
		// Built only once. The introduction path and the caption path both call this method, and
		// the second call keeps the existing button, its label and its touch registration.
		if( mSpriteSkip == null )
		{
			TextureRegion skip = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_BUTTON_NEXT.mKey);
			float width = skip.getWidth() * mMapScale_Width;
			float height = skip.getHeight() * mMapScale_Height;
			// Bottom-right corner, 10 scaled pixels from the right edge. The +3 lets the button
			// hang 3 scaled pixels below the bottom edge.
			float px = CommonConst.CAMERA_WIDTH - width - 10*mMapScale_Width;
			float py = CommonConst.CAMERA_HEIGHT - height + 3*mMapScale_Height;
	    	mSpriteSkip = new Sprite(px, py, width, height, skip.clone())
	    	{
		        @Override
		    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
		                final float pTouchAreaLocalX,
		                final float pTouchAreaLocalY)
		    	{
		            // Acts on a touch-down only while the shared latch is free and the button is
		            // visible, so a hidden Skip ignores taps.
		            if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
		            	!isButtonClicked && isVisible() )
		            {
		            	//close event
		            	isButtonClicked = true;
		            	
		            	//sound
		            	if( CommonConst.GAME_MUSIC_ON &&
							mContext.mResource != null )
						{
							mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
						}
		            	
		            	//animation
		            	mSpriteSkip.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
										                					   {
																					@Override
																					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem)
																					{
																						// skip() runs when the 0.8 s pulse ends, not on the
																						// tap itself.
																						skip();
				    																}
																			   },
									                						   new ScaleModifier(0.4f, 1, 1.2f),
									                						   new ScaleModifier(0.4f, 1.2f, 1f)
									               					   ));
		            	
		            	mTextSkip.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.4f, 1, 1.2f), new ScaleModifier(0.4f, 1.2f, 1f)));
		            }

		    		return true;
		    	}
	    	};
	    		    	
	    	this.getLayer(1).addEntity(mSpriteSkip);
	    	this.registerTouchArea(mSpriteSkip);
	    	
	    	//text
	    	String text = mContext.getResources().getString(R.string.str_shop_skip);
	    	Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
	        // The label has room for six characters.
	        mTextSkip = new ChangeableText(0, 0, dialogFont, text, 6);
	        mTextSkip.setPosition(mSpriteSkip.getX() + (mSpriteSkip.getWidth() - mTextSkip.getWidth())/2,
	              mSpriteSkip.getY() + (mSpriteSkip.getHeight() - mTextSkip.getHeight())/2);
	        this.getLayer(1).addEntity(mTextSkip);
	        mTextSkip.setColor(0.2431f,0.3882f,0.1882f);
		}
    }
	
	/*
	 * Load Caption Dialog
	 */
	private void loadCaption()
    {
		//caption background
		TextureRegion trCaptionBg = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_BG_CAPTION.mKey);
		// The caption background fills the screen on the bottom layer. The frame and the girl are
		// created hidden and revealed by checkStatus.
		mSpriteCaptionBg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, trCaptionBg);
		this.getBottomLayer().addEntity(mSpriteCaptionBg);
		
		//caption dialog background
		TextureRegion girl = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_DAUGHTER.mKey);
    	TextureRegion frame = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_DIALOG.mKey);
    	
    	float width = frame.getWidth() * mMapScale_Width;
    	float height = frame.getHeight() * mMapScale_Height;
    	// The frame's left edge is a quarter of its width left of the screen center. For instance,
    	// a 400-wide frame on a 480-wide camera starts at x = 140.
    	float px = CommonConst.CAMERA_WIDTH / 2 - width/4;
    	float py = (CommonConst.CAMERA_HEIGHT - height)/2;
    	mSpriteCaptionFrame = new Sprite(px, py, width, height, frame);
    	this.getLayer(0).addEntity(mSpriteCaptionFrame);
    	mSpriteCaptionFrame.setVisible(false);
    	
		width = girl.getWidth() * mMapScale_Width;
    	height = girl.getHeight() * mMapScale_Height;
    	// The girl starts at the left edge just below the screen and lands with her bottom on the
    	// screen's bottom edge.
    	girlx = 0;
    	girly = CommonConst.CAMERA_HEIGHT;
    	targetx = 0;
    	targety = CommonConst.CAMERA_HEIGHT - height;
    	mSpriteCaptionGirl  = new Sprite(girlx ,girly, width, height, girl);
    	this.getLayer(1).addEntity(mSpriteCaptionGirl);
    	mSpriteCaptionGirl.setVisible(false);
    	
    	//skip
    	loadSkipButton();
    	//back
    	loadBackButton();
    }
	
	/**
	 * Back sits 10 scaled pixels left of Skip at the same height, so mSpriteSkip must already
	 * exist; loadCaption calls loadSkipButton before this method.
	 */
	private void loadBackButton()
    {
		TextureRegion skip = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_BUTTON_NEXT.mKey);
		float width = skip.getWidth() * mMapScale_Width;
		float height = skip.getHeight() * mMapScale_Height;
		float px = mSpriteSkip.getX() - width - 10*mMapScale_Width;
		float py = CommonConst.CAMERA_HEIGHT - height + 3*mMapScale_Height;
    	mSpriteBack = new Sprite(px, py, width, height, skip.clone())
    	{
	        @Override
	    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
	                final float pTouchAreaLocalX,
	                final float pTouchAreaLocalY)
	    	{
	            // Same guard as Skip; after the 0.8 s pulse, backToMenu leaves the shop.
	            if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
	            	!isButtonClicked && isVisible() )
	            {
	            	//close event
	            	isButtonClicked = true;
	            	
	            	//sound
	            	if( CommonConst.GAME_MUSIC_ON &&
						mContext.mResource != null )
					{
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
					}
	            	
	            	//animation
	            	mSpriteBack.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
				                					   {
														@Override
														public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem)
														{
															backToMenu();
	    																}
												   },
				                						   new ScaleModifier(0.4f, 1, 1.2f),
				                						   new ScaleModifier(0.4f, 1.2f, 1f)
				               					   ));
	            	
	            	mTextBack.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.4f, 1, 1.2f), new ScaleModifier(0.4f, 1.2f, 1f)));
	            
	            }

	    		return true;
	    	}
    	};
    		    	
    	this.getLayer(1).addEntity(mSpriteBack);
    	this.registerTouchArea(mSpriteBack);
    	
    	//text
    	String text = mContext.getResources().getString(R.string.str_shop_back);
    	Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
        mTextBack = new ChangeableText(0, 0, dialogFont, text, 6);
        mTextBack.setPosition(mSpriteBack.getX() + (mSpriteBack.getWidth() - mTextBack.getWidth())/2,
              mSpriteBack.getY() + (mSpriteBack.getHeight() - mTextBack.getHeight())/2);
        this.getLayer(1).addEntity(mTextBack);
        mTextBack.setColor(0.2431f,0.3882f,0.1882f);
    }
	
	/**
	 * Splits the caption resource into lines and shows the first page in a new ticker whose
	 * doAction leads to next(). checkStatus calls it once, then sets isLoaded.
	 */
	private void loadCaptionText()
	{
		//caption text
		Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
    	mStrShopCaption = mContext.getResources().getString(R.string.str_shop_caption).split("\n");
    	String text = getCaption();
		float px = mSpriteCaptionFrame.getX() + 45*mMapScale_Width;
		float py = mSpriteCaptionFrame.getY() + 55*mMapScale_Height;
		mTextCaption = new F2FTickerText(px, py, dialogFont, text, HorizontalAlign.CENTER, 15){
			@Override
			public void doAction()
			{
				next();
			}
		};
		this.getLayer(1).addEntity(mTextCaption);
		mTextCaption.reset();
		mTextCaption.setColor(0.2431f,0.3882f,0.1882f);
	}
	
	/**
	 * Hides the caption background, frame, girl and text, and removes the first three from their
	 * layers; the girl is then added back to layer 1 while still hidden. Skip is only hidden and
	 * unregistered. Back is hidden, removed and unregistered.
	 */
	private void disappearCaption()
	{
		if( mSpriteCaptionFrame != null )
		{
			mSpriteCaptionBg.setVisible(false);
			mSpriteCaptionFrame.setVisible(false);
			mSpriteCaptionGirl.setVisible(false);
			if( mTextCaption != null )
			{
				mTextCaption.setVisible(false);
			}
			this.getBottomLayer().removeEntity(mSpriteCaptionBg);
			this.getLayer(0).removeEntity(mSpriteCaptionFrame);
			this.getLayer(1).removeEntity(mSpriteCaptionGirl);
			this.getLayer(1).addEntity(mSpriteCaptionGirl);
		}
		
		if( mSpriteSkip != null )
		{
			mSpriteSkip.setVisible(false);
			mTextSkip.setVisible(false);
			this.unregisterTouchArea(mSpriteSkip);
		}
		
		if( mSpriteBack != null )
		{
			mSpriteBack.setVisible(false);
			mTextBack.setVisible(false);
			this.getLayer(1).removeEntity(mSpriteBack);
			this.getLayer(1).removeEntity(mTextBack);
			this.unregisterTouchArea(mSpriteBack);
		}
	}
	
	/**
	 * Builds the shop screen: background, description panel, hidden hook, selection frame, seven
	 * products in two rows, Start button, hand hint and count-up animation. Every product starts
	 * with its description parts hidden, and all but slot 0 with their grid parts hidden too. Slot
	 * 0 is then shown, which also places the selection frame on it.
	 */
	private void loadProduct()
	{
		Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		
		//load background
		TextureRegion trShopBg = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_BG_SHOP.mKey);
		mSpriteShopBg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, trShopBg);
		this.getBottomLayer().addEntity(mSpriteShopBg);
		
		//load background
		TextureRegion trtextbg = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_FRAME_TEXT.mKey);
		// Description panel at 285, 80 scaled. Product captions and the buy and upgrade buttons
		// are placed relative to it, so it must exist before any Product.load.
		float width = trtextbg.getWidth() * mMapScale_Width, height = trtextbg.getHeight() * mMapScale_Height, px = 285*mMapScale_Width, py = 80*mMapScale_Height;
		mSpriteTextBg = new Sprite(px, py, width, height, trtextbg);
		this.getBottomLayer().addEntity(mSpriteTextBg);
		
    	// load animation
    	TiledTextureRegion hand = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.SHOP_HAND.mKey);
    	
    	//load hook
    	TextureRegion hook = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_HOOK.mKey);
    	width = hook.getWidth() * mMapScale_Width;
    	height = hook.getHeight() * mMapScale_Height;
    	mSpriteHook = new Sprite(0, 0, width, height, hook.clone());
    	mSpriteHook.setVisible(false);
    	
    	//load selected frame
    	TextureRegion trFrameSelected = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_SELECTED.mKey);
    	width = trFrameSelected.getWidth() * mMapScale_Width;
    	height = trFrameSelected.getHeight() * mMapScale_Height;
    	mSpriteSelected = new Sprite(0, 0, width, height, trFrameSelected);
    	getTopLayer().addEntity(mSpriteSelected);
    	
		//load product background
		TextureRegion sinker = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_FRAM_SINKER.mKey);
		
		width =  sinker.getWidth() * mMapScale_Width;
		height =  sinker.getHeight() * mMapScale_Height;
		float distancex = 5*mMapScale_Width, distancey = 5*mMapScale_Height, initializeProductX = 50*mMapScale_Width;
		px = initializeProductX;
		// The two rows end 20 scaled pixels above the bottom: the top row sits at H − 2·height − 5
		// − 20, and the second one height + 5 lower. Spacing uses the sinker frame's size for
		// every slot.
		py = CommonConst.CAMERA_HEIGHT - 2*height - distancey - 20*mMapScale_Height;
		// Slots 0–3 fill the first row and 4–6 the second; after slot 3, x returns to the left
		// margin. With a 100-wide frame at scale 1, the first row sits at x = 50, 155, 260 and
		// 365.
		for( int i = 0; i < 7; i++ )
		{
			Product p = new Product();
			p.load(px, py, i);
			p.setVisible(false);
			if( i != 0 )
			{
				p.disappearMark();
			}
			mProduct.add(p);
			
			if( i == 3 )
			{
				px = initializeProductX;
				py = py + height + distancey;
			}
			else
			{
				//next x
				px = px + width + distancex;
			}
		}
		mProduct.get(0).setVisible(true);
    	
    	//hook
    	this.getTopLayer().addEntity(mSpriteHook);
		
		//load button
		TextureRegion trButton = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_BUTTON_NEXT.mKey);
		width = trButton.getWidth() * mMapScale_Width; 
		height = trButton.getHeight() * mMapScale_Height;
		px = 590*mMapScale_Width;
		py = CommonConst.CAMERA_HEIGHT - height - 20*mMapScale_Height;
    	// Start button, 590 scaled pixels from the left and 20 above the bottom.
    	mButtonNext = new Sprite(px, py, width, height, trButton.clone())
    	{
	        @Override
	    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
	                final float pTouchAreaLocalX,
	                final float pTouchAreaLocalY)
	    	{
	            // Ignored while the upgrade dialog is open or another button holds the latch;
	            // after the 0.8 s pulse, click() starts the game.
	            if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
	            	!mShowDialog && !isButtonClicked )
	            {
	            	//close event
	            	isButtonClicked = true;
	            	
	            	//sound
	            	if( CommonConst.GAME_MUSIC_ON &&
						mContext.mResource != null )
					{
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
					}
	            	
	            	//animation
	            	mButtonNext.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
												                					   {
																							@Override
																							public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem)
																							{
																								click();
				    																}
																			   },
												                						   new ScaleModifier(0.4f, 1, 1.2f),
												                						   new ScaleModifier(0.4f, 1.2f, 1f)
												               					   ));
	            	
	            	mTextNext.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.4f, 1, 1.2f), new ScaleModifier(0.4f, 1.2f, 1f)));
	            }

	    		return true;
	    	}
    	};
    		    	
    	this.getLayer(1).addEntity(mButtonNext);
    	this.registerTouchArea(mButtonNext);
    	
    	//text
    	String text = mContext.getResources().getString(R.string.str_shop_start);
        mTextNext = new ChangeableText(0, 0, dialogFont, text, 6);
        mTextNext.setPosition(mButtonNext.getX() + (mButtonNext.getWidth() - mTextNext.getWidth())/2,
              mButtonNext.getY() + (mButtonNext.getHeight() - mTextNext.getHeight())/2);
        this.getLayer(1).addEntity(mTextNext);
        mTextNext.setColor(0.2431f,0.3882f,0.1882f);
    		
		// The hand is centered horizontally at the top of the screen and stays visible until its
		// animation has run.
		width = hand.getTileWidth() * mMapScale_Width;
		height = hand.getTileHeight() * mMapScale_Height;
		px = (CommonConst.CAMERA_WIDTH - width)/2;
		py = 0;
        // hand animation
        mHandSprite = new AnimatedSprite(px, py, width, height, hand.clone());
        getTopLayer().addEntity(mHandSprite);
        
        
        // buy animation
    	TiledTextureRegion trAnimationBuy = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.SHOP_ANIMATION_BUY.mKey);
		width = trAnimationBuy.getTileWidth() * mMapScale_Width;
		height = trAnimationBuy.getTileHeight() * mMapScale_Height;
        // A single count-up sprite serves every product and is moved to whichever count was just
        // raised.
        mSpriteBuyAnimation = new AnimatedSprite(0, 0, width, height, trAnimationBuy);
        getTopLayer().addEntity(mSpriteBuyAnimation);
        mSpriteBuyAnimation.setVisible(false);
	}
	
	/**
	 * Shows the description of the slot with the given mType and hides every other slot's;
	 * choosing the current selection again does nothing. Showing a product also registers its
	 * buttons and moves the selection frame. For an unlocked sinker, it moves the hook and equips
	 * that sinker.
	 */
	private void select(int pType)
	{
		if( mSelectedProduct != pType )
		{
			mSelectedProduct = pType;
			
			Product product = null;
			for( int i = 0; i < 7; i++ )
			{
				product = mProduct.get(i);
				if( i != pType )
				{
					product.setVisible(false);
				}
				else
				{
					product.setVisible(true);
				}
			}
			
			//sound
			if( CommonConst.GAME_MUSIC_ON &&
				mContext.mResource != null )
			{
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_SELECTED);
			}
		}
	}
	
	/**
	 * Closes the shop, saves the prop choices, hands them to the game scene and frees the shop's
	 * resources. A failed write is only logged; the game still starts with the chosen props.
	 */
	private void startGame()
	{
		mContext.getEngine().getScene().clearChildScene();
		
		try
		{
			//write product to file
			mGameScene.mPropInfoTable.mDogType = mDogType;
			mGameScene.mPropInfoTable.mShieldType = mShieldType;
			mGameScene.mPropInfoTable.mSinkerType = mSinkerType;
			mGameScene.mPropInfoTable.write(mContext);
		}
		catch(Exception e)
    	{
    		Log.e("write prop information error!", e.toString());
    	}
		
		mContext.getmGameScene().setGamePropType(mSinkerType, mDogType, mShieldType);
		mContext.getmGameScene().setChildSceneClick(true);
		mContext.getmGameScene().onShopStart();
		mContext.mResource.unloadShop();
		
		if( CommonConst.GAME_MUSIC_ON )
		{
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
	}
	
	/**
	 * Closes the shop and returns through the game scene without writing the prop types. Gold and
	 * counts changed by purchases are already set in the GameScene tables.
	 */
	private void backToMenu()
	{
		mContext.getEngine().getScene().clearChildScene();
		mContext.getmGameScene().setChildSceneClick(true);
		mContext.getmGameScene().backToUpFromShop();
	}
	
	/**
	 * One shop slot. mType is the fixed slot 0–6, while mTotalType is the prop id, which changes
	 * when the slot is upgraded. The prop id selects the table entry, price, upgrade cost, star
	 * level and the tile shown by both icons. Grid parts are toggled by showMark and
	 * disappearMark; description parts by setVisible.
	 */
	private class Product
	{
		private int mType = 0;
		/**
		 * mGold is the price of one purchase or unlock; mCount is the owned count shown in the
		 * badge.
		 */
		private int mGold = 0;
		private int mCount = 0;
		private int mTotalType = 0;
		/**
		 * Gold that an upgrade to the next prop costs.
		 */
		private int mUpdateGold = 0;
		/**
		 * mEnableUpdate: the slot has a next prop and shows an upgrade button. mEnableBuy: the
		 * slot shows a buy or unlock button; it is false for the starting sinker and for unlocked
		 * sinkers. mEnableSetCount: purchases raise a stored count.
		 */
		private boolean mEnableUpdate = false;
		private boolean mEnableBuy = true;
		private boolean mEnableSetCount = false;
		private String mTitle,mStrCaption;
		/**
		 * Number of earned stars from the prop table; loadStar and updateStarLevel draw that many
		 * stars with tile 0.
		 */
		private int mStarLevel = 0;
		private TickerText mTextProductCaption = null;
		private AnimatedSprite mSpriteLock = null;
		private AnimatedSprite mSpriteCaptionProduct = null;
		private AnimatedSprite mSpriteProduct = null;
		private Sprite mSpriteProductBg = null;
		private AnimatedSprite mSpriteUpdate = null;
		private Text mTextUpdate = null;
		private AnimatedSprite mSpriteBuy = null;
		private AnimatedSprite mSpriteCount = null;
		private ChangeableText mTextTitle = null;
		private Text mTextBuy = null;
		private ChangeableText mTextCount = null;
		private ChangeableText mTextCaptionPrice = null;
		private AnimatedSprite mSpriteStar[] = null;
		/**
		 * Where the caption ticker sits, kept so doUpdate can rebuild it in the same place.
		 */
		private float mCaptionX=0;
		private float mCaptionY=0;
		/**
		 * Price format string; its placeholder receives mGold.
		 */
		private String mPriceFormat = null;
		
		/**
		 * Dog and shield slots (prop ids 4–10, with a star array) get a row of stars to the right
		 * of the icon. Every other slot, sinkers and water, gets its title instead. Stars start
		 * hidden and appear with showMark. For instance, mStarLevel 2 with four stars shows tiles
		 * 0, 0, 1, 1.
		 */
		private void loadStar()
		{
			if( mTotalType > 3 &&
				mTotalType < 11 &&
				mSpriteStar != null )
			{
				//star
				TiledTextureRegion star = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.SHOP_STAR.mKey);
				float width = star.getTileWidth() * mMapScale_Width;
				float height = star.getTileHeight() * mMapScale_Height;
				// Stars start 5 scaled pixels before the icon's right edge, and each next star
				// sits 2 scaled pixels closer than a full width, so neighbours overlap.
				float px = mSpriteProduct.getX() + mSpriteProduct.getWidth() - 5 * mMapScale_Width;
				float py = mSpriteProductBg.getY() + (mSpriteProductBg.getHeight() - height)/2;
				for( int i = 0; i < mSpriteStar.length; i++ )
				{
					mSpriteStar[i] = new AnimatedSprite(px, py, width, height, star.clone());
					ShopChildScene.this.getBottomLayer().addEntity(mSpriteStar[i]);
					
					//next
					px += width - mMapScale_Width*2;
				}
				
				for( int i = 0; i < mSpriteStar.length; i++ )
				{
					if( i < mStarLevel )
					{
						mSpriteStar[i].setCurrentTileIndex(0);
					}
					else
					{
						mSpriteStar[i].setCurrentTileIndex(1);
					}
					
					mSpriteStar[i].setVisible(false);
				}
			}
			else
			{
				Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
				mTextTitle = new ChangeableText(0, 0, dialogFont, mTitle, mTitle.length());
				float px = mSpriteProduct.getX() + mSpriteProduct.getWidth() - mMapScale_Width*2;
				float py = mSpriteProductBg.getY() + (mSpriteProductBg.getHeight() - mTextTitle.getHeight())/2;
				mTextTitle.setPosition(px, py);
				getLayer(1).addEntity(mTextTitle);
				// Scaled to 0.8 around its left edge, so the title shrinks toward the icon and
				// keeps its start position.
				mTextTitle.setScaleCenterX(0);
				mTextTitle.setScale(0.8f);
				mTextTitle.setColor(0,0,0);
			}
		}
		
		/**
		 * Reapplies the earned and unearned tiles after an upgrade changes mStarLevel. Null
		 * entries, such as the water slot's unfilled array, are skipped.
		 */
		private void updateStarLevel()
		{
			if( mSpriteStar != null )
			{
				for( int i = 0; i < mSpriteStar.length; i++ )
				{
					if( mSpriteStar[i] != null )
					{
						if( i < mStarLevel )
						{
							mSpriteStar[i].setCurrentTileIndex(0);
						}
						else
						{
							mSpriteStar[i].setCurrentTileIndex(1);
						}
					}
				}
			}
		}
		
		/**
		 * Buys or unlocks one unit of the current prop. It succeeds only with enough gold and a
		 * stored count under 99. Then it charges, raises the count for counted props, plays the
		 * count-up, and either unlocks a sinker or refreshes this slot's buttons. A refusal plays
		 * the prohibit sound and flickers the button. For example, 500 gold and a price of 120
		 * leave 380.
		 */
		public void doBuyProduct()
		{
			// Table entry for the current prop id; with no entry, the tap does nothing.
			PropInformation pi = mGameScene.mPropInfoTable.mPropInformations.get(mTotalType);
			if( pi != null )
			{
		    	//buy event
		    	if( mTotalGold >= mGold &&
		    		pi.getCount() < 99 )
		    	{
		    		//animation
		    		mSpriteBuy.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1, 1.2f), new ScaleModifier(0.5f, 1.2f, 1f)));
		    		mTextBuy.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1, 1.2f), new ScaleModifier(0.5f, 1.2f, 1f)));
		    		
		    		//set gold
		    		mTotalGold -= mGold;
		    		mGameScene.mF2FShareTable.mTotalScore = mTotalGold;
		    		mTextTotalGold.setText(String.valueOf(mTotalGold));
		    		
		    		//set count
		    		if( mEnableSetCount )
		    		{
		    			mCount++;
		    			pi.setCount(mCount);
		    			mTextCount.setText(String.valueOf(mCount));
		    		}
		    	    
		    	   	//sound
	            	if( CommonConst.GAME_MUSIC_ON &&
						mContext.mResource != null )
					{
						mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
					}
	            	
	            	//count buy animation
	            	showBuyAnimation();
	            	
		    		//sinker product
		    		if( mTotalType >= 0 && mTotalType <= 3 )
		    		{
		    			//deal with update data object
		    			if( mTotalType == 1 )
		    			{
		    				// Unlocking sinker 1, 2 or 3 sets its enable flag to 1 and takes away
		    				// the buy button and lock: both are hidden, the button is
		    				// unregistered, and both references are dropped, so setVisible and
		    				// showMark skip them later. setHook then equips the new sinker.
		    				mGameScene.mPropInfoTable.mEnableSinkerWood = 1;
		    				mEnableBuy = false;
		    				mSpriteLock.setVisible(false);
		    				mSpriteBuy.setVisible(false);
		    				mTextBuy.setVisible(false);
		    				unregisterTouchArea(mSpriteBuy);
		    				mSpriteLock = null;
		    				mSpriteBuy = null;
		    			}
		    			else if( mTotalType == 2 )
		    			{
		    				mGameScene.mPropInfoTable.mEnableSinkerIron = 1;
		    				mEnableBuy = false;
		    				mSpriteLock.setVisible(false);
		    				mSpriteBuy.setVisible(false);
		    				mTextBuy.setVisible(false);
		    				unregisterTouchArea(mSpriteBuy);
		    				mSpriteLock = null;
		    				mSpriteBuy = null;
		    			}
		    			else if( mTotalType == 3 )
		    			{
		    				mGameScene.mPropInfoTable.mEnableSinkerElectric = 1;
		    				mEnableBuy = false;
		    				mSpriteLock.setVisible(false);
		    				mSpriteBuy.setVisible(false);
		    				mTextBuy.setVisible(false);
		    				unregisterTouchArea(mSpriteBuy);
		    				mSpriteLock = null;
		    				mSpriteBuy = null;
		    			}
		    			
		    			//set hook
		    			setHook();
		    		}
		    		else	//common prop
		    		{
		    			//disable button
		    			if(mGold > mTotalGold ||
		    					pi.getCount() >= 99)
		    			{
		    				// Only this slot's buttons are rechecked here; other slots test the
		    				// lower balance when select shows them through setVisible. Tile 1 is
		    				// the state the code gives a button that cannot act.
		    				mSpriteBuy.setCurrentTileIndex(1);
		    			}
		    			
		    			if( mEnableUpdate )
		    			{
		    				if( mSpriteUpdate != null )
		    				{
		    					if( mUpdateGold > mTotalGold )
		    					{
		    						mSpriteUpdate.setCurrentTileIndex(1);
		    					}
		    				}
		    			}
		    		}
		    	}
		    	else
		    	{
		    		//sound
	            	if( CommonConst.GAME_MUSIC_ON &&
						mContext.mResource != null )
					{
	            		// The refused tap flickers button and label alpha from 1 to 0.8 and back
	            		// over 0.6 s.
	            		mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
					}
	            	
	            	//animation
	            	mSpriteBuy.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1, 0.8f),
	            																new AlphaModifier(0.3f, 0.8f, 1)
	           									));
    		    	mTextBuy.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1, 0.8f),
																		new AlphaModifier(0.3f, 0.8f, 1)
			   						   ));
		    	}
			}
		}
		
		//show buy hint animation
		private void showBuyAnimation()
		{
			// Only counted products show the count-up. The shared sprite is centered on this
			// slot's count, stopped and restarted if still running, stepped at 200 ms per frame,
			// and hidden when it ends.
			if( mEnableSetCount )
			{
				float px = mTextCount.getX() + (mTextCount.getWidth()-mSpriteBuyAnimation.getWidth())/2;
				float py = mTextCount.getY() + (mTextCount.getHeight()-mSpriteBuyAnimation.getHeight())/2;
				mSpriteBuyAnimation.setPosition(px, py);
				mSpriteBuyAnimation.setVisible(true);
				mSpriteBuyAnimation.stopAnimation();
				mSpriteBuyAnimation.animate(200, 
						0, 
						new AnimatedSprite.IAnimationListener()
						{
							@Override
			                public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
			                {
			                    pAnimatedSprite.setVisible(false);
			                }
						});
			}
		}
		
		//load lock or count
		private void loadLockOrCount()
		{
			//lock
			boolean isLocked = false;
			// Sinkers 1–3 stay locked until their enable flag is set; sinker 0 and every other
			// prop are never locked here.
			if( mTotalType == 1 )
			{
				if( !mGameScene.mPropInfoTable.enableSinkerWood() )
				{
					isLocked = true;
				}
			}
			else if( mTotalType == 2 )
			{
				if( !mGameScene.mPropInfoTable.enableSinkerIron() )
				{
					isLocked = true;
				}
			}
			else if( mTotalType == 3 )
			{
				if( !mGameScene.mPropInfoTable.enableSinkerElectric() )
				{
					isLocked = true;
				}
			}
			
			//aready lock
			if( isLocked )
			{
				//lock
				TiledTextureRegion lock = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.SHOP_LOCK_COUNT.mKey);
				float width = lock.getTileWidth() * mMapScale_Width;
				float height = lock.getTileHeight() * mMapScale_Height;
				// The lock sits in the frame's top-right corner and uses tile 0 of the same region
				// that the count badge uses with tile 1.
				float px = mSpriteProductBg.getX() + mSpriteProductBg.getWidth() - width;
				float py = mSpriteProductBg.getY();
				mSpriteLock = new AnimatedSprite(px, py, width, height, lock.clone());
				ShopChildScene.this.getTopLayer().addEntity(mSpriteLock);
				mSpriteLock.setCurrentTileIndex(0);
			}
			else
			{
				//count
				mCount = mGameScene.mPropInfoTable.mPropInformations.get(mTotalType).getCount();
				// Unlocked sinkers read their count but show no badge; only props above 3 get the
				// badge and number.
				if( mTotalType > 3 )
				{
					//get font
					Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
					
					//count
					TiledTextureRegion count = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.SHOP_LOCK_COUNT.mKey);
					float width = count.getTileWidth() * mMapScale_Width;
					float height = count.getTileHeight() * mMapScale_Height;
					float px = mSpriteProductBg.getX() + mSpriteProductBg.getWidth() - width - 2 * mMapScale_Width;
					float py = mSpriteProductBg.getY();
					mSpriteCount = new AnimatedSprite(px, py, width, height, count.clone());
					ShopChildScene.this.getTopLayer().addEntity(mSpriteCount);
			        mSpriteCount.setCurrentTileIndex(1);
			        
					// A two-character capacity fits counts up to 99, the cap that doBuyProduct
					// enforces.
					mTextCount = new ChangeableText(0, 0, dialogFont, String.valueOf(mCount), 2);
					px = mSpriteCount.getX() + 22*mMapScale_Width;
					py = mSpriteCount.getY() + 6*mMapScale_Height;
					mTextCount.setPosition(px, py);
					getTopLayer().addEntity(mTextCount);
			    	mTextCount.setColor(0.7804f,0.0745f,0.2588f);
			    	// Scaled to 0.8 around the left edge, so the number keeps its start position.
			    	mTextCount.setScaleCenterX(0);
			    	mTextCount.setScale(0.8f);
				}
			}
		}
		
		//set hook
		private void setHook()
		{
			//set hook 
			float px = mSpriteProduct.getX() + (mSpriteProduct.getWidth() - mSpriteHook.getWidth())/2;
			float py = mSpriteProduct.getY() + (mSpriteProduct.getHeight() - mSpriteHook.getHeight())/2;
			mSpriteHook.setPosition(px, py);
			// Recording the prop id makes this sinker the one startGame saves. Only sinker slots
			// call setHook: during the reveal, when selected while unlocked, and after an unlock.
			mSinkerType = mTotalType;
		}
		
		/**
		 * Upgrades the dog (slot 4) or shield (slot 5) to its next prop after the dialog's OK;
		 * only those slots ever have mEnableUpdate set. It raises the type, charges, picks the new
		 * prop id, and reloads price, cost and stars from the prop tables. It then carries the
		 * count over, refreshes the buttons and rebuilds the caption.
		 */
		public void doUpdate()
		{
			if( mType == 4 )
			{
				mDogType+=1;
			}
			else if( mType == 5 )
			{
				mShieldType+=1;
			}
			
			//set total score
			mTotalGold -= mUpdateGold;
			// The balance has just dropped by mUpdateGold while it still holds the old prop's
			// upgrade cost, because the new prop's cost is loaded only further down; moving those
			// lookups above the charge would change the amount taken.
			mGameScene.mF2FShareTable.mTotalScore = mTotalGold;
			mTextTotalGold.setText(String.valueOf(mTotalGold));
			
			//update sprite, text 
			mEnableUpdate = false;
			// Both flags are cleared and set again below only for props that allow them, so a
			// hound (id 7) or an iron shield (id 10) ends with no further upgrade.
			mEnableSetCount = false;
			// Count held under the prop being replaced, read before mTotalType changes.
			int lastCount = mGameScene.mPropInfoTable.mPropInformations.get(mTotalType).getCount();
			switch( mType )
			{
				case 4:
					switch( mDogType )
					{
						case 1:
							mTitle = mContext.getResources().getString(R.string.str_name_dog_middle);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_dog_middle);
							mTotalType = 5;
							mEnableUpdate = true;
							break;
						case 2:
							mTitle = mContext.getResources().getString(R.string.str_name_dog_large);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_dog_large);
							mTotalType = 6;
							mEnableUpdate = true;
							break;
						case 3:
							mTitle = mContext.getResources().getString(R.string.str_name_dog_hound);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_dog_hound);
							mTotalType = 7;
							break;
					}
					mEnableSetCount = true;
					break;
				case 5:
					switch( mShieldType )
					{
						case 1:
							mTitle = mContext.getResources().getString(R.string.str_name_shield_wood);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_shield_wood);
							mTotalType = 9;
							mEnableUpdate = true;
							break;
						case 2:
							mTitle = mContext.getResources().getString(R.string.str_name_shield_Iron);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_shield_Iron);
							mTotalType = 10;
							mEnableUpdate = false;
							break;
					}
					mEnableSetCount = true;
					break;
			}
			
			mStarLevel = Type.PropType.getStarLevel(mTotalType);
			mGold = Type.PropType.getGold(mTotalType);
			mUpdateGold = Type.PropType.getUpdateGold(mTotalType);
			
			mSpriteProduct.setCurrentTileIndex(mTotalType);
			mSpriteCaptionProduct.setCurrentTileIndex(mTotalType);
			
			if( mEnableSetCount )
			{
				// The new prop's stored count plus the old count becomes the new count, written to
				// the new prop's entry; the old entry is left as it was. For instance, 3 small
				// dogs and 1 stored middle dog give 4.
				PropInformation pi = mGameScene.mPropInfoTable.mPropInformations.get(mTotalType);
    			mCount = pi.getCount();
				mCount += lastCount;
    			pi.setCount(mCount);
    			mTextCount.setText(String.valueOf(mCount));
			}
			
			mTextCaptionPrice.setText(String.format(mPriceFormat, mGold));
			
			// When no further upgrade exists, the button is hidden and unregistered for good.
			// Otherwise it shows tile 1 when the already reduced balance is below the next cost.
			if( !mEnableUpdate )
			{
				mSpriteUpdate.setVisible(false);
				mTextUpdate.setVisible(false);
				ShopChildScene.this.unregisterTouchArea(mSpriteUpdate);
			}
			else
			{
				//set onpreess
				if( mUpdateGold > mTotalGold )
				{
					mSpriteUpdate.setCurrentTileIndex(1);
				}
			}
			
			// The buy button is rechecked against the reduced balance and, for counted props, the
			// 99 cap.
			if( mEnableBuy &&
				mSpriteBuy != null )
			{
				//disable button
    			if(	mGold > mTotalGold || (mEnableSetCount && mCount >= 99) )
    			{
    				mSpriteBuy.setCurrentTileIndex(1);
    			}
			}
			
			//disapper caption text
			getLayer(1).removeEntity(mTextProductCaption);
			Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
			// The caption ticker is replaced at its saved position with the new prop's text,
			// revealed at 20 characters per second.
			mTextProductCaption = new TickerText(mCaptionX, mCaptionY, dialogFont, mStrCaption, HorizontalAlign.LEFT, 20);
			getLayer(1).addEntity(mTextProductCaption);
			mTextProductCaption.setColor(0,0,0);
			
			//star
			updateStarLevel();
			
			//sound
			if( CommonConst.GAME_MUSIC_ON )
			{
				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_UPGRADE);
			}
		}
		
		/**
		 * Upgrade button action. With too little gold it refuses with the prohibit sound and a
		 * flicker. Otherwise it blocks other taps at once through mShowDialog and opens the dialog
		 * after a one-second pulse, passing the current prop id and cost.
		 */
		public void update()
		{
			if( mUpdateGold > mTotalGold )
			{
				//sound
    			if( CommonConst.GAME_MUSIC_ON )
    			{
    				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_PROHIBIT);
    			}
    			
    			//animation
    			mSpriteUpdate.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1, 0.8f),
				   														 new AlphaModifier(0.3f, 0.8f, 1)
				   	   ));
    		    	mTextUpdate.addShapeModifier(new SequenceShapeModifier(new AlphaModifier(0.3f, 1, 0.8f),
																			new AlphaModifier(0.3f, 0.8f, 1)
   						   ));
			}
			else
			{
				mShowDialog = true;
				
				//sound
            	if( CommonConst.GAME_MUSIC_ON )
    			{
    				mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_START);
    			}
            	
				//animation
    			mSpriteUpdate.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener()
												                					   {
																							@Override
																							public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem)
																							{
																								showUpdateDialog(mTotalType, mUpdateGold);
				    																}
																			   },
												                						   new ScaleModifier(0.5f, 1, 1.2f),
												                						   new ScaleModifier(0.5f, 1.2f, 1f)
												               					   ));
    		    	mTextUpdate.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.5f, 1, 1.2f), new ScaleModifier(0.5f, 1.2f, 1f)));
			}
		}
		
		/**
		 * Shows this slot's grid parts: frame, icon, and whichever of title, lock, count badge and
		 * stars it has. The reveal in checkStatus calls it once per slot.
		 */
		public void showMark()
		{
			//sprite
			mSpriteProductBg.setVisible(true);
			mSpriteProduct.setVisible(true);
			//text
			if( mTextTitle != null )
				mTextTitle.setVisible(true);
			//lock
			if( mSpriteLock != null )
				mSpriteLock.setVisible(true);
			//count
			if( mSpriteCount != null )
				mSpriteCount.setVisible(true);
			//count
			if( mTextCount != null )
				mTextCount.setVisible(true);
			//star
			if( mSpriteStar != null )
			{
				for( int i = 0; i < mSpriteStar.length; i++ )
				{
					if(mSpriteStar[i] != null )
					{
						mSpriteStar[i].setVisible(true);
					}
				}
			}
		}
		
		/**
		 * Hides the grid parts that showMark shows; null checks cover parts a slot never built.
		 */
		public void disappearMark()
		{
			//sprite
			mSpriteProductBg.setVisible(false);
			mSpriteProduct.setVisible(false);
			//text
			if( mTextTitle != null )
				mTextTitle.setVisible(false);
			//lock
			if( mSpriteLock != null )
				mSpriteLock.setVisible(false);
			//count
			if( mSpriteCount != null )
				mSpriteCount.setVisible(false);
			//count
			if( mTextCount != null )
				mTextCount.setVisible(false);
			//star
			if( mSpriteStar != null )
			{
				for( int i = 0; i < mSpriteStar.length; i++ )
				{
					if(mSpriteStar[i] != null )
					{
						mSpriteStar[i].setVisible(false);
					}
				}
			}
		}

		/**
		 * Shows or hides this slot's description parts: large icon, price, caption, and, when
		 * present, the buy and upgrade buttons. The buttons' touch areas are registered only while
		 * shown, so buttons of hidden slots do not react.
		 */
		public void setVisible(boolean pVisible)
		{
			mSpriteCaptionProduct.setVisible(pVisible);
			mTextCaptionPrice.setVisible(pVisible);
			mTextProductCaption.setVisible(pVisible);
			
			if( pVisible )
			{
				if( mEnableUpdate )
				{
					mSpriteUpdate.setVisible(pVisible);
					mTextUpdate.setVisible(pVisible);
					ShopChildScene.this.registerTouchArea(mSpriteUpdate);
					
					//set onpreess
					if( mUpdateGold > mTotalGold )
					{
						mSpriteUpdate.setCurrentTileIndex(1);
					}
				}
				
				// A removed buy button (an unlocked sinker) or a disabled one is skipped.
				// Otherwise the button shows tile 1 when unaffordable or at the 99 cap.
				if( mSpriteBuy != null &&
					mEnableBuy )
				{
					mTextBuy.setVisible(pVisible);
					mSpriteBuy.setVisible(pVisible);
					
					ShopChildScene.this.registerTouchArea(mSpriteBuy);
					
					//disable button
					if( mGold > mTotalGold || (mEnableSetCount && mCount >= 99) )
	    			{
	    				mSpriteBuy.setCurrentTileIndex(1);
	    			}
				}
				
				// Showing a usable sinker moves the hook to it and equips it: sinker 0 always, and
				// sinkers 1–3 only once unlocked.
				if( mTotalType == 0 )
				{
					setHook();
				}
				//deal with sinker hook
				else if( mTotalType == 1 )
				{
					if( mGameScene.mPropInfoTable.enableSinkerWood() )
					{
						setHook();
					}
				}
				else if( mTotalType == 2 )
				{
					if( mGameScene.mPropInfoTable.enableSinkerIron() )
					{
						setHook();
					}
				}
				else if( mTotalType == 3 )
				{
					if( mGameScene.mPropInfoTable.enableSinkerElectric() )
					{
						setHook();
					}
				}
			}
			else
			{
				if( mEnableUpdate )
				{
					mSpriteUpdate.setVisible(pVisible);
					mTextUpdate.setVisible(pVisible);
					ShopChildScene.this.unregisterTouchArea(mSpriteUpdate);
				}
				
				if( mSpriteBuy != null )
				{
					mTextBuy.setVisible(pVisible);
					mSpriteBuy.setVisible(pVisible);
					ShopChildScene.this.unregisterTouchArea(mSpriteBuy);
				}
			}
			
			if( pVisible )
			{
				// Restarts the caption's reveal and moves the shared selection frame over this
				// slot's frame.
				mTextProductCaption.reset();
				mTextProductCaption.setColor(0,0,0);
				float px = mSpriteProductBg.getX() + (mSpriteProductBg.getWidth() - mSpriteSelected.getWidth())/2;
				float py = mSpriteProductBg.getY() + (mSpriteProductBg.getHeight() - mSpriteSelected.getHeight())/2;
				mSpriteSelected.setPosition(px, py);
			}
		}
		
		/**
		 * Sets up one slot. It resolves the prop id from the slot and the saved dog and shield
		 * types, then loads price data. After that it builds the frame, icon, large icon, price,
		 * caption, buttons, stars or title, and lock or count. The frame and icon come first
		 * because the star, title, lock and count positions are taken from them; the buttons and
		 * caption are placed against mSpriteTextBg.
		 */
		public void load(float pX, float pY, int pType)
		{
			mPriceFormat = mContext.getResources().getString(R.string.str_shop_gold);
			mType = pType;
			mTotalType = pType;
			switch( pType )
			{
				case 0:
					mTitle = mContext.getResources().getString(R.string.str_name_sinker_hand);
					mStrCaption = mContext.getResources().getString(R.string.str_caption_sinker_hand);
					// The starting sinker is never sold.
					mEnableBuy = false;
					break;
				// Sinkers 1–3 offer an unlock only while still locked.
				case 1:
					mTitle = mContext.getResources().getString(R.string.str_name_sinker_wood);
					mStrCaption = mContext.getResources().getString(R.string.str_caption_sinker_wood);
					if( mGameScene.mPropInfoTable.enableSinkerWood() )
					{
						mEnableBuy = false;
					}
					break;
				case 2:
					mTitle = mContext.getResources().getString(R.string.str_name_sinker_iron);
					mStrCaption = mContext.getResources().getString(R.string.str_caption_sinker_iron);
					if( mGameScene.mPropInfoTable.enableSinkerIron() )
					{
						mEnableBuy = false;
					}
					break;
				case 3:
					mTitle = mContext.getResources().getString(R.string.str_name_sinker_electric);
					mStrCaption = mContext.getResources().getString(R.string.str_caption_sinker_electric);
					if( mGameScene.mPropInfoTable.enableSinkerElectric() )
					{
						mEnableBuy = false;
					}
					break;
				case 4:
					// Dogs have four star slots. The saved dog type 0–3 maps to prop ids 4–7, and
					// only the last has no upgrade.
					mSpriteStar = new AnimatedSprite[4];
					switch( mDogType )
					{
						case 0:
							mTitle = mContext.getResources().getString(R.string.str_name_dog_small);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_dog_small);
							mTotalType = 4;
							mEnableUpdate = true;
							break;
						case 1:
							mTitle = mContext.getResources().getString(R.string.str_name_dog_middle);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_dog_middle);
							mTotalType = 5;
							mEnableUpdate = true;
							break;
						case 2:
							mTitle = mContext.getResources().getString(R.string.str_name_dog_large);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_dog_large);
							mTotalType = 6;
							mEnableUpdate = true;
							break;
						case 3:
							mTitle = mContext.getResources().getString(R.string.str_name_dog_hound);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_dog_hound);
							mTotalType = 7;
							break;
					}
					mEnableSetCount = true;
					break;
				case 5:
					// Shields have three star slots. The saved shield type 0–2 maps to prop ids
					// 8–10, and the last has no upgrade.
					mSpriteStar = new AnimatedSprite[3];
					switch( mShieldType )
					{
						case 0:
							mTitle = mContext.getResources().getString(R.string.str_name_shield_bamboo);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_shield_bamboo);
							mTotalType = 8;
							mEnableUpdate = true;
							break;
						case 1:
							mTitle = mContext.getResources().getString(R.string.str_name_shield_wood);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_shield_wood);
							mTotalType = 9;
							mEnableUpdate = true;
							break;
						case 2:
							mTitle = mContext.getResources().getString(R.string.str_name_shield_Iron);
							mStrCaption = mContext.getResources().getString(R.string.str_caption_shield_Iron);
							mTotalType = 10;
							break;
					}
					mEnableSetCount = true;
					break;
					
				// Energy water allocates four star slots, but with id 11 it gets a title instead
				// of stars, so the array stays empty.
				case 6:
					mSpriteStar = new AnimatedSprite[4];
					mEnableSetCount = true;
					mTitle = mContext.getResources().getString(R.string.str_name_energy_water);
					mStrCaption = mContext.getResources().getString(R.string.str_caption_energy_water);
					mTotalType = 11;
					break;
			}
			
			mStarLevel = Type.PropType.getStarLevel(mTotalType);
			mGold = Type.PropType.getGold(mTotalType);
			mUpdateGold = Type.PropType.getUpdateGold(mTotalType);
			float width, height;
			TextureRegion trbg;
			// Props above 3 use the larger advanced frame; sinkers use the sinker frame.
			if( mTotalType > 3 )
			{
				//background
				trbg = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_FRAM_ADVANCED.mKey);
				width = trbg.getWidth() * mMapScale_Width;
				height = trbg.getHeight() * mMapScale_Height;
			}
			else
			{
				//background
				trbg = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.SHOP_FRAM_SINKER.mKey);
				width =  trbg.getWidth() * mMapScale_Width;
				height =  trbg.getHeight() * mMapScale_Height;
			}
			mSpriteProductBg = new Sprite(pX, pY, width, height, trbg.clone())
			{
				@Override
		    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
		                final float pTouchAreaLocalX,
		                final float pTouchAreaLocalY)
		    	{
		            // Tapping the frame selects this slot unless the dialog is open.
		            if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
		            	!mShowDialog )
		            {
		            	select(Product.this.mType);
		            }
		    		return true;
		    	}
			};
			getLayer(0).addEntity(mSpriteProductBg);
			registerTouchArea(mSpriteProductBg);
		
			//product
			TiledTextureRegion product = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.SHOP_MARK_SMALL.mKey);
			width = product.getTileWidth() * mMapScale_Width;
			height = product.getTileHeight() * mMapScale_Height;
			// The icon sits 10 scaled pixels into the frame, vertically centered.
			float productX = mSpriteProductBg.getX() + 10 * mMapScale_Width;
			float productY = mSpriteProductBg.getY() + (mSpriteProductBg.getHeight() - height)/2;
			mSpriteProduct = new AnimatedSprite(productX, productY, width, height, product.clone());
			getLayer(1).addEntity(mSpriteProduct);
			
			TiledTextureRegion mark = mContext.mResource.getTiledTextureRegionByKey(Resource.TEXTURE.SHOP_MARK_LARGE.mKey);
			width = mark.getTileWidth() * mMapScale_Width;
			height = mark.getTileHeight() * mMapScale_Height;
			// Every slot's large icon sits at the same spot, 50 and 35 scaled pixels from the
			// corner; only the selected slot's is visible.
			mSpriteCaptionProduct = new AnimatedSprite(50*mMapScale_Width, 35*mMapScale_Height, width, height, mark.clone());
			getLayer(1).addEntity(mSpriteCaptionProduct);
			
			// Both tiled regions are indexed by prop id, so the id is the tile to show.
			mSpriteProduct.setCurrentTileIndex(mTotalType);
			mSpriteCaptionProduct.setCurrentTileIndex(mTotalType);
			
			//set caption price
			Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
			String str = String.format(mPriceFormat, mGold);
			mTextCaptionPrice = new ChangeableText(0, 0, dialogFont, str, str.length());
			// The price is centered under the large icon, 2 scaled pixels above its bottom edge.
			float px = mSpriteCaptionProduct.getX() + (mSpriteCaptionProduct.getWidth() - mTextCaptionPrice.getWidth())/2;
			float py = mSpriteCaptionProduct.getY() + mSpriteCaptionProduct.getHeight() - mTextCaptionPrice.getHeight() - 2*mMapScale_Height;
			mTextCaptionPrice.setPosition(px, py);
			getLayer(1).addEntity(mTextCaptionPrice);
			mTextCaptionPrice.setColor(0,0,0);
			
			//caption
			mCaptionX = mSpriteTextBg.getX() + 30*mMapScale_Width;
			// The caption starts 30 scaled pixels inside the description panel's corner.
			mCaptionY = mSpriteTextBg.getY() + 30*mMapScale_Height;
			mTextProductCaption = new TickerText(mCaptionX, mCaptionY, dialogFont, mStrCaption, HorizontalAlign.LEFT, 20);
			getLayer(1).addEntity(mTextProductCaption);
			mTextProductCaption.setColor(0,0,0);
			
			//set button
			loadButton();
			
			//set star
			loadStar();
			
			//set lock or count
			loadLockOrCount();
		}
		
		/**
		 * Creates the buy or unlock button above the description panel when the slot sells
		 * something, and the upgrade button when a next prop exists. Both start registered and
		 * switch to tile 1 when they cannot act.
		 */
		private void loadButton()
		{
			if( mEnableBuy )
			{
				//buy button
				TiledTextureRegion buy = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.SHOP_BUTTON.mKey);
				float width, height;
				width = buy.getTileWidth() * mMapScale_Width; 
				height = buy.getTileHeight() * mMapScale_Height;
				float px = mSpriteTextBg.getX() + 20*mMapScale_Width;
				// The button's bottom edge rests on the top of the panel, 20 scaled pixels in from
				// its left.
				float py = mSpriteTextBg.getY() - height;
				mSpriteBuy = new AnimatedSprite(px, py, width, height, buy.clone())
		    	{
			        @Override
			    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
		                final float pTouchAreaLocalX,
		                final float pTouchAreaLocalY)
			    	{
			            // A tap reaches doBuyProduct only on touch-down, while no dialog is open
			            // and the button is visible.
			            if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
			            	!mShowDialog && isVisible() )
			            {
			            	Product.this.doBuyProduct();
			            }
			    		return true;
			    	}
		    	};
		    	
		    	getLayer(1).addEntity(mSpriteBuy);
		    	registerTouchArea(mSpriteBuy);
		    	
		    	if( mEnableSetCount )
    			{
		    		// Counted props read their stored count here, so the 99 cap can be tested
		    		// before loadLockOrCount reads it again.
		    		mCount = mGameScene.mPropInfoTable.mPropInformations.get(mTotalType).getCount();
    			}
    			if( mGold > mTotalGold || (mEnableSetCount && mCount >= 99) )
    			{
    				mSpriteBuy.setCurrentTileIndex(1);
    			}
    			
    			//get font
    			Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
    			String str_buy;
    			// Sinkers get the unlock label; every other prop gets the buy label.
    			if( mTotalType <= 3 )
    			{
    				str_buy = mContext.getResources().getString(R.string.str_shop_unlock);
    			}
    			else
    			{
    				str_buy = mContext.getResources().getString(R.string.str_shop_buy);
    			}
		    	
		    	//text
		        mTextBuy = new ChangeableText(0, 0, dialogFont, str_buy, 10);
		        mTextBuy.setPosition(mSpriteBuy.getX() + (mSpriteBuy.getWidth() - mTextBuy.getWidth())/2,
		              mSpriteBuy.getY() + (mSpriteBuy.getHeight() - mTextBuy.getHeight())/2);
		    	getLayer(1).addEntity(mTextBuy);
		    	mTextBuy.setColor(0,0,0);
			}
			
			if( mEnableUpdate )
			{
				TiledTextureRegion update = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.SHOP_BUTTON.mKey);
				float width, height;
				width = update.getTileWidth() * mMapScale_Width; 
				height = update.getTileHeight() * mMapScale_Height;
				float px,py;
				// The upgrade button goes 20 scaled pixels right of the buy button. Without a buy
				// button it takes the buy button's place, 5 scaled pixels lower.
				if( mSpriteBuy != null )
				{
					px = mSpriteBuy.getX() + mSpriteBuy.getWidth() + 20*mMapScale_Width;
					py = mSpriteBuy.getY();
				}
				else
				{
					px = mSpriteTextBg.getX() + 20*mMapScale_Width;
    				py = mSpriteTextBg.getY() - height + 5*mMapScale_Height;
				}
				mSpriteUpdate = new AnimatedSprite(px, py, width, height, update.clone())
		    	{
			        @Override
			    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
		                final float pTouchAreaLocalX,
		                final float pTouchAreaLocalY)
			    	{
			            if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN &&
			            	!mShowDialog && isVisible() )
			            {
			            	Product.this.update();
			            }
			    		return true;
			    	}
		    	};
		    	
		    	getLayer(1).addEntity(mSpriteUpdate);
		    	registerTouchArea(mSpriteUpdate);
		    	
		    	//get font
    			Font dialogFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
    			String str_update = mContext.getResources().getString(R.string.str_shop_update);
		    	
		    	//text
		        mTextUpdate = new ChangeableText(0, 0, dialogFont, str_update, 10);
		        mTextUpdate.setPosition(mSpriteUpdate.getX() + (mSpriteUpdate.getWidth() - mTextUpdate.getWidth())/2,
		              mSpriteUpdate.getY() + (mSpriteUpdate.getHeight() - mTextUpdate.getHeight())/2);
		    	getLayer(1).addEntity(mTextUpdate);
		    	mTextUpdate.setColor(0,0,0);
		    	
		    	//set press
				if( mUpdateGold > mTotalGold )
				{
					mSpriteUpdate.setCurrentTileIndex(1);
				}
			}
		}
	}
}
