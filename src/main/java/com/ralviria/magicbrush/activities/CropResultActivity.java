/*
 * onCreate finds the editor's views and gives the effect list, the scale and offset seek bars, and
 * the refresh and save buttons their listener classes. It also sets up the text dialog, whose tool
 * buttons and panel children send their taps back to onClick. Editing state is held partly in
 * static fields (selected effect, decoration bitmaps, overlay container, rotation choices) and
 * partly in instance fields such as stickerIds and scaleLevel. Saving first hides the sticker
 * controls and then renders fl_edit to a PNG file.
 */
package com.ralviria.magicbrush.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.magicbrush.R;
import com.ralviria.magicbrush.stickerview.StickerActionListener;
import com.ralviria.magicbrush.stickerview.StickerImageView;
import com.ralviria.magicbrush.views.CropOverlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The editor. The cropped image (SplashActivity.croppedBitmap) sits in a white frame over a
 * dimmed backdrop of itself; the effect list adds animated decorations, the text dialog adds text
 * stickers, and Save writes the whole edit area into My Creation's folder.
 */
public class CropResultActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These fields are static, so their values outlive an instance of this activity and stay until
     * something assigns them again.
     */
    public static int selectedEffect;
    public static Bitmap resultBitmap;
    /**
     * Assigned in onCreate from fl_overlay, so it always refers to the view of the most recently
     * created editor.
     */
    public static FrameLayout overlayContainer;
    public static Matrix decorationMatrix = new Matrix();
    public static int rotationIndex;
    /** Indexed by randomInRange(0, 12), so it holds 13 angles. */
    public static int[] rotationAngles = {0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330, 360};
    public static Bitmap largeDecoration;
    public static Bitmap smallDecoration;
    public static Bitmap mediumDecoration;
    public static Bitmap tinyDecoration;
    public static Bitmap rotatedSmallDecoration;

    EditText previewText;
    Dialog textDialog;
    LinearLayout alignmentLayout;
    LinearLayout colorLayout;
    LinearLayout textSizeLayout;
    LinearLayout patternLayout;
    LinearLayout styleLayout;
    ImageView addTextButton;
    ImageView colorButton;
    ImageView textSizeButton;
    ImageView patternButton;
    ImageView styleButton;
    ImageView alignmentButton;
    ImageView resultImage;
    ImageView previewImage;
    FrameLayout imageFrame;
    FrameLayout stickerContainer;
    CropOverlayView overlayView;
    StickerImageView currentSticker;
    StickerImageView selectedSticker;
    StickerActionListener stickerOptions;
    Context context;
    int effectId;
    ArrayList<Integer> effectIds = new ArrayList<>();
    int stickerId;
    /**
     * Ids of the added stickers; refreshView looks up each one in stickerContainer.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    int textSize;
    /**
     * Level passed to BitmapUtils.applyLevel for the backdrop; the default 0 and the value 1 both
     * leave the image unblurred.
     */
    int scaleLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_result);
        context = this;
        stickerOptions = new CropResultCallback(this);
        resultImage = (ImageView) findViewById(R.id.iv_result);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        imageFrame = (FrameLayout) findViewById(R.id.fl_frame);
        overlayContainer = (FrameLayout) findViewById(R.id.fl_overlay);
        stickerContainer = (FrameLayout) findViewById(R.id.fl_sticker);
        addTextButton = (ImageView) findViewById(R.id.iv_add_text);
        // SplashActivity.croppedBitmap has to be set before this screen opens; a null bitmap
        // leaves the preview empty.
        previewImage.setImageBitmap(SplashActivity.croppedBitmap);

        ((AdapterView) findViewById(R.id.lv_effects)).setOnItemClickListener(new EffectItemClickListener(this));
        ((SeekBar) findViewById(R.id.sb_scale)).setOnSeekBarChangeListener(new ScaleSeekBarListener(this));
        ((SeekBar) findViewById(R.id.sb_offset)).setOnSeekBarChangeListener(new OffsetSeekBarListener(this));
        findViewById(R.id.bt_refresh).setOnClickListener(new RefreshClickListener(this));
        findViewById(R.id.bt_save).setOnClickListener(this);
        addTextButton.setOnClickListener(this);

        textDialog = new Dialog(this);
        textDialog.setContentView(R.layout.dialog_text);
        previewText = (EditText) textDialog.findViewById(R.id.et_text);
        colorLayout = (LinearLayout) textDialog.findViewById(R.id.ll_color);
        textSizeLayout = (LinearLayout) textDialog.findViewById(R.id.ll_text_size);
        patternLayout = (LinearLayout) textDialog.findViewById(R.id.ll_pattern);
        styleLayout = (LinearLayout) textDialog.findViewById(R.id.ll_style);
        alignmentLayout = (LinearLayout) textDialog.findViewById(R.id.ll_alignment);
        colorButton = (ImageView) textDialog.findViewById(R.id.iv_color);
        textSizeButton = (ImageView) textDialog.findViewById(R.id.iv_text_size);
        patternButton = (ImageView) textDialog.findViewById(R.id.iv_pattern);
        styleButton = (ImageView) textDialog.findViewById(R.id.iv_style);
        alignmentButton = (ImageView) textDialog.findViewById(R.id.iv_alignment);
        colorButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        patternButton.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        alignmentButton.setOnClickListener(new CropToolbarClickListener(this));
        ((SeekBar) textDialog.findViewById(R.id.sb_text_size)).setOnSeekBarChangeListener(new TextSizeSeekListener(this));
        ((RadioGroup) textDialog.findViewById(R.id.rg_style)).setOnCheckedChangeListener(new BlurRadioListener(this));
        textDialog.findViewById(R.id.bt_add).setOnClickListener(new TextStickerAddListener(this));
        textDialog.findViewById(R.id.bt_cancel).setOnClickListener(new CancelClickListener(this));
        // The colour swatches, pattern swatches and alignment choices are handled in onClick.
        for (LinearLayout panel : new LinearLayout[]{colorLayout, patternLayout, alignmentLayout}) {
            for (int i = 0; i < panel.getChildCount(); i++) {
                panel.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    /**
     * The add-text and save buttons, the panel choices (a swatch's tag is its colour, an
     * alignment choice's tag its gravity) and the color, text size, pattern and style buttons,
     * which work like CropToolbarClickListener: the tapped button's panel toggles and shows its
     * hover icon, the other panels close and show their plain icons.
     */
    @Override
    public void onClick(View v) {
        // The checks run in this order: identity with the add-text button, then the save id, then
        // the panel that holds the view; any other view is treated as one of the tool buttons.
        if (v == addTextButton) {
            textDialog.show();
        } else if (v.getId() == R.id.bt_save) {
            saveCreation();
        } else if (v.getParent() == colorLayout) {
            // A pattern shader would paint over the colour, so a colour clears it.
            previewText.getPaint().setShader(null);
            // A swatch's tag must be a colour string that Color.parseColor accepts, such as
            // "#FF0000"; anything else throws IllegalArgumentException.
            previewText.setTextColor(Color.parseColor((String) v.getTag()));
        } else if (v.getParent() == patternLayout) {
            Bitmap pattern = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            // REPEAT tiles the pattern in both directions, so text of any length is covered.
            previewText.getPaint().setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            // The shader is set directly on the paint, so invalidate() is needed to redraw the
            // text.
            previewText.invalidate();
        } else if (v.getParent() == alignmentLayout) {
            // The tag must hold the gravity as a decimal string, for example "17" for
            // Gravity.CENTER; a non-number throws NumberFormatException.
            previewText.setGravity(Integer.parseInt((String) v.getTag()));
        } else {
            // The four arrays are parallel: index i pairs a button with its panel and its two
            // icons, so they must keep the same order and length.
            ImageView[] buttons = {colorButton, textSizeButton, patternButton, styleButton, alignmentButton};
            LinearLayout[] panels = {colorLayout, textSizeLayout, patternLayout, styleLayout, alignmentLayout};
            int[] icons = {R.drawable.btn_color, R.drawable.btn_text_size, R.drawable.btn_pattern, R.drawable.btn_style, R.drawable.btn_alignment};
            int[] hoverIcons = {R.drawable.btn_color_hover, R.drawable.btn_text_size_hover, R.drawable.btn_pattern_hover, R.drawable.btn_style_hover, R.drawable.btn_alignment_hover};
            for (int i = 0; i < buttons.length; i++) {
                boolean tapped = buttons[i] == v;
                // Only the tapped panel can open, and only if it was GONE; tapping the colour
                // button while colour is open therefore leaves every panel GONE.
                panels[i].setVisibility(tapped && panels[i].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                // The tapped button shows its hover icon even when its panel has just closed.
                buttons[i].setImageResource(tapped ? hoverIcons[i] : icons[i]);
            }
            addTextButton.setImageResource(R.drawable.btn_add_text);
            // Posted to previewText's queue, so it runs after this click has been handled.
            previewText.post(new HideKeyboardRunnable(previewText));
        }
    }

    /** Writes the edit area (backdrop, frame, decorations and stickers) as a PNG into My Creation's folder. */
    void saveCreation() {
        // Sticker controls are hidden first so that their handles are not drawn into the saved
        // image.
        refreshView();
        // The millisecond timestamp gives each save its own name; while the timestamps have the
        // same number of digits, name order is save order.
        File file = new File(MyCreationActivity.creationDir(this), "creation_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            getBitmapFromView(findViewById(R.id.fl_edit)).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** The backdrop behind the frame: the cropped image at the current scale level, dimmed to half. */
    Bitmap buildResultBitmap() {
        // With scaleLevel 0 or 1 this is croppedBitmap itself, which is only read here.
        Bitmap image = BitmapUtils.applyLevel(this, SplashActivity.croppedBitmap, scaleLevel);
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Multiplying each RGB channel by 0x80/0xFF halves it: a channel of 200 becomes about 100,
        // alpha is unaffected and the add term is 0.
        paint.setColorFilter(new LightingColorFilter(0x808080, 0));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }

    /** Hides the control items of every sticker still in the container. */
    void refreshView() {
        // An id that no longer matches a view in the container gives null from the lookup and is
        // skipped.
        for (int id : stickerIds) {
            StickerImageView sticker = (StickerImageView) stickerContainer.findViewById(id);
            if (sticker != null) {
                sticker.setControlItemsHidden(true);
            }
        }
    }

    /** Makes the view a square of size dp. */
    void resizeFrame(View view, int size) {
        // The view must already have layout params, or the next line throws NullPointerException.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = dpToPx(size, this);
        // The height copies the pixel width, so rounding happens once: 100 dp at density 2.625
        // gives 263 by 263 px.
        params.height = params.width;
        view.setLayoutParams(params);
    }

    /** Cuts the fully transparent rows and columns around the text; a bitmap with nothing drawn stays as it is. */
    Bitmap prepareTextBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The start values lie outside the image, so the first pixel that is not transparent sets
        // all four bounds; right stays -1 only when every pixel has alpha 0.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Any alpha above 0 counts, so faint anti-aliased edges stay inside the crop.
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        // The bounds are inclusive, hence the +1: text covering columns 3 to 10 and rows 2 to 5
        // gives an 8 by 4 bitmap.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /** Blurs the text in the given style; like rb_none's branch it uses software rendering. */
    static void applyBlur(CropResultActivity activity, TextView textView, BlurMaskFilter.Blur blur) {
        // The view's layer is switched to software drawing before the mask filter is set on its
        // paint.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The radius grows with the text: 48 px text gets a 6 px blur radius.
        textView.getPaint().setMaskFilter(new BlurMaskFilter(textView.getTextSize() / 8, blur));
        textView.invalidate();
    }

    /** Draws the view into a new bitmap; a view that was never laid out gets its natural size first. */
    static Bitmap getBitmapFromView(View view) {
        // A view with zero width or height, such as one not yet laid out, is measured without
        // limits and laid out at its own size first, since createBitmap rejects a zero size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26 px.
     */
    static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A random number from min to max, both included. */
    static int randomInRange(int min, int max) {
        // nextInt(max - min + 1) gives 0 to max - min, so randomInRange(0, 12) yields 0 to 12; a
        // max below min makes the bound 0 or negative, and nextInt then throws.
        return min + new Random().nextInt(max - min + 1);
    }
}
