package com.nordelio.games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordelio.games.common.activity.F2FGameActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game from its start with commands read from standard input, one a line:
 * tap X Y, drag X1 Y1 X2 Y2 (camera points, 800x480), wait S (seconds of game time), back, show,
 * restart (the game is closed and started again) and quit. It is the host's part only: touches go
 * to the activity's view and the back key to the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDriver {
	private static final PrintStream OUT = System.out;

	private ActivityController<F2FGameActivity> mController;

	public static void main(String[] pArgs) {
		Result result = JUnitCore.runClasses(PlayDriver.class);
		for (Failure failure : result.getFailures()) {
			OUT.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] cmd = line.trim().split("\\s+");
			if (cmd[0].isEmpty() || cmd[0].startsWith("#")) {
				continue;
			}
			OUT.println("> " + line.trim());
			try {
				if (!run(cmd)) {
					break;
				}
			} catch (RuntimeException e) {
				OUT.println("error: " + e);
				e.printStackTrace(OUT);
			}
		}
	}

	private void start() {
		mController = Robolectric.buildActivity(F2FGameActivity.class).setup();
		idle(0);
	}

	private F2FGameActivity activity() {
		return mController.get();
	}

	private boolean run(String[] pCmd) {
		switch (pCmd[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, f(pCmd[1]), f(pCmd[2]));
			idle(50);
			touch(MotionEvent.ACTION_UP, f(pCmd[1]), f(pCmd[2]));
			idle(50);
			return true;
		case "drag":
			float x1 = f(pCmd[1]), y1 = f(pCmd[2]), x2 = f(pCmd[3]), y2 = f(pCmd[4]);
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 5; i++) {
				idle(20);
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			}
			idle(20);
			touch(MotionEvent.ACTION_UP, x2, y2);
			idle(50);
			return true;
		case "wait":
			idle((long) (Float.parseFloat(pCmd[1]) * 1000));
			return true;
		case "back":
			activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			idle(50);
			if (activity().isFinishing()) {
				OUT.println("the game has ended");
				return false;
			}
			return true;
		case "show":
			show();
			return true;
		case "restart":
			mController.pause().stop().destroy();
			start();
			return true;
		case "quit":
			return false;
		default:
			OUT.println("unknown command: " + pCmd[0]);
			return true;
		}
	}

	private static float f(String pValue) {
		return Float.parseFloat(pValue);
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

	private void show() {
		OUT.println("status " + activity().mState);
		Scene scene = activity().getEngine().getScene();
		for (String indent = ""; scene != null; scene = scene.getChildScene(), indent += "  ") {
			print(indent, "scene", scene);
		}
		HUD hud = activity().getEngine().getCamera().getHUD();
		if (hud != null && hud.isVisible()) {
			print("", "hud", hud);
		}
	}

	private static void print(String pIndent, String pWhat, Scene pScene) {
		OUT.println(pIndent + pWhat + " " + kind(pScene.getClass()));
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Scene.Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				IShape entity = layer.getEntity(j);
				if (entity.isVisible()) {
					OUT.println(pIndent + "  " + i + " " + describe(entity));
				}
			}
		}
	}

	private static String describe(IShape pShape) {
		Shape pEntity = (Shape) pShape;
		StringBuilder sb = new StringBuilder(kind(pEntity.getClass()));
		sb.append(String.format(" at %.0f,%.0f size %.0fx%.0f", pEntity.getX(), pEntity.getY(),
				pEntity.getWidth(), pEntity.getHeight()));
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
			sb.append(" ").append(((BaseSprite) pEntity).getTextureRegion().getAssetPath());
		}
		if (pEntity instanceof TickerText) {
			sb.append(" \"").append(((TickerText) pEntity).getVisibleText().replace("\n", "\\n")).append('"');
		} else if (pEntity instanceof Text) {
			sb.append(" \"").append(((Text) pEntity).getText().replace("\n", "\\n")).append('"');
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
