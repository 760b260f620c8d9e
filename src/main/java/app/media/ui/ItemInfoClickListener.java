/*
 * Handles a tap on a video row's more button by opening the home screen's menu for that video. It
 * walks from the adapter's listener to the videos fragment, then to its callback, then to the home
 * fragment that holds the menu view. When that menu is hidden, it starts the slide-up animation
 * and posts a ShowViewRunnable for the menu 300 ms later. It also records the tapped video as the
 * home fragment's selectedVideo, which the menu then works on.
 */
package app.media.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velvania.app.iscreenrecorder.R;

import app.media.model.VideoItem;
import app.screen.ui.ActivityCallbackHolder;
import app.screen.ui.HomeFragment;
import app.screen.ui.VideosFragment;
import app.visibility.ShowViewRunnable;

public final class ItemInfoClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final VideoItem item;
    public final VideoAdapter.VideoHolder viewHolder;

    public ItemInfoClickListener(VideoAdapter adapter, VideoItem item, VideoAdapter.VideoHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        VideoAdapter adapter = this.adapter;
        VideoItem item = this.item;
        VideoAdapter.VideoHolder viewHolder = this.viewHolder;
        VideoAdapter.VideoSelectionListener videoSelectionListener = adapter.listener;
        if (videoSelectionListener != null) {
            ImageView view = viewHolder.moreButton;
            VideosFragment videosFragment = (VideosFragment) videoSelectionListener;
            VideosFragment.Callback callback = videosFragment.callback;
            if (callback != null) {
                HomeFragment homeFragment = ((ActivityCallbackHolder) callback).host;
                View menu = homeFragment.menuView;
                // A menu that is already shown, or null, is left alone, and in that case
                // selectedVideo keeps its earlier value.
                if (menu != null && menu.getVisibility() == View.GONE) {
                    View menuView = homeFragment.menuView;
                    Context context = homeFragment.getContext();
                    if (menuView != null) {
                        try {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_show_anim);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            animation.setFillAfter(false);
                            menuView.clearAnimation();
                            menuView.setAnimation(animation);
                            menuView.postDelayed(new ShowViewRunnable(menuView), 300L);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    homeFragment.selectedVideo = item;
                }
            }
        }
    }
}
