// Stand-in for the app's backend: a movie's page (details with ratings, featured, long and short
// reviews, news, classic lines, its cast), the actors' pages and adding movies to movie lists,
// computed from the stored movies, actors, reviews, news and lists.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Movies {

	private static final Gson GSON = new Gson();

	private final Store store;

	Movies(Store store) {
		this.store = store;
	}

	/** The movie named by the request's key, or null after refusing the request. */
	private Store.Movie movie(Call call, String key) {
		Store.Movie m = store.movies.get(Books.number(call.text(key)));
		if (m == null) {
			call.refuse("电影不存在");
		}
		return m;
	}

	private Store.Actor actor(Call call) {
		Store.Actor a = store.actors.get(Books.number(call.text("id")));
		if (a == null) {
			call.refuse("影人不存在");
		}
		return a;
	}

	/** A page of the list; pages count from 1, page 0 is the first one too. */
	private static <T> List<T> page(List<T> list, String page) {
		return Books.page(list, String.valueOf(Math.max(1, Integer.parseInt(page))));
	}

	/**
	 * /m/clientview/view_moviedetail {id}: the movie with poster, stills, trailers (left out when it
	 * has none), box office ("" when unset), the mean of its ratings as score, my rating, inList as
	 * a book's; its cast; how many lists hold it.
	 */
	void viewMovie(Call call) throws IOException {
		Store.Movie m = movie(call, "id");
		if (m == null) {
			return;
		}
		JsonObject info = Entities.movie(m);
		info.addProperty("moviePic", call.file(m.moviePic));
		JsonArray photos = new JsonArray();
		for (String photo : m.photos) {
			photos.add(call.file(photo));
		}
		info.add("photos", photos);
		JsonArray trailers = new JsonArray();
		for (Map<String, String> trailer : m.trailers) {
			JsonObject t = new JsonObject();
			t.addProperty("trailerVideoUrl", call.file(trailer.get("trailerVideoUrl")));
			trailers.add(t);
		}
		if (!m.trailers.isEmpty()) {
			info.add("trailers", trailers);
		}
		info.add("filmLength", GSON.toJsonTree(m.filmLength));
		info.addProperty("totalTicket", m.totalTicket == null ? "" : m.totalTicket);
		int holders = Books.rated(info, m.scores, store.movieLists, m.id, call.user(store));
		JsonArray cast = new JsonArray();
		for (Store.Part p : m.cast) {
			Store.Actor a = store.actors.get(p.actorId);
			JsonObject o = new JsonObject();
			o.addProperty("id", a.id);
			o.addProperty("name", a.name);
			o.addProperty("pic", call.file(a.pic));
			cast.add(o);
		}
		JsonObject answer = new JsonObject();
		answer.add("movieInfo", info);
		answer.add("actorInfos", cast);
		answer.addProperty("collectCount", holders);
		call.ok(answer);
	}

	/** The movie's reviews of the given type (7 short, 24 long; 0 both). */
	private List<Store.Review> reviews(Store.Movie m, int type) {
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review r : store.reviews) {
			if (r.movieId == m.id && (type == 0 || Entities.type(r) == type)) {
				list.add(r);
			}
		}
		return list;
	}

	/** /m/clientview/fuck_business caseType 608 {id, page}: the movie's reviews, most read first. */
	void featuredReviews(Call call) throws IOException {
		Store.Movie m = movie(call, "id");
		if (m == null) {
			return;
		}
		List<Store.Review> list = reviews(m, 0);
		Collections.sort(list, (x, y) -> y.readingCount - x.readingCount);
		Books.answerList(call, Entities.reviews(store, page(list, call.text("page"))));
	}

	/** /m/clientview/fuck_business caseType 110 {id, page}: the movie's news, newest first. */
	void news(Call call) throws IOException {
		Store.Movie m = movie(call, "id");
		if (m == null) {
			return;
		}
		List<Store.Review> list = new ArrayList<Store.Review>();
		for (Store.Review r : store.news) {
			if (r.movieId == m.id) {
				list.add(r);
			}
		}
		Collections.sort(list, Books.NEWEST);
		JsonArray a = new JsonArray();
		for (Store.Review r : page(list, call.text("page"))) {
			JsonObject o = Entities.review(store, r);
			o.addProperty("imageUrl", call.file(r.imageUrl));
			o.addProperty("contUrl", call.file(r.contUrl));
			a.add(o);
		}
		Books.answerList(call, a);
	}

	/** /m/clientview/view_moviescoop {id}: the movie's classic lines. */
	void lines(Call call) throws IOException {
		Store.Movie m = movie(call, "id");
		if (m == null) {
			return;
		}
		JsonArray a = new JsonArray();
		for (String line : m.lines) {
			JsonObject o = new JsonObject();
			o.addProperty("content", line);
			a.add(o);
		}
		JsonObject answer = new JsonObject();
		answer.add("diaryInfos", a);
		call.ok(answer);
	}

	/**
	 * /m/clientview/view_movie_hotcomment_list {id, resourceType, page, sort}: reviews of that type
	 * ("24" long, "7" short), most praised first (sort "1") or newest first, pages from 1.
	 */
	void hotComments(Call call) throws IOException {
		Store.Movie m = movie(call, "id");
		if (m == null) {
			return;
		}
		List<Store.Review> list = reviews(m, Integer.parseInt(call.text("resourceType")));
		Collections.sort(list, "1".equals(call.text("sort")) ? (x, y) -> y.zNum - x.zNum : Books.NEWEST);
		Books.answerList(call, Entities.reviews(store, Books.page(list, call.text("page"))));
	}

	/**
	 * /m/clientview/view_movie_comment_list {movieId, lastId, resourceType?}: reviews of that type
	 * (short ones when empty), newest first, after lastId.
	 */
	void comments(Call call) throws IOException {
		Store.Movie m = movie(call, "movieId");
		if (m == null) {
			return;
		}
		String type = call.text("resourceType");
		List<Store.Review> list = reviews(m, type == null || type.isEmpty() ? Entities.MOVIE_REVIEW : Integer.parseInt(type));
		Books.answerList(call, Entities.reviews(store, Books.newestAfter(list, call.text("lastId"))));
	}

	/**
	 * /m/clientaction/write_movie_comment {id, score, list?, resourceType?, title?, movieListId?}:
	 * as write_book_comment, for a movie; a review is a long one for resourceType "24".
	 */
	void writeMovieComment(Call call) throws IOException {
		Store.User me = Books.me(store, call);
		Store.Movie m = me == null ? null : movie(call, "id");
		if (m == null) {
			return;
		}
		Books.intoList(store.movieLists(me), call.text("movieListId"), m.id);
		Store.Review r = new Store.Review();
		r.movieId = m.id;
		Books.writeComment(store, call, me, m.scores, r, 24);
	}

	/** /m/clientview/view_movielist {id}: the movie lists of the user with that id. */
	void movieLists(Call call) throws IOException {
		Books.lists(store, call, true);
	}

	/** /m/clientaction/write_movielist {movieListId, movieId}: adds the movie to my list, once. */
	void addToMovieList(Call call) throws IOException {
		Store.User me = Books.me(store, call);
		Store.Movie m = me == null ? null : movie(call, "movieId");
		if (m != null) {
			Books.addToList(call, store.movieLists(me), call.text("movieListId"), m.id);
		}
	}

	/** An AllActorInfo: the person and the role played. */
	private JsonObject member(Call call, Store.Part p) {
		Store.Actor a = store.actors.get(p.actorId);
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("name", a.name);
		o.addProperty("actorName", p.role);
		o.addProperty("pic", call.file(a.pic));
		return o;
	}

	/** /m/clientview/view_mvactors {id}: the movie's directors and actors, both always sent. */
	void actors(Call call) throws IOException {
		Store.Movie m = movie(call, "id");
		if (m == null) {
			return;
		}
		JsonArray directors = new JsonArray();
		JsonArray starring = new JsonArray();
		for (Store.Part p : m.cast) {
			(p.director ? directors : starring).add(member(call, p));
		}
		JsonObject answer = new JsonObject();
		answer.add("actorInfoDirector", directors);
		answer.add("actorInfoStarring", starring);
		call.ok(answer);
	}

	/** The works (MvActorInfos) of the actor, the newest release first, with the role played ("" for none). */
	private List<JsonObject> works(Call call, Store.Actor a) {
		List<Store.Movie> movies = new ArrayList<Store.Movie>();
		for (Store.Movie m : store.movies.values()) {
			for (Store.Part p : m.cast) {
				if (p.actorId == a.id && !movies.contains(m)) {
					movies.add(m);
				}
			}
		}
		Collections.sort(movies, (x, y) -> y.year.get(0).compareTo(x.year.get(0)));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.Movie m : movies) {
			JsonObject o = new JsonObject();
			o.addProperty("mvId", m.id);
			o.addProperty("movieName", m.name);
			o.addProperty("moivePic", call.file(m.moviePic));
			o.addProperty("releaseDate", m.year.get(0));
			o.addProperty("actorName", "");
			for (Store.Part p : m.cast) {
				if (p.actorId == a.id && p.role != null) {
					o.addProperty("actorName", p.role);
				}
			}
			o.addProperty("directors", String.join("/", m.director));
			list.add(o);
		}
		return list;
	}

	private static JsonObject answer(List<JsonObject> works) {
		JsonObject answer = new JsonObject();
		answer.add("mvActorInfos", GSON.toJsonTree(works));
		return answer;
	}

	/** /m/clientview/view_actordetail {id}: the actor and the first three works. */
	void actorDetail(Call call) throws IOException {
		Store.Actor a = actor(call);
		if (a == null) {
			return;
		}
		JsonObject info = GSON.toJsonTree(a).getAsJsonObject();
		info.addProperty("pic", call.file(a.pic));
		JsonArray stills = new JsonArray();
		for (String still : a.actorStills) {
			stills.add(call.file(still));
		}
		info.add("actorStills", stills);
		List<JsonObject> works = works(call, a);
		JsonObject answer = answer(works.subList(0, Math.min(3, works.size())));
		answer.add("actorInfo", info);
		call.ok(answer);
	}

	/** /m/clientview/view_actormovies {id, page}: all works of the actor, pages from 1. */
	void actorMovies(Call call) throws IOException {
		Store.Actor a = actor(call);
		if (a != null) {
			call.ok(answer(Books.page(works(call, a), call.text("page"))));
		}
	}
}
