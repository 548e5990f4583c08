package com.ralviria.magicbrush.common;

import android.graphics.Bitmap;

// SKELETON: to be written for real
public class BitmapHolder {
    public static Bitmap bitmap;
}
