/*
 * Shows image thumbnails with native ad rows mixed in. The constructor copies the given images
 * and, when AdManager already holds native ads, inserts placeholder items into that copy.
 * getItemViewType maps placeholders to view type 1, onCreateViewHolder builds a NativeAdHolder for
 * that type, and onBindViewHolder fills it with one of the loaded ads. Image rows load through
 * Glide and show a checkbox while the static selectionMode flag is set. getSelectedItems collects
 * the rows whose selected flag is on.
 */
package app.media.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.velvania.app.iscreenrecorder.R;

import app.rating.ads.AdManager;
import app.media.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public final Context context;
    public SelectionListener listener = null;
    /**
     * Static, so every ImageAdapter instance shares this flag; onBindViewHolder reads it to show
     * or hide the checkboxes.
     */
    public static boolean selectionMode = false;

    public int nextAdPosition;

    public final List<UnifiedNativeAd> ads;

    public final ArrayList<ImageItem> items = new ArrayList<>();

    public ImageAdapter(Context context, ArrayList<ImageItem> items) {
        this.items.addAll(items);
        // Runs before ads is assigned, which is why insertAds reads the ad list from AdManager
        // directly. The placeholders go into the adapter's own copy; the caller's list stays as given.
        insertAds(this.items);
        Log.d("AAAAAAAAA", "size" + items.size());
        this.context = context;
        this.ads = AdManager.getInstance().nativeAds;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Placeholders from insertAds report view type 1 and images report 0. Both onCreateViewHolder
     * and onBindViewHolder branch on these two values.
     */
    @Override
    public int getItemViewType(int position) {
        ImageItem item = items.get(position);
        if (item.isAd) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ImageItem item = items.get(position);
        if (!item.isAd) {
            // Below Android 11 the thumbnail is loaded from the file path. The MediaStoreSignature
            // puts dateModified into Glide's cache key, so a file that is modified later gets a
            // new thumbnail instead of the cached one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Glide.with(context)
                        .load(item.path)
                        .centerCrop().signature(new MediaStoreSignature("/*", item.dateModified, 0))
                        .into(holder.thumbnail);
            } else {
                // Load the MediaStore content URI instead of the file path
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.id);
                RequestManager requestManager = Glide.with(context);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(uri);
                requestBuilder
                        .centerCrop().signature(new MediaStoreSignature("/*", item.dateModified, 0))
                        .into(holder.thumbnail);
            }

            // Visibility and checked state are both set on every bind because holders are recycled
            // and would otherwise keep the previous image's state.
            if (selectionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else if (holder.checkBox != null) {
                holder.checkBox.setVisibility(View.GONE);
            }

            if (item.selected) {
                if (holder.checkBox != null) {
                    holder.checkBox.setChecked(true);
                }
            } else if (holder.checkBox != null) {
                holder.checkBox.setChecked(false);
            }

            // The click listener receives the position as it was at bind time, along with the item
            // and the holder.
            holder.itemView.setOnClickListener(new ImageItemClickListener(ImageAdapter.this, item, holder, position));

            holder.itemView.setOnLongClickListener(new ImageItemLongClickListener(ImageAdapter.this, item, holder));
        }

        int type = getItemViewType(position);
        // The cast holds because onCreateViewHolder creates a NativeAdHolder for view type 1. The
        // ad is chosen by position modulo the ad count: with 3 loaded ads, the placeholder at
        // position 9 shows ad 0 and the one at 28 shows ad 1. With no ads loaded, the ad view is
        // hidden.
        if (type == 1 && !ads.isEmpty() && item.isAd) {
            NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;

            nativeAdHolder.adView.setVisibility(View.VISIBLE);
            UnifiedNativeAd ad = ads.get(position % ads.size());
            populateUnifiedNativeAdView(ad, nativeAdHolder.adView);
        } else if (type == 1) {
            ((NativeAdHolder) holder).adView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers each asset view with the ad view and fills the headline and call to action. A
     * missing icon becomes INVISIBLE. The advertiser line is shown only when there is no star
     * rating and an advertiser is present. setNativeAd runs last, after every asset view is
     * registered and filled.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setVisibility(View.VISIBLE);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        NativeAd.Image icon = ad.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
            if (ad.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_native_image_adapter, viewGroup, false);
            return new NativeAdHolder(view);
        }
        View view = layoutInflater.inflate(R.layout.content_image, viewGroup, false);
        return new ImageHolder(view);
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    /**
     * Builds a new list on each call by scanning every row, ad placeholders included, so
     * getSelectedCount also costs a full pass.
     */
    public ArrayList<ImageItem> getSelectedItems() {
        final ArrayList<ImageItem> selectedItems = new ArrayList<>();

        for (ImageItem item : items) {
            if (item.selected) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    // Inserts an ad placeholder at position 9 and then every 19 positions
    public final void insertAds(ArrayList<ImageItem> imagesList) {
        // The position is reset on each call, and nothing is inserted when AdManager holds no
        // native ads.
        nextAdPosition = 9;
        if (AdManager.getInstance().nativeAds.isEmpty()) {
            return;
        }
        // The bound is checked against the growing list, and each insertion shifts later images by
        // one, so 18 images sit between ads. With 30 images, an ad goes in at 9 (size 31), another
        // goes in at 28 (size 32), and 47 exceeds the size, so two ads are added. The strict
        // less-than test means an ad always has an image after it.
        while (nextAdPosition < imagesList.size()) {
            ImageItem item = new ImageItem(true);
            imagesList.add(nextAdPosition, item);
            nextAdPosition = nextAdPosition + 19;
        }
    }

    public interface SelectionListener {
    }

    /**
     * NativeAdHolder extends this holder, so the checkbox and thumbnail lookups also run against
     * the ad layout.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView thumbnail;

        public ImageHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    // a Item including AdView
    public class NativeAdHolder extends ImageHolder {
        public UnifiedNativeAdView adView;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
        }
    }
}
