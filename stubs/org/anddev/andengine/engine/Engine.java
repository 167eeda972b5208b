/*
 * Stand-in for AndEngine (GLES1): runs frames on the main looper (about 60 a second, timed by
 * SystemClock.uptimeMillis), updating the scene and then the camera's HUD, and hands touches to
 * the HUD first and then the scene. It draws nothing; the vibrator only records its calls.
 */
package org.anddev.andengine.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastFrameMillis;
	private long mLastVibrationMillis;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - mLastFrameMillis) / 1000f;
			mLastFrameMillis = now;
			onUpdate(secondsElapsed);
			if (mRunning) {
				mHandler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	public Engine(final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastFrameMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, FRAME_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/** One frame: the scene, then the HUD. */
	public void onUpdate(final float pSecondsElapsed) {
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		final HUD hud = mCamera.getHUD();
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}

	/** The HUD, while visible, gets the touch first; the scene gets it if the HUD does not take it. */
	public boolean onTouch(final TouchEvent pTouchEvent) {
		final HUD hud = mCamera.getHUD();
		if (hud != null && hud.isVisible() && hud.onSceneTouchEvent(pTouchEvent)) {
			return true;
		}
		return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
	}

	public boolean enableVibrator(final Context pContext) {
		return true;
	}

	public void vibrate(final long pMilliseconds) {
		mLastVibrationMillis = pMilliseconds;
	}

	public long getLastVibrationMillis() {
		return mLastVibrationMillis;
	}
}
