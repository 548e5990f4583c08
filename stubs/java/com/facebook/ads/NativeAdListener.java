package com.facebook.ads;

// SKELETON: to be written for real
public interface NativeAdListener {
}
