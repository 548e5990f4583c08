/*
 * Lists saved creations: creationDir names the folder in the app's external files area that the
 * editor writes to, and onCreate decodes every PNG found there into a full-width ImageView added
 * to ll_creations.
 */
package com.ralviria.magicbrush.activities;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralviria.magicbrush.R;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the PNG images the editor saved in creationDir, by file name, each shown in full width.
 */
public class MyCreationActivity extends AppCompatActivity {

    /** The folder that the editor saves creations into and that this screen lists. */
    public static File creationDir(Context context) {
        // The folder lies in the app's own external files area, so it is removed when the app is
        // uninstalled.
        return context.getExternalFilesDir("MyCreation");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_creations);
        // The folder has no files until the editor saves the first creation.
        File[] files = creationDir(this).listFiles();
        if (files == null) {
            return;
        }
        // Files sort by path, so with the editor's creation_<millis>.png names the oldest save
        // comes first.
        Arrays.sort(files);
        for (File file : files) {
            // Only the .png suffix is checked, and each match is decoded at full size on the UI
            // thread.
            if (file.getName().endsWith(".png")) {
                ImageView image = new ImageView(this);
                // adjustViewBounds keeps the image's aspect ratio while its width fills the row.
                image.setAdjustViewBounds(true);
                image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
