/*
 * Robolectric tests that drive the photo editor end to end: picking and cropping an image from the
 * splash screen, applying effects, softening and resizing the preview, styling and placing text
 * stickers, and saving the result as a PNG. Most tests start from openEditor, which seeds the
 * static cropped bitmap the editor reads, so that static must be set before the activity is built.
 * Shared helpers build a deterministic checkerboard, read the bitmap an ImageView shows, add a
 * text sticker through the dialog and send single touch events. Several assertions read static
 * fields of the activities and views, so they see whatever the last action left there.
 */
package com.ralviria.magicbrush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ralviria.magicbrush.activities.CropResultActivity;
import com.ralviria.magicbrush.activities.MyCreationActivity;
import com.ralviria.magicbrush.activities.SplashActivity;
import com.ralviria.magicbrush.common.BitmapHolder;
import com.ralviria.magicbrush.views.CropOverlayView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorFlowTest {

    /**
     * Builds a width by height ARGB bitmap whose colour follows the parity of row plus column:
     * index i lies in row i / width and column i % width, so with width 60, i = 61 is row 1,
     * column 1, sum 2, black, while i = 1 is row 0, column 1, white. Neighbouring pixels always
     * differ, which makes any softening visible.
     */
    static Bitmap checkerboard(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (i / width + i % width) % 2 == 0 ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Seeds SplashActivity.croppedBitmap with a 60 by 60 checkerboard before building the editor,
     * because the editor is built here with no intent and takes its image from that static; setup
     * runs the activity through create, start and resume.
     */
    static CropResultActivity openEditor() {
        SplashActivity.croppedBitmap = checkerboard(60, 60);
        return Robolectric.buildActivity(CropResultActivity.class).setup().get();
    }

    /**
     * Unwraps the bitmap an ImageView displays; the casts throw ClassCastException if the view or
     * drawable is of another type.
     */
    static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /**
     * Adds a text sticker as a user would: open the dialog, type, press Add. The main looper is
     * idled after typing so any work the text change queued has run before Add is pressed.
     */
    static void addText(CropResultActivity editor, String text) {
        editor.findViewById(R.id.iv_add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.bt_add).performClick();
    }

    /**
     * Dispatches one synthetic event straight to the view, with down time and event time both set
     * to now and no meta state; each call obtains a new MotionEvent.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void startPicksCropsAndOpensTheEditor() throws Exception {
        // The first Start press happens without storage permission, so the app must ask for
        // READ_EXTERNAL_STORAGE and must not open the picker yet.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.ll_Start).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_PICK, shadowOf(splash).getNextStartedActivityForResult().intent.getAction());

        // After the grant, a second press opens the gallery picker for any image type.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        splash.findViewById(R.id.ll_Start).performClick();
        IntentForResult pick = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A 90 by 60 PNG written to the cache dir is returned as the picked image by its file URI,
        // which makes the splash screen launch UCrop with UCrop.REQUEST_CROP.
        File picked = new File(splash.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        checkerboard(90, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // UCropActivity runs with the intent the splash screen built; the second child of the
        // content root confirms the crop, which must report RESULT_OK.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        // Feeding UCrop's result back stores the crop in SplashActivity.croppedBitmap, 60 by 60
        // from the 90 by 60 source, and starts exactly one editor, whose preview shows that same
        // bitmap instance.
        shadowOf(splash).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertEquals(60, SplashActivity.croppedBitmap.getWidth());
        assertEquals(60, SplashActivity.croppedBitmap.getHeight());
        IntentForResult edit = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(CropResultActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        CropResultActivity editor = Robolectric.buildActivity(CropResultActivity.class, edit.intent).setup().get();
        assertSame(SplashActivity.croppedBitmap, shown(editor.findViewById(R.id.iv_preview)));

        // A result intent carrying no crop output ends in a toast instead of an editor.
        shadowOf(splash).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals("abc", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void effectAddsAnimatedDecorationsAndTheResultImage() {
        // The effects list has eight entries; clicking position 0 puts exactly one CropOverlayView
        // in the overlay frame, creates tinyDecoration and shows resultBitmap in the result view.
        CropResultActivity editor = openEditor();
        ListView effects = editor.findViewById(R.id.lv_effects);
        assertEquals(8, effects.getAdapter().getCount());
        effects.performItemClick(null, 0, 0);

        ViewGroup overlay = editor.findViewById(R.id.fl_overlay);
        assertEquals(1, overlay.getChildCount());
        CropOverlayView view = (CropOverlayView) overlay.getChildAt(0);
        assertNotNull(CropResultActivity.tinyDecoration);
        assertSame(CropResultActivity.resultBitmap, shown(editor.findViewById(R.id.iv_result)));
        // stepCount and frameCount are static counters read around a single draw onto an
        // off-screen 100 by 100 canvas: one draw adds exactly one frame and at least one step.
        int steps = CropOverlayView.stepCount;
        int frames = CropOverlayView.frameCount;
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(CropOverlayView.stepCount > steps);
        assertEquals(frames + 1, CropOverlayView.frameCount);

        // Another effect replaces the overlay; a position above 7 leaves everything as it was.
        effects.performItemClick(null, 7, 7);
        assertEquals(1, overlay.getChildCount());
        assertNotSame(view, overlay.getChildAt(0));
        view = (CropOverlayView) overlay.getChildAt(0);
        // References kept before the out-of-range click let assertSame prove that nothing was
        // rebuilt.
        Bitmap large = CropResultActivity.largeDecoration;
        Bitmap result = CropResultActivity.resultBitmap;
        effects.performItemClick(null, 8, 8);
        assertSame(view, overlay.getChildAt(0));
        assertSame(large, CropResultActivity.largeDecoration);
        assertSame(result, CropResultActivity.resultBitmap);
    }

    @Test
    public void scaleSoftensThePreviewAndOffsetResizesTheFrame() {
        // Scale progress 3 leaves the very same cropped bitmap in the preview, while progress 8
        // replaces it with a softened copy; pixel (1, 0) is row 0, column 1 of the checkerboard,
        // white between black neighbours, so softening must change it.
        CropResultActivity editor = openEditor();
        Bitmap cropped = SplashActivity.croppedBitmap;
        SeekBar scale = editor.findViewById(R.id.sb_scale);
        scale.setProgress(3);
        assertSame(cropped, shown(editor.findViewById(R.id.iv_preview)));
        scale.setProgress(8);
        Bitmap softened = shown(editor.findViewById(R.id.iv_preview));
        assertNotEquals(cropped.getPixel(1, 0), softened.getPixel(1, 0));

        ((SeekBar) editor.findViewById(R.id.sb_offset)).setProgress(20);
        ViewGroup.LayoutParams frame = editor.findViewById(R.id.fl_frame).getLayoutParams();
        int px = Math.round(120 * editor.getResources().getDisplayMetrics().density);
        assertEquals(px, frame.width);
        assertEquals(px, frame.height);
    }

    @Test
    public void textDialogStylesTheText() {
        CropResultActivity editor = openEditor();
        editor.findViewById(R.id.iv_add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText text = dialog.findViewById(R.id.et_text);
        // The keyboard is shown first so the test can check that opening the colour panel hides it
        // again.
        InputMethodManager keyboard = editor.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(text, 0);
        // Opening the colour panel shows its row and switches the button to its hover drawable;
        // the first swatch sets the text colour.
        ImageView colorButton = dialog.findViewById(R.id.iv_color);
        colorButton.performClick();
        // Idling runs the work queued on the main looper before the keyboard state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        LinearLayout colors = dialog.findViewById(R.id.ll_color);
        assertEquals(View.VISIBLE, colors.getVisibility());
        assertEquals(R.drawable.btn_color_hover, shadowOf(colorButton.getDrawable()).getCreatedFromResId());
        colors.getChildAt(0).performClick();
        assertEquals(0xFFE53935, text.getCurrentTextColor());

        // The text size tab closes the colour row left open and restores the plain colour
        // drawable.
        dialog.findViewById(R.id.iv_text_size).performClick();
        assertEquals(View.GONE, colors.getVisibility());
        assertEquals(R.drawable.btn_color, shadowOf(colorButton.getDrawable()).getCreatedFromResId());
        ((SeekBar) dialog.findViewById(R.id.sb_text_size)).setProgress(50);
        // Progress is applied in sp, so 50 becomes 50 times scaledDensity pixels, e.g. 100 px at
        // scaledDensity 2.
        assertEquals(50 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);

        // The second pattern swatch fills the text paint with a BitmapShader.
        dialog.findViewById(R.id.iv_pattern).performClick();
        ((LinearLayout) dialog.findViewById(R.id.ll_pattern)).getChildAt(1).performClick();
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);

        // The outer style adds a BlurMaskFilter to the paint; the none style removes it, leaving
        // the mask filter null.
        dialog.findViewById(R.id.iv_style).performClick();
        dialog.findViewById(R.id.rb_outer).performClick();
        assertTrue(text.getPaint().getMaskFilter() instanceof BlurMaskFilter);
        dialog.findViewById(R.id.rb_none).performClick();
        assertNull(text.getPaint().getMaskFilter());

        // Alignment, like colour, hides a shown keyboard; it also closes the style panel, and its
        // third button aligns the text right.
        keyboard.showSoftInput(text, 0);
        dialog.findViewById(R.id.iv_alignment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_style).getVisibility());
        ((LinearLayout) dialog.findViewById(R.id.ll_alignment)).getChildAt(2).performClick();
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Empty text adds nothing and keeps the dialog open; Cancel closes it.
        dialog.findViewById(R.id.bt_add).performClick();
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.fl_sticker)).getChildCount());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stickersShowMoveHideAndDelete() {
        CropResultActivity editor = openEditor();
        // Each sticker is a ViewGroup whose child 0 shows the rendered text bitmap and whose
        // children 1 and 2 are controls that start visible. The second sticker shows
        // BitmapHolder.bitmap, the static left by the latest render, and the first keeps its
        // controls after the second is added.
        addText(editor, "Hello");
        addText(editor, "World");
        ViewGroup stickers = editor.findViewById(R.id.fl_sticker);
        assertEquals(2, stickers.getChildCount());
        ViewGroup first = (ViewGroup) stickers.getChildAt(0);
        ViewGroup second = (ViewGroup) stickers.getChildAt(1);
        assertSame(BitmapHolder.bitmap, shown(second.getChildAt(0)));
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, first.getChildAt(2).getVisibility());

        // Refresh hides the controls of every sticker.
        editor.findViewById(R.id.bt_refresh).performClick();
        for (ViewGroup sticker : new ViewGroup[]{first, second}) {
            assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
            assertEquals(View.GONE, sticker.getChildAt(2).getVisibility());
        }

        // A tap with no movement between down and up shows child 2 of the tapped sticker only.
        touch(first, MotionEvent.ACTION_DOWN, 5, 30);
        touch(first, MotionEvent.ACTION_UP, 5, 30);
        assertEquals(View.VISIBLE, first.getChildAt(2).getVisibility());
        assertEquals(View.GONE, second.getChildAt(2).getVisibility());

        // Touching another sticker hides the first one's controls; dragging moves it.
        float x = second.getX();
        float y = second.getY();
        // Down at (5, 30) and a move to (35, 50) is a delta of (30, 20), which must be added to
        // the sticker's position unchanged.
        touch(second, MotionEvent.ACTION_DOWN, 5, 30);
        touch(second, MotionEvent.ACTION_MOVE, 35, 50);
        touch(second, MotionEvent.ACTION_UP, 35, 50);
        assertEquals(x + 30, second.getX(), 0.01);
        assertEquals(y + 20, second.getY(), 0.01);
        assertEquals(View.GONE, first.getChildAt(2).getVisibility());
        assertEquals(View.GONE, second.getChildAt(2).getVisibility());

        // After a tap shows the first sticker's child 2, clicking it removes that sticker, leaving
        // the second as the only child.
        touch(first, MotionEvent.ACTION_DOWN, 5, 30);
        touch(first, MotionEvent.ACTION_UP, 5, 30);
        first.getChildAt(2).performClick();
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));
    }

    @Test
    public void saveWritesAPngIntoMyCreation() {
        // The save runs with an effect and a text sticker in place.
        CropResultActivity editor = openEditor();
        ((ListView) editor.findViewById(R.id.lv_effects)).performItemClick(null, 2, 2);
        addText(editor, "Saved");
        // Files from earlier runs are deleted so the directory holds only the file this save
        // writes.
        File dir = MyCreationActivity.creationDir(editor);
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // Save writes one PNG and toasts its full path; the decoded image has exactly the size of
        // the fl_edit area, one image pixel per view pixel.
        editor.findViewById(R.id.bt_save).performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        View area = editor.findViewById(R.id.fl_edit);
        assertEquals(area.getWidth(), image.getWidth());
        assertEquals(area.getHeight(), image.getHeight());
    }
}
