/*
 * Polls the activity's ready flag on its own thread, then closes the activity's progress dialog
 * whether or not the ad became ready.
 */
package com.ralviria.magicbrush.activities;

/**
 * Waits until an interstitial is ready, at most five seconds, then dismisses the progress
 * dialog. Called off the UI thread, Dialog.dismiss posts the dismissal to the UI thread.
 */
class AdWaitThread extends Thread {
    final SplashActivity activity;

    AdWaitThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // At most 50 checks with 100 ms sleeps between them; the loop ends early once getReady()
        // returns true.
        for (int i = 0; i < 50 && !activity.getReady(); i++) {
            try {
                sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the dialog is still dismissed.
                break;
            }
        }
        activity.progressDialog.dismiss();
    }
}
