/*
 * Collects the server endpoints the app calls as static strings. Some are absolute, others are
 * bare paths under /m/ with no host, and the Douban, upload and search entries are templates
 * finished by the static helpers or by appending a query. BASE_URL and BASE_ARTICAL_URL pick one
 * of two hosts from L.isMService when the class is initialised. BASE_URL is not final, so every
 * constant built from it is computed once, in textual order, at class initialisation; assigning
 * BASE_URL later leaves those constants on the old host.
 */
package com.jaltelio.poison.constant;

import com.jaltelio.poison.utils.L;

public class Urls {
    /**
     * It can be reassigned, but only code that reads BASE_URL after the change sees the new host;
     * the derived constants below keep the first value.
     */
    public static String BASE_URL = L.isMService ? "http://m.appserver.example" : "http://203.0.113.10:8080";
    public static String PAY_URL = "http://192.168.3.101:8080";
    public static String BASE_ARTICAL_URL = L.isMService ? "http://m.appserver.example" : "http://203.0.113.10:8080";
    /**
     * Same path as TUIJIAN_VIEWPAGER, already joined to BASE_URL as it stood at class
     * initialisation.
     */
    public final static String WAN_NENG_INTERFACE = BASE_URL + "/m/clientview/fuck_business";
    public final static String REGIST = "/m/clientaction/register";
    public final static String LOGIN = "/m/clientaction/login";
    public final static String LOGIN_PC = "/m/clientaction/definity_weblogin";
    public final static String LOGIN_PC_QDE = "/m/clientaction/login_from_twocode";
    public final static String THIRD_SINA_LOGIN = "/m/clientaction/login_from_thirdparty";
    public final static String GET_CHECK_CODE = "/m/clientaction/code";
    public final static String TUIJIAN = "/m/clientview/index";
    /**
     * Ends in q= so that search text can follow; the host here is fixed and does not follow
     * BASE_URL.
     */
    public final static String MUSIC_BOOK = "http://203.0.113.10:8080/api/v2/book/exactSearch/50/1?q=";
    public final static String MUSIC_MOVIE = "http://203.0.113.10:8080/api/v2/movie/exactSearch/50/1?q=";
    public final static String TUIJIAN_VIEWPAGER = "/m/clientview/fuck_business";
    public final static String TAGS = "/m/clientview/view_search_tag";
    public final static String WRITE_TEXT = "/m/clientaction/write_diary";
    public final static String WRITE_ARTICLE = "/m/clientaction/save_article";
    public final static String ADD_DOUBAN_MOVIE2LOCAL = "/m/clientaction/save_movie";
    public final static String ADD_DOUBAN_BOOK2LOCAL = "/m/clientaction/save_value";
    public final static String DELETE_PHOTO = "/m/clientaction/del_album_pic";
    public final static String UPLOAD_FILE2COMMON = "http://203.0.113.10/upload_file.do";
    /**
     * The trailing slash leaves the rest of the path to be appended; the prefix is fixed from
     * BASE_URL at class initialisation.
     */
    public final static String TAG_MOVIELIST_SEARCH = BASE_URL + "/api/v2/book/search/10/";
    public final static String TAG_BOOKLIST_SEARCH = BASE_URL + "/api/v2/movie/search/10/";
    public final static String SEARCH_BOOK_BY_EQD = "https://api.douban.com/v2/book/isbn/";
    /**
     * Private template whose %s receives the query through searchDoubanBookByName.
     */
    private final static String SEARCH_DOUBAN_BOOK_BY_NAME = "https://api.douban.com/v2/book/search?q=%s";
    private final static String SEARCH_DOUBAN_MOVIE_BY_NAME = "https://api.douban.com/v2/movie/search?q=%s";
    public final static String SEARCH_DOUBAN_MOVIE_BY_ID = "https://api.douban.com/v2/movie/";
    public final static String SEARCH_DOUBAN_BOOK_BY_ID = "https://api.douban.com/v2/book/";
    public final static String WRITE_MOVIE_COMMENT = "/m/clientaction/write_movie_comment";
    public final static String MOVIE_COMMENT = "/m/clientview/view_movie_comment_list";
    public final static String WRITE_BOOK_COMMENT = "/m/clientaction/write_book_comment";
    public final static String ALREADY_GUANZHU_LIST = "/m/clientview/pluslist";
    public final static String WRITE_USER_FANKUI = "/m/clientaction/write_feedback";
    public final static String BOOK_DETAIL = "/m/clientview/view_book";
    public final static String MY_MATCH_MOVIE_COMMENT = "/m/clientview/get_user_match_mvcomments";
    public final static String MOVIE_DETAILS = "/m/clientview/view_movie";
    /**
     * Private upload templates: %s sits just before the file name, so the helpers insert either an
     * empty string or a folder name ending in a slash.
     */
    private final static String UPLOAD_AUDIO = "http://a.appserver.example/%supload_audio.do";
    private final static String UPLOAD_VIDEO = "http://v.appserver.example/%supload_video.do";
    private final static String UPLOAD_IMAGE = "http://p.appserver.example/%supload_image_s.do";
    public final static String BASE_ARTICAL_URL_M = "http://m.appserver.example";
    /**
     * A menuName that is non-blank after removing spaces becomes a folder: "avatar" gives
     * .../avatar/upload_image_s.do, while null, "" or "   " give .../upload_image_s.do. Only
     * spaces are stripped for the test, and the original is inserted, so " a b " becomes " a b /".
     */
    public final static String getUploadImageUrl(String menuName) {
        if (menuName != null && !menuName.replaceAll(" ", "").equals("")) {
            return String.format(UPLOAD_IMAGE, menuName + "/");
        } else {
            return String.format(UPLOAD_IMAGE, "");
        }
    }

    /**
     * Same folder rule as getUploadImageUrl, applied to the audio template.
     */
    public final static String getUploadAudioUrl(String menuName) {
        if (menuName != null && !menuName.replaceAll(" ", "").equals("")) {
            return String.format(UPLOAD_AUDIO, menuName + "/");
        } else {
            return String.format(UPLOAD_AUDIO, "");
        }
    }

    /**
     * Same folder rule, applied to the video template.
     */
    public final static String getUploadVideoUrl(String menuName) {
        if (menuName != null && !menuName.replaceAll(" ", "").equals("")) {
            return String.format(UPLOAD_VIDEO, menuName + "/");
        } else {
            return String.format(UPLOAD_VIDEO, "");
        }
    }

    /**
     * The query goes into the template exactly as given, with no URL encoding here; a null query
     * yields the text null.
     */
    public final static String searchDoubanBookByName(String queryName) {
        return String.format(SEARCH_DOUBAN_BOOK_BY_NAME, queryName);
    }

    public final static String searchDoubanMovieByName(String queryName) {
        return String.format(SEARCH_DOUBAN_MOVIE_BY_NAME, queryName);
    }
    public final static String BOOK_LIST_DETAILS = "/m/clientview/view_newonebooklist";
    public final static String MOVIE_LIST_DETAILS = "/m/clientview/view_newonemovielist";
    public final static String TAGS_SEARCH_BOOK_LIST = BASE_URL + "/api/v2/booklist/search/10/";
    public final static String TAGS_SEARCH_MOVIE_LIST = BASE_URL + "/api/v2/movielist/search/10/";
    public final static String Y_BOOKLIST_SEARCH_URL = BASE_URL + "/api/v2/booklist/fieldsSearch/10/";
    public final static String Y_MOVIELIST_SEARCH_URL = BASE_URL + "/api/v2/movielist/fieldsSearch/10/";

    public final static String Y_BOOK_SEARCH_URL = BASE_URL + "/api/v2/book/fieldsSearch/30/";
    public final static String Y_MOVIE_SEARCH_URL = BASE_URL + "/api/v2/movie/fieldsSearch/30/";
    /**
     * Built from Constant.ARTICAL_BASE_URL, so initialising this class also initialises Constant;
     * getLalapiao appends the id directly, and a null id gives the text null.
     */
    private final static String LALAPIAO = Constant.ARTICAL_BASE_URL + "/w/wap/activity/uinfo?uid=";
    public final static String XS_AG = "http://policy.appserver.example/activity/novel.html";
    public final static String YP_AG = "http://policy.appserver.example/activity/mvcomment.html";
    public final static String TIXIAN_AG = "http://policy.appserver.example/cash/rule.html";
    public final static String LONGWENZHANG = "/m/clientaction/add_readingcount";

    public final static String getLalapiao(String id) {
        return LALAPIAO + id;
    }

    /**
     * Fixed copy of the host BASE_URL selects when L.isMService is true; it does not change if
     * BASE_URL is reassigned.
     */
    public final static String BASE_URL_M = "http://m.appserver.example";

    /**
     * Fixed copy of the other host BASE_URL can select.
     */
    public final static String BASE_URL_112 = "http://203.0.113.10:8080";

    public final static String BASE_ARTICAL_URL_112 = "http://203.0.113.10:8080";

    public final static String YONGHUXIEYI = "http://policy.appserver.example/user.html";

    /**
     * Absolute link derived from BASE_URL at class initialisation.
     */
    public final static String APP_DOWNLOAD_URL = BASE_URL + "/w/share/173299297545224192/1/89";
    
    
    /**
     * Same path as TAGS.
     */
    public final static String SEARCH_HOT = "/m/clientview/view_search_tag";
    public final static String DS_ENTER = "http://policy.appserver.example/activity/index.html";
    
    public final static String ERWEIMA="/m/clientview/view_qrcode";
}
