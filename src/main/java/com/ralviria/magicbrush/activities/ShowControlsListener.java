/*
 * Makes the clicked sticker the screen's selected sticker and shows its control items.
 */
package com.ralviria.magicbrush.activities;

import android.view.View;

import com.ralviria.magicbrush.stickerview.StickerImageView;

class ShowControlsListener implements View.OnClickListener {
    final TextStickerAddListener owner;

    ShowControlsListener(TextStickerAddListener addListener) {
        this.owner = addListener;
    }

    @Override
    public void onClick(View view) {
        // The cast needs this listener to be attached to a StickerImageView, which is how
        // TextStickerAddListener uses it.
        this.owner.activity.selectedSticker = (StickerImageView) view;
        this.owner.activity.selectedSticker.setControlItemsHidden(false);
    }
}
