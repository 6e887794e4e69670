/*
 * Lets the user crop the image given as the intent's data URI and save the result as a PNG.
 * onCreate loads the image into a CropImageView in the background, shows a banner ad, and wires
 * buttons for oval or rectangular crop, horizontal flip, 90-degree rotation, next and back. Saving
 * registers a CropListener and starts the crop worker, which writes to a timestamped file, and any
 * further handling is left to that listener. Back, whether from the key or the button, opens a
 * dialog to save, cancel or discard.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.ads.CropListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class ImageCropper extends AppCompatActivity {
    public CropImageView cropImageView;

    public LinearLayout circleCropButton, rectangleCropButton, flipHorizontalButton, rotateButton;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_cropper);

        circleCropButton = (LinearLayout) findViewById(R.id.circle_crop);
        rectangleCropButton = (LinearLayout) findViewById(R.id.rectangle_crop);
        flipHorizontalButton = (LinearLayout) findViewById(R.id.flip_horizontal);
        rotateButton = (LinearLayout) findViewById(R.id.rotate_image);


        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        cropImageView.setShowCropOverlay(true);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setShowProgressBar(true);

     Uri uri= getIntent().getData();
     cropImageView.setImageUriAsync(uri);
        adView = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        adContainer.addView(adView);


        adView.loadAd();

        circleCropButton.setOnClickListener(v -> cropImageView.setCropShape(CropImageView.CropShape.OVAL));

        rectangleCropButton.setOnClickListener(v -> cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE));


        // Toggle horizontal flipping and re-apply the image matrix
        flipHorizontalButton.setOnClickListener(v -> {
            // XOR with true flips the flag on each press, so two presses restore the original, and
            // applyImageMatrix redraws at the view's current size.
            cropImageView.mFlipHorizontally ^= true;
            cropImageView.applyImageMatrix(cropImageView.getWidth(), cropImageView.getHeight(), true, false);
        });

        // Each press turns the image a further 90 degrees, so four presses return it to its
        // starting orientation.
        rotateButton.setOnClickListener(v -> cropImageView.rotateImage(90));

        findViewById(R.id.nextButton).setOnClickListener(v -> saveCroppedImage(this));

        findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed(this));
    }
    public static void saveCroppedImage(ImageCropper cropper) {


        // The listener must be set before startCropWorkerTask, and because it is set here the null
        // check below always passes.
        cropper.cropImageView.setOnCropImageCompleteListener(new CropListener(cropper));
        CropImageView cropImageView = cropper.cropImageView;

        // Output goes to a hidden folder at the external storage root, which is created on the
        // first save.
        final File folder = new File(Environment.getExternalStorageDirectory() + "/.temStickers/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The file is named from the millisecond clock, so 1234567890123 gives 1234567890123.png,
        // and each save writes a new file unless two saves fall in the same millisecond.
        final long timeStamp = System.currentTimeMillis();
        final String fileNameInternal = timeStamp + ".png";
        File actualImage = new File(folder, fileNameInternal);
        Uri uri = Uri.fromFile(actualImage);
        if (cropImageView.mOnCropImageCompleteListener == null) {
            throw new IllegalArgumentException("mOnCropImageCompleteListener is not set");
        }
        // PNG is lossless, so the quality value 70 does not change the output, and the crop runs
        // in the background and reports to the listener.
        cropImageView.startCropWorkerTask(0, 0, CropImageView.RequestSizeOptions.NONE, uri, Bitmap.CompressFormat.PNG, 70);


    }

    @Override
    public void onBackPressed() {
        // The back key does not leave directly, because the dialog decides what happens.
        showConfirmDialog();
    }

    public static void onBackButtonPressed(ImageCropper cropper) {


        cropper.showConfirmDialog();

    }
    public final void showConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String title = getString(R.string.msg_save_image);
        builder.setMessage(title);

        // Save runs the same crop-and-save path as the next button and does not finish the
        // activity here.
        builder.setPositiveButton("Save", (dialog, which) -> saveCroppedImage(this));

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setNeutralButton("Discard", (dialog, which) -> {
            // Discard returns RESULT_CANCELED to the caller and closes without cropping.
            setResult(RESULT_CANCELED);
            finish();
        });

        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity is torn down so that its resources are
        // released.
        adView.destroy();
        super.onDestroy();
    }
}
