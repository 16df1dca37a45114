// Stand-in for the app's backend: one request to the stand-in server and its answer, in the app's
// protocol. The request is a form post whose field req holds {"req":{"data":{...}}}; the answer is
// {"res":{"data":{"flag":0,...}}}, or flag 1 with an error text when the request is refused. The
// app reads res both as an object (getJSONObject("res")) and as text (getString("res"), which
// org.json gives as the object's JSON), so res is sent as an object.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

	private static final Gson GSON = new Gson();

	/** The data object of the request ({} when the form had no req). */
	final JsonObject data;
	private final NanoHTTPD.IHTTPSession session;
	/** Response headers, sent with their names as written (the app matches X-I etc. exactly). */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	/** The answer, once ok or refuse ran. */
	NanoHTTPD.Response response;

	Call(NanoHTTPD.IHTTPSession session) throws IOException {
		this.session = session;
		try {
			session.parseBody(new HashMap<String, String>());
		} catch (NanoHTTPD.ResponseException e) {
			throw new IOException(e);
		}
		List<String> reqs = session.getParameters().get("req");
		String req = reqs == null || reqs.isEmpty() ? null : reqs.get(0);
		data = req == null ? new JsonObject()
				: JsonParser.parseString(req).getAsJsonObject().getAsJsonObject("req").getAsJsonObject("data");
	}

	/** A value of the request's data as text (numbers too), or null when absent. */
	String text(String key) {
		JsonElement e = data.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A parameter of the URL's query (GET paths such as douban's), or null when absent. */
	String param(String name) {
		List<String> values = session.getParameters().get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** The path asked for, e.g. /v2/movie/26200201. */
	String path() {
		return session.getUri();
	}

	/** The value of a request header, e.g. X-SSID. */
	String header(String name) {
		return session.getHeaders().get(name.toLowerCase());
	}

	/** The address of a path this server serves (/files/...) as the app loads it; others stay. */
	String file(String path) {
		return path != null && path.startsWith("/") ? "http://" + header("host") + path : path;
	}

	/** The user of the session the request's X-SSID, X-S and X-I headers name, or null. */
	Store.User user(Store store) {
		return store.sessionUser(header("X-SSID"), header("X-S"), header("X-I"));
	}

	/** Gives the app the session headers it keeps and sends with every later request. */
	void giveSession(Store.Session session) {
		headers.put("X-I", String.valueOf(session.userId));
		headers.put("X-S", session.secret);
		headers.put("X-SSID", session.ssid);
	}

	/** Answers with flag 0 and the given keys. */
	void ok(JsonObject answer) {
		answer.addProperty("flag", 0);
		send(answer);
	}

	/** Refuses the request: flag 1 and the error text. */
	void refuse(String error) {
		JsonObject answer = new JsonObject();
		answer.addProperty("flag", 1);
		answer.addProperty("error", error);
		send(answer);
	}

	/** Answers with the element as the whole body, as douban, the /api/v2/ paths and the message lists do. */
	void bare(JsonElement answer) {
		response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
				"application/json; charset=utf-8", GSON.toJson(answer));
	}

	private void send(JsonObject answer) {
		JsonObject res = new JsonObject();
		res.add("data", answer);
		JsonObject body = new JsonObject();
		body.add("res", res);
		bare(body);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			response.addHeader(header.getKey(), header.getValue());
		}
	}
}
