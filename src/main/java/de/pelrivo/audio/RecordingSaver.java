package de.pelrivo.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Gives a finished take its name once mixing has finished.
 */
class RecordingSaver implements Runnable {

    final DrumPadScreen screen;


    RecordingSaver(DrumPadScreen ds) {

	screen = ds;
    }


    @Override
    public void run() {

	try {
	    // Waits for the MixTask thread so the cache file is not moved before it is complete.
	    screen.saveThread.join();
	} catch (InterruptedException ex) {
	    ex.printStackTrace();
	}
	screen.saveThread = null;
	screen.events = null;
	FileHandle cache = Gdx.files.external("/.pelrivo/drumpads/cache/cache.wav");
	cache.moveTo(Gdx.files.external("/.pelrivo/drumpads/wav/" + screen.pendingName + ".wav"));
	screen.pendingName = null;
	screen.controller.openDialog((byte) 0);
    }
}
