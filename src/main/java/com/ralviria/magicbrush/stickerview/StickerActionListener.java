package com.ralviria.magicbrush.stickerview;

// SKELETON: to be written for real
public interface StickerActionListener {
    void onStickerAction();
}
