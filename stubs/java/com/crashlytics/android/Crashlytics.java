package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics crash-reporting kit: started through Fabric.with, it sends nothing.
 */
public class Crashlytics extends Kit {
}
