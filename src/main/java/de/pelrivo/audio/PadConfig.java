package de.pelrivo.audio;

/**
 * Defaults per pad, plus the sound-id threshold for cutting sounds off on release.
 */
public class PadConfig {

	public final float[] pitches;
	public final byte[] sounds;
	public final int maxVolume;


	public PadConfig(float[] pitches, byte[] sounds, int maxVolume) {

		this.pitches = pitches;
		this.sounds = sounds;
		this.maxVolume = maxVolume;
	}
}
