// Stand-in for the app's backend: book lists (书单) and movie lists (影单) beyond adding to one
// (Books, Movies): creating, editing, deleting and publishing them, a list's page with its items,
// removing an item, the lists a user collected, the tags used on lists and the published lists with
// a tag. Published lists also show in the home feed (Feeds). Each path serves both kinds: movies
// false for book lists, true for movie lists.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Lists {

	private final Store store;

	Lists(Store store) {
		this.store = store;
	}

	private static String key(boolean movies, String book, String movie) {
		return movies ? movie : book;
	}

	private static List<Store.BookList> all(Store store, boolean movies) {
		return movies ? store.movieLists : store.bookLists;
	}

	/** The list with this id, or null. */
	static Store.BookList find(Store store, boolean movies, String id) {
		for (Store.BookList l : all(store, movies)) {
			if (String.valueOf(l.id).equals(id)) {
				return l;
			}
		}
		return null;
	}

	/** The caller's list the request's key names, or null after refusing the request. */
	private Store.BookList mine(Call call, boolean movies, String key) {
		Store.User me = Books.me(store, call);
		Store.BookList l = me == null ? null : find(store, movies, call.text(key));
		if (me != null && (l == null || l.userId != me.id)) {
			call.refuse("只能修改自己的单");
			return null;
		}
		return l;
	}

	/** Who collected the list (collect_resource with type 0 or 1 and the list's id). */
	private static Set<Long> collectors(Store store, Store.BookList l, boolean movies) {
		Set<Long> set = store.collects.get((movies ? "1:" : "0:") + l.id);
		return set == null ? Collections.<Long>emptySet() : set;
	}

	/** The list's cover: the one chosen, else its first item's picture. */
	private static String cover(Store store, Call call, Store.BookList l, boolean movies) {
		if (l.pic != null || l.ids.isEmpty()) {
			return call.file(l.pic);
		}
		long first = l.ids.get(0);
		return call.file(movies ? store.movies.get(first).moviePic : store.books.get(first).pagePic);
	}

	/**
	 * A BookListInfo or MovieListInfo as the caller sees it: isDefault 0 marks the default list,
	 * isCollect 0 one the caller collected; fNum counts its collectors, usefulCount and uselessCount
	 * its 有用 and 没用 votes (isUseful the caller's, as on a review), cNum its comments.
	 */
	static JsonObject info(Store store, Call call, Store.BookList l, boolean movies) {
		Store.User viewer = call.user(store);
		JsonObject o = new JsonObject();
		o.addProperty("id", l.id);
		o.addProperty("name", l.name);
		o.addProperty("reason", l.reason);
		JsonArray tags = new JsonArray();
		for (String tag : l.tags) {
			tags.add(tag);
		}
		o.add("tags", tags);
		o.add("userEntity", Users.user(store, store.users.get(l.userId), viewer));
		o.addProperty("size", l.ids.size());
		o.addProperty("isDefault", l.isDefault ? 0 : 1);
		o.addProperty(key(movies, "fristBookPicUrl", "firstMoviePic"), cover(store, call, l, movies));
		Set<Long> collectors = collectors(store, l, movies);
		o.addProperty("isCollect", viewer != null && collectors.contains(viewer.id) ? 0 : 1);
		o.addProperty("fNum", collectors.size());
		Entities.votes(store, l.id, viewer, o);
		int comments = 0;
		for (Store.Comment c : store.comments) {
			comments += c.resId == l.id ? 1 : 0;
		}
		o.addProperty("cNum", comments);
		return o;
	}

	/** The list as a ResourceInfo of type 0 (书单) or 1 (影单), as the feed and collections show it. */
	private static JsonObject row(Store store, Call call, Store.BookList l, boolean movies) {
		JsonObject o = new JsonObject();
		o.addProperty("type", movies ? 1 : 0);
		o.addProperty("rid", l.id);
		o.addProperty(key(movies, "bookListId", "movieListId"), l.id);
		o.addProperty("title", l.name);
		o.addProperty("summary", l.reason);
		o.addProperty("imageUrl", cover(store, call, l, movies));
		o.addProperty("size", l.ids.size());
		o.addProperty("btime", l.btime);
		o.add("userEntity", Entities.user(store.users.get(l.userId)));
		return o;
	}

	/** The published lists of the kind as feed rows. */
	static List<JsonObject> published(Store store, Call call, boolean movies) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Store.BookList l : all(store, movies)) {
			if (l.btime != null) {
				rows.add(row(store, call, l, movies));
			}
		}
		return rows;
	}

	/**
	 * /m/clientaction/create_booklist, create_movielist {id, name, reason, tags, bookListPic or
	 * movieListPic}: id 0 makes a new list of mine, another id saves my list (the default one keeps
	 * its name).
	 */
	void create(Call call, boolean movies) throws IOException {
		Store.BookList l;
		if (Books.number(call.text("id")) == 0) {
			Store.User me = Books.me(store, call);
			if (me == null) {
				return;
			}
			l = new Store.BookList();
			l.id = store.newId();
			l.userId = me.id;
			all(store, movies).add(l);
		} else if ((l = mine(call, movies, "id")) == null) {
			return;
		}
		if (!l.isDefault) {
			l.name = call.text("name");
		}
		l.reason = call.text("reason");
		l.tags = new ArrayList<String>();
		for (JsonElement tag : call.data.getAsJsonArray("tags")) {
			l.tags.add(tag.getAsString());
		}
		String pic = call.text(key(movies, "bookListPic", "movieListPic"));
		l.pic = pic == null || pic.isEmpty() ? l.pic : pic;
		call.ok(new JsonObject());
	}

	/** /m/clientaction/del_booklist, del_movielist {id}: deletes my list, never the default one. */
	void delete(Call call, boolean movies) throws IOException {
		Store.BookList l = mine(call, movies, "id");
		if (l == null) {
			return;
		}
		if (l.isDefault) {
			call.refuse("默认单不可删除");
			return;
		}
		all(store, movies).remove(l);
		call.ok(new JsonObject());
	}

	/** /m/clientaction/publish_booklist, publish_movielist {id}: publishes my list unless it is empty. */
	void publish(Call call, boolean movies) throws IOException {
		Store.BookList l = mine(call, movies, "id");
		if (l == null) {
			return;
		}
		if (l.ids.isEmpty()) {
			call.refuse("空单不可发布");
			return;
		}
		l.btime = Store.now();
		call.ok(new JsonObject());
	}

	/** /m/clientaction/del_onebook {bookListId, bookId}, del_onemovie {movieListId, movieId}. */
	void deleteItem(Call call, boolean movies) throws IOException {
		Store.BookList l = mine(call, movies, key(movies, "bookListId", "movieListId"));
		if (l == null) {
			return;
		}
		if (!l.ids.remove(Long.valueOf(Books.number(call.text(key(movies, "bookId", "movieId")))))) {
			call.refuse("不在这个单里");
			return;
		}
		call.ok(new JsonObject());
	}

	/**
	 * /m/clientview/view_newonebooklist, view_newonemovielist {id, page, lastId}: the list's items,
	 * the newest first, ten after the one whose linkId is lastId, each with its owner's rating (else
	 * the title's score); page 1 or less also gives the list and its collectors' count.
	 */
	void items(Call call, boolean movies) throws IOException {
		Store.BookList l = find(store, movies, call.text("id"));
		if (l == null) {
			call.refuse("单不存在");
			return;
		}
		List<Long> ids = new ArrayList<Long>(l.ids);
		Collections.reverse(ids);
		JsonArray list = new JsonArray();
		for (long id : Books.after(ids, ids, Books.number(call.text("lastId")))) {
			Store.Book b = movies ? null : store.books.get(id);
			Store.Movie m = movies ? store.movies.get(id) : null;
			JsonObject item = movies ? Entities.movie(m) : Entities.book(b);
			item.addProperty(key(movies, "pagePic", "moviePic"), call.file(movies ? m.moviePic : b.pagePic));
			JsonObject o = new JsonObject();
			o.addProperty("type", movies ? Entities.MOVIE_REVIEW : Entities.BOOK_REVIEW);
			o.add(key(movies, "bookInfo", "movieInfo"), item);
			o.addProperty("score", (movies ? m.scores : b.scores).getOrDefault(l.userId, movies ? m.score : b.score));
			o.addProperty("linkId", id);
			list.add(o);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("size", l.ids.size());
		answer.add("list", list);
		if (Integer.parseInt(call.text("page")) <= 1) {
			answer.add(key(movies, "bookListInfo", "movieListInfo"), info(store, call, l, movies));
			answer.addProperty("collectCount", collectors(store, l, movies).size());
		}
		call.ok(answer);
	}

	/**
	 * /m/clientview/view_collected_booklist, view_collected_movielist {id}: the lists the user
	 * collected, each {type, rid: the list's id, resourceInfo: the list}.
	 */
	void collected(Call call, boolean movies) throws IOException {
		Store.User u = store.users.get(Books.number(call.text("id")));
		if (u == null) {
			call.refuse("用户不存在");
			return;
		}
		JsonArray collects = new JsonArray();
		for (Store.BookList l : all(store, movies)) {
			if (collectors(store, l, movies).contains(u.id)) {
				JsonObject o = new JsonObject();
				o.addProperty("type", movies ? 1 : 0);
				o.addProperty("rid", l.id);
				o.add("resourceInfo", row(store, call, l, movies));
				collects.add(o);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("collects", collects);
		call.ok(answer);
	}

	/**
	 * /m/clientview/view_taglist {type}: the tags on lists, type "0" book lists, "1" movie lists:
	 * userTagInfos those on the caller's, tagInfos those on anyone's.
	 */
	void tags(Call call) throws IOException {
		Store.User me = call.user(store);
		Set<String> mine = new LinkedHashSet<String>();
		Set<String> everyone = new LinkedHashSet<String>();
		for (Store.BookList l : all(store, "1".equals(call.text("type")))) {
			everyone.addAll(l.tags);
			if (me != null && l.userId == me.id) {
				mine.addAll(l.tags);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("userTagInfos", strings(mine));
		answer.add("tagInfos", strings(everyone));
		call.ok(answer);
	}

	private static JsonArray strings(Set<String> set) {
		JsonArray a = new JsonArray();
		for (String s : set) {
			a.add(s);
		}
		return a;
	}

	/**
	 * GET /api/v2/booklist/search/{count}/{page}?tags=, /api/v2/movielist/...: bare {subjects}, a
	 * page (from 1) of the published lists with the tag.
	 */
	void search(Call call, boolean movies) throws IOException {
		String[] parts = call.path().split("/");
		int count = Integer.parseInt(parts[parts.length - 2]);
		int page = Integer.parseInt(parts[parts.length - 1]);
		List<Store.BookList> found = new ArrayList<Store.BookList>();
		for (Store.BookList l : all(store, movies)) {
			if (l.btime != null && l.tags.contains(call.param("tags"))) {
				found.add(l);
			}
		}
		JsonArray subjects = new JsonArray();
		int from = Math.min((page - 1) * count, found.size());
		for (Store.BookList l : found.subList(from, Math.min(from + count, found.size()))) {
			subjects.add(info(store, call, l, movies));
		}
		JsonObject answer = new JsonObject();
		answer.add("subjects", subjects);
		call.bare(answer);
	}
}
