package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

import de.pelrivo.audio.DrumPadScreen;

class OptionsClearListener implements DialogInterface.OnClickListener {
    final Options options;

    OptionsClearListener(Options optionsActivity) {
        options = optionsActivity;
    }

    /**
     * Row 2 is dimmed when the sounds are at default, so the list is refreshed after resetSounds.
     */
    public void onClick(DialogInterface dialogInterface, int id) {
        DrumPadScreen.resetSounds();
        ((OptionsListAdapter)options.getListAdapter()).notifyDataSetChanged();
    }
}
