/*
 * Handles a tap on one color swatch: it stores that swatch's color as the adapter's selection,
 * applies the color to the brush settings held by the adapter's listener, and refreshes the list
 * so the check mark moves.
 */
package app.media.ui;

import android.view.View;

import com.raed.drawingview.brushes.BrushSettings;

import app.recorder.task.BrushSettingsCallback;

public final class ColorItemClickListener implements View.OnClickListener {
    public final ColorPickerAdapter.ColorViewHolder holder;

    public ColorItemClickListener(ColorPickerAdapter.ColorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ColorPickerAdapter adapter = holder.adapter;
        // selectedColor is stored before the refresh below, so onBindViewHolder shows the check
        // only on rows whose color equals it.
        adapter.selectedColor = adapter.colors.get(holder.getAdapterPosition()).intValue();
        ColorPickerAdapter.ColorSelectListener listener = holder.adapter.listener;
        int color = holder.adapter.colors.get(holder.getAdapterPosition()).intValue();
        // The adapter's listener must be a BrushSettingsCallback. The color is applied to the
        // brush settings of its drawing view.
        BrushSettings brushSettings = ((BrushSettingsCallback) listener).panel;
        brushSettings.setColor(color);
        // A full refresh is needed because the adapter keeps only the selected color, not its row,
        // so the previously checked row must be rebound too.
        holder.adapter.notifyDataSetChanged();
    }
}
