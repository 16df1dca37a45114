// Stand-in for the app's backend: the friend circle (朋友圈: resources of the users I follow), the
// recommended users (推荐) and topics (话题: a topic and the posts joining it by their topic_title),
// as SynchroDataUtil calls them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Circle {

	private static final int PAGE = 10;

	private final Store store;

	Circle(Store store) {
		this.store = store;
	}

	/** The rid below which a page starts: "0" asks for the first page. */
	private static long below(String id) {
		return id == null || "0".equals(id) ? Long.MAX_VALUE : Long.parseLong(id);
	}

	/** The first ten of the reviews, newest first, with rid below id. */
	private JsonArray page(List<Store.Review> list, String id) {
		long below = below(id);
		List<Store.Review> page = new ArrayList<Store.Review>();
		for (Store.Review r : list) {
			if (r.rid < below) {
				page.add(r);
			}
		}
		Collections.sort(page, (a, b) -> Long.compare(b.rid, a.rid));
		return Entities.reviews(store, page.subList(0, Math.min(PAGE, page.size())));
	}

	/** /m/clientview/circle_of_friends {id}: the resources of the users I follow, newest first. */
	void circleOfFriends(Call call) throws IOException {
		Store.User me = call.user(store);
		if (me == null) {
			call.refuse("请先登录");
			return;
		}
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review r : store.reviews) {
			if (store.followed(me.id).contains(r.userId)) {
				list.add(r);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("list", page(list, call.text("id")));
		call.ok(answer);
	}

	/**
	 * /m/clientview/view_selectedusers {score}: userlist [{user, res}] of the users with reviews
	 * but the caller, each with their most read review; score is the offset of the page, the
	 * answer's score asks for the next one.
	 */
	void selectedUsers(Call call) throws IOException {
		Store.User me = call.user(store);
		JsonArray userlist = new JsonArray();
		for (Store.User u : store.users.values()) {
			Store.Review best = null;
			for (Store.Review r : store.reviews) {
				if (r.userId == u.id && (best == null || r.readingCount > best.readingCount)) {
					best = r;
				}
			}
			if (best != null && (me == null || me.id != u.id)) {
				JsonObject o = new JsonObject();
				o.add("user", Users.user(store, u, me));
				o.add("res", Entities.review(store, best));
				userlist.add(o);
			}
		}
		Entities.scoredPage(call, "userlist", userlist);
	}

	private Store.Topic topic(String key, boolean byTitle) {
		for (Store.Topic t : store.topics) {
			if (key != null && key.equals(byTitle ? t.title : String.valueOf(t.id))) {
				return t;
			}
		}
		return null;
	}

	private List<Store.Review> posts(Store.Topic t) {
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review r : store.reviews) {
			if (t.title.equals(r.topic_title)) {
				list.add(r);
			}
		}
		return list;
	}

	/** /m/clientview/view_topic {title}: the topic as map, one more read of it. */
	void viewTopic(Call call) throws IOException {
		Store.Topic t = topic(call.text("title"), true);
		if (t == null) {
			call.refuse("话题不存在");
			return;
		}
		t.readcount++;
		JsonObject map = new JsonObject();
		map.addProperty("id", String.valueOf(t.id));
		map.addProperty("title", t.title);
		map.addProperty("cover", call.file(t.cover));
		map.addProperty("description", t.description);
		map.addProperty("userid", String.valueOf(t.userId));
		map.addProperty("talkcount", posts(t).size());
		map.addProperty("readcount", t.readcount);
		JsonObject answer = new JsonObject();
		answer.add("map", map);
		call.ok(answer);
	}

	/** /m/clientview/view_topic_resources {topicid, resid}: its posts, newest first, below resid. */
	void topicResources(Call call) throws IOException {
		Store.Topic t = topic(call.text("topicid"), false);
		if (t == null) {
			call.refuse("话题不存在");
			return;
		}
		JsonObject answer = new JsonObject();
		answer.add("list", page(posts(t), call.text("resid")));
		call.ok(answer);
	}

	/** A topic as a row of the home feed: type 33, its title, description and cover. */
	static JsonObject feedRow(Call call, Store.Topic t) {
		JsonObject o = new JsonObject();
		o.addProperty("rid", t.id);
		o.addProperty("type", 33);
		o.addProperty("title", t.title);
		o.addProperty("summary", t.description);
		o.addProperty("imageUrl", call.file(t.cover));
		return o;
	}
}
