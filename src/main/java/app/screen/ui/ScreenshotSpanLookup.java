package app.screen.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public class ScreenshotSpanLookup extends GridLayoutManager.SpanSizeLookup {
   public final ScreenshotsFragment fragment;

   public ScreenshotSpanLookup(ScreenshotsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public int getSpanSize(int position) {
      // Items of view type 1 take the whole row of the three-column grid.
      int spanSize;
      if (this.fragment.adapter.getItemViewType(position) == 1) {
         spanSize = 3;
      } else {
         spanSize = 1;
      }

      return spanSize;
   }
}
