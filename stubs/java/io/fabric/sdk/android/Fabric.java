package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric's kit starter: crash reporting is not rebuilt here. Starting kits only
 * logs their names; nothing is reported anywhere.
 */
public class Fabric {

    /**
     * Returns void here; Fabric.with returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " (stand-in)");
        }
    }
}
