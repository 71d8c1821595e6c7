/*
 * Builds a multipart/form-data POST by hand over one HttpURLConnection. The constructor opens the
 * connection and its output stream, so the body starts at once. Each addFilePart writes a part
 * header followed by a JPEG-compressed bitmap. finish writes the closing boundary, reads the reply
 * and disconnects. Calls must run as constructor, any number of addFilePart, then finish once,
 * because finish closes the writer and the stream.
 */
package com.syrodex.sdk.adissue;

import android.graphics.Bitmap;

import com.syrodex.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

final class MultipartUploader {
	private final String logTag = "MultipartUtility";
	private final String boundary;
	private HttpURLConnection connection = null;
	private OutputStream outputStream = null;
	private PrintWriter writer = null;
	private String charset = "UTF-8";

	MultipartUploader(String requestUrl, String charset, String userAgent) throws IOException {
		this.charset = charset;
		// Boundary comes from the current time in milliseconds; a clock value of 123 gives
		// ---123---.
		boundary = "---" + System.currentTimeMillis() + "---";
		URL url = new URL(requestUrl);
		connection = (HttpURLConnection) url.openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		// Getting the output stream connects, so every request property must be set above this
		// line.
		outputStream = connection.getOutputStream();
		// The auto-flushing writer shares outputStream with the raw image bytes, so it is flushed
		// before and after each image to keep text and binary in order.
		writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
	}

	final void addFilePart(String fieldName, Bitmap uploadFile, String fileName, float density) throws IOException {
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").
				append("\r\n");
		// The part is always labelled image/jpeg to match the compression below, whatever
		// extension fileName has.
		writer.append("Content-Type: image/jpeg").append("\r\n");
		writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		writer.append("\r\n");
		writer.flush();

		// lower JPEG quality on denser screens
		int quality = 100;
		// Density 3.0 gives 60, 2.75 gives 80, and 1.5 keeps 100.
		if (density >= 3) {
			quality = 60;
		} else if (density >= 2) {
			quality = 80;
		}
		uploadFile.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		outputStream.flush();

		writer.append("\r\n");
		writer.flush();
	}

	public final List<String> finish() throws IOException {
		List<String> response = new ArrayList<String>();

		// A CRLF and then the boundary followed by "--" mark the end of the last part.
		writer.append("\r\n").flush();
		writer.append("--" + boundary + "--").append("\r\n");
		// Closing the writer also closes the connection's output stream, so no part can be added
		// after this.
		writer.close();

		try {
			// checks server's status code first
			int status = connection.getResponseCode();
			// Only a 200 reply body is read, line by line with line breaks dropped. Any other
			// status gives an empty list, and the connection is disconnected either way.
			if (status == HttpURLConnection.HTTP_OK) {
				if (Logger.isDebugEnabled()) {
					Logger.debug(logTag, "serverresponse", "Success");
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						response.add(line);
					}
				} finally {
					reader.close();
				}
			} else {
				if (Logger.isDebugEnabled()) {
					Logger.debug(logTag, "serverresponse", "Server returned non-OK status: " + status);
				}
			}
		} finally {
			connection.disconnect();
		}

		return response;
	}

	/**
	 * Puts separator only between pieces: [a, b, c] with "," gives a,b,c, and an empty iterable
	 * gives "".
	 */
	static String join(Iterable<String> pieces, String separator) {
		StringBuilder buffer = new StringBuilder();
		boolean isFirst = true;
		for (String piece : pieces) {
			buffer.append(isFirst ? "" : separator).append(piece);
			isFirst = false;
		}
		return buffer.toString();
	}
}
