/*
 * Runs the launch screen: it logs in with what earlier sessions stored and then routes the user.
 * login() picks a guest, account or third-party request from preferences. The LoginEvent reply
 * either falls back to the manual SplashActivity or, on success, requests advertising with the
 * saved lasttime. The AdvertisementEvent reply opens AdvertisementActivity or HMainActivity. Every
 * path that leaves this screen finishes it.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.Advert;
import com.jaltelio.poison.eventbus.AdvertisementEvent;
import com.jaltelio.poison.eventbus.LoginEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class SplashActivity12 extends BaseSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash12);
        // 友盟统计手动集成
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        login();
    }

    private void login() {
        //先判断是否是第三方登录的状态
        String loginSource = FileUtil.getPreferencesData("login_source");
        // An empty login_source means no Sina login was saved by SplashActivity, so the stored
        // account is used instead.
        if (TextUtils.isEmpty(loginSource)) {
            String username = FileUtil.getPreferencesData("username");
            String psd = FileUtil.getPreferencesData("psd");
            // Either value missing falls back to a guest login: null name and password with the
            // flag set to true.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(psd)) {// 游客登录
                SynchroDataUtil.getInstance().login(null, null, true, getEventBus());
            } else {// 自己的后台登录
                SynchroDataUtil.getInstance().login(username, psd, false, getEventBus());
            }
        } else {//第三方登录
            // The repeat third-party login sends only openid and loginSource, without the profile
            // fields the first login sent.
            JSONObject jsonObject = new JSONObject();
            String uid = FileUtil.getPreferencesData("open_id");
            try {
                jsonObject.put("openid", uid);
                jsonObject.put("loginSource", loginSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String req = ToJsonUtils.getParams("", jsonObject);
            SynchroDataUtil.getInstance().loginSina(req, getEventBus());
        }
    }

    @Override
    public void onEventMainThread(LoginEvent httpEvent) {
        super.onEventMainThread(httpEvent);
        switch (httpEvent.getFlag()) {
            // A failed automatic login sends the user to the manual login screen. A success with
            // initialized other than 1 takes no action.
            case 0:
                Intent intent = new Intent(SplashActivity12.this, SplashActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;
            case 1:
                switch (httpEvent.getInitialized()) {
                    case 1:// 登录成功
                        // Empty on first run, since lasttime is written only in the advertising
                        // handler below.
                        String time = FileUtil.getPreferencesData("lasttime");
                        // 加载广告
                        SynchroDataUtil.getInstance().loadAdvertisement(time, getEventBus());
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    // 加载广告event
    public void onEventMainThread(AdvertisementEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                Intent intent = new Intent(SplashActivity12.this, SplashActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;
            case 1:
                Intent intent1;
                Advert mAdvert = httpEvent.getmAdvert();
                L.i("广告", mAdvert.toString());
                // lasttime is saved only when an ad is shown, so the next request carries the time
                // from the last displayed ad.
                switch (mAdvert.getShow()) {// 是否要展示广告，1展示
                    case 1:
                        FileUtil.addPreferencesData("lasttime", httpEvent.getLasttime());// 记录时间
                        intent1 = new Intent(this, AdvertisementActivity.class);
                        intent1.putExtra("Advert", mAdvert);
                        startActivity(intent1);
                        break;
                    default:
                        intent1 = new Intent(this, HMainActivity.class);
                        startActivity(intent1);
                        break;
                }
                // Runs for both branches, so this screen closes whether the ad or the main screen
                // opens.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;
        }
    }

}
