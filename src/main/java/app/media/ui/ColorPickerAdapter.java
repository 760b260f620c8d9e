/*
 * Shows a list of color swatches in a RecyclerView and marks the chosen one with a check. Each row
 * is inflated from item_color, and its holder attaches a ColorItemClickListener. That listener
 * writes selectedColor back into this adapter and refreshes it. onBindViewHolder then paints each
 * swatch and shows the check wherever the swatch's color equals selectedColor.
 */
package app.media.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvania.app.iscreenrecorder.R;

import java.util.ArrayList;

public class ColorPickerAdapter extends RecyclerView.Adapter {
    public final ArrayList<Integer> colors;
    public final Context context;
    public final ColorSelectListener listener;
    /**
     * Starts as Color.TRANSPARENT (0), so no row is checked at first unless the list itself holds
     * a fully transparent color.
     */
    public int selectedColor = Color.TRANSPARENT;

    public ColorPickerAdapter(Context context, ArrayList<Integer> colors, ColorSelectListener listener) {
        this.colors = colors;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        // The tint is set on whichever drawable type the layout gave the background; any other
        // background type is left unpainted.
        Drawable background = colorViewHolder.colorView.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(colors.get(position).intValue());
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(colors.get(position).intValue());
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(colors.get(position).intValue());
        }
        // Matching is by color value, not position, so duplicate colors are checked together; e.g.
        // two rows of 0xFFFF0000 both show the check once red is picked.
        if (selectedColor == colors.get(position).intValue()) {
            colorViewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        // Outer adapter, reachable from the click listener
        public final ColorPickerAdapter adapter = ColorPickerAdapter.this;
        public final ImageView checkView;
        public final ImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.imv_color);
            checkView = itemView.findViewById(R.id.imv_check);
            // The listener is created once per holder rather than per bind, so it reads the row's
            // current position at click time through getAdapterPosition.
            itemView.setOnClickListener(new ColorItemClickListener(this));
        }
    }

    public interface ColorSelectListener {
    }
}
