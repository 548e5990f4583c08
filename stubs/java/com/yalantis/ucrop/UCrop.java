package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

// SKELETON: to be written for real
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop();
    }

    public void start(Activity activity) {
    }

    public static Uri getOutput(Intent intent) {
        return null;
    }

    public static Throwable getError(Intent intent) {
        return null;
    }
}
