/*
 * Lets the user attach a music track to the video being edited and set two volumes, one for the
 * music and one for the original video. initView reads the starting path and volumes from the
 * arguments. Each seek bar maps 0–100 to a volume from 0.0 to 1.0 and pushes both volumes into the
 * host EditVideoActivity and its players. The add button starts SongEditActivity for a result,
 * which onActivityResult checks and loads. Done and close pop this fragment off the back stack.
 * The callback is always cast to EditVideoActivity, so only that activity can host this fragment.
 */
package app.screen.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.databinding.MusicAddBindingBase;
import app.recorder.AppUtils;
import app.recorder.media.RecorderUtils;
import app.trim.BaseFragment;

import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.activity.EditVideoActivity;
import com.velvania.irecorder.activity.SongEditActivity;

import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;

public class MusicEditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null means no host to update. Each handler that reaches the activity checks it first.
     */
    public EditCallback callback;
    /**
     * Null means no music is attached. Done refuses to finish without it.
     */
    public String musicPath = null;
    /**
     * Volume from 0.0 to 1.0, kept in step with originSeekBar as progress / 100.
     */
    public float videoVolume = 1.0f;
    /**
     * Volume from 0.0 to 1.0, kept in step with musicSeekBar as progress / 100.
     */
    public float musicVolume = 1.0f;
    public MusicAddBindingBase binding;

    /* Implemented by the activity that hosts this fragment. */
    public interface EditCallback {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MusicAddBindingBase musicAddBindingBase = (MusicAddBindingBase) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_add_mucic_layout, viewGroup, false);
        this.binding = musicAddBindingBase;
        return musicAddBindingBase.getRoot();
    }

    @Override
    public void initView() {
        this.binding.addMusicBtn.setOnClickListener(this);
        this.binding.closeButton.setOnClickListener(this);
        this.binding.doneButton.setOnClickListener(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String path = bundle.getString("music_path");
            // Bundle.getFloat returns 0.0 for a missing key, so arguments without the volume keys
            // start both volumes at 0 rather than at the field defaults of 1.0.
            this.musicVolume = bundle.getFloat("extra_volume_add");
            float videoVolume = bundle.getFloat("extra_volume_video");
            this.videoVolume = videoVolume;
            // Converts volume to bar progress. For example, 0.75 becomes 75.
            this.binding.musicSeekBar.setProgress((int) ((this.musicVolume / 1.0f) * 100.0f));
            this.binding.originSeekBar.setProgress((int) ((videoVolume / 1.0f) * 100.0f));
            if (path != null) {
                this.musicPath = path;
                this.binding.addMusicBtn.setText(new File(path).getName());
                RecorderUtils.readVideoDuration(path);
            }
        }
        this.binding.originSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MusicEditFragment musicEditFragment = MusicEditFragment.this;
                // Progress 40 gives 0.4. Both volumes are written to the activity on every change,
                // so its stored pair always matches this fragment's.
                float volume = musicEditFragment.videoVolume = (progress * 1.0f) / 100.0f;
                EditCallback editCallback = musicEditFragment.callback;
                if (editCallback != null) {
                    float music = musicEditFragment.musicVolume;
                    EditVideoActivity editVideoActivity = (EditVideoActivity) editCallback;
                    editVideoActivity.extraVolumeVideo = volume;
                    editVideoActivity.extraVolumeAdd = music;
                    MediaPlayer musicPlayer = editVideoActivity.musicPlayer;
                    if (musicPlayer != null) {
                        // The music player takes the same value for the left and right channels.
                        musicPlayer.setVolume(music, music);
                    }
                    SimpleExoPlayer videoPlayer = editVideoActivity.player;
                    if (videoPlayer != null) {
                        videoPlayer.setVolume(editVideoActivity.extraVolumeVideo);
                    }
                }
            }
        });
        this.binding.musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MusicEditFragment musicEditFragment = MusicEditFragment.this;
                // Progress 100 gives 1.0, full volume. The video volume is re-sent unchanged
                // alongside it.
                float volume = (progress * 1.0f) / 100.0f;
                musicEditFragment.musicVolume = volume;
                EditCallback editCallback = musicEditFragment.callback;
                if (editCallback != null) {
                    float video = musicEditFragment.videoVolume;
                    EditVideoActivity editVideoActivity = (EditVideoActivity) editCallback;
                    editVideoActivity.extraVolumeVideo = video;
                    editVideoActivity.extraVolumeAdd = volume;
                    MediaPlayer musicPlayer = editVideoActivity.musicPlayer;
                    if (musicPlayer != null) {
                        musicPlayer.setVolume(volume, volume);
                    }
                    SimpleExoPlayer videoPlayer = editVideoActivity.player;
                    if (videoPlayer != null) {
                        videoPlayer.setVolume(editVideoActivity.extraVolumeVideo);
                    }
                }
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Dispatches on the clicked view. A view that is none of the three buttons does nothing.
        int id = view.getId();
        if (id != R.id.add_music_btn) {
            if (id != R.id.close_btn) {
                if (id == R.id.done_btn) {
                    // Done with no music shows the edit_first toast and stays open. With no
                    // callback, it does nothing.
                    if (this.callback != null) {
                        String path = this.musicPath;
                        if (path != null) {
                            ((EditVideoActivity) this.callback).loadMusic(path);
                            ((EditVideoActivity) this.callback).showBottomBar();
                            androidx.fragment.app.FragmentManager fragmentManager = this.getFragmentManager();
                            if (fragmentManager != null) {
                                // Removes this fragment so the editor shows again.
                                fragmentManager.popBackStack();
                            }
                            ((EditVideoActivity) this.callback).showBottomBar();
                            return;
                        }
                        AppUtils.showToast(this.context, R.string.edit_first);
                        return;
                    }
                    return;
                }
                return;
            }
            // Close removes the picked file and its MediaStore entry, then clears music and resets
            // volumes in the activity. popBackStack() runs even when there is no callback.
            EditCallback editCallback = this.callback;
            if (editCallback != null) {
                if (this.musicPath != null) {
                    new File(this.musicPath).delete();
                    RecorderUtils.deleteMediaStoreEntry(this.context.getContentResolver(), this.musicPath);
                    ((EditVideoActivity) this.callback).clearMusic();
                    ((EditVideoActivity) this.callback).resetVolumes();
                    ((EditVideoActivity) this.callback).showBottomBar();
                } else {
                    ((EditVideoActivity) editCallback).clearMusic();
                    ((EditVideoActivity) this.callback).resetVolumes();
                    ((EditVideoActivity) this.callback).showBottomBar();
                }
            }
            androidx.fragment.app.FragmentManager fragmentManager = this.getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
                return;
            }
            return;
        }
        // A file picked earlier is removed before a new pick, so at most one picked song file
        // remains.
        if (this.musicPath != null) {
            new File(this.musicPath).delete();
            RecorderUtils.deleteMediaStoreEntry(this.context.getContentResolver(), this.musicPath);
        }
        // 4625 is the request code of the song picker
        startActivityForResult(new Intent(this.context, SongEditActivity.class), 4625);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored.
        if (requestCode == 4625) {
            // RESULT_OK without data changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The song_uri extra is used directly as a file path. If it is absent,
                    // setDataSource fails and the catch clears the path.
                    this.musicPath = data.getStringExtra("song_uri");
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        // Preparing first confirms the file is playable before the activity loads
                        // it; this check player is then released. On any failure the path is
                        // cleared and audio_faild is shown.
                        mediaPlayer.setDataSource(this.musicPath);
                        mediaPlayer.prepare();
                        this.binding.addMusicBtn.setText(new File(this.musicPath).getName());
                        EditCallback editCallback = this.callback;
                        if (editCallback != null) {
                            String path = this.musicPath;
                            if (path != null) {
                                ((EditVideoActivity) editCallback).loadMusic(path);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(this.context, R.string.audio_faild);
                        this.musicPath = null;
                    } finally {
                        // The check player is released on both the success and the failure paths.
                        mediaPlayer.release();
                    }
                }
            } else {
                // Any result other than RESULT_OK drops the music both here and in the activity.
                this.musicPath = null;
                EditCallback editCallback = this.callback;
                if (editCallback != null) {
                    ((EditVideoActivity) editCallback).clearMusic();
                }
            }
        }
    }
}
