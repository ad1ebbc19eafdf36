package de.pelrivo.audio;

/**
 * Interface for ui screen switching.
 * 
 * @see DrumPadScreen
 */
public interface ScreenController {

	/**
	 * Returns the height of the ui's bottom bar.
	 */
	public int getScreen();

	/**
	 * Lets drum pads screen make the ui open a certain view.
	 */
	public void openScreen(byte screen);

	/**
	 * Lets drum pads screen change the ui's mode.
	 */
	public void setMode(int mode);

	/**
	 * Returns the current UI language (0 English, 1 Korean).
	 */
	public byte getMode();

	/**
	 * Lets drum pads screen make the ui switch to a certain state.
	 */
	public void switchScreen(byte screen);
}
