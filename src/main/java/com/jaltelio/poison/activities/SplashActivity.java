/*
 * Runs the login screen: a PlaySurface view plays in the background, and the buttons open login or
 * registration fragments or start a Sina Weibo or WeChat login. The Sina path is a chain of
 * callbacks. loginSina asks the Umeng service mService for OAuth, mSinaListenr then fetches the
 * profile, and mSinaDataListener builds the request JSON, saves open_id and login_source to
 * preferences and calls SynchroDataUtil.loginSina. The server's LoginEvent reply arrives in
 * onEventMainThread, which opens HMainActivity on success and finishes. The activity registers on
 * the default EventBus in onCreate and unregisters in onDestroy, so it only gets events between
 * those two calls.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.poison.R;
import com.jaltelio.poison.eventbus.LoginEvent;
import com.jaltelio.poison.fragments.LoginFragment;
import com.jaltelio.poison.fragments.RegistFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.widget.PlaySurface;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class SplashActivity extends BaseSplashActivity implements View.OnClickListener {

    /**
     * Kept so its MediaPlayer can be taken in initView and stopped and released in onDestroy.
     */
    private PlaySurface play_show;
    private MediaPlayer mediaPlayer;
    /**
     * Created and registered in onCreate; wxLogin dereferences it, so onCreate must run before any
     * click reaches it.
     */
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        EventBus.getDefault().register(this);
        // Runs before initView attaches click listeners, so the base class's Umeng setup is done
        // before loginSina can use mService.
        initUMService("com.umeng.login");
        initView();
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // Registers the app with the same id that created the handle, before wxLogin can send a
        // request through it.
        api.registerApp(APP_ID);
    }

    private void initView() {
        play_show = (PlaySurface) findViewById(R.id.play_show);
        mediaPlayer = play_show.getPlayer();
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);
        findViewById(R.id.third_login_sina).setOnClickListener(this);
        findViewById(R.id.third_login_wx).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.third_login_sina:
                loginSina();
                break;
            case R.id.third_login_wx:
                wxLogin();
                break;
            case R.id.regist:
                RegistFragment fragmentRegist = RegistFragment.newInstance(11);
                // The four animations are enter, exit, pop-enter and pop-exit;
                // addToBackStack(null) lets Back pop the fragment and show the splash again.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_right_out).add(R.id.totalfragment, fragmentRegist).show(fragmentRegist).addToBackStack(null).commit();
                break;
            case R.id.login:
                LoginFragment fragmentLogin = new LoginFragment();
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_right_out).add(R.id.totalfragment, fragmentLogin).show(fragmentLogin).addToBackStack(null).commit();
                break;
            default:
                break;
        }
    }

    // ******************新浪授权和事件回调****************
    private SocializeListeners.UMAuthListener mSinaListenr = new SocializeListeners.UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            // Authorization counts as successful only when the bundle carries a non-empty uid;
            // only then is the profile requested, with its result going to mSinaDataListener.
            if (null != value && !TextUtils.isEmpty(value.getString("uid"))) {
                T.showShort("授权成功");
                L.i("guojiel", value + "");
                mService.getPlatformInfo(SplashActivity.this, SHARE_MEDIA.SINA, mSinaDataListener);
            } else {
                T.showShort("授权失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    private void loginSina() {
        mService.doOauthVerify(SplashActivity.this, SHARE_MEDIA.SINA, mSinaListenr);
    }

    private SocializeListeners.UMDataListener mSinaDataListener = new SocializeListeners.UMDataListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(int status, Map<String, Object> info) {
            // Any other status or a null map does nothing: no dialog is shown and no request is
            // sent.
            if (status == 200 && info != null) {
                JSONObject jsonObject = new JSONObject();
                // If the map has no uid entry, the concatenation gives the text "null" rather than
                // throwing, and that text is sent and stored.
                String uid = info.get("uid") + "";// 来自sina的userID
                String loginSource = "WB";

                getLogin3param(info, jsonObject, uid, loginSource);
                // These two preferences are what SplashActivity12 reads on the next start to
                // repeat the third-party login without asking again.
                FileUtil.addPreferencesData("open_id", uid);
                FileUtil.addPreferencesData("login_source", loginSource);
                // The dialog is dismissed in onEventMainThread, whichever flag the reply carries.
                showDialog2("登录中...");
                SynchroDataUtil.getInstance().loginSina(ToJsonUtils.getParams("", jsonObject), getEventBus());
            }
        }
    };

    @Override
    public void onEventMainThread(LoginEvent httpEvent) {
        super.onEventMainThread(httpEvent);
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:
                switch (httpEvent.getInitialized()) {
                    case 1:// 登录成功
                        if (HMainActivity.main == null) {
                            Intent intent = new Intent(SplashActivity.this, HMainActivity.class);
                            startActivity(intent);
                        }
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
        dismissDialog2();
    }

    /**
     * Fills jsonObject in place. openid and loginSource are always set, and summary, country and
     * phoneModel are always empty. With info, nickname, sex, location, headimgurl and pushToken
     * come from screen_name, gender, location, profile_image_url and access_token. JSONObject.put
     * with a null value removes the key, so a profile without gender gets no sex field at all.
     */
    private void getLogin3param(Map<String, Object> info, JSONObject jsonObject, String uid, String loginSource) {
        try {
            jsonObject.put("openid", uid);
            jsonObject.put("loginSource", loginSource);
            if (info == null) {
                jsonObject.put("nickname", "");
                jsonObject.put("sex", "");
                jsonObject.put("location", "");
                jsonObject.put("summary", "");
                jsonObject.put("headimgurl", "");
                jsonObject.put("country", "");
                jsonObject.put("pushToken", "");
                jsonObject.put("phoneModel", "");
            } else {
                jsonObject.put("nickname", info.get("screen_name"));
                jsonObject.put("sex", info.get("gender"));
                jsonObject.put("location", info.get("location"));
                jsonObject.put("summary", "");
                jsonObject.put("headimgurl", info.get("profile_image_url"));
                jsonObject.put("country", "");
                jsonObject.put("pushToken", info.get("access_token"));
                jsonObject.put("phoneModel", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void wxLogin() {
        // The auth request is handed to the installed WeChat app, so without it only a message is
        // shown.
        if (!api.isWXAppInstalled()) {
            T.showShort("您尚未安装微信");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    /**
     * stop runs only while the player is playing; release always runs. Exceptions are caught so
     * that unregister still runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaPlayer = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_bottum_out);
    }

}
