// Stand-in for the app's backend: the data the stand-in server keeps in memory, seeded from
// catalogue.json (users, books, movies, reviews, the advert and the app versions).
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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

		boolean isMovie() {
			return movieId != 0;
		}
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

	/** The layout of catalogue.json. */
	private static final class Seed {
		Map<String, String> versions;
		Advert advert;
		List<User> users;
		List<Book> books;
		List<Movie> movies;
		List<Review> reviews;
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

	private long nextUserId = 1000;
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
		versions = seed.versions;
		advert = seed.advert;
		advert.time = now();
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
}
