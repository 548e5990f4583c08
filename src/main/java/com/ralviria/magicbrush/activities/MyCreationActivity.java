package com.ralviria.magicbrush.activities;

import android.content.Context;

import java.io.File;

// SKELETON: to be written for real
public class MyCreationActivity extends android.support.v7.app.AppCompatActivity {

    /** The folder that the editor saves creations into and that this screen lists. */
    public static File creationDir(Context context) {
        return context.getExternalFilesDir("MyCreation");
    }
}
