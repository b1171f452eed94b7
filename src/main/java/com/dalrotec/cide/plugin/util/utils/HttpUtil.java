/*
 * Sends HTTP GET and JSON POST requests through HttpURLConnection and returns the whole response
 * body as a UTF-8 string; both paths end in readBody, which disconnects afterwards.
 */
package com.dalrotec.cide.plugin.util.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

	/**
	 * GET请求，返回响应内容
	 */
	public static String doGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		return readBody(conn);
	}

	/**
	 * 以JSON格式POST请求，返回响应内容
	 */
	public static String httpPostWithJSON(String url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		// Closing the output stream completes the request body before the response is read.
		try (OutputStream out = conn.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return readBody(conn);
	}

	/**
	 * getInputStream throws IOException for error statuses such as 404 or 500, so callers get an
	 * exception instead of the error body.
	 */
	private static String readBody(HttpURLConnection conn) throws IOException {
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
