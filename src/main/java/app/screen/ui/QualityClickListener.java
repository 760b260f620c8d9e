/*
 * Handles a pick in the quality list: the chosen index and a matching bit_rate value are saved to
 * the "screen_record" preferences, and the settings screen's quality label is updated from the
 * _quality string array.
 */
package app.screen.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.velvania.app.iscreenrecorder.R;

public final class QualityClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        SettingsFragment fragment = this.fragment;
        String[] qualities = this.fragment.getResources().getStringArray(R.array._quality);
        //Save data to sharedpreference
        this.fragment.context.getSharedPreferences("screen_record", 0).edit().putInt("index_quality", position).apply();
        Context context = fragment.context;
        int bitRateValue;
        // Position n maps to a fixed bit_rate value; for example, position 2 stores 8000000 and
        // position 8 stores 1000000. Any position above 8 stores 0.
        switch (position) {
            case 0:
                bitRateValue = 24000000;
                break;
            case 1:
                bitRateValue = 12000000;
                break;
            case 2:
                bitRateValue = 8000000;
                break;
            case 3:
                bitRateValue = 5000000;
                break;
            case 4:
                bitRateValue = 4000000;
                break;
            case 5:
                bitRateValue = 3000000;
                break;
            case 6:
                bitRateValue = 2000000;
                break;
            case 7:
                bitRateValue = 1500000;
                break;
            case 8:
                bitRateValue = 1000000;
                break;
            default:
                bitRateValue = 0;
                break;
        }
        context.getSharedPreferences("screen_record", 0).edit().putInt("bit_rate", bitRateValue).apply();
        // The position is also used to index the _quality array, so it must lie within that
        // array's bounds or this line throws.
        fragment.binding.qualityText.setText(qualities[position]);
        dialog.dismiss();
    }

    public QualityClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
