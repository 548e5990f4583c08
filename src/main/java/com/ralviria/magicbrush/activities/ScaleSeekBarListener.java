/*
 * Turns seek bar progress into a whole-number level, stores it on the crop result screen, and
 * shows the shared cropped bitmap processed at that level.
 */
package com.ralviria.magicbrush.activities;

import android.widget.SeekBar;

class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CropResultActivity activity;

    ScaleSeekBarListener(CropResultActivity cropResultActivity) {
        this.activity = cropResultActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer division groups every four steps, so progress 0–3 gives level 1 and progress 10
        // gives level 3.
        this.activity.scaleLevel = (progress / 4) + 1;
        // Each call starts again from the shared cropped bitmap, so levels don't build on earlier
        // results.
        this.activity.previewImage.setImageBitmap(BitmapUtils.applyLevel(this.activity, SplashActivity.croppedBitmap, this.activity.scaleLevel));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
