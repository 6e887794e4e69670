package app.ads;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.ImageCropper;

/**
 * Only stores the ImageCropper; no methods are declared beyond the constructor.
 */
public class CropListener implements CropImageView.d {

   public final ImageCropper cropper;

  public CropListener(ImageCropper cropImage) {
    cropper = cropImage;
  }

}
