/*
 * Gives every subclass screen shared lifecycle and UI plumbing: it records itself as
 * MyApplication's current activity, registers with EventBus at a stage the subclass picks,
 * forwards resume and pause to the analytics, push and chat SDKs, and keeps the HTTP headers and
 * user entity across instance-state saves. Photo picking is a round trip: a start method launches
 * the camera, gallery or multi-picker under a request code, and onActivityResult sends the result
 * either to the onActivityResult(int, Object) hook (codes 236–242, via dealActivityResult) or to
 * the registered DataCallback (codes 0–3 and 50016). The title-bar and empty-view helpers find
 * views by fixed ids and do nothing when the layout lacks them, while the two progress dialogs are
 * built on first use and then reused.
 */
package com.jaltelio.poison.activities;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.chat.ChatActivity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.morephoto.ImageChooseActivity;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.chat.CommonUtils;
import com.jaltelio.poison.video.utils.AndroidBug5497Workaround;
import com.jaltelio.poison.widget.TipProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import us.pinguo.edit.sdk.base.PGEditResult;
import us.pinguo.edit.sdk.base.PGEditSDK;

/**
 * 所有Activity的基类,此类中<br>添加当前对象到MyApplication<br>
 * 当进行onSaveInstanceState时，保存请求头和用户信息<br>
 * EventBus的注册时机由registEventBusLocation决定，需要时子类自行重写<br>
 * 数据更新使用DataCallback接口，以int值区分类型
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Application singleton, assigned in onCreate, so it is null in anything that runs before
     * super.onCreate.
     */
    protected MyApplication app;
    /**
     * Holds the value of registEventBusLocation(), read once in onCreate; onResume, onPause and
     * onDestroy compare against it to pair each EventBus register with its unregister, so an
     * override must return a fixed value.
     */
    private int registType;
    /**
     * True from onResume until onPause; read through isFront().
     */
    private boolean isFront;
    // EventBus注册时机
    public static final int REGIST_NO = 10000;
    /**
     * Only REGIST_ON_CREATE and REGIST_ON_RESESUM trigger registration; REGIST_NO or any other
     * value leaves the activity unregistered.
     */
    public static final int REGIST_ON_CREATE = 10086;
    public static final int REGIST_ON_RESESUM = 10010;
    // 选择头像图片回调基础通用catch code
    public static final int SYSTEM_CAMERA = 236;
    public static final int SYSTEM_ALBUM = 237;
    public static final int SYSTEM_MORE_ALBUM = 238;
    public static final int LIST_ADD_MB = 239;
    public static final int SELECT_CAMERA_COVER = 240;
    public static final int SELECT_ALBUM_COVER = 241;
    /**
     * ERCODE results carry their text in the "result" extra, which is passed to the hook
     * unchanged.
     */
    public static final int ERCODE = 242;
    /**
     * compressType selects the newCompressImage size: COMPRESS_HEAD passes 640x640 and
     * COMPRESS_OTHER passes 0,0; any other value makes the camera and album branches return
     * without calling the hook.
     */
    public static final int COMPRESS_HEAD = 12;   // 压缩头像对应的图像尺寸
    public static final int COMPRESS_OTHER = 13; // 其它地方不压缩
    /**
     * A subclass sets this before starting a camera or album pick, because it is read only when
     * the result comes back.
     */
    protected int compressType = COMPRESS_OTHER;
    /**
     * Created on the first showDialog1 call and reused; mDialog2 uses the TipProgressBar
     * constructor that takes 1 and can show a message.
     */
    private TipProgressBar mDialog1;
    private TipProgressBar mDialog2;
    /**
     * Used as both the PendingIntent request code and the notification id, so each new message
     * notification replaces the last one.
     */
    private static final int notifiId = 11;
    protected NotificationManager notificationManager;
    /**
     * Set by initUMService; while it is non-null, onActivityResult passes each result to the SSO
     * handler registered for that request code.
     */
    protected UMSocialService mService;
    /**
     * Taken from the launch intent's "zhuge_entry" extra; it stays null when the extra or the
     * intent is missing.
     */
    protected String zhugeEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initZhugeEntry();
        setTitleMode();
        L.i(getClass().getSimpleName() + ": onCreate()");
        app = MyApplication.getInstance();
        registType = registEventBusLocation();
        // This must come after app is assigned; needSetThis() lets a subclass avoid becoming the
        // tracked current activity.
        if (needSetThis()) {
            app.setCurrentActivity(this);
        }
        if (registType == REGIST_ON_CREATE) {
            EventBus.getDefault().register(this);
        }
        // Restoring here means subclass code that runs after super.onCreate already sees the
        // restored headers and user; the framework calls onRestoreInstanceState again after
        // onStart, which writes the same values a second time.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

    private void initZhugeEntry() {
        Intent intent = getIntent();
        if (intent != null) {
            zhugeEntry = intent.getStringExtra("zhuge_entry");
        }
    }

    /**
     * Creates the social service for descriptor tt and keeps it in mService so SSO results can be
     * forwarded; call it before starting an authorization.
     */
    public UMSocialService initUMService(String tt) {
        mService = UMServiceFactory.getUMSocialService(tt);
        return mService;
    }

    private void setTitleMode() {
        // On API 19 and above the window uses a translucent status bar, so content is laid out
        // beneath it; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //设置透明状态栏,这样才能让 ContentView 向上
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setInputMethodResize();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setInputMethodResize();
    }


    private void setInputMethodResize() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Only these four screens get AndroidBug5497Workaround, and only on API 19 and above,
            // the same versions that get the translucent status bar.
            if (this instanceof HShareActivity || this instanceof EditTextActivity
                    || this instanceof SplashActivity || this instanceof ChatActivity )
                AndroidBug5497Workaround.assistActivity(this);
        }
    }

    /**
     * One TipProgressBar per activity, built the first time it is needed; dismissing before any
     * show does nothing because the field is still null.
     */
    public void showDialog1() {
        if(mDialog1==null){
            mDialog1 = new TipProgressBar(this);
        }
        mDialog1.show();
    }

    public void dismissDialog1(){
        if(mDialog1!=null){
            mDialog1.dismiss();
        }
    }

    public void showDialog2(){
        showDialog2(null);
    }

    /**
     * The no-argument overload passes null as the message.
     */
    public void showDialog2(String message) {
        if(mDialog2==null){
            mDialog2 = new TipProgressBar(this,1);
        }
        mDialog2.show(message);
    }

    public void dismissDialog2(){
        if(mDialog2!=null){
            mDialog2.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        L.i(getClass().getSimpleName() + ":onResume()");
        if (needSetThis()) {
            // Reassigns only when another activity took the slot after this one, for example after
            // returning from a screen that was opened on top.
            if (!this.equals(app.getCurrentActivity())) {
                app.setCurrentActivity(this);
            }
        }
        if (registType == REGIST_ON_RESESUM) {
            EventBus.getDefault().register(this);
        }
        // The SDK hooks run on every resume; onPause calls the matching pause hooks and flushes
        // Zhuge's data.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        EMChatManager.getInstance().activityResumed();
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.i(getClass().getSimpleName() + ":onNewIntent()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        L.i(getClass().getSimpleName() + ":onPause()");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
        // Pairs with registration in onResume, so REGIST_ON_RESESUM activities get events only
        // while they are in the foreground.
        if (registType == REGIST_ON_RESESUM) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i(getClass().getSimpleName() + ":onStop()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the request headers and the current user under "AppHeaders" and "UserEntity", the
        // keys onRestoreInstanceState reads, so both survive the activity being recreated.
        HashMap<String, String> headers = HttpUtils_2.getHeader();
        outState.putSerializable("AppHeaders", headers);

        UserEntity user = MyApplication.getInstance().getmUserEntity();
        outState.putSerializable("UserEntity", user);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        HashMap<String, String> headers = (HashMap<String, String>) savedInstanceState
                .getSerializable("AppHeaders");
        // The map is null when the bundle lacks the key; otherwise each saved header is set again
        // one at a time.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                HttpUtils_2.setHeader(entry.getKey(), entry.getValue());
            }
        }
        UserEntity user = (UserEntity) savedInstanceState.getSerializable("UserEntity");
        // Runs even when the stored user is null, so a null user replaces the current one.
        MyApplication.getInstance().setmUserEntity(user);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(getClass().getSimpleName() + ":onDestroy()");
        MobclickAgent.onKillProcess(this);
        // Pairs with registration in onCreate.
        if (registType == REGIST_ON_CREATE) {
            EventBus.getDefault().unregister(this);
        }

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(this.getPackageName());
        System.gc();
    }

    /**
     * Default true; override it to return false for screens that must not become MyApplication's
     * current activity.
     */
    public boolean needSetThis() {
        return true;
    }

    /**
     * Default REGIST_NO; override it to return REGIST_ON_CREATE or REGIST_ON_RESESUM when the
     * activity subscribes to EventBus.
     */
    public int registEventBusLocation() {
        return REGIST_NO;
    }

    public boolean isFront() {
        return isFront;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e("requestCode: " + requestCode + ", resultCode: " + resultCode);
        // dealActivityResult runs first for every result and handles codes 236–242, while the
        // switch below covers 0–3, 30 and 50016, so no code is handled twice.
        dealActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: /*自定义多图浏览 */
                    ArrayList<ImageItem> imgs = (ArrayList<ImageItem>) data.getSerializableExtra("image_list");
                    if (dataCallback != null) {
                        dataCallback.newData(DataCallback.TYPE_PHOTO_LIST_MORE, imgs);
                    }
                    break;
                case 1:/*相册选择的*/
                    // Decodes the picked image, re-encodes it as JPEG quality 90 into a new
                    // timestamped file in the camera folder, and sends that absolute path as
                    // TYPE_PHTOT_LIST_SINGLE.
                    try {
                        ContentResolver cr = getContentResolver();
                        Uri uri = data.getData();
                        Bitmap bm = null;
                        if (uri != null) {
                            bm = MediaStore.Images.Media.getBitmap(cr, uri);
                        }
                        if (bm == null) {
                            T.showShort("您选择的图片格式不正确！");
                            // This return also skips the SSO forwarding at the end of the method.
                            return;
                        }
                        File file = new File(FileUtil.getCamoraFile(), "pic_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                        if (dataCallback != null) {
                            dataCallback.newData(DataCallback.TYPE_PHTOT_LIST_SINGLE, file.getAbsolutePath());
                        }
                        bm.recycle();
                        fileOutputStream.close();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 2:/*相机拍摄的  纯大图 */
                    // No data is sent with TYPE_TAKE_PHOTO here, so the receiver must already know
                    // where the photo was written.
                    if (dataCallback != null) {
                        dataCallback.newData(DataCallback.TYPE_TAKE_PHOTO, null);
                    }
                    break;
                case 3: /*相册， 比例裁剪出来的 */
                    // Sends Boolean true with the same TYPE_TAKE_PHOTO code as case 2, which sends
                    // null, so a receiver can tell a cropped cover apart from a plain photo.
                    boolean isCover = true;
                    if (dataCallback != null) {
                        dataCallback.newData(DataCallback.TYPE_TAKE_PHOTO, isCover);
                    }
                    break;
                case 30: /* 获取相机*/
                    Bundle extras = data.getExtras();
                    Bitmap bm = (Bitmap) extras.get("data");
                    if (bm != null) {
                        File dir = FileUtil.getCamoraFile();
                        File pic = new File(dir, "pic" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream out;
                        try {
                            out = new FileOutputStream(pic);
                            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 50016: /*360 图片*/
                    // The edit SDK gives back the edited photo's path, which is wrapped as an
                    // ImageItem sourcePath and sent as TYPE_TAKE_PHOTO_FOR360.
                    PGEditResult editResult = PGEditSDK.instance().handleEditResult(data);
                    editResult.getThumbNail();
                    String resultPhotoPath =editResult.getReturnPhotoPath();
                    ImageItem item = new ImageItem();
                    item.sourcePath = resultPhotoPath;
                    dataCallback.newData(DataCallback.TYPE_TAKE_PHOTO_FOR360, item);
                    break;
            }
        }

        // Sits outside the RESULT_OK switch: result code 2 from request 50016 is reported as
        // TYPE_TAKE_PHOTO_FOR360_NOT_CHANGED with no payload.
        if (requestCode == 50016 && resultCode == 2) {
            dataCallback.newData(DataCallback.TYPE_TAKE_PHOTO_FOR360_NOT_CHANGED, null);
        }
        // 用户授权操作
        if (mService != null) {
            // The handler is looked up by request code and is null for codes that no SSO flow
            // registered.
            UMSsoHandler ssoHandler = mService
                    .getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    private void dealActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is called here, so fragments still get their results before the
        // base class routes anything.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SYSTEM_CAMERA:/* 相机拍摄的 */
                case SELECT_CAMERA_COVER:
                    String compressCamePath = null;
                    // For example, COMPRESS_HEAD gives newCompressImage(takePhotoPath, 640, 640).
                    // Values other than the two constants return early, and the hook is not
                    // called.
                    switch(compressType) {
                        case COMPRESS_HEAD:
                            compressCamePath = AndroidUtils.newCompressImage(takePhotoPath, 640, 640);
                            break;
                        case COMPRESS_OTHER:
                            compressCamePath = AndroidUtils.newCompressImage(takePhotoPath, 0, 0);
                            break;
                        default:
                            return;
                    }
                    // The rotation angle is read from the original file. When it is not 0 (say
                    // 90), the compressed file is decoded, rotated, and written back to the same
                    // path at JPEG quality 100 before the hook gets the path. If the file cannot
                    // be opened, the hook is not called.
                    int bitmapCameraDegree = AndroidUtils.getBitmapDegree(takePhotoPath);
                    if (bitmapCameraDegree != 0) {
                        Bitmap bitmap = BitmapFactory.decodeFile(compressCamePath);
                        bitmap = AndroidUtils.rotateBitmapByDegree(bitmap, bitmapCameraDegree);
                        try {
                            FileOutputStream out = new FileOutputStream(compressCamePath);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            onActivityResult(requestCode, compressCamePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        onActivityResult(requestCode, compressCamePath);
                    }
                    break;
                case SYSTEM_ALBUM: /* 相册选择的 */
                    try {
                        // Turns the content URI into a file path through the MediaStore DATA
                        // column. The cursor is closed in finally even when the column lookup
                        // throws, and any exception in this branch is caught below so the hook
                        // never runs.
                        Uri photoUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        @SuppressWarnings("deprecation")
                        Cursor cursor = getContentResolver().query(photoUri, proj, null, null, null);
                        String photoPath;
                        try {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            photoPath = cursor.getString(column_index);
                        } finally {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        String compressFilePath = null;
                        switch(compressType) {
                            case COMPRESS_HEAD:
                                compressFilePath = AndroidUtils.newCompressImage(photoPath, 640, 640);
                                break;
                            case COMPRESS_OTHER:
                                compressFilePath = AndroidUtils.newCompressImage(photoPath, 0, 0);
                                break;
                            default:
                                return;
                        }
                        // Same steps as the camera branch: compress by compressType, then rotate
                        // in place when the original carries a non-zero angle.
                        int bitmapAlbumDegree = AndroidUtils.getBitmapDegree(photoPath);
                        if (bitmapAlbumDegree != 0) {
                            Bitmap bitmap = BitmapFactory.decodeFile(compressFilePath);
                            bitmap = AndroidUtils.rotateBitmapByDegree(bitmap, bitmapAlbumDegree);
                            try {
                                FileOutputStream out = new FileOutputStream(compressFilePath);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                onActivityResult(requestCode, compressFilePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            onActivityResult(requestCode, compressFilePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SYSTEM_MORE_ALBUM: /* 自定义多图 */
                    // The "image_list" extra set by the multi-picker is passed to the hook as it
                    // is.
                    ArrayList<ImageItem> imgs = (ArrayList<ImageItem>) data.getSerializableExtra("image_list");
                    onActivityResult(requestCode, imgs);
                    break;
                case LIST_ADD_MB:
                    // The "bmInfo" extra is passed to the hook unchanged, as a Serializable.
                    Serializable serializableExtra = data.getSerializableExtra("bmInfo");
                    onActivityResult(requestCode, serializableExtra);
                    break;
                case ERCODE:
                    Bundle bundle = data.getExtras();
                    String ewmRes= bundle.getString("result");
                    onActivityResult(requestCode, ewmRes);
                    L.e("二维码bundle："+bundle + ",ewmRes: "+ ewmRes);
                    break;
            }
        }
    }

    /**
     * Subclass hook that gets the request code and a value whose type depends on it: a file path
     * String for the camera and album codes, an ImageItem list for SYSTEM_MORE_ALBUM, a
     * Serializable for LIST_ADD_MB and the text for ERCODE. The default does nothing.
     */
    protected void onActivityResult(int recCode, Object data) {
    }

    /**
     * Holds one listener; setDataCallback replaces any earlier one. While it is null, results for
     * codes 0–3 are dropped.
     */
    private DataCallback dataCallback;

    /**
     * Activity更新时,统一用此接口
     */
    public interface DataCallback {
        public static final int TYPE_TAKE_PHOTO_FOR360_NOT_CHANGED = 16;/* 全景图返回，但未改变*/
        public static final int TYPE_TAKE_PHOTO_FOR360 = 17;/* 全景图返回 */
        public static final int TYPE_TAKE_PHOTO = 18;/* 拍摄图返回 */
        public static final int TYPE_PHTOT_LIST_SINGLE = 19;/* 相册单图 */
        public static final int TYPE_PHOTO_LIST_MORE = 20;/* 自定义多图浏览 */

        /**
         * whichData is one of the TYPE_ constants above; result is a List of ImageItem, a path
         * String, null, Boolean true or an ImageItem, depending on which onActivityResult case
         * sends it.
         */
        public void newData(int whichData, Object result);
    }

    public DataCallback getDataCallback() {
        return dataCallback;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    protected View getTitleBar() {
        // Returns null when the layout has no view with id title_bar.
        return findViewById(R.id.title_bar);
    }

    public void setmTitle(CharSequence _title) {
        // Like the other title-bar helpers, this does nothing when the layout lacks the view.
        TextView mTitle = (TextView) findViewById(R.id._title);
        if (mTitle != null)
            mTitle.setText(_title);
    }

    public void setmTitle(int _resId) {
        TextView mTitle = (TextView) findViewById(R.id._title);
        if (mTitle != null)
            mTitle.setText(_resId);
    }

    public void setmTitleColor(int color) {
        TextView mTitle = (TextView) findViewById(R.id._title);
        if (mTitle != null) mTitle.setTextColor(color);
    }

    public void setBackColor(int color) {
        TextView back = (TextView) findViewById(R.id._back);
        if (back != null) back.setTextColor(color);
    }

    /**
     * Makes the first right-hand title button visible with text and a listener; it returns the
     * view, or null when the layout lacks _right1.
     */
    public TextView setRight1(CharSequence _right1, View.OnClickListener l) {
        TextView right1 = (TextView) findViewById(R.id._right1);
        if (right1 != null) {
            right1.setVisibility(View.VISIBLE);
            right1.setText(_right1);
            right1.setOnClickListener(l);
        }
        return right1;
    }

    public TextView setRight1(int _resId, View.OnClickListener l) {
        TextView right1 = (TextView) findViewById(R.id._right1);
        if (right1 != null) {
            right1.setVisibility(View.VISIBLE);
            right1.setText(_resId);
            right1.setOnClickListener(l);
        }
        return right1;
    }

    public TextView setRight2(CharSequence _right2, View.OnClickListener l) {
        TextView right2 = (TextView) findViewById(R.id._right2);
        if (right2 != null) {
            right2.setVisibility(View.VISIBLE);
            right2.setText(_right2);
            right2.setOnClickListener(l);
        }
        return right2;
    }

    public TextView setRight2(int _resId, View.OnClickListener l) {
        TextView right2 = (TextView) findViewById(R.id._right2);
        if (right2 != null) {
            right2.setVisibility(View.VISIBLE);
            right2.setText(_resId);
            right2.setOnClickListener(l);
        }
        return right2;
    }

    /**
     * Places the icon on the left side of the button's text at the drawable's own size.
     */
    public TextView setRight1Drawable(int resId, View.OnClickListener l) {
        TextView right1 = (TextView) findViewById(R.id._right1);
        if (right1 != null) {
            right1.setVisibility(View.VISIBLE);
            right1.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            right1.setOnClickListener(l);
        }
        return right1;
    }

    public TextView setRight2Drawable(int resId, View.OnClickListener l) {
        TextView right2 = (TextView) findViewById(R.id._right2);
        if (right2 != null) {
            right2.setVisibility(View.VISIBLE);
            right2.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            right2.setOnClickListener(l);
        }
        return right2;
    }

    /**
     * Starts the loading animation and attaches the shared empty view to the list. load_img's
     * drawable must be an AnimationDrawable, and nothing happens when lv or lv_empty_view is
     * missing.
     */
    protected void setDefaultEmptyView(ListView lv) {
        if (lv != null) {
            View emptyView = findViewById(R.id.lv_empty_view);
            if (emptyView != null) {
                ImageView load_img = (ImageView) emptyView.findViewById(R.id.load_img);
                AnimationDrawable ad = (AnimationDrawable) load_img.getDrawable();
                ad.start();
                lv.setEmptyView(emptyView);
            }
        }
    }

    /**
     * Switches the empty view from the animation to text; null or empty text keeps the text the
     * layout already has.
     */
    protected void setDefaultEmptyViewShowText(String text) {
        View emptyView = findViewById(R.id.lv_empty_view);
        if (emptyView != null) {
            TextView load_text = (TextView) emptyView.findViewById(R.id.load_text);
            load_text.setVisibility(View.VISIBLE);
            View load_img = emptyView.findViewById(R.id.load_img);
            load_img.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(text)) {
                load_text.setText(text);
            }
        }
    }

    protected void setDefaultEmptyViewTextOnClickListener(View.OnClickListener listener) {
        View emptyView = findViewById(R.id.lv_empty_view);
        if (emptyView != null) {
            View load_text = emptyView.findViewById(R.id.load_text);
            load_text.setOnClickListener(listener);
        }
    }

    protected void setDefaultEmptyViewShowText() {
        setDefaultEmptyViewShowText(null);
    }

    /**
     * Reverses setDefaultEmptyViewShowText, hiding the text and showing the loading image again.
     */
    protected void setDefaultEmptyViewShowProgressBar() {
        View emptyView = findViewById(R.id.lv_empty_view);
        if (emptyView != null) {
            View load_text = emptyView.findViewById(R.id.load_text);
            load_text.setVisibility(View.GONE);
            View load_img = emptyView.findViewById(R.id.load_img);
            load_img.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示通知栏提示
     */
    protected void notifyNewMessage(EMMessage message) {

        // 判断app进程是否在前台
        if (EasyUtils.isAppRunningForeground(this)) {
            // A notification is built only while the app is in the foreground.
            NotificationCompat.Builder mBuilder =  new  android.support.v4.app.NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.jpush_notification_icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);//点击后取消


            String ticker = CommonUtils.getMessageDigest(message, this);
            String st = getResources().getString(R.string.expression);
            if(message.getType() == EMMessage.Type.TXT){
                // Bracketed tokens of two or three characters in text messages become the
                // expression string; for example "hi [ab]" turns into "hi " followed by that
                // string.
                ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
            }
            //设置状态栏提示文字
            String fromNick = "";
            try {
                // If the attribute is missing, fromNick stays empty and the ticker begins with
                // ":".
                fromNick = message.getStringAttribute("fromUserName");
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            mBuilder.setTicker(fromNick+":" + ticker);

            // A tap opens HMainActivity in a new task; FLAG_ONE_SHOT makes the PendingIntent
            // usable only once.
            Intent intent = new Intent(this, HMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pIntent = PendingIntent.getActivity(this, notifiId, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(pIntent);
            Notification notification = mBuilder.build();
            notificationManager.notify(notifiId, notification);
            notificationManager.cancel(notifiId);
        }
    }


    /**
     * Takes a View so it can serve directly as a click handler; it only finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Static, so the time is shared by every activity: a tap in one screen counts against the next
     * tap in any other screen.
     */
    private static long lastClickTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Only ACTION_DOWN is filtered; a blocked touch is reported as consumed and never reaches
        // the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isFastDoubleClick()) {
            result = true;
        } else {
            try {
                result = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * A tap within 500 ms of the last accepted one is rejected without updating the time. For
     * example, taps at 1000, 1300 and 1600 ms: 1300 is rejected (300 ms gap), and 1600 is accepted
     * because 600 ms have passed since 1000.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Set only by startTakePhotoActivity and read when a SYSTEM_CAMERA or SELECT_CAMERA_COVER
     * result arrives, so the pick must start from this same instance.
     */
    private String takePhotoPath;

    protected void startTakePhotoActivity() {
        // EXTRA_OUTPUT tells the camera to write the full-size image to this timestamped file.
        // When AndroidUtils.exitAct returns false, a toast is shown and nothing is launched.
        File file = new File(FileUtil.getCamoraFile(), "pic_" + System.currentTimeMillis() + ".jpg");
        takePhotoPath = file.getAbsolutePath();
        Intent newAddIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (AndroidUtils.exitAct(newAddIntent, this)) {
            newAddIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(newAddIntent, SYSTEM_CAMERA);
        } else {
            T.showShort("系统相机出现异常");
        }
    }

    protected void startSinglePhotoActivity() {
        // The result comes back as SYSTEM_ALBUM with a content URI, which dealActivityResult
        // resolves to a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if(AndroidUtils.exitAct(intent, this)) {
            startActivityForResult(intent, SYSTEM_ALBUM);
        } else{
            T.showShort("系统相册出现异常");
        }
    }

    protected void startMorePhotoActivity(int newAvailableSize) {
        Intent intent = new Intent(this, ImageChooseActivity.class);
        // The multi-picker gets the limit in its "availableSize" extra; its list returns as
        // SYSTEM_MORE_ALBUM.
        intent.putExtra("availableSize", newAvailableSize);
        startActivityForResult(intent, SYSTEM_MORE_ALBUM);
    }

    public void setMarginTop(int page, View view) {
        // Replaces the view's layout params with new match-parent RelativeLayout params that have
        // only a top margin of page pixels, which drops any earlier margins or rules; this suits a
        // view whose parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.setMargins(0, page, 0, 0);
        view.setLayoutParams(layoutParam);
        view.invalidate();
    }
}
