package com.jaltelio.poison.http;
import android.widget.BaseAdapter;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.ContentRank;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TopicRank;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.AtMeEvent;
import com.jaltelio.poison.eventbus.ChangePsdEvent;
import com.jaltelio.poison.eventbus.ChoiAllEvent;
import com.jaltelio.poison.eventbus.ContentRankEvent;
import com.jaltelio.poison.eventbus.HomePageEvent;
import com.jaltelio.poison.eventbus.LoginPCEvent;
import com.jaltelio.poison.eventbus.SaveBMEvent;
import com.jaltelio.poison.eventbus.SetNotifyEvent;
import com.jaltelio.poison.eventbus.TopicRankEvent;
import com.jaltelio.poison.eventbus.ViewSettingEvent;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.ToJsonUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method checks connectivity before sending and reports through an event. A status of 1 means
 * success and 0 means failure, with the message taken from resources or from the server's "error"
 * field.
 */
public class SynchroDataUtil {
    /**
     * Both messages are read once, when the class is first loaded, so MyApplication.getInstance()
     * must already return the application by then. They keep that text for the life of the
     * process.
     */
    private static String noNetConnection = MyApplication.getInstance().getString(R.string.no_net_connection);
    private static String netExcption = MyApplication.getInstance().getString(R.string.net_exception);
    /**
     * 保存图书或视频
     */
    public void saveResToMy(String url,RequestParams params,final EventBus bus){
        L.i("上传本地参数："+params);
        // Results go only to the bus passed in, not to EventBus.getDefault(), so the listener must
        // be registered on that bus.
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            // Offline and failure events carry -1 as the resource id. Only a zero flag posts the
            // id taken from the reply.
            bus.post(new SaveBMEvent(0,noNetConnection,-1L));
        }else{
            HttpUtils.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("推书籍、推电影返回："+response);
                    try {
                        // getJSONObject throws when "res" or "data" is missing. The exception is
                        // only printed and no event is posted, so listeners get no result for that
                        // call.
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                          // The flag is read with getString, so a numeric 0 and the string "0"
                          // both count as success. A reply without a flag throws and posts
                          // nothing.
                          if("0".equals(jsonObject.getString("flag"))){
                            long mResId = jsonObject.getLong("id");
                            bus.post(new SaveBMEvent(1, "",mResId));
                        }else{
                            bus.post(new SaveBMEvent(0,jsonObject.getString("error"),-1L));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    bus.post(new SaveBMEvent(0,netExcption,-1L));
                    L.i("errorResponse: " + responseString);
                }
            });
        }
    }

    /**
     * @我的
     */
    public void getAtMe(String uId,String lastId){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new AtMeEvent(0, noNetConnection,null));
        }else{
            JSONObject data = new JSONObject();
            try {
                data.put("userId",uId);
                data.put("rid",lastId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every request posts a single form field named "req" that holds what
            // ToJsonUtils.getParams returns for the data object.
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",data));
            L.i("@我的参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/msg/view_at", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    L.i("@我的返回：" + response);
                    ArrayList<AtMeEvent.AtMe> atMes = ParseUtil.getAtMes(response.toString());
                    EventBus.getDefault().post(new AtMeEvent(1,"",atMes));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    EventBus.getDefault().post(new AtMeEvent(0, netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 修改密码
     */
    public void changePsd(final String oldp,final String newp,final String newp2){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new ChangePsdEvent(0, noNetConnection,""));
        }else{
            JSONObject data = new JSONObject();
            try {
                data.put("oldPassword",oldp);
                data.put("newPassword",newp);
                data.put("verifyPassword",newp2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",data));
            L.i("修改密码参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/edit_password", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("修改密码返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                       if("0".equals(jsonObject.getString("flag"))){
                           // The success event carries the new password that was sent. Failures
                           // carry an empty string.
                           EventBus.getDefault().post(new ChangePsdEvent(1,"",newp));
                       }else{
                           String err = jsonObject.getString("error");
                           EventBus.getDefault().post(new ChangePsdEvent(0,err,""));
                       }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new ChangePsdEvent(0, netExcption,""));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 重置密码
     */
    public void resetPsd(String pnum,String psd,final EventBus bus){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            // Password reset reuses ChangePsdEvent on the given bus. Success carries an empty
            // password, unlike changePsd.
            bus.post(new ChangePsdEvent(0, noNetConnection,""));
        }else{
            JSONObject data = new JSONObject();
            try {
                data.put("mobilePhone",pnum);
                data.put("newPassword",psd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",data));
            L.i("重置密码参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/forget_password", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("重置密码返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        if("0".equals(jsonObject.getString("flag"))){
                            bus.post(new ChangePsdEvent(1,"",""));
                        }else{
                            String err = jsonObject.getString("error");
                            bus.post(new ChangePsdEvent(0,err,""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new ChangePsdEvent(0, netExcption,""));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     *推送消息开关
     */
    public void viewSetting(){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new ViewSettingEvent(0, noNetConnection,null));
        }else{
            JSONObject data = new JSONObject();
            // This request sends an empty data object.
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",data));
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_setting", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("ViewSetting返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        ViewSettingEvent.ViewSetting viewSetting = ParseUtil.getPerson(jsonObject.toString(),ViewSettingEvent.ViewSetting.class);
                        // Any non-zero flag is a failure. The message is "失败" when the reply has
                        // no error text.
                        if(viewSetting.getFlag()!=0){
                            String err = jsonObject.optString("error","失败");
                            EventBus.getDefault().post(new ViewSettingEvent(0, err,null));
                        }else{
                            EventBus.getDefault().post(new ViewSettingEvent(1,"",viewSetting));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new ViewSettingEvent(0, netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 修改消息推送
     */
    public void setNotifyStatus(final int type,final int value){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            // type and value are echoed in every outcome, including offline and network failure,
            // so a listener can tell which setting a result belongs to.
            EventBus.getDefault().post(new SetNotifyEvent(0, noNetConnection,type,value));
        }else{
            JSONObject jo = new JSONObject();
            try {
                // Both are sent as strings, e.g. type 2 and value 1 become "2" and "1".
                jo.put("type",""+type);
                jo.put("value",""+value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            L.i("SaveSetting参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/save_setting", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("SaveSetting返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        // optInt falls back to 100 when flag is absent or not numeric. A reply
                        // without a flag is then treated as a failure rather than throwing.
                        if(jsonObject.optInt("flag",100)==0){
                            EventBus.getDefault().post(new SetNotifyEvent(1,"",type,value));
                        }else{
                            String err = jsonObject.optString("error","设置失败");
                            EventBus.getDefault().post(new SetNotifyEvent(0, err,type,value));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new SetNotifyEvent(0, netExcption,type,value));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 增加阅读量
     */
    public void addYueDu(String id,final BaseAdapter adapter){
        JSONObject jsonObject  = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.i("增加阅读量参数："+jsonObject);
        // There is no connectivity check and no failure handler, so offline or on error nothing is
        // posted and the adapter is left as it is.
        HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/add_readingcount", new RequestParams("req", ToJsonUtils.getParams("",jsonObject)), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i("增加阅读量返回："+response);
                // The adapter may be null. The count is still sent, and only the refresh is
                // skipped.
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 登录PC
     */
    public void loginPC(String eq, final EventBus bus){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            bus.post(new LoginPCEvent(0,noNetConnection));
        }else{
            JSONObject jo = new JSONObject();
            try {
                // The key is sent exactly as spelled here. Changing the spelling changes the
                // request.
                jo.put("uniqune",eq);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            L.i("登录PC参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientaction/definity_weblogin", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("LoginPc返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        if(jsonObject.optInt("flag",100)==0){
                            bus.post(new LoginPCEvent(1,""));
                        }else{
                            String err = jsonObject.optString("error","失败");
                            bus.post(new LoginPCEvent(0, err));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new LoginPCEvent(0, netExcption));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    /**
     * 精选
     */
    public void getChoiHomePage(String score, final EventBus bus){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            bus.post(new HomePageEvent(0, noNetConnection,null));
        }else{
            JSONObject jo = new JSONObject();
            try {
                jo.put("score",score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            L.i("精选参数："+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_selected", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("精选返回："+response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        // Both arrays are read before the flag is checked, so a reply without
                        // "list" or "userlist" throws here and no HomePageEvent is posted, even
                        // when the reply is a failure.
                        ArrayList<ResourceInfo> list = ParseUtil.getResourceInfos(jsonObject.getJSONArray("list").toString());
                        ArrayList<UserEntity> ues = ParseUtil.parseUserList(jsonObject.getJSONArray("userlist").toString());
                        // optString gives an empty string when score or systemtime is absent, so
                        // neither of them can throw.
                        String score = jsonObject.optString("score");
                        String systemtime = jsonObject.optString("systemtime");
                        if(jsonObject.optInt("flag",100)==0){
                            bus.post(new HomePageEvent(1,"",list,ues,score,systemtime));
                        }else{
                            String err = jsonObject.optString("error","失败");
                            bus.post(new HomePageEvent(0, err,null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    bus.post(new HomePageEvent(0, netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }

    public void getChoiAll(String score){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new ChoiAllEvent(0, noNetConnection,null,""));
        }else{
            JSONObject jo = new JSONObject();
            try {
                jo.put("score",score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_selectedusers", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        if(jsonObject.optInt("flag",100)==0){
                            // The list is parsed only after the flag check, so a failure reply
                            // needs no "userlist" array.
                            ArrayList<ChoiAllEvent.ChoiAll> choiAlls =
                                    ParseUtil.getChoiAlls(jsonObject.getJSONArray("userlist").toString());
                            // The score from the reply is forwarded in the event. Failures forward
                            // an empty string instead.
                            String score = jsonObject.optString("score");
                            EventBus.getDefault().post(new ChoiAllEvent(1,"",choiAlls,score));
                        }else{
                            String err = jsonObject.optString("error","失败");
                            EventBus.getDefault().post(new ChoiAllEvent(0, err,null,""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new ChoiAllEvent(0, netExcption,null,""));
                }
            });
        }
    }

    /**
     * 话题排行
     */
    public void getTopicRank(int page,String endtime){
        // The default bus is looked up once, so both callbacks post to the same instance.
        final EventBus mBus = EventBus.getDefault();
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            mBus.post(new TopicRankEvent(0,noNetConnection,null));
        }else{
            JSONObject jo = new JSONObject();
            try {
                // page is sent as a string, e.g. 3 becomes "3". endtime is sent as given.
                jo.put("page",""+page);
                jo.put("endtime",endtime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_topic_ranking", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        TopicRank data = ParseUtil.getPerson(jsonObject.toString(), TopicRank.class);
                        if(data.getFlag()==0){
                            // The success event also carries the endtime from the reply.
                            mBus.post(new TopicRankEvent(1, null,data.getList(), data.getEndtime()));
                        }else{
                            // A non-zero flag posts a null message, not the server's error text.
                            // Only a network failure carries netExcption.
                            mBus.post(new TopicRankEvent(0, null,null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    mBus.post(new TopicRankEvent(0,netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }


    /**
     * 内容排行
     */
    public void getContentRank(int page,String endtime){
        if(!NetUtils.isConnected(MyApplication.getInstance())){
            EventBus.getDefault().post(new ContentRankEvent(0,noNetConnection,null));
        }else{
            JSONObject jo = new JSONObject();
            try {
                jo.put("page",""+page);
                jo.put("endtime",endtime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("req",ToJsonUtils.getParams("",jo));
            L.i("内容排行-请求",""+params);
            HttpUtils.post(Constant.SERVER_URL + "/m/clientview/view_resource_ranking", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("内容排行-返回："+response.toString());
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        ContentRank data = ParseUtil.getPerson(jsonObject.toString(),ContentRank.class);
                        if(data.getFlag()==0){
                            EventBus.getDefault().post(new ContentRankEvent(1,null,data.getList(),data.getEndtime()));
                        }else{
                            // As with topic ranking, a non-zero flag posts a null message.
                            EventBus.getDefault().post(new ContentRankEvent(0,null,null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    EventBus.getDefault().post(new ContentRankEvent(0,netExcption,null));
                    L.e("errorResponse: " + errorResponse);
                }
            });
        }
    }
}
