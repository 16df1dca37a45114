// Stand-in for the app's backend: one small HTTP server on 127.0.0.1 that answers the app's paths
// in its own protocol, with data kept in memory (seeded from catalogue.json). The app is pointed
// at it through the system property poison.server (see HttpUtils).
package standin;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Server {

	/** Answers one path. */
	private interface Path {
		void answer(Call call) throws IOException;
	}

	private final NanoHTTPD http;
	private final Store store;
	private final Map<String, Path> paths = new HashMap<String, Path>();
	/** Answerers of /m/clientview/fuck_business by caseType; Feeds answers the others. */
	private final Map<String, Path> cases = new HashMap<String, Path>();
	private final Uploads uploads;

	/**
	 * A server on 127.0.0.1 at the given port, 0 for a free one; it listens once started. NanoHTTPD
	 * rather than the JDK's server, which rewrites header names (X-I to X-i) that the app matches
	 * exactly.
	 */
	public Server(int port) throws IOException {
		http = new NanoHTTPD("127.0.0.1", port) {
			@Override
			public Response serve(IHTTPSession session) {
				return answer(session);
			}
		};
		store = Store.load();
		uploads = new Uploads(store);

		Accounts accounts = new Accounts(store);
		serve("/m/clientaction/login", accounts::login);
		serve("/m/clientaction/code", accounts::code);
		serve("/m/clientaction/register", accounts::register);
		serve("/m/clientaction/forget_password", accounts::forgetPassword);
		serve("/m/clientaction/edit_user", accounts::editUser);
		serve("/m/clientaction/check_nickname", accounts::checkNickname);
		serve("/m/clientview/userinfo", accounts::userInfo);

		AppInfo appInfo = new AppInfo(store);
		serve("/m/clientaction/check_version", appInfo::checkVersion);
		serve("/m/clientview/get_advertinfo", appInfo::advert);

		Feeds feeds = new Feeds(store);
		serve("/m/clientview/fuck_business", call -> cases.getOrDefault(call.text("caseType"), feeds::business).answer(call));
		serve("/m/clientview/view_selectedresources", feeds::selectedResources);
		serve("/m/clientview/view_rankingList", feeds::rankingList);

		Books books = new Books(store);
		serve("/m/clientview/view_book", books::viewBook);
		serve("/m/clientview/view_book_hotcomment_list", books::hotComments);
		serve("/m/clientview/view_book_comment_list", books::comments);
		serve("/m/clientaction/write_book_comment", books::writeBookComment);
		serve("/m/clientview/view_book_digest_list", books::digests);
		serve("/m/clientview/view_booktalk_list", books::booktalks);
		serve("/m/clientaction/write_booktalk", books::writeBooktalk);
		serve("/m/clientaction/del_booktalk", books::delBooktalk);
		serve("/m/clientview/view_user_booktalk_list", books::myBooktalks);
		serve("/m/clientview/view_booklist", books::bookLists);
		serve("/m/clientaction/write_booklist", books::addToBookList);

		Reviews reviews = new Reviews(store);
		serve("/m/clientview/one_resource", reviews::oneResource);
		serve("/m/clientview/comment_list", reviews::commentList);
		serve("/m/clientview/view_tiplist_by_resourceid", reviews::tipList);
		serve("/m/clientaction/comment_resource", reviews::comment);
		serve("/m/clientaction/del_resource", reviews::delete);
		serve("/m/clientaction/choose_useful", reviews::useful);
		serve("/m/clientaction/collect_resource", reviews::collect);
		serve("/m/clientview/view_related_reading", reviews::related);
		serve("/m/clientaction/add_readingcount", reviews::read);
		serve("/m/clientaction/plusinter", reviews::follow);
		serve("/m/clientview/reward_author", reviews::rewardAlipay);
		serve("/m/clientview/weixin_reward", reviews::rewardWeixin);
		Search search = new Search(store);
		serve("/m/clientview/movies_ranking_by_readnum", search::movieRanking);
		serve("/m/clientview/books_ranking_by_readnum", search::bookRanking);
		serve("/m/clientview/user_ranking_by_readnum", search::userRanking);
		serve("/m/clientview/long_resource_ranking_by_readnum", search::reviewRanking);
		serve("/v2/movie/search", search::doubanMovieSearch);
		serve("/v2/movie/", search::doubanMovie);
		serve("/v2/book/search", search::doubanBookSearch);
		serve("/v2/book/isbn/", search::doubanIsbn);
		serve("/api/v2/movie/search/", search::movieSearch);
		serve("/api/v2/book/search/", search::bookSearch);
		serve("/api/v2/moviecomment/search2/", search::movieReviewSearch);
		serve("/api/v2/bookcomment/search2/", search::bookReviewSearch);
		serve("/m/clientaction/save_movie", search::saveMovie);
		serve("/m/clientaction/save_value", search::saveBook);
		serve("/m/clientview/match_user", search::matchUser);
		WebLogins webLogins = new WebLogins(store);
		serve("/m/clientaction/login_from_twocode", webLogins::scanned);
		serve("/m/clientaction/definity_weblogin", webLogins::confirm);

		Settings settings = new Settings(store);
		serve("/m/clientview/view_setting", settings::viewSetting);
		serve("/m/clientaction/save_setting", settings::saveSetting);
		serve("/m/clientaction/edit_password", settings::editPassword);
		serve("/m/clientview/notic/view_comment_notic", settings::notices);

		Users users = new Users(store);
		serve("/m/clientview/pluslist", users::plusList);
		serve("/m/clientview/fanslist", users::fansList);
		serve("/m/clientview/friend_dynamic", users::friendDynamic);

		Movies movies = new Movies(store);
		serve("/m/clientview/view_moviedetail", movies::viewMovie);
		cases.put("608", movies::featuredReviews);
		cases.put("110", movies::news);
		serve("/m/clientview/view_moviescoop", movies::lines);
		serve("/m/clientview/view_movie_hotcomment_list", movies::hotComments);
		serve("/m/clientview/view_movie_comment_list", movies::comments);
		serve("/m/clientaction/write_movie_comment", movies::writeMovieComment);
		serve("/m/clientview/view_movielist", movies::movieLists);
		serve("/m/clientaction/write_movielist", movies::addToMovieList);
		serve("/m/clientview/view_mvactors", movies::actors);
		serve("/m/clientview/view_actordetail", movies::actorDetail);
		serve("/m/clientview/view_actormovies", movies::actorMovies);
		Writing writing = new Writing(store);
		serve("/m/clientaction/write_diary", writing::writeDiary);
		serve("/m/clientaction/save_article", writing::saveArticle);
		serve("/m/clientaction/write_feedback", writing::writeFeedback);
		Wallet wallet = new Wallet(store);
		serve("/m/clientview/view_tipmanager", wallet::tipManager);
		serve("/m/clientview/view_tiplist_by_uid", wallet::tipList);
		serve("/m/clientview/getAccAmt", wallet::amount);
		serve("/m/clientview/getTakePasswordStatus", wallet::passwordStatus);
		serve("/m/clientview/setTakePassword", wallet::setPassword);
		serve("/m/clientview/updateTakePassword", wallet::updatePassword);
		serve("/m/clientview/getTakeStatus", wallet::takeStatus);
		serve("/m/clientview/applyTake", wallet::apply);
		serve("/m/clientview/getAccTakeRecords", wallet::records);
		Lists lists = new Lists(store);
		for (boolean ofMovies : new boolean[] { false, true }) {
			String kind = ofMovies ? "movie" : "book";
			serve("/m/clientaction/create_" + kind + "list", call -> lists.create(call, ofMovies));
			serve("/m/clientaction/del_" + kind + "list", call -> lists.delete(call, ofMovies));
			serve("/m/clientaction/publish_" + kind + "list", call -> lists.publish(call, ofMovies));
			serve("/m/clientaction/del_one" + kind, call -> lists.deleteItem(call, ofMovies));
			serve("/m/clientview/view_newone" + kind + "list", call -> lists.items(call, ofMovies));
			serve("/m/clientview/view_collected_" + kind + "list", call -> lists.collected(call, ofMovies));
			serve("/api/v2/" + kind + "list/search/", call -> lists.search(call, ofMovies));
		}
		serve("/m/clientview/view_taglist", lists::tags);

		Messages messages = new Messages(store);
		serve("/m/clientview/msg/view_comment", messages::comments);
		serve("/m/clientview/msg/view_useful", messages::useful);
		serve("/m/clientview/msg/view_at", messages::mentions);
		serve("/m/clientview/view_collect_list", messages::collection);
		Circle circle = new Circle(store);
		serve("/m/clientview/circle_of_friends", circle::circleOfFriends);
		serve("/m/clientview/view_selectedusers", circle::selectedUsers);
		serve("/m/clientview/view_topic", circle::viewTopic);
		serve("/m/clientview/view_topic_resources", circle::topicResources);
		Novels novels = new Novels(store);
		serve("/api/v2/serialize/fieldsSearch/", novels::fieldsSearch);
		serve("/m/clientview/view_chapter_list", novels::chapterList);
		serve("/m/clientview/view_chapter", novels::chapter);
		serve("/m/clientaction/add_readed_noviellist", novels::addToShelf);
		serve("/m/clientaction/del_readed_novellist", novels::deleteFromShelf);
		serve("/m/clientview/view_readed_novellist", novels::shelf);
		serve("/m/clientview/view_novel_list", novels::novelList);
	}

	/** A path ending in / answers every path under it, e.g. /v2/movie/ answers /v2/movie/{id}. */
	private void serve(String path, Path answerer) {
		paths.put(path, answerer);
	}

	/**
	 * Requests are answered one at a time, holding the store. An unknown path answers 404; a path
	 * that fails answers 500 with the error, which the app takes as a network failure.
	 */
	private NanoHTTPD.Response answer(NanoHTTPD.IHTTPSession session) {
		String uri = session.getUri();
		try {
			if (Uploads.isUpload(uri)) {
				return uploads.upload(session);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
					NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
		}
		if (uri.startsWith("/files/")) {
			return uploads.file(uri);
		}
		Path answerer = paths.get(uri);
		for (Map.Entry<String, Path> path : paths.entrySet()) {
			if (answerer == null && path.getKey().endsWith("/") && uri.startsWith(path.getKey())) {
				answerer = path.getValue();
			}
		}
		try {
			synchronized (store) {
				// The request is read whole first, so that what is left of it on the connection is
				// not taken for the next request.
				Call call = new Call(session);
				if (answerer == null) {
					return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
							NanoHTTPD.MIME_PLAINTEXT, session.getUri());
				}
				answerer.answer(call);
				return call.response;
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
					NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
		}
	}

	public void start() throws IOException {
		http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	public int getPort() {
		return http.getListeningPort();
	}

	public void stop() {
		http.stop();
	}

	/** The last verification code sent to the phone and not used yet, or null. */
	public String lastCode(String phone) {
		synchronized (store) {
			return store.codes.get(phone);
		}
	}

	/** Adds a user with a completed profile, who logs in with this phone and password. */
	public void addUser(String phone, String password, String nickName) {
		synchronized (store) {
			Store.User u = store.newUser();
			u.phone = phone;
			u.password = password;
			u.nickName = nickName;
			u.initialized = true;
		}
	}

	/** Lets the seed user with this id log in with the phone and password. */
	public void addLogin(long userId, String phone, String password) {
		synchronized (store) {
			store.users.get(userId).phone = phone;
			store.users.get(userId).password = password;
		}
	}

	/** Stores the advert answered at start: show 1 shows it, with the image, opening the url. */
	public void setAdvert(int show, String image, String url) {
		synchronized (store) {
			store.advert.show = show;
			store.advert.image = image;
			store.advert.url = url;
			store.advert.time = Store.now();
		}
	}

	/** Shows a new PC login's code on the website: answers the code's text, login_poison:<token>. */
	public String newWebLogin() {
		synchronized (store) {
			String token = UUID.randomUUID().toString();
			store.webLogins.put(token, new Store.WebLogin());
			return WebLogins.PREFIX + token;
		}
	}

	/** The nickname of the user who logged the website in with the code, or null. */
	public String webLoginUser(String code) {
		synchronized (store) {
			Store.User u = store.users.get(store.webLogins.get(code.substring(WebLogins.PREFIX.length())).confirmedBy);
			return u == null ? null : u.nickName;
		}
	}

	/**
	 * Adds a withdrawal of yuan 元 to a bank card that the user of the phone applied for at the time
	 * (ms) and was paid.
	 */
	public void addWithdrawal(String phone, long yuan, long applyTime) {
		synchronized (store) {
			Store.Take t = new Wallet(store).take(store.userByPhone(phone), yuan * 100, 2, applyTime);
			t.tradeStatus = 1;
			t.takeTime = applyTime;
		}
	}

	/** Runs the server at the port args[0] until the process ends. */
	public static void main(String[] args) throws IOException, InterruptedException {
		Server server = new Server(Integer.parseInt(args[0]));
		server.start();
		System.out.println("stand-in server at http://127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
