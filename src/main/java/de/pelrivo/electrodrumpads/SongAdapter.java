/*
 * Shows song names in the YourSongs list, one R.layout.yoursongs row per name, with each name
 * written into the row's song text view.
 */
package de.pelrivo.electrodrumpads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class SongAdapter extends ArrayAdapter
{
	final YourSongs songs;

	public SongAdapter(YourSongs yourSongs, Activity context, ArrayList<String> nameList)
	{
		super(context, R.layout.yoursongs, nameList);
		songs = yourSongs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row offered by the list is reused; a new one is inflated only when
		// convertView is null.
		if (convertView == null)
		{
			final LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			convertView = inflater.inflate(R.layout.yoursongs, null, true);
		}

		final TextView songView = ((TextView) convertView.findViewById(R.id.song));
		// The item is the song's name string from the list given to the constructor.
		songView.setText((CharSequence) getItem(position));

		return (convertView);
	}
}
