/*
 * Holds one bitmap in a static field, so each assignment replaces the previous one.
 */
package com.ralviria.magicbrush.common;

import android.graphics.Bitmap;

/**
 * Holds the bitmap of the last text sticker made (set by TextStickerAddListener).
 */
public class BitmapHolder {
    public static Bitmap bitmap;
}
