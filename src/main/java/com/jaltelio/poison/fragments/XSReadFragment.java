/*
 * Displays one chapter's text in a scroll view, with a side drawer listing every chapter held by
 * the host XSContentActivity. The text is read from a local cache keyed by the MD5 of "xs" plus
 * the chapter id. On a cache miss it is requested through SynchroDataUtil on a private EventBus,
 * and onEventMainThread then shows and caches it. The scroll position of each chapter is saved in
 * preferences under the MD5 of "sv" plus its id, both on pause and before a chapter switch, and
 * restored after the text is set. Tapping the text opens a top title popup and a bottom control
 * popup for chapter moves, font size, the chapter list and background color.
 */
package com.jaltelio.poison.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.XSContentActivity;
import com.jaltelio.poison.adapter.ZhjieListAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.XSContentEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XSReadFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {
    /**
     * Id of the chapter on screen; it keys the cache and the scroll preference and is compared
     * with the String form of getRid().
     */
    private String zhjieId;
    private String zhjieTitle;
    private TextView tv;
    /**
     * A bus instance of its own rather than the default one, so only the request it is passed to
     * delivers XSContentEvent here.
     */
    private EventBus evBus;
    private View titleBar;
    /**
     * p1 is the top title bar popup and p2 the bottom controls; both are built on the first tap
     * and then reused.
     */
    private PopupWindow p1, p2;
    private LayoutInflater inflater;
    private View popView1, popView2;
    public static final String ZHJIE_TITLE = "zhjie_title";
    /**
     * Preference key for the text size, stored as whole pixels.
     */
    public static final String XS_TEXT_SIZE = "xs_text_size";
    public static final String XS_BACKGROUND = "xs_background";
    private XSContentActivity activity;
    private ListView lLv;
    private ZhjieListAdapter adapter;
    private DrawerLayout mDrawerLayout;
    private ScrollView mScrollView;

    public static XSReadFragment newInstance(String zhjieId, String zhjieTitle) {
        XSReadFragment f = new XSReadFragment();
        Bundle data = new Bundle();
        data.putString("zhjie_id", zhjieId);
        data.putString("zhjie_title", zhjieTitle);
        f.setArguments(data);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an XSContentActivity, otherwise this cast throws.
        activity = (XSContentActivity) actvity;
        initArgument();
        evBus = new EventBus();
        evBus.register(this);
    }

    private void initArgument() {
        Bundle data = getArguments();
        if (data != null) {
            zhjieId = data.getString("zhjie_id");
            zhjieTitle = data.getString("zhjie_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_xs_read, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        // The extra 20dp top padding applies only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setPadding(0, (int) AndroidUtils.dip2px(actvity, 20), 0, 0);
        }
        setTitle(zhjieTitle);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        tv = (TextView) findViewById(R.id.tv);
        tv.setOnClickListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.m_drawer_layout);
        lLv = (ListView) findViewById(R.id.left_listview);

        lLv.setOnItemClickListener(this);
        // -1 means no stored size; the stored value is in pixels, hence COMPLEX_UNIT_PX.
        int tSize = FileUtil.getPreferencesInt(XS_TEXT_SIZE);
        if (tSize != -1) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize * 1.0f);
        }
        int bg = FileUtil.getPreferencesInt(XS_BACKGROUND);

        // The stored value is a resource id; if applying it throws, the background falls back to
        // white.
        if (bg != -1) {
            try {
                view.setBackgroundResource(bg);
            } catch (Exception e) {
                view.setBackgroundResource(R.color.white);
            }
        }
        titleBar = findViewById(R.id.title_bar);
        // The title bar is hidden here; the p1 popup shows its own title bar instead.
        titleBar.setVisibility(View.GONE);
        findViewById(R.id._back).setOnClickListener(this);

        // The drawer lists the activity's chapter list, the same list that previous/next and
        // getCurrPosition use.
        adapter = new ZhjieListAdapter(actvity, activity.getXsInfos());
        lLv.setAdapter(adapter);
    }

    private void initData() {
        // A null or empty cache result triggers a network fetch.
        String xsContent = FileUtil.usaveXS(AndroidUtils.md5("xs" + zhjieId));
        if (TextUtils.isEmpty(xsContent)) {
            // The loading dialog is dismissed in onEventMainThread whatever the result flag is.
            showDialog2("加载中...");
            SynchroDataUtil.getInstance().getZhjieContent(zhjieId, evBus);
        } else {
            setText(xsContent);
        }
    }

    private void setText(String xsContent) {
        tv.setText(xsContent);
        // The key is per chapter, so each chapter keeps its own position.
        final int scrollY = FileUtil.getPreferencesInt(AndroidUtils.md5("sv" + zhjieId));
        L.e("ScrollY: " + scrollY);
        // restore the saved position once the new text has been laid out
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mScrollView.scrollTo(0, scrollY);
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on pause so that reopening the chapter restores where reading stopped.
        int scaleY = mScrollView.getScrollY();
        L.e("scaleY: " + scaleY);
        FileUtil.addPreferencesInt(AndroidUtils.md5("sv" + zhjieId), scaleY);
    }

    public void onEventMainThread(XSContentEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 1:
                ResourceInfo rInfo = httpEvent.getResourceInfo();
                ArrayList<HashMap<String, ?>> contList = rInfo.getContList();
                // Only entries whose "type" equals the String "0" are text. Each match replaces
                // the shown text and overwrites the cache, so with two such entries the second one
                // wins.
                for (Map<String, ?> map : contList) {
                    Object type = map.get("type");
                    if ("0".equals(type)) {
                        // The chapter title goes first, followed by CRLF and then the content.
                        String xsContent = zhjieTitle + "\r\n" + map.get("content");
                        setText(xsContent);
                        saveXS2file(xsContent);
                    }
                }
                break;
            default:
                T.showShort(httpEvent.getMsg());
                break;
        }
        // Runs for success and failure alike, closing the dialog opened in initData.
        dismissDialog2();
    }

    private void saveXS2file(String content) {
        FileUtil.saveXS(AndroidUtils.md5("xs" + zhjieId), content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        evBus.unregister(this);
        // Saves the current size in pixels; initView restores it.
        FileUtil.addPreferencesInt(XS_TEXT_SIZE, (int) tv.getTextSize());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                actvity.finish();
                break;
            case R.id.tv:
                showPopwidow();
                break;
            case R.id.xsb_pro:
                // getCurrPosition returns 0 when the id is not found, so that case also shows the
                // first-chapter message.
                int currPosition = getCurrPosition();
                if (currPosition == 0) {
                    T.showShort("已经是第一章了");
                } else {
                    ResourceInfo rInfo = activity.getXsInfos().get(currPosition - 1);
                    switchZhjie(rInfo);
                }
                p1.dismiss();
                break;
            case R.id.xsb_xiaoziti:
                // Sizes are in pixels and held to the range 26 to 81. From 26, the step to 25 is
                // rejected and the size stays 26.
                float t = tv.getTextSize() - 1;
                L.e("tv.getTextSize():" + t);
                if (t >= 26) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                }
                break;
            case R.id.xsb_daziti:
                // From 81, the step to 82 is rejected.
                t = tv.getTextSize() + 1;
                L.e("tv.getTextSize():" + t);
                if (t <= 81) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                }
                break;
            case R.id.xsb_next:
                currPosition = getCurrPosition();
                // The last index is size() - 1. An empty list, or a zhjieId that is not in the list,
                // is reported as already being the last.
                if (currPosition >= activity.getXsInfos().size() - 1
                        || !("" + activity.getXsInfos().get(currPosition).getRid()).equals(zhjieId)) {
                    T.showShort("已经是最后一章了");
                } else {
                    ResourceInfo rInfo = activity.getXsInfos().get(currPosition + 1);
                    switchZhjie(rInfo);
                }
                p1.dismiss();
                break;
            case R.id.xsb_zhjie:
                p1.dismiss();
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.xsb_color1:
                view.setBackgroundResource(R.color.white);
                // Stores the resource id so that initView reapplies it next time.
                FileUtil.addPreferencesInt(XS_BACKGROUND, R.color.white);
                break;
            case R.id.xsb_color2:
                view.setBackgroundResource(R.color.reader_color2);
                FileUtil.addPreferencesInt(XS_BACKGROUND, R.color.reader_color2);
                break;
            case R.id.xsb_color3:
                view.setBackgroundResource(R.color.reader_color3);
                FileUtil.addPreferencesInt(XS_BACKGROUND, R.color.reader_color3);
                break;
            case R.id.xsb_color4:
                view.setBackgroundResource(R.color.reader_color4);
                FileUtil.addPreferencesInt(XS_BACKGROUND, R.color.reader_color4);
                break;
            default:
                break;
        }
    }

    private void showPopwidow() {
        if (p1 == null) {
            popView1 = inflater.inflate(R.layout.layout_title_bar, null);
            popView1.findViewById(R.id._back).setOnClickListener(this);
            int pHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            L.i("pHeight: " + pHeight);
            p1 = new PopupWindow(popView1, ViewGroup.LayoutParams.MATCH_PARENT, pHeight);
            // p1 is focusable while p2 is not; dismissing p1 calls onDismiss, which also closes
            // p2.
            p1.setFocusable(true);
            p1.setBackgroundDrawable(new BitmapDrawable());
            p1.setOutsideTouchable(false);
            p1.setAnimationStyle(R.style.popwin_anim_style4);
            p1.setOnDismissListener(this);
        }

        if (p2 == null) {
            popView2 = inflater.inflate(R.layout.layout_xs_read_bottom, null);
            popView2.findViewById(R.id.xsb_pro).setOnClickListener(this);
            popView2.findViewById(R.id.xsb_next).setOnClickListener(this);
            popView2.findViewById(R.id.xsb_daziti).setOnClickListener(this);
            popView2.findViewById(R.id.xsb_xiaoziti).setOnClickListener(this);
            popView2.findViewById(R.id.xsb_zhjie).setOnClickListener(this);
            popView2.findViewById(R.id.xsb_color1).setOnClickListener(this);
            popView2.findViewById(R.id.xsb_color2).setOnClickListener(this);
            popView2.findViewById(R.id.xsb_color3).setOnClickListener(this);
            popView2.findViewById(R.id.xsb_color4).setOnClickListener(this);
            // The bottom bar's width comes from MyApplication.mWidth rather than MATCH_PARENT.
            p2 = new PopupWindow(popView2, (int) MyApplication.mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            p2.setFocusable(false);
            p2.setBackgroundDrawable(new BitmapDrawable());
            p2.setOutsideTouchable(false);
            p2.setAnimationStyle(R.style.popwin_anim_style2);
        }

        // Both popups are anchored to the host's R.id.totalfragment view, p1 at the top and p2 at
        // the bottom.
        p1.showAtLocation((View) actvity.findViewById(R.id.totalfragment), Gravity.TOP, 0, 0);
        p2.showAtLocation((View) actvity.findViewById(R.id.totalfragment), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
        // Ties p2's lifetime to p1, so one dismissal closes both.
        p2.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceInfo rInfo = (ResourceInfo) parent.getItemAtPosition(position);
        switchZhjie(rInfo);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    private void switchZhjie(ResourceInfo rInfo) {
        // The outgoing chapter's scroll position must be saved before zhjieId changes, because the
        // key is derived from zhjieId.
        int scaleY = mScrollView.getScrollY();
        L.e("scaleY: " + scaleY);
        FileUtil.addPreferencesInt(AndroidUtils.md5("sv" + zhjieId), scaleY);
        zhjieId = "" + rInfo.getRid();
        // Keeps the activity's current chapter id in step with this fragment.
        activity.setZhjieId(zhjieId);
        zhjieTitle = rInfo.getTitle();
        // Loads the new chapter from the cache or the network; setText then restores that
        // chapter's saved scroll position.
        initData();
    }

    /**
     * Linear search comparing the String form of each rid with zhjieId; when nothing matches it
     * returns 0, the same as the first chapter.
     */
    private int getCurrPosition() {
        ArrayList<ResourceInfo> xsInfos = activity.getXsInfos();
        for (int i = 0; i < xsInfos.size(); i++) {
            ResourceInfo rInfo = xsInfos.get(i);
            if (("" + rInfo.getRid()).equals(zhjieId)) {
                return i;
            }
        }
        return 0;
    }
}
