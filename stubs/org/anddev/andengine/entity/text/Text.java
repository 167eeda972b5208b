/* Stand-in for AndEngine (GLES1): a text shape sized by its font (widest line, lines * line height); nothing is drawn. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mText = pText;
	}

	public String getText() {
		return mText;
	}

	void changeText(final String pText) {
		mText = pText;
	}

	@Override
	public float getWidth() {
		return mFont.getStringWidth(mText);
	}

	@Override
	public float getHeight() {
		return mText.split("\n", -1).length * mFont.getLineHeight();
	}
}
