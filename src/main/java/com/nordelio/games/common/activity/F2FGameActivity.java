package com.nordelio.games.common.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.data.StoreGameInfo;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.MainMenuScene;
import com.nordelio.games.scene.ShopChildScene;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity: it makes the camera and engine, loads the shared and the game's resources
 * and the saved game info, and switches screens through setStatus. The back key goes to the
 * current screen's back(), and leaves the game from the main menu.
 */
public class F2FGameActivity extends BaseGameActivity {
	public enum Status {
		MAINMENU, LEVEL_OPTION, SUBLEVEL_OPTION, GAME
	}

	public Status mState = Status.MAINMENU;
	public Resource mResource;
	public CommonResource commonResource;

	private Camera mCamera;
	private StoreGameInfo mGameInfo = new StoreGameInfo();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private F2FScene mSubLevelScene;
	private GameScene mGameScene;

	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		return new Engine(mCamera);
	}

	@Override
	public void onLoadResources() {
		loadGameInfo();
		commonResource = new CommonResource(mEngine, this);
		commonResource.load();
		mResource = new Resource(mEngine, this);
		mResource.loadCommonResource();
		mResource.loadMainMenuResource();
	}

	@Override
	public Scene onLoadScene() {
		mState = Status.MAINMENU;
		return new MainMenuScene(this);
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Saved data goes to files on external storage when the port allows it and the storage is
	 * mounted, and to shared preferences otherwise. Nothing saved yet gives a fresh level list.
	 */
	private void loadGameInfo() {
		CommonPortConst.isNoSDCard = !PortConst.enableSDCard
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		mGameInfo = new StoreGameInfo();
		try {
			mGameInfo.load(this);
		} catch (Exception e) {
			Log.e("F2FGameActivity", "load game info: " + e.toString());
			mGameInfo = new StoreGameInfo();
		}
		if (mGameInfo.getMLevelEntity().isEmpty()) {
			mGameInfo.initializeLevels();
		} else {
			CommonConst.GAME_MUSIC_ON = mGameInfo.getMGameInfo().isMusicOn();
			CommonConst.GAME_HELP_SHOW = mGameInfo.getMGameInfo().isHelpShow();
		}
	}

	public StoreGameInfo getMGameInfo() {
		return mGameInfo;
	}

	/**
	 * Saves the game info with the current music and help flags.
	 */
	public void setGameInfo() {
		mGameInfo.getMGameInfo().setMusicOn(CommonConst.GAME_MUSIC_ON);
		mGameInfo.getMGameInfo().setHelpShow(CommonConst.GAME_HELP_SHOW);
		try {
			mGameInfo.write(this);
		} catch (Exception e) {
			Log.e("F2FGameActivity", "write game info: " + e.toString());
		}
	}

	/**
	 * The status changes at once; the screens switch between engine frames, so a screen that asks
	 * for the switch from its own update finishes that frame with its textures still loaded.
	 */
	public void setStatus(final Status pStatus) {
		final Status left = mState;
		mState = pStatus;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				switchScreen(left, pStatus);
			}
		});
	}

	/**
	 * Leaves a screen, unloading its textures, then loads the next screen's textures and shows a
	 * new scene for it.
	 */
	private void switchScreen(Status pLeft, Status pStatus) {
		switch (pLeft) {
		case MAINMENU:
			mResource.unloadMenuTextures();
			break;
		case LEVEL_OPTION:
			Const.unloadLevelTextures(this);
			break;
		case SUBLEVEL_OPTION:
			Const.unloadSublevelTextures(this);
			break;
		case GAME:
			mResource.unloadGameTextures();
			break;
		}
		F2FScene scene = null;
		switch (pStatus) {
		case MAINMENU:
			mResource.loadMainMenuResource();
			scene = new MainMenuScene(this);
			break;
		case LEVEL_OPTION:
			Const.loadLevelTextures(this);
			scene = Const.createCustomozedScene(this);
			break;
		case SUBLEVEL_OPTION:
			Const.loadSublevelTextures(this);
			mSubLevelScene = Const.createCustomozedScene(this);
			scene = mSubLevelScene;
			break;
		case GAME:
			mResource.loadGameResource();
			mGameScene = new GameScene(this);
			scene = mGameScene;
			break;
		}
		if (scene != null) {
			mEngine.setScene(scene);
		}
	}

	public GameScene getmGameScene() {
		return mGameScene;
	}

	/**
	 * Starts a new round with the level the game info holds now: the next point, or the same one
	 * for a replay.
	 */
	public void startNextLevel() {
		setStatus(Status.GAME);
	}

	/**
	 * Runs after a round has chosen where to go next. A round that was left gives up its scene and
	 * its HUD; a round started in its place keeps the new ones.
	 */
	public void resetGameScene() {
		if (mState != Status.GAME) {
			mGameScene = null;
			mCamera.setHUD(null);
		}
	}

	/**
	 * Drops the map a round was started from, so the map shown after the round is built anew
	 * with the round's results.
	 */
	public void resetSubLevelScene() {
		mSubLevelScene = null;
	}

	/**
	 * Message 12 offers the score game once every level is passed; it is played in the current
	 * scene.
	 */
	public void showMsgDialog(int pMessageId) {
		if (pMessageId == 12) {
			((F2FScene) mEngine.getScene()).showScoreGame();
		}
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (mState == Status.MAINMENU) {
				finish();
			} else if (mEngine.getScene().getChildScene() instanceof ShopChildScene) {
				// The shop before a round: the key leaves as the shop's back button does, since
				// GameScene.back() needs the round's props.
				mEngine.getScene().clearChildScene();
				mGameScene.backToUpFromShop();
			} else {
				((F2FScene) mEngine.getScene()).back();
			}
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}
}
