/*
 * Hosts the reading fragment for one chapter in a FrameLayout built in code, using the extras from
 * the launching intent. When the activity is destroyed it saves the current chapter id to
 * preferences under a key derived from xsId. setZhjieId changes which id is saved, and getXsInfos
 * hands out the chapter list passed in the intent.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.fragments.XSReadFragment;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;

import java.util.ArrayList;

public class XSContentActivity extends BaseActivity {

    private String zhjieId;
    private String xsId;
    private String zhjieTitle;
    private ArrayList<ResourceInfo> xsInfos;

    public static final String ZHJIE_ID = "zhjie_id";
    public static final String ZHJIE_LIST = "zhjie_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        // Below API 19 the window is set full screen with the window flag.
        if (Build.VERSION.SDK_INT < 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundResource(R.color.white);
        // The container gets R.id.totalfragment so the fragment transaction below, which adds into
        // that id, finds it.
        layout.setId(R.id.totalfragment);
        setContentView(layout);
        // initBundle has already run, so the fragment gets the chapter id and title from the
        // intent, or null when they are absent.
        XSReadFragment f = XSReadFragment.newInstance(zhjieId, zhjieTitle);
        FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, f).show(f).commitAllowingStateLoss();
    }

    private void initBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            zhjieId = intent.getStringExtra(ZHJIE_ID);
            xsId = intent.getStringExtra("xs_id");
            zhjieTitle = intent.getStringExtra("zhjie_title");
            // Null when the extra is absent; the cast is unchecked.
            xsInfos = (ArrayList<ResourceInfo>) intent.getSerializableExtra(ZHJIE_LIST);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Example: xsId "42" stores zhjieId under md5("txs42"). A missing xs_id makes the key
        // md5("txsnull"). The value is the last id set through setZhjieId, or else the one from
        // the intent.
        FileUtil.addPreferencesData(AndroidUtils.md5("txs" + xsId), zhjieId);
    }

    public ArrayList<ResourceInfo> getXsInfos() {
        return xsInfos;
    }

    public void setZhjieId(String zhjieId) {
        this.zhjieId = zhjieId;
    }
}
