// Stand-in for the app's backend: the review detail paths (one review with the caller's vote,
// collect and follow, its comments, 有用 voters and tips, related reading, reading count) and the
// actions on it (comment, delete a comment, vote, collect, follow the author, reward orders), as
// SynchroDataUtil and ReviewDetailActivity call them. Nothing is paid, so no order adds a tip.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Reviews {

	private static final int PAGE = 10;

	private final Store store;

	Reviews(Store store) {
		this.store = store;
	}

	/** The resource's collectors, under the type and id the app sends with collect_resource. */
	private Set<Long> collectors(String type, String id) {
		String key = type + ":" + id;
		Set<Long> set = store.collects.get(key);
		if (set == null) {
			set = new HashSet<Long>();
			store.collects.put(key, set);
		}
		return set;
	}

	/** The id after which a page starts: lastId "0" asks for the first page. */
	private static long after(Call call) {
		String lastId = call.text("lastId");
		return lastId == null || "0".equals(lastId) ? Long.MAX_VALUE : Long.parseLong(lastId);
	}

	private static String id(Call call) {
		return call.text("id");
	}

	/** The caller, or null with the request refused when no one is logged in. */
	private Store.User member(Call call) {
		Store.User u = call.user(store);
		if (u == null) {
			call.refuse("请先登录");
		}
		return u;
	}

	/** The book list (type 0, or the -1 the app sends) or movie list (type 1) with the id, or null. */
	private Store.BookList list(String type, String id) {
		return "1".equals(type) ? Lists.find(store, true, id)
				: "0".equals(type) || "-1".equals(type) ? Lists.find(store, false, id) : null;
	}

	/** The user's entity as the viewer sees it (Users.user). */
	private JsonObject user(Store.User u, Store.User viewer) {
		return Users.user(store, u, viewer);
	}

	/** The review, selected digest or news article with the request's id, or null. */
	private Store.Review resource(Call call) {
		List<Store.Review> all = new ArrayList<Store.Review>(store.reviews);
		all.addAll(store.digests);
		all.addAll(store.news);
		for (Store.Review r : all) {
			if (String.valueOf(r.rid).equals(id(call))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * /m/clientview/one_resource {id, type}: the review, digest or news article as in the feeds
	 * (a digest's and an article's imageUrl and contUrl too), with its 有用/没用 counts, the
	 * caller's vote (isUseful 1 有用, 2 没用, 0 none), whether the caller collected it (isCollect
	 * 0 yes, 1 no), its collectors (fNum) and whether the caller follows its author.
	 */
	void oneResource(Call call) throws IOException {
		Store.Review r = resource(call);
		if (r == null) {
			call.refuse("资源不存在");
			return;
		}
		Store.User viewer = call.user(store);
		JsonObject o = Entities.review(store, r);
		o.addProperty("imageUrl", call.file(r.imageUrl));
		o.addProperty("contUrl", call.file(r.contUrl));
		Entities.votes(store, r.rid, viewer, o);
		Set<Long> collectors = collectors(o.get("type").getAsString(), id(call));
		o.addProperty("isCollect", viewer != null && collectors.contains(viewer.id) ? 0 : 1);
		o.addProperty("fNum", collectors.size());
		o.add("userEntity", user(store.users.get(r.userId), viewer));
		if (r.isMovie()) {
			Books.inList(o.getAsJsonObject("movieInfo"), store.movieLists, r.movieId, viewer);
		} else {
			Books.inList(o.getAsJsonObject("bookInfo"), store.bookLists, r.bookId, viewer);
		}
		JsonObject answer = new JsonObject();
		answer.add("resourceInfo", o);
		call.ok(answer);
	}

	/**
	 * /m/clientview/comment_list {id, type, lastId}: ten entries after lastId, newest first. type 1:
	 * the comments (id and commentId both the comment's id, btime in ms, toUserEntity on a reply);
	 * type 3: the 有用 voters {id, userEntity}.
	 */
	void commentList(Call call) throws IOException {
		Store.User viewer = call.user(store);
		long after = after(call);
		JsonArray list = new JsonArray();
		if ("3".equals(call.text("type"))) {
			for (int i = store.votes.size() - 1; i >= 0 && list.size() < PAGE; i--) {
				Store.Vote v = store.votes.get(i);
				if (String.valueOf(v.resId).equals(id(call)) && v.status == 1 && v.id < after) {
					JsonObject o = new JsonObject();
					o.addProperty("id", String.valueOf(v.id));
					o.add("userEntity", user(store.users.get(v.userId), viewer));
					list.add(o);
				}
			}
		} else {
			List<Store.Comment> comments = new ArrayList<Store.Comment>(store.comments);
			Collections.sort(comments, (a, b) -> Long.compare(b.id, a.id));
			for (Store.Comment c : comments) {
				if (String.valueOf(c.resId).equals(id(call)) && c.id < after && list.size() < PAGE) {
					JsonObject o = new JsonObject();
					o.addProperty("id", String.valueOf(c.id));
					o.addProperty("commentId", String.valueOf(c.id));
					o.addProperty("content", c.content);
					o.addProperty("btime", c.btime);
					o.add("userEntity", user(store.users.get(c.userId), viewer));
					if (c.toUserId != 0) {
						o.add("toUserEntity", user(store.users.get(c.toUserId), viewer));
					}
					list.add(o);
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		call.ok(answer);
	}

	/** /m/clientview/view_tiplist_by_resourceid {id, type, lastId}: ten tips, newest first, and size. */
	void tipList(Call call) throws IOException {
		Store.User viewer = call.user(store);
		long after = after(call);
		JsonArray list = new JsonArray();
		int size = 0;
		for (int i = store.tips.size() - 1; i >= 0; i--) {
			Store.Tip t = store.tips.get(i);
			if (String.valueOf(t.rid).equals(id(call))) {
				size++;
				if (t.id < after && list.size() < PAGE) {
					list.add(Entities.tip(t, user(store.users.get(t.userId), viewer)));
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		answer.addProperty("size", size);
		call.ok(answer);
	}

	/**
	 * /m/clientaction/comment_resource {id, type, content, toUid, commentId, res_userid}: stores
	 * the comment on a review, an actor, a novel or a book or movie list, a reply to toUid when
	 * commentId is not "0", and counts it in the review's cNum.
	 */
	void comment(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		Store.Review r = store.review(id(call));
		// An actor's page (type 35) and a novel (type 2) take comments too.
		if (r == null && !("35".equals(call.text("type")) && store.actors.containsKey(Books.number(id(call))))
				&& !("2".equals(call.text("type")) && store.novel(id(call)) != null)
				&& list(call.text("type"), id(call)) == null) {
			call.refuse("资源不存在");
			return;
		}
		Store.Comment c = new Store.Comment();
		c.id = store.newId();
		c.resId = Long.parseLong(id(call));
		c.userId = u.id;
		c.content = call.text("content");
		c.btime = System.currentTimeMillis();
		if (!"0".equals(call.text("commentId"))) {
			c.toUserId = Long.parseLong(call.text("toUid"));
			c.toCommentId = Long.parseLong(call.text("commentId"));
		}
		store.comments.add(c);
		if (r != null) {
			r.cNum++;
		}
		call.ok(new JsonObject());
	}

	/** /m/clientaction/del_resource {type 25, id}: deletes the caller's own comment. */
	void delete(Call call) throws IOException {
		if (!"25".equals(call.text("type"))) {
			call.refuse("不支持的type: " + call.text("type"));
			return;
		}
		Store.User u = call.user(store);
		for (Store.Comment c : store.comments) {
			if (String.valueOf(c.id).equals(id(call))) {
				if (u == null || c.userId != u.id) {
					call.refuse("只能删除自己的评论");
					return;
				}
				store.comments.remove(c);
				Store.Review r = store.review(String.valueOf(c.resId));
				if (r != null) {
					r.cNum--;
				}
				call.ok(new JsonObject());
				return;
			}
		}
		call.refuse("评论不存在");
	}

	/**
	 * /m/clientaction/choose_useful {id, type, status, resUserid}: the caller's vote on a review or
	 * list becomes status (1 有用, 2 没用, 0 none); answers the counts.
	 */
	void useful(Call call) throws IOException {
		Store.User u = call.user(store);
		Store.Review r = store.review(id(call));
		if (u == null || r == null && list(call.text("type"), id(call)) == null) {
			call.refuse(u == null ? "请先登录" : "资源不存在");
			return;
		}
		long resId = Long.parseLong(id(call));
		int useful = 0;
		int useless = 0;
		for (Store.Vote v : new ArrayList<Store.Vote>(store.votes)) {
			if (v.resId == resId && v.userId == u.id) {
				store.votes.remove(v);
			} else if (v.resId == resId) {
				useful += v.status == 1 ? 1 : 0;
				useless += v.status == 2 ? 1 : 0;
			}
		}
		int status = Integer.parseInt(call.text("status"));
		if (status == 1 || status == 2) {
			Store.Vote v = new Store.Vote();
			v.id = store.newId();
			v.resId = resId;
			v.userId = u.id;
			v.status = status;
			store.votes.add(v);
			useful += status == 1 ? 1 : 0;
			useless += status == 2 ? 1 : 0;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("usefulCount", useful);
		answer.addProperty("uselessCount", useless);
		call.ok(answer);
	}

	/** /m/clientaction/collect_resource {id, type, status}: status 0 collects, 1 uncollects. */
	void collect(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		Set<Long> collectors = collectors(call.text("type"), id(call));
		if ("0".equals(call.text("status"))) {
			collectors.add(u.id);
		} else {
			collectors.remove(u.id);
		}
		call.ok(new JsonObject());
	}

	/**
	 * /m/clientview/view_related_reading {id, type, page}: the other reviews of the book or movie of
	 * the review, digest or news article.
	 */
	void related(Call call) throws IOException {
		Store.Review r = resource(call);
		if (r == null) {
			call.refuse("资源不存在");
			return;
		}
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review other : store.reviews) {
			if (other != r && other.bookId == r.bookId && other.movieId == r.movieId) {
				list.add(other);
			}
		}
		int from = (Integer.parseInt(call.text("page")) - 1) * PAGE;
		JsonObject answer = new JsonObject();
		answer.add("list", Entities.reviews(store,
				list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()))));
		call.ok(answer);
	}

	/** /m/clientaction/add_readingcount {id}: one more read. */
	void read(Call call) throws IOException {
		Store.Review r = store.review(id(call));
		if (r == null) {
			call.refuse("资源不存在");
			return;
		}
		r.readingCount++;
		call.ok(new JsonObject());
	}

	/** /m/clientaction/plusinter {uid, type}: type 0 follows the user, 1 stops following. */
	void follow(Call call) throws IOException {
		Store.User u = member(call);
		if (u == null) {
			return;
		}
		Store.User other = store.users.get(Long.parseLong(call.text("uid")));
		if (other == null) {
			call.refuse("用户不存在");
			return;
		}
		if ("0".equals(call.text("type"))) {
			store.followed(u.id).add(other.id);
		} else {
			store.followed(u.id).remove(other.id);
		}
		call.ok(new JsonObject());
	}

	/**
	 * Checks a reward order (session, an amount above 0 in total_fee, the review or, by source_type,
	 * list source_id) and stores it unpaid; null, with the request refused, when a check fails.
	 */
	private Store.Order placeOrder(Call call) {
		Store.User u = call.user(store);
		double amount;
		try {
			amount = Double.parseDouble(call.text("total_fee"));
		} catch (RuntimeException e) {
			amount = 0;
		}
		String refusal = u == null ? "请先登录" : !(amount > 0) ? "打赏金额有误"
				: store.review(call.text("source_id")) == null
						&& list(call.text("source_type"), call.text("source_id")) == null ? "资源不存在" : null;
		if (refusal != null) {
			call.refuse(refusal);
			return null;
		}
		Store.Order o = new Store.Order();
		o.number = "R" + store.newId();
		o.userId = u.id;
		o.amount = call.text("total_fee");
		o.sourceId = call.text("source_id");
		o.sourceType = call.text("source_type");
		o.postscript = call.text("reward_postscript");
		store.orders.add(o);
		return o;
	}

	/** /m/clientview/reward_author: an Alipay order, map {orderSpec, sign}. */
	void rewardAlipay(Call call) throws IOException {
		Store.Order o = placeOrder(call);
		if (o == null) {
			return;
		}
		String spec = "out_trade_no=\"" + o.number + "\"&subject=\"打赏\"&total_fee=\"" + o.amount + "\"";
		JsonObject map = new JsonObject();
		map.addProperty("orderSpec", spec);
		map.addProperty("sign", Integer.toHexString(spec.hashCode()));
		JsonObject answer = new JsonObject();
		answer.add("map", map);
		call.ok(answer);
	}

	/** /m/clientview/weixin_reward: a WeChat order, map (its pay request as text) and out_trade_no. */
	void rewardWeixin(Call call) throws IOException {
		Store.Order o = placeOrder(call);
		if (o == null) {
			return;
		}
		JsonObject map = new JsonObject();
		map.addProperty("prepayid", o.number);
		map.addProperty("package", "Sign=WXPay");
		JsonObject answer = new JsonObject();
		answer.addProperty("map", map.toString());
		answer.addProperty("out_trade_no", o.number);
		call.ok(answer);
	}
}
