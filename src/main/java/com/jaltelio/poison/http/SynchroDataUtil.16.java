package com.jaltelio.poison.http;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.HotSearch;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.localmovie.DoubanMovieDetail;
import com.jaltelio.poison.entity.moviedouban.Movie;
import com.jaltelio.poison.eventbus.HHotSearchEvent;
import com.jaltelio.poison.eventbus.ViewSearchEvent;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network calls for search, home page, hot-search and comment actions. Every result is delivered
 * asynchronously as an event on the given bus; the numeric code in each event tells subscribers
 * which result kind it carries.
 */
public class SynchroDataUtil {
    /**
     * Both messages are resolved once at class load from the application instance, so it must
     * exist before this class is first used, and later locale changes are not reflected.
     */
    private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);
    private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception);

    /*
     * 获取本地和豆瓣搜书信息
     */
    public void viewBookSearch(final int type, String searchName, int page, final EventBus bus) {

        // Offline requests post an error event at once and send nothing, so subscribers must
        // handle code 0 as well as the result code.
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }
        String url = "";
        switch (type) {
        case 0:
            // Douban pages by item offset while the local server pages by 1-based page number, so
            // the same zero-based page maps differently: page 2 sends start=20 here but page 3 to
            // the server. Keep the two in step with the fixed page size of 10.
            url = "http://api.douban.com/v2/book/search?q="
                    + AndroidUtils.encodeParams(searchName) + "&start=" + (page * 10) + "&count=10&apikey=YOUR_DOUBAN_API_KEY";
            break;
        case 1:
            // Types 1 and 2 hit the same server search and differ only in set=new versus set=all;
            // any type other than 0, 1 or 2 leaves url empty.
            url = Constant.SERVER_URL
                    + "/api/v2/book/search/" + 10 + "/"
                    + (page + 1) + "?q=" + AndroidUtils.encodeParams(searchName)
                    + "&set=new";
            break;
        case 2:
            url = Constant.SERVER_URL
                    + "/api/v2/book/search/" + 10 + "/"
                    + (page + 1) + "?q=" + AndroidUtils.encodeParams(searchName)
                    + "&set=all";
            break;
        }
        L.i("豆瓣搜书接口: " + url);

        AsyncHttpUtils.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                switch (type) {
                case 0:
                    L.i("豆瓣搜书返回: " + response);
                    // The Douban response keeps its results under "books", and both the Douban and
                    // local book searches parse that same array.
                    String json = response.optJSONArray("books").toString();
                    ArrayList<Book> list = ParseUtil.getDoubanBooks(json);
                    bus.post(new ViewSearchEvent(104, list, ""));
                    break;

                default:
                    L.i("本地搜书返回: " + response);
                    String json2 = response.optJSONArray("books").toString();
                    ArrayList<BookInfo> bookInfos = ParseUtil.getBookInfos(json2);
                    // Douban results post 104 with Book items and local results post 102 with
                    // BookInfo items; subscribers rely on the code to know the element type.
                    bus.post(new ViewSearchEvent(102, "", bookInfos));
                    break;
                }
            }
        });
    }

    /*
     * 获取本地和豆瓣搜电影信息
     */
    public void viewMovieSearch(final int type, String searchName, int page, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }
        String url = "";
        switch (type) {
        case 0:
            url = "http://api.douban.com/v2/movie/search?q="
                    + AndroidUtils.encodeParams(searchName) + "&start=" + (page * 10) + "&count=10&apikey=YOUR_DOUBAN_API_KEY";
            break;
        case 1:
            url = Constant.SERVER_URL
                    + "/api/v2/movie/search/" + 10 + "/"
                    + (page + 1) + "?q=" + AndroidUtils.encodeParams(searchName)
                    + "&set=new";
            break;
        case 2:
            url = Constant.SERVER_URL
                    + "/api/v2/movie/search/" + 10 + "/"
                    + (page + 1) + "?q=" + AndroidUtils.encodeParams(searchName)
                    + "&set=all";
            break;
        }

        L.i("豆瓣搜影接口: " + url);
        AsyncHttpUtils.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                switch (type) {
                case 0:
                    L.i("豆瓣搜影返回: " + response);
                    String json = response.optJSONArray("subjects").toString();
                    ArrayList<Movie> list = ParseUtil.getDoubanMovies(json);
                    // The movie events pass the list, code and message in a different order from
                    // the book events; with differing argument types, the order picks which
                    // constructor receives the list, so do not reorder.
                    bus.post(new ViewSearchEvent(list, "", 105));
                    break;

                default:
                    L.i("本地搜影返回: " + response);
                    String json2 = response.optJSONArray("subjects").toString();
                    ArrayList<MovieInfo> movieInfos = ParseUtil.getMovieInfos(json2);
                    bus.post(new ViewSearchEvent(movieInfos, 103, ""));
                    break;
                }
            }
        });
    }

    /*
     * 获取豆瓣电影的详细信息
     */
    public void getDoubanMovieDetail(String id, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }

        AsyncHttpUtils.get("https://api.douban.com/v2/movie/" + id,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        DoubanMovieDetail movie = ParseUtil.getPerson(
                                response.toString(), DoubanMovieDetail.class);
                        // Code 106 carries the parsed Douban movie detail.
                        bus.post(new ViewSearchEvent(106, "", movie));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        bus.post(new ViewSearchEvent(0, netExcption));
                    }

                });
    }

    /*
     * 获取首页图书电影列表
     */
    public void getHomePageMovieBook0(final int type, String score, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new HomePageMovieBook0Event(0, netExcption));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("score", score);
            jsonObject.put("type", type + "");
            // Guests are identified by device id and signed-in users by user id, both sent in the
            // same "device" field, so the server cannot tell them apart by key.
            if (DealYoukeUtils.isYouke()) {
                jsonObject.put("device", AndroidUtils.getDeviceId());
            } else {
                jsonObject.put("device", MyApplication.getInstance().getmUserEntity().getId() + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.i(type + "/首页图书电影接口：" + Constant.SERVER_URL
                + "/m/clientview/view_selectedresources"
                + "参数：" + ToJsonUtils.getParams("", jsonObject));
        AsyncHttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_selectedresources",
                new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        bus.post(new HomePageMovieBook0Event(0, netExcption));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // A body that does not match the expected res/data layout is only logged;
                        // no event is posted, so a subscriber waiting for this result hears
                        // nothing.
                        try {
                            L.i(type + "/首页图书电影返回：" + response.toString());
                            JSONObject jsonObject = response.getJSONObject("res")
                                    .getJSONObject("data");
                            String flag = jsonObject.getString("flag");
                            // The score returned here is the cursor for the next page; when the
                            // server omits it, paging restarts from "0".
                            String nextScore = jsonObject.optString("score", "0");// 未返回score时取缺省值"0"

                            // A flag of "0" means success; any other flag carries the server's
                            // error text, which is required here and throws if absent.
                            if ("0".equals(flag)) {
                                String json = jsonObject.getJSONArray("list").toString();
                                ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
                                bus.post(new HomePageMovieBook0Event(1, "", resources, nextScore));
                            } else {
                                bus.post(new HomePageMovieBook0Event(0, jsonObject
                                        .getString("error")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*
     * 搜索好友
     */
    public void searchFriends(String name, String page, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));

        L.i("searchFriend请求参数: " + params);
        AsyncHttpUtils.post(Constant.SERVER_URL
                + "/m/clientview/match_user", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        bus.post(new ViewSearchEvent(0, netExcption));
                        // Only the account with id 360 is shown the raw error body; everyone else
                        // gets just the event.
                        if (MyApplication.getInstance().getmUserEntity().getId() == 360L) {
                            T.showLong("errorResponse : " + responseString);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        L.i("searchFriend返回: " + response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject("res").getJSONObject(
                                    "data");
                            String flag = jsonObject.getString("flag");
                            if ("0".equals(flag)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("userList");
                                ArrayList<UserEntity> userList = ParseUtil
                                        .parseUserList(jsonArray.toString());
                                ViewSearchEvent event = new ViewSearchEvent(107,
                                        "");
                                // The user list is attached by a setter after construction, and
                                // code 107 marks a friend-search result.
                                event.setUserEntities(userList);
                                bus.post(event);
                            } else {
                                // When the server gives no error text, the generic network message
                                // is used instead.
                                bus.post(new ViewSearchEvent(0, jsonObject.optString("error",
                                        netExcption)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*
     * 搜索电影书籍评论
     */
    public void searchBMReview(final int type, String search, int page, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            return;
        }

        String url = "";
        switch (type) {
        case 0:
            // Unlike the other searches, the page is passed through unchanged and the query is
            // appended without encodeParams, so callers must supply the page number the server
            // expects.
            url = Constant.SERVER_URL + "/api/v2/moviecomment/search2/"
                    + 10 + "/" + page + "?q=" + search;
            break;
        case 1:
            url = Constant.SERVER_URL + "/api/v2/bookcomment/search2/"
                    + 10 + "/" + page + "?q=" + search;
            break;
        }

        L.i(type + "搜索书评影评: " + url);
        AsyncHttpUtils.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                bus.post(new ViewSearchEvent(0, netExcption));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                L.i(type + "搜索书评影评返回: " + response);

                try {
                    int flag = -1;
                    String key = "";
                    // Type 0 reads movie comments and posts 109, type 1 reads book comments and
                    // posts 108; any other type leaves the key empty and the flag -1.
                    switch (type) {
                    case 0:
                        key = "mvComment";
                        flag = 109;
                        break;
                    case 1:
                        key = "bkComment";
                        flag = 108;
                        break;
                    }

                    // Here res is read as a string and handed to parseJson, whereas the other
                    // handlers read it directly as an object.
                    String res = response.getString("res");
                    JSONObject dataJson = SynchroDataUtil.this.parseJson(res);
                    String json = dataJson.getJSONArray(key).toString();
                    ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(json);
                    ViewSearchEvent event = new ViewSearchEvent(flag, "");
                    event.setReviews(resources);
                    bus.post(event);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 投票接口
     */
    public void voteQuestion(String cid) {
        // Fire-and-forget: there is no connectivity check, the result is only logged, and nothing
        // is posted to a bus.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);

            if (DealYoukeUtils.isYouke()) {
                jsonObject.put("device", AndroidUtils.getDeviceId());
            } else {
                jsonObject.put("device", MyApplication.getInstance().getmUserEntity().getId() + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));

        L.i("投票请求参数: " + params);
        AsyncHttpUtils.post(Constant.SERVER_URL
                + "/m/clientaction/vote_question", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        L.i("投票请求返回: " + response);
                    }
                });
    }

    /*
     * 发起首页吐槽
     */
    public void voteTucao(final String qid, final String comment, final List<String> danmuWords,
            final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ViewSearchEvent(0, noNetConnection));
            // Offline, the comment is stored locally under resource type 15 and the question id
            // before returning, so it is not lost; the success path deletes that same record.
            EditTextActivity.saveHistory(comment, 15, qid);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qid", qid);
            jsonObject.put("device", AndroidUtils.getDeviceId());
            jsonObject.put("word", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));
        L.i("首页吐槽请求参数: " + params);
        AsyncHttpUtils.post(Constant.SERVER_URL + "/m/clientaction/save_barrage", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        T.showShort("吐槽失败，" + netExcption);
                        EditTextActivity.saveHistory(comment, 15, qid);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        L.i("首页吐槽返回: " + response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject("res").getJSONObject(
                                    "data");
                            String flag = jsonObject.getString("flag");
                            if ("0".equals(flag)) {
                                // The newest comment goes to the front of the caller's list. The
                                // list is changed on the callback thread, so the caller must own
                                // it and refresh its own view.
                                danmuWords.add(0, comment);
                                // 发送成功后删除本地保存的吐槽记录
                                HShareHistoryDao.HShareHistory item = new HShareHistoryDao.HShareHistory();
                                item.setResType(15);
                                item.setResId(qid);
                                HShareHistoryDao.getInstance().deleteHistory(item);
                                T.showShort("吐槽成功!");
                            } else {
                                T.showShort("吐槽失败，"
                                        + jsonObject.optString("error", netExcption));
                                EditTextActivity.saveHistory(comment, 15,
                                        qid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 热搜
     */
    public void viewHotSearchByReader(final String type, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new HHotSearchEvent(0, noNetConnection));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        L.i("热搜接口：" + Constant.SERVER_URL + "/m/clientview/view_search_tag_new"
                + "\n参数：" + jsonObject);
        AsyncHttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_search_tag_new",
                new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        bus.post(new HHotSearchEvent(0, netExcption, null));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            L.i("热搜返回：" + response.toString());
                            JSONArray jsonArray = response.getJSONObject("res")
                                    .getJSONObject("data")
                                    .getJSONArray("tagList");
                            ArrayList<HotSearch> list = ParseUtil.parseHotSearch(jsonArray
                                    .toString());

                            int mFlag = -1;
                            // The type string selects the event code: "180", "181" and "185" give
                            // 110, 111 and 112, and any other type posts -1.
                            switch (type) {
                            case "180":
                                mFlag = 110;
                                break;
                            case "181":
                                mFlag = 111;
                                break;
                            case "185":
                                mFlag = 112;
                                break;
                            }

                            bus.post(new HHotSearchEvent(mFlag, "", list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 热搜书评影评
     */
    public void viewHotSearchMBReview(final int type, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new HHotSearchEvent(0, noNetConnection));
            return;
        }
        String url = "";
        // Both types post to the same ranking endpoint with the same parameters; the type only
        // decides the event code, 113 or 114.
        switch (type) {
        case 0:
            url = Constant.SERVER_URL + "/m/clientview/long_resource_ranking_by_readnum";
            break;
        case 1:
            url = Constant.SERVER_URL + "/m/clientview/long_resource_ranking_by_readnum";
            break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("search", "1");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        L.i(type + "热搜书评影评接口：" + url
                + "\n参数：" + jsonObject);
        AsyncHttpUtils.post(url,
                new RequestParams("req", ToJsonUtils.getParams("", jsonObject)),
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        bus.post(new HHotSearchEvent(0, netExcption));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            L.i(type + "热搜书评影评返回：" + response.toString());
                            JSONArray jsonArray = response.getJSONObject("res")
                                    .getJSONObject("data")
                                    .getJSONArray("list");
                            ArrayList<ResourceInfo> list = ParseUtil
                                    .getResourceInfos(jsonArray.toString());

                            int mFlag = -1;
                            switch (type) {
                            case 0:
                                mFlag = 113;
                                break;
                            case 1:
                                mFlag = 114;
                                break;
                            }
                            bus.post(new HHotSearchEvent(mFlag, list, null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
