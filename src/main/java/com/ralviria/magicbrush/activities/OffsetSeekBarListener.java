/*
 * Resizes the crop result screen's image frame as the seek bar moves, adding a fixed base to the
 * seek bar's progress.
 */
package com.ralviria.magicbrush.activities;

import android.widget.SeekBar;

class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CropResultActivity activity;

    OffsetSeekBarListener(CropResultActivity cropResultActivity) {
        this.activity = cropResultActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The 100 offset keeps the size from dropping below 100, so progress 0 gives 100 and
        // progress 50 gives 150.
        this.activity.resizeFrame(this.activity.imageFrame, progress + 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
