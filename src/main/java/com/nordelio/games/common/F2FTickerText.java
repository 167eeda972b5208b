package com.nordelio.games.common;

import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * A ticker that calls doAction once its whole text is shown; reset() shows it again from the
 * start and re-arms the call.
 */
public abstract class F2FTickerText extends TickerText {
	private boolean mActionDone = false;

	public F2FTickerText(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign,
			float pCharactersPerSecond) {
		super(pX, pY, pFont, pText, pHorizontalAlign, pCharactersPerSecond);
	}

	public abstract void doAction();

	@Override
	public void reset() {
		super.reset();
		mActionDone = false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mActionDone && isFinished()) {
			mActionDone = true;
			doAction();
		}
	}
}
