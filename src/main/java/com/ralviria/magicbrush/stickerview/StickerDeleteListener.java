/*
 * Click handler installed on a StickerImageView's delete control.
 */
package com.ralviria.magicbrush.stickerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * The delete control: removes its sticker from the container and tells the sticker's listener.
 */
class StickerDeleteListener implements View.OnClickListener {
    final StickerImageView sticker;

    StickerDeleteListener(StickerImageView sticker) {
        this.sticker = sticker;
    }

    @Override
    public void onClick(View view) {
        ((ViewGroup) sticker.getParent()).removeView(sticker);
        // The listener runs after the removal, so it already sees the sticker gone from its
        // container.
        sticker.listener.onStickerAction();
    }
}
