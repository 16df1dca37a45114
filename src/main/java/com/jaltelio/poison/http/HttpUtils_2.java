package com.jaltelio.poison.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;

import org.apache.http.HttpEntity;

/**
 * The second face of the app's one HTTP client (see {@link HttpUtils}): same client, same headers,
 * same {@code poison.server} setting.
 */
public class HttpUtils_2 {

	/**
	 * A copy of the headers sent with every request, so screens can save them with their state
	 * and give them back through {@link #setHeader} when recreated.
	 */
	public static HashMap<String, String> getHeader() {
		synchronized (HttpUtils.headers) {
			return new HashMap<String, String>(HttpUtils.headers);
		}
	}

	public static void setHeader(String name, String value) {
		HttpUtils.setHeader(name, value);
	}

	public static void get(String url, ResponseHandlerInterface handler) {
		HttpUtils.get(url, handler);
	}

	public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
		HttpUtils.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		HttpUtils.post(url, params, handler);
	}

	/** Posts a ready-made body of the given content type. */
	public static void post(Context context, String url, HttpEntity entity, String contentType,
			ResponseHandlerInterface handler) {
		HttpUtils.client.post(context, HttpUtils.toServer(url), entity, contentType, handler);
	}

	/** Posts the HTML of a page (as an entity of the given content type) for the server to analyse. */
	public static void postHTML(Context context, String url, HttpEntity entity, String contentType,
			ResponseHandlerInterface handler) {
		post(context, url, entity, contentType, handler);
	}
}
