/*
 * Clears saved samples through WavFiles.clearSamples, then refreshes the options list so row 3,
 * which is dimmed while WavFiles.isEmpty() holds, redraws with its new alpha.
 */
package de.pelrivo.electrodrumpads;

import android.content.DialogInterface;

import de.pelrivo.audio.WavFiles;

class OptionsDeleteAllListener implements DialogInterface.OnClickListener {
    final Options options;

    OptionsDeleteAllListener(Options optionsActivity) {
        options = optionsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        WavFiles.clearSamples();
        ((OptionsListAdapter)options.getListAdapter()).notifyDataSetChanged();	// update the settings list
    }
}
