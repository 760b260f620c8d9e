/*
 * Lazily created single holder for a SharedPreferences reference, which stays null until something
 * assigns it.
 */
package app.recorder.media;

import android.content.SharedPreferences;

public class PrefsHolder {
    public static PrefsHolder instance = null;
    public SharedPreferences preferences = null;

    public static PrefsHolder getInstance() {
        if (instance == null) {
            instance = new PrefsHolder();
        }
        return instance;
    }
}
