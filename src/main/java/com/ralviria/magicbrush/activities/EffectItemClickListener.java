/*
 * Reacts to a tap in the effects list by picking one of eight decoration sets and rebuilding the
 * overlay that draws them on the result image. The tapped position goes into the static
 * selectedEffect, the overlay counters are zeroed and a fresh non-negative effectId is drawn,
 * which seven of the eight branches append to effectIds. Each branch then has the activity rebuild
 * resultBitmap, swaps the old overlay view for a new one, loads four drawables, scales them to
 * fixed squares and rotates copies through the shared decorationMatrix before attaching the new
 * overlay.
 */
package com.ralviria.magicbrush.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.ralviria.magicbrush.R;
import com.ralviria.magicbrush.views.CropOverlayView;

import java.util.Random;

/**
 * Keeps the activity so the handler can reach its instance fields effectId, effectIds, resultImage
 * and overlayView alongside the static fields it changes.
 */
class EffectItemClickListener implements AdapterView.OnItemClickListener
{
    final CropResultActivity activity;
    
    EffectItemClickListener(CropResultActivity activity)
    {
        super();
        this.activity = activity;
        
    }

    /**
     * Rows 0, 1 and 3 to 7 run one fixed order: record the id, rebuild and show resultBitmap, drop
     * the old overlay, create the new one, refresh the four decoration bitmaps, attach the new
     * overlay. Row 2 varies as noted there, and a position above 7 matches no branch, so only the
     * selection, the counters and effectId change.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
    	// position is the zero-based adapter row, so the first list entry selects the row 0 branch
    	// below, and the value stays in a static field after this call returns.
    	CropResultActivity.selectedEffect = position;
    	// Both counters are static on CropOverlayView, so zeroing them here resets them for every
    	// overlay instance, including the one each branch creates below.
    	CropOverlayView.stepCount = 0;
    	CropOverlayView.frameCount = 0;
    	Random random = new Random();
    	// nextInt covers the whole int range, so roughly half the draws are negative; the step
    	// below maps a negative value to its opposite, e.g. -7 - (-7 × 2) = -7 + 14 = 7.
    	activity.effectId = random.nextInt();
    	    	
    	// make the id non-negative
    	if(activity.effectId < 0)
    		activity.effectId = activity.effectId-(activity.effectId*2);
    	
        // Row 0 loads the h drawables; its steps are the pattern that rows 1 and 3 to 7 repeat
        // with their own resource ids.
        if(CropResultActivity.selectedEffect == 0){        	
        	CropOverlayView.frameCount = 0;
        	
        	// The id is appended rather than replacing earlier ones, so effectIds gains one entry
        	// per recording tap, and a repeated nextInt value is stored twice.
        	activity.effectIds.add(activity.effectId);
        	
        	// The rebuilt image is kept in the static resultBitmap as well as shown, so the
        	// ImageView and that field hold the same bitmap after this step.
        	CropResultActivity.resultBitmap = activity.buildResultBitmap();
        	activity.resultImage.setImageBitmap(CropResultActivity.resultBitmap);
        	
        	// Asks the container to redraw before the old overlay is taken out and the new one is
        	// added.
        	CropResultActivity.overlayContainer.invalidate();
        	// activity.overlayView still refers to the overlay made on the previous tap, so this
        	// detaches that old view before the reference is replaced.
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        		    	
        	// postRotate takes degrees, so the shared matrix turns by the raw index value, e.g. 4
        	// degrees when rotationIndex is 4; nothing here resets the matrix, so turns from every
        	// earlier tap stay in it.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);       	
        	// Replacing the reference makes the activity point at the new overlay; the old one was
        	// detached just above.
        	activity.overlayView = new CropOverlayView(activity);
        	// addView at the end of the branch throws if the child already has a parent, so the
        	// new view must not be left attached anywhere before that call.
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        	
        	// Each slot is decoded afresh, so the scaling and rotation below start from the
        	// original drawables instead of last tap's rotated copies; decodeResource returns null
        	// when a resource cannot be decoded, which the scaling call would not accept.
        	CropResultActivity.largeDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.h2);
        	CropResultActivity.smallDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.h1);
        	CropResultActivity.mediumDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.h3);
        	CropResultActivity.tinyDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.h4);
    	 
            // Every slot gets a fixed square size, large 70, small 45, medium 60 and tiny 40
            // pixels, whatever the source size; a non-square drawable is stretched, and filtering
            // smooths the resampling.
            CropResultActivity.largeDecoration = Bitmap.createScaledBitmap(CropResultActivity.largeDecoration, 70, 70, true);
            CropResultActivity.smallDecoration = Bitmap.createScaledBitmap(CropResultActivity.smallDecoration, 45, 45, true);
            CropResultActivity.mediumDecoration = Bitmap.createScaledBitmap(CropResultActivity.mediumDecoration, 60, 60, true);
            CropResultActivity.tinyDecoration = Bitmap.createScaledBitmap(CropResultActivity.tinyDecoration, 40, 40, true);
            
            // The large image is turned by the matrix as it stands before this tap's random angles
            // are added; the result can exceed 70 by 70, e.g. a 45 degree turn needs about 70 ×
            // 1.414 ≈ 99 pixels per side.
            CropResultActivity.largeDecoration = Bitmap.createBitmap(CropResultActivity.largeDecoration, 0, 0, CropResultActivity.largeDecoration.getWidth(), CropResultActivity.largeDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            // A fresh index replaces rotationIndex; rotationAngles must hold an entry for every
            // value randomInRange(0, 12) can return, or the lookup on the next line throws.
            CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	       	
            int iq = CropResultActivity.rotationAngles[CropResultActivity.rotationIndex];
            
            // Both turns are appended to the matrix, so the small and medium copies are rotated
            // 180 + iq degrees beyond the large image, e.g. 210 degrees more when iq is 30.
            CropResultActivity.decorationMatrix.postRotate(180);
        	CropResultActivity.decorationMatrix.postRotate(iq);

            // The turned copy goes into rotatedSmallDecoration, while smallDecoration keeps the
            // scaled but unrotated 45 by 45 image.
            CropResultActivity.rotatedSmallDecoration = Bitmap.createBitmap(CropResultActivity.smallDecoration, 0, 0, CropResultActivity.smallDecoration.getWidth(), CropResultActivity.smallDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
                              
            CropResultActivity.mediumDecoration = Bitmap.createBitmap(CropResultActivity.mediumDecoration, 0, 0, CropResultActivity.mediumDecoration.getWidth(), CropResultActivity.mediumDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            
        	// A second draw gives the tiny image its own extra angle; this index is kept only in
        	// the local iq, so rotationIndex still holds the first draw.
        	iq = CropResultActivity.randomInRange(0, 12);
        	int it = CropResultActivity.rotationAngles[iq];
        	CropResultActivity.decorationMatrix.postRotate(it);
        	
        	// Tiny receives every angle so far plus it, so it ends it degrees further round than
        	// the medium image, e.g. 90 degrees further when it is 90.
        	CropResultActivity.tinyDecoration = Bitmap.createBitmap(CropResultActivity.tinyDecoration, 0, 0, CropResultActivity.tinyDecoration.getWidth(), CropResultActivity.tinyDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
        	
        	// This last turn, by the new index value in degrees, stays in the shared matrix and is
        	// what the next tap's large image starts from.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
    		// The overlay is attached only after all four decoration fields hold this set's
    		// bitmaps.
    		CropResultActivity.overlayContainer.addView(activity.overlayView);		
        }
        else if(CropResultActivity.selectedEffect == 1){        	
        	// Row 1 repeats the row 0 steps in the same order with the bb drawables; only the
        	// resource ids differ.
        	CropOverlayView.frameCount = 0;
        	
        	// As in row 0, the id drawn at the top of the method is recorded before the result
        	// image is rebuilt.
        	activity.effectIds.add(activity.effectId);
        	
        	CropResultActivity.resultBitmap = activity.buildResultBitmap();
        	activity.resultImage.setImageBitmap(CropResultActivity.resultBitmap);
        	
        	CropResultActivity.overlayContainer.invalidate();
        	// The old overlay has to leave the container before the new one is attached, or both
        	// would be children at once.
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        		    	
        	// The turn is by the index value itself, e.g. 12 degrees when rotationIndex is 12, and
        	// it adds to whatever the matrix already holds from earlier taps.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);       	
        	activity.overlayView = new CropOverlayView(activity);
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);

        	// bb2 goes to the large slot and bb1 to the small slot, so here the file numbers do
        	// not follow slot order.
        	CropResultActivity.largeDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bb2);
        	CropResultActivity.smallDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bb1);
        	CropResultActivity.mediumDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bb3);
        	CropResultActivity.tinyDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bb4);
    	        	 
            // Same fixed sizes as row 0; changing one of these numbers in a single row would make
            // that set's decorations a different size from the other rows.
            CropResultActivity.largeDecoration = Bitmap.createScaledBitmap(CropResultActivity.largeDecoration, 70, 70, true);
            CropResultActivity.smallDecoration = Bitmap.createScaledBitmap(CropResultActivity.smallDecoration, 45, 45, true);
            CropResultActivity.mediumDecoration = Bitmap.createScaledBitmap(CropResultActivity.mediumDecoration, 60, 60, true);
            CropResultActivity.tinyDecoration = Bitmap.createScaledBitmap(CropResultActivity.tinyDecoration, 40, 40, true);
            
            // Because this uses the matrix before the new index is drawn, the large image's angle
            // comes from earlier taps plus the turn by the previous index above.
            CropResultActivity.largeDecoration = Bitmap.createBitmap(CropResultActivity.largeDecoration, 0, 0, CropResultActivity.largeDecoration.getWidth(), CropResultActivity.largeDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	       	
            int iq = CropResultActivity.rotationAngles[CropResultActivity.rotationIndex];
            
            CropResultActivity.decorationMatrix.postRotate(180);
        	// After these two calls the matrix turns by its earlier total, then 180, then iq
        	// degrees; e.g. an earlier total of 10 and iq of 45 give 235 degrees.
        	CropResultActivity.decorationMatrix.postRotate(iq);

            CropResultActivity.rotatedSmallDecoration = Bitmap.createBitmap(CropResultActivity.smallDecoration, 0, 0, CropResultActivity.smallDecoration.getWidth(), CropResultActivity.smallDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
                              
            CropResultActivity.mediumDecoration = Bitmap.createBitmap(CropResultActivity.mediumDecoration, 0, 0, CropResultActivity.mediumDecoration.getWidth(), CropResultActivity.mediumDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            
        	iq = CropResultActivity.randomInRange(0, 12);
        	int it = CropResultActivity.rotationAngles[iq];
        	CropResultActivity.decorationMatrix.postRotate(it);
        	
        	CropResultActivity.tinyDecoration = Bitmap.createBitmap(CropResultActivity.tinyDecoration, 0, 0, CropResultActivity.tinyDecoration.getWidth(), CropResultActivity.tinyDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
        	
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
    		// addView requires the new overlay to have no parent at this point.
    		CropResultActivity.overlayContainer.addView(activity.overlayView);		
        }
        else if(CropResultActivity.selectedEffect == 2){
        	// Row 2 uses the s drawables and departs from the pattern: it records no id in
        	// effectIds, turns the matrix only after the drawables load, and draws rotationIndex
        	// twice.
        	CropOverlayView.frameCount = 0;
        	
        	CropResultActivity.resultBitmap = activity.buildResultBitmap();
        	activity.resultImage.setImageBitmap(CropResultActivity.resultBitmap);
        	
        	CropResultActivity.overlayContainer.invalidate();
        	// Detaches the previous overlay; unlike the other rows, the matrix is not turned
        	// between this removal and building the new view.
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        	
        	
        	activity.overlayView = new CropOverlayView(activity);
        	
        	// This first draw sets the index used by the turn after the drawables load; the second
        	// draw further down overwrites it.
        	CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	
        	
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);

        	CropResultActivity.largeDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s1);
        	CropResultActivity.smallDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s2);
        	CropResultActivity.mediumDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s3);
        	CropResultActivity.tinyDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s4);
    	        	
        	// Applied after the first draw above, so unlike the other rows the large image here is
        	// turned by an index drawn during this tap, e.g. 7 degrees for index 7.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
            CropResultActivity.largeDecoration = Bitmap.createScaledBitmap(CropResultActivity.largeDecoration, 70, 70, true);
            CropResultActivity.smallDecoration = Bitmap.createScaledBitmap(CropResultActivity.smallDecoration, 45, 45, true);
            CropResultActivity.mediumDecoration = Bitmap.createScaledBitmap(CropResultActivity.mediumDecoration, 60, 60, true);
            CropResultActivity.tinyDecoration = Bitmap.createScaledBitmap(CropResultActivity.tinyDecoration, 40, 40, true);
            
            CropResultActivity.largeDecoration = Bitmap.createBitmap(CropResultActivity.largeDecoration, 0, 0, CropResultActivity.largeDecoration.getWidth(), CropResultActivity.largeDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            // The second draw replaces the first, and only this value indexes rotationAngles and
            // drives the closing turn.
            CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	       	
            int iq = CropResultActivity.rotationAngles[CropResultActivity.rotationIndex];
            
            CropResultActivity.decorationMatrix.postRotate(180);
        	CropResultActivity.decorationMatrix.postRotate(iq);

            CropResultActivity.rotatedSmallDecoration = Bitmap.createBitmap(CropResultActivity.smallDecoration, 0, 0, CropResultActivity.smallDecoration.getWidth(), CropResultActivity.smallDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
                              
            CropResultActivity.mediumDecoration = Bitmap.createBitmap(CropResultActivity.mediumDecoration, 0, 0, CropResultActivity.mediumDecoration.getWidth(), CropResultActivity.mediumDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            
        	iq = CropResultActivity.randomInRange(0, 12);
        	int it = CropResultActivity.rotationAngles[iq];
        	CropResultActivity.decorationMatrix.postRotate(it);
        	
        	CropResultActivity.tinyDecoration = Bitmap.createBitmap(CropResultActivity.tinyDecoration, 0, 0, CropResultActivity.tinyDecoration.getWidth(), CropResultActivity.tinyDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
        	
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
    		// Attach step as in the other rows; resultBitmap was still rebuilt, so the image
    		// updates even though no id was recorded.
    		CropResultActivity.overlayContainer.addView(activity.overlayView);		
        }
        else if(CropResultActivity.selectedEffect == 3){
        	
        	// Row 3 repeats the row 0 steps with the ss drawables, recording the id before
        	// rebuilding the result.
        	CropOverlayView.frameCount = 0;
        	
        	activity.effectIds.add(activity.effectId);
        	
        	CropResultActivity.resultBitmap = activity.buildResultBitmap();
        	activity.resultImage.setImageBitmap(CropResultActivity.resultBitmap);
        	
        	CropResultActivity.overlayContainer.invalidate();
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        		    	
        	// Turns by the current rotationIndex value before the new overlay exists, as rows 0
        	// and 1 do.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);      	
        	activity.overlayView = new CropOverlayView(activity);
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);

        	// ss1 fills the large slot, so in this row the file numbers follow slot order from
        	// large to tiny.
        	CropResultActivity.largeDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ss1);
        	CropResultActivity.smallDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ss2);
        	CropResultActivity.mediumDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ss3);
        	CropResultActivity.tinyDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ss4);
    	         	 
            CropResultActivity.largeDecoration = Bitmap.createScaledBitmap(CropResultActivity.largeDecoration, 70, 70, true);
            CropResultActivity.smallDecoration = Bitmap.createScaledBitmap(CropResultActivity.smallDecoration, 45, 45, true);
            CropResultActivity.mediumDecoration = Bitmap.createScaledBitmap(CropResultActivity.mediumDecoration, 60, 60, true);
            CropResultActivity.tinyDecoration = Bitmap.createScaledBitmap(CropResultActivity.tinyDecoration, 40, 40, true);
            
            // Large takes the matrix as left by this and earlier taps; with an accumulated 300
            // degrees it is drawn 300 degrees round.
            CropResultActivity.largeDecoration = Bitmap.createBitmap(CropResultActivity.largeDecoration, 0, 0, CropResultActivity.largeDecoration.getWidth(), CropResultActivity.largeDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            // A new draw on each tap means the smaller decorations change orientation from tap to
            // tap even when the same row is tapped again.
            CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	       	
            int iq = CropResultActivity.rotationAngles[CropResultActivity.rotationIndex];
            
            CropResultActivity.decorationMatrix.postRotate(180);
        	CropResultActivity.decorationMatrix.postRotate(iq);

            CropResultActivity.rotatedSmallDecoration = Bitmap.createBitmap(CropResultActivity.smallDecoration, 0, 0, CropResultActivity.smallDecoration.getWidth(), CropResultActivity.smallDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
                              
            CropResultActivity.mediumDecoration = Bitmap.createBitmap(CropResultActivity.mediumDecoration, 0, 0, CropResultActivity.mediumDecoration.getWidth(), CropResultActivity.mediumDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            
        	iq = CropResultActivity.randomInRange(0, 12);
        	int it = CropResultActivity.rotationAngles[iq];
        	CropResultActivity.decorationMatrix.postRotate(it);
        	
        	CropResultActivity.tinyDecoration = Bitmap.createBitmap(CropResultActivity.tinyDecoration, 0, 0, CropResultActivity.tinyDecoration.getWidth(), CropResultActivity.tinyDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
        	
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
    		// Attaches the rebuilt overlay with the ss set in place.
    		CropResultActivity.overlayContainer.addView(activity.overlayView);		
        
        }
        else if(CropResultActivity.selectedEffect == 4){
        	// Row 4 repeats the row 0 steps with the f drawables.
        	CropOverlayView.frameCount = 0;
        	
        	activity.effectIds.add(activity.effectId);
        	
        	// The result image is rebuilt and shown before the overlay swap and decoding begin, so
        	// it is already replaced when the decoration work starts.
        	CropResultActivity.resultBitmap = activity.buildResultBitmap();
        	activity.resultImage.setImageBitmap(CropResultActivity.resultBitmap);
        	
        	CropResultActivity.overlayContainer.invalidate();
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        		    	
        	// Same raw-index turn before construction; with rotationIndex 0 this step leaves the
        	// matrix unchanged.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);       	
        	activity.overlayView = new CropOverlayView(activity);
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        	
        	CropResultActivity.largeDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f1);
        	CropResultActivity.smallDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f2);
        	CropResultActivity.mediumDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f3);
        	CropResultActivity.tinyDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f4);
    	         	
            CropResultActivity.largeDecoration = Bitmap.createScaledBitmap(CropResultActivity.largeDecoration, 70, 70, true);
            CropResultActivity.smallDecoration = Bitmap.createScaledBitmap(CropResultActivity.smallDecoration, 45, 45, true);
            CropResultActivity.mediumDecoration = Bitmap.createScaledBitmap(CropResultActivity.mediumDecoration, 60, 60, true);
            CropResultActivity.tinyDecoration = Bitmap.createScaledBitmap(CropResultActivity.tinyDecoration, 40, 40, true);
            
            CropResultActivity.largeDecoration = Bitmap.createBitmap(CropResultActivity.largeDecoration, 0, 0, CropResultActivity.largeDecoration.getWidth(), CropResultActivity.largeDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	       	
            int iq = CropResultActivity.rotationAngles[CropResultActivity.rotationIndex];
            
            CropResultActivity.decorationMatrix.postRotate(180);
        	// With iq 0, small and medium end up exactly 180 degrees round from the large image.
        	CropResultActivity.decorationMatrix.postRotate(iq);

            CropResultActivity.rotatedSmallDecoration = Bitmap.createBitmap(CropResultActivity.smallDecoration, 0, 0, CropResultActivity.smallDecoration.getWidth(), CropResultActivity.smallDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
                              
            CropResultActivity.mediumDecoration = Bitmap.createBitmap(CropResultActivity.mediumDecoration, 0, 0, CropResultActivity.mediumDecoration.getWidth(), CropResultActivity.mediumDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            
        	iq = CropResultActivity.randomInRange(0, 12);
        	int it = CropResultActivity.rotationAngles[iq];
        	CropResultActivity.decorationMatrix.postRotate(it);
        	
        	CropResultActivity.tinyDecoration = Bitmap.createBitmap(CropResultActivity.tinyDecoration, 0, 0, CropResultActivity.tinyDecoration.getWidth(), CropResultActivity.tinyDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
        	
        	// Final turn by the new index value; its effect appears in the large image on the next
        	// tap.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
    		// Attaches the new overlay once the f set is loaded and rotated.
    		CropResultActivity.overlayContainer.addView(activity.overlayView);		
        }
        else if(CropResultActivity.selectedEffect == 5){
        	// Row 5 repeats the row 0 steps with the m drawables.
        	CropOverlayView.frameCount = 0;
        	
        	activity.effectIds.add(activity.effectId);
        	
        	CropResultActivity.resultBitmap = activity.buildResultBitmap();
        	activity.resultImage.setImageBitmap(CropResultActivity.resultBitmap);
        	
        	CropResultActivity.overlayContainer.invalidate();
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        		    	
        	// Turns by the index left by the previous tap, or its starting value on the first tap,
        	// so the overlay is built with the matrix already moved by that many degrees.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
        	
        	activity.overlayView = new CropOverlayView(activity);
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);

        	CropResultActivity.largeDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.m1);
        	CropResultActivity.smallDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.m2);
        	CropResultActivity.mediumDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.m3);
        	CropResultActivity.tinyDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.m4);
    	    
            CropResultActivity.largeDecoration = Bitmap.createScaledBitmap(CropResultActivity.largeDecoration, 70, 70, true);
            CropResultActivity.smallDecoration = Bitmap.createScaledBitmap(CropResultActivity.smallDecoration, 45, 45, true);
            CropResultActivity.mediumDecoration = Bitmap.createScaledBitmap(CropResultActivity.mediumDecoration, 60, 60, true);
            CropResultActivity.tinyDecoration = Bitmap.createScaledBitmap(CropResultActivity.tinyDecoration, 40, 40, true);
            
            CropResultActivity.largeDecoration = Bitmap.createBitmap(CropResultActivity.largeDecoration, 0, 0, CropResultActivity.largeDecoration.getWidth(), CropResultActivity.largeDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            // rotationIndex now comes from this tap; the value used just before building the
            // overlay came from the previous one.
            CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	       	
            int iq = CropResultActivity.rotationAngles[CropResultActivity.rotationIndex];
            
            CropResultActivity.decorationMatrix.postRotate(180);
        	CropResultActivity.decorationMatrix.postRotate(iq);

            CropResultActivity.rotatedSmallDecoration = Bitmap.createBitmap(CropResultActivity.smallDecoration, 0, 0, CropResultActivity.smallDecoration.getWidth(), CropResultActivity.smallDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
                              
            CropResultActivity.mediumDecoration = Bitmap.createBitmap(CropResultActivity.mediumDecoration, 0, 0, CropResultActivity.mediumDecoration.getWidth(), CropResultActivity.mediumDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            
        	iq = CropResultActivity.randomInRange(0, 12);
        	int it = CropResultActivity.rotationAngles[iq];
        	CropResultActivity.decorationMatrix.postRotate(it);
        	
        	CropResultActivity.tinyDecoration = Bitmap.createBitmap(CropResultActivity.tinyDecoration, 0, 0, CropResultActivity.tinyDecoration.getWidth(), CropResultActivity.tinyDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
        	
        	// Each tap adds five turns to the shared matrix: previous index, 180, iq, it and new
        	// index; e.g. 2 + 180 + 30 + 60 + 5 = 277 degrees.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
    		// Attaches the new overlay with the m set loaded.
    		CropResultActivity.overlayContainer.addView(activity.overlayView);		
        }
        else if(CropResultActivity.selectedEffect == 6){
        	// Row 6 repeats the row 0 steps; its tiny slot is filled from butterflymix instead of
        	// a fourth numbered drawable.
        	CropOverlayView.frameCount = 0;
        	
        	activity.effectIds.add(activity.effectId);
        	
        	CropResultActivity.resultBitmap = activity.buildResultBitmap();
        	activity.resultImage.setImageBitmap(CropResultActivity.resultBitmap);
        	
        	CropResultActivity.overlayContainer.invalidate();
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        		    	
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
        	
        	activity.overlayView = new CropOverlayView(activity);
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);

        	CropResultActivity.largeDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.but1);
        	CropResultActivity.smallDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.but2);
        	CropResultActivity.mediumDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.but3);
        	CropResultActivity.tinyDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.butterflymix);
    	    
            CropResultActivity.largeDecoration = Bitmap.createScaledBitmap(CropResultActivity.largeDecoration, 70, 70, true);
            CropResultActivity.smallDecoration = Bitmap.createScaledBitmap(CropResultActivity.smallDecoration, 45, 45, true);
            CropResultActivity.mediumDecoration = Bitmap.createScaledBitmap(CropResultActivity.mediumDecoration, 60, 60, true);
            CropResultActivity.tinyDecoration = Bitmap.createScaledBitmap(CropResultActivity.tinyDecoration, 40, 40, true);
            
            CropResultActivity.largeDecoration = Bitmap.createBitmap(CropResultActivity.largeDecoration, 0, 0, CropResultActivity.largeDecoration.getWidth(), CropResultActivity.largeDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	       	
            int iq = CropResultActivity.rotationAngles[CropResultActivity.rotationIndex];
            
            CropResultActivity.decorationMatrix.postRotate(180);
        	// Same 180 then iq turn; iq 90 for example leaves small and medium 270 degrees beyond
        	// the large image.
        	CropResultActivity.decorationMatrix.postRotate(iq);

            CropResultActivity.rotatedSmallDecoration = Bitmap.createBitmap(CropResultActivity.smallDecoration, 0, 0, CropResultActivity.smallDecoration.getWidth(), CropResultActivity.smallDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
                              
            CropResultActivity.mediumDecoration = Bitmap.createBitmap(CropResultActivity.mediumDecoration, 0, 0, CropResultActivity.mediumDecoration.getWidth(), CropResultActivity.mediumDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            
        	iq = CropResultActivity.randomInRange(0, 12);
        	int it = CropResultActivity.rotationAngles[iq];
        	CropResultActivity.decorationMatrix.postRotate(it);
        	
        	// Tiny is transformed last, so it carries every turn of this tap except the closing
        	// index turn.
        	CropResultActivity.tinyDecoration = Bitmap.createBitmap(CropResultActivity.tinyDecoration, 0, 0, CropResultActivity.tinyDecoration.getWidth(), CropResultActivity.tinyDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
        	
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
    		// Attaches the new overlay with the but set loaded.
    		CropResultActivity.overlayContainer.addView(activity.overlayView);		 
        }
        else if(CropResultActivity.selectedEffect == 7){
        	// Row 7 is the last branch and repeats the row 0 steps with the c drawables.
        	CropOverlayView.frameCount = 0;
        	
        	activity.effectIds.add(activity.effectId);
        	
        	CropResultActivity.resultBitmap = activity.buildResultBitmap();
        	activity.resultImage.setImageBitmap(CropResultActivity.resultBitmap);
        	
        	CropResultActivity.overlayContainer.invalidate();
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);
        		    	
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
        	
        	activity.overlayView = new CropOverlayView(activity);
        	CropResultActivity.overlayContainer.removeView(activity.overlayView);

        	CropResultActivity.largeDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.c1);
        	CropResultActivity.smallDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.c2);
        	CropResultActivity.mediumDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.c3);
        	CropResultActivity.tinyDecoration = BitmapFactory.decodeResource(activity.getResources(), R.drawable.c4);
    	    
            CropResultActivity.largeDecoration = Bitmap.createScaledBitmap(CropResultActivity.largeDecoration, 70, 70, true);
            CropResultActivity.smallDecoration = Bitmap.createScaledBitmap(CropResultActivity.smallDecoration, 45, 45, true);
            CropResultActivity.mediumDecoration = Bitmap.createScaledBitmap(CropResultActivity.mediumDecoration, 60, 60, true);
            CropResultActivity.tinyDecoration = Bitmap.createScaledBitmap(CropResultActivity.tinyDecoration, 40, 40, true);
            
            // Large is transformed before the new index is drawn, so it carries earlier taps'
            // turns plus the turn by the previous index above.
            CropResultActivity.largeDecoration = Bitmap.createBitmap(CropResultActivity.largeDecoration, 0, 0, CropResultActivity.largeDecoration.getWidth(), CropResultActivity.largeDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            CropResultActivity.rotationIndex = CropResultActivity.randomInRange(0, 12);        	       	
            int iq = CropResultActivity.rotationAngles[CropResultActivity.rotationIndex];
            
            CropResultActivity.decorationMatrix.postRotate(180);
        	CropResultActivity.decorationMatrix.postRotate(iq);

            CropResultActivity.rotatedSmallDecoration = Bitmap.createBitmap(CropResultActivity.smallDecoration, 0, 0, CropResultActivity.smallDecoration.getWidth(), CropResultActivity.smallDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
                              
            CropResultActivity.mediumDecoration = Bitmap.createBitmap(CropResultActivity.mediumDecoration, 0, 0, CropResultActivity.mediumDecoration.getWidth(), CropResultActivity.mediumDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
            
        	iq = CropResultActivity.randomInRange(0, 12);
        	int it = CropResultActivity.rotationAngles[iq];
        	CropResultActivity.decorationMatrix.postRotate(it);
        	
        	CropResultActivity.tinyDecoration = Bitmap.createBitmap(CropResultActivity.tinyDecoration, 0, 0, CropResultActivity.tinyDecoration.getWidth(), CropResultActivity.tinyDecoration.getHeight(), CropResultActivity.decorationMatrix, true);
        	
        	// Closing turn by the index drawn in this tap; it carries into the next tap's large
        	// image whichever row is tapped.
        	CropResultActivity.decorationMatrix.postRotate(CropResultActivity.rotationIndex);
    		
    		// Final step of the last branch: the overlay rejoins the container with the c set
    		// loaded.
    		CropResultActivity.overlayContainer.addView(activity.overlayView);		
        }         
    }
} // end class EffectItemClickListener
