package com.ralviria.magicbrush.activities;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: to be written for real
public class BitmapUtils {
    public static Bitmap applyLevel(Context context, Bitmap bitmap, int level) {
        return bitmap;
    }
}
