/*
 * Resets the pad pitches through DrumPadScreen.resetPitches, then refreshes the options list so
 * row 1, which is dimmed while pitches are at default, redraws with its updated alpha.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

import de.pelrivo.audio.DrumPadScreen;

class OptionsResetListener implements DialogInterface.OnClickListener {
    final Options options;

    OptionsResetListener(Options optionsActivity) {
        options = optionsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        DrumPadScreen.resetPitches();
        ((OptionsListAdapter)options.getListAdapter()).notifyDataSetChanged();
    }
}
