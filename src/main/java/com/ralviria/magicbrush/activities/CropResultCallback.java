/*
 * Forwards each sticker action to the crop result screen so that it redraws its view.
 */
package com.ralviria.magicbrush.activities;

import com.ralviria.magicbrush.stickerview.StickerActionListener;

class CropResultCallback implements StickerActionListener {
    final CropResultActivity activity;

    CropResultCallback(CropResultActivity cropResultActivity) {
        this.activity = cropResultActivity;
    }

    @Override
    public void onStickerAction() {
        this.activity.refreshView();
    }
}
