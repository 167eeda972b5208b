/* Stand-in for AndEngine (GLES1): a music track with no audio device; it keeps playing, looping and position. */
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying, mLooping;
	private int mPosition;

	Music() {
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public boolean isLooping() {
		return mLooping;
	}

	public void seekTo(final int pMilliseconds) {
		mPosition = pMilliseconds;
	}

	public int getPosition() {
		return mPosition;
	}
}
