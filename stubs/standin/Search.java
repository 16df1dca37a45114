// Stand-in for the app's backend and the douban API: search. The rankings shown in the empty search
// box, douban's book and movie search, movie detail and ISBN lookup (over the douban part of the
// catalogue), the store's own search of books, movies and reviews, saving a douban hit into the
// store, and finding users by nickname.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

final class Search {

	private static final Gson GSON = new Gson();
	private static final int PAGE = 10;

	private final Store store;

	Search(Store store) {
		this.store = store;
	}

	/** The summed readingCount of the reviews, by the key (book, movie or author) of each. */
	private Map<Long, Integer> reads(ToLongFunction<Store.Review> key) {
		Map<Long, Integer> reads = new HashMap<Long, Integer>();
		for (Store.Review r : store.reviews) {
			reads.merge(key.applyAsLong(r), r.readingCount, Integer::sum);
		}
		return reads;
	}

	/** The answer {list: the items, most read first}. */
	private static <T> JsonObject ranked(Collection<T> items, ToLongFunction<T> id, Map<Long, Integer> reads,
			Function<T, JsonObject> entity) {
		List<T> list = new ArrayList<T>(items);
		list.sort((a, b) -> reads.getOrDefault(id.applyAsLong(b), 0) - reads.getOrDefault(id.applyAsLong(a), 0));
		JsonArray a = new JsonArray();
		for (T item : list) {
			a.add(entity.apply(item));
		}
		JsonObject answer = new JsonObject();
		answer.add("list", a);
		return answer;
	}

	/** /m/clientview/movies_ranking_by_readnum: the store's movies, most read reviews first. */
	void movieRanking(Call call) throws IOException {
		call.ok(ranked(store.movies.values(), m -> m.id, reads(r -> r.movieId), Entities::movie));
	}

	/** /m/clientview/books_ranking_by_readnum: the store's books, most read reviews first. */
	void bookRanking(Call call) throws IOException {
		call.ok(ranked(store.books.values(), b -> b.id, reads(r -> r.bookId), Entities::book));
	}

	/** /m/clientview/user_ranking_by_readnum: the users but guests, whose reviews are read most first. */
	void userRanking(Call call) throws IOException {
		List<Store.User> users = new ArrayList<Store.User>();
		for (Store.User u : store.users.values()) {
			if (!u.guest) {
				users.add(u);
			}
		}
		call.ok(ranked(users, u -> u.id, reads(r -> r.userId), Entities::user));
	}

	/** /m/clientview/long_resource_ranking_by_readnum: the reviews, most read first. */
	void reviewRanking(Call call) throws IOException {
		List<Store.Review> list = new ArrayList<Store.Review>(store.reviews);
		list.sort((a, b) -> b.readingCount - a.readingCount);
		JsonObject answer = new JsonObject();
		answer.add("list", Entities.reviews(store, list));
		call.ok(answer);
	}

	private static boolean has(String text, String q) {
		return text != null && text.contains(q);
	}

	private static JsonArray page(List<JsonObject> hits, int from, int size) {
		JsonArray a = new JsonArray();
		for (JsonObject hit : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))) {
			a.add(hit);
		}
		return a;
	}

	/** A douban search answer: the hits from start, count of them, under the key. */
	private static void doubanPage(Call call, String key, List<JsonObject> hits) {
		int start = Integer.parseInt(call.param("start"));
		JsonObject answer = new JsonObject();
		answer.addProperty("start", start);
		answer.addProperty("total", hits.size());
		answer.add(key, page(hits, start, Integer.parseInt(call.param("count"))));
		call.bare(answer);
	}

	private static JsonObject doubanBook(Store.DoubanBook b) {
		return GSON.toJsonTree(b).getAsJsonObject();
	}

	/** GET /v2/book/search?q=&start=&count=: douban's books whose title or author has q, as books. */
	void doubanBookSearch(Call call) throws IOException {
		String q = call.param("q");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (Store.DoubanBook b : store.douban.books) {
			if (has(b.title, q) || String.join(" ", b.author).contains(q)) {
				hits.add(doubanBook(b));
			}
		}
		doubanPage(call, "books", hits);
	}

	/** GET /v2/book/isbn/{isbn13}: the douban book, or code 6000 when douban has none. */
	void doubanIsbn(Call call) throws IOException {
		String isbn = call.path().substring("/v2/book/isbn/".length());
		for (Store.DoubanBook b : store.douban.books) {
			if (isbn.equals(b.isbn13)) {
				call.bare(doubanBook(b));
				return;
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("code", 6000);
		answer.addProperty("msg", "book not found");
		call.bare(answer);
	}

	private static String alt(Store.DoubanMovie m) {
		return "https://movie.douban.com/subject/" + m.id + "/";
	}

	private static JsonObject rating(String average) {
		JsonObject rating = new JsonObject();
		rating.addProperty("average", average);
		return rating;
	}

	private static JsonArray names(List<String> names) {
		JsonArray a = new JsonArray();
		for (String name : names) {
			JsonObject o = new JsonObject();
			o.addProperty("name", name);
			a.add(o);
		}
		return a;
	}

	/** GET /v2/movie/search?q=&start=&count=: douban's movies whose title or director has q. */
	void doubanMovieSearch(Call call) throws IOException {
		String q = call.param("q");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (Store.DoubanMovie m : store.douban.movies) {
			if (has(m.title, q) || m.directors.contains(q)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", m.id);
				o.addProperty("alt", alt(m));
				o.addProperty("title", m.title);
				o.addProperty("year", m.year);
				o.add("genres", GSON.toJsonTree(m.genres));
				o.add("casts", names(m.casts));
				o.add("directors", names(m.directors));
				o.add("rating", rating(m.rating));
				hits.add(o);
			}
		}
		doubanPage(call, "subjects", hits);
	}

	/** GET /v2/movie/{id}: the douban movie's detail; an unknown id answers 404. */
	void doubanMovie(Call call) throws IOException {
		String id = call.path().substring("/v2/movie/".length());
		for (Store.DoubanMovie m : store.douban.movies) {
			if (m.id.equals(id)) {
				JsonObject attrs = new JsonObject();
				attrs.add("director", GSON.toJsonTree(m.directors));
				attrs.add("cast", GSON.toJsonTree(m.casts));
				attrs.add("movie_type", GSON.toJsonTree(m.genres));
				JsonArray pubdate = new JsonArray();
				pubdate.add(m.year);
				attrs.add("pubdate", pubdate);
				JsonObject o = new JsonObject();
				o.addProperty("id", m.id);
				o.addProperty("alt", alt(m));
				o.addProperty("title", m.title);
				o.addProperty("summary", m.summary);
				o.add("rating", rating(m.rating));
				o.add("attrs", attrs);
				o.add("tags", new JsonArray());
				call.bare(o);
				return;
			}
		}
		call.response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
				NanoHTTPD.MIME_PLAINTEXT, call.path());
	}

	/** The size and page (from 1) at the end of a path such as /api/v2/book/search/10/1. */
	private static int[] sizeAndPage(Call call) {
		String[] parts = call.path().split("/");
		return new int[] { Integer.parseInt(parts[parts.length - 2]), Integer.parseInt(parts[parts.length - 1]) };
	}

	/**
	 * A store search answer: the page asked for of the items that match, under the key. set=new
	 * leaves out the ones saved from douban (the app lists douban's own hits before them).
	 */
	private static <T> void storePage(Call call, String key, Collection<T> items, Predicate<T> matches,
			Function<T, String> douban, Function<T, JsonObject> entity) {
		boolean all = "all".equals(call.param("set"));
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (T item : items) {
			if (matches.test(item) && (all || douban.apply(item) == null)) {
				hits.add(entity.apply(item));
			}
		}
		int[] sizeAndPage = sizeAndPage(call);
		JsonObject answer = new JsonObject();
		answer.add(key, page(hits, (sizeAndPage[1] - 1) * sizeAndPage[0], sizeAndPage[0]));
		call.bare(answer);
	}

	/** GET /api/v2/book/search/{size}/{page}?q=&set=new|all: books whose name or author has q. */
	void bookSearch(Call call) throws IOException {
		String q = call.param("q");
		storePage(call, "books", store.books.values(), b -> has(b.name, q) || has(b.authorName, q), b -> b.douban,
				Entities::book);
	}

	/** GET /api/v2/movie/search/{size}/{page}?q=&set=new|all: movies whose name or director has q. */
	void movieSearch(Call call) throws IOException {
		String q = call.param("q");
		storePage(call, "subjects", store.movies.values(), m -> has(m.name, q) || m.director.contains(q),
				m -> m.douban, Entities::movie);
	}

	/**
	 * GET /api/v2/moviecomment/search2/{size}/{page}?q= and bookcomment: the reviews of movies (or
	 * books) whose title or text has q, as mvComment (bkComment) in the app's protocol.
	 */
	private void reviewSearch(Call call, boolean movies) {
		String q = call.param("q");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (Store.Review r : store.reviews) {
			if (r.isMovie() == movies && (has(r.title, q) || has(r.text, q))) {
				hits.add(Entities.review(store, r));
			}
		}
		int[] sizeAndPage = sizeAndPage(call);
		JsonObject answer = new JsonObject();
		answer.add(movies ? "mvComment" : "bkComment", page(hits, (sizeAndPage[1] - 1) * sizeAndPage[0], sizeAndPage[0]));
		call.ok(answer);
	}

	void movieReviewSearch(Call call) throws IOException {
		reviewSearch(call, true);
	}

	void bookReviewSearch(Call call) throws IOException {
		reviewSearch(call, false);
	}

	private static List<String> strings(JsonObject o, String key) {
		List<String> list = new ArrayList<String>();
		for (JsonElement e : o.getAsJsonArray(key)) {
			list.add(e.getAsString());
		}
		return list;
	}

	/** The id of the store's item saved from the douban entry, or 0 when none was. */
	private static <T> long savedFrom(Collection<T> items, String douban, Function<T, String> origin,
			ToLongFunction<T> id) {
		for (T item : items) {
			if (douban.equals(origin.apply(item))) {
				return id.applyAsLong(item);
			}
		}
		return 0;
	}

	private static void answerId(Call call, long id) {
		JsonObject answer = new JsonObject();
		answer.addProperty("id", id);
		call.ok(answer);
	}

	/** /m/clientaction/save_value: a douban book (douban's keys) into the store, once; answers its id. */
	void saveBook(Call call) throws IOException {
		String douban = call.text("id");
		long id = savedFrom(store.books.values(), douban, b -> b.douban, b -> b.id);
		if (id == 0) {
			Store.Book b = new Store.Book();
			b.id = id = store.newId();
			b.douban = douban;
			b.name = call.text("title");
			b.authorName = String.join(" / ", strings(call.data, "author"));
			b.press = call.text("publisher");
			b.introduction = call.text("summary");
			b.score = call.text("average");
			store.books.put(b.id, b);
		}
		answerId(call, id);
	}

	/** /m/clientaction/save_movie: a douban movie detail into the store, once (by its alt); answers its id. */
	void saveMovie(Call call) throws IOException {
		String douban = call.text("alt");
		long id = savedFrom(store.movies.values(), douban, m -> m.douban, m -> m.id);
		if (id == 0) {
			Store.Movie m = new Store.Movie();
			m.id = id = store.newId();
			m.douban = douban;
			m.name = call.text("title");
			m.director = strings(call.data, "director");
			m.actor = strings(call.data, "cast");
			m.tags = new ArrayList<String>();
			for (JsonElement tag : call.data.getAsJsonArray("tags")) {
				m.tags.add(tag.getAsJsonObject().get("name").getAsString());
			}
			m.year = strings(call.data, "pubdate");
			m.describe = call.text("summary");
			m.score = call.text("average");
			store.movies.put(m.id, m);
		}
		answerId(call, id);
	}

	/** /m/clientview/match_user: name and page (from 1); the users but guests whose nickname has name. */
	void matchUser(Call call) throws IOException {
		String name = call.text("name");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (Store.User u : store.users.values()) {
			if (!u.guest && has(u.nickName, name)) {
				hits.add(Entities.user(u));
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("userList", page(hits, (Integer.parseInt(call.text("page")) - 1) * PAGE, PAGE));
		call.ok(answer);
	}
}
