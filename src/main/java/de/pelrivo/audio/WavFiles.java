/*
 * Manages the .wav samples kept in one folder on external storage, addressing each by its name
 * without extension: listing, renaming, copying, deleting and checking them. Every method rebuilds
 * the path from the same folder string and keeps no state, so each call sees the folder's current
 * contents. Listings keep only files with the ".wav" suffix, and both name listings and the
 * indexed lookup return their results sorted.
 */
package de.pelrivo.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class WavFiles
{
	public static final FileHandle getFileAt(int i)
	{
		FileHandle files[] = Gdx.files.external("/.pelrivo/drumpads/wav/").list(".wav");
		// Sorting by path makes index i mean the i-th file in path order, not in listing order; an
		// index past the file count throws ArrayIndexOutOfBoundsException.
		Arrays.sort(files, new PathComparator());
		return files[i];
	}

	public static final ArrayList listNames()
	{
		FileHandle files[] = Gdx.files.external("/.pelrivo/drumpads/wav/").list(".wav");
		ArrayList<String> names = new ArrayList<String>(files.length);

		for (FileHandle file : files)
			names.add(file.nameWithoutExtension());

		Collections.sort(names);

		return names;
	}

	public static final void renameSample(String oldName, String newName)
	{
		Gdx.files.external("/.pelrivo/drumpads/wav/" + oldName + ".wav")
				.moveTo(Gdx.files.external("/.pelrivo/drumpads/wav/" + newName + ".wav"));
	}

	public static final boolean deleteSample(String nameWithoutFileExtension)
	{
		return Gdx.files.external("/.pelrivo/drumpads/wav/" + nameWithoutFileExtension + ".wav").delete();
	}

	public static final void copySample(String destinationPathWithoutFileExtension, String nameWithoutFileExtension)
	{
		// The external-storage root is stripped from the destination because external() resolves
		// relative to that root; the copy keeps the sample's name inside the destination folder.
		Gdx.files
				.external("/.pelrivo/drumpads/wav/" + nameWithoutFileExtension + ".wav")
				.copyTo(
						Gdx.files
								.external(destinationPathWithoutFileExtension.replace(
										Gdx.files.getExternalStoragePath(), "")
										+ "/"
										+ nameWithoutFileExtension
										+ ".wav"));
	}

	public static final boolean sampleExists(String nameWithoutFileExtension)
	{
		return Gdx.files.external("/.pelrivo/drumpads/wav/" + nameWithoutFileExtension + ".wav").exists();
	}

	public static final String[] getNameArray()
	{
		FileHandle files[] = Gdx.files.external("/.pelrivo/drumpads/wav/").list(".wav");
		String names[] = new String[files.length];

		int i = 0;
		for (FileHandle file : files)
			names[i++] = file.nameWithoutExtension();

		Arrays.sort(names);

		return names;
	}

	public static final File getSampleFile(String nameWithoutFileExtension)
	{
		return Gdx.files.external("/.pelrivo/drumpads/wav/" + nameWithoutFileExtension + ".wav").file();
	}

	public static final void clearSamples()
	{
		FileHandle files[] = Gdx.files.external("/.pelrivo/drumpads/wav/").list(".wav");

		for (FileHandle file : files)
			file.delete();

	}

	public static final boolean isEmpty()
	{
		return (Gdx.files.external("/.pelrivo/drumpads/wav/").list(".wav").length == 0);
	}
}
