/*
 * Lists recorded videos with thumbnail, name, modification time, file size and duration, and
 * supports a selection mode. The constructor copies the given list. onBindViewHolder formats the
 * item's fields into the row and attaches click, long-click and info listeners that hold this
 * adapter, the item and the holder. getSelectedItems gathers the rows flagged selected. The static
 * selectionMode flag is shared by every VideoAdapter and decides whether a row shows its checkbox
 * or its more button.
 */
package app.media.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velvania.app.iscreenrecorder.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.MediaStoreSignature;

import app.media.model.VideoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    public final Context context;
    public VideoSelectionListener listener = null;
    /**
     * Static and shared by every VideoAdapter instance; read on each bind to swap the more button
     * for the checkbox.
     */
    public static boolean selectionMode = false;

    public final ArrayList<VideoItem> items = new ArrayList<>();

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {
        this.items.addAll(items);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the regular media layout
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        VideoItem item = items.get(position);

        holder.nameText.setText(item.displayName);
        // dateModified is multiplied by 1000, so it is treated as seconds since the epoch, and it
        // is formatted in the device's default time zone.
        holder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.dateModified * 1000L)));
        holder.updateText.setText(Formatter.formatFileSize(context, item.size));
        // The duration in milliseconds is split into hours, minutes and seconds. Only seconds are
        // zero-padded, and the hour part is left out below one hour. For 3,725,000 ms this gives
        // hours 1, rest 125,000, minutes 2 and seconds 5, shown as 1:2:05; 65,000 ms gives 1:05.
        // rest stays below 3,600,000, so casting it to int before dividing loses nothing.
        long duration = item.duration;
        int hours = (int) (duration / 3600000L);
        long rest = duration % 3600000L;
        int minutes = (int) rest / 60000;
        int seconds = (int) (rest % 60000L / 1000L);
        holder.durationText.setText((hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds));

        // The more button becomes INVISIBLE and keeps its space, while the checkbox is GONE
        // outside selection mode.
        if (selectionMode) {
            holder.moreButton.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
        }

        // The checked state is set on every bind because holders are recycled.
        holder.checkBox.setChecked(item.selected);

        holder.moreButton.setOnClickListener(new ItemInfoClickListener(VideoAdapter.this, item, holder));

        // The click listener gets the position as it was at bind time.
        holder.itemView.setOnClickListener(new VideoItemClickListener(VideoAdapter.this, item, holder, position));

        holder.itemView.setOnLongClickListener(new VideoItemLongClickListener(VideoAdapter.this, item, holder));
        // Below Android 11 the thumbnail loads from the file path. CenterCrop runs before
        // RoundedCorners, so the 5-pixel corners are cut on the cropped image. The dateModified
        // signature changes Glide's cache key when the file is modified.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Glide.with(context)
                    .load(item.path)
                    .transform(
                            new CenterCrop(),
                            new RoundedCorners(5)
                    )
                    .signature(new MediaStoreSignature("/*", item.dateModified, 0))
                    .into(holder.thumbnail);
        } else {
            // Load the MediaStore content URI instead of the file path
            Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id);
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(uri);
            requestBuilder
                    .transform(
                            new CenterCrop(),
                            new RoundedCorners(5)
                    )
                    .signature(new MediaStoreSignature("/*", item.dateModified, 0))
                    .into(holder.thumbnail);
        }
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        // View type 1 builds the native-ad layout with a NativeVideoHolder, while getItemViewType
        // returns 0 for every row.
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_native_ads_content_video, viewGroup, false);
            return new NativeVideoHolder(view);
        }
        View view = layoutInflater.inflate(R.layout.item_media, viewGroup, false);
        return new VideoHolder(view);
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    /**
     * Builds a fresh list from a full scan on each call; getSelectedCount uses it, so counting
     * also costs a full pass.
     */
    public ArrayList<VideoItem> getSelectedItems() {
        final ArrayList<VideoItem> selectedItems = new ArrayList<>();

        for (VideoItem item : items) {
            if (item.selected) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    public interface VideoSelectionListener {
        void onVideoLongClicked(VideoItem video);
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public final AppCompatCheckBox checkBox;
        public final TextView dateText;
        public final TextView nameText;
        public final ImageView thumbnail;
        public final TextView durationText;
        public final TextView updateText;
        public final ImageView moreButton;

        public VideoHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            dateText = itemView.findViewById(R.id.timetv);
            nameText = itemView.findViewById(R.id.nametv);
            thumbnail = itemView.findViewById(R.id.showiv);
            durationText = itemView.findViewById(R.id.time_video);
            updateText = itemView.findViewById(R.id.updatetv);
            moreButton = itemView.findViewById(R.id.ivMore);
        }
    }

    public class NativeVideoHolder extends VideoHolder {

        public NativeVideoHolder(View itemView) {
            super(itemView);
            UnifiedNativeAdView adView = itemView.findViewById(R.id.ad_view);

        }
    }
}
