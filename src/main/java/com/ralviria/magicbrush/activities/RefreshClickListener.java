/*
 * Redraws the crop result screen's view when the attached view is clicked.
 */
package com.ralviria.magicbrush.activities;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CropResultActivity activity;

    RefreshClickListener(CropResultActivity cropResultActivity) {
        this.activity = cropResultActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.refreshView();
    }
}
