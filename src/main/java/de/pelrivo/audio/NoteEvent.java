/*
 * Pairs a time in samples since recordStart with a note value.
 */
package de.pelrivo.audio;

public class NoteEvent {

    int time;
    byte note;


    public NoteEvent(int time, byte note) {

	this.time = time;
	this.note = note;
    }
}
