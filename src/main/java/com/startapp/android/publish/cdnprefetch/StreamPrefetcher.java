/*
 * Decides which Uri a caller should play and reports it through the abstract onResult. Uris
 * containing .mpd and file Uris are answered at once. Other Uris are mapped to a CDN manifest Uri
 * and checked in the background by a ManifestVerifier, which calls onResult later.
 */
package com.startapp.android.publish.cdnprefetch;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Resolves a video Uri to its CDN manifest and reports the Uri to play through onResult.
 */
public abstract class StreamPrefetcher {

    public Uri infoUri;
    public Uri originalUri;
    public Uri manifestUri;
    private ManifestVerifier manifestTask;

    public void prefetch(Uri original){
        try {
            if(original.toString().contains(".mpd")){
                manifestUri = original;
                infoUri = Uri.parse(CdnUrls.getInfoUrl(manifestUri.toString()));
                onResult(original, true);
                return;
            }

            if("file".equals(original.getScheme())){
                onResult(original, false);
                return;
            }
            manifestUri = Uri.parse(CdnUrls.buildManifestUrl(original));
            // The info Uri is derived from the manifest Uri, not from the original.
            infoUri = Uri.parse(CdnUrls.getInfoUrl(manifestUri.toString()));
            originalUri = original;

            URL url;
            try {
                // If the URL is malformed or any earlier step throws, onResult is never called for
                // this prefetch.
                url = new URL(infoUri.toString());
                // An AsyncTask runs only once, so each prefetch gets its own.
                manifestTask = new ManifestVerifier(this,manifestUri,originalUri);
                manifestTask.execute(url);
            } catch (MalformedURLException e) {
            }
        } catch (Exception e1) {
        }
    }

    public abstract void onResult(Uri uri,final boolean result);
}
