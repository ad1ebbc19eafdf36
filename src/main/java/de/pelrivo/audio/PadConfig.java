package de.pelrivo.audio;

/**
 * The clear color and the default sound per pad, plus the sound-id threshold for cutting sounds
 * off on release.
 */
public class PadConfig {

	public final float[] clearColor;
	public final byte[] sounds;
	public final int maxRingingSound;


	public PadConfig(float[] clearColor, byte[] sounds, int maxRingingSound) {

		this.clearColor = clearColor;
		this.sounds = sounds;
		this.maxRingingSound = maxRingingSound;
	}
}
