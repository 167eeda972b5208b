/* Stand-in for AndEngine (GLES1): a music track with no audio device; it only keeps whether it plays. */
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying;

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
	}

	public void seekTo(final int pMilliseconds) {
	}
}
