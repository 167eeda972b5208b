/* Stand-in for AndEngine (GLES1): a sound effect with no audio device; it counts its plays. */
package org.anddev.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	Sound() {
	}

	public void play() {
		mPlayCount++;
	}

	/** A sound effect is over at once here, so there is nothing to pause. */
	public void pause() {
	}

	public int getPlayCount() {
		return mPlayCount;
	}
}
