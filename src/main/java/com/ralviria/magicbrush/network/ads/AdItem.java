package com.ralviria.magicbrush.network.ads;

import android.graphics.Bitmap;

// SKELETON: to be written for real
public class AdItem {
    private String imageUrl = "";
    private Bitmap bitmap;

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
