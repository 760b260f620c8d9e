/*
 * Shares a saved video. The path in the "video_uri" extra becomes a FileProvider content URI, the
 * system chooser opens with an ACTION_SEND intent for it, and notification 5002 is cancelled.
 */
package com.velvania.irecorder.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.velvania.app.iscreenrecorder.R;

import java.io.File;

public class ShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String videoPath = intent.getStringExtra("video_uri");
        // If the extra is missing, new File(null) throws NullPointerException.
        File file = new File(videoPath);
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured roots.
        Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);


        Intent shareIntent = new Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, fileUri)
                .setType("video/mp4");
        shareIntent = Intent.createChooser(shareIntent, context.getString(R.string.share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
        int notificationId = 5002;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);

    }

}
