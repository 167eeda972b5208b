package com.nordelio.games;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays the game from its start with commands read from standard input, one a line:
 * tap X Y, drag X1 Y1 X2 Y2 (camera points, 800x480), wait S (seconds of game time), back, show,
 * restart (the game is closed and started again) and quit. With -Dstorage=mounted the game has
 * external storage and saves to files.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDriver {
	private static final PrintStream OUT = System.out;

	public static void main(String[] pArgs) {
		Result result = JUnitCore.runClasses(PlayDriver.class);
		for (Failure failure : result.getFailures()) {
			OUT.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// Robolectric's external storage is absent unless asked for, so saved data goes to the
		// preferences; -Dstorage=mounted saves it to files.
		if ("mounted".equals(System.getProperty("storage"))) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		}
		Player player = new Player();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] cmd = line.trim().split("\\s+");
			if (cmd[0].isEmpty() || cmd[0].startsWith("#")) {
				continue;
			}
			OUT.println("> " + line.trim());
			try {
				if (!run(player, cmd)) {
					break;
				}
			} catch (RuntimeException e) {
				e.printStackTrace(OUT);
			}
		}
	}

	private static boolean run(Player pPlayer, String[] pCmd) {
		switch (pCmd[0]) {
		case "tap":
			pPlayer.tap(f(pCmd[1]), f(pCmd[2]));
			return true;
		case "drag":
			pPlayer.drag(f(pCmd[1]), f(pCmd[2]), f(pCmd[3]), f(pCmd[4]));
			return true;
		case "wait":
			pPlayer.waitSeconds(f(pCmd[1]));
			return true;
		case "back":
			if (!pPlayer.back()) {
				OUT.println("the game has ended");
				return false;
			}
			return true;
		case "show":
			OUT.print(pPlayer.describe());
			return true;
		case "restart":
			pPlayer.restart();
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
}
