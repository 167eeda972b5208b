/* Stand-in for AndEngine (GLES1): there is no audio device; the music factory only needs the type. */
package org.anddev.andengine.audio.music;

public class MusicManager {
}
