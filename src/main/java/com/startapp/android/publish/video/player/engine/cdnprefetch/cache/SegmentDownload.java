/*
 * Runnable, meant for a background thread, that writes one segment into the prefetch cache folder.
 * Any I/O failure is printed and the part file is removed, so no cache entry is left behind.
 */
package com.startapp.android.publish.video.player.engine.cdnprefetch.cache;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stores one segment in the cache as getCacheDir()/key + "0", from its Base64 data when the
 * manifest gives it, else fetched from its url. The file is written under another name first, so
 * a reader never sees part of a segment.
 */
public class SegmentDownload implements Runnable {

    private final String url;
    private final String data;
    private final String key;

    /**
     * @param url - url of the segment
     * @param data - the segment in Base64, or null to fetch it
     * @param key - the segment's cache key
     */
    public SegmentDownload(String url, String data, String key) {
        this.url = url;
        this.data = data;
        this.key = key;
    }

    @Override
    public void run() {
        File dir = new File(CacheSettings.getInstance().getCacheDir());
        // For key "v1", the part file is v10.part and the final file is v10, the name
        // CacheSettings documents.
        File part = new File(dir, key + "0.part");
        HttpURLConnection connection = null;
        try {
            // The mkdirs result is ignored; if the folder is still missing, the FileOutputStream
            // below throws and the catch cleans up.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(part)) {
                if (data != null) {
                    // Base64.DEFAULT also accepts line breaks inside the data.
                    out.write(Base64.decode(data, Base64.DEFAULT));
                } else {
                    // An HTTP error status makes getInputStream throw an IOException, which
                    // reaches the same cleanup.
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        int read;
                        // Copies in 8 KiB chunks, so a large segment never sits whole in memory.
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            }
            // The rename runs only after the output stream is closed, so every byte is flushed
            // first; a failed rename is routed to the same cleanup.
            if (!part.renameTo(new File(dir, key + "0"))) {
                throw new IOException("cannot store " + url);
            }
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
