/* Stand-in for AndEngine (GLES1): a sound effect with no audio device, so playing it does nothing. */
package org.anddev.andengine.audio.sound;

public class Sound {
	Sound() {
	}

	public void play() {
	}

	public void pause() {
	}
}
