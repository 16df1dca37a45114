// Stand-in for the app's backend: what a member writes in HShareActivity besides reviews (图文
// posts, articles, feedback), and the reading of a written text that reviews share with them: its
// quotes (oList), its pictures with the size of their upload and its voice clip with its length.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Writing {

	/** Review types of a 图文 post and of an article. */
	static final int DIARY = 3;
	static final int ARTICLE = 34;

	/** A voice clip's address as the app sends it, "….ext" with "_N" (its length in seconds) before the dot. */
	private static final Pattern VOICE = Pattern.compile("(.*)_(\\d+)(\\.[^./]*)");

	private final Store store;

	Writing(Store store) {
		this.store = store;
	}

	/**
	 * Reads the request's list into r: the text (type "0") with its oList, then pictures (type "1")
	 * with their width and height (Uploads.size) as size {W, H}, and the voice (type "2") as its
	 * address without "_N", with length N. Answers whether the list holds a text.
	 */
	static boolean read(Store store, Call call, Store.Review r) throws IOException {
		JsonElement list = call.data.get("list");
		boolean text = false;
		r.parts = new JsonArray();
		for (JsonElement each : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
			JsonObject p = each.getAsJsonObject();
			String type = p.get("type").getAsString();
			String content = p.get("content").getAsString();
			JsonObject part = new JsonObject();
			part.addProperty("type", type);
			if ("0".equals(type)) {
				text = true;
				r.text = content;
				r.oList = p.has("oList") ? p.getAsJsonArray("oList") : null;
				continue;
			}
			int[] wh = "1".equals(type) ? Uploads.size(store, content) : null;
			if (wh != null) {
				JsonObject size = new JsonObject();
				size.addProperty("W", wh[0]);
				size.addProperty("H", wh[1]);
				part.add("size", size);
			}
			Matcher voice = VOICE.matcher(content);
			if ("2".equals(type) && voice.matches()) {
				content = voice.group(1) + voice.group(3);
				part.addProperty("length", voice.group(2));
			}
			part.addProperty("content", content);
			r.parts.add(part);
		}
		return text;
	}

	/** Stores r as a new resource of mine, titled as the request says, and answers its id. */
	static void keep(Store store, Call call, Store.User me, Store.Review r, JsonObject answer) {
		r.rid = store.newId();
		r.userId = me.id;
		r.title = call.text("title");
		r.btime = Store.now();
		store.reviews.add(r);
		answer.addProperty("id", String.valueOf(r.rid));
	}

	/** Stores a post of mine of the type from the request's list, and answers its id. */
	private void post(Call call, int type) throws IOException {
		Store.User me = Books.me(store, call);
		if (me == null) {
			return;
		}
		Store.Review r = new Store.Review();
		read(store, call, r);
		r.type = type;
		for (Store.Topic t : store.topics) {
			if (type == DIARY && r.text != null && r.text.contains(t.title)) {
				r.topic_title = t.title;
			}
		}
		JsonObject answer = new JsonObject();
		keep(store, call, me, r, answer);
		call.ok(answer);
	}

	/** /m/clientaction/write_diary {list, type "3", title?}: a 图文 post, its quotes kept, joining a topic its text names. */
	void writeDiary(Call call) throws IOException {
		post(call, DIARY);
	}

	/** /m/clientaction/save_article {list, picUrl, resourceType "34", title}: an article. */
	void saveArticle(Call call) throws IOException {
		post(call, ARTICLE);
	}

	/** /m/clientaction/write_feedback {list, title?}: feedback, kept with the store's feedback. */
	void writeFeedback(Call call) throws IOException {
		Store.User me = Books.me(store, call);
		if (me == null) {
			return;
		}
		Store.Review r = new Store.Review();
		read(store, call, r);
		r.userId = me.id;
		r.btime = Store.now();
		store.feedbacks.add(r);
		call.ok(new JsonObject());
	}
}
