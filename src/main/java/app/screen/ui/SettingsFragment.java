/*
 * Settings screen for the recorder. It inflates the settings layout, fills each row from the
 * screen_record shared preferences, and sends every row click through one onClick switch. Most
 * rows open a single-choice dialog whose listener gets this fragment to save the pick and update
 * the binding; the audio, float-button and camera rows toggle a switch directly. The camera
 * overlay needs camera permission through EasyPermissions and, from Android M on, the
 * draw-over-apps permission, whose grant returns through onActivityResult to toggleCameraButton.
 * windowManager must be set before initView runs, because the resolution rows depend on it.
 */
package app.screen.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.service.FloatingControlService;

import app.utils.CommonUtils;
import app.databinding.RecordSettingsBindingBase;
import app.recorder.AppUtils;
import app.recorder.media.RecorderUtils;
import app.trim.BaseFragment;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the click listener for every settings row and as the EasyPermissions callback for the
 * camera request.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks
{

    /**
     * Zero, the default checked filename-format row when nothing is saved; the cancel listeners
     * also read it.
     */
    public static final int DEFAULT_INDEX;

    /**
     * Set in onViewCreated before initView; initView and the resolution dialog pass it to the
     * RecorderUtils size checks, so it must not be null by then.
     */
    public WindowManager windowManager;
    /**
     * Created in onCreateView. The dialog listeners write their chosen labels straight into its
     * text views, so it must outlive any open dialog.
     */
    public RecordSettingsBindingBase binding;

    static
    {
        DEFAULT_INDEX = 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.setting_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Must come before initView, which hands windowManager to the RecorderUtils resolution
        // checks.
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        initView();

        // Real metrics include the system bars, so these are the full physical display size.
        DisplayMetrics displayMetrics = this.getScreenMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // The ratio is always long side over short side, so it is at least 1 in any rotation. For
        // example, 1080x2400 gives 2400/1080 ≈ 2.22 in both portrait and landscape. The float cast
        // avoids integer division, which would give 2.
        float aspectRatio;
        if (width > height)
        {
            aspectRatio = width / (float) height;
        } else
        {
            aspectRatio = height / (float) width;
        }
        // The ratio is saved as aspect_ratio each time the view is created; mode 0 is
        // MODE_PRIVATE.
        this.context.getSharedPreferences("screen_record", 0)
                .edit()
                .putFloat("aspect_ratio", aspectRatio)
                .apply();

        // Android 10 (Q) and later get the audio-source dialog row, while earlier versions get a
        // plain MIC/MUTE switch row. Exactly one of the two is visible, which matches the
        // Q-dependent default index in onClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            binding.audioLayout.setVisibility(View.VISIBLE);
            binding.audioBelow10Layout.setVisibility(View.GONE);

        } else
        {
            binding.audioBelow10Layout.setVisibility(View.VISIBLE);
            binding.audioLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {

        // Only the camera permissions from AppUtils.getRequiredPermissions are checked, whatever
        // requestCode or perms hold. After a permanent denial the only way left to grant them is
        // app settings, so a dialog leading there is shown. An ordinary denial shows nothing.
        if (PermissionHelper.newInstance(this).somePermissionPermanentlyDenied(Arrays.asList(AppUtils.getRequiredPermissions(Manifest.permission.CAMERA))))
        {
            Context context = this.getContext();
            // TextUtils.isEmpty(null) is true, so each of these four always takes the string
            // resource and never the null branch.
            String rationale = TextUtils.isEmpty(null) ? context.getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? context.getString(R.string.title_settings_dialog) : null;
            String positiveText = TextUtils.isEmpty(null) ? context.getString(android.R.string.ok) : null;
            String negativeText = TextUtils.isEmpty(null) ? context.getString(android.R.string.cancel) : null;

            // The return from app settings arrives with DEFAULT_SETTINGS_REQ_CODE, and
            // onActivityResult acts only on code 100.
            new AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setTitle(title)
                    .setPositiveButton(positiveText)
                    .setNegativeButton(negativeText)
                    .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
                    .build()
                    .show();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        // Any grant is taken as the camera grant. From M on, the overlay permission must also be
        // held before the camera toggles; below M the toggle happens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestOverlayPermission();
        } else
        {
            toggleCameraButton();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each case matches a row id wired in initView, and an id with no case does nothing.
        int itemId = v.getId();
        switch (itemId)
        {
            case R.id.layout_audio:
                MaterialAlertDialogBuilder audioBuilder = new MaterialAlertDialogBuilder(requireActivity());
                audioBuilder.setTitle(R.string.audio_source);
                // The checked row is the saved audio_index, which defaults to 2 on Q and later and
                // 1 before; AudioDialogClickListener gets the tap.
                audioBuilder.setSingleChoiceItems(R.array.audioArray,
                        context.getSharedPreferences("screen_record", 0).getInt("audio_index", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? 2 : 1),
                        new AudioDialogClickListener(this));
                audioBuilder.setNegativeButton(getString(android.R.string.cancel), AudioCancelListener.INSTANCE);
                audioBuilder.show();
                break;
            case R.id.layout_audio_below_10:
                // Tapping anywhere on the row flips the switch, and the new state decides the
                // source: checked stores MIC and unchecked stores MUTE, and the status text shows
                // the same word. initView turns this back into a switch state by checking it for
                // any source except MUTE.
                binding.audioSwitch.setChecked(!binding.audioSwitch.isChecked());
                if (binding.audioSwitch.isChecked())
                {
                    AppUtils.setAudioSource(this.context, "MIC");
                    binding.audioStatusText.setText("MIC");
                } else
                {
                    AppUtils.setAudioSource(this.context, "MUTE");
                    binding.audioStatusText.setText("MUTE");
                }
                break;
            case R.id.layout_bit_rate:
                MaterialAlertDialogBuilder qualityBuilder = new MaterialAlertDialogBuilder(requireActivity());
                qualityBuilder.setTitle(R.string.video_quality);
                // index_quality defaults to 2, the same default initView uses for the row label,
                // so the dialog and the label agree before any choice is saved.
                qualityBuilder.setSingleChoiceItems(R.array._quality, context.getSharedPreferences("screen_record", 0).getInt("index_quality", 2), new QualityClickListener(this));
                qualityBuilder.setNegativeButton(getString(android.R.string.cancel), SkipClickListener.INSTANCE);
                qualityBuilder.show();
                break;
            case R.id.layout_camera_overlay:
                // With camera permission, M and later go on to the overlay check. Below M, the
                // request goes through AppUtils.requestPermissions with code 200 again, and the
                // result comes back through onRequestPermissionsResult.
                boolean hasCameraPermission = AppUtils.hasPermissions(this.context, Manifest.permission.CAMERA);

                if (hasCameraPermission)
                {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        requestOverlayPermission();
                    } else
                    {
                        AppUtils.requestPermissions(this, getString(R.string.rationale_camera), 200, Manifest.permission.CAMERA);
                    }

                } else
                {
                    // The permission is requested because it is missing. The return skips the
                    // break, which has the same effect, and a grant leads on to
                    // onPermissionsGranted.
                    AppUtils.requestPermissions(this, getString(R.string.rationale_camera), 200, Manifest.permission.CAMERA);
                    return;
                }

                break;
            case R.id.layout_enable_float_button:
                // The switch is flipped first, then the new state is saved as float_button, then
                // updateFloatingButton runs. The order matters because both later steps read the
                // switch.
                binding.floatButtonSwitch.setChecked(!binding.floatButtonSwitch.isChecked());
                context.getSharedPreferences("screen_record", 0)
                        .edit()
                        .putBoolean("float_button", binding.floatButtonSwitch.isChecked())
                        .apply();
                updateFloatingButton();
                break;
            case R.id.layout_frams:
                MaterialAlertDialogBuilder fpsBuilder = new MaterialAlertDialogBuilder(requireActivity());
                fpsBuilder.setTitle(R.string.fps);
                // fps holds the checked index, defaulting to 2, while initView labels the row from
                // the separate text_fps string, so index and label are stored under different
                // keys.
                fpsBuilder.setSingleChoiceItems(R.array._fps, context.getSharedPreferences("screen_record", 0).getInt("fps", 2), new FpsClickListener(this));
                fpsBuilder.setNegativeButton(getString(android.R.string.cancel), NoOpClickListener.INSTANCE);
                fpsBuilder.show();
                break;
            case R.id.layout_name_format:
                MaterialAlertDialogBuilder formatBuilder = new MaterialAlertDialogBuilder(requireActivity());
                formatBuilder.setTitle(R.string.preference_filename_format_title);
                // Defaults to DEFAULT_INDEX. FilenameDialogListener saves name_define_index and
                // name_define, which this line and initView read back.
                formatBuilder.setSingleChoiceItems(R.array.filename, context.getSharedPreferences("screen_record", 0).getInt("name_define_index", DEFAULT_INDEX), new FilenameDialogListener(this));
                formatBuilder.setNegativeButton(getString(android.R.string.cancel), NullClickListener.INSTANCE);
                formatBuilder.show();
                break;
            case R.id.layout_name_prefix:
                // A plain AlertDialog holds an EditText seeded with the current prefix. The
                // EditText sits inside a LinearLayout so its LinearLayout.LayoutParams margins
                // take effect.
                AlertDialog.Builder prefixBuilder = new AlertDialog.Builder(this.context);
                prefixBuilder.setTitle(getString(R.string.preference_filename_prefix_title));
                EditText editText = new EditText(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 20 dp is converted to pixels for this activity's density and applied on all four
                // sides.
                int margin = AppUtils.dpToPx(20.0F, getActivity());
                layoutParams.setMargins(margin, margin, margin, margin);
                editText.setLayoutParams(layoutParams);
                editText.setText(AppUtils.getFileNamePrefix(this.context));
                // The cursor goes after the existing prefix, so typing appends to it.
                editText.setSelection(editText.getText().toString().length());
                LinearLayout layout = new LinearLayout(getActivity());
                layout.addView(editText);
                prefixBuilder.setView(layout);
                // PrefixClickListener and TextDismissListener get the same EditText, so both can
                // read what was typed.
                prefixBuilder.setPositiveButton(android.R.string.ok, new PrefixClickListener(this, editText));
                prefixBuilder.setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE);
                // create() is used instead of show() on the builder so that the dismiss listener
                // can be attached before showing; it runs however the dialog closes.
                Dialog dialog = prefixBuilder.create();
                dialog.setOnDismissListener(new TextDismissListener(this, editText));
                dialog.show();
                break;
            case R.id.layout_orientation:
                MaterialAlertDialogBuilder orientationBuilder = new MaterialAlertDialogBuilder(requireActivity());
                orientationBuilder.setTitle(R.string.orientation);
                // The checked row comes from AppUtils.getOrientation, and
                // OrientationDialogListener saves the new pick.
                orientationBuilder.setSingleChoiceItems(R.array._orientation, AppUtils.getOrientation(this.context), new OrientationDialogListener(this));
                orientationBuilder.setNegativeButton(getString(android.R.string.cancel), NoopClickListener.INSTANCE);
                orientationBuilder.show();
                break;
            case R.id.layout_resolution:
                MaterialAlertDialogBuilder resolutionBuilder = new MaterialAlertDialogBuilder(this.context);
                // Tiers are tested from the largest down, so a display that passes the 4K check
                // gets the 4K list even though it would also pass the lower checks. Every tier
                // uses the same saved index from getResolutionIndex, so that index has to make
                // sense in whichever array is shown.
                if (RecorderUtils.isAtLeastUhd(windowManager, this.context))
                {
                    resolutionBuilder.setTitle(R.string.video_resolution);
                    resolutionBuilder.setSingleChoiceItems(R.array.resolution_support_4k, AppUtils.getResolutionIndex(this.context), new Resolution4kClickListener(this));
                    resolutionBuilder.setNegativeButton(getString(android.R.string.cancel), IgnoreClickListener.INSTANCE);
                    resolutionBuilder.show();
                } else if (RecorderUtils.isAtLeastQhd(windowManager, this.context))
                {
                    resolutionBuilder.setTitle(R.string.video_resolution);
                    resolutionBuilder.setSingleChoiceItems(R.array.resolution_support_2k, AppUtils.getResolutionIndex(this.context), new Resolution2kClickListener(this));
                    resolutionBuilder.setNegativeButton(getString(android.R.string.cancel), CancelDialogClickListener.instance);
                    resolutionBuilder.show();
                } else if (RecorderUtils.isAtLeastFullHd(windowManager, this.context))
                {
                    resolutionBuilder.setTitle(R.string.video_resolution);
                    resolutionBuilder.setSingleChoiceItems(R.array.resolution_support_full_hd, AppUtils.getResolutionIndex(this.context), new FullHdResolutionListener(this));
                    resolutionBuilder.setNegativeButton(getString(android.R.string.cancel), NoOpDialogClickListener.INSTANCE);
                    resolutionBuilder.show();
                } else
                {
                    resolutionBuilder.setTitle(R.string.video_resolution);
                    resolutionBuilder.setSingleChoiceItems(R.array.resolution_hd, AppUtils.getResolutionIndex(this.context), new ResolutionHdClickListener(this));
                    resolutionBuilder.setNegativeButton(getString(android.R.string.cancel), ResolutionHdCancelListener.INSTANCE);
                    resolutionBuilder.show();
                }
                break;
            case R.id.layout_timer:
                MaterialAlertDialogBuilder timerBuilder = new MaterialAlertDialogBuilder(requireActivity());
                timerBuilder.setTitle(R.string.preference_timer_title);
                // getTimeLimit serves as the checked row index, the same value initView uses to
                // pick the row label.
                timerBuilder.setSingleChoiceItems(R.array.timerArray, AppUtils.getTimeLimit(this.context), new TimerDialogClickListener(this));
                timerBuilder.setNegativeButton(getString(android.R.string.cancel), ConfirmDialogClickListener.instance);
                timerBuilder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // EasyPermissions routes the outcome back to onPermissionsGranted or onPermissionsDenied
        // here.
        AppUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void initView()
    {
        // Every row is wired to this fragment's onClick. Both audio rows get listeners, although
        // onViewCreated hides one of them right after initView returns.
        binding.timerLayout.setOnClickListener(this);
        binding.audioBelow10Layout.setOnClickListener(this);
        binding.nameFormatLayout.setOnClickListener(this);
        binding.resolutionLayout.setOnClickListener(this);
        // saveLocationLayout has no case in onClick, so clicking it does nothing.
        binding.saveLocationLayout.setOnClickListener(this);
        binding.audioLayout.setOnClickListener(this);
        binding.framesLayout.setOnClickListener(this);
        binding.bitRateLayout.setOnClickListener(this);
        binding.namePrefixLayout.setOnClickListener(this);
        binding.orientationLayout.setOnClickListener(this);
        binding.enableFloatButtonLayout.setOnClickListener(this);
        binding.cameraOverlayLayout.setOnClickListener(this);

        // Same tier order as the resolution dialog, so the label comes from the array the dialog
        // will show. The saved index must lie within that array, or the lookup throws.
        if (RecorderUtils.isAtLeastUhd(windowManager, this.context))
        {
            String resolutions[] = getResources().getStringArray(R.array.resolution_support_4k);
            binding.resolutionText.setText(resolutions[AppUtils.getResolutionIndex(this.context)]);
        } else if (RecorderUtils.isAtLeastQhd(windowManager, this.context))
        {
            String resolutions[] = getResources().getStringArray(R.array.resolution_support_2k);
            binding.resolutionText.setText(resolutions[AppUtils.getResolutionIndex(this.context)]);
        } else if (RecorderUtils.isAtLeastFullHd(windowManager, this.context))
        {
            String resolutions[] = getResources().getStringArray(R.array.resolution_support_full_hd);
            binding.resolutionText.setText(resolutions[AppUtils.getResolutionIndex(this.context)]);
        } else
        {
            String resolutions[] = getResources().getStringArray(R.array.resolution_hd);
            binding.resolutionText.setText(resolutions[AppUtils.getResolutionIndex(this.context)]);
        }

        String qualities[] = getResources().getStringArray(R.array._quality);
        // A default of 2 matches the dialog's default checked row.
        binding.qualityText.setText(qualities[context.getSharedPreferences("screen_record", 0)
                .getInt("index_quality", 2)]);

        // The fps, orientation and name-format labels come from saved strings with defaults rather
        // than index lookups, so they show whatever text was last saved.
        binding.fpsText.setText(context.getSharedPreferences("screen_record", 0).getString("text_fps", "60"));
        String autoText = this.context.getString(R.string.auto);
        binding.orientationText.setText(context.getSharedPreferences("screen_record", 0)
                .getString("text_orient", "" + autoText));
        binding.prefixText.setText(AppUtils.getFileNamePrefix(this.context));
        binding.nameFormatText.setText(context.getSharedPreferences("screen_record", 0)
                .getString("name_define", "yyyyMMdd_HHmmss"));
        // The switch is on for any source other than MUTE. The same source string fills both the
        // Q-and-later row text and the pre-Q status text.
        binding.audioSwitch.setChecked(!AppUtils.getAudioSource(this.context).equals("MUTE"));
        binding.audioText.setText(AppUtils.getAudioSource(this.context));
        binding.audioStatusText.setText(AppUtils.getAudioSource(this.context));

        binding.floatButtonSwitch.setChecked(AppUtils.isFloatButtonEnabled(this.context));
        String timerLabels[] = getResources().getStringArray(R.array.timerArray);
        binding.timerText.setText(timerLabels[AppUtils.getTimeLimit(this.context)]);

        // updateFloatingButton reads the switch set just above, so it must run after setChecked.
        updateFloatingButton();
        // The camera switch starts from the saved camera_button flag and changes only through
        // toggleCameraButton.
        binding.cameraSwitch.setChecked(AppUtils.isCameraButtonEnabled(this.context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay screen gives no result code to rely on, so the permission itself is checked.
        if (requestCode == 100 && Settings.canDrawOverlays(this.context))
        {
            // Only request code 100, from requestOverlayPermission, gets here, and only when the
            // overlay is now allowed; a refusal leaves the switch unchanged.
            toggleCameraButton();
        }
    }

    public void requestOverlayPermission()
    {
        // If the overlay is already allowed, the camera toggles at once. Otherwise the system
        // overlay screen opens for this app (a package: URI with the package name) with code 100,
        // and onActivityResult finishes the toggle.
        if (!Settings.canDrawOverlays(this.context))
        {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(CommonUtils.prefixBuilder("package:").append(context.getPackageName())
                    .toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 100);
        } else
        {
            toggleCameraButton();
        }
    }

    public final void toggleCameraButton()
    {
        // Flips the switch and saves it as camera_button, then shows or hides the camera on the
        // live FloatingControlService instance. When there is no instance, only the saved flag
        // changes.
        binding.cameraSwitch.setChecked(!binding.cameraSwitch.isChecked());
        context.getSharedPreferences("screen_record", 0)
                .edit()
                .putBoolean("camera_button", binding.cameraSwitch.isChecked())
                .apply();
        if (binding.cameraSwitch.isChecked())
        {
            FloatingControlService service = FloatingControlService.instance;
            if (service != null)
            {
                service.showCamera();
            }
            return;
        }
        FloatingControlService service = FloatingControlService.instance;
        if (service != null)
        {
            service.hideCamera();
        }
    }

    public final DisplayMetrics getScreenMetrics()
    {
        // Fills metrics with the full display size through the activity's window manager;
        // onViewCreated uses the result for the aspect ratio.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public final void updateFloatingButton()
    {
        // When enabled, it sets the enable label and, if FloatingControlService is running, makes
        // its instance current and rebuilds its views if the button was removed. When disabled, it
        // sets the disable label and removes the button from any live instance.
        if (binding.floatButtonSwitch.isChecked())
        {
            binding.floatButtonStatusText.setText(getString(R.string.enable));
            FragmentActivity activity = getActivity();
            // Stays false when the activity is gone or no running service matches, and in that
            // case nothing beyond the label changes.
            boolean serviceRunning = false;
            if (activity != null)
            {
                // Integer.MAX_VALUE asks for every running service, and the loop stops at the
                // first one whose class name equals FloatingControlService's.
                Iterator it = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
                while (true)
                {
                    if (!it.hasNext())
                    {
                        break;
                    } else if (FloatingControlService.class.getName().equals(((ActivityManager.RunningServiceInfo) it.next()).service.getClassName()))
                    {
                        serviceRunning = true;
                        break;
                    }
                }
            }
            if (serviceRunning)
            {
                FloatingControlService service = FloatingControlService.getInstance();
                // Throws if getInstance returns null even though the service is listed as running.
                Objects.requireNonNull(service);
                FloatingControlService.current = service;
                // Views are rebuilt only when the button was removed before; otherwise the
                // existing button stays as it is.
                if (service.floatButtonRemoved)
                {
                    FloatingControlService.getInstance().setupViews();
                    return;
                }
                return;
            }
            return;
        }
        binding.floatButtonStatusText.setText(getString(R.string.disable));
        // Read into a local so the null check and the call act on the same instance.
        FloatingControlService service = FloatingControlService.instance;
        if (service != null)
        {
            service.removeFloatButton();
        }
    }

}
