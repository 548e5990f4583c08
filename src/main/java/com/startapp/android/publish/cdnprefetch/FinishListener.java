/*
 * Callback that a prefetch run calls once segment downloads have been queued.
 */
package com.startapp.android.publish.cdnprefetch;

public interface FinishListener {
    void onFinished();
}
