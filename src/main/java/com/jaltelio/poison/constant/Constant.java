/*
 * Holds the app's endpoint table as static constants, plus three helpers that build share, article
 * and topic-search URLs. Most entries are bare paths beginning with "/m/" or "/api/" with no host,
 * and callers must join them to a base. Some entries are already complete, because they are
 * prefixed with SERVER_URL when the class initialises or are full external API URLs. Several carry
 * %s placeholders meant for String.format. The only shared mutable state is CAN_SWITCH_SERVICE,
 * and the class initialiser also reads external storage once to build PICPATH.
 */
package com.jaltelio.poison.constant;

import android.os.Environment;

public class Constant {

	/**
	 * Copied from Urls.BASE_URL once. The SERVER_URL-prefixed fields further down depend on this
	 * line coming first, because static fields initialise in textual order.
	 */
	public final static String SERVER_URL = Urls.BASE_URL;
	/**
	 * Two distinct int codes, 100 and 101. Code should compare against these names rather than the
	 * literal numbers.
	 */
	public final static int LOGIN_TYPE_1 = 100;
	public final static int LOGIN_TYPE_2 = 101;

	public final static String SHAREDPREFERENCESKEY = "SHAREDPREFERENCESKEY";

	/**
	 * The true/false pairing differs between the two pairs: ISBOOKIN is false while ISMY is true.
	 * Check the value, not the name, before using one in a condition.
	 */
	public static final boolean ISBOOKIN = false;
	public static final boolean ISNOTBOOKIN = true;
	public static final boolean ISMY = true;
	public static final boolean ISNOTMY = false;

	// SPE_URL
	public final static String ARTICAL_BASE_URL = Urls.BASE_ARTICAL_URL;
	/**
	 * Each path starts with "/", so the base it is appended to must not end in a slash, or the
	 * request URL gets a double slash.
	 */
	public final static String USER_REGISTER = "/m/clientaction/register";
	public final static String USER_LOGIN = "/m/clientaction/login";
	public final static String EDIT_USER = "/m/clientaction/edit_user";
	public final static String EDIT_TOPIC = "/m/clientaction/set_topic";
	/**
	 * This holds the same path as EDIT_USER, so both names send the request to one endpoint;
	 * changing either string does not change the other.
	 */
	public final static String UPDATE_USERINFOS = "/m/clientaction/edit_user";
	public final static String USER_INFOS = "/m/clientview/userinfo";
	public final static String ME_CREATE_P = "/m/clientview/view_rankingList";
	public final static String ARANKING_P = "/m/clientview/view_ranking";
	public final static String BOOK_P = "/m/clientview/books_ranking_by_readnum";
	public final static String MOVIE_P = "/m/clientview/movies_ranking_by_readnum";
	public final static String CONTENT_P = "/m/clientview/view_resource_ranking";
	public final static String TOPIC_P = "/m/clientview/view_topic_ranking";
	public final static String TOPIC_ALL_P = "/m/clientview/view_alltopic_ranking";
	public final static String HOT_SEARCH_USER = "/m/clientview/user_ranking_by_readnum";
	public final static String HOT_SEARCH_MB_REVIEW = "/m/clientview/long_resource_ranking_by_readnum";
	public final static String SQUARE_PAGE = "/m/clientview/userindex";
	public final static String CHANGE_PSD = "/m/clientaction/edit_password";
	public final static String FORGET_PSD = "/m/clientaction/forget_password";
	public final static String SAVE_VALUE = "/m/clientaction/save_value";
	public final static String XS_DETAILS = "/m/clientview/view_chapter_list";
	public final static String XS_ZHJIE_CONTENT = "/m/clientview/view_chapter";
	/**
	 * The four search paths end with a trailing slash, so the caller appends the next segment
	 * directly, for example "/api/v2/book/search/" plus "abc".
	 */
	public final static String BOOK_SEARCH = "/api/v2/book/search/";
	public final static String MOVIE_SEARCH = "/api/v2/movie/search/";
	public final static String BOOKLIST_SEARCH = "/api/v2/booklist/search/";
	public final static String MOVIELIST_SEARCH = "/api/v2/movielist/search/";
	public final static String VIEW_BOOKLIST = "/m/clientview/view_booklist";
	public final static String VIEW_MOVIELIST = "/m/clientview/view_movielist";
	public final static String NOVELLIST = "/m/clientview/view_novel_list";
	public final static String ADVERTISEMENT = "/m/clientview/get_advertinfo";
	public final static String ONE_RESOURCE = "/m/clientview/one_resource";
	public final static String COMMENT_ACTION = "/m/clientaction/comment_resource";
	public final static String SHENREN_APPLY = "/m/clientaction/shenren_apply";
	public final static String PLUSLIST = "/m/clientview/pluslist";
	public final static String SEARCH_FRIEND = "/m/clientview/match_user";
	
	
	// ASE
	public final static String VIEW_MOVIE_JINGDIAN_WORDS = "/m/clientview/view_moviescoop";
	/**
	 * The %s is replaced by String.format with the raw argument. A keyword containing spaces or
	 * "&" must be URL-encoded first, or it will break the query string. The fields parameter
	 * restricts which attributes the API returns.
	 */
	public final static String SEARCH_MOVIES_FROM_DOUBAN_WITH_KEYWORD_URL = "http://api.douban.com/v2/movie/search?q=%s&fields=id,title,directors,casts,year,images";
	public final static String SEARCH_MOVIES_FROM_DOUBAN_WITH_TAG_URL = "http://api.douban.com/v2/movie/search?tag=%s&fields=id,title,directors,casts,year,images";

	// BSE
	public final static String VIEW_BOOK_JINGXUAN_DIGEST = "/m/clientview/view_book_digest_list";
	/**
	 * The book variants mirror the movie ones above, but request a different field list.
	 */
	public final static String SEARCH_BOOKS_FROM_DOUBAN_WITH_KEYWORD_URL = "http://api.douban.com/v2/book/search?q=%s&fields=id,title,author,publisher,pubdate,image";
	public final static String SEARCH_BOOKS_FROM_DOUBAN_WITH_TAG_URL = "http://api.douban.com/v2/book/search?tag=%s&fields=id,title,author,publisher,pubdate,image";

	// CSE
	public final static String VIEW_ONEBOOKLIST = "/m/clientview/view_newonebooklist";
	public final static String VIEW_ONEMOVIELIST = "/m/clientview/view_newonemovielist";
	public final static String ADD_ALBUM = "/m/clientaction/add_album_pic";
	public final static String VIEW_ALBUM = "/m/clientview/view_album";

	// DSE
	public static final String DOUBAN_SERVER_HOST = "http://api.douban.com";
	/**
	 * These are plain key strings, not endpoint paths.
	 */
	public final static String NAME = "username";
	public final static String PSD = "psd";

	public final static String GET_BOOK_FROM_DOUBAN_URL = DOUBAN_SERVER_HOST + "/v2/book/%s";
	public final static String GET_BOOK_FROM_DOUBAN_WITH_ISBN_URL = DOUBAN_SERVER_HOST + "/v2/book/isbn/%s";
	public final static String SEARCH_BOOKS_FROM_DOUBAN_URL = "/v2/book/search?q=%s&fields=id,title,author,publisher,pubdate,image";

	public final static String DUYAORANKING = "/m/clientview/duyao_ranking";
	/**
	 * This is the same path as BOOK_P, and POISON_MOVIE_RANKING is the same path as MOVIE_P.
	 */
	public final static String POISON_BOOK_RANKING = "/m/clientview/books_ranking_by_readnum";
	/**
	 * POISON_P_RANKING and UNIVERSAL resolve to the identical path.
	 */
	public final static String POISON_P_RANKING = "/m/clientview/fuck_business";
	public final static String UNIVERSAL = "/m/clientview/fuck_business";

	public final static String POISON_MOVIE_RANKING = "/m/clientview/movies_ranking_by_readnum";
	public final static String POISON_CONTENT_RANKING = "/m/clientview/resource_ranking_by_readnum";

	public final static String USEFUL_ACTION = "/m/clientaction/choose_useful";
	public final static String COLLECT_ACTION = "/m/clientaction/collect_resource";
	public final static String DEL_COLLECT = "/m/clientaction/del_collect";
	public final static String MY_COLLECTION = "/m/clientview/view_collect_list";

	public final static String WRITE_BOOKTALK = "/m/clientaction/write_booktalk";
	public final static String DEL_ARTICAL = "/m/clientaction/delete_article";
	public final static String MY_DATA_SEARCH = "/m/clientview/search_user_dynamic";

	public final static String DEL_ONEBOOK = "/m/clientaction/del_onebook";
	public final static String DEL_ONEMOVIE = "/m/clientaction/del_onemovie";
	public final static String ADDNOVEL = "/m/clientaction/add_readed_noviellist";
	public final static String READERNOVELLIST = "/m/clientview/view_readed_novellist";
	public final static String DELETENOVEL = "/m/clientaction/del_readed_novellist";
	public final static String CREATEBOOKLIST = "/m/clientaction/create_booklist";
	public final static String ADD_REDU_URL = "/m/clientaction/do_hot";
	public final static String RANKMOVIELIST = "/m/clientview/view_search_tag";
	public final static String PUBLISHBOOKLIST = "/m/clientaction/publish_booklist";
	public final static String DELBOOKLIST = "/m/clientaction/del_booklist";
	public final static String PRAISE_ACTION = "/m/clientaction/praise_resource";
	public final static String RETRANSMISSION_ACTION = "/m/clientaction/repeat_resource";
	public final static String DEL_MY_DYNAMIC = "/m/clientaction/del_resource";
	public final static String ADD_TOBOOKLIST = "/m/clientaction/write_booklist";
	public final static String FRIENT_CIRCLE = "/m/clientview/circle_of_friends";
	public final static String TOPIC_COMMENT = "/m/clientview/view_topic_resources";
	public final static String USER_DYNAMIC = "/m/clientview/friend_dynamic";
	public final static String VOTE_TUCAO = "/m/clientaction/save_barrage";
	public final static String VOTE_QUESTION = "/m/clientaction/vote_question";
	public final static String ACTOR_DETAILS = "/m/clientview/view_actordetail";
	public final static String SCOOP = "/m/clientview/view_moviescoop";
	public final static String MATCHBTN = "/m/clientview/check_mvcomment_match";
	public final static String MATCHCHOOSE = "/m/clientview/get_rec_match_mvcomments";
	public final static String MATCHJOIN = "/m/clientaction/join_mvcomment_match";
	public final static String MATCHRANKING = "/m/clientview/get_match_mvcomments";
	public final static String MATCHVOTE = "/m/clientaction/choose_vote";
	public final static String ALLWORKS = "/m/clientview/view_actormovies";
	public final static String MYFILMCOMMENT = "/m/clientview/get_user_match_mvcomments";
	/**
	 * This is a key name, not a server path, despite sitting among the endpoints.
	 */
	public final static String LATEST_REFLASH_TIME = "reflashTime";
	public final static String ALLACTORS_DETAILS = "/m/clientview/view_mvactors";
	public final static String PK = "/m/clientview/view_pk_result";
	public final static String VIEW_MOVIELIST_COLLECT = "/m/clientview/view_collected_movielist";
	public final static String DELMOVIELIST = "/m/clientaction/del_movielist";
	public final static String PUBLISHMOVIELIST = "/m/clientaction/publish_movielist";
	public final static String CREATEMOVIELIST = "/m/clientaction/create_movielist";
	public final static String ADD_TOMOVIELIST = "/m/clientaction/write_movielist";
	public final static String MYSHUZHAI = "/m/clientview/view_user_booktalk_list";
	public final static String VIEW_BOOK = "/m/clientview/view_book";
	public final static String VIEW_BOOK_COMMENT_LIST = "/m/clientview/view_book_comment_list";
	public final static String WRITE_BOOK_COMMENT = "/m/clientaction/write_book_comment";

	// 书籍评论
	public final static String VIEW_BOOKTALK_LIST = "/m/clientview/view_booktalk_list";
	public final static String BOOKHOTCOMMENT = "/m/clientview/view_book_hotcomment_list";
	public final static String CREATEROLLINFO = "/m/clientview/createRollInfo";
	public final static String BACKROLLSUCCESS = "/m/clientview/backRollSuccess";

	// 电影评论
	public final static String MOVIEHOTCOMMENT = "/m/clientview/view_movie_hotcomment_list";
	public final static String VIEW_BOOKREAD = "/m/clientview/view_bookread";
	public final static String MOVIECOMMENT = "/m/clientview/view_movie_comment_list";
	public final static String DEL_BOOK_COMMENT = "/m/clientaction/del_book_comment";
	public final static String DEL_MOVIE_COMMENT = "/m/clientaction/del_movie_comment";
	public final static String SAVE_MOVIE = "/m/clientaction/save_movie";
	public final static String MOVIE_COMMENT = "/m/clientview/view_movie_comment_list";
	public final static String VIEW_HOTSEARCH_BOOK = "/m/clientview/view_hotsearch_book";
	public final static String VIEW_HOTSEARCH_MOVIE = "/m/clientview/view_hotsearch_movie";
	/**
	 * These two repeat the DEL_ONEBOOK and DEL_ONEMOVIE paths under separate names.
	 */
	public final static String DEL_BOOKLIST_BOOK = "/m/clientaction/del_onebook";
	public final static String DEL_MOVIELIST_MOVIE = "/m/clientaction/del_onemovie";
	public final static String MOVIEMESSAGE = "/m/clientview/view_moviemessage";
	public final static String SETTING = "/m/clientaction/save_setting";
	public final static String VIEW_SETTING = "/m/clientview/view_setting";
	public final static String CHECK_NICKNAME = "/m/clientaction/check_nickname";
	public final static String DELETSHUZHAI = "/m/clientaction/del_booktalk";
	public final static String VIEW_BOOKLIST_COLLECT = "/m/clientview/view_collected_booklist";
	/**
	 * The message-centre views add an extra "/msg/" segment after "/m/clientview".
	 */
	public final static String VIEW_COMMENT = "/m/clientview/msg/view_comment";
	public final static String VIEW_PRAISE = "/m/clientview/msg/view_praise";
	public final static String VIEW_TAGLIST = "/m/clientview/view_taglist";
	public final static String CONTACT = "/m/clientaction/scanaddress";
	public final static String VIEW_USEFUL = "/m/clientview/msg/view_useful";
	public final static String FANSLIST = "/m/clientview/fanslist";
	public final static String TOPIC_DETAIL = "/m/clientview/view_topic";

	public final static String CHOI_ALL = "/m/clientview/view_selectedusers";
	public final static String CHOI_HOME_PAGE = "/m/clientview/view_selected";
	public final static String NEW_CHOI_HOME_PAGE = "/m/clientview/view_selecteds";
	public final static String VIEW_SELECTEDRES = "/m/clientview/view_selectedres";
	public static final String VIEW_HOT_SEARCH = "/m/clientview/view_search_tag_new";

	/**
	 * A fixed length of 6 that is shared wherever PASS_LENGTH is referenced.
	 */
	public static final int PASS_LENGTH = 6;

	/**
	 * Built in the static initialiser from the external storage root plus "/chuanche/", so the
	 * result ends in a slash and a file name can be appended directly. For example, a root of
	 * /storage/emulated/0 gives /storage/emulated/0/chuanche/. Because this is not a compile-time
	 * constant, the first access to any non-inlined member of Constant runs this Android call.
	 */
	public static final String PICPATH = Environment.getExternalStorageDirectory() + "/chuanche/";
	public final static String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/**
	 * Every member is static, so an instance carries no state of its own.
	 */
	public Constant() {

	}
	// bookcrawlers
	public final static String READBOOK1 = SERVER_URL + "/bookcrawlers/dd/so/isbn/";
	public final static String READBOOK2 = SERVER_URL + "/bookcrawlers/dd/so/analyse";
	public final static String READBOOK3 = SERVER_URL + "/bookcrawlers/dd/shidu/analyse/";

	public final static String AT_ME = "/m/clientview/msg/view_at";// 查看@我
	public final static String APP_NEW_COUNT_NOTIFY = "/m/clientview/notic/view_comment_notic";// 消息中心新消息通知赞、@、新被关注人数
	public final static String MOVIE_TUCAO = "/m/clientview/view_movietalk_list";
	public final static String CHECK_VERSION = "/m/clientaction/check_version";// 版本检查
	public final static String PLUSINTER = "/m/clientaction/plusinter";// 赞和评论的互动
	public final static String COMMENT_LIST = "/m/clientview/comment_list";// 查看话题动态评论（移动服务端）
	public final static String REPORT = "/m/clientaction/report_resource";// 举报一条资源
	public final static String NEWMOVIE_DETAILS = "/m/clientview/view_moviedetail";
	public final static String VIEW_HOMEPAGE_MOVIE_BOOK_0 = "/m/clientview/view_selectedresources";
	public final static String MOVIE_DETAILS = "/m/clientview/view_movie";
	public final static String ACCOUNT_REMOVED = "account_removed";
	/**
	 * These are full https bases that end in "/", so a book or movie id is appended directly after
	 * them.
	 */
	public final static String GETBOOKFROMDOUBAN = "https://api.douban.com/v2/book/";
	public final static String GETMOIVEFROMDOUBAN = "https://api.douban.com/v2/movie/";
	public final static String ABOUT_READING = "/m/clientview/view_related_reading";// 查看相关阅读
	/**
	 * Names of HTTP request headers, not paths.
	 */
	public final static String HEADER_X_S = "X-S";
	public final static String HEADER_X_I = "X-I";
	public final static String HEADER_X_SSID = "X-SSID";
	public final static String WX_PAY_SUCCESS_AFTER = "/m/clientview/queryweixinpay";
	/**
	 * This is the only non-final field. It starts false, and any class can reassign it, so readers
	 * see whatever value was last written anywhere in the process.
	 */
	public static Boolean CAN_SWITCH_SERVICE = false;

	/**
	 * Item identifiers stored as strings, not server paths.
	 */
	public final static String GROUP_USERNAME = "item_groups";
	public final static String NEW_FRIENDS_USERNAME = "item_new_friends";

	/**
	 * Key names; LOGIN_SOURCE and LOGIN_OPENID pair with THIRD_LOGIN_REQ for the third-party login
	 * flow.
	 */
	public final static String LOGIN_SOURCE = "login_source";// 登录来源
	public final static String LOGIN_OPENID = "open_id";// 第三方登录id
	public final static String THIRD_LOGIN_REQ = "login_3";// 第三方登录

	public static final int SWIPE_MENU_WIDTH = 60;

	public static final String REWARD_RANK = "/m/clientview/view_tip_rank";// 排行榜
	public static final String REWARD_MANAGER = "/m/clientview/view_tipmanager";// 赞赏管理
	public static final String REWARD_WX_AUTHOR = "/m/clientview/weixin_reward";// 微信支付赞赏作者
	public static final String REWARD_ALIPAY_AUTHOR = "/m/clientview/reward_author";// 支付宝赞赏作者
	public static final String REWARD_LIST = "/m/clientview/view_tiplist_by_uid";// 赞赏列表
	public static final String REWARD_REWARD_LIST_BY_RES = "/m/clientview/view_tiplist_by_resourceid";// 赞赏列表(按资源ID)

	/**
	 * Unlike most entries, these already include SERVER_URL, so joining them to the base again
	 * would duplicate the host.
	 */
	public static final String SEE_AMOUNT_URL = SERVER_URL + "/m/clientview/getAccAmt";
	public static final String CHECK_PSD_STATUS = SERVER_URL + "/m/clientview/getTakePasswordStatus";
	public static final String SET_PAY_PSD = SERVER_URL + "/m/clientview/setTakePassword";
	public static final String UPDATE_PAY_PSD = SERVER_URL + "/m/clientview/updateTakePassword";
	public static final String CHECK_IS_GAIN_MONEY = SERVER_URL + "/m/clientview/getTakeStatus";
	public static final String TRADE_LOG = SERVER_URL + "/m/clientview/getAccTakeRecords";
	public static final String GAIN_MONEY_BY_BANK = SERVER_URL + "/m/clientview/applyTake";
	
	/**
	 * Builds the template ARTICAL_BASE_URL + "/w/share/%s/%s/%s", then fills in the three values
	 * in order. resourceType is turned into text by concatenating with "". For example, id "42",
	 * type 3 and user "7" give base + "/w/share/42/3/7". A null id or user is formatted as the
	 * text "null" rather than throwing. The template is rebuilt on every call.
	 */
	public static final String getShare3Url(String writeCommentResourceId, int resourceType, String userid) {
		String shareUrl3 = new StringBuilder(String.valueOf(Constant.ARTICAL_BASE_URL)).append("/w/share/%s/%s/%s").toString();
		return String.format(shareUrl3, writeCommentResourceId, resourceType + "", userid);
	}

	/**
	 * Works the same way as getShare3Url, but uses SERVER_URL and the "/w/wap/" segment. So the
	 * same three arguments produce an address on the main server instead of the article base.
	 */
	public static final String getArticleUrl(String writeCommentResourceId, int resourceType, String userid) {
		String shareUrl3 = new StringBuilder(String.valueOf(Constant.SERVER_URL)).append("/w/wap/%s/%s/%s").toString();
		return String.format(shareUrl3, writeCommentResourceId, resourceType + "", userid);
	}
	
	/**
	 * Initialised with the other static fields during class initialisation, even though it is
	 * declared after the methods, so it is ready before searchTopic can run. The segments "/10/1"
	 * are fixed here and cannot be changed per call.
	 */
	private static final String SEARCE_TOPIC = new StringBuilder(String.valueOf(Constant.SERVER_URL)).append("/api/v2/topic/search/10/1?q=%s").toString();
	
	/**
	 * Substitutes key into the q parameter without encoding. For example, "abc" yields SERVER_URL
	 * + "/api/v2/topic/search/10/1?q=abc", whereas a key with spaces or "&" must be URL-encoded by
	 * the caller first.
	 */
	public static final String searchTopic(String key){
		return String.format(SEARCE_TOPIC, key);
	}
}
