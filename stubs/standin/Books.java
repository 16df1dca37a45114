// Stand-in for the app's backend: a book's page (details, ratings, reviews, selected digests,
// photo digests) and adding books to book lists, computed from the stored books, reviews, digests,
// photo digests and lists.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Books {

	static final int PAGE = 10;

	/** Newest first; of two written at once, the later one first. */
	static final Comparator<Store.Review> NEWEST = (x, y) -> x.btime.equals(y.btime) ? Long.compare(y.rid, x.rid)
			: y.btime.compareTo(x.btime);

	private final Store store;

	Books(Store store) {
		this.store = store;
	}

	/** The book named by the request's key, or null after refusing the request. */
	private Store.Book book(Call call, String key) {
		Store.Book b = null;
		for (Store.Book each : store.books.values()) {
			if (String.valueOf(each.id).equals(call.text(key))) {
				b = each;
			}
		}
		if (b == null) {
			call.refuse("图书不存在");
		}
		return b;
	}

	/** The user of the session, or null after refusing the request. */
	static Store.User me(Store store, Call call) {
		Store.User u = call.user(store);
		if (u == null) {
			call.refuse("请先登录");
		}
		return u;
	}

	static long number(String text) {
		return text == null || text.isEmpty() ? 0 : Long.parseLong(text);
	}

	static void answerList(Call call, JsonArray list) {
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		call.ok(answer);
	}

	/** The items of the list that come after the one with this id (all when it is not there). */
	static <T> List<T> after(List<T> list, List<Long> ids, long lastId) {
		int from = ids.indexOf(lastId) + 1;
		return list.subList(from, Math.min(from + PAGE, list.size()));
	}

	/**
	 * /m/clientview/view_book {id}: the book with the mean of its ratings as score, my rating as
	 * resourceInfo, inList 0 when it is in one of my lists (else 1); the photos of its photo
	 * digests, newest first; how many lists hold it.
	 */
	void viewBook(Call call) throws IOException {
		Store.Book b = book(call, "id");
		if (b == null) {
			return;
		}
		Store.User me = call.user(store);
		JsonObject info = Entities.book(b);
		info.addProperty("pagePic", call.file(b.pagePic));
		int holders = rated(info, b.scores, store.bookLists, b.id, me);
		JsonArray images = new JsonArray();
		for (Store.BookTalk t : talks(b.id, null, true)) {
			for (String image : t.images) {
				images.add(call.file(image));
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("bookInfo", info);
		answer.add("bookTalkList", images);
		answer.addProperty("collectCount", String.valueOf(holders));
		call.ok(answer);
	}

	/**
	 * Puts into the info of a book or movie the mean of its ratings as score, my rating as
	 * resourceInfo, inList 0 when one of my lists holds it (else 1); answers how many lists hold it.
	 */
	static int rated(JsonObject info, Map<Long, String> scores, List<Store.BookList> lists, long id, Store.User me) {
		if (!scores.isEmpty()) {
			double sum = 0;
			for (String score : scores.values()) {
				sum += Double.parseDouble(score);
			}
			info.addProperty("score", String.valueOf(sum / scores.size()));
		}
		int holders = inList(info, lists, id, me);
		if (me != null && scores.containsKey(me.id)) {
			JsonObject mine = new JsonObject();
			mine.addProperty("score", scores.get(me.id));
			info.add("resourceInfo", mine);
		}
		return holders;
	}

	/** Puts into the info inList 0 when one of my lists holds it (else 1); answers how many lists hold it. */
	static int inList(JsonObject info, List<Store.BookList> lists, long id, Store.User me) {
		int holders = 0;
		boolean inMine = false;
		for (Store.BookList l : lists) {
			if (l.ids.contains(id)) {
				holders++;
				inMine |= me != null && l.userId == me.id;
			}
		}
		info.addProperty("inList", inMine ? 0 : 1);
		return holders;
	}

	/** A page (counted from 1) of the list. */
	static <T> List<T> page(List<T> list, String page) {
		int from = Math.min((Integer.parseInt(page) - 1) * PAGE, list.size());
		return list.subList(from, Math.min(from + PAGE, list.size()));
	}

	/** The reviews of the list after the one with id lastId, newest first. */
	static List<Store.Review> newestAfter(List<Store.Review> list, String lastId) {
		Collections.sort(list, NEWEST);
		List<Long> ids = new ArrayList<Long>();
		for (Store.Review r : list) {
			ids.add(r.rid);
		}
		return after(list, ids, number(lastId));
	}

	/** The reviews of the book of the kind resourceType names: "23" long ones, "6" the others. */
	private List<Store.Review> reviews(Call call, Store.Book b) {
		String kind = call.text("resourceType");
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review r : store.reviews) {
			if (r.bookId == b.id && String.valueOf(Entities.type(r)).equals(kind)) {
				list.add(r);
			}
		}
		return list;
	}

	/** /m/clientview/view_book_hotcomment_list {id, resourceType, page}: most praised first, pages from 1. */
	void hotComments(Call call) throws IOException {
		Store.Book b = book(call, "id");
		if (b == null) {
			return;
		}
		List<Store.Review> list = reviews(call, b);
		Collections.sort(list, (x, y) -> y.zNum - x.zNum);
		answerList(call, Entities.reviews(store, page(list, call.text("page"))));
	}

	/** /m/clientview/view_book_comment_list {id, resourceType, lastId}: newest first, after lastId. */
	void comments(Call call) throws IOException {
		Store.Book b = book(call, "id");
		if (b == null) {
			return;
		}
		answerList(call, Entities.reviews(store, newestAfter(reviews(call, b), call.text("lastId"))));
	}

	/**
	 * /m/clientaction/write_book_comment {id, score, list?, resourceType?, title?, bookListId?}:
	 * stores or replaces my rating of the book; when list holds a text (type "0"), also a new
	 * review with it (see writeComment); a bookListId other than "0" also adds the book to that
	 * list of mine.
	 */
	void writeBookComment(Call call) throws IOException {
		Store.User me = me(store, call);
		Store.Book b = me == null ? null : book(call, "id");
		if (b == null) {
			return;
		}
		intoList(store.bookLists(me), call.text("bookListId"), b.id);
		Store.Review r = new Store.Review();
		r.bookId = b.id;
		writeComment(store, call, me, b.scores, r, 23);
	}

	/** Adds the id to the one of the lists with that list id unless it holds it already. */
	static void intoList(List<Store.BookList> lists, String listId, long id) {
		for (Store.BookList l : lists) {
			if (String.valueOf(l.id).equals(listId) && !l.ids.contains(id)) {
				l.ids.add(id);
			}
		}
	}

	/**
	 * Stores or replaces my rating in scores; when the request's list holds a text (type "0"), also
	 * stores r with it, its pictures and voice (Writing.read) as my review, a long one (longType)
	 * when resourceType says so, and answers its id.
	 */
	static void writeComment(Store store, Call call, Store.User me, Map<Long, String> scores, Store.Review r,
			int longType) throws IOException {
		scores.put(me.id, call.text("score"));
		JsonObject answer = new JsonObject();
		if (Writing.read(store, call, r)) {
			r.type = String.valueOf(longType).equals(call.text("resourceType")) ? longType : 0;
			r.score = call.text("score");
			Writing.keep(store, call, me, r, answer);
		}
		call.ok(answer);
	}

	/** /m/clientview/view_book_digest_list {id, lastId}: the book's selected digests, newest first. */
	void digests(Call call) throws IOException {
		Store.Book b = book(call, "id");
		if (b == null) {
			return;
		}
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review r : store.digests) {
			if (r.bookId == b.id) {
				list.add(r);
			}
		}
		JsonArray a = new JsonArray();
		for (Store.Review r : newestAfter(list, call.text("lastId"))) {
			JsonObject o = Entities.review(store, r);
			o.addProperty("imageUrl", call.file(r.imageUrl));
			a.add(o);
		}
		answerList(call, a);
	}

	/** The photo digests of a book (of one user when userId is given), by page then id, or newest first. */
	private List<Store.BookTalk> talks(long bookId, Long userId, boolean newestFirst) {
		List<Store.BookTalk> list = new ArrayList<Store.BookTalk>();
		for (Store.BookTalk t : store.bookTalks) {
			if (t.bookId == bookId && (userId == null || t.userId == userId)) {
				list.add(t);
			}
		}
		Comparator<Store.BookTalk> order = newestFirst ? (x, y) -> Long.compare(y.id, x.id)
				: (x, y) -> x.page != y.page ? x.page - y.page : Long.compare(x.id, y.id);
		Collections.sort(list, order);
		return list;
	}

	/**
	 * /m/clientview/view_booktalk_list {bookId, page, id, userId?}: the book's photo digests (only
	 * userId's when sent) after the one at (page, id), by page, grouped by page.
	 */
	void booktalks(Call call) throws IOException {
		Store.Book b = book(call, "bookId");
		if (b == null) {
			return;
		}
		String userId = call.text("userId");
		int page = Integer.parseInt(call.text("page"));
		long id = number(call.text("id"));
		JsonArray groups = new JsonArray();
		JsonObject group = null;
		int count = 0;
		for (Store.BookTalk t : talks(b.id, userId == null ? null : Long.valueOf(userId), false)) {
			if (count == PAGE || t.page < page || t.page == page && t.id <= id) {
				continue;
			}
			count++;
			if (group == null || group.get("page").getAsInt() != t.page) {
				group = new JsonObject();
				group.addProperty("page", t.page);
				group.add("bookTalk", new JsonArray());
				groups.add(group);
			}
			JsonArray parts = new JsonArray();
			for (String image : t.images) {
				JsonObject part = new JsonObject();
				part.addProperty("content", call.file(image));
				parts.add(part);
			}
			JsonObject talk = new JsonObject();
			talk.addProperty("id", String.valueOf(t.id));
			talk.add("userEntity", Entities.user(store.users.get(t.userId)));
			talk.add("list", parts);
			group.getAsJsonArray("bookTalk").add(talk);
		}
		answerList(call, groups);
	}

	/** /m/clientaction/write_booktalk {bookId, page, list[{content}]}: my photo digest; answers its id. */
	void writeBooktalk(Call call) throws IOException {
		Store.User me = me(store, call);
		Store.Book b = me == null ? null : book(call, "bookId");
		if (b == null) {
			return;
		}
		Store.BookTalk t = new Store.BookTalk();
		try {
			t.page = Integer.parseInt(call.text("page"));
		} catch (NumberFormatException e) {
			call.refuse("页码须为数字");
			return;
		}
		t.id = store.newId();
		t.bookId = b.id;
		t.userId = me.id;
		for (JsonElement part : call.data.getAsJsonArray("list")) {
			t.images.add(part.getAsJsonObject().get("content").getAsString());
		}
		store.bookTalks.add(t);
		JsonObject answer = new JsonObject();
		answer.addProperty("id", String.valueOf(t.id));
		call.ok(answer);
	}

	/** /m/clientaction/del_booktalk {bookTalkIdArray}: deletes them when all are my own. */
	void delBooktalk(Call call) throws IOException {
		Store.User me = me(store, call);
		if (me == null) {
			return;
		}
		List<Store.BookTalk> gone = new ArrayList<Store.BookTalk>();
		for (JsonElement id : call.data.getAsJsonArray("bookTalkIdArray")) {
			Store.BookTalk found = null;
			for (Store.BookTalk t : store.bookTalks) {
				if (String.valueOf(t.id).equals(id.getAsString()) && t.userId == me.id) {
					found = t;
				}
			}
			if (found == null) {
				call.refuse("只能删除自己的书摘");
				return;
			}
			gone.add(found);
		}
		store.bookTalks.removeAll(gone);
		call.ok(new JsonObject());
	}

	/**
	 * /m/clientview/view_user_booktalk_list {lastId}: the books I took photo digests of, the one of
	 * my newest digest first, each with that digest's id (the paging id) and how many pages I took.
	 */
	void myBooktalks(Call call) throws IOException {
		Store.User me = me(store, call);
		if (me == null) {
			return;
		}
		Map<Long, Store.BookTalk> newest = new LinkedHashMap<Long, Store.BookTalk>();
		Map<Long, Set<Integer>> pages = new LinkedHashMap<Long, Set<Integer>>();
		List<Store.BookTalk> mine = new ArrayList<Store.BookTalk>();
		for (Store.BookTalk t : store.bookTalks) {
			if (t.userId == me.id) {
				mine.add(t);
			}
		}
		Collections.sort(mine, (x, y) -> Long.compare(y.id, x.id));
		for (Store.BookTalk t : mine) {
			if (!newest.containsKey(t.bookId)) {
				newest.put(t.bookId, t);
				pages.put(t.bookId, new LinkedHashSet<Integer>());
			}
			pages.get(t.bookId).add(t.page);
		}
		List<Store.BookTalk> list = new ArrayList<Store.BookTalk>(newest.values());
		List<Long> ids = new ArrayList<Long>();
		for (Store.BookTalk t : list) {
			ids.add(t.id);
		}
		JsonArray a = new JsonArray();
		for (Store.BookTalk t : after(list, ids, number(call.text("lastId")))) {
			Store.Book b = store.books.get(t.bookId);
			JsonObject o = new JsonObject();
			o.addProperty("bookId", String.valueOf(b.id));
			o.addProperty("bookName", b.name);
			o.addProperty("bookPic", call.file(b.pagePic));
			o.addProperty("authorName", b.authorName);
			o.addProperty("pages", String.valueOf(pages.get(b.id).size()));
			o.addProperty("type", "27");
			o.addProperty("bookTalkId", String.valueOf(t.id));
			a.add(o);
		}
		answerList(call, a);
	}

	/** /m/clientview/view_booklist {id}: the book lists of the user with that id. */
	void bookLists(Call call) throws IOException {
		lists(store, call, false);
	}

	/** The book or movie lists of the user the request's id names. */
	static void lists(Store store, Call call, boolean movies) throws IOException {
		Store.User u = store.users.get(number(call.text("id")));
		if (u == null) {
			call.refuse("用户不存在");
			return;
		}
		JsonArray a = new JsonArray();
		for (Store.BookList l : movies ? store.movieLists(u) : store.bookLists(u)) {
			a.add(Lists.info(store, call, l, movies));
		}
		answerList(call, a);
	}

	/** /m/clientaction/write_booklist {bookListId, bookId}: adds the book to my list, once. */
	void addToBookList(Call call) throws IOException {
		Store.User me = me(store, call);
		Store.Book b = me == null ? null : book(call, "bookId");
		if (b == null) {
			return;
		}
		addToList(call, store.bookLists(me), call.text("bookListId"), b.id);
	}

	/** Adds the id to the one of the lists with that list id, once. */
	static void addToList(Call call, List<Store.BookList> lists, String listId, long id) throws IOException {
		for (Store.BookList l : lists) {
			if (String.valueOf(l.id).equals(listId)) {
				if (l.ids.contains(id)) {
					call.refuse("已经在这个单里了");
				} else {
					l.ids.add(id);
					call.ok(new JsonObject());
				}
				return;
			}
		}
		call.refuse("单不存在");
	}
}
