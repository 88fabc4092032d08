/*
 * Holds one blocking POST helper that returns only after the server's status code has been read.
 */
package com.beldafen.superlib.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
	/**
	 * 以空的 body 发送 POST，连接失败或服务器返回错误码时抛出 IOException
	 */
	public static void httpPost(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Closing the empty output stream sends a request with no body; getResponseCode then
			// waits for the answer, and any status below 400 counts as success.
			connection.getOutputStream().close();
			int code = connection.getResponseCode();
			if (code >= 400) {
				throw new IOException("POST " + url + " answered " + code);
			}
		} finally {
			connection.disconnect();
		}
	}
}
