/*
 * Rejects any typed or pasted text that contains a slash or backslash by replacing the whole
 * insertion with an empty string; returning null keeps the input. Pasting "a/b", for example,
 * inserts nothing.
 */
package de.pelrivo.electrodrumpads;

import android.text.InputFilter;
import android.text.Spanned;

class FileNameInputFilter implements InputFilter {
    final MainActivity activity;

    FileNameInputFilter(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = null;

        for(int i=start;i!=end;i++)
        {
            if(source.charAt(i) == '\\' ||
               source.charAt(i) == '/')
            {
                result = "";
                break;
            }
        }

        return result;
    }
}
