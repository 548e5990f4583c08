package com.ralviria.magicbrush.activities;

import android.view.View;

/**
 * Sticker click handler; it un-hides the control items of activity.selectedSticker.
 */
class ShowControlsListener implements View.OnClickListener {
    final TextStickerAddListener owner;

    ShowControlsListener(TextStickerAddListener addListener) {
        this.owner = addListener;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.selectedSticker = (com.ralviria.magicbrush.stickerview.StickerImageView) view;
        this.owner.activity.selectedSticker.setControlItemsHidden(false);
    }
}
