package com.ralviria.magicbrush.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

// SKELETON: to be written for real
public class StickerImageView extends FrameLayout {
    public StickerImageView(Context context, StickerActionListener listener) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
    }

    public void setControlItemsHidden(boolean hidden) {
    }
}
