// Stand-in for the app's backend: stored data as the JSON objects the app parses with Gson into its
// entity classes, so the keys are their field names (UserEntity, ResourceInfo, BookInfo, MovieInfo).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class Entities {

	private static final Gson GSON = new Gson();

	/** Codes of ResourceInfo.type: 6 书评, 7 影评; of BookInfo.type 27 图书, MovieInfo.type 28 电影. */
	static final int BOOK_REVIEW = 6;
	static final int MOVIE_REVIEW = 7;

	private Entities() {
	}

	/**
	 * A UserEntity ("" for an unset introduction), as not followed (isInterest 2); Users.user gives
	 * it as a viewer sees it.
	 */
	static JsonObject user(Store.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("nickName", u.nickName);
		o.addProperty("face_url", u.face_url);
		o.addProperty("sex", u.sex);
		o.addProperty("sign", u.sign);
		o.addProperty("introduction", u.introduction == null ? "" : u.introduction);
		o.addProperty("affective", u.affective);
		o.addProperty("birthday", u.birthday);
		o.addProperty("residence", u.residence);
		o.addProperty("profession", u.profession);
		o.add("userTagsInfos", GSON.toJsonTree(u.userTagsInfos));
		o.addProperty("isInterest", 2);
		o.addProperty("isOperation", 0);
		o.addProperty("type", 0);
		return o;
	}

	/**
	 * Adds the 有用 and 没用 votes on the review or list (usefulCount, uselessCount) and the viewer's
	 * vote (isUseful 1 有用, 2 没用, 0 none).
	 */
	static void votes(Store store, long resId, Store.User viewer, JsonObject o) {
		int useful = 0;
		int useless = 0;
		int mine = 0;
		for (Store.Vote v : store.votes) {
			if (v.resId == resId) {
				useful += v.status == 1 ? 1 : 0;
				useless += v.status == 2 ? 1 : 0;
				mine = viewer != null && v.userId == viewer.id ? v.status : mine;
			}
		}
		o.addProperty("usefulCount", useful);
		o.addProperty("uselessCount", useless);
		o.addProperty("isUseful", mine);
	}

	static JsonObject book(Store.Book b) {
		JsonObject o = new JsonObject();
		o.addProperty("id", b.id);
		o.addProperty("name", b.name);
		o.addProperty("authorName", b.authorName);
		o.addProperty("press", b.press);
		o.addProperty("introduction", b.introduction);
		o.addProperty("score", b.score);
		o.addProperty("type", "27");
		o.addProperty("inList", 1);
		return o;
	}

	static JsonObject movie(Store.Movie m) {
		JsonObject o = new JsonObject();
		o.addProperty("id", m.id);
		o.addProperty("name", m.name);
		o.add("director", GSON.toJsonTree(m.director));
		o.add("actor", GSON.toJsonTree(m.actor));
		o.add("tags", GSON.toJsonTree(m.tags));
		o.add("year", GSON.toJsonTree(m.year));
		o.addProperty("describe", m.describe);
		o.addProperty("score", m.score);
		o.addProperty("type", "28");
		o.addProperty("inList", 1);
		return o;
	}

	/**
	 * A review as a ResourceInfo: its text as the first block of contList (with its oList), then its
	 * pictures and voice, the first part of the text as summary, the date of btime as showTime, its
	 * author and the book or movie it is about, if any.
	 */
	static JsonObject review(Store store, Store.Review r) {
		JsonObject o = new JsonObject();
		o.addProperty("rid", r.rid);
		o.addProperty("ridStr", String.valueOf(r.rid));
		o.addProperty("type", type(r));
		o.addProperty("title", r.title);
		o.addProperty("summary", r.text.length() > 40 ? r.text.substring(0, 40) + "…" : r.text);
		JsonArray contList = text(r.text);
		contList.get(0).getAsJsonObject().add("oList", r.oList);
		if (r.parts != null) {
			contList.addAll(r.parts);
		}
		o.add("contList", contList);
		o.addProperty("btime", r.btime);
		o.addProperty("showTime", r.btime.substring(0, 10));
		o.addProperty("score", r.score);
		o.addProperty("readingCount", r.readingCount);
		o.addProperty("zNum", r.zNum);
		o.addProperty("cNum", r.cNum);
		o.add("userEntity", user(store.users.get(r.userId)));
		if (r.isMovie()) {
			o.addProperty("mvCommentId", r.rid);
			o.add("movieInfo", movie(store.movies.get(r.movieId)));
		} else if (r.bookId != 0) {
			o.addProperty("bkCommentId", r.rid);
			o.add("bookInfo", book(store.books.get(r.bookId)));
		}
		return o;
	}

	/** A contList of one text block. */
	static JsonArray text(String content) {
		JsonObject block = new JsonObject();
		block.addProperty("type", "0");
		block.addProperty("content", content);
		JsonArray contList = new JsonArray();
		contList.add(block);
		return contList;
	}

	/**
	 * Answers ten of the entries under key, from the offset the request's score gives ("0" first),
	 * with the score that asks for the next ten.
	 */
	static void scoredPage(Call call, String key, JsonArray all) {
		int from = Integer.parseInt(call.text("score"));
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(from + 10, all.size()); i++) {
			page.add(all.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add(key, page);
		answer.addProperty("score", String.valueOf(from + page.size()));
		call.ok(answer);
	}

	/** The ResourceInfo.type of a stored review: its own type, else 书评 or 影评 by what it is about. */
	static int type(Store.Review r) {
		return r.type != 0 ? r.type : r.isMovie() ? MOVIE_REVIEW : BOOK_REVIEW;
	}

	/** A TipEntity: the tip (amount in 元) and its giver. */
	static JsonObject tip(Store.Tip t, JsonObject giver) {
		JsonObject o = new JsonObject();
		o.addProperty("id", t.id);
		o.addProperty("amount", t.amount);
		o.addProperty("content", t.content);
		o.addProperty("showTime", t.showTime);
		o.add("userEntity", giver);
		return o;
	}

	static JsonArray reviews(Store store, List<Store.Review> list) {
		JsonArray a = new JsonArray();
		for (Store.Review r : list) {
			a.add(review(store, r));
		}
		return a;
	}
}
