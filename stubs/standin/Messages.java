// Stand-in for the app's backend: the message centre's lists of a user (others' comments on the
// user's reviews and replies to the user, 有用 votes on the user's reviews, comments and reviews that
// mention "@" + nick) and the session user's collection, as SynchroDataUtil calls them. The three
// message lists answer a bare JSON array, which the app parses as the list; their first page marks
// the kind's notices seen (Store.seen), which the badge counts of notic/view_comment_notic leave out.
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
import java.util.TreeMap;

final class Messages {

	private static final int PAGE = 10;

	private final Store store;

	Messages(Store store) {
		this.store = store;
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

	/** A row's id, the user who wrote or voted, and the review. */
	private JsonObject item(long id, long userId, Store.Review r, Call call) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(id));
		o.add("user", user(store.users.get(userId), call));
		o.add("res", res(r, call));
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

	/** Others' comments on the user's reviews or replying to the user, newest first. */
	private List<Store.Comment> commentsTo(Store.User me) {
		List<Store.Comment> list = new ArrayList<Store.Comment>();
		for (Store.Comment c : store.comments) {
			Store.Review r = store.review(String.valueOf(c.resId));
			if (c.userId != me.id && r != null && (r.userId == me.id || c.toUserId == me.id)) {
				list.add(c);
			}
		}
		Collections.sort(list, (a, b) -> Long.compare(b.id, a.id));
		return list;
	}

	/** Others' 有用 votes on the user's reviews, newest first. */
	private List<Store.Vote> votesFor(Store.User me) {
		List<Store.Vote> list = new ArrayList<Store.Vote>();
		for (Store.Vote v : store.votes) {
			Store.Review r = store.review(String.valueOf(v.resId));
			if (v.status == 1 && v.userId != me.id && r != null && r.userId == me.id) {
				list.add(0, v);
			}
		}
		return list;
	}

	/** The comments and reviews whose text holds "@" + the user's nick, by their id, newest first. */
	private TreeMap<Long, Object> mentionsOf(Store.User me) {
		TreeMap<Long, Object> all = new TreeMap<Long, Object>(Collections.reverseOrder());
		for (Store.Comment c : store.comments) {
			if (store.review(String.valueOf(c.resId)) != null && c.content.contains("@" + me.nickName)) {
				all.put(c.id, c);
			}
		}
		for (Store.Review r : store.reviews) {
			if (r.text.contains("@" + me.nickName)) {
				all.put(r.rid, r);
			}
		}
		return all;
	}

	/**
	 * The ids of all the user's notices of the kind, by its count's key in notic/view_comment_notic:
	 * newCommentCount, newUsefulNotic or newAtCount.
	 */
	List<Long> ids(Store.User me, String kind) {
		List<Long> ids = new ArrayList<Long>();
		if ("newCommentCount".equals(kind)) {
			for (Store.Comment c : commentsTo(me)) {
				ids.add(c.id);
			}
		} else if ("newUsefulNotic".equals(kind)) {
			for (Store.Vote v : votesFor(me)) {
				ids.add(v.id);
			}
		} else {
			ids.addAll(mentionsOf(me).keySet());
		}
		return ids;
	}

	/** The user the request's userId names; a first page (rid "0") marks the kind's notices seen. */
	private Store.User reader(Call call, String kind) {
		Store.User me = store.users.get(Long.parseLong(call.text("userId")));
		if (below(call.text("rid")) == Long.MAX_VALUE) {
			store.seen(me.id, kind).addAll(ids(me, kind));
		}
		return me;
	}

	/**
	 * /m/clientview/msg/view_comment {userId, rid}: ten comments below rid, newest first, by others
	 * on the user's reviews or replying to the user, each with the user's comment it replies to.
	 */
	void comments(Call call) throws IOException {
		Store.User me = reader(call, "newCommentCount");
		long below = below(call.text("rid"));
		JsonArray list = new JsonArray();
		for (Store.Comment c : commentsTo(me)) {
			if (list.size() < PAGE && c.id < below) {
				JsonObject o = item(c.id, c.userId, store.review(String.valueOf(c.resId)), call);
				o.addProperty("comment", c.content);
				o.addProperty("showTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.btime)));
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
		Store.User me = reader(call, "newUsefulNotic");
		long below = below(call.text("rid"));
		JsonArray list = new JsonArray();
		for (Store.Vote v : votesFor(me)) {
			if (list.size() < PAGE && v.id < below) {
				list.add(wrap("praiselist", item(v.id, v.userId, store.review(String.valueOf(v.resId)), call)));
			}
		}
		call.bare(list);
	}

	/**
	 * /m/clientview/msg/view_at {userId, rid}: ten comments (with their review and text) and
	 * reviews whose text holds "@" + the user's nick, below rid, newest first.
	 */
	void mentions(Call call) throws IOException {
		Store.User me = reader(call, "newAtCount");
		long below = below(call.text("rid"));
		JsonArray list = new JsonArray();
		for (Map.Entry<Long, Object> e : mentionsOf(me).entrySet()) {
			if (list.size() < PAGE && e.getKey() < below) {
				JsonObject o;
				if (e.getValue() instanceof Store.Comment) {
					Store.Comment c = (Store.Comment) e.getValue();
					o = item(c.id, c.userId, store.review(String.valueOf(c.resId)), call);
					o.addProperty("reply", c.content);
					o.addProperty("creatTime", c.btime);
				} else {
					Store.Review r = (Store.Review) e.getValue();
					o = item(r.rid, r.userId, r, call);
					try {
						o.addProperty("creatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.btime).getTime());
					} catch (ParseException x) {
						throw new IllegalStateException(x);
					}
				}
				list.add(wrap("atinfo", o));
			}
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
