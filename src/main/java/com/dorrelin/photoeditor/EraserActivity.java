/*
 * Runs an eraser screen. It loads an image from app-private storage, scales it to fit between a
 * top bar and a bottom panel, and hands it to an EraserView that does the drawing. One click
 * handler routes every button tap: it switches the view's mode, toggles the eraser and magic-wand
 * sub-panels and keeps the selected highlights consistent. Undo and redo move an index through the
 * view's list of pixel snapshots and copy the chosen snapshot into the edited bitmap, flipping the
 * original when that step was a mirror. Finishing writes the result as a PNG and returns the file
 * name; every view field is assigned in onCreate, so clicks depend on it.
 */
package com.dorrelin.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.res.drawable.DrawableIds;
import app.res.drawable.Layouts;
import app.res.drawable.MagicSeekBarListener;
import app.res.drawable.ViewIds;
import app.res.drawable.view.EraserView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EraserActivity extends Activity implements View.OnClickListener {

    public EraserView photoEditor;
    /**
     * All assigned in onCreate; their selected state drives which tool and sub-option appear
     * highlighted.
     */
    public ImageView eraseButton, magicButton, mirrorButton, positionButton, eraseSubButton, unEraseSubButton, brushSize1Button, brushSize2Button, brushSize3Button, brushSize4Button, magicRemoveButton, magicRestoreButton, nextButton, undoButton, colorButton, redoButton;
    public RelativeLayout eraserLayout, magicWandLayout, mainLayout;
    public SeekBar magicSeekBar;
    public AdView adView;
    public Bitmap sourceBitmap;
    /**
     * Display density, used to turn the fixed dp heights of the top bar and bottom panel into
     * pixels.
     */
    public double density;
    public int bottomPanelHeight;
    public int screenWidth;
    /**
     * Screen height minus the bottom panel and top bar, so it is the pixel height left for the
     * editing view.
     */
    public int canvasHeight;
    public int topBarHeight;
    /**
     * Both ratios are height divided by width; comparing them decides whether the image is fitted
     * to the screen width or to canvasHeight.
     */
    public double bitmapAspectRatio;
    public double viewAspectRatio;
    public int bitmapWidth, bitmapHeight;
    /**
     * Cycles through 0, 1 and 2 to pick the patterned, white or black background behind the image;
     * it starts at the patterned one.
     */
    public int colorIndex = 0;

    /**
     * Redo is possible only when the index sits before the last snapshot, so a later state exists.
     * With three snapshots and index 1, 1 < 2 enables redo; at index 2 it is disabled and dimmed
     * to 0.3 alpha.
     */
    public void updateRedoButton() {
        boolean canRedo = false;
        if (photoEditor.history != null) {
            if (photoEditor.history.size() > 0) {
                if (photoEditor.historyIndex < photoEditor.history.size() - 1) {
                    canRedo = true;
                }
            }
        }
        if (canRedo) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0F);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onClick(View view) {
        // Refreshes both buttons before acting; the undo and redo branches refresh again after
        // moving the index, because these early calls see the old state.
        updateUndoButton();
        updateRedoButton();
        int id = view.getId();
        // Every branch that falls through to the highlight at the end assigns this; branches that
        // return early either set their own highlight or need none.
        ImageView selectedButton = null;
        // Re-tapping the erase tool only toggles its panel; the mode stays erase, and the
        // sub-choice always resets to erase rather than unerase.
        if (id == ViewIds.eraseButton) {
            photoEditor.setMode(EraserView.MODE_ERASE);
            if (eraserLayout.getVisibility() == View.VISIBLE) {
                eraserLayout.setVisibility(View.GONE);
            } else {
                eraserLayout.setVisibility(View.VISIBLE);
            }
            magicWandLayout.setVisibility(View.GONE);
            resetMainToolSelection();
            resetEraseSubSelection();
            eraseSubButton.setSelected(true);
            selectedButton = eraseButton;
        } else if (id == ViewIds.magicButton) {
            photoEditor.setMode(EraserView.MODE_MAGIC_REMOVE);
            if (magicWandLayout.getVisibility() == View.VISIBLE) {
                magicWandLayout.setVisibility(View.GONE);
            } else {
                magicWandLayout.setVisibility(View.VISIBLE);
            }
            eraserLayout.setVisibility(View.GONE);
            resetMainToolSelection();
            resetMagicSubSelection();
            resetMagicThreshold();
            magicRemoveButton.setSelected(true);
            selectedButton = magicButton;
        } else if (id == ViewIds.mirrorButton) {
            findViewById(ViewIds.eraser_layout).setVisibility(View.GONE);
            findViewById(ViewIds.magicWand_layout).setVisibility(View.GONE);
            // Flip both the original and the edited bitmap horizontally
            Matrix matrix = new Matrix();
            // A scale of -1 on x mirrors the image left to right; the same matrix is applied to
            // both bitmaps so they stay aligned.
            matrix.preScale(-1.0F, 1.0F);
            Bitmap original = photoEditor.originalBitmap;
            photoEditor.originalBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            // The old bitmap is recycled only after its flipped copy exists, since the copy is
            // made from it.
            original.recycle();
            Bitmap edited = photoEditor.editedBitmap;
            photoEditor.editedBitmap = Bitmap.createBitmap(edited, 0, 0, edited.getWidth(), edited.getHeight(), matrix, true);
            edited.recycle();
            Bitmap flipped = photoEditor.originalBitmap;
            // Refills the cached pixel array from the flipped original, so it matches the image
            // now shown.
            flipped.getPixels(photoEditor.originalPixels, 0, flipped.getWidth(), 0, 0, photoEditor.originalBitmap.getWidth(), photoEditor.originalBitmap.getHeight());
            photoEditor.onBitmapsChanged();
            // The shared static canvas is rebound to the new edited bitmap, because the bitmap it
            // drew into was just recycled.
            EraserView.canvas = new Canvas(photoEditor.editedBitmap);
            EraserView.canvas.save();
            ((EraserActivity) photoEditor.context).updateUndoButton();
            photoEditor.invalidate();
            // Records a snapshot flagged as a mirror step; undo and redo read that flag from
            // mirrorHistory to know they must flip the original too.
            photoEditor.addToHistory(true);
            // Returns before the highlight step: mirroring is a one-off action, not a tool that
            // stays selected.
            return;
        } else if (id == ViewIds.positionButton) {
            // Position mode hides both sub-panels, since neither applies to moving the image.
            photoEditor.setMode(EraserView.MODE_POSITION);
            findViewById(ViewIds.magicWand_layout).setVisibility(View.GONE);
            findViewById(ViewIds.eraser_layout).setVisibility(View.GONE);
            resetMainToolSelection();
            selectedButton = positionButton;
        } else if (id == ViewIds.erase_sub_button) {
            photoEditor.setMode(EraserView.MODE_ERASE);
            resetEraseSubSelection();
            selectedButton = eraseSubButton;
        } else if (id == ViewIds.unerase_sub_button) {
            photoEditor.setMode(EraserView.MODE_UNERASE);
            resetEraseSubSelection();
            selectedButton = unEraseSubButton;
        } else if (id == ViewIds.brush_size_1_button) {
            // The four sizes map to offsets 40, 60, 80 and 100 passed to the view; only the tapped
            // size stays highlighted.
            resetBrushSizeSelection();
            photoEditor.setEraseOffset(40);
            selectedButton = brushSize1Button;
        } else if (id == ViewIds.brush_size_2_button) {
            resetBrushSizeSelection();
            photoEditor.setEraseOffset(60);
            selectedButton = brushSize2Button;
        } else if (id == ViewIds.brush_size_3_button) {
            resetBrushSizeSelection();
            photoEditor.setEraseOffset(80);
            selectedButton = brushSize3Button;
        } else if (id == ViewIds.brush_size_4_button) {
            resetBrushSizeSelection();
            photoEditor.setEraseOffset(100);
            selectedButton = brushSize4Button;
        } else if (id == ViewIds.magic_remove_button) {
            resetMagicSubSelection();
            magicRemoveButton.setSelected(true);
            photoEditor.setMode(EraserView.MODE_MAGIC_REMOVE);
            resetMagicThreshold();
            return;
        } else if (id == ViewIds.magic_restore_button) {
            resetMagicSubSelection();
            magicRestoreButton.setSelected(true);
            photoEditor.setMode(EraserView.MODE_MAGIC_RESTORE);
            resetMagicThreshold();
            return;
        } else if (id == ViewIds.nextButton) {
            try {
                FileOutputStream out;
                // The result is saved under a fixed name in app-private storage, so each save
                // overwrites the previous one.
                Bitmap b = photoEditor.getResultBitmap();

                out = openFileOutput("bitmapret.png", Context.MODE_PRIVATE);
                // PNG is lossless, so the quality value 80 has no effect on the output.
                b.compress(Bitmap.CompressFormat.PNG, 80, out);
                out.close();
                b.recycle();

                Intent intent = new Intent();
                // Only the file name goes back; the caller is expected to open it from the same
                // private storage, under the same "image" key used to pass the input.
                intent.putExtra("image", "bitmapret.png");
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Some Error Occured", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (id == ViewIds.backButton) {
            showExitDialog();
            return;
        } else if (id == ViewIds.colorButton) {
            // The button shows the background the next tap will give. From index 0, a tap makes it
            // 1 (white background, button shows black); the next makes it 2 (black, button shows
            // transparent); the next wraps to 0 (pattern, button shows white).
            colorIndex = (colorIndex + 1) % 3;
            switch (colorIndex) {
                case 0:
                    mainLayout.setBackgroundResource(DrawableIds.bg);
                    colorButton.setBackgroundResource(DrawableIds.white_drawable);
                    return;
                case 1:
                    mainLayout.setBackgroundColor(Color.WHITE);
                    colorButton.setBackgroundResource(DrawableIds.black_drawable);
                    return;
                case 2:
                    mainLayout.setBackgroundColor(Color.BLACK);
                    colorButton.setBackgroundResource(DrawableIds.transparent_drawable);
                    return;
                default:
                    return;
            }
        } else if (id == ViewIds.undoButton) {
            findViewById(ViewIds.eraser_layout).setVisibility(View.GONE);
            findViewById(ViewIds.magicWand_layout).setVisibility(View.GONE);
            Log.d(photoEditor.tag, "Undo");
            // The view's current action is stopped before its bitmap is overwritten, so no
            // unfinished stroke lands on the restored state.
            photoEditor.stopCurrentAction();
            ArrayList<int[]> history = photoEditor.history;
            if (history != null && history.size() > 0) {
                int index = photoEditor.historyIndex;
                // Index 0 is the oldest snapshot, so nothing before it can be restored.
                if (index > 0) {
                    // The mirror flag is read at the index being left. For example, undoing from 3
                    // to 2 checks entry 3, because the step that created snapshot 3 is the one
                    // reversed.
                    int current = photoEditor.historyIndex = index - 1;
                    // The undone step was a mirror, so flip the original back
                    if (photoEditor.mirrorHistory.get(current + 1).booleanValue()) {
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0F, 1.0F);
                        Bitmap original = photoEditor.originalBitmap;
                        Bitmap flipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                                photoEditor.originalBitmap.getHeight(), matrix, true);
                        photoEditor.originalBitmap = flipped;
                        flipped.getPixels(photoEditor.originalPixels, 0, flipped.getWidth(), 0, 0, photoEditor.originalBitmap.getWidth(),
                                photoEditor.originalBitmap.getHeight());
                    }
                    int[] pixels = photoEditor.history.get(photoEditor.historyIndex);
                    Bitmap edited = photoEditor.editedBitmap;
                    int width = photoEditor.bitmapWidth;
                    // A snapshot is a full ARGB array with row stride bitmapWidth, so it must hold
                    // bitmapWidth × bitmapHeight values to fill the edited bitmap.
                    edited.setPixels(pixels, 0, width, 0, 0, width, photoEditor.bitmapHeight);
                    photoEditor.invalidate();
                }
            }
            // Same logic as updateUndoButton, applied after the index moved.
            if (this.photoEditor.canUndo()) {
                this.undoButton.setEnabled(true);
                this.undoButton.setAlpha(1.0F);
            } else {
                this.undoButton.setEnabled(false);
                this.undoButton.setAlpha(0.3F);
            }
            updateRedoButton();
            return;
        } else if (id == ViewIds.redoButton) {
            findViewById(ViewIds.eraser_layout).setVisibility(View.GONE);
            findViewById(ViewIds.magicWand_layout).setVisibility(View.GONE);
            Log.d(photoEditor.tag, "Redo");
            photoEditor.stopCurrentAction();
            ArrayList<int[]> history = photoEditor.history;
            // Redo is allowed only when a later snapshot exists, the same test updateRedoButton
            // uses.
            if (history != null && history.size() > 0 && photoEditor.historyIndex < photoEditor.history.size() - 1) {
                // Pre-increments so the mirror flag read is that of the step being reapplied, the
                // reverse of undo's lookup.
                int index = ++photoEditor.historyIndex;
                // The redone step is a mirror, so flip the original again
                if (photoEditor.mirrorHistory.get(index).booleanValue()) {
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1.0F, 1.0F);
                    Bitmap original = photoEditor.originalBitmap;
                    Bitmap flipped = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                            photoEditor.originalBitmap.getHeight(), matrix, true);
                    photoEditor.originalBitmap = flipped;
                    flipped.getPixels(photoEditor.originalPixels, 0, flipped.getWidth(), 0, 0, photoEditor.originalBitmap.getWidth(),
                            photoEditor.originalBitmap.getHeight());
                }
                int[] pixels = photoEditor.history.get(photoEditor.historyIndex);
                Bitmap edited = photoEditor.editedBitmap;
                int width = photoEditor.bitmapWidth;
                edited.setPixels(pixels, 0, width, 0, 0, width, photoEditor.bitmapHeight);
                photoEditor.invalidate();
            }
            updateUndoButton();
            updateRedoButton();
            return;
        } else {
            return;
        }
        selectedButton.setSelected(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_eraser);

        // The banner is added to its container and starts loading before the image is read.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(ViewIds.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();


        // The request is not awaited, so loading goes on whether or not it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // The input file name comes in under the "image" extra.
        String filename = getIntent().getStringExtra("image");
        Bitmap bitmap = null;

        // Any read or decode failure leaves bitmap null, which is handled just below by closing
        // the screen.
        try {
            FileInputStream fileInputStream = this.openFileInput(filename);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            sourceBitmap = bitmap;
        } else {
            Toast.makeText(getApplicationContext(), "Some Error Occured", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mainLayout = (RelativeLayout) findViewById(ViewIds.mainLayout);

        density = getResources().getDisplayMetrics().density;
        // Fixed heights of 110 dp for the bottom panel and 60 dp for the top bar. At density 3
        // they are 330 and 180 px, so a 1920 px tall screen leaves a canvasHeight of 1410.
        bottomPanelHeight = (int) (110 * density);
        topBarHeight = (int) (60 * density);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        canvasHeight = getResources().getDisplayMetrics().heightPixels - bottomPanelHeight - topBarHeight;
        viewAspectRatio = (double) canvasHeight / screenWidth;
        bitmapAspectRatio = (double) sourceBitmap.getHeight() / sourceBitmap.getWidth();
        // If the image is flatter than the canvas, it fills the width, otherwise the height. On a
        // 1080 × 1410 canvas (ratio ≈ 1.31), an 800 × 600 image (0.75) becomes 1080 × 810; a 1000
        // × 2000 image (2.0) becomes 705 × 1410.
        if (bitmapAspectRatio < viewAspectRatio) {
            bitmapWidth = screenWidth;
            bitmapHeight = (int) (bitmapWidth * ((double) sourceBitmap.getHeight() / (double) sourceBitmap.getWidth()));
        } else {
            bitmapHeight = canvasHeight;
            bitmapWidth = (int) (bitmapHeight * ((double) sourceBitmap.getWidth() / (double) sourceBitmap.getHeight()));
        }

        // Scaling without filtering copies the nearest pixels rather than smoothing them.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth, bitmapHeight, false);

        // The view fills the whole canvas area even when the scaled image is smaller in one
        // dimension.
        photoEditor = new EraserView(this, sourceBitmap, bitmapWidth, bitmapHeight, screenWidth, canvasHeight);
        photoEditor.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, canvasHeight));
        mainLayout.addView(photoEditor);

        eraseButton = (ImageView) findViewById(ViewIds.eraseButton);
        eraseButton.setOnClickListener(this);
        magicButton = (ImageView) findViewById(ViewIds.magicButton);
        magicButton.setOnClickListener(this);
        mirrorButton = (ImageView) findViewById(ViewIds.mirrorButton);
        mirrorButton.setOnClickListener(this);
        positionButton = (ImageView) findViewById(ViewIds.positionButton);
        positionButton.setOnClickListener(this);
        eraseSubButton = (ImageView) findViewById(ViewIds.erase_sub_button);
        eraseSubButton.setOnClickListener(this);
        unEraseSubButton = (ImageView) findViewById(ViewIds.unerase_sub_button);
        unEraseSubButton.setOnClickListener(this);
        brushSize1Button = (ImageView) findViewById(ViewIds.brush_size_1_button);
        brushSize1Button.setOnClickListener(this);
        brushSize2Button = (ImageView) findViewById(ViewIds.brush_size_2_button);
        brushSize2Button.setOnClickListener(this);
        brushSize3Button = (ImageView) findViewById(ViewIds.brush_size_3_button);
        brushSize3Button.setOnClickListener(this);
        brushSize4Button = (ImageView) findViewById(ViewIds.brush_size_4_button);
        brushSize4Button.setOnClickListener(this);
        magicSeekBar = (SeekBar) findViewById(ViewIds.magic_seekbar);
        // The bar starts at 15, but any tap on the wand tool resets it and the view's threshold to
        // 0.
        magicSeekBar.setProgress(15);
        magicSeekBar.setOnSeekBarChangeListener(new MagicSeekBarListener(this));
        magicRemoveButton = (ImageView) findViewById(ViewIds.magic_remove_button);
        magicRemoveButton.setOnClickListener(this);
        magicRestoreButton = (ImageView) findViewById(ViewIds.magic_restore_button);
        magicRestoreButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(ViewIds.nextButton);
        nextButton.setOnClickListener(this);
        undoButton = (ImageView) findViewById(ViewIds.undoButton);
        undoButton.setOnClickListener(this);
        redoButton = (ImageView) findViewById(ViewIds.redoButton);
        redoButton.setOnClickListener(this);
        // Sets the starting enabled state of both history buttons from the new view's history.
        updateUndoButton();
        updateRedoButton();
        eraserLayout = (RelativeLayout) findViewById(ViewIds.eraser_layout);
        magicWandLayout = (RelativeLayout) findViewById(ViewIds.magicWand_layout);
        // Erase is the tool highlighted when the screen opens.
        eraseButton.setSelected(true);
        colorButton = (ImageView) findViewById(ViewIds.colorButton);
        colorButton.setOnClickListener(this);

        // The back button shares the same handler; it is not kept in a field.
        findViewById(ViewIds.backButton).setOnClickListener(this::onClick);
    }

    /**
     * Clears all four sizes so that, once the caller highlights one, only that one appears
     * selected.
     */
    public void resetBrushSizeSelection() {
        brushSize1Button.setSelected(false);
        brushSize2Button.setSelected(false);
        brushSize3Button.setSelected(false);
        brushSize4Button.setSelected(false);
    }

    /**
     * Clears all four main tools; callers then highlight the chosen one.
     */
    public void resetMainToolSelection() {
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        mirrorButton.setSelected(false);
        positionButton.setSelected(false);
    }

    /**
     * Zeroes the bar and the view's threshold together, so the displayed value matches the one in
     * use.
     */
    public void resetMagicThreshold() {
        magicSeekBar.setProgress(0);
        photoEditor.setMagicThreshold(0);
    }

    public void resetEraseSubSelection() {
        eraseSubButton.setSelected(false);
        unEraseSubButton.setSelected(false);
    }

    public void resetMagicSubSelection() {
        magicRemoveButton.setSelected(false);
        magicRestoreButton.setSelected(false);
    }

    /**
     * Offers Save, Cancel and Discard before leaving. Save repeats the finish flow and returns the
     * file name, Cancel only closes the dialog, and Discard returns RESULT_CANCELED with no file.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You have some un saved changes ?.");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        try {
                            FileOutputStream out;
                            Bitmap b = photoEditor.getResultBitmap();

                            out = openFileOutput("bitmapret.png", Context.MODE_PRIVATE);
                            b.compress(Bitmap.CompressFormat.PNG, 80, out);
                            out.close();
                            b.recycle();

                            Intent intent = new Intent();
                            intent.putExtra("image", "bitmapret.png");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setNeutralButton(
                "Discard",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Delegates to the view's canUndo, enabling the button at full opacity or dimming it to 0.3
     * when nothing can be undone.
     */
    public void updateUndoButton() {
        if (this.photoEditor.canUndo()) {
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1.0F);
        } else {
            this.undoButton.setEnabled(false);
            this.undoButton.setAlpha(0.3F);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity is destroyed; the field can still be null if
        // creation failed before it was assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
