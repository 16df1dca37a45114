// Stand-in for the app's backend: the data the stand-in server keeps in memory, seeded from
// catalogue.json (users, books, movies, reviews, follows, the advert and the app versions).
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {

	/** A user: seed authors, registered users and guests. */
	static final class User {
		long id;
		String phone;
		String password;
		String nickName;
		String face_url;
		String sex;
		String sign;
		String introduction;
		String affective;
		String birthday;
		String residence;
		String profession;
		List<String> userTagsInfos = new ArrayList<String>();
		boolean guest;
		/** Whether the profile was completed (edit_user); seed authors are. */
		boolean initialized = true;
		/** Push switches by type (60 tips, 70 comments, 80 @): 0 on, 1 off; on when not saved. */
		Map<Integer, Integer> switches = new HashMap<Integer, Integer>();
	}

	static final class Book {
		long id;
		String name;
		String authorName;
		String press;
		String introduction;
		String score;
		/** The cover, a path served under /files/. */
		String pagePic;
		/** The ratings (0-10, -1 the lowest) of each user who rated it, by user id. */
		Map<Long, String> scores = new LinkedHashMap<Long, String>();
		/** The douban book it was saved from (its id), null for the store's own. */
		String douban;
	}

	static final class Movie {
		long id;
		String name;
		List<String> director;
		List<String> actor;
		List<String> tags;
		List<String> year;
		String describe;
		String score;
		/** The douban movie it was saved from (its alt), null for the store's own. */
		String douban;
		/** The poster and the stills, paths served under /files/. */
		String moviePic;
		List<String> photos = new ArrayList<String>();
		/** The trailers, each a map holding trailerVideoUrl. */
		List<Map<String, String>> trailers = new ArrayList<Map<String, String>>();
		List<String> filmLength = new ArrayList<String>();
		String totalTicket;
		/** The ratings (0-10, -1 the lowest) of each user who rated it, by user id. */
		Map<Long, String> scores = new LinkedHashMap<Long, String>();
		/** Its directors and actors, in credit order. */
		List<Part> cast = new ArrayList<Part>();
		/** Its classic lines (经典台词). */
		List<String> lines = new ArrayList<String>();
	}

	/** A person in movies: actors and directors. */
	static final class Actor {
		long id;
		String name;
		String foreignName;
		String pic;
		String sex;
		String birthday;
		String constellation;
		String birthplace;
		String aboutLarge;
		List<String> actorStills = new ArrayList<String>();
	}

	/** A person's part in a movie: the role played, or directing when director is set. */
	static final class Part {
		long actorId;
		String role;
		boolean director;
	}

	/** A review of a book (bookId set) or of a movie (movieId set). */
	static final class Review {
		long rid;
		long bookId;
		long movieId;
		long userId;
		String title;
		String text;
		String score;
		String btime;
		int readingCount;
		int zNum;
		int cNum;
		/**
		 * 0 a review (书评/影评 by kind), 23 a long book review, 24 a long movie review (articles), 3 a
		 * selected digest (精选书摘) or, among the reviews, a 图文 post, 34 an article, 22 a news
		 * article (资讯).
		 */
		int type;
		/** The picture of a selected digest or of news, a path served under /files/. */
		String imageUrl;
		/** The page of a news article, a path served under /files/. */
		String contUrl;
		/** What the text quotes or names (its oList: digests, topics), as the app sent it; or null. */
		com.google.gson.JsonArray oList;
		/** The parts after the text as contList holds them: pictures (type 1), the voice (type 2). */
		com.google.gson.JsonArray parts;
		/** The title of the topic (话题) the post joins, or null. */
		String topic_title;

		boolean isMovie() {
			return movieId != 0;
		}
	}

	/** A book list (书单) or movie list (影单) of a user; every user has a default one of each. */
	static final class BookList {
		long id;
		long userId;
		String name;
		boolean isDefault;
		/** The ids of its books or movies, in the order added. */
		List<Long> ids = new ArrayList<Long>();
		String reason;
		List<String> tags = new ArrayList<String>();
		/** The cover chosen for it; when null, its first item's picture is shown. */
		String pic;
		/** When it was published (发布), then shown in the home feed; null while not published. */
		String btime;
	}

	/** A photo digest (拍书摘): a user's photos of one page of a book. */
	static final class BookTalk {
		long id;
		long bookId;
		long userId;
		int page;
		/** Addresses of the photos; seeded ones are paths served under /files/. */
		List<String> images = new ArrayList<String>();
	}

	static final class Advert {
		int show;
		String image;
		String url;
		/** When the advert was stored, sent back as lasttime. */
		String time;
	}

	/** A login: the values of the X-SSID, X-S and X-I headers. */
	static final class Session {
		String ssid;
		String secret;
		long userId;
	}

	/** A book of the douban catalogue, in douban's own keys. */
	static final class DoubanBook {
		String id;
		String title;
		List<String> author;
		String publisher;
		String pubdate;
		String isbn13;
		String summary;
		Map<String, String> rating;
	}

	/** A movie of the douban catalogue; its search subject and its detail are made from it. */
	static final class DoubanMovie {
		String id;
		String title;
		String year;
		List<String> genres;
		List<String> directors;
		List<String> casts;
		String summary;
		String rating;
	}

	/** The douban part of catalogue.json: books and movies that are not in the store. */
	static final class Douban {
		List<DoubanBook> books;
		List<DoubanMovie> movies;
	}

	/** A PC login's code: the user who scanned it, then the one who confirmed it (0: none yet). */
	static final class WebLogin {
		long scannedBy;
		long confirmedBy;
	}

	/** The layout of catalogue.json. */
	private static final class Seed {
		Map<String, String> versions;
		Advert advert;
		List<User> users;
		List<Book> books;
		List<Movie> movies;
		List<Review> reviews;
		List<Review> digests;
		List<BookTalk> bookTalks;
		List<Comment> comments;
		List<Tip> tips;
		List<Vote> votes;
		Map<String, Set<Long>> collects;
		Douban douban;
		/** A user's id to the ids of the users it follows. */
		Map<Long, Set<Long>> follows;
		List<Actor> actors;
		List<Review> news;
		List<Topic> topics;
		List<Novel> novels;
		List<BookList> bookLists;
		List<BookList> movieLists;
	}

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<Long, Book> books = new LinkedHashMap<Long, Book>();
	final Map<Long, Movie> movies = new LinkedHashMap<Long, Movie>();
	final List<Review> reviews = new ArrayList<Review>();
	final Map<String, String> versions;
	Advert advert;
	/** The last verification code sent to each phone, until used. */
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	/** Selected digests of books (精选书摘). */
	final List<Review> digests = new ArrayList<Review>();
	final List<BookTalk> bookTalks = new ArrayList<BookTalk>();
	final List<BookList> bookLists = new ArrayList<BookList>();
	final List<BookList> movieLists = new ArrayList<BookList>();
	final Map<Long, Actor> actors = new LinkedHashMap<Long, Actor>();
	/** News articles (资讯) on movies. */
	final List<Review> news = new ArrayList<Review>();

	private long nextUserId = 1000;
	private long nextId = 10000;
	final Douban douban;
	/** PC logins by the token of their code. */
	final Map<String, WebLogin> webLogins = new HashMap<String, WebLogin>();

	private final Random random = new Random();

	private Store(Seed seed) {
		for (User u : seed.users) {
			users.put(u.id, u);
		}
		for (Book b : seed.books) {
			books.put(b.id, b);
		}
		for (Movie m : seed.movies) {
			movies.put(m.id, m);
		}
		reviews.addAll(seed.reviews);
		digests.addAll(seed.digests);
		bookTalks.addAll(seed.bookTalks);
		comments.addAll(seed.comments);
		tips.addAll(seed.tips);
		votes.addAll(seed.votes);
		collects.putAll(seed.collects);
		follows.putAll(seed.follows);
		for (Actor a : seed.actors) {
			actors.put(a.id, a);
		}
		news.addAll(seed.news);
		topics.addAll(seed.topics);
		novels.addAll(seed.novels);
		bookLists.addAll(seed.bookLists);
		movieLists.addAll(seed.movieLists);
		versions = seed.versions;
		advert = seed.advert;
		advert.time = now();
		douban = seed.douban;
	}

	/**
	 * Reads catalogue.json from the class path (standin/catalogue.json) or, when it was not copied
	 * there, from stubs/standin/ under the working directory (the project root).
	 */
	static Store load() throws IOException {
		InputStream in = Store.class.getResourceAsStream("catalogue.json");
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new Store(new Gson().fromJson(reader, Seed.class));
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	User userByNickName(String nickName) {
		for (User u : users.values()) {
			if (nickName != null && nickName.equals(u.nickName)) {
				return u;
			}
		}
		return null;
	}

	User newUser() {
		User u = new User();
		u.id = nextUserId++;
		users.put(u.id, u);
		return u;
	}

	/** Makes a new six-digit code for the phone, replacing any earlier one. */
	String newCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	Session newSession(User u) {
		Session s = new Session();
		s.ssid = UUID.randomUUID().toString();
		s.secret = UUID.randomUUID().toString().replace("-", "");
		s.userId = u.id;
		sessions.put(s.ssid, s);
		return s;
	}

	/** The user of the session named by the three header values, or null if they don't match one. */
	User sessionUser(String ssid, String secret, String userId) {
		Session s = ssid == null ? null : sessions.get(ssid);
		if (s == null || !s.secret.equals(secret) || !String.valueOf(s.userId).equals(userId)) {
			return null;
		}
		return users.get(s.userId);
	}

	/** A comment on a resource, by the resource's id; toUserId is the user replied to, 0 for none. */
	static final class Comment {
		long id;
		long resId;
		long userId;
		long toUserId;
		String content;
		/** When written, in milliseconds. */
		long btime;
		/** The id of the comment this one replies to, 0 for none. */
		long toCommentId;
	}

	/** A paid tip on a review: amount in 元 and the tipper's note. */
	static final class Tip {
		long id;
		long rid;
		long userId;
		String amount;
		String content;
		String showTime;
	}

	/** A 有用 (status 1) or 没用 (status 2) vote of a user on a resource. */
	static final class Vote {
		long id;
		long resId;
		long userId;
		int status;
	}

	/** A reward order placed with the server; nothing pays it, so it stays unpaid. */
	static final class Order {
		String number;
		long userId;
		String amount;
		String sourceId;
		String sourceType;
		String postscript;
	}

	final List<Comment> comments = new ArrayList<Comment>();
	final List<Tip> tips = new ArrayList<Tip>();
	final List<Vote> votes = new ArrayList<Vote>();
	final List<Order> orders = new ArrayList<Order>();
	/** Who collected what: "type:id" of the resource to the ids of its collectors. */
	final Map<String, Set<Long>> collects = new HashMap<String, Set<Long>>();
	/** Follows: a user's id to the ids of the users it follows. */
	final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();

	/** A new id for a review, photo digest, book list, comment, vote or order. */
	long newId() {
		return nextId++;
	}

	/** The book lists of a user, the default one first; it is made when the user has none. */
	List<BookList> bookLists(User u) {
		return lists(bookLists, u, "默认书单");
	}

	/** The movie lists of a user, the default one first; it is made when the user has none. */
	List<BookList> movieLists(User u) {
		return lists(movieLists, u, "默认影单");
	}

	private List<BookList> lists(List<BookList> all, User u, String defaultName) {
		List<BookList> mine = new ArrayList<BookList>();
		for (BookList l : all) {
			if (l.userId == u.id) {
				mine.add(l.isDefault ? 0 : mine.size(), l);
			}
		}
		if (mine.isEmpty() || !mine.get(0).isDefault) {
			BookList l = new BookList();
			l.id = newId();
			l.userId = u.id;
			l.name = defaultName;
			l.isDefault = true;
			all.add(l);
			mine.add(0, l);
		}
		return mine;
	}

	Review review(String rid) {
		for (Review r : reviews) {
			if (String.valueOf(r.rid).equals(rid)) {
				return r;
			}
		}
		return null;
	}

	/** The ids of the users the user follows (kept, so adding to it adds a follow). */
	Set<Long> followed(long userId) {
		Set<Long> set = follows.get(userId);
		if (set == null) {
			set = new HashSet<Long>();
			follows.put(userId, set);
		}
		return set;
	}

	/**
	 * The events each user has seen, by user id and kind (the count's key in
	 * notic/view_comment_notic, e.g. newRewardCount): fetching a kind's list adds its events' ids.
	 */
	final Map<String, Set<Long>> seen = new HashMap<String, Set<Long>>();

	/** The ids of the user's events of the kind that the user has seen (kept: add to mark seen). */
	Set<Long> seen(long userId, String kind) {
		Set<Long> set = seen.get(userId + " " + kind);
		if (set == null) {
			set = new HashSet<Long>();
			seen.put(userId + " " + kind, set);
		}
		return set;
	}

	/**
	 * A withdrawal (提现) a user applied for, in 分, its fields named as the app's TradeLog reads
	 * them: tradeStatus 0 pending, 1 paid out, 2 failed; takeType 1 Alipay, 2 bank card.
	 */
	static final class Take {
		long id;
		long userId;
		String takeNo;
		long takeFee;
		/** The balance left after it. */
		long restFee;
		int takeType;
		int tradeStatus;
		long applyTime;
		long takeTime;
		String receiveAccount;
		String receiveName;
		String receiveBank;
	}

	final List<Take> takes = new ArrayList<Take>();
	/** The six-digit withdrawal passwords, by user id. */
	final Map<Long, String> takePasswords = new HashMap<Long, String>();

	/** Feedback sent (意见反馈), oldest first. */
	final List<Review> feedbacks = new ArrayList<Review>();
	/** The width and height of each uploaded picture, by its address. */
	final Map<String, int[]> sizes = new HashMap<String, int[]>();
	/** A topic (话题); posts join it by its title (Review.topic_title). */
	static final class Topic {
		long id;
		String title;
		/** The cover, a path served under /files/. */
		String cover;
		String description;
		long userId;
		int readcount;
	}

	/** A novel of the novel contest: type 2 (novels) or 37 (short forms), its category tags. */
	static final class Novel {
		long id;
		long userId;
		String title;
		String author;
		String describe;
		/** The cover, a path served under /files/. */
		String url;
		List<String> tags = new ArrayList<String>();
		int type;
		String addTime;
		List<Chapter> chapters = new ArrayList<Chapter>();
	}

	static final class Chapter {
		long rid;
		String title;
		String content;
	}

	final List<Topic> topics = new ArrayList<Topic>();
	final List<Novel> novels = new ArrayList<Novel>();
	/** Each user's novel shelf (小说书架): user id to the ids of the novels, in the order added. */
	final Map<Long, List<Long>> shelves = new HashMap<Long, List<Long>>();

	Novel novel(String id) {
		for (Novel n : novels) {
			if (String.valueOf(n.id).equals(id)) {
				return n;
			}
		}
		return null;
	}

	/** The ids of the novels on the user's shelf (kept, so adding to it shelves a novel). */
	List<Long> shelf(long userId) {
		List<Long> list = shelves.get(userId);
		if (list == null) {
			list = new ArrayList<Long>();
			shelves.put(userId, list);
		}
		return list;
	}
}
