package com.startapp.android.publish.cdnprefetch;

import android.net.Uri;
import android.os.AsyncTask;

import com.startapp.android.publish.common.JsonParser;
import com.startapp.android.publish.video.player.engine.cdnprefetch.manifest.StreamManifest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncTask that checks the CDN resource map of a video and reports which Uri should be played
 */
public class ManifestVerifier extends AsyncTask<URL, Void, Integer> {
	private Uri manifestUri;
	private Uri originalUri;
	ResultListener listener;
	StreamPrefetcher owner;

	/**
	 * @param owner - listener for result
	 * @param manifestUri - CDN Uri of the manifest
	 * @param originalUri - original Uri of video
	 */
	public ManifestVerifier(StreamPrefetcher owner,Uri manifestUri, Uri originalUri) {
		this.owner = owner;
		this.manifestUri = manifestUri;
		this.originalUri  = originalUri;
	}

	/**
	 * Repeats the HEAD check with a cache-busting query and reports the video when it still fails
	 */
	private int probeHead(int result, URL addr) throws IOException {
		// The timestamp query gives each probe a distinct URL. A URL that already has a query ends
		// up with two '?'.
		String url = addr + "?" + System.currentTimeMillis();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("HEAD");
			connection.setRequestProperty("Accept-Encoding", "");
			int httpCode =connection.getResponseCode();
			// Any response that carries an error body counts as a failure, even when its code is 200.
			if(connection.getErrorStream()==null){
				// result keeps the value passed in unless the code is 200. Callers pass 0, so failure
				// returns 0.
				if(httpCode==HttpURLConnection.HTTP_OK) result = 1; else reportFailure();
			} else {
				reportFailure();
			}
			return result;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Fetch stream manifest
	 *
	 * @param url - url of the manifest data
	 * @return StreamManifest - manifest data
	 * @throws java.io.IOException
	 */
	private StreamManifest fetchManifest(String url) throws IOException {
		InputStream stream = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setUseCaches(true);
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(15000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.connect();
			connection.getResponseCode();
			stream = connection.getInputStream();
			JsonParser parser = new JsonParser();
			return (StreamManifest) parser.parse(readStream(stream), StreamManifest.class);
		} finally {
			if (stream != null)
				stream.close();
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Convert stream to String
	 *
	 * @param stream - InputStream of manifest data
	 * @return raw manifest json
	 */
	private String readStream(InputStream stream) throws IOException {
		StringBuilder json = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String str = null;
		try {
			while ((str = reader.readLine()) != null) {
				json.append(str);
			}
			reader.close();
		} catch (IOException e) {
			// A read error part way is thrown, so no truncated manifest is parsed.
			throw e;
		}
		return json.toString();
	}

	private void reportFailure(){
		ManifestRequest request = new ManifestRequest();
		request.setOps("dash");
		request.setVideoUri(originalUri);
		request.setPageId(CdnUrls.sha1Hex(manifestUri.toString()).toLowerCase());
		JobReporter.post("https://jobs.videocdn.example/job", request.toString());
	}

	/**
	 * Checks the resource map at the given url
	 *
	 * @param uri - url of the resource map
	 * @return 1 if the map is available and all its entries have the same segment count, else 0
	 */
	protected Integer verifySegments(URL... uri) {

		int result = 1;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) uri[0].openConnection();
			connection.setRequestMethod("HEAD");
			connection.setRequestProperty("Accept-Encoding", "");
			// result holds the HTTP code for now. Every branch below overwrites it with 1 or 0.
			result = connection.getResponseCode();
			if(connection.getErrorStream()==null){
				if(result==HttpURLConnection.HTTP_OK) {
					StreamManifest manifest = fetchManifest(uri[0].toString());
					result = 1;
					if (manifest != null) {
						// Each stream's segment count must equal stream 0's. For example, counts
						// 5,5,4 give 0. One stream skips the loop and gives 1.
						int streamCount = manifest.getStreamCount();
						int firstCount = manifest.getSegmentCount(0);
						boolean sameCount = true;
						for (int j = 1; j < streamCount; j++) {
							sameCount = manifest.getSegmentCount(j) == firstCount;
							if (!sameCount) {
								result = 0;
								break;
							}
						}
						result = sameCount ? 1 : 0;
					} else {
						result = 0;
					}
				} else {
					result = probeHead(0, uri[0]);
				}
			} else {
				result = probeHead(0, uri[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return result;
		
	}

	/**
	 * Convert raw result to boolean
	 *
	 * @param result - raw result. 1 if the CDN manifest can be played
	 */
	protected void notifyResult(Integer result) {
		// Only 1 selects the manifest Uri. Every other value reports the original Uri with false.
		switch (result){
			case 1:
				if (owner != null) {
					owner.onResult(manifestUri, true);
				}

				if (listener != null){
					listener.onResult(manifestUri, true);
				}
				break;
			default:
				if (owner != null) {
					owner.onResult(originalUri, false);
				}

				if (listener != null){
					listener.onResult(originalUri, false);
				}
				break;
		}

	}

	@Override
	protected Integer doInBackground(URL... params) {
		// Only params[0] is checked. An empty array throws inside, is caught, and gives 0.
		return verifySegments(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// AsyncTask runs this on the main thread, so owner and listener are called there.
		notifyResult(result);
	}
}
