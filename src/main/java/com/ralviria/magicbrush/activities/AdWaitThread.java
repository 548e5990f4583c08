package com.ralviria.magicbrush.activities;

// SKELETON: to be written for real
class AdWaitThread extends Thread {
    AdWaitThread(SplashActivity activity) {
    }
}
