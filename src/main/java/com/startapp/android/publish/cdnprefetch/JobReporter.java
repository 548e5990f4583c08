package com.startapp.android.publish.cdnprefetch;

// SKELETON: to be written for real
class JobReporter {
    static void post(String url, String body) {
    }
}
