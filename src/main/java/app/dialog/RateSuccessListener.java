package app.dialog;

import android.os.Handler;
import android.os.Looper;

import app.recorder.media.PrefsHolder;

import e.g.b.d.a.g.r;

import java.util.Objects;

public final class RateSuccessListener implements e.g.b.d.a.g.a {
    public final RateYesClickListener host;

    public RateSuccessListener(RateYesClickListener host) {
        this.host = host;
    }

    @Override
    public final void a(r res) {
        RateYesClickListener owner = this.host;
        Objects.requireNonNull(owner);
        // Records the rating as done before the thank-you toast is posted.
        PrefsHolder.getInstance().preferences.edit().putBoolean("rate.success", true).apply();
        // Posts to the main looper, so the toast is shown on the UI thread whichever thread
        // delivers this callback.
        new Handler(Looper.getMainLooper()).post(new RateThanksToastRunnable(owner));
    }
}
