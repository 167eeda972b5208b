package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.lanrito.games.toughmonkey.R;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A framed dialog with a title, lines of text and an OK and a cancel button. It is shown as a
 * child scene; a button closes it and then calls onTextDialogOKBtn or onTextDialogCancelBtn of
 * the scene that opened it.
 */
public class TextDialog extends CameraScene {
	public BaseSprite mSpriteOK;
	private BaseSprite mSpriteCancel;
	private ChangeableText[] mLabels = new ChangeableText[2];

	private F2FGameActivity mContext;
	private F2FScene mScene;
	private float mFrameX, mFrameY, mFrameWidth, mFrameHeight;

	/**
	 * Buttons in the framework's art, labelled with the given texts.
	 */
	public TextDialog(Camera pCamera, String pTitle, String[] pTexts, Font pTitleFont, Font[] pTextFonts,
			String pYesLabel, String pCancelLabel, F2FGameActivity pContext, F2FScene pScene) {
		super(3, pCamera);
		mContext = pContext;
		mScene = pScene;
		loadDialog(pTitle, pTexts, pTitleFont, pTextFonts);
		Font labelFont = pTextFonts[0];
		mSpriteOK = createButton(null, pYesLabel, labelFont, true);
		mSpriteCancel = createButton(null, pCancelLabel, labelFont, false);
		placeButtons();
	}

	/**
	 * Buttons in the given art; a null OK image takes the framework's OK button, and the cancel
	 * button is left out when its image is null. The answer goes to the engine's current scene.
	 */
	public TextDialog(int pLayerCount, Camera pCamera, String pTitle, String[] pTexts, Font pTitleFont,
			Font[] pTextFonts, TextureRegion pButtonOK, TextureRegion pButtonCancel, F2FGameActivity pContext) {
		super(pLayerCount, pCamera);
		mContext = pContext;
		mScene = (F2FScene) pContext.getEngine().getScene();
		loadDialog(pTitle, pTexts, pTitleFont, pTextFonts);
		Font labelFont = pTextFonts[0];
		String ok = pButtonOK == null ? pContext.getResources().getString(R.string.str_button_ok) : "";
		mSpriteOK = createButton(pButtonOK, ok, labelFont, true);
		if (pButtonCancel != null) {
			mSpriteCancel = createButton(pButtonCancel, "", labelFont, false);
		}
		placeButtons();
	}

	private void loadDialog(String pTitle, String[] pTexts, Font pTitleFont, Font[] pTextFonts) {
		setBackgroundEnabled(false);
		TextureRegion frame = mContext.commonResource.getTextureRegionByKey(
				CommonResource.TEXTURE.DIALOG_FRAME.mKey);
		mFrameWidth = frame.getWidth() * CommonConst.RALE_SAMALL_VALUE;
		mFrameHeight = frame.getHeight() * CommonConst.RALE_SAMALL_VALUE;
		mFrameX = (CommonConst.CAMERA_WIDTH - mFrameWidth) / 2;
		mFrameY = (CommonConst.CAMERA_HEIGHT - mFrameHeight) / 2;
		getBottomLayer().addEntity(new Sprite(mFrameX, mFrameY, mFrameWidth, mFrameHeight, frame));

		ChangeableText title = new ChangeableText(0, 0, pTitleFont, pTitle);
		title.setPosition(mFrameX + (mFrameWidth - title.getWidth()) / 2, mFrameY + 15);
		getLayer(1).addEntity(title);

		// The texts follow one another below the title, each in its own font, centred.
		float py = title.getY() + title.getHeight() + 10;
		for (int i = 0; i < pTexts.length; i++) {
			ChangeableText text = new ChangeableText(0, 0, pTextFonts[i], pTexts[i]);
			text.setPosition(mFrameX + (mFrameWidth - text.getWidth()) / 2, py);
			getLayer(1).addEntity(text);
			py += text.getHeight();
		}
	}

	private BaseSprite createButton(TextureRegion pRegion, String pLabel, Font pFont, final boolean pIsOK) {
		TextureRegion region = pRegion;
		if (region == null) {
			TiledTextureRegion tiled = mContext.commonResource.getTiledTextureRegionByKey(
					CommonResource.TILEDTURE.DIALOG_BUTTON.mKey).clone();
			region = tiled;
		}
		float width = (region instanceof TiledTextureRegion ? ((TiledTextureRegion) region).getTileWidth()
				: region.getWidth()) * CommonConst.RALE_SAMALL_VALUE;
		float height = (region instanceof TiledTextureRegion ? ((TiledTextureRegion) region).getTileHeight()
				: region.getHeight()) * CommonConst.RALE_SAMALL_VALUE;
		BaseSprite button;
		if (region instanceof TiledTextureRegion) {
			button = new AnimatedSprite(0, 0, width, height, (TiledTextureRegion) region) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						setCurrentTileIndex(1);
						answer(pIsOK);
					}
					return true;
				}
			};
		} else {
			button = new Sprite(0, 0, width, height, region) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						answer(pIsOK);
					}
					return true;
				}
			};
		}
		getLayer(1).addEntity(button);
		registerTouchArea(button);
		if (pLabel.length() > 0) {
			ChangeableText label = new ChangeableText(0, 0, pFont, pLabel);
			mLabels[pIsOK ? 0 : 1] = label;
			getTopLayer().addEntity(label);
		}
		return button;
	}

	/**
	 * One button sits in the middle of the frame's bottom; two sit a quarter in from each side.
	 */
	private void placeButtons() {
		BaseSprite[] buttons = { mSpriteOK, mSpriteCancel };
		for (int i = 0; i < 2; i++) {
			BaseSprite button = buttons[i];
			if (button == null) {
				continue;
			}
			float centreX = mSpriteCancel == null ? mFrameX + mFrameWidth / 2
					: mFrameX + mFrameWidth * (i == 0 ? 0.25f : 0.75f);
			float py = mFrameY + mFrameHeight - button.getHeight() - 15;
			button.setPosition(centreX - button.getWidth() / 2, py);
			ChangeableText label = mLabels[i];
			if (label != null) {
				label.setPosition(centreX - label.getWidth() / 2, py + (button.getHeight() - label.getHeight()) / 2);
			}
		}
	}

	/**
	 * The dialog is removed before the answer is handed on, so a dialog the answer opens stays.
	 */
	private void answer(boolean pIsOK) {
		mContext.getEngine().getScene().clearChildScene();
		if (pIsOK) {
			mScene.onTextDialogOKBtn();
		} else {
			mScene.onTextDialogCancelBtn();
		}
	}
}
