/*
 * Blurs a bitmap by scaling it down and back up with filtering; the editor uses this for its
 * backdrop at the chosen scale level.
 */
package com.ralviria.magicbrush.activities;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image helpers for the editor.
 */
public class BitmapUtils {
    /**
     * Softens the image by the level: it is scaled down by the level and back up to its own size,
     * so level 1 returns the image as it is and each higher level blurs it more.
     */
    public static Bitmap applyLevel(Context context, Bitmap bitmap, int level) {
        // Levels of 0 or below also return the same bitmap object, not a copy.
        if (level <= 1) {
            return bitmap;
        }
        // Each side is divided by the level but kept at least 1 pixel: a 300×200 image at level 4
        // shrinks to 75×50 and comes back at 300×200.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / level), Math.max(1, bitmap.getHeight() / level), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
