package com.startapp.android.publish.video.player.engine.upstream;

// SKELETON: to be written for real
public class ReadException extends java.io.IOException {
}
