/*
 * Holds one ad. Its image URL and link are fixed at construction; the bitmap starts null and is
 * set later, once the image has been loaded.
 */
package com.ralviria.magicbrush.network.ads;

import android.graphics.Bitmap;

/**
 * An entry of the ads list: its image URL, the link it opens and, once fetched, its image.
 */
public class AdItem {
    private final String imageUrl;
    private final String link;
    /**
     * Null until setBitmap is called, so users must check for null before drawing.
     */
    private Bitmap bitmap;

    public AdItem(String imageUrl, String link) {
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
