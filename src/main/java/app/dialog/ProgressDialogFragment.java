/*
 * Frameless, cancelable loading dialog that callers add and remove through fragment transactions
 * on a held activity, rather than through DialogFragment show and dismiss. showDialog adds and
 * shows it under the class's simple name, and dismissDialog removes it. The cancel button reaches
 * dismissDialog through DialogCancelClickListener. submitPressed is cleared by showDialog, checked
 * in onResume and written into the saved state.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velvania.app.iscreenrecorder.R;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

public class ProgressDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Bundle key under which onSaveInstanceState stores submitPressed.
     */
    private static final String SUBMIT_PRESSED = "SUBMIT_PRESSED";
    public androidx.fragment.app.FragmentActivity activity;
    public boolean submitPressed = false;

    /**
     * Without an activity, showDialog and dismissDialog perform no transaction.
     */
    public static ProgressDialogFragment newInstance(androidx.fragment.app.FragmentActivity activity) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.activity = activity;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A transparent window, so only the layout's own background shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // setStyle takes effect only before the dialog is built, so it is called in onCreate;
        // STYLE_NO_FRAME with the BaseDialog theme leaves the drawing to the layout.
        setStyle(STYLE_NO_FRAME, R.style.BaseDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, this inflate call also attaches the view to that container.
        return inflater.inflate(R.layout.down_dialog_progressbar, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes the dialog only while submitPressed is set; showDialog clears it, so a shown
        // dialog stays until its caller (or cancel) calls dismissDialog.
        if (submitPressed) {
            dismissDialog();
            submitPressed = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SUBMIT_PRESSED, submitPressed);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View containerView = getView();
        if (containerView != null) {
            // The layout must contain dialog_cancel and text_title, or these lookups return null
            // and the following setText calls throw.
            TextView txtCancel = (TextView) containerView.findViewById(R.id.dialog_cancel);
            String front = getString(R.string.cancel);
            txtCancel.setText(front);
            TextView txtTitle = (TextView) containerView.findViewById(R.id.text_title);
            txtTitle.setText(R.string.loading);

            // Cancelable is set on the fragment and, when the dialog exists, directly on the
            // dialog, so the back key can close it.
            setCancelable(true);
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setCancelable(true);
            }

            txtCancel.setOnClickListener(new DialogCancelClickListener(this));
        }
    }

    /**
     * No-op when activity is null.
     */
    public void dismissDialog() {
        androidx.fragment.app.FragmentActivity activity = this.activity;
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            Objects.requireNonNull(manager);
            androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.remove(this);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, at the cost that the removal may be lost if the activity is
            // restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void showDialog() {
        // Cleared, so onResume does not remove the dialog as soon as it appears.
        submitPressed = false;
        androidx.fragment.app.FragmentActivity activity = this.activity;
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            Objects.requireNonNull(manager);
            androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
            // The fragment is added with the class's simple name as its tag; showDialog must not
            // run again while this instance is still added, because adding the same fragment twice
            // throws.
            fragmentTransaction.add(this, ProgressDialogFragment.class.getSimpleName());
            fragmentTransaction.show(this);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
