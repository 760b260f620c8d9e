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

public class ExitDialogFragment extends d.n.a.c_2 implements View.OnClickListener {
    public ExitDialogListener listener;
    public String title;
    public String exitText;
    public String cancelText;

    /**
     * With a null listener, neither button reacts to clicks.
     */
    public static ExitDialogFragment newInstance(ExitDialogListener listener) {
        ExitDialogFragment dialog = new ExitDialogFragment();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View L(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = R.layout.exit_dialog_photo;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void R() {
        WindowManager.LayoutParams params = o0.getWindow().getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the full width and its
        // height fits the content.
        params.width = -1;
        params.height = -2;
        o0.getWindow().setAttributes(params);

        Q = true;
    }

    @Override
    public void V(View view, Bundle savedInstanceState) {
        S.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        S.findViewById(R.id.dialog_exit).setOnClickListener(this);

        // The ad view ends up GONE on both branches.
        if (ScreenCaptureApplication.appConfig.adsDisabled) {
            S.findViewById(R.id.ad_view).setVisibility(View.GONE);
        } else {
            if (AdManager.getInstance().items.size() > 0) {
                Objects.requireNonNull(ScreenCaptureApplication.appConfig);
            }
            S.findViewById(R.id.ad_view).setVisibility(View.GONE);
        }

        TextView textTitle = (TextView) S.findViewById(R.id.text_title);
        TextView txtCancel = (TextView) S.findViewById(R.id.dialog_cancel);
        TextView txtExit = (TextView) S.findViewById(R.id.dialog_exit);

        TextView txtTitle = (TextView) S.findViewById(R.id.text_title);
        // Only the first letter is upper-cased and the rest lower-cased, so "hELLO wORLD" becomes
        // "Hello world". An empty or null title keeps the layout text.
        if (txtTitle != null && title != null && title.length() >= 1)
            txtTitle.setText(title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase());
        // A null exitText or cancelText keeps the text from the layout.
        if (txtExit != null && exitText != null) {
            txtExit.setText(exitText);
        }
        if (txtCancel != null && cancelText != null) {
            txtCancel.setText(cancelText);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener is notified only when one was set. Otherwise the click does nothing.
        if (id ==  R.id.dialog_cancel) {
            if (listener != null) {
                p0(false, false);
                listener.onCancel();
            }
        } else if (id ==  R.id.dialog_exit) {
            if (listener != null) {
                p0(false, false);
                listener.onExit();
            }
        }
    }

    /**
     * Callbacks for the two buttons in exit_dialog_photo.
     */
    public interface ExitDialogListener {
        public void onExit();

        public void onCancel();
    }
}
