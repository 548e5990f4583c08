package com.startapp.android.publish.cdnprefetch;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * CDN url and SHA-1 utils
 */
public class CdnUrls {
    /**
     * Uppercase digits. Callers lowercase the hash themselves.
     */
    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Build manifest url from original video url
     *
     * @param original - parsed uri of original video url
     * @return - manifest.mpd url
     */
    static String buildManifestUrl(Uri original) {

        // The query is dropped before hashing, so URLs that differ only by query share one
        // manifest.
        return "https://sdk.videocdn.example/prefetch/cdn/0.0.1/" +sha1Hex(original.toString()).toLowerCase()+"/dash/manifest.mpd";
    }

    /**
     * Generates SHA1 hex from string
     *
     * @param url - original video url
     * @return SHA1 hex removed uri query
     */
    public static String sha1Hex(String url) {
        String urlWithoutQuery;
        String sha1Hex = null;
        if (!TextUtils.isEmpty(url)) {
            // Only the text before the first '?' is hashed.
            String[] split = url.split("\\?");
            urlWithoutQuery = split[0];
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                byte[] hashBytes = urlWithoutQuery.getBytes("UTF-8");
                md.update(hashBytes, 0, hashBytes.length);
                byte[] sha1hash = md.digest();
                sha1Hex = toHex(sha1hash);
                sha1Hex.toLowerCase();
            } catch (Exception e1) {
            }
        }
        // Returns 40 uppercase hex characters, or null for empty input or when hashing fails.
        return sha1Hex;
    }

    private static String toHex(byte[] argBytes) {
        char[] result = new char[argBytes.length * 2];
        for (int i = 0; i < argBytes.length; i++) {
            // The mask keeps negative bytes in 0..255. For example, byte -85 becomes 171, which
            // gives 'A' then 'B'.
            int b = argBytes[i] & 0xFF;
            result[2 * i] = HEX_DIGITS[b >>> 4];
            result[2 * i + 1] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    /**
     * Get CDN manifest url
     *
     * @param original - original video url
     * @return resolved manifest url
     */
    public static String getManifestUrl(String original) {
        return buildManifestUrl(Uri.parse(original));
    }

    /**
     * Get resource map info url
     *
     * @param original - original video url
     * @return resolved info url
     */
    public static String getInfoUrl(String original) {
        // http and https inputs give the same info URL because the scheme is forced to http before
        // hashing.
        String tmp = original.replace("https://","http://");
        String[] split = tmp.split("\\?");
        tmp = split[0];
        tmp = "http://sdk.videocdn.example/resource-maps/"+sha1Hex(tmp).toLowerCase()+"/info.json";
        return tmp;
    }
}
