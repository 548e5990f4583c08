package com.ralviria.magicbrush.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralviria.magicbrush.stickerview.StickerActionListener;
import com.ralviria.magicbrush.stickerview.StickerImageView;
import com.ralviria.magicbrush.views.CropOverlayView;

import java.util.ArrayList;

// SKELETON: to be written for real
public class CropResultActivity extends AppCompatActivity {
    public static int selectedEffect;
    public static Bitmap resultBitmap;
    public static FrameLayout overlayContainer;
    public static Matrix decorationMatrix = new Matrix();
    public static int rotationIndex;
    public static int[] rotationAngles = new int[13];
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
    ArrayList<Integer> stickerIds = new ArrayList<>();
    int textSize;
    int scaleLevel;

    Bitmap buildResultBitmap() {
        return null;
    }

    void refreshView() {
    }

    void resizeFrame(View view, int size) {
    }

    Bitmap prepareTextBitmap(Bitmap bitmap) {
        return bitmap;
    }

    static void access$600(CropResultActivity activity, TextView textView, BlurMaskFilter.Blur blur) {
    }

    static Bitmap getBitmapFromView(View view) {
        return null;
    }

    static int dpToPx(int dp, Context context) {
        return dp;
    }

    static int randomInRange(int min, int max) {
        return min;
    }
}
