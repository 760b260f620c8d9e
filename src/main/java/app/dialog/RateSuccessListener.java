/*
 * Final step of the in-app review: when the review flow task completes, successful or not, it
 * marks "rate.success" in preferences and posts a thank-you toast to the main thread through
 * RateThanksToastRunnable.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;

import app.recorder.media.PrefsHolder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class RateSuccessListener implements OnCompleteListener<Void> {
    public final RateYesClickListener host;

    public RateSuccessListener(RateYesClickListener host) {
        this.host = host;
    }

    @Override
    public final void onComplete(Task<Void> res) {
        RateYesClickListener owner = this.host;
        Objects.requireNonNull(owner);
        PrefsHolder.getInstance().preferences.edit().putBoolean("rate.success", true).apply();
        // Posted to the main looper so the toast is shown on the UI thread whatever thread
        // delivers the callback.
        new Handler(Looper.getMainLooper()).post(new RateThanksToastRunnable(owner));
    }
}
