/*
 * Lets the user pick a crop frame over sourceBitmap in a CropImageView, using preset or custom
 * aspect ratios, and hands the result to the host editor. The caller sets sourceBitmap and
 * callback before the view is created. onViewCreated routes all buttons to onClick, which either
 * changes the crop frame, pops the back stack, or runs doCrop. doCrop pops the fragment, scales
 * the crop to the screen width and shows it in the editor's image view.
 */
package app.screen.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.isseiaoki.simplecropview.CropImageView;
import com.velvania.app.iscreenrecorder.R;
import com.velvania.irecorder.fragment.recoredfragment.EditImageActivity;

import app.trim.BaseFragment;

public class CropFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Must be set before onViewCreated, which loads it into the crop view.
     */
    public Bitmap sourceBitmap;

    public CropImageView cropView;
    /**
     * The interface has no methods; doCrop casts this to EditImageActivity, so any other
     * implementation fails with a ClassCastException at crop time.
     */
    public CropCallback callback;


    public CropFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_crop, container, false);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current crop rectangle in image coordinates under the key "FrameRect";
        // cropView must already exist, so this relies on onViewCreated having run.
        outState.putParcelable("FrameRect", cropView.getActualCropRect());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cropView = (CropImageView) view.findViewById(R.id.cropImageView);

        // Each button below is handled in onClick by its id, so a button added to the layout also
        // needs a case there.
        view.findViewById(R.id.buttonFitImage).setOnClickListener(this);
        view.findViewById(R.id.button1_1).setOnClickListener(this);
        view.findViewById(R.id.button2_3).setOnClickListener(this);
        view.findViewById(R.id.button3_2).setOnClickListener(this);
        view.findViewById(R.id.button3_4).setOnClickListener(this);
        view.findViewById(R.id.button4_3).setOnClickListener(this);
        view.findViewById(R.id.button4_5).setOnClickListener(this);
        view.findViewById(R.id.button5_4).setOnClickListener(this);
        view.findViewById(R.id.button5_7).setOnClickListener(this);
        view.findViewById(R.id.button7_5).setOnClickListener(this);
        view.findViewById(R.id.button9_16).setOnClickListener(this);
        view.findViewById(R.id.button16_9).setOnClickListener(this);
        view.findViewById(R.id.buttonCircle).setOnClickListener(this);

        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_crop_done).setOnClickListener(this);

        // Runs after all listeners are set, so a tap can't reach a crop view that has no image.
        cropView.setImageBitmap(sourceBitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Built-in modes come first; ratios the CropMode enum doesn't name, such as 2:3 or
            // 7:5, are set below with setCustomRatio(width, height).
            case R.id.buttonFitImage:
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.button1_1:
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;

            case R.id.button4_3:
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;

            case R.id.button9_16:
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;

            case R.id.button16_9:
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;

            case R.id.buttonCircle:
                cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.button2_3:
                cropView.setCustomRatio(2, 3);
                break;
            case R.id.button3_2:
                cropView.setCustomRatio(3, 2);
                break;
            case R.id.button4_5:
                cropView.setCustomRatio(4, 5);
                break;
            case R.id.button5_4:
                cropView.setCustomRatio(5, 4);
                break;
            case R.id.button5_7:
                cropView.setCustomRatio(5, 7);
                break;
            case R.id.button7_5:
                cropView.setCustomRatio(7, 5);
                break;
            case R.id.btn_back:

                // Back is ignored while getFragmentManager() is null.
                if (getFragmentManager() == null) return;
                getFragmentManager().popBackStack();

                break;
            case R.id.btn_crop_done:
                // With no callback there is nowhere to deliver the crop, so nothing happens and
                // the fragment stays open.
                if (callback == null) return;
                doCrop();
                break;

        }
    }

    /**
     * Pops this fragment off the activity's back stack first, then shows the raw crop through
     * showBitmap, and finally puts a copy scaled to the screen width into binding.editImage.
     */
    private void doCrop() {
        Bitmap cropped = cropView.getCroppedBitmap();
        if (callback != null) {
            ((EditImageActivity)callback).getSupportFragmentManager().popBackStack();

            ((EditImageActivity)callback).showBitmap(cropped);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((EditImageActivity)callback).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
           try {

               Bitmap bitmap = cropped;
               int width = bitmap.getWidth();
               int height = bitmap.getHeight();
               // The scale makes the longer side equal the screen width: for a 2160x1080 crop on a
               // 1080 px screen, scaleWidth is 0.5 and scaleHeight 1.0, so 0.5 gives 1080x540; a
               // 540x540 crop is scaled up by 2 to 1080x1080.
               float scaleWidth = screenWidth/ (float) width;
               float scaleHeight = screenWidth/ (float) height;
               float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;

               Matrix matrix = new Matrix();
               matrix.postScale(scale, scale);
               // The true argument turns on filtering for smoother scaling; if scaling throws, the
               // catch leaves cropped as the unscaled bitmap, which is then shown instead.
               cropped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);


           }catch (Exception e){

           }

            ((EditImageActivity)callback).binding.editImage.setImageBitmap(cropped);
        }

    }

    @Override
    public void initView() {

    }

    public interface CropCallback {

    }

}
