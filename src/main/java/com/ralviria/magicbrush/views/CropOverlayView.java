package com.ralviria.magicbrush.views;

import android.content.Context;
import android.view.View;

// SKELETON: to be written for real
public class CropOverlayView extends View {
    public static int stepCount;
    public static int frameCount;

    public CropOverlayView(Context context) {
        super(context);
    }
}
