/*
 * Draws each options row from R.layout.options, reusing the recycled view when one is passed. Each
 * row shows its label, and row 0 also shows on or off for the menu setting. Rows 1 to 3 are drawn
 * at half alpha (127 of 255) when their action would change nothing: pitches at default, sounds at
 * default, or no saved samples. The listeners that change this state call notifyDataSetChanged so
 * getView runs again.
 */
package de.pelrivo.electrodrumpads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.pelrivo.audio.DrumPadScreen;
import de.pelrivo.audio.WavFiles;

class OptionsListAdapter extends ArrayAdapter
{
    final Options options;

    public OptionsListAdapter(Options optionsActivity, Activity parent, String[] value)
    {
        super(parent, R.layout.options, value);
        options = optionsActivity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A recycled view still holds the previous row's text and color, so every case below sets
        // both the label alpha and the value text.
        if(view == null)
        {
            LayoutInflater inflater = ((Activity)this.getContext()).getLayoutInflater();
            view = inflater.inflate(R.layout.options, null, true);
        }

        TextView txtName = (TextView)view.findViewById(R.id.name);
        txtName.setText((String)getItem(position));

        switch(position)
        {
            case 0:	// menu button visibility
                txtName.setTextColor(txtName.getTextColors().withAlpha(255));
                ((TextView)view.findViewById(R.id.value)).setText(DrumPadScreen.isMenuEnabled() ? R.string.on : R.string.off);
                break;

            case 1:	// reset button pitches
                txtName.setTextColor(txtName.getTextColors().withAlpha(DrumPadScreen.pitchesAtDefault() ? 127 : 255));
                ((TextView)view.findViewById(R.id.value)).setText("");
                break;

            case 2:	// clear button sounds
                txtName.setTextColor(txtName.getTextColors().withAlpha(DrumPadScreen.soundsAtDefault() ? 127 : 255));
                ((TextView)view.findViewById(R.id.value)).setText("");
                break;

            case 3:	// delete all saved sounds
                txtName.setTextColor(txtName.getTextColors().withAlpha(WavFiles.isEmpty() ? 127 : 255));
                ((TextView)view.findViewById(R.id.value)).setText("");
                break;

            // Rows past 3 are drawn at full alpha with an empty value.
            default:
                txtName.setTextColor(txtName.getTextColors().withAlpha(255));
                ((TextView)view.findViewById(R.id.value)).setText("");
                break;
        }

        return view;
    }
}
