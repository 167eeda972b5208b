/* Stand-in for AndEngine (GLES1): there is no audio device; the sound factory only needs the type. */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
