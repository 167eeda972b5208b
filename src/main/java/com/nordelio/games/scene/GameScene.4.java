package com.nordelio.games.scene;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene 
{	
	public HUD mHud;
	
	private Font mFontCaption;

	private ChangeableText mLevelUpText;
	
	
	public class Sinker extends AnimatedSprite {
		public Sinker(float pX, float pY, float pTileWidth, float pTileHeight,
				TiledTextureRegion pTiledTextureRegion) {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		}

		public int mType = 0;   // sinker type
		public int mAttack = 1; // sinker attack
		public float mAttackRange = 1;
		
		public void initialize(int pType)
		{
			mType = pType;
			mAttack = com.nordelio.games.entity.Type.SinkerType.getAttack(pType);
			mAttackRange =  com.nordelio.games.entity.Type.SinkerType.getAttackRange(pType);
			 
			// Types 0 to 2 show a single fixed tile; type 3 loops tiles 6 to 8 at 200 ms each. Any
			// other type keeps the current tile.
			switch (pType)
			{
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
					animate(new long[] { 200, 200 ,200}, 6,8, true);
					break;
			}	
		}
	 }
	
	CommonAnimatedSprite mSpritePause;	
	private Sinker mSpriteSinker;
	/**
	 * Texture sizes are multiplied by these to fit the camera.
	 */
	private float mMapScale_Width;
	private float mMapScale_Height;
	private float mSinkerWidth;
	private float mSinkerHeight;

	/**
	 * Pool of score texts, reused once hidden.
	 */
	private ArrayList<ChangeableText> mTextAddScore;
	
	private ArrayList<AnimatedSprite> mSpriteFighting;	
	private float mSinkerFighting_width;
	private float mSinkerFighting_Height;
	
	private class SpriteBreaking extends Sprite
	{
		 public SpriteBreaking(float pX, float pY, float pWidth, float pHeight,
	                TextureRegion pTextureRegion, int pType)
		 {
			super(pX, pY, pWidth, pHeight, pTextureRegion);
			mType = pType;
		 }
		
		 public int mType;
	}
	
	private class SpriteCutBreaking extends AnimatedSprite
	{
		 public SpriteCutBreaking(float pX, float pY, float pTileWidth, float pTileHeight,
	                TiledTextureRegion pTiledTextureRegion, int pType)
		 {
			super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
			mType = pType;
		 }
		 
		 public int mType;
		
	}
	
	private ArrayList<SpriteBreaking> mSpriteFruitBreaking;
	private ArrayList<SpriteCutBreaking> mSpriteCutBreaking;

	private boolean isChildSceneClick;
	
	private void loadHudPause()
	{
		 float width;
		 float height;
		 
		 int startIndex, endIndex;
		 
		 TiledTextureRegion mTRPause = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);

		 width = mTRPause.getTileWidth()*mMapScale_Width;
		 height = mTRPause.getTileHeight()*mMapScale_Height;
		 
		 // Bottom right corner, with a gap of 0.2 of the button width on the right and 5 scaled
		 // pixels at the bottom.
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
					// Restores the normal loop after the menu is shown.
					mSpritePause.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
				}
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Set before the child scene check, so touches are flagged even while a child
				// scene is showing.
				isChildSceneClick = true;
				
				if(hasChildScene())
				{
					// While a child scene is open, the touch is consumed and the button does
					// nothing.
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
		// The click animation plays on touch; the normal loop runs otherwise.
		mSpritePause.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		
		
		mHud.getTopLayer().addEntity(mSpritePause);
		mHud.registerTouchArea(mSpritePause);
		
	 }
	 
	private Sprite mSpriteElectric;
	private int mSinkerType;
	private float mOrignalSinkerX;
	private float mOrignalSinkerY;
	private boolean mUseSinker;
	
	private void loadHudSinker()
	{
		TiledTextureRegion mSinker = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.SINKER.mKey);
		mSinkerWidth = mSinker.getTileWidth()*mMapScale_Width;
		mSinkerHeight = mSinker.getTileHeight()*mMapScale_Height;
		
		mOrignalSinkerX = 0;
		mOrignalSinkerY = 0;
		
		mSpriteSinker = new Sinker(mOrignalSinkerX, mOrignalSinkerY, mSinkerWidth, mSinkerHeight, mSinker);
		
		mSpriteSinker.initialize(mSinkerType);
		
		mHud.getTopLayer().addEntity(mSpriteSinker);
		
		mSpriteSinker.setVisible(false);
	}
	
	private void loadHudLevelUp()
	{
		Font mTitleFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		String str = mContext.getResources().getString(R.string.str_level_up);
		mLevelUpText = new ChangeableText(0, 0, mTitleFont, str);
		
		// Centered once, using the width of the text it was created with.
		float px = (CommonConst.CAMERA_WIDTH-mLevelUpText.getWidth())/2;
		float py = (CommonConst.CAMERA_HEIGHT-mLevelUpText.getHeight())/2;
		
		mLevelUpText.setPosition(px, py);
		mLevelUpText.setColor(1, 1, 1);
		mHud.getTopLayer().addEntity(mLevelUpText);
		mLevelUpText.setVisible(false);
	}
	 
	private void initializeHud()
	{
	   mHud = new HUD(3);
	   
	   loadHudGold();
	   loadHudTimeOrScale();
	   // The sinker must exist before loadElectric, which centers the electric scope on it.
	   loadHudSinker();
	   loadHudLevelUp();
	   ShowProp();
	   showEnergy();
	   loadHudPause();
	  
	   
       loadElectric();

	   // Set after every HUD entity has been added.
	   mContext.getEngine().getCamera().setHUD(mHud);
	}
	
	
	
	private void loadElectric()
	{
		// Only sinker type 3 has an electric scope.
		if (mSinkerType != 3)
		{
			return;
		}
		
		// Built once; later calls keep the existing sprite.
		if(mSpriteElectric == null)
		{
			TextureRegion bgTR = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.ELECTRIC_SCOPE.mKey);
			float width = bgTR.getWidth();
			float height = bgTR.getHeight();
			width = width*mMapScale_Width;
			height = height*mMapScale_Height;
			
			// Centered on the sinker's position at this time.
			float px = mSpriteSinker.getX()+(mSpriteSinker.getWidth() - width)/2;
			float py = mSpriteSinker.getY()+(mSpriteSinker.getHeight() - height)/2;
			
			mSpriteElectric = new Sprite(px, py, width, height, bgTR);
			// Layer 1 sits below the top layer, where the sinker is drawn.
			mHud.getLayer(1).addEntity(mSpriteElectric);
			mSpriteElectric.setVisible(false);
		}
	}
	
	public void pauseSpriteUp()
	{
		setActionUpOperation();
	}
	
	private int mBonusIndex;
	private int mBonusTotal;
	
	private void createTextAddScore(float pX, float pY, int pScore)
	{
		ChangeableText mGetScore = null;
		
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
				// xbonus grows by one per step from the third on; with mBonusIndex 5 and pScore
				// 10, xbonus is 3 and mBonusTotal gains 30.
				xbonus = (mBonusIndex - 3+1);
				mBonusTotal += xbonus*pScore;
			}
		}
		else
		{
			formart ="%d";
		}
		
		boolean isFind = false;
		for ( int i = 0; i<mTextAddScore.size(); i++)
		{ 
			mGetScore = mTextAddScore.get(i);
			
			// Pooled texts are hidden by the fade listener below; they need their old modifiers
			// cleared and alpha reset, or they would start mid-fade.
			if (mGetScore!=null && !mGetScore.isVisible())
			{
				mGetScore.clearShapeModifiers();
			    mGetScore.setAlpha(1f);
			    mGetScore.setPosition(pX, pY);
			    mGetScore.setVisible(true);
			    mGetScore.setText(String.format(formart, pScore));
				isFind = true;
				break;
			} 
		}
		
		if (!isFind)
		{
			// New texts get room for 6 characters, enough for "+ 9999".
			mGetScore = new ChangeableText(pX, pY, mFontCaption, String.format(formart, pScore),6);
		    mGetScore.setColor(1f, 0f, 0f);
		    mGetScore.setScale(1.2f);
		
		    getTopLayer().addEntity(mGetScore);
		    mTextAddScore.add(mGetScore);
		}
		
		if(xbonus>0)
		{
			bonusX = mGetScore.getX() + mGetScore.getWidth()+ 10*mMapScale_Width;
			bonusY = mGetScore.getY() + (mGetScore.getHeight()-50*mMapScale_Width) / 2;
		}
		
	    // The bonus position above sits beside the unclamped text; each edge branch below replaces
	    // it so the bonus label follows the moved text, except on the left edge, where it is kept.
	    if ( mGetScore.getX()<0   )
	    {
	    	mGetScore.setPosition(10*mMapScale_Width, mGetScore.getY() );
	    }
	    else if (  mGetScore.getWidth()+pX> CommonConst.CAMERA_WIDTH)
	    {
	    	mGetScore.setPosition(CommonConst.CAMERA_WIDTH-mGetScore.getWidth(), mGetScore.getY() );
	    	bonusX = CommonConst.CAMERA_WIDTH - 135*mMapScale_Width;
	    	bonusY = mGetScore.getY()+mGetScore.getHeight() + 10*mMapScale_Width;
	    }
	    
	    if (mGetScore.getY()<0 )
	    {
	    	mGetScore.setPosition(mGetScore.getX(),20*mMapScale_Height);
	    	bonusX = mGetScore.getX() + 10*mMapScale_Width;
			bonusY = mGetScore.getY() + mGetScore.getHeight()+ 30*mMapScale_Width;
	    }
	    else if  (  mGetScore.getHeight()+pY>CommonConst.CAMERA_HEIGHT)
	    {
	    	mGetScore.setPosition(mGetScore.getX(), CommonConst.CAMERA_HEIGHT-mGetScore.getHeight()-50*mMapScale_Height);
	    	bonusX = mGetScore.getX() + 10*mMapScale_Width;
			bonusY = mGetScore.getY() - 100*mMapScale_Height;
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
				ChangeableText gst = (ChangeableText)pItem;
				gst.setVisible(false); 
			}
					 
		 };
	    
	    // Hold at full alpha for 1 second, then fade out over 0.5 seconds; hiding the text on
	    // finish returns it to the pool.
	    mGetScore.addShapeModifier(new SequenceShapeModifier(mlistener,new AlphaModifier(1, 1f, 1f),new AlphaModifier(0.5f, 1f, 0f)) );
	
		
	}
	
	private void setFightingAnimation(float pX, float pY)
	{
	    float px = pX - mSinkerFighting_width/2;
	    float py = pY - mSinkerFighting_Height/2;
		
	    AnimatedSprite sprite = null;
	    
		boolean isFind = false;
		for ( int m = 0; m<mSpriteFighting.size(); m++)
		{ 
			sprite = mSpriteFighting.get(m);
			// A sprite is reused only once it is both hidden and no longer animating; hiding alone
			// is not enough.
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
			 
			 // The size fields are only filled the first time a sprite is built, so the offset is
			 // recomputed here; before that, px and py were worked out with a size of 0.
			 px = pX - mSinkerFighting_width/2;
			 py = pY - mSinkerFighting_Height/2;
			 
			 sprite = new AnimatedSprite(px, py, mSinkerFighting_width, mSinkerFighting_Height, TRfighting.clone());
			 getTopLayer().addEntity(sprite);
			 mSpriteFighting.add(sprite);
		}

		if ( CommonConst.GAME_MUSIC_ON) {}
		
		sprite.animate(100, 0, new AnimatedSprite.IAnimationListener()
		{
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				if(pAnimatedSprite !=null)
					pAnimatedSprite.setVisible(false);
			}
		});
	}
	
	private void setFruitCutBreaking(float px, float py, int pType, float pScale)
	{
		// Type 0 has no point animation.
		if (pType == 0)
		{
			return;
		}
		
		SpriteCutBreaking sprite = null;
		
		boolean isFind = false;
		for ( int m = 0; m<mSpriteCutBreaking.size(); m++)
		{ 
			sprite = mSpriteCutBreaking.get(m);
			// Pooled by type, since each type plays a different tile range of its own cloned
			// region.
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
			 // Added one layer below the top layer, so score texts and fighting sprites on the top
			 // layer draw over it.
			 getLayer(getLayerCount()-2).addEntity(sprite);
			 mSpriteCutBreaking.add(sprite);
		}
		
		if ( CommonConst.GAME_MUSIC_ON) {}
		
		sprite.setScale(1.2f*pScale);
		
		// tile range of the point animation for each fruit type
		int start = 0;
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
		
		// Four 50 ms frames match the four tiles of each range; when it ends, the point drops and
		// fades.
		sprite.animate(new long[] { 50, 50, 50, 50 }, start, end, 0, new AnimatedSprite.IAnimationListener()
		{
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				if(pAnimatedSprite !=null)
					dropFruitPoint(pAnimatedSprite);
			}
		});
	}
	
	private void dropFruitPoint(AnimatedSprite pAnimatedSprite)
	{
		float x = pAnimatedSprite.getX();
		float y = pAnimatedSprite.getY();
		float targetY = y + 20*mMapScale_Height;
		
		// After a 0.5 second hold, the point drifts down 20 scaled pixels while fading to 0.2 over
		// 1 second, then is hidden so it can be reused.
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
	
	private void setFruitCut(float px, float py, int pType, float pScale)
	{
		FruitCut sprite = null;
		
		boolean isFind = false;
		for ( int m = 0; m<mFruitCut.size(); m++)
		{ 
			sprite = mFruitCut.get(m);
			// Only an idle piece of the same type is reused; cut() places it.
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
		
		// Checked on every cut, whether the piece was reused or new.
		checkAchievementFruit();
	}
	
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
			 // pType indexes the breaking texture array, so it must lie within that array's
			 // bounds.
			 TextureRegion TRbreaking = TRbreakingArray[pType];
			 float width = TRbreaking.getWidth()*mMapScale_Width;
			 float height = TRbreaking.getHeight()*mMapScale_Height;
			 
			 sprite = new SpriteBreaking(px - width/2, py - height/2, width, height, TRbreaking.clone(), pType);
			 getLayer(getLayerCount()-2).addEntity(sprite);
			 mSpriteFruitBreaking.add(sprite);
		}
		
		if ( CommonConst.GAME_MUSIC_ON) {}
		
		// Scale is applied after placement, for both reused and new sprites.
		sprite.setScale(pScale);
		
		float x = sprite.getX();
		float y = sprite.getY();
		float targetY = y + 20*mMapScale_Height;
		
		IShapeModifier.IShapeModifierListener mlistener = new IShapeModifier.IShapeModifierListener()
		 {
			@Override
			public void onModifierFinished(
					IModifier<IShape> pModifier, IShape pItem) {
				Sprite gst = (Sprite)pItem;
				if (gst != null)
					gst.setVisible(false);
			}
		 };
		
		// Same drop-and-fade as dropFruitPoint, but held for 0.8 seconds first.
		sprite.addShapeModifier(new SequenceShapeModifier(mlistener, new AlphaModifier(0.8f, 1f, 1f),
				new ParallelShapeModifier(new MoveModifier(1f, x, x, y, targetY), new AlphaModifier(1f, 1f, 0.2f))));
	}
	
	public void doSetSinker(float pX, float pY)
	{
		// The touch point ends up centered horizontally and a quarter of the way down the sinker;
		// an 80x80 sinker touched at (100, 100) is placed at (60, 80).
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
		
		mSpriteSinker.stopAnimation();
		mSpriteSinker.setVisible(true);
		mSpriteSinker.setPosition(sinker_x, sinker_y);
		
		mUseSinker = true;
		
		// mUseSinker is set first so the beat check sees the sinker as placed.
		doCheckBeat();
	}
	
	private ArrayList<FruitCut> mFruitCut; 
	
}
