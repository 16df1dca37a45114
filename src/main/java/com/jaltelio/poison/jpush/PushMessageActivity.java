/*
 * Opens the screen that a push notification leads to. onCreate first copies the stored X-I, X-S
 * and X-SSID values into SynchroDataUtil's shared request headers, then initBundle parses the
 * notification's extra JSON. A type of 90 goes to toOneResPager, which starts a detail activity
 * for the resource and closes this one. Other types go to toPager, which adds a fragment into
 * R.id.totalfragment or writes fallback text into R.id.def_text. All received extras are then
 * logged.
 */
package com.jaltelio.poison.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.activities.TopicDetailActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.SeeAmountEvent;
import com.jaltelio.poison.fragments.AtMeFragment;
import com.jaltelio.poison.fragments.BaseFragment;
import com.jaltelio.poison.fragments.CommentMeFragment;
import com.jaltelio.poison.fragments.RewardManagerFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Type 100 only shows a greeting text in def_text; no fragment opens.
     */
    private final int TYPE_CUIMING = 100;
    private final int TYPE_ONE_RES = 90;//其他资源

    /**
     * The public type codes are compared with the "type" value of the notification's extra JSON;
     * TYPE_NAME is that key.
     */
    public static final int TYPE_REWARD = 60;// 收到的打赏
    public static final int TYPE_COMMENT = 70;// 其他人给我的评论
    public static final int TYPE_REPLY = 71;// 其他人回复给我了
    public static final int TYPE_ATME = 80;// 有人@我了
    public static final String TYPE_NAME = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_message);
        findViewById(R.id._back).setOnClickListener(this);
        
        // 初始化SynchroDataUtil
        String xi = FileUtil.getPreferencesData("X-I");
        String xs = FileUtil.getPreferencesData("X-S");
        String xss = FileUtil.getPreferencesData("X-SSID");
        Map<String, String> header = new HashMap<String, String>();
        // Only non-empty stored values become headers, so a missing value is left out rather than
        // sent blank; this runs before initBundle opens any screen.
        if(!TextUtils.isEmpty(xi)) {
        	header.put("X-I", xi);
        }
        if(!TextUtils.isEmpty(xs)) {
        	header.put("X-S", xs);
        }
        if(!TextUtils.isEmpty(xss)) {
        	header.put("X-SSID", xss);
        }
        SynchroDataUtil.getInstance().setHeader(header);
        
        initBundle();
    }

    private void initBundle(){
        Intent intent = getIntent();

        if(intent!= null){
            Bundle bundle = intent.getExtras();
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // A missing extra JSON is parsed as an empty object, so type falls back to -100
                // and nothing is opened.
                JSONObject object = new JSONObject(extra == null ? "{}" : extra);
                int type = object.optInt(TYPE_NAME, -100);
                if (type != -100) {
                    if (type == TYPE_ONE_RES) {
                        // optLong turns a missing or non-numeric res_id into 0; the string form,
                        // for example "42", is parsed back with Long.parseLong in toOneResPager.
                        String res_id = object.optLong("res_id", 0) + "";
                        int res_type = object.optInt("res_type", -100);
                        String title = object.optString("title",null);
                        toOneResPager(res_type, res_id, title);
                    } else {
                        // msg is shown only by toPager's default branch, as fallback text.
                        toPager(type, "title: " + bundle.getString(JPushInterface.EXTRA_TITLE)
                                + "message: " + bundle.getString(JPushInterface.EXTRA_ALERT));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // Every extra is logged; the notification id and connection change extras are read
            // with getInt and getBoolean, and the rest are read as strings.
            for (String key : bundle.keySet()) {
            	if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
            		L.i("key:" + key + ", value:" + bundle.getInt(key));
            	}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
            		L.i("key:" + key + ", value:" + bundle.getBoolean(key));
            	}
            	else {
            		L.i("key:" + key + ", value:" + bundle.getString(key));
            	}
            }
        }
    }

    /**
     * res_type picks the target screen. Types 0, 1 and the group 3, 6, 7, 22, 23, 24 and 34 open
     * ReviewDetailActivity and differ only in which id field of ResourceInfo takes res_id; for
     * example, res_type 1 with res_id "42" sets the movie list id to 42.
     */
    private void toOneResPager(int res_type, String res_id, String title) {
        Intent intent = null;
        switch (res_type) {
            case 0:
                ResourceInfo resourceInfo0 = new ResourceInfo();
                resourceInfo0.setBookListId(Long.parseLong(res_id));
                resourceInfo0.setType(res_type);
                intent = new Intent(this, ReviewDetailActivity.class);
                intent.putExtra("zhuge_entry", "推送通知");
                // ResourceInfo reaches ReviewDetailActivity through its static sResourceInfo
                // field, not through the intent, so it is set before the activity starts.
                ReviewDetailActivity.sResourceInfo = resourceInfo0;
                break;
            case 1:
                ResourceInfo resourceInfo1 = new ResourceInfo();
                resourceInfo1.setMovieListId(Long.parseLong(res_id));
                resourceInfo1.setType(res_type);
                intent = new Intent(this, ReviewDetailActivity.class);
                intent.putExtra("zhuge_entry", "推送通知");
                ReviewDetailActivity.sResourceInfo = resourceInfo1;
                break;
            case 3:
            case 6:
            case 7:
            case 22:
            case 23:
            case 24:
            case 34:
                ResourceInfo resourceInfo4 = new ResourceInfo();
                resourceInfo4.setRid(Long.parseLong(res_id));
                resourceInfo4.setType(res_type);
                intent = new Intent(this, ReviewDetailActivity.class);
                intent.putExtra("zhuge_entry", "推送通知");
                ReviewDetailActivity.sResourceInfo = resourceInfo4;
                break;

            case 27://图书
                intent = new Intent(this, HBookDetailsActivity.class);
                intent.putExtra("bookId", res_id);
                intent.putExtra("type", res_type);
                intent.putExtra("zhuge_entry", "推送通知");
                break;

            case 28://电影
                intent = new Intent(this, MovieDetailsActivity.class);
                intent.putExtra("movieId", res_id);
                intent.putExtra("zhuge_entry", "推送通知");
                break;

            case 33://话题
                intent = new Intent(this, TopicDetailActivity.class);
                intent.putExtra("title", title);
                break;
            // An unknown type, including the -100 default, opens nothing, shows res_id and
            // res_type as text, and leaves this screen open.
            default:
                TextView tv = (TextView) findViewById(R.id.def_text);
                tv.setText("毒药资源 type:" + res_id + "=========" + res_type);
                break;
        }
        // finish runs only once another screen has been started; otherwise the fallback text stays
        // visible.
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * 显示指定的fragment
     */
    public void startFragment(Fragment f) {
        // Hides the fragments already shown through FragmentUtils, then adds and shows f in
        // R.id.totalfragment; commitAllowingStateLoss lets the commit go through even after the
        // activity state was saved.
        FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, f).show(f).commitAllowingStateLoss();
    }

    private void toPager(int type, String msg) {
        BaseFragment cf = null;
        UserEntity ue = app.getmUserEntity();
        // Every fragment target here needs the signed-in user, so without one the screen closes at
        // once.
        if (ue == null) {
            finish();
            return;
        }
        switch (type) {
            case TYPE_REWARD:// 打赏
                cf = RewardManagerFragment.newInstance(ue);
                break;
            case TYPE_COMMENT:// 评论
            case TYPE_REPLY:
                // Comments and replies share one list, opened for the current user's id as a
                // string.
                cf = CommentMeFragment.newInstance(ue.getId() + "");
                break;
            case TYPE_ATME:// @我的
                cf = new AtMeFragment();
                break;
            case TYPE_CUIMING:// 催更
                TextView mNomes = (TextView) findViewById(R.id.def_text);
                mNomes.setText("你好久没来了，欢迎时刻光临！");
                break;

            default:
                TextView tv = (TextView) findViewById(R.id.def_text);
                tv.setText("毒药资源" + msg + "=========" + type);
                break;
        }
        if (cf != null) {
            FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, cf).show(cf).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the _back view registers this listener, so any click acts as back.
        onBackPressed();
    }

    private SeeAmountEvent.AmctMap amctMap;

    public SeeAmountEvent.AmctMap getmAmctMap() {
        return amctMap;
    }

    public void setAmctMap(SeeAmountEvent.AmctMap amctMap) {
        this.amctMap = amctMap;
    }
}
