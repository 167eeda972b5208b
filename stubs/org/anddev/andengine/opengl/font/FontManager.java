/* Stand-in for AndEngine (GLES1): keeps the loaded fonts; nothing goes to a GL device. */
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFonts = new ArrayList<Font>();

	public void loadFont(final Font pFont) {
		mFonts.add(pFont);
	}

	public void loadFonts(final Font... pFonts) {
		for (final Font font : pFonts) {
			loadFont(font);
		}
	}
}
