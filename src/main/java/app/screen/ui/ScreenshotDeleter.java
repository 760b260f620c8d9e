/*
 * Deletes the screenshots selected in ScreenshotsFragment's adapter when the exit dialog is
 * confirmed. Each file goes through MediaStoreHelper and is then removed from disk. The list is
 * then reloaded and the selection-end callback is told. Cancel does nothing.
 */
package app.screen.ui;

import app.screen.recorder.listener.SelectionEndListener;
import app.dialog.ExitDialogFragment;
import app.media.model.ImageItem;
import app.media.store.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class ScreenshotDeleter implements ExitDialogFragment.ExitDialogListener {
   public final ScreenshotsFragment fragment;

   public ScreenshotDeleter(ScreenshotsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onExit() {
      ScreenshotsFragment screenshots = this.fragment;
      ArrayList<ImageItem> selectedItems = screenshots.adapter.getSelectedItems();
      Objects.requireNonNull(screenshots);
      Iterator<ImageItem> iterator = selectedItems.iterator();

      while(iterator.hasNext()) {
         ImageItem item = iterator.next();
         // The result of File.delete is not checked, so a file that survives both steps appears
         // again after the reload.
         MediaStoreHelper.deleteMediaFile(screenshots.attachedContext, new File(item.path));
         (new File(item.path)).delete();
      }

      screenshots.reloadScreenshots();
      SelectionEndListener selectionEndListener = screenshots.selectionEndListener;
      if (selectionEndListener != null) {
         selectionEndListener.onSelectionEnded();
      }

   }
}
