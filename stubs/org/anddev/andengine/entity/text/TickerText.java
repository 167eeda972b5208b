/* Stand-in for AndEngine (GLES1): a text whose characters are revealed at a given rate; nothing is drawn. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class TickerText extends Text {
	/**
	 * Stored but never read in this stub; AndEngine uses the alignment to lay out the text's
	 * lines.
	 */
	private final HorizontalAlign mHorizontalAlign;
	private final float mCharactersPerSecond;
	private float mSecondsElapsed;

	public TickerText(final float pX, final float pY, final Font pFont, final String pText,
			final HorizontalAlign pHorizontalAlign, final float pCharactersPerSecond) {
		super(pX, pY, pFont, pText);
		mHorizontalAlign = pHorizontalAlign;
		mCharactersPerSecond = pCharactersPerSecond;
	}

	/** Starts the reveal again. */
	public void reset() {
		mSecondsElapsed = 0;
	}

	public boolean isFinished() {
		return visibleCharacters() == getText().length();
	}

	public String getVisibleText() {
		return getText().substring(0, visibleCharacters());
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		mSecondsElapsed += pSecondsElapsed;
	}

	private int visibleCharacters() {
		return (int) Math.min(getText().length(), mSecondsElapsed * mCharactersPerSecond);
	}
}
