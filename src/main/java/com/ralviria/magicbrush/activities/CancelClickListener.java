/*
 * Closes the activity's text dialog when the attached view is clicked, reaching the dialog through
 * the activity passed at construction.
 */
package com.ralviria.magicbrush.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final CropResultActivity activity;
    
    CancelClickListener(CropResultActivity activity)
    {
        super();
        this.activity = activity;
        
    }

    @Override
    public void onClick(View view)
    {
    	activity.textDialog.dismiss();
    }
} // end class CancelClickListener
