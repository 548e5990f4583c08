package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for uCrop's crop screen (not served here): shows the centred square of the source
 * image and, on Crop, writes it as a PNG to the destination and returns RESULT_OK with the output.
 * A missing or unreadable source ends at once with UCrop.RESULT_ERROR, as uCrop does. The views
 * are built in code, so it needs no app resources.
 */
public class UCropActivity extends Activity implements View.OnClickListener {
    Bitmap cropped;
    Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap image = null;
        try {
            InputStream in = getContentResolver().openInputStream(source);
            image = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            image = null;
        }
        if (image == null) {
            finishWithError(new IllegalArgumentException("Cannot read the image " + source));
            return;
        }
        // The region is fixed to the largest centred square, e.g. 400x300 gives 300x300 starting
        // at x 50; uCrop lets the user move, zoom and rotate it.
        int side = Math.min(image.getWidth(), image.getHeight());
        cropped = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(this);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(crop);
        setContentView(layout);
    }

    /** Crop: writes the square to the destination (a file Uri, as SplashActivity gives, is written directly). */
    @Override
    public void onClick(View view) {
        try {
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
            // Always PNG at quality 100; uCrop writes JPEG at quality 90 unless its options say
            // otherwise.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void finishWithError(Exception error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
