package com.jaltelio.poison.http;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.SearchUserEntity;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.UserImage;
import com.jaltelio.poison.eventbus.AddAlbumEvent;
import com.jaltelio.poison.eventbus.DeletePhotoEvent;
import com.jaltelio.poison.eventbus.JxBookListTagsEvent;
import com.jaltelio.poison.eventbus.JxBookTagsEvent;
import com.jaltelio.poison.eventbus.JxMovieListTagsEvent;
import com.jaltelio.poison.eventbus.JxMovieTagsEvent;
import com.jaltelio.poison.eventbus.JxMovieYEvent;
import com.jaltelio.poison.eventbus.MovieDetailTextEvent;
import com.jaltelio.poison.eventbus.RewardListEvent;
import com.jaltelio.poison.eventbus.RewardManagerEvent;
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
 * 同步服务器数据的类
 */
public class SynchroDataUtil {

    /**
     * Both messages are read once, when the class is first loaded, so MyApplication must already
     * have its instance by then, and a later locale change will not update them.
     */
    private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);
    private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception);


    /**
     * 删除照片接口
     *
     * @param photosId
     * @param photoId
     */
    public void deletePaoto(String photosId, String photoId) {
        // The connectivity check runs first. When it fails, no request is made and the failure
        // event is posted before this method returns.
        boolean connected = NetUtils.isConnected(MyApplication.getInstance());
        if (!connected) {
            // Every event here uses 1 for success and 0 for failure. Offline failures carry
            // noNetConnection, HTTP failures carry netExcption, and a refusal from the server
            // carries an empty message.
            EventBus.getDefault().post(new DeletePhotoEvent(0, noNetConnection));
        } else {
            JSONObject paramsJson = new JSONObject();
            try {
                JSONArray jss = new JSONArray();
                // Even a single photo is sent inside the "ids" array, next to the album id under
                // "id".
                jss.put(photoId);
                paramsJson.put("id", photosId);
                paramsJson.put("ids", jss);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = initRequestParams(paramsJson);
            L.i("删除我的相册中的照片参数：" + params + "接口:" + Constant.SERVER_URL + "/m/clientaction/del_album_pic");
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/del_album_pic", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    JSONObject jsonObject = response.optJSONObject("res").optJSONObject("data");
                    if (jsonObject != null) {
                        // Only a "flag" of "0" inside res.data counts as success. Any other flag,
                        // or a missing data object, posts a failure with an empty message.
                        if ("0".equals(jsonObject.optString("flag"))) {
                            EventBus.getDefault().post(new DeletePhotoEvent(1, ""));
                        } else {
                            EventBus.getDefault().post(new DeletePhotoEvent(0, ""));
                        }
                    } else {
                        EventBus.getDefault().post(new DeletePhotoEvent(0, ""));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new DeletePhotoEvent(0, netExcption));
                }
            });
        }
    }


    /*** 设置我的相册列表
     * @param photoId
     * @param urlList 图片地址列表
     */
    public void setMyPhotoList(String photoId, List<String> urlList) {
        boolean connected = NetUtils.isConnected(MyApplication.getInstance());
        if (!connected) {
            EventBus.getDefault().post(new AddAlbumEvent(0, noNetConnection, null));
        } else {
            JSONObject paramsJson = new JSONObject();
            try {
                Gson g = new Gson();
                // The list goes through Gson and is parsed back so that "urls" is sent as a JSON
                // array rather than as one string. If urlList is null, Gson gives "null", the
                // JSONArray constructor throws, and the request is sent with neither "id" nor
                // "urls".
                JSONArray jss = new JSONArray(g.toJson(urlList));
                paramsJson.put("id", photoId);
                paramsJson.put("urls", jss);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = initRequestParams(paramsJson);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/add_album_pic", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    JSONObject jsonObject = response.optJSONObject("res").optJSONObject("data");
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        // The whole data object, flag included, is mapped onto UserImage, and that
                        // object is handed on in the event only on success.
                        UserImage userImage = gson.fromJson(jsonObject.toString(), UserImage.class);
                        if ("0".equals(userImage.getFlag())) {
                            EventBus.getDefault().post(new AddAlbumEvent(1, "", userImage));
                        } else {
                            EventBus.getDefault().post(new AddAlbumEvent(0, "", null));
                        }
                    } else {
                        EventBus.getDefault().post(new AddAlbumEvent(0, "", null));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new AddAlbumEvent(0, netExcption, null));
                }
            });
        }
    }


    /**
     * 搜索好友
     *
     * @param name
     * @param page
     */
    public void search_Friends(String name, String page) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // Unlike the other requests, this one reports problems only through toasts. A
            // SearchUserEntity event is posted on success alone, so subscribers get nothing when
            // offline, on HTTP failure, or on a non-zero flag.
            T.showShort("亲，你没连接网络哦");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", name);
                jsonObject.put("page", page);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON is sent as a single form field named "req".
            RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));
            L.i("searchFriend请求参数: " + params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/match_user", params, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    T.showShort("网络异常");
                    L.e("errorResponse : " + errorResponse);
                    if (MyApplication.getInstance().getmUserEntity().getId() == 360L) {
                        T.showLong("errorResponse : " + errorResponse);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("searchFriend返回: " + response.toString());
                    try {
                        // getJSONObject and getString throw when a key is missing. The exception
                        // is only printed, so no toast or event follows.
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        if ("0".equals(jsonObject.getString("flag"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("userList");
                            ArrayList<UserEntity> userList = ParseUtil.parseUserList(jsonArray.toString());
                            EventBus.getDefault().post(new SearchUserEntity(1, "", userList));
                        } else {
                            // This falls back to "网络异常" when the server gives no "error" text.
                            T.showShort(jsonObject.optString("error", "网络异常"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 获取图书信息
     *
     * @param pager
     * @param params
     */
    public void getbookDataY(int pager, RequestParams params) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // Offline reports a failure with an empty message, not noNetConnection; only HTTP
            // failures carry netExcption.
            EventBus.getDefault().post(new JxBookTagsEvent(0, "", null, null));
        } else {
            L.i("请求参数：" + Urls.Y_BOOK_SEARCH_URL + pager + "?" + params);
            // The page number is appended straight onto the URL with no separator, so pager 3 adds
            // "3" to the end of Y_BOOK_SEARCH_URL. Results are read from the "subjects" array.
            HttpUtils.get(Urls.Y_BOOK_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> booksY = ParseUtil.getShaixuanBooksY(json);
                    EventBus.getDefault().post(new JxBookTagsEvent(1, "", null, booksY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new JxBookTagsEvent(0, netExcption, null, null));
                }
            });
        }
    }

    /**
     * 根据新标签获取图书
     *
     * @param pager
     * @param params
     */
    public void getHBookDataY(int pager, RequestParams params, final EventBus eb) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // This posts JxMovieYEvent, the same type getHMovieDataY posts. The event holds no
            // marker of which request produced it, so the bus the caller passes in is what
            // separates book results from movie results.
            eb.post(new JxMovieYEvent(0, "", null, null));
        } else {
            L.i("请求参数：" + Urls.Y_BOOK_SEARCH_URL + pager + "?" + params);
            HttpUtils.get(Urls.Y_BOOK_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> booksY = ParseUtil.getShaixuanBooksY(json);
                    // This goes to the caller's bus, not the default one, so only subscribers
                    // registered on eb receive it.
                    eb.post(new JxMovieYEvent(1, "", null, booksY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    eb.post(new JxMovieYEvent(0, netExcption, null, null));
                }
            });
        }

    }

    /**
     * 根据新标签获取电影
     *
     * @param pager
     * @param params
     */
    public void getHMovieDataY(int pager, RequestParams params, final EventBus eb) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            eb.post(new JxMovieYEvent(0, "", null, null));
        } else {
            L.i("请求参数：" + Urls.Y_MOVIE_SEARCH_URL + pager + "?" + params);
            HttpUtils.get(Urls.Y_MOVIE_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> moviesY = ParseUtil.getShaixuanMoviesY(json);
                    eb.post(new JxMovieYEvent(1, "", null, moviesY));

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    eb.post(new JxMovieYEvent(0, netExcption, null, null));
                }
            });
        }
    }

    /**
     * 获取电影信息
     *
     * @param pager
     * @param params
     */
    public void getMovieDataY(int pager, RequestParams params, final EventBus eb) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            eb.post(new JxMovieTagsEvent(0, "", null, null));
        } else {
            L.i("请求参数：" + Urls.Y_MOVIE_SEARCH_URL + pager + "?" + params);
            HttpUtils.get(Urls.Y_MOVIE_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> moviesY = ParseUtil.getShaixuanMoviesY(json);
                    eb.post(new JxMovieTagsEvent(1, "", null, moviesY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    eb.post(new JxMovieTagsEvent(0, netExcption, null, null));
                }
            });
        }
    }


    /**
     * Same contract as getMovieDataY, but against Y_MOVIELIST_SEARCH_URL plus the page number,
     * parsed with getShaixuanMovieListsY and reported as JxMovieListTagsEvent on the given bus.
     */
    public void getMovieListDataY(int pager, RequestParams params, final EventBus mEventBus) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            mEventBus.post(new JxMovieListTagsEvent(0, "", null, null));
        } else {

            L.i("参数：" + Urls.Y_MOVIELIST_SEARCH_URL + pager + "?" + params);
            HttpUtils.get(Urls.Y_MOVIELIST_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, Header[] headers, JSONObject response) {

                    L.i("返回：" + response);
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    ArrayList<ResourceInfo> movieListsY = ParseUtil.getShaixuanMovieListsY(json);
                    mEventBus.post(new JxMovieListTagsEvent(1, "", null, movieListsY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    mEventBus.post(new JxMovieListTagsEvent(0, netExcption, null, null));
                }
            });
        }
    }

    /**
     * Same contract for book lists: Y_BOOKLIST_SEARCH_URL plus the page number, parsed with
     * getShaixuanBookListsY and reported as JxBookListTagsEvent on the given bus.
     */
    public void getBookListDataY(int pager, RequestParams params, final EventBus mEventBus) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            mEventBus.post(new JxBookListTagsEvent(0, "", null, null));
        } else {

            L.i("参数：" + Urls.Y_BOOKLIST_SEARCH_URL + "?" + params);
            HttpUtils.get(Urls.Y_BOOKLIST_SEARCH_URL + pager, params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    JSONArray jsonArray = response.optJSONArray("subjects");
                    String json = jsonArray.toString();
                    L.i("返回：" + response);
                    ArrayList<ResourceInfo> bookListsY = ParseUtil.getShaixuanBookListsY(json);
                    mEventBus.post(new JxBookListTagsEvent(1, "", null, bookListsY));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mEventBus.post(new JxBookListTagsEvent(0, netExcption, null, null));
                }
            });
        }
    }


    /**
     * 获取电影详情中的长文章
     *
     * @param movieid
     * @param caseType
     */
    public void getMovieText(String movieid, String caseType) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            EventBus.getDefault().post(new MovieDetailTextEvent(0, "", null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", movieid);
                jsonObject.put("caseType", caseType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("获取电影详情中的长文章参数:" + jsonObject);
            // id and caseType are sent in the "req" field. On success the "list" array is parsed
            // into ResourceInfo items.
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/fuck_business", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new MovieDetailTextEvent(0, netExcption, null));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("获取电影详情中的长文章返回：" + response);
                    try {
                        JSONObject josnObject = response.getJSONObject("res").getJSONObject("data");
                        String flag = response.getJSONObject("res").getJSONObject("data").getString("flag");
                        if ("0".equals(flag)) {
                            JSONArray jsonArray = josnObject.getJSONArray("list");
                            ArrayList<ResourceInfo> movie_text = ParseUtil.getResourceInfos(jsonArray.toString());
                            EventBus.getDefault().post(new MovieDetailTextEvent(1, "", movie_text));
                        } else {
                            // A refusal forwards the server's "error" text. If that key is
                            // missing, getString throws, the exception is only printed, and no
                            // event is posted.
                            EventBus.getDefault().post(new MovieDetailTextEvent(0, josnObject.getString("error"), null));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 打赏被赏 获取列表信息
     *
     * @param uid
     * @param type
     * @param lastId
     * @param eventBus
     */
    public void getRewardList(String uid, final int type, long lastId, final EventBus eventBus) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // Offline uses the two-argument RewardListEvent, so it carries no size or list.
            eventBus.post(new RewardListEvent(0, noNetConnection));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                // type and lastId go out as strings, so type 2 and lastId 0 are sent as "2" and
                // "0".
                jsonObject.put("type", "" + type);
                jsonObject.put("lastId", "" + lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("打赏被赏接口: " + Constant.SERVER_URL + "/m/clientview/view_tiplist_by_uid" + "\n参数：" + jsonObject);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_tiplist_by_uid", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    eventBus.post(new RewardListEvent(0, netExcption));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("打赏被赏返回：" + response);
                    try {
                        //首先判断是否请求成功
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        // The event is posted whether or not the flag is "0". On any other flag it
                        // carries flag 0, an empty size and a null list.
                        int flag = 0;
                        ArrayList<TipEntity> tipEntities = null;
                        String size = "";
                        if ("0".equals(jsonObject.getString("flag"))) {
                            flag = 1;
                            size = jsonObject.getString("size");
                            String json = jsonObject.getJSONArray("list").toString();
                            tipEntities = ParseUtil.parseTipEntity(json);
                        }
                        eventBus.post(new RewardListEvent(flag, "", size, tipEntities));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 打赏管理 获取列表信息
     *
     * @param uid
     */
    public void getRewardManagerData(final String uid) {
        boolean status = NetUtils.isConnected(MyApplication.getInstance());
        if (!status) {
            // Every RewardManagerEvent carries the uid that was asked for, including the offline
            // and failure ones. Offline uses an empty message.
            EventBus.getDefault().post(new RewardManagerEvent(0, "", null, uid));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("打赏管理接口: " + Constant.SERVER_URL + "/m/clientview/view_tipmanager" + "\n参数: " + jsonObject);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_tipmanager", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new RewardManagerEvent(0, netExcption, null, uid));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("打赏管理返回：" + response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        String json = jsonObject.toString();
                        // The whole data object, flag included, is parsed into RewardManager, and
                        // that object is passed on even when the flag is not "0".
                        RewardManagerEvent.RewardManager rewardManager = ParseUtil.getPerson(json, RewardManagerEvent.RewardManager.class);
                        int flag = 0;
                        if ("0".equals(rewardManager.getFlag())) {
                            flag = 1;
                        }
                        EventBus.getDefault().post(new RewardManagerEvent(flag, "", rewardManager, uid));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
