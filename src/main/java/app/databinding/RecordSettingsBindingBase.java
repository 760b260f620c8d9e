package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of RecordSettingsBinding (setting_fragment). Keeps every view the settings screen uses;
 * swWaveMode and valueLocation are accepted but not stored.
 */
public abstract class RecordSettingsBindingBase extends ViewDataBinding {
    public final androidx.appcompat.widget.SwitchCompat cameraSwitch;
    public final androidx.appcompat.widget.SwitchCompat floatButtonSwitch;
    public final androidx.appcompat.widget.SwitchCompat audioSwitch;
    public final android.widget.LinearLayout audioLayout;
    public final android.widget.LinearLayout audioBelow10Layout;
    public final android.widget.LinearLayout bitRateLayout;
    public final android.widget.LinearLayout cameraOverlayLayout;
    public final android.widget.LinearLayout enableFloatButtonLayout;
    public final android.widget.LinearLayout framesLayout;
    public final android.widget.LinearLayout saveLocationLayout;
    public final android.widget.LinearLayout nameFormatLayout;
    public final android.widget.LinearLayout namePrefixLayout;
    public final android.widget.LinearLayout orientationLayout;
    public final android.widget.LinearLayout resolutionLayout;
    public final android.widget.LinearLayout timerLayout;
    public final android.widget.TextView floatButtonStatusText;
    public final android.widget.TextView audioText;
    public final android.widget.TextView audioStatusText;
    public final android.widget.TextView qualityText;
    public final android.widget.TextView fpsText;
    public final android.widget.TextView nameFormatText;
    public final android.widget.TextView prefixText;
    public final android.widget.TextView orientationText;
    public final android.widget.TextView resolutionText;
    public final android.widget.TextView timerText;

    /**
     * Parameters are positional. RecordSettingsBinding passes them in this exact order.
     */
    public RecordSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.SwitchCompat cameraSwitch
        , androidx.appcompat.widget.SwitchCompat floatButtonSwitch
        , androidx.appcompat.widget.SwitchCompat audioSwitch
        , android.widget.LinearLayout audioLayout
        , android.widget.LinearLayout audioBelow10Layout
        , android.widget.LinearLayout bitRateLayout
        , android.widget.LinearLayout cameraOverlayLayout
        , android.widget.LinearLayout enableFloatButtonLayout
        , android.widget.LinearLayout framesLayout
        , android.widget.LinearLayout saveLocationLayout
        , android.widget.LinearLayout nameFormatLayout
        , android.widget.LinearLayout namePrefixLayout
        , android.widget.LinearLayout orientationLayout
        , android.widget.LinearLayout resolutionLayout
        , android.widget.LinearLayout timerLayout
        , android.widget.TextView swWaveMode
        , android.widget.TextView floatButtonStatusText
        , android.widget.TextView audioText
        , android.widget.TextView audioStatusText
        , android.widget.TextView qualityText
        , android.widget.TextView fpsText
        , android.widget.TextView valueLocation
        , android.widget.TextView nameFormatText
        , android.widget.TextView prefixText
        , android.widget.TextView orientationText
        , android.widget.TextView resolutionText
        , android.widget.TextView timerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraSwitch = cameraSwitch;
        this.floatButtonSwitch = floatButtonSwitch;
        this.audioSwitch = audioSwitch;
        this.audioLayout = audioLayout;
        this.audioBelow10Layout = audioBelow10Layout;
        this.bitRateLayout = bitRateLayout;
        this.cameraOverlayLayout = cameraOverlayLayout;
        this.enableFloatButtonLayout = enableFloatButtonLayout;
        this.framesLayout = framesLayout;
        this.saveLocationLayout = saveLocationLayout;
        this.nameFormatLayout = nameFormatLayout;
        this.namePrefixLayout = namePrefixLayout;
        this.orientationLayout = orientationLayout;
        this.resolutionLayout = resolutionLayout;
        this.timerLayout = timerLayout;
        this.floatButtonStatusText = floatButtonStatusText;
        this.audioText = audioText;
        this.audioStatusText = audioStatusText;
        this.qualityText = qualityText;
        this.fpsText = fpsText;
        this.nameFormatText = nameFormatText;
        this.prefixText = prefixText;
        this.orientationText = orientationText;
        this.resolutionText = resolutionText;
        this.timerText = timerText;
    }
}
