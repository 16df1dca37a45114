// Stand-in for the app's backend: the message centre's lists of a user (others' comments on the
// user's reviews and replies to the user, 有用 votes on the user's reviews, comments and reviews that
// mention "@" + nick) and the session user's collection, as SynchroDataUtil calls them. The three
// message lists answer a bare JSON array, which the app parses as the list.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Messages {

	private static final int PAGE = 10;

	private final Store store;

	Messages(Store store) {
		this.store = store;
	}

	/** The user the request's userId names, or null. */
	private Store.User user(Call call) {
		String id = call.text("userId");
		return id == null ? null : store.users.get(Long.parseLong(id));
	}

	/** The id below which a page starts: "0" (or none) asks for the first page. */
	private static long below(String id) {
		return id == null || id.isEmpty() || "0".equals(id) ? Long.MAX_VALUE : Long.parseLong(id);
	}

	private static JsonObject wrap(String key, JsonObject o) {
		JsonObject item = new JsonObject();
		item.add(key, o);
		return item;
	}

	/** A user as the message rows read it. */
	private static JsonObject user(Store.User u, Call call) {
		JsonObject o = new JsonObject();
		o.addProperty("userId", String.valueOf(u.id));
		o.addProperty("name", u.nickName);
		o.addProperty("type", 0);
		o.addProperty("faceAddress", call.file(u.face_url));
		return o;
	}

	/** A review as the message rows' res: id, type, title, cover, text and author. */
	private JsonObject res(Store.Review r, Call call) {
		Store.User author = store.users.get(r.userId);
		JsonObject o = new JsonObject();
		o.addProperty("rid", String.valueOf(r.rid));
		o.addProperty("restype", Entities.type(r));
		o.addProperty("rrname", r.title);
		o.addProperty("rpic", r.isMovie() ? null : call.file(store.books.get(r.bookId).pagePic));
		o.addProperty("rcomment", r.text);
		o.addProperty("ruserid", String.valueOf(r.userId));
		o.addProperty("rusername", author.nickName);
		o.addProperty("ruserface", call.file(author.face_url));
		return o;
	}

	private Store.Comment comment(long id) {
		for (Store.Comment c : store.comments) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/**
	 * /m/clientview/msg/view_comment {userId, rid}: ten comments below rid, newest first, by others
	 * on the user's reviews or replying to the user, each with the user's comment it replies to.
	 */
	void comments(Call call) throws IOException {
		Store.User me = user(call);
		long below = below(call.text("rid"));
		List<Store.Comment> comments = new ArrayList<Store.Comment>(store.comments);
		Collections.sort(comments, (a, b) -> Long.compare(b.id, a.id));
		JsonArray list = new JsonArray();
		for (Store.Comment c : comments) {
			Store.Review r = store.review(String.valueOf(c.resId));
			if (me != null && list.size() < PAGE && c.id < below && c.userId != me.id && r != null
					&& (r.userId == me.id || c.toUserId == me.id)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(c.id));
				o.addProperty("comment", c.content);
				o.addProperty("showTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.btime)));
				o.add("user", user(store.users.get(c.userId), call));
				o.add("res", res(r, call));
				Store.Comment replied = comment(c.toCommentId);
				if (replied != null) {
					JsonObject reply = new JsonObject();
					reply.addProperty("replyId", String.valueOf(replied.id));
					reply.addProperty("replyComment", replied.content);
					o.add("reply", reply);
				}
				list.add(wrap("recomment", o));
			}
		}
		call.bare(list);
	}

	/** /m/clientview/msg/view_useful {userId, rid}: ten 有用 votes of others on the user's reviews, below rid, newest first. */
	void useful(Call call) throws IOException {
		Store.User me = user(call);
		long below = below(call.text("rid"));
		JsonArray list = new JsonArray();
		for (int i = store.votes.size() - 1; i >= 0 && me != null && list.size() < PAGE; i--) {
			Store.Vote v = store.votes.get(i);
			Store.Review r = store.review(String.valueOf(v.resId));
			if (v.id < below && v.status == 1 && v.userId != me.id && r != null && r.userId == me.id) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(v.id));
				o.add("user", user(store.users.get(v.userId), call));
				o.add("res", res(r, call));
				list.add(wrap("praiselist", o));
			}
		}
		call.bare(list);
	}

	private JsonObject atInfo(long id, long userId, Store.Review r, String reply, long time, Call call) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(id));
		o.add("user", user(store.users.get(userId), call));
		o.add("res", res(r, call));
		o.addProperty("reply", reply);
		o.addProperty("creatTime", time);
		return o;
	}

	/**
	 * /m/clientview/msg/view_at {userId, rid}: ten comments (with their review and text) and
	 * reviews whose text holds "@" + the user's nick, below rid, newest first.
	 */
	void mentions(Call call) throws IOException {
		Store.User me = user(call);
		long below = below(call.text("rid"));
		List<JsonObject> all = new ArrayList<JsonObject>();
		String at = me == null ? null : "@" + me.nickName;
		for (Store.Comment c : store.comments) {
			Store.Review r = store.review(String.valueOf(c.resId));
			if (at != null && c.id < below && r != null && c.content.contains(at)) {
				all.add(atInfo(c.id, c.userId, r, c.content, c.btime, call));
			}
		}
		for (Store.Review r : store.reviews) {
			if (at != null && r.rid < below && r.text.contains(at)) {
				try {
					all.add(atInfo(r.rid, r.userId, r, null,
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.btime).getTime(), call));
				} catch (ParseException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		Collections.sort(all, (a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
		JsonArray list = new JsonArray();
		for (JsonObject o : all.subList(0, Math.min(PAGE, all.size()))) {
			list.add(wrap("atinfo", o));
		}
		call.bare(list);
	}

	/** /m/clientview/view_collect_list {lastId}: ten reviews the caller collected, below lastId, newest first. */
	void collection(Call call) throws IOException {
		Store.User me = call.user(store);
		if (me == null) {
			call.refuse("请先登录");
			return;
		}
		long below = below(call.text("lastId"));
		List<Store.Review> mine = new ArrayList<Store.Review>();
		for (Map.Entry<String, Set<Long>> e : store.collects.entrySet()) {
			Store.Review r = store.review(e.getKey().substring(e.getKey().indexOf(':') + 1));
			if (r != null && r.rid < below && e.getValue().contains(me.id)) {
				mine.add(r);
			}
		}
		Collections.sort(mine, (a, b) -> Long.compare(b.rid, a.rid));
		JsonObject answer = new JsonObject();
		answer.add("list", Entities.reviews(store, mine.subList(0, Math.min(PAGE, mine.size()))));
		call.ok(answer);
	}
}
