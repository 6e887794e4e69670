/*
 * Finishes the crop screen once the cropping view reports a result. On success the written image's
 * uri goes back to the caller with RESULT_OK; on an error the stack trace is printed and the
 * screen stays open with no result set.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.ImageCropper;

/**
 * Returns the saved picture's uri to the ImageCropper's caller once the crop is written.
 */
public class CropListener implements CropImageView.OnCropImageCompleteListener {

   public final ImageCropper cropper;

  public CropListener(ImageCropper cropImage) {
    cropper = cropImage;
  }

  @Override
  public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
    if (result.getError() != null) {
      result.getError().printStackTrace();
      return;
    }
    cropper.setResult(Activity.RESULT_OK, new Intent().setData(result.getUri()));
    cropper.finish();
  }
}
