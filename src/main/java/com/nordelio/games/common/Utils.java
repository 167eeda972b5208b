package com.nordelio.games.common;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.font.Font;

/**
 * Text measuring and wrapping for texts laid out by hand.
 */
public class Utils {
	/**
	 * The width of the widest line of the text in the font.
	 */
	public static int getMaxCharacterLens(Font pFont, String pText) {
		int max = 0;
		for (String line : pText.split("\n")) {
			max = Math.max(max, pFont.getStringWidth(line));
		}
		return max;
	}

	/**
	 * Breaks the text into lines no wider than pMaxWidth: between words, or between any two
	 * characters when pBreakInWords is set. A word wider than the width keeps a line of its own.
	 * pMaxLines above 0 drops the lines after it.
	 */
	public static String getAutoLine(Font pFont, String pText, int pMaxWidth, boolean pBreakInWords, int pMaxLines) {
		String separator = pBreakInWords ? "" : " ";
		List<String> lines = new ArrayList<String>();
		for (String paragraph : pText.split("\n", -1)) {
			String line = "";
			for (String piece : paragraph.split(separator)) {
				String candidate = line.length() == 0 ? piece : line + separator + piece;
				if (line.length() > 0 && pFont.getStringWidth(candidate) > pMaxWidth) {
					lines.add(line);
					line = piece;
				} else {
					line = candidate;
				}
			}
			lines.add(line);
		}
		if (pMaxLines > 0 && lines.size() > pMaxLines) {
			lines = lines.subList(0, pMaxLines);
		}
		return String.join("\n", lines);
	}
}
