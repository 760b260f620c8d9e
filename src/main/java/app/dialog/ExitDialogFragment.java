/*
 * Full-width confirmation dialog with cancel and exit buttons that reports the user's choice to an
 * ExitDialogListener. newInstance stores the listener, and onCreateView inflates the layout.
 * onViewCreated wires both buttons to onClick and applies the optional title and button texts, and
 * onResume sizes the window. Title and texts are plain public fields, so they must be set before
 * the view is created to take effect.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.ScreenCaptureApplication;

import app.rating.ads.AdManager;

import java.util.Objects;

public class ExitDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public ExitDialogListener listener;
    public String title;
    public String cancelButtonText;
    public String exitButtonText;

    /**
     * The listener is kept only in a field; with a null listener both buttons do nothing and the
     * dialog stays open.
     */
    public static ExitDialogFragment newInstance(ExitDialogListener listener) {
        ExitDialogFragment dialog = new ExitDialogFragment();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = R.layout.exit_dialog_photo;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onResume() {
        // getDialog() and its window must be non-null here; the changed attributes are written
        // back before super.onResume runs.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The dialog spans the full width and its height fits the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_exit).setOnClickListener(this);

        if (ScreenCaptureApplication.appConfig.adsRemoved) {
            view.findViewById(R.id.ad_view).setVisibility(View.GONE);
        } else {
            if (AdManager.getInstance().nativeAds.size() > 0) {
                Objects.requireNonNull(ScreenCaptureApplication.appConfig);
            }
            view.findViewById(R.id.ad_view).setVisibility(View.GONE);
        }

        // exitButtonText labels the acting button (dialog_exit) and cancelButtonText the one that
        // only closes (dialog_cancel).
        TextView exitButton = (TextView) view.findViewById(R.id.dialog_exit);
        TextView cancelButton = (TextView) view.findViewById(R.id.dialog_cancel);

        TextView txtTitle = (TextView) view.findViewById(R.id.text_title);
        // The length check keeps substring from failing on an empty title; the title is shown with
        // its first letter upper-case and the rest lower-case, e.g. "eXIT app" becomes "Exit app".
        if (txtTitle != null && title != null && title.length() >= 1)
            txtTitle.setText(title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase());
        // A null cancelButtonText or exitButtonText keeps the text from the layout.
        if (cancelButton != null && cancelButtonText != null) {
            cancelButton.setText(cancelButtonText);
        }
        if (exitButton != null && exitButtonText != null) {
            exitButton.setText(exitButtonText);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The dialog is dismissed before the listener runs, so the listener acts after the dialog
        // is gone.
        if (id ==  R.id.dialog_cancel) {
            if (listener != null) {
                dismiss();
                listener.onCancel();
            }
        } else if (id ==  R.id.dialog_exit) {
            if (listener != null) {
                dismiss();
                listener.onExit();
            }
        }
    }

    /**
     * Callback for the two choices: onExit follows the exit button and onCancel follows the cancel
     * button.
     */
    public interface ExitDialogListener {
        public void onExit();

        public void onCancel();
    }
}
