package app.res.drawable.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dorrelin.photoeditor.EraserActivity;

import java.util.ArrayList;

/**
 * Shows the picture being cut out, centred in the view over the activity's background, and edits
 * it by touch: erase and unerase brush strokes, magic wand remove and restore taps, and dragging
 * in position mode. Each finished action that changed pixels is one history snapshot.
 */
public class EraserView extends View {

    public static final int MODE_ERASE = 0;
    public static final int MODE_UNERASE = 1;
    public static final int MODE_MAGIC_REMOVE = 2;
    public static final int MODE_MAGIC_RESTORE = 3;
    public static final int MODE_POSITION = 4;

    // A canvas on editedBitmap. EraserActivity replaces it whenever it replaces editedBitmap.
    public static Canvas canvas;

    public Context context;
    public String tag = "EraserView";
    public Bitmap originalBitmap;
    public Bitmap editedBitmap;
    // Pixels of originalBitmap, row by row, bitmapWidth * bitmapHeight ints
    public int[] originalPixels;
    // Snapshots of editedBitmap's pixels; mirrorHistory says which steps were mirrors
    public ArrayList<int[]> history = new ArrayList<>();
    public ArrayList<Boolean> mirrorHistory = new ArrayList<>();
    public int historyIndex;
    public int bitmapWidth;
    public int bitmapHeight;

    private final int viewWidth;
    private final int viewHeight;
    private int mode = MODE_ERASE;
    // Brush diameter in bitmap pixels (the bitmap is drawn 1:1, so also in screen pixels)
    private int eraseOffset = 40;
    // Colour tolerance from 0 to 100
    private int magicThreshold = 15;
    // How far position mode has dragged the picture from its centred place
    private float positionX;
    private float positionY;
    // Working copy of the edited pixels during an action
    private final int[] pixels;
    private boolean actionInProgress;
    private boolean actionChanged;
    private int actionMode;
    private float lastX;
    private float lastY;

    public EraserView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        this.context = context;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        originalBitmap = bitmap;
        editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Erased pixels need an alpha channel even if the source had none (a JPEG)
        editedBitmap.setHasAlpha(true);
        canvas = new Canvas(editedBitmap);
        originalPixels = new int[bitmapWidth * bitmapHeight];
        originalBitmap.getPixels(originalPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        pixels = new int[bitmapWidth * bitmapHeight];
        // The first snapshot is added directly: the activity's buttons don't exist yet
        history.add(snapshot());
        mirrorHistory.add(Boolean.FALSE);
        historyIndex = 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // size is the brush diameter in pixels
    public void setEraseOffset(int size) {
        eraseOffset = size;
    }

    // threshold is 0 (exact colour only) to 100 (any colour)
    public void setMagicThreshold(int threshold) {
        magicThreshold = Math.max(0, Math.min(100, threshold));
    }

    // Drops any redo steps, records the edited pixels as the newest step and updates undo/redo
    public void addToHistory(boolean mirrored) {
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
            mirrorHistory.remove(mirrorHistory.size() - 1);
        }
        history.add(snapshot());
        mirrorHistory.add(mirrored);
        historyIndex = history.size() - 1;
        ((EraserActivity) context).updateUndoButton();
        ((EraserActivity) context).updateRedoButton();
    }

    public boolean canUndo() {
        return historyIndex > 0;
    }

    // Called after EraserActivity swapped in new (mirrored) bitmaps
    public void onBitmapsChanged() {
        stopCurrentAction();
        if (!editedBitmap.isMutable()) {
            editedBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        editedBitmap.setHasAlpha(true);
        canvas = new Canvas(editedBitmap);
        invalidate();
    }

    // Ends the action in progress without recording it; the rest of its touches are ignored
    public void stopCurrentAction() {
        actionInProgress = false;
        actionChanged = false;
    }

    // A copy of the edited picture at its scaled size, for the caller to save and recycle
    public Bitmap getResultBitmap() {
        return editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        super.onDraw(viewCanvas);
        viewCanvas.drawBitmap(editedBitmap, imageLeft(), imageTop(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startAction(x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (actionInProgress) {
                moveAction(x, y);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (actionInProgress) {
                finishAction(x, y, action == MotionEvent.ACTION_UP);
            }
        }
        return true;
    }

    private void startAction(float x, float y) {
        actionInProgress = true;
        actionChanged = false;
        // The action keeps the mode it started in
        actionMode = mode;
        lastX = x;
        lastY = y;
        if (isBrushMode()) {
            editedBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            brushSegment(x, y, x, y);
        }
    }

    private void moveAction(float x, float y) {
        if (actionMode == MODE_POSITION) {
            positionX += x - lastX;
            positionY += y - lastY;
            invalidate();
        } else if (isBrushMode()) {
            brushSegment(lastX, lastY, x, y);
        }
        lastX = x;
        lastY = y;
    }

    private void finishAction(float x, float y, boolean up) {
        if (up) {
            if (actionMode == MODE_MAGIC_REMOVE || actionMode == MODE_MAGIC_RESTORE) {
                magicFill(x, y);
            } else {
                moveAction(x, y);
            }
        }
        boolean changed = actionChanged;
        stopCurrentAction();
        if (changed) {
            addToHistory(false);
        }
    }

    private boolean isBrushMode() {
        return actionMode == MODE_ERASE || actionMode == MODE_UNERASE;
    }

    // Where the picture's top left corner is drawn: centred, then moved by position mode
    private float imageLeft() {
        return (viewWidth - bitmapWidth) / 2f + positionX;
    }

    private float imageTop() {
        return (viewHeight - bitmapHeight) / 2f + positionY;
    }

    // Clears (erase) or restores from originalPixels (unerase) every pixel whose centre is within
    // the brush radius of the segment between two view points
    private void brushSegment(float viewX0, float viewY0, float viewX1, float viewY1) {
        float x0 = viewX0 - imageLeft();
        float y0 = viewY0 - imageTop();
        float x1 = viewX1 - imageLeft();
        float y1 = viewY1 - imageTop();
        float radius = eraseOffset / 2f;
        int left = Math.max(0, (int) Math.floor(Math.min(x0, x1) - radius));
        int top = Math.max(0, (int) Math.floor(Math.min(y0, y1) - radius));
        int right = Math.min(bitmapWidth - 1, (int) Math.ceil(Math.max(x0, x1) + radius));
        int bottom = Math.min(bitmapHeight - 1, (int) Math.ceil(Math.max(y0, y1) + radius));
        if (left > right || top > bottom) {
            return;
        }
        boolean erase = actionMode == MODE_ERASE;
        float dx = x1 - x0;
        float dy = y1 - y0;
        float lengthSquared = dx * dx + dy * dy;
        float radiusSquared = radius * radius;
        boolean changed = false;
        for (int y = top; y <= bottom; y++) {
            float py = y + 0.5f;
            for (int x = left; x <= right; x++) {
                float px = x + 0.5f;
                // Nearest point of the segment to the pixel centre
                float t = 0f;
                if (lengthSquared > 0f) {
                    t = ((px - x0) * dx + (py - y0) * dy) / lengthSquared;
                    t = Math.max(0f, Math.min(1f, t));
                }
                float ex = x0 + t * dx - px;
                float ey = y0 + t * dy - py;
                if (ex * ex + ey * ey <= radiusSquared) {
                    int i = y * bitmapWidth + x;
                    int value = erase ? 0 : originalPixels[i];
                    if (pixels[i] != value) {
                        pixels[i] = value;
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            editedBitmap.setPixels(pixels, top * bitmapWidth + left, bitmapWidth, left, top,
                    right - left + 1, bottom - top + 1);
            actionChanged = true;
            invalidate();
        }
    }

    // Magic remove clears the area of similar colour around the tapped pixel of the edited
    // picture; magic restore brings back the similar area of the original
    private void magicFill(float viewX, float viewY) {
        int x = (int) Math.floor(viewX - imageLeft());
        int y = (int) Math.floor(viewY - imageTop());
        if (x < 0 || y < 0 || x >= bitmapWidth || y >= bitmapHeight) {
            return;
        }
        editedBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        boolean restore = actionMode == MODE_MAGIC_RESTORE;
        boolean[] region = floodRegion(restore ? originalPixels : pixels, x, y);
        boolean changed = false;
        for (int i = 0; i < region.length; i++) {
            if (region[i]) {
                int value = restore ? originalPixels[i] : 0;
                if (pixels[i] != value) {
                    pixels[i] = value;
                    changed = true;
                }
            }
        }
        if (changed) {
            editedBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            actionChanged = true;
            invalidate();
        }
    }

    // The 4-connected area around (x, y) whose colours are within the threshold of its colour.
    // Uses an explicit stack; each pixel is pushed at most once.
    private boolean[] floodRegion(int[] colours, int x, int y) {
        int tolerance = magicThreshold * 255 / 100;
        int start = y * bitmapWidth + x;
        int target = colours[start];
        boolean[] region = new boolean[colours.length];
        int[] stack = new int[colours.length];
        int size = 0;
        region[start] = true;
        stack[size++] = start;
        while (size > 0) {
            int i = stack[--size];
            int px = i % bitmapWidth;
            int py = i / bitmapWidth;
            if (px > 0) {
                size = visit(i - 1, colours, target, tolerance, region, stack, size);
            }
            if (px < bitmapWidth - 1) {
                size = visit(i + 1, colours, target, tolerance, region, stack, size);
            }
            if (py > 0) {
                size = visit(i - bitmapWidth, colours, target, tolerance, region, stack, size);
            }
            if (py < bitmapHeight - 1) {
                size = visit(i + bitmapWidth, colours, target, tolerance, region, stack, size);
            }
        }
        return region;
    }

    // Adds pixel i to the region and the stack if it is new and close enough to target
    private static int visit(int i, int[] colours, int target, int tolerance, boolean[] region, int[] stack, int size) {
        if (!region[i] && colourDistance(colours[i], target) <= tolerance) {
            region[i] = true;
            stack[size++] = i;
        }
        return size;
    }

    // Largest difference over the alpha, red, green and blue channels, 0 to 255
    private static int colourDistance(int a, int b) {
        int distance = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int d = Math.abs(((a >>> shift) & 0xFF) - ((b >>> shift) & 0xFF));
            distance = Math.max(distance, d);
        }
        return distance;
    }

    private int[] snapshot() {
        int[] copy = new int[bitmapWidth * bitmapHeight];
        editedBitmap.getPixels(copy, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return copy;
    }
}
