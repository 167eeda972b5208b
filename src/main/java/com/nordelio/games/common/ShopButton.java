/*
 * Puts a shop button in the bottom right corner of a scene layer and links it to the gold store.
 * Touch-down shows tile 1 and opens the store with pFrom, and a release shows tile 0 again. When
 * the store reports a paid purchase, the shared gold table is read from storage, raised and
 * written back.
 */
package com.nordelio.games.common;

import android.util.Log;

import billing.GoldStore;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.data.AllGameShareTable;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The shop button: it opens the gold store, and gold the store reports as paid is added to the
 * player's saved gold.
 */
public class ShopButton {
	public void showShop(final F2FGameActivity pContext, F2FScene pScene, int pLayerIndex, final String pFrom) {
		TiledTextureRegion region = pContext.commonResource.getTiledTextureRegionByKey(
				CommonResource.TILEDTURE.SHOP.mKey);
		// With 64-pixel tiles at scale 1 the button sits at (723.2, 403.2), a fifth of a tile from
		// the right and bottom edges.
		float width = region.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = region.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		// Bottom right corner, the back button's mirror.
		AnimatedSprite shop = new AnimatedSprite(CommonConst.CAMERA_WIDTH - width * 1.2f,
				CommonConst.CAMERA_HEIGHT - height * 1.2f, width, height, region.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The store opens on touch-down itself, without waiting for the release.
					setCurrentTileIndex(1);
					openStore(pContext, pFrom);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
				}
				return true;
			}
		};
		pScene.getLayer(pLayerIndex).addEntity(shop);
		pScene.registerTouchArea(shop);
	}

	private void openStore(final F2FGameActivity pContext, String pFrom) {
		GoldStore.open(pContext, pFrom, new GoldStore.PurchaseListener() {
			@Override
			public void onPurchaseFinished(boolean pPaid, int pGold) {
				if (!pPaid) {
					return;
				}
				AllGameShareTable table = new AllGameShareTable();
				try {
					// The table is read again at purchase time, so the gold added goes onto the
					// latest saved total; if the load throws, nothing is written.
					table.load(pContext);
					// For example, 900 saved plus 300 bought under a cap of 1000 saves 1000.
					table.mTotalScore = Math.min(table.mTotalScore + pGold, com.nordelio.games.res.Const.MAX_GOLD);
					table.write(pContext);
				} catch (Exception e) {
					Log.e("ShopButton", e.toString());
				}
			}
		});
	}
}
