/*
 * Handles clicks for the alignment button of CropResultActivity. Each click toggles the alignment
 * panel between visible and gone. It gives the alignment button its hover image and resets the
 * other four buttons, and it hides the color, text size, pattern and style panels, so at most the
 * alignment panel stays open. Last, it queues a HideKeyboardRunnable on the preview text.
 */
package com.ralviria.magicbrush.activities;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ralviria.magicbrush.R;

class CropToolbarClickListener implements View.OnClickListener {

    final CropResultActivity activity;

    CropToolbarClickListener(CropResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each pair of startAnimation calls leaves only the second animation running.
        if (this.activity.previewText.getText().toString().equalsIgnoreCase("")) ;
        // Visibility is read before anything changes, so each click flips the panel: gone becomes
        // visible and visible becomes gone.
        if (this.activity.alignmentLayout.getVisibility() == View.GONE) {

            this.activity.alignmentLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_up_out));
            this.activity.alignmentLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_up_in));
            this.activity.alignmentLayout.setVisibility(View.VISIBLE);
        } else {

            this.activity.alignmentLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_up_in));
            this.activity.alignmentLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_up_out));
            this.activity.alignmentLayout.setVisibility(View.GONE);
        }

        activity.addTextButton.setImageResource(R.drawable.btn_add_text);
        activity.colorButton.setImageResource(R.drawable.btn_color);
        activity.textSizeButton.setImageResource(R.drawable.btn_text_size);
        activity.patternButton.setImageResource(R.drawable.btn_pattern);
        activity.styleButton.setImageResource(R.drawable.btn_style);
        // Only this button gets its hover image. Resetting the other four removes the highlight
        // from whichever button was active before.
        activity.alignmentButton.setImageResource(R.drawable.btn_alignment_hover);
        activity.colorLayout.setVisibility(View.GONE);
        activity.textSizeLayout.setVisibility(View.GONE);
        activity.patternLayout.setVisibility(View.GONE);
        activity.styleLayout.setVisibility(View.GONE);
        // Posting runs the keyboard hide on the view's message queue, after this click handler has
        // returned.
        activity.previewText.post(new HideKeyboardRunnable(activity.previewText));
    }
}
