/*
 * Holds the fields of a job report and renders them as a one-line JSON object through toString.
 * The setters fill the video URL, ops and page id, while the base URL is fixed.
 */
package com.startapp.android.publish.cdnprefetch;

import android.net.Uri;

public class ManifestRequest {
    private String cdnBaseUrl = "sdk.videocdn.example/prefetch/cdn/0.0.1";
    private String videoUrl;
    private String ops;
    private String pageId;

    public void setVideoUri(Uri videoUri) {
        this.videoUrl = videoUri.toString();
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setOps(String ops) {
        this.ops = ops;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString(){
        return "{ \"cdnBaseUrl\":\""+cdnBaseUrl+"\", " +
                "\"videoUrl\":\""+escape(videoUrl)+"\", " +
                "\"ops\":\""+escape(ops)+"\", " +
                "\"pageId\":\""+escape(pageId)+"\"}";
    }

    // Escapes backslashes and quotes so a value cannot break out of its JSON string
    private static String escape(String value) {
        // A null value stays null, and string concatenation in toString then writes it as null
        // inside the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    
}
