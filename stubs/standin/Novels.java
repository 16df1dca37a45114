// Stand-in for the app's backend: the novel contest (小说大赛): the novels by category, a novel
// with its chapters, a chapter's text, a user's novels and the caller's novel shelf, as
// SynchroDataUtil calls them. Comments on novels go through Reviews (type 2).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Novels {

	private static final int PAGE = 10;

	private final Store store;

	Novels(Store store) {
		this.store = store;
	}

	/** A chapter as a ResourceInfo: rid and title, with its text as contList when asked. */
	private static JsonObject chapter(Store.Chapter c, boolean text) {
		JsonObject o = new JsonObject();
		o.addProperty("rid", c.rid);
		o.addProperty("title", c.title);
		if (text) {
			o.add("contList", Entities.text(c.content));
		}
		return o;
	}

	private static JsonArray chapters(Store.Novel n) {
		JsonArray list = new JsonArray();
		for (Store.Chapter c : n.chapters) {
			list.add(chapter(c, false));
		}
		return list;
	}

	/** A novel as an XSInfo; isNovelshelf 1 when it is on the viewer's shelf. */
	private JsonObject novel(Call call, Store.Novel n, Store.User viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(n.id));
		o.addProperty("idStr", String.valueOf(n.id));
		o.addProperty("title", n.title);
		o.addProperty("author", n.author);
		o.addProperty("describe", n.describe);
		o.addProperty("url", call.file(n.url));
		JsonArray tags = new JsonArray();
		for (String tag : n.tags) {
			tags.add(tag);
		}
		o.add("tags", tags);
		o.addProperty("isNovelshelf", viewer != null && store.shelf(viewer.id).contains(n.id) ? 1 : 0);
		o.add("userEntity", Users.user(store, store.users.get(n.userId), viewer));
		return o;
	}

	/**
	 * GET /api/v2/serialize/fieldsSearch/{size}/{page}?tags=&type=&sort=addTime&desc=1: bare {flag,
	 * subjects}, the novels of the type holding the category tag ("" all), newest first; pages
	 * count from 1.
	 */
	void fieldsSearch(Call call) throws IOException {
		String[] parts = call.path().split("/");
		int size = Integer.parseInt(parts[parts.length - 2]);
		int page = Integer.parseInt(parts[parts.length - 1]);
		String tag = call.param("tags");
		List<Store.Novel> list = new ArrayList<Store.Novel>();
		for (Store.Novel n : store.novels) {
			if (String.valueOf(n.type).equals(call.param("type")) && (tag == null || tag.isEmpty() || n.tags.contains(tag))) {
				list.add(n);
			}
		}
		Collections.sort(list, (a, b) -> b.addTime.compareTo(a.addTime));
		Store.User viewer = call.user(store);
		JsonArray subjects = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, list.size()); i++) {
			subjects.add(novel(call, list.get(i), viewer));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("flag", "0");
		answer.add("subjects", subjects);
		call.bare(answer);
	}

	/** /m/clientview/view_chapter_list {id}: the novel as serializeInfo and its chapters as list. */
	void chapterList(Call call) throws IOException {
		Store.Novel n = store.novel(call.text("id"));
		if (n == null) {
			call.refuse("小说不存在");
			return;
		}
		JsonObject answer = new JsonObject();
		answer.add("serializeInfo", novel(call, n, call.user(store)));
		answer.add("list", chapters(n));
		call.ok(answer);
	}

	/** /m/clientview/view_chapter {id}: the chapter with its text as resourceInfo. */
	void chapter(Call call) throws IOException {
		for (Store.Novel n : store.novels) {
			for (Store.Chapter c : n.chapters) {
				if (String.valueOf(c.rid).equals(call.text("id"))) {
					JsonObject answer = new JsonObject();
					answer.add("resourceInfo", chapter(c, true));
					call.ok(answer);
					return;
				}
			}
		}
		call.refuse("章节不存在");
	}

	/** The caller, or null with the request refused when no one is logged in. */
	private Store.User member(Call call) {
		Store.User u = call.user(store);
		if (u == null) {
			call.refuse("请先登录");
		}
		return u;
	}

	/** /m/clientaction/add_readed_noviellist {id}: puts the novel on the caller's shelf. */
	void addToShelf(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		Store.Novel n = store.novel(call.text("id"));
		if (n == null) {
			call.refuse("小说不存在");
			return;
		}
		if (!store.shelf(u.id).contains(n.id)) {
			store.shelf(u.id).add(n.id);
		}
		call.ok(new JsonObject());
	}

	/** /m/clientaction/del_readed_novellist {idList}: takes the novels off the caller's shelf. */
	void deleteFromShelf(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		for (JsonElement id : call.data.getAsJsonArray("idList")) {
			store.shelf(u.id).remove(Long.valueOf(id.getAsString()));
		}
		call.ok(new JsonObject());
	}

	/**
	 * /m/clientview/view_readed_novellist {lastId}: the caller's shelf with each novel's
	 * chapterList, ten after the novel lastId ("0" for the first page).
	 */
	void shelf(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		List<Long> ids = store.shelf(u.id);
		int from = ids.indexOf(Long.valueOf(call.text("lastId"))) + 1;
		JsonArray list = new JsonArray();
		for (Long id : ids.subList(from, Math.min(from + PAGE, ids.size()))) {
			Store.Novel n = store.novel(String.valueOf(id));
			JsonObject o = novel(call, n, u);
			o.add("chapterList", chapters(n));
			list.add(o);
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		call.ok(answer);
	}

	/** /m/clientview/view_novel_list {id}: the novels the user entered in the contest. */
	void novelList(Call call) throws IOException {
		Store.User viewer = call.user(store);
		JsonArray list = new JsonArray();
		for (Store.Novel n : store.novels) {
			if (String.valueOf(n.userId).equals(call.text("id"))) {
				list.add(novel(call, n, viewer));
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		call.ok(answer);
	}
}
