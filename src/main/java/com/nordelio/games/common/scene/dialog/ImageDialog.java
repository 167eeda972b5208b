/*
 * Builds a modal scene that stacks one picture above one button, centred together on the camera,
 * over whatever scene it is shown on. The button acts when the touch goes down, so a tap does not
 * need to be released to close the dialog. The dialog only works as a child scene of an F2FScene.
 */
package com.nordelio.games.common.scene.dialog;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A picture, the help picture when none is given, drawn at the given scale in the middle of the
 * screen with a button under it; the button closes the dialog and calls onImageDialogCancelBtn of
 * the engine's current scene.
 */
public class ImageDialog extends CameraScene {
	/**
	 * Kept so the button can reach the engine's current scene when it is touched.
	 */
	private F2FGameActivity mContext;

	public ImageDialog(int pLayerCount, Camera pCamera, TextureRegion pImage, float pScale, F2FGameActivity pContext) {
		super(pLayerCount, pCamera);
		mContext = pContext;
		// Leaves the scene underneath visible around the picture.
		setBackgroundEnabled(false);

		TextureRegion image = pImage != null ? pImage
				: pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.DIALOG_HELP.mKey);
		float width = image.getWidth() * pScale;
		float height = image.getHeight() * pScale;
		// The clone gives this button its own tile index, so pressing it does not change other
		// sprites that use the shared region.
		TiledTextureRegion button = pContext.commonResource.getTiledTextureRegionByKey(
				CommonResource.TILEDTURE.DIALOG_BUTTON.mKey).clone();
		float buttonWidth = button.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float buttonHeight = button.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		// Centres the picture, the 10-pixel gap and the button as one block; with a 480-high
		// camera, a 200-high image and a 60-high button, py = (480-200-60-10)/2 = 105.
		float py = (CommonConst.CAMERA_HEIGHT - height - buttonHeight - 10) / 2;
		getBottomLayer().addEntity(new Sprite((CommonConst.CAMERA_WIDTH - width) / 2, py, width, height, image));

		AnimatedSprite close = new AnimatedSprite((CommonConst.CAMERA_WIDTH - buttonWidth) / 2, py + height + 10,
				buttonWidth, buttonHeight, button) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Move and up events do nothing but are still consumed, since the method returns
				// true.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					F2FScene scene = (F2FScene) mContext.getEngine().getScene();
					// The dialog is cleared before the callback runs, so a dialog the callback
					// opens is not removed.
					scene.clearChildScene();
					scene.onImageDialogCancelBtn();
				}
				return true;
			}
		};
		// The last layer draws above the picture on the bottom layer.
		getLayer(pLayerCount - 1).addEntity(close);
		registerTouchArea(close);
		Font font = pContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		ChangeableText label = new ChangeableText(0, 0, font, pContext.getResources().getString(R.string.str_button_ok));
		label.setPosition(close.getX() + (buttonWidth - label.getWidth()) / 2,
				close.getY() + (buttonHeight - label.getHeight()) / 2);
		getLayer(pLayerCount - 1).addEntity(label);
	}
}
