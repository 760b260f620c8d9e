/*
 * Loads the image file named by the intent and keeps the current edit in bitmap. Every action
 * starts from that bitmap, and showBitmap replaces it. Crop opens CropFragment over the content
 * view with this activity as its callback. Rotation builds a new bitmap. Save disables its button
 * and hands the bitmap and the original path to SaveImageTask with this activity as listener. A
 * missing path or a file that cannot be decoded closes the activity at once.
 */
package com.velvania.irecorder.fragment.recoredfragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.velvania.app.iscreenrecorder.R;

import app.databinding.ImageEditBinding;
import app.recorder.media.SaveImageTask;
import app.screen.ui.CropFragment;
import app.screen.ui.FinishClickListener;

/**
 * Image editor for the file in the "image_video" extra: crop (CropFragment), rotate left or right
 * by 90 degrees, save as a new JPEG (SaveImageTask) or exit.
 */
public class EditImageActivity extends AppCompatActivity
        implements View.OnClickListener, CropFragment.CropCallback, SaveImageTask.SaveListener {
    public ImageEditBinding binding;
    public String imagePath;
    /** The edited image at full size; the image view may show a screen-fitted copy. */
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.layout_edit_image_fragment);
        imagePath = getIntent().getStringExtra("image_video");
        // decodeFile gives null for a file that is missing or cannot be decoded.
        Bitmap source = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            Toast.makeText(this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
            finish();
            // Returns so that no listener is set on an activity that is finishing.
            return;
        }
        showBitmap(source);
        // btn_edit_exit is not kept in ImageEditBinding.
        binding.cropButton.setOnClickListener(this);
        binding.rotateLeftButton.setOnClickListener(this);
        binding.rotateRightButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        findViewById(R.id.btn_edit_exit).setOnClickListener(new FinishClickListener(this));
    }

    public void showBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        binding.editImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.crop_btn) {
            CropFragment cropFragment = new CropFragment();
            cropFragment.sourceBitmap = bitmap;
            cropFragment.callback = this;
            // On the back stack, so Back removes the crop screen and returns to the editor.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, cropFragment)
                    .addToBackStack("CropFragment")
                    .commit();
        } else if (id == R.id.rotate_left) {
            rotate(-90f);
        } else if (id == R.id.rotate_right) {
            rotate(90f);
        } else if (id == R.id.save_btn) {
            // Disabled before the task starts, so a second tap cannot start a second save.
            view.setEnabled(false);
            new SaveImageTask(this, bitmap, imagePath, this).execute();
        }
    }

    private void rotate(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is a new bitmap whose sides swap for a 90-degree turn: 1080×1920 becomes
        // 1920×1080. Filtering smooths the resampled pixels.
        showBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }
}
