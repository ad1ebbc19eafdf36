/*
 * Mixes a finished take on its own thread through WavProcessor, adding the loaded track from
 * playPosition only when trackLoaded is set, and clears that flag first.
 */
package de.pelrivo.audio;

class MixTask implements Runnable {

    final DrumPadScreen screen;


    MixTask(DrumPadScreen ds) {

	screen = ds;
    }


    @Override
    public void run() {

	if (screen.trackLoaded) {
	    screen.trackLoaded = false;
	    WavProcessor.mixSamples(screen.events, DrumPadScreen.pitches, WavFiles.getFileAt(screen.trackIndex).path(), screen.playPosition, DrumPadScreen.sounds);
	} else
	    WavProcessor.mixSamples(screen.events, DrumPadScreen.pitches, null, 0, DrumPadScreen.sounds);
    }
}
