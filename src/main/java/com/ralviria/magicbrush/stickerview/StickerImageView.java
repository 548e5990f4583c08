/*
 * Frame layout that stacks an image, a white outline and a red dot, and moves itself through its
 * own touch handling. A touch down reports to the listener. A move shifts the view by the raw
 * finger delta. A release turns a touch that never moved into a click. Hiding the control items
 * leaves only the image visible.
 */
package com.ralviria.magicbrush.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker: its image inside a border, with a red delete control at the top right. A touch tells
 * the listener; dragging moves the sticker, and a touch that does not move is a click. The
 * border and delete control are the control items.
 */
public class StickerImageView extends FrameLayout {
    final StickerActionListener listener;
    final ImageView imageView;
    final View border;
    final View deleteControl;
    /**
     * Last raw screen position of the finger, updated on every move so that each move adds only
     * its own delta.
     */
    private float lastX;
    private float lastY;
    /**
     * Set by any nonzero movement between down and up; it decides whether the release becomes a
     * click.
     */
    private boolean moved;

    public StickerImageView(Context context, StickerActionListener listener) {
        super(context);
        this.listener = listener;
        imageView = new ImageView(context);
        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        // The stroke width is in pixels, not dp, so the outline looks thinner on dense screens.
        frame.setStroke(2, Color.WHITE);
        border.setBackground(frame);
        deleteControl = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        deleteControl.setBackground(dot);
        deleteControl.setOnClickListener(new StickerDeleteListener(this));
        // 20dp converted to pixels: at density 3.0 this gives 60 px.
        int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
        // Child order is drawing order: the image is at the bottom, then the outline, then the dot
        // on top, which also lets the dot receive touches first.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(deleteControl, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setControlItemsHidden(boolean hidden) {
        border.setVisibility(hidden ? View.GONE : View.VISIBLE);
        deleteControl.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they stay stable while the view
                // moves; view-relative coordinates would shift with every setX.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                // Returning true claims the gesture, so this view receives the following move and
                // up events.
                listener.onStickerAction();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                moved = moved || dx != 0 || dy != 0;
                // Example: a last raw x of 100 and a new raw x of 112 move the view 12 px right,
                // and 112 becomes the new reference.
                setX(getX() + dx);
                setY(getY() + dy);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // performClick runs any click listener set on the sticker and sends its
                    // accessibility event; a drag of even one pixel suppresses it.
                    performClick();
                }
                return true;
            default:
                // Cancel and any other action fall through to FrameLayout, leaving the moved flag
                // as it was.
                return super.onTouchEvent(event);
        }
    }
}
