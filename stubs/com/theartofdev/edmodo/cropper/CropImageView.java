// Stand-in for the image-cropper library's view (CropImageView), written for this app's calls only.
// The crop area is always the whole picture (no interactive crop window); rotation and the
// horizontal flip are applied, and OVAL makes everything outside the inscribed ellipse transparent.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends View {
    private static final String TAG = "CropImageView";

    public enum CropShape { RECTANGLE, OVAL }

    /**
     * Only two of the cropper library's size options exist here; the library also offers sampling,
     * fit and exact resizing.
     */
    public enum RequestSizeOptions { NONE, RESIZE_INSIDE }

    /** Called when a crop started by {@link #startCropWorkerTask} has finished, successfully or not. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Result of a crop: the saved uri on success, or the error on failure. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    /** Horizontal flip flag; call {@link #applyImageMatrix} after changing it to redraw. */
    public boolean mFlipHorizontally;
    public OnCropImageCompleteListener mOnCropImageCompleteListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix drawMatrix = new Matrix();
    private final RectF overlayRect = new RectF();
    private Bitmap bitmap;
    private int rotation;
    private int loadToken;
    private boolean loading;
    private boolean showCropOverlay = true;
    private boolean autoZoomEnabled = true;
    private boolean showProgressBar = true;
    private CropShape cropShape = CropShape.RECTANGLE;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowCropOverlay(boolean show) {
        showCropOverlay = show;
        invalidate();
    }

    public void setAutoZoomEnabled(boolean enabled) {
        // The flag is only stored and nothing in this stub reads it, while the library uses it to
        // zoom in on the crop window.
        autoZoomEnabled = enabled;
    }

    /** Only a flag here: no progress bar is drawn. */
    public void setShowProgressBar(boolean show) {
        showProgressBar = show;
    }

    public void setCropShape(CropShape shape) {
        cropShape = shape;
        invalidate();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    /** Decodes the picture on a background thread and shows it on the main thread. */
    public void setImageUriAsync(final Uri uri) {
        final int token = ++loadToken;
        loading = true;
        final Context context = getContext();
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = openInput(context, uri)) {
                // The picture is decoded at full size and its EXIF orientation is ignored, unlike
                // the library, which samples large pictures down and rotates them by EXIF.
                decoded = BitmapFactory.decodeStream(in);
                if (decoded == null) {
                    throw new IOException("Could not decode " + uri);
                }
            } catch (Exception e) {
                Log.w(TAG, "Failed to load " + uri, e);
            }
            final Bitmap result = decoded;
            mainHandler.post(() -> {
                if (token != loadToken) {
                    return; // a newer image was requested meanwhile
                }
                loading = false;
                bitmap = result;
                rotation = 0;
                applyImageMatrix(getWidth(), getHeight(), false, false);
            });
        }, "CropImageView-load").start();
    }

    /** Rotates the picture by the given degrees (clockwise). */
    public void rotateImage(int degrees) {
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        applyImageMatrix(getWidth(), getHeight(), true, false);
    }

    /**
     * Re-applies the image with the current rotation and flip, fitted into width x height.
     * inProgress and animate are accepted for the callers but have no effect here.
     */
    public void applyImageMatrix(int width, int height, boolean inProgress, boolean animate) {
        drawMatrix.reset();
        if (bitmap != null && width > 0 && height > 0) {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            boolean sideways = rotation % 180 != 0;
            float rw = sideways ? bh : bw;
            float rh = sideways ? bw : bh;
            float scale = Math.min(width / rw, height / rh);
            drawMatrix.postTranslate(-bw / 2f, -bh / 2f);
            drawMatrix.postRotate(rotation);
            drawMatrix.postScale(mFlipHorizontally ? -scale : scale, scale);
            drawMatrix.postTranslate(width / 2f, height / 2f);
            overlayRect.set((width - rw * scale) / 2f, (height - rh * scale) / 2f,
                    (width + rw * scale) / 2f, (height + rh * scale) / 2f);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyImageMatrix(w, h, false, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, drawMatrix, paint);
        if (showCropOverlay) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3f);
            paint.setColor(0xAAFFFFFF);
            if (cropShape == CropShape.OVAL) {
                canvas.drawOval(overlayRect, paint);
            } else {
                canvas.drawRect(overlayRect, paint);
            }
            paint.setColor(0xFF000000);
        }
    }

    /**
     * Crops the whole (rotated/flipped) picture on the calling thread, writes it to saveUri and
     * then calls the listener on the calling thread.
     */
    public void startCropWorkerTask(int reqWidth, int reqHeight, RequestSizeOptions options, Uri saveUri,
            Bitmap.CompressFormat format, int quality) {
        CropResult result;
        try {
            Bitmap cropped = crop(reqWidth, reqHeight, options);
            write(cropped, saveUri, format, quality);
            result = new CropResult(saveUri, null);
        } catch (Exception e) {
            result = new CropResult(null, e);
        }
        if (mOnCropImageCompleteListener != null) {
            mOnCropImageCompleteListener.onCropImageComplete(this, result);
        }
    }

    private Bitmap crop(int reqWidth, int reqHeight, RequestSizeOptions options) {
        // With no picture loaded, this stub reports an IllegalStateException through the listener,
        // whereas the library's startCropWorkerTask does nothing when no bitmap is set.
        if (bitmap == null) {
            throw new IllegalStateException("No image loaded");
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (mFlipHorizontally) {
            matrix.postScale(-1, 1);
        }
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (options == RequestSizeOptions.RESIZE_INSIDE) {
            float scale = 1f;
            if (reqWidth > 0) {
                scale = Math.min(scale, reqWidth / (float) out.getWidth());
            }
            if (reqHeight > 0) {
                scale = Math.min(scale, reqHeight / (float) out.getHeight());
            }
            if (scale < 1f) {
                out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * scale)),
                        Math.max(1, Math.round(out.getHeight() * scale)), true);
            }
        }
        // The library saves a rectangular image even for OVAL and leaves oval cutting to the
        // caller, but this stub cuts the ellipse into the saved image itself.
        if (cropShape == CropShape.OVAL) {
            Bitmap oval = Bitmap.createBitmap(out.getWidth(), out.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(oval);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, out.getWidth(), out.getHeight()), p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(out, 0, 0, p);
            out = oval;
        }
        return out;
    }

    private void write(Bitmap out, Uri saveUri, Bitmap.CompressFormat format, int quality) throws IOException {
        if (saveUri == null) {
            throw new IllegalArgumentException("saveUri is null");
        }
        try (OutputStream os = openOutput(saveUri)) {
            if (!out.compress(format, quality, os)) {
                throw new IOException("Could not compress the cropped image");
            }
        }
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (isFile(uri)) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                throw new IOException("Could not create " + parent);
            }
            return new FileOutputStream(file);
        }
        OutputStream os = getContext().getContentResolver().openOutputStream(uri);
        if (os == null) {
            throw new IOException("Could not open " + uri);
        }
        return os;
    }

    private static InputStream openInput(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("uri is null");
        }
        InputStream in = isFile(uri) ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Could not open " + uri);
        }
        return in;
    }

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }
}
