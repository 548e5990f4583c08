package com.startapp.android.publish.video.player.engine.upstream;

// SKELETON: to be written for real
public class SourceException extends java.io.IOException {
}
