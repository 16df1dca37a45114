// Stand-in for the app's backend: the paths about the app itself, its current version and the
// advert shown at start.
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;

final class AppInfo {

	private final Store store;

	AppInfo(Store store) {
		this.store = store;
	}

	/** /m/clientaction/check_version: the current version of the app for the given os. */
	void checkVersion(Call call) throws IOException {
		String version = store.versions.get(call.text("os"));
		if (version == null) {
			call.refuse("未知的系统: " + call.text("os"));
			return;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("version", version);
		call.ok(answer);
	}

	/**
	 * /m/clientview/get_advertinfo: the stored advert (show 1 shows it) as map, and the time it was
	 * stored as lasttime, which the app keeps and sends back next time.
	 */
	void advert(Call call) throws IOException {
		JsonObject map = new JsonObject();
		map.addProperty("show", store.advert.show);
		map.addProperty("image", store.advert.image);
		map.addProperty("url", store.advert.url);
		JsonObject answer = new JsonObject();
		answer.add("map", map);
		answer.addProperty("lasttime", store.advert.time);
		call.ok(answer);
	}
}
