/*
 * Copies the seek bar's progress into CropResultActivity.textSize and applies it to the preview
 * text, so the size follows the bar while dragging. Touch start and stop do nothing.
 */
package com.ralviria.magicbrush.activities;

import android.widget.SeekBar;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CropResultActivity activity;

    TextSizeSeekListener(CropResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.textSize = progress;
        // setTextSize with one argument uses scaled pixels, so progress 24 gives 24sp text.
        this.activity.previewText.setTextSize(this.activity.textSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
