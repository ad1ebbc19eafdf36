/*
 * Orders note events by absolute note value, so a note and its negation compare equal.
 */
package de.pelrivo.audio;

import java.util.Comparator;

class SegmentComparator implements Comparator<NoteEvent>
{
	public int compareByAbsKey(NoteEvent n1, NoteEvent n2)
	{
		return Math.abs(n1.note) - Math.abs(n2.note);
	}

	@Override
	public int compare(NoteEvent arg0, NoteEvent arg1)
	{
		return compareByAbsKey(arg0, arg1);
	}

}
