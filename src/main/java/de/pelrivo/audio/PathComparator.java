/*
 * Orders file handles by plain, case-sensitive comparison of their full path strings, so a sorted
 * array follows path order.
 */
package de.pelrivo.audio;

import com.badlogic.gdx.files.FileHandle;

import java.util.Comparator;

class PathComparator implements Comparator<FileHandle>
{
	public int compareByPath(FileHandle f1, FileHandle f2)
	{
		return f1.path().compareTo(f2.path());
	}

	@Override
	public int compare(FileHandle arg0, FileHandle arg1)
	{
		return compareByPath(arg0, arg1);
	}
}
