package com.jaltelio.poison.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;

/**
 * The app's HTTP client. HttpUtils and HttpUtils_2 are two faces of the same AsyncHttpClient, so
 * the session headers (X-I, X-S, X-SSID, C) set through either one go with every request.
 * <p>
 * When the system property {@code poison.server} is set (e.g. {@code http://127.0.0.1:8765}),
 * every URL is sent to that server instead: its scheme, host and port are replaced, its path and
 * query kept. Unset, URLs go out as written.
 */
public class HttpUtils {

	static final AsyncHttpClient client = new AsyncHttpClient();

	/** The headers given to the client, which can't be read back from it. */
	static final HashMap<String, String> headers = new HashMap<String, String>();

	public static void setHeader(String name, String value) {
		synchronized (headers) {
			headers.put(name, value);
			client.addHeader(name, value);
		}
	}

	public static void get(String url, ResponseHandlerInterface handler) {
		client.get(toServer(url), handler);
	}

	public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(toServer(url), params, handler);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(toServer(url), params, handler);
	}

	/**
	 * The URL to request: the given one, or with {@code poison.server} in place of its scheme,
	 * host and port, e.g. http://api.example.com/m/login?a=1 becomes
	 * http://127.0.0.1:8765/m/login?a=1.
	 */
	static String toServer(String url) {
		String server = System.getProperty("poison.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		hostStart += 3;
		int pathStart = url.length();
		for (char c : new char[]{'/', '?', '#'}) {
			int i = url.indexOf(c, hostStart);
			if (i >= 0 && i < pathStart) {
				pathStart = i;
			}
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(pathStart);
	}
}
