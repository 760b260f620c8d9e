package app.recorder.media;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Shared, stateless InputFilter for file-name fields.
 */
public final class FileNameFilter implements InputFilter {
    public static final FileNameFilter INSTANCE = new FileNameFilter();

    /**
     * Allows letters and digits in any script, '_', '-' and space. One other character rejects the
     * whole inserted chunk: pasting "a/b" inserts nothing.
     */
    public final CharSequence filter(CharSequence charSequence, int starting, int ending, Spanned dest, int dstart, int dend) {
        String ex = "";
        while (starting < ending) {
            if (!(Character.isLetterOrDigit(charSequence.charAt(starting)) || Character.toString(charSequence.charAt(starting)).equals("_") || Character.toString(charSequence.charAt(starting)).equals("-"))) {
                if (!Character.toString(charSequence.charAt(starting)).equals(" ")) {
                    // Returning "" drops the inserted text; null keeps it unchanged.
                    return ex;
                }
            }
            starting++;
        }
        return null;
    }
}
