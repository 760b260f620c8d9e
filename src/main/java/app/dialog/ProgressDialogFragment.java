package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvania.app.iscreenrecorder.R;

import d.n.a.k_2;

import java.util.Objects;

public class ProgressDialogFragment extends d.n.a.c_2 {
    private static final String SUBMIT_PRESSED = "SUBMIT_PRESSED";
    public d.n.a.e_2 fragmentManager;
    public boolean submitPressed = false;

    /**
     * The activity is kept in fragmentManager. Without it, showDialog and dismissDialog perform no
     * transaction.
     */
    public static ProgressDialogFragment newInstance(d.n.a.e_2 activity) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.fragmentManager = activity;
        return dialog;
    }

    @Override
    public void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);
        Dialog dialog = this.o0;
        if (dialog != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE. Colour 0 is fully transparent, so only the
            // layout's own background shows.
            dialog.requestWindowFeature(1);
            this.o0.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        j0 = 2;
        k0 = android.R.style.Theme_Panel;
        k0 = R.style.BaseDialog;
    }

    @Override
    public View L(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.down_dialog_progressbar, container);
    }

    @Override
    public void R() {
        Q = true;
        // A dialog shown through showDialog is removed on this callback and the flag is reset, so
        // this happens only once per show.
        if (submitPressed) {
            dismissDialog();
            submitPressed = false;
        }
    }

    @Override
    public void S(Bundle outState) {
        // The flag is written to the saved state under SUBMIT_PRESSED.
        outState.putBoolean(SUBMIT_PRESSED, submitPressed);
    }

    @Override
    public void V(View view, Bundle savedInstanceState) {
        View containerView = S;
        if (containerView != null) {
            TextView txtCancel = (TextView) containerView.findViewById(R.id.dialog_cancel);
            String front = C(R.string.cancel);
            txtCancel.setText(front);
            TextView txtTitle = (TextView) containerView.findViewById(R.id.text_title);
            txtTitle.setText(R.string.loading);

            l0 = true;
            Dialog dialog = this.o0;
            if (dialog != null) {
                // A cancelable dialog can be closed with the back key as well as the cancel
                // button.
                dialog.setCancelable(true);
            }

            txtCancel.setOnClickListener(new DialogCancelClickListener(this));
        }
    }

    /**
     * No-op when fragmentManager is null.
     */
    public void dismissDialog() {
        d.n.a.e_2 activity = this.fragmentManager;
        if (activity != null) {
            k_2 manager = (k_2) activity.p();
            Objects.requireNonNull(manager);
            d.n.a.a fragmentTransaction = new d.n.a.a(manager);
            fragmentTransaction.q(this);
            fragmentTransaction.f();
        }
    }

    public void showDialog() {
        // The flag is set even when there is no activity and nothing is shown.
        submitPressed = true;
        d.n.a.e_2 activity = this.fragmentManager;
        if (activity != null) {
            k_2 manager = (k_2) activity.p();
            Objects.requireNonNull(manager);
            d.n.a.a fragmentTransaction = new d.n.a.a(manager);
            // The dialog is tagged with the class's simple name, "ProgressDialogFragment".
            fragmentTransaction.g(0, this, ProgressDialogFragment.class.getSimpleName(), 1);
            fragmentTransaction.r(this);
            fragmentTransaction.f();
        }
    }
}
