/*
 * The same method serves both a touch and a deletion, so a listener cannot tell them apart.
 */
package com.ralviria.magicbrush.stickerview;

/**
 * Told when a sticker is touched or deleted.
 */
public interface StickerActionListener {
    void onStickerAction();
}
