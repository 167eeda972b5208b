package com.nordelio.games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonRankingList;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.Const;

import java.io.File;
import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game as the host does: the launcher activity, touches sent to its view at camera
 * points (800x480), the back key, and game time passing on the main looper. Used by the play
 * driver and the tests.
 */
public class Player {
	private ActivityController<F2FGameActivity> mController;

	/** A new player: nothing saved yet, the game started for the first time. */
	public Player() {
		deleteRecursively(new File(TablePath.GAME_PATH));
		newProcess();
		start();
	}

	/**
	 * What a new process of the game starts with: the static settings the game changes while it
	 * runs go back to their first values.
	 */
	private static void newProcess() {
		CommonConst.GAME_MUSIC_ON = true;
		CommonConst.GAME_HELP_SHOW = true;
		CommonConst.IS_GAMEOVER = false;
		CommonConst.PASS_LEVEL_NUM = 0;
		CommonConst.LEVEL_ACTIVE_MODE_INDEX = 0;
		Const.GAME_MODEID = 0;
		Const.mFastModeScene = 0;
		Const.mCurrentModeScene = 0;
		Const.mFastModeEnable = new int[] { 1, 0, 0, 0, 0 };
		Const.enableBackgroundMusic = false;
		try {
			Field rankingList = CommonRankingList.class.getDeclaredField("mRankingListInfo");
			rankingList.setAccessible(true);
			rankingList.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void deleteRecursively(File pFile) {
		File[] children = pFile.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		pFile.delete();
	}

	private void start() {
		mController = Robolectric.buildActivity(F2FGameActivity.class).setup();
		idle(0);
	}

	public F2FGameActivity activity() {
		return mController.get();
	}

	/** The game is closed and started again; saved data stays. */
	public void restart() {
		mController.pause().stop().destroy();
		newProcess();
		start();
	}

	public void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		idle(50);
		touch(MotionEvent.ACTION_UP, pX, pY);
		idle(50);
	}

	public void drag(float pX1, float pY1, float pX2, float pY2) {
		touch(MotionEvent.ACTION_DOWN, pX1, pY1);
		for (int i = 1; i <= 5; i++) {
			idle(20);
			touch(MotionEvent.ACTION_MOVE, pX1 + (pX2 - pX1) * i / 5, pY1 + (pY2 - pY1) * i / 5);
		}
		idle(20);
		touch(MotionEvent.ACTION_UP, pX2, pY2);
		idle(50);
	}

	public void waitSeconds(double pSeconds) {
		idle((long) (pSeconds * 1000));
	}

	/** Returns false once the back key has ended the game. */
	public boolean back() {
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(50);
		return !activity().isFinishing();
	}

	private static void idle(long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	private void touch(int pAction, float pCameraX, float pCameraY) {
		View view = ((ViewGroup) activity().findViewById(android.R.id.content)).getChildAt(0);
		float x = pCameraX * view.getWidth() / 800f;
		float y = pCameraY * view.getHeight() / 480f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The engine's scene and the child scenes on top of it, bottom first. */
	public List<Scene> scenes() {
		List<Scene> scenes = new ArrayList<Scene>();
		for (Scene scene = activity().getEngine().getScene(); scene != null; scene = scene.getChildScene()) {
			scenes.add(scene);
		}
		return scenes;
	}

	/** The scene on top: the last child scene, or the engine's scene. */
	public Scene top() {
		List<Scene> scenes = scenes();
		return scenes.get(scenes.size() - 1);
	}

	/** The visible HUD, or null. */
	public HUD hud() {
		HUD hud = activity().getEngine().getCamera().getHUD();
		return hud != null && hud.isVisible() ? hud : null;
	}

	/** Every visible entity of the scene, layer by layer. */
	public static List<Shape> visible(Scene pScene) {
		List<Shape> shapes = new ArrayList<Shape>();
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Scene.Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				Shape shape = (Shape) layer.getEntity(j);
				if (shape.isVisible()) {
					shapes.add(shape);
				}
			}
		}
		return shapes;
	}

	/** The visible sprites of the top scene and the HUD showing the image, in drawing order. */
	public List<BaseSprite> sprites(String pAssetPath) {
		List<Shape> shapes = visible(top());
		if (hud() != null) {
			shapes.addAll(visible(hud()));
		}
		List<BaseSprite> sprites = new ArrayList<BaseSprite>();
		for (Shape shape : shapes) {
			if (shape instanceof BaseSprite && ((BaseSprite) shape).getTextureRegion().getAssetPath().equals(pAssetPath)) {
				sprites.add((BaseSprite) shape);
			}
		}
		return sprites;
	}

	/** The first visible sprite of the top scene (or the HUD) showing the image; null if none. */
	public BaseSprite sprite(String pAssetPath) {
		List<BaseSprite> sprites = sprites(pAssetPath);
		return sprites.isEmpty() ? null : sprites.get(0);
	}

	/** Taps the middle of a visible sprite showing the image. */
	public void tap(String pAssetPath) {
		BaseSprite sprite = sprite(pAssetPath);
		if (sprite == null) {
			throw new AssertionError("nothing shows " + pAssetPath + "\n" + describe());
		}
		tap(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
	}

	/** The visible text of the top scene that reads pText; null if none. */
	public Text text(String pText) {
		for (Shape shape : visible(top())) {
			if (shape instanceof Text && ((Text) shape).getText().equals(pText)) {
				return (Text) shape;
			}
		}
		return null;
	}

	/** Taps the middle of the top scene's text that reads pText. */
	public void tapText(String pText) {
		Text text = text(pText);
		if (text == null) {
			throw new AssertionError(pText + " not shown\n" + describe());
		}
		tap(text.getX() + text.getWidth() / 2, text.getY() + text.getHeight() / 2);
	}

	/** Every visible text of the top scene and the HUD, joined by " | ". */
	public String texts() {
		StringBuilder sb = new StringBuilder();
		List<Shape> shapes = visible(top());
		if (hud() != null) {
			shapes.addAll(visible(hud()));
		}
		for (Shape shape : shapes) {
			if (shape instanceof Text) {
				sb.append(text((Text) shape)).append(" | ");
			}
		}
		return sb.toString();
	}

	private static String text(Text pText) {
		return pText instanceof TickerText ? ((TickerText) pText).getVisibleText() : pText.getText();
	}

	/** What the driver's show command prints. */
	public String describe() {
		StringBuilder sb = new StringBuilder("status " + activity().mState + "\n");
		String indent = "";
		for (Scene scene : scenes()) {
			describe(sb, indent, "scene", scene);
			indent += "  ";
		}
		if (hud() != null) {
			describe(sb, "", "hud", hud());
		}
		return sb.toString();
	}

	private static void describe(StringBuilder pOut, String pIndent, String pWhat, Scene pScene) {
		pOut.append(pIndent).append(pWhat).append(' ').append(kind(pScene.getClass())).append('\n');
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Scene.Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				Shape entity = (Shape) layer.getEntity(j);
				if (entity.isVisible()) {
					pOut.append(pIndent).append("  ").append(i).append(' ').append(describe(entity)).append('\n');
				}
			}
		}
	}

	private static String describe(Shape pEntity) {
		StringBuilder sb = new StringBuilder(kind(pEntity.getClass()));
		sb.append(String.format(" at %.0f,%.0f size %.0fx%.0f", pEntity.getX(), pEntity.getY(), pEntity.getWidth(),
				pEntity.getHeight()));
		if (pEntity.getScaleX() != 1) {
			sb.append(String.format(" scale %.2f", pEntity.getScaleX()));
		}
		if (pEntity.getRotation() != 0) {
			sb.append(String.format(" rotation %.0f", pEntity.getRotation()));
		}
		if (pEntity.getAlpha() != 1) {
			sb.append(String.format(" alpha %.2f", pEntity.getAlpha()));
		}
		if (pEntity instanceof AnimatedSprite) {
			sb.append(" tile ").append(((AnimatedSprite) pEntity).getCurrentTileIndex());
		}
		if (pEntity instanceof BaseSprite) {
			sb.append(' ').append(((BaseSprite) pEntity).getTextureRegion().getAssetPath());
		}
		if (pEntity instanceof Text) {
			sb.append(" \"").append(text((Text) pEntity).replace("\n", "\\n")).append('"');
		}
		return sb.toString();
	}

	/** Anonymous classes are named by what they extend, nested ones by their own name. */
	private static String kind(Class<?> pClass) {
		while (pClass.isAnonymousClass()) {
			pClass = pClass.getSuperclass();
		}
		return pClass.getSimpleName();
	}
}
