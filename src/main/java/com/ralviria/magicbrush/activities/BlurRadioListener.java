package com.ralviria.magicbrush.activities;

import android.graphics.BlurMaskFilter;
import android.view.View;
import android.widget.RadioGroup;

import com.ralviria.magicbrush.R;

class BlurRadioListener implements RadioGroup.OnCheckedChangeListener {

    final CropResultActivity activity;

    BlurRadioListener(CropResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_none) {
            // Software rendering; clearing the mask filter removes any blur.
            this.activity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.activity.previewText.getPaint().setMaskFilter(null);
        }
        if (checkedId == R.id.rb_inner) {
            // The other choices pass a blur style to applyBlur. The checks are independent, but a
            // checked id matches at most one of them.
            CropResultActivity.applyBlur(this.activity, this.activity.previewText, BlurMaskFilter.Blur.INNER);
        }
        if (checkedId == R.id.rb_normal) {
            CropResultActivity.applyBlur(this.activity, this.activity.previewText, BlurMaskFilter.Blur.NORMAL);
        }
        if (checkedId == R.id.rb_outer) {
            CropResultActivity.applyBlur(this.activity, this.activity.previewText, BlurMaskFilter.Blur.OUTER);
        }
        if (checkedId == R.id.rb_solid) {
            CropResultActivity.applyBlur(this.activity, this.activity.previewText, BlurMaskFilter.Blur.SOLID);
        }
    }
}
