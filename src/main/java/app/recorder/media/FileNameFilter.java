/*
 * Input filter for file names: it checks each inserted character and lets the text through
 * unchanged (null) only when all are letters, digits, underscores, hyphens or spaces.
 */
package app.recorder.media;

import android.text.InputFilter;
import android.text.Spanned;

public final class FileNameFilter implements InputFilter {
    public static final FileNameFilter INSTANCE = new FileNameFilter();

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        while (start < end) {
            if (!(Character.isLetterOrDigit(source.charAt(start)) || Character.toString(source.charAt(start)).equals("_") || Character.toString(source.charAt(start)).equals("-"))) {
                if (!Character.toString(source.charAt(start)).equals(" ")) {
                    // One bad character drops the whole insertion, so pasting "a/b" inserts
                    // nothing.
                    return "";
                }
            }
            start++;
        }
        return null;
    }
}
