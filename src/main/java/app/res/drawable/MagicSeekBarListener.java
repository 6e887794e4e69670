package app.res.drawable;

import android.widget.SeekBar;

import com.dorrelin.photoeditor.EraserActivity;

/**
 * Passes the magic wand seek bar's progress (0 to 100) to the eraser view as its colour tolerance.
 */
public class MagicSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final EraserActivity activity;

    public MagicSeekBarListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.photoEditor.setMagicThreshold(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
