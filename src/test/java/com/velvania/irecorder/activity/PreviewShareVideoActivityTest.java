/*
 * Tests the preview shown after a screen recording. Harness with its recorder host records a clip
 * and launches the preview that the recording starts. deleteButton() opens the ExitDialogFragment
 * from the delete control and returns its confirm view. The tests share and delete a fresh
 * recording and check that an older preview still acts on its own file after a later recording has
 * replaced RecorderService.outputFilePath. A last test checks play and close.
 */
package com.velvania.irecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.service.Harness;
import com.velvania.irecorder.service.RecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.dialog.ExitDialogFragment;
import testutil.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewShareVideoActivityTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh harness.
     */
    final Harness h = new Harness().withRecorderHost();

    /** Taps delete on the preview and returns the confirming dialog's Delete button. */
    static TextView deleteButton(PreviewShareVideoActivity preview) {
        preview.findViewById(R.id.delete_activity).performClick();
        // Idling commits the dialog fragment's transaction before it is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag(ExitDialogFragment.class.getSimpleName());
        // The button lives in the dialog window's decor view, not in the activity's view tree.
        return dialog.getDialog().getWindow().getDecorView().findViewById(R.id.dialog_exit);
    }

    @Test
    public void previewOfANewRecordingSharesAndDeletesIt() throws Exception {
        MediaStoreProvider.install();
        h.recordClip();
        PreviewShareVideoActivity preview = (PreviewShareVideoActivity) h.launch();
        // RecorderService.outputFilePath is static and is overwritten by the next recording, so it
        // is read right after this one.
        File file = new File(RecorderService.outputFilePath);

        preview.findViewById(R.id.share_activity).performClick();
        Intent chooser = h.shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velvania.app.iscreenrecorder.provider", shared.getAuthority());

        TextView delete = deleteButton(preview);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // Zero rows on the external_primary video volume means the published copy was removed
        // along with the file.
        try (Cursor c = h.app.getContentResolver().query(MediaStore.Video.Media.getContentUri("external_primary"), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertTrue(preview.isFinishing());
    }

    @Test
    public void anEarlierPreviewStillSharesAndDeletesItsOwnVideoAfterALaterRecording() throws Exception {
        MediaStoreProvider.install();
        h.recordClip();
        PreviewShareVideoActivity first = (PreviewShareVideoActivity) h.launch();
        File own = new File(RecorderService.outputFilePath);
        h.recordClip();
        // The second recording replaces outputFilePath; its preview is launched but not used.
        File later = new File(RecorderService.outputFilePath);
        h.launch();

        first.findViewById(R.id.share_activity).performClick();
        Intent send = h.shadowApp.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared URI still names the first file even though outputFilePath now points at the
        // later one.
        assertEquals(own.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        deleteButton(first).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(own.exists());
        assertTrue(later.exists());
        try (Cursor c = h.app.getContentResolver().query(MediaStore.Video.Media.getContentUri("external_primary"),
                new String[]{"_display_name"}, "_display_name = ?", new String[]{later.getName()}, null)) {
            // The query filters by the later file's display name, so it checks only that video's
            // row.
            assertEquals(1, c.getCount()); // the later video's published copy stays
        }
    }

    @Test
    public void playOpensThePlayerAndCloseLeaves() throws Exception {
        MediaStoreProvider.install();
        h.recordClip();
        // peek leaves the start intent queued for launch() to consume, and the same intent later
        // builds a second preview.
        Intent start = h.shadowApp.peekNextStartedActivity();
        PreviewShareVideoActivity preview = (PreviewShareVideoActivity) h.launch();
        preview.findViewById(R.id.play_btn).performClick();
        Intent play = h.shadowApp.getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(RecorderService.outputFilePath, play.getStringExtra("edit_video"));
        assertEquals(new File(RecorderService.outputFilePath).getName(), play.getStringExtra("title"));
        assertTrue(preview.isFinishing());

        // A second preview is built from the same intent to check close on its own.
        PreviewShareVideoActivity again = org.robolectric.Robolectric.buildActivity(PreviewShareVideoActivity.class, start).setup().get();
        again.findViewById(R.id.close_btn).performClick();
        assertTrue(again.isFinishing());
    }
}
