package de.pelrivo.audio;

/**
 * Interface for ui screen switching.
 * 
 * @see DrumPadScreen
 */
public interface ScreenController {

	/**
	 * Returns the height of the ad banner at the top of the screen.
	 */
	public int getBannerHeight();

	/**
	 * Lets drum pads screen make the ui open a certain view.
	 */
	public void openScreen(byte screen);

	/**
	 * Lets drum pads screen make the ui show a short message.
	 */
	public void showMessage(int message);

	/**
	 * Returns the current UI language (0 English, 1 Korean).
	 */
	public byte getLanguage();

	/**
	 * Lets drum pads screen make the ui open a certain dialog.
	 */
	public void openDialog(byte dialog);
}
