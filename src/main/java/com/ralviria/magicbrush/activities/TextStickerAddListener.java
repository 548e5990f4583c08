/*
 * Turns the preview text into a bitmap and adds it as a new sticker to the crop result screen's
 * sticker container. The bitmap passes through the static BitmapHolder field while it is prepared.
 * Each sticker gets a random non-negative id, which is also saved in the screen's id list. The
 * text dialog is then closed.
 */
package com.ralviria.magicbrush.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralviria.magicbrush.common.BitmapHolder;
import com.ralviria.magicbrush.stickerview.StickerImageView;

import java.util.Random;

class TextStickerAddListener implements View.OnClickListener {
    final CropResultActivity activity;

    TextStickerAddListener(CropResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Empty text shows a short message and returns early, so no sticker is created and the
        // dialog stays open.
        if (this.activity.previewText.getText().toString().equals("")) {
            Toast.makeText(this.activity.context, "add text first", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageView imageView = new ImageView(this.activity.getApplicationContext());
        // The drawing cache has to be built before getDrawingCache can return a snapshot of the
        // text view.
        this.activity.previewText.buildDrawingCache();
        imageView.setImageBitmap(this.activity.previewText.getDrawingCache());
        imageView.setVisibility(View.GONE);
        BitmapHolder.bitmap = CropResultActivity.getBitmapFromView(imageView);
        BitmapHolder.bitmap = this.activity.prepareTextBitmap(BitmapHolder.bitmap);
        this.activity.currentSticker = new StickerImageView(this.activity.getApplicationContext(), this.activity.stickerOptions);
        int height = BitmapHolder.bitmap.getHeight();
        int width = BitmapHolder.bitmap.getWidth();
        // Sizes are converted from dp to pixels, and 10 is added to the height to give the sticker
        // extra vertical room.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CropResultActivity.dpToPx(width, this.activity.getApplicationContext()), CropResultActivity.dpToPx(height + 10, this.activity.getApplicationContext()));
        this.activity.currentSticker.setImageBitmap(BitmapHolder.bitmap);
        this.activity.stickerId = new Random().nextInt();
        // keep the random view id non-negative
        if (this.activity.stickerId < 0) {
            // Subtracting twice a negative value negates it, so -7 becomes -7 - (-14) = 7.
            this.activity.stickerId = this.activity.stickerId - (this.activity.stickerId * 2);
        }
        this.activity.currentSticker.setId(this.activity.stickerId);
        this.activity.stickerIds.add(this.activity.stickerId);
        // Clicking the sticker later makes it the selected sticker and shows its controls.
        this.activity.currentSticker.setOnClickListener(new ShowControlsListener(this));
        this.activity.stickerContainer.addView(this.activity.currentSticker, layoutParams);
        // The dialog is closed only after the sticker has been added.
        this.activity.textDialog.dismiss();
    }
}
