package com.google.android.gms.ads;

// SKELETON: to be written for real
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
