/*
 * Builds the end-of-game overlay scene that sits over the game, choosing a success or failure
 * layout from the constructor flags and passing the player's button choice back to the owning
 * F2FScene. The constructor stores every argument and then calls loadScene, which reads those
 * fields to lay out a dimming rectangle on layer 0, the dialog frame on layer 1, and the texts,
 * gold icon and buttons on the top layer. Positions are written in fixed design units and
 * multiplied by mScaleX and mScaleY. Each button's doAction goes through closeBtn, which removes
 * this overlay and then runs the matching scene callback.
 */
package com.nordelio.games.scene;

import android.content.res.Resources;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonRankingList;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameOverDialog extends CameraScene {

	private F2FGameActivity mContext;
	private F2FScene mF2FScene;
	
	private boolean isSuccess = true;
	/**
	 * Multipliers from design units to screen units, applied to every position and to the frame
	 * and gold icon sizes, but not to the button sizes.
	 */
	private float mScaleX = 1, mScaleY = 1;
	private boolean isLoseTooMany = true;
	private int mScore = 0;
	/**
	 * Zero picks the story layout; any other value takes the other success branch, while the menu
	 * and replay buttons on success appear only when it is exactly 1.
	 */
	private int mGameMode = 0;
	private int mBonus = 0;
	
	/**
	 * Tells closeBtn which F2FScene callback to run after the overlay is cleared.
	 */
	private enum BtnType {MENU_BTN, REPLAY_BTN, NEXTLEVEL_BTN};
	
	public GameOverDialog(Camera pCamera, F2FGameActivity pContext, F2FScene pF2FScene, boolean pisSuccess, 
			float pScaleX, float pScaleY, boolean pisLoseTooMany, int pScore, int pMode, int pBonus) {
		// Three layers give layer 0 for the dim rectangle, layer 1 for the frame and the top layer
		// for texts and buttons, so later entities draw above earlier layers.
		super(3, pCamera);
		
		mContext = pContext;
		mF2FScene = pF2FScene;
		isSuccess = pisSuccess;
		mScaleX = pScaleX;
		mScaleY = pScaleY;
		isLoseTooMany = pisLoseTooMany;
		mScore = pScore;
		mGameMode = pMode;
		mBonus = pBonus;
		
		// Must come after all the assignments above, since loadScene reads every one of these
		// fields.
		loadScene();

		// With the background off, the game scene underneath still shows, covered only by the
		// rectangle on layer 0.
		this.setBackgroundEnabled(false);
	}

	private void loadScene() {
		float left, top, width, height;
		TextureRegion mTRBg = null;
		// Loaded only on success and read only in the mode 0 success branch, so on failure it
		// stays null and is never read.
		TextureRegion mTRGold = null;
		left = 0;
		top = 0;
		width = CommonConst.CAMERA_WIDTH;
		height = CommonConst.CAMERA_HEIGHT;
		Sprite mFrameBg;
		// full-screen dimming overlay behind the dialog
		Rectangle mRectBg = new Rectangle(left, top, width, height);
		mRectBg.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		
		if (isSuccess){
			mTRBg = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.DIALOG_SUCCESS.mKey);
			mTRGold = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.DIALOG_GOLD.mKey);
		}
		else
			mTRBg = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.DIALOG_FAIL.mKey);
		
		// The frame takes the texture size times the scale and is centred on the camera; a
		// 600-wide region at scale 1 on an 800-wide camera gives left = (800 - 600) / 2 = 100.
		width = mTRBg.getWidth()*mScaleX;
		height = mTRBg.getHeight()*mScaleY;
		left = (CommonConst.CAMERA_WIDTH - width) / 2;
		top = (CommonConst.CAMERA_HEIGHT - height) / 2;
		
		mFrameBg = new Sprite(left, top, width, height, mTRBg);
		
		this.getLayer(0).addEntity(mRectBg);
		this.getLayer(1).addEntity(mFrameBg);
		
		Font mTitleFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_TITLE.mKey);
		Font mContentFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
		ChangeableText mTextTitle, mTextScore, mTextBonus, mTextTotal;
		String str;
		Resources res = mContext.getResources();
		// One tiled region serves all buttons; each sprite is given buttons.clone() because each
		// one animates its own tile range.
		TiledTextureRegion buttons = mContext.commonResource.getTiledTextureRegionByKey(
				CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		String title = "", content1 = "", content2 = "";
		Sprite mSpriteGold;
		if (isSuccess){
			if (mGameMode == 0){
				title = res.getString(R.string.str_story_title_success);
				content1 = res.getString(R.string.str_storymode_pass1);
				content2 = res.getString(R.string.str_storymode_pass2);
				
				// Story mode shows the gold icon beside three lines: score, bonus and their total.
				left = 455*mScaleX;
				top = 160*mScaleY;
				width = mTRGold.getWidth()*mScaleX;
				height = mTRGold.getHeight()*mScaleY;
				mSpriteGold = new Sprite(left, top, width, height, mTRGold.clone());
				this.getTopLayer().addEntity(mSpriteGold);
				
				left = 575*mScaleX;
				top = 160*mScaleY;
				str = ": " + String.valueOf(mScore);
				// The length passed to ChangeableText caps how many characters it can hold later,
				// so it is sized exactly to this string.
				mTextScore = new ChangeableText(left, top, mTitleFont, str, str.length());
				mTextScore.setColor(1, 0, 0);
				this.getTopLayer().addEntity(mTextScore);
				
				left = 575*mScaleX;
				top = 195*mScaleY;
				str = ": " + String.valueOf(mBonus);
				mTextBonus = new ChangeableText(left, top, mTitleFont, str, str.length());
				mTextBonus.setColor(1, 0, 0);
				this.getTopLayer().addEntity(mTextBonus);
				
				left = 570*mScaleX;
				top = 240*mScaleY;
				// The total line is the sum of the two; a score of 120 with a bonus of 30 shows ":
				// 120", ": 30" and ": 150", the last drawn at 1.2 times size.
				str = ": " + String.valueOf(mBonus + mScore);
				mTextTotal = new ChangeableText(left, top, mTitleFont, str, str.length());
				mTextTotal.setColor(1, 0, 0);
				this.getTopLayer().addEntity(mTextTotal);
				mTextTotal.setScale(1.2f);
			}
			else{
				title = res.getString(R.string.game_mode_02);
				content1 = res.getString(R.string.str_fastmode_pass1);
				// The check uses the combined score, and its result only picks which second
				// message string is shown here.
				boolean isAddToTopList = CommonRankingList.getmRankingListInfo().checkIsTopScore(mBonus + mScore);
				if (isAddToTopList){
					content2 = res.getString(R.string.str_fastmode_pass2_addtorankinglist);
				}
				else{
					content2 = res.getString(R.string.str_fastmode_pass2_noaddrankinglist);
				}
				left = 550*mScaleX;
				top = 190*mScaleY;
				str = String.valueOf(mBonus + mScore);
				mTextScore = new ChangeableText(left, top, mTitleFont, str, str.length());
				mTextScore.setColor(1, 0, 0);
				this.getTopLayer().addEntity(mTextScore);
			}
			
			// title is centred within a 260-unit wide area starting at x = 400
			mTextTitle = new ChangeableText(0, 0, mTitleFont, title, title.length());
			mTextTitle.setColor(1, 0, 0);
			left = (400*mScaleX + (260*mScaleX - mTextTitle.getWidth())/2);
			top = 95*mScaleY;
			mTextTitle.setPosition(left, top);
			this.getTopLayer().addEntity(mTextTitle);
			
			// The first caption sits 5 design units higher in story mode than in the other mode.
			if (mGameMode == 0){
				left = 400*mScaleX;
				top = 135*mScaleY;
			}
			else{
				left = 400*mScaleX;
				top = 140*mScaleY;
			}
			ChangeableText mTextCaption1 = new ChangeableText(left, top, mContentFont, content1, content1.length());
			mTextCaption1.setColor(0.7294f, 0.3412f, 0.1176f);
			this.getTopLayer().addEntity(mTextCaption1);
			
			// Story mode places the second caption lower, at 290, leaving room for the score,
			// bonus and total lines above it.
			if (mGameMode == 0){
				left = 470*mScaleX;
				top = 290*mScaleY;
			}
			else{
				left = 470*mScaleX;
				top = 250*mScaleY;
			}
			ChangeableText mTextCaption2 = new ChangeableText(left, top, mContentFont, content2, content2.length());
			mTextCaption2.setColor(0.7294f, 0.3412f, 0.1176f);
			this.getTopLayer().addEntity(mTextCaption2);
			
			// The next-level button appears on every success, whatever the mode. In mode 1 it
			// sits between the menu and replay buttons that mode adds below.
			left = (mGameMode == 1 ? 380 : 580)*mScaleX;
			top = 355*mScaleY;
			// Button size comes from the tile size and RALE_SAMALL_VALUE alone, not from mScaleX
			// or mScaleY, though the button position is scaled.
			width = buttons.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			height = buttons.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
			CommonAnimatedSprite spritePass = new  CommonAnimatedSprite(left, top, width, height, buttons.clone()){			
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				
				@Override
				public void doAction() {
					closeBtn(BtnType.NEXTLEVEL_BTN);
				}
				
			};
			int startIndex = mContext.commonResource.mNormal_NextLevel_Start_Index;
			int endIndex = mContext.commonResource.mNormal_NextLevel_End_Index;
			// The normal frame range loops while the button is idle; the click range below is the
			// one set for touches.
			spritePass.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
			startIndex = mContext.commonResource.mClick_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mClick_NextLevel_End_Index;
			spritePass.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);

			// Adding the sprite to a layer only draws it; this registration is what routes touches
			// to its onAreaTouched and so to doAction.
			this.registerTouchArea(spritePass);
			this.getTopLayer().addEntity(spritePass);
		}
		else{			
			// On failure the caption explains the cause, chosen by whether too many were lost or
			// energy ran out.
			title = res.getString(R.string.str_story_title_fail);
			if (isLoseTooMany){
				content1 = res.getString(R.string.str_fail_for_lose);
			}
			else{
				content1 = res.getString(R.string.str_fail_for_energy);
			}
			left = 375*mScaleX;
			top = 134*mScaleY;
			mTextTitle = new ChangeableText(left, top, mTitleFont, title, title.length());
			mTextTitle.setColor(1, 1, 0);
			this.getTopLayer().addEntity(mTextTitle);
						
			left = 234*mScaleX;
			top = 227*mScaleY;
			ChangeableText mTextCaption1 = new ChangeableText(left, top, mContentFont, content1, content1.length());
			mTextCaption1.setColor(0.2274f, 0, 0.0549f);
			this.getTopLayer().addEntity(mTextCaption1);
		}	
		
		// Menu and replay are added for any failure and for success in mode 1 only, so story-mode
		// success shows just the next-level button.
		if (mGameMode == 1 || !isSuccess){		
			// Recomputed here because on failure the earlier button code did not run and width and
			// height still hold the frame size.
			width = buttons.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			height = buttons.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
			// Failure places both buttons lower and wider apart, at x 235 and 505, than the mode 1
			// success layout at x 180 and 580.
			if (!isSuccess){
				left = 235*mScaleX;
				top = 385*mScaleY;
			}
			else{
				left = 180*mScaleX;
				top = 360*mScaleY;
			}
			CommonAnimatedSprite spriteMenu = new  CommonAnimatedSprite(left, top, width, height, buttons.clone()){			
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				
				@Override
				public void doAction() {
					closeBtn(BtnType.MENU_BTN);
				}		
			};
			int startIndex = mContext.commonResource.mNormal_Menu_Start_Index;
			int endIndex = mContext.commonResource.mNormal_Menu_End_Index;
			spriteMenu.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
			startIndex = mContext.commonResource.mClick_Menu_Start_Index;
			endIndex = mContext.commonResource.mClick_Menu_End_Index;
			spriteMenu.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			
			this.registerTouchArea(spriteMenu);
			this.getTopLayer().addEntity(spriteMenu);
			
			if (!isSuccess){
				left = 505*mScaleX;
				top = 385*mScaleY;
			}
			else{
				left = 580*mScaleX;
				top = 350*mScaleY;
			}
			CommonAnimatedSprite spriteReplay = new  CommonAnimatedSprite(left, top, width, height, buttons.clone()){			
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				
				@Override
				public void doAction() {
					closeBtn(BtnType.REPLAY_BTN);
				}
				
			};
			startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			endIndex = mContext.commonResource.mNormal_Replay_End_Index;
			spriteReplay.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
			startIndex = mContext.commonResource.mClick_Replay_Start_Index;
			endIndex = mContext.commonResource.mClick_Replay_End_Index;
			spriteReplay.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			
			this.registerTouchArea(spriteReplay);
			this.getTopLayer().addEntity(spriteReplay);
		}
	}
	
	/**
	 * Shared by all three buttons, so every exit path removes the overlay the same way before
	 * handing control back.
	 */
	private void closeBtn(BtnType pbtnType){

		// Clearing comes before the callback so that any child scene the callback sets up is not
		// removed right after by this call.
		mContext.getEngine().getScene().clearChildScene();		
		
		switch(pbtnType){
			case MENU_BTN:
				mF2FScene.onMenuBtn();
				break;
			case REPLAY_BTN:
				mF2FScene.onReplayBtn();
				break;
			case NEXTLEVEL_BTN:
				mF2FScene.onNextLevelBtn();
				break;
		}
	}

}
