/*
 * Animation view that reads four static decoration bitmaps from CropResultActivity on every frame.
 * It draws each one in one of four equal columns, looping upward. The counters are static, so all
 * instances share and advance the same animation state.
 */
package com.ralviria.magicbrush.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ralviria.magicbrush.activities.CropResultActivity;

/**
 * Draws the editor's four current decorations (CropResultActivity's static bitmaps) rising in
 * their own columns, each at its own speed, and redraws itself every 40 ms while attached.
 */
public class CropOverlayView extends View {
    /** Pixels risen so far by the slowest decoration. */
    public static int stepCount;
    /** Frames drawn so far. */
    public static int frameCount;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CropOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        frameCount++;
        // Decoration i rises (i + 1) times this step, so the four rise 3, 6, 9 and 12 px per
        // frame.
        stepCount += 3;
        Bitmap[] decorations = {CropResultActivity.largeDecoration, CropResultActivity.rotatedSmallDecoration, CropResultActivity.mediumDecoration, CropResultActivity.tinyDecoration};
        for (int i = 0; i < decorations.length; i++) {
            if (decorations[i] == null) {
                continue;
            }
            // A decoration that has left the top starts again below the bottom edge.
            int path = getHeight() + decorations[i].getHeight();
            // Column centres sit at 1/8, 3/8, 5/8 and 7/8 of the width; on an 800 px wide view,
            // decoration 1 is centred at 300.
            float x = getWidth() * (2 * i + 1) / 8f - decorations[i].getWidth() / 2f;
            // The i * path / 4 term staggers the starts. Example: height 1000, bitmap height 200,
            // so path is 1200; with stepCount 300 and i = 1, (600 + 300) % 1200 = 900, so y = 100.
            float y = getHeight() - (stepCount * (i + 1) + i * path / 4) % path;
            canvas.drawBitmap(decorations[i], x, y, paint);
        }
        // Each draw schedules the next frame, so drawing itself drives the loop.
        postInvalidateDelayed(40);
    }
}
