package com.jaltelio.poison.http;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.readflow.ReadFlowBook;
import com.jaltelio.poison.entity.readflow.ReadFlowMovie;
import com.jaltelio.poison.eventbus.CommentMeEvent;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.eventbus.NewCountNotifyEvent;
import com.jaltelio.poison.eventbus.OneResourceEvent;
import com.jaltelio.poison.eventbus.PraiseMeEvent;
import com.jaltelio.poison.eventbus.RankingEvent;
import com.jaltelio.poison.eventbus.ReadFlowBookEvent;
import com.jaltelio.poison.eventbus.ReadFlowMovieEvent;
import com.jaltelio.poison.eventbus.ReportEvent;
import com.jaltelio.poison.eventbus.ResourceRewardListEvent;
import com.jaltelio.poison.eventbus.SetPayPsdEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         从服务端获取数据
 *         Activity单纯显示数据，不关心逻辑实现
 */
public class SynchroDataUtil {


    private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);;
    private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception);;

    private static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    
   
    
    /**
     * 打赏排行榜
     *
     * @param id
     * @param type
     * @param page
     */
    public void getRanking(String id, final String type, int page) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (flag) {
            JSONObject jsonObjectFinal = new JSONObject();
            try {
                jsonObjectFinal.put("id", id);
                jsonObjectFinal.put("type", type);
                jsonObjectFinal.put("page", page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("打赏排行榜参数：" + jsonObjectFinal);
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_tip_rank", new RequestParams("req", ToJsonUtils.getParams("", jsonObjectFinal)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONArray jsonArray = response.getJSONObject("res").getJSONObject("data").getJSONArray("list");
                        L.i("打赏排行返回数据" + jsonArray.toString());
                        ArrayList<TipEntity> tipEntities = ParseUtil.parseTipEntity(jsonArray.toString());
                        EventBus.getDefault().post(new RankingEvent(0, "", tipEntities, type));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                }
            });
        }
    }

    /**
     * 获取资源下的打赏列表
     *
     * @param resourceId
     * @param type
     * @param lastId
     */
    public void getResourceRewardList(final String resourceId, final String type, String lastId, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new ResourceRewardListEvent(0, "", null, null));
        } else {
            JSONObject jsonObjectFinal = new JSONObject();
            try {
                jsonObjectFinal.put("id", resourceId);
                jsonObjectFinal.put("type", type);
                jsonObjectFinal.put("lastId", lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_tiplist_by_resourceid", new RequestParams("req", ToJsonUtils.getParams("", jsonObjectFinal)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("资源下打赏列表数据" + response.toString());
                    try {
                        JSONObject jsonObject = response.getJSONObject("res");
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        int flag = 0;
                        //解析flag
                        if ("0".equals(dataObject.getString("flag"))) {
                            flag = 1;
                        }
                        //解析data----list
                        jsonObject = dataObject;

                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        ArrayList<TipEntity> tipEntities = ParseUtil.parseTipEntity(jsonArray.toString());

                        //解析data
                        String size = jsonObject.getString("size");
                        bus.post(new ResourceRewardListEvent(flag, "", size, tipEntities));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    bus.post(new ResourceRewardListEvent(0, netExcption, null, null));
                }
            });
        }
    }

    /**
     * 举报
     *
     * @param mListId 资源id
     * @param type
     * @param reason
     */
    public void report(String mListId, int type, String reason) {
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObjectFinal.put("id", mListId);
            jsonObjectFinal.put("type", type);
            jsonObjectFinal.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/report_resource", new RequestParams("req", ToJsonUtils.getParams("", jsonObjectFinal)), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                EventBus.getDefault().post(new ReportEvent(1, ""));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                EventBus.getDefault().post(new ReportEvent(1, ""));
            }
        });
    }

    public void getOneResource (final String id, final int type, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new OneResourceEvent(0, noNetConnection, null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", id);
                jsonObject.put("type", type + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            L.i("获取单个资源的参数：" + ToJsonUtils.getParams("", jsonObject) + "\n接口：" + Constant.SERVER_URL + "/m/clientview/one_resource");
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/one_resource", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("获取单个资源的return：" + response);

                    ResourceInfo resourceInfo = null;
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data")
                                .getJSONObject("resourceInfo");
                        resourceInfo = ParseUtil.getPerson(jsonObject.toString(), ResourceInfo.class);
                        bus.post(new OneResourceEvent(1, "", resourceInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bus.post(new OneResourceEvent(0, "", null));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    bus.post(new OneResourceEvent(0, netExcption, null));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new OneResourceEvent(0, netExcption, null));
                }
            });
        }
    }
    
    /**
     * 最新短评
     *
     * @param movieId
     * @param lastId
     */
    public void getMovieCommentNew(String movieId, String lastId, final EventBus bus) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            bus.post(new MovieDetailOtherEvent(0, noNetConnection));
        } else {
            JSONObject jsonObjectFinal = new JSONObject();
            try {
                jsonObjectFinal.put("movieId", movieId);
                jsonObjectFinal.put("lastId", lastId);
                jsonObjectFinal.put("resourceType", "");
                jsonObjectFinal.put("sort", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("最新短评参数：" + jsonObjectFinal);
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/view_movie_comment_list", new RequestParams("req", ToJsonUtils.getParams("", jsonObjectFinal)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("最新短评返回：" + response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res");
                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        String flag = dataObject.getString("flag");
                        if ("0".equals(flag)) {
                            MovieDetailOtherEvent movieDetailOtherEvent = new MovieDetailOtherEvent(104, null);

                            JSONArray jsonArray = dataObject.getJSONArray("list");
                            ArrayList<ResourceInfo> resources = ParseUtil.getResourceInfos(jsonArray.toString());
                            movieDetailOtherEvent.setjReviews(resources);

                            bus.post(movieDetailOtherEvent);
                        } else {
                            bus.post(new MovieDetailOtherEvent(0, dataObject.getString("error")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new MovieDetailOtherEvent(0, netExcption));
                }
            });
        }
    }

    /**
     * 评论我的
     *
     * @param userId
     * @param lastId
     */
    public void view_comment(String userId, String lastId) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            EventBus.getDefault().post(new CommentMeEvent(0, noNetConnection, null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", userId);
                jsonObject.put("rid", lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("评论我的请求参数：" + jsonObject);
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/msg/view_comment", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("评论我的返回JSONObject：" + response);
                    try {
                        String dataString = response.toString();
                        ArrayList<CommentMeEvent.CommentMe> pu = ParseUtil.getCommentMes(dataString);
                        EventBus.getDefault().post(new CommentMeEvent(1, "", pu));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    L.i("评论我的返回JSONArray：" + response);
                    try {
                        String dataString = response.toString();
                        ArrayList<CommentMeEvent.CommentMe> pu = ParseUtil.getCommentMes(dataString);
                        EventBus.getDefault().post(new CommentMeEvent(1, "", pu));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    EventBus.getDefault().post(new CommentMeEvent(1, "", null));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new CommentMeEvent(0, netExcption, null));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    EventBus.getDefault().post(new CommentMeEvent(0, netExcption, null));
                }
            });
        }
    }

    /**
     * 我的赞
     *
     * @param userId
     * @param lastId
     */
    public void view_praise(String userId, String lastId) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            EventBus.getDefault().post(new PraiseMeEvent(0, noNetConnection, null));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", userId);
                jsonObject.put("rid", lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            L.i("我的赞请求参数：" + jsonObject);
            HttpUtils_2.post(Constant.SERVER_URL + "/m/clientview/msg/view_useful", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    L.i("我的赞返回：" + response);
                    try {
                        String dataString = response.toString();
                        ArrayList<PraiseMeEvent.PraiseMe> pu = ParseUtil.getPraiseMes(dataString);
                        EventBus.getDefault().post(new PraiseMeEvent(1, "", pu));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new PraiseMeEvent(0, netExcption, null));
                }
            });
        }
    }

    /**
     * 获取小红点提示数量
     */
    public void getAppCount() {
        HttpUtils_2.get(Constant.SERVER_URL + "/m/clientview/notic/view_comment_notic", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i("小红点提示返回：" + response);
                try {
                    JSONObject data = response.getJSONObject("res").getJSONObject("data");
                    NewCountNotifyEvent.NewCountNotify newCountNotify = ParseUtil.getPerson(data.toString(), NewCountNotifyEvent.NewCountNotify.class);
                    MyApplication.getInstance().setNewCountNotify(newCountNotify);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 精确搜索图书
	 * */
    public void readFlowBookData(String searchText) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (flag) {
            HttpUtils_2.get("http://203.0.113.10:8080/api/v2/book/exactSearch/50/1?q=" + encodeQuery(searchText), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    ReadFlowBook bookReadFlow;
                    String flag;
                    try {
                        flag = response.get("flag").toString();
                        bookReadFlow = ParseUtil.getPerson(response.toString(), ReadFlowBook.class);
                        switch (flag) {
                            case "0":
                                L.i("图书结果>>>", bookReadFlow.toString());
                                EventBus.getDefault().post(new ReadFlowBookEvent(flag, "", bookReadFlow));
                                break;
                            case "1":
                                L.i("flag", "参数错误");
                                EventBus.getDefault().post(new ReadFlowBookEvent(flag, "参数错误", null));
                                break;
                            case "2":
                                L.i("flag", "无匹配结果");
                                EventBus.getDefault().post(new ReadFlowBookEvent(flag, "无匹配结果", null));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*
    * 精确搜索电影
    * */
    public void readFlowMovieData(String searchText) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (flag) {
            HttpUtils_2.get("http://203.0.113.10:8080/api/v2/movie/exactSearch/50/1?q=" + encodeQuery(searchText), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    ReadFlowMovie movieReadFlow;
                    String flag;
                    try {
                        flag = response.get("flag").toString();
                        movieReadFlow = ParseUtil.getPerson(response.toString(), ReadFlowMovie.class);
                        switch (flag) {
                            case "0":
                                L.i("电影结果>>>", movieReadFlow.toString());
                                EventBus.getDefault().post(new ReadFlowMovieEvent(flag, "", movieReadFlow));
                                break;
                            case "1":
                                L.i("flag", "参数错误");
                                EventBus.getDefault().post(new ReadFlowMovieEvent(flag, "参数错误", null));
                                break;
                            case "2":
                                L.i("flag", "无匹配结果");
                                EventBus.getDefault().post(new ReadFlowMovieEvent(flag, "无匹配结果", null));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置支付密码
     */
    public void setPayPsd(String password) {
        boolean flag = NetUtils.isConnected(MyApplication.getInstance());
        if (!flag) {
            EventBus.getDefault().post(new SetPayPsdEvent(0, noNetConnection));
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("password", password);
                RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));

                //设置支付密码
                HttpUtils_2.post(Constant.SET_PAY_PSD, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        L.i("设置体现密码返回：" + response);
                        JSONObject dataObject;
                        try {
                            dataObject = response.getJSONObject("res").getJSONObject("data");
                            if ("0".equals(dataObject.getString("flag"))) {
                                EventBus.getDefault().post(new SetPayPsdEvent(1, ""));
                            } else {
                                String error = dataObject.optString("error", noNetConnection);
                                EventBus.getDefault().post(new SetPayPsdEvent(0, error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        EventBus.getDefault().post(new SetPayPsdEvent(0, netExcption));
                    }
                });
            } catch (JSONException e1) {
            }
        }
    }
}
