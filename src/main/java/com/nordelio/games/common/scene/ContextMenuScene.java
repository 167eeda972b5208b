package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.common.res.CommonResource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The pause menu, shown as a child scene of the round: resume, replay and back. Each item closes
 * the menu and hands on to the scene shown under it.
 */
public class ContextMenuScene extends CameraScene {
	private static final int ITEM_RESUME = 0;
	private static final int ITEM_REPLAY = 1;
	private static final int ITEM_BACK = 2;

	private F2FGameActivity mContext;
	private Sprite mSpriteFrame;
	private AnimatedSprite[] mItems = new AnimatedSprite[3];

	public ContextMenuScene(Camera pCamera, F2FGameActivity pContext) {
		super(3, pCamera);
		mContext = pContext;
		setBackgroundEnabled(false);
		loadScene(true);
	}

	/**
	 * The first load builds the menu; a later one makes the items ready again for the next pause.
	 */
	public void loadScene(boolean pIsFirstLoad) {
		if (pIsFirstLoad) {
			TextureRegion frame = mContext.commonResource.getTextureRegionByKey(
					CommonResource.TEXTURE.MENU_FRAME.mKey);
			float width = frame.getWidth() * CommonConst.RALE_SAMALL_VALUE;
			float height = frame.getHeight() * CommonConst.RALE_SAMALL_VALUE;
			mSpriteFrame = new Sprite((CommonConst.CAMERA_WIDTH - width) / 2,
					(CommonConst.CAMERA_HEIGHT - height) / 2, width, height, frame);
			getBottomLayer().addEntity(mSpriteFrame);

			TiledTextureRegion items = mContext.commonResource.getTiledTextureRegionByKey(
					CommonResource.TILEDTURE.MENU_ITEMS.mKey);
			float itemWidth = items.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			float itemHeight = items.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
			// The items fill the lower part of the frame, leaving room for the stage label above.
			float py = mSpriteFrame.getY() + height - 3 * (itemHeight + 15);
			for (int i = 0; i < mItems.length; i++) {
				final int item = i;
				mItems[i] = new AnimatedSprite(mSpriteFrame.getX() + (width - itemWidth) / 2, py + i * (itemHeight + 15),
						itemWidth, itemHeight, items.clone()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							setScale(1.1f);
							choose(item);
						}
						return true;
					}
				};
				mItems[i].setCurrentTileIndex(i);
				getLayer(1).addEntity(mItems[i]);
				registerTouchArea(mItems[i]);
			}
		}
		for (AnimatedSprite item : mItems) {
			item.setScale(1f);
		}
	}

	/**
	 * A label over the items, such as the stage being played.
	 */
	public void setSelfDefineText(String pText, BaseStrokeFont pFont) {
		ChangeableText text = new ChangeableText(0, 0, pFont, pText);
		text.setPosition((CommonConst.CAMERA_WIDTH - text.getWidth()) / 2, mSpriteFrame.getY() + 15);
		getTopLayer().addEntity(text);
	}

	/**
	 * Closes the menu. Going back to the round shows its HUD again; any other status is switched
	 * to.
	 */
	public void clearContextMenu(F2FGameActivity.Status pStatus) {
		F2FScene scene = (F2FScene) mContext.getEngine().getScene();
		scene.clearChildScene();
		if (pStatus == F2FGameActivity.Status.GAME) {
			scene.enableHud();
		} else {
			mContext.setStatus(pStatus);
		}
	}

	/**
	 * The touch that chose an item belongs to the menu, so the round must not take its release as
	 * a tap of its own.
	 */
	private void choose(int pItem) {
		F2FScene scene = (F2FScene) mContext.getEngine().getScene();
		scene.setChildSceneClick(true);
		switch (pItem) {
		case ITEM_RESUME:
			scene.clearContextMenu();
			break;
		case ITEM_REPLAY:
			scene.clearChildScene();
			scene.rePlayGame();
			break;
		case ITEM_BACK:
			scene.clearChildScene();
			scene.backToUpMenu();
			break;
		}
	}
}
