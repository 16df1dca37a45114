/*
 * Shows the web page whose URL comes from the ad_url intent extra, with JavaScript enabled and a
 * looping loading animation. When the page finishes, the animation stops and the empty view is
 * hidden. Navigation to any URL containing novelActivity is intercepted and opens MatchActivity
 * with match_type 2 instead of loading in the WebView. The back button finishes the activity.
 */
package com.jaltelio.poison.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jaltelio.poison.R;

@SuppressLint("SetJavaScriptEnabled")
public class HAdDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView loadImag;
    private AnimationDrawable drawable;

    public static final String URL ="ad_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_ad_detail);
        findViewById(R.id._back).setOnClickListener(this);

        loadImag = (ImageView) findViewById(R.id.load_img);
        // The load_img drawable must be an AnimationDrawable; it starts before loading and is
        // stopped in onPageFinished.
        drawable = (AnimationDrawable) loadImag.getDrawable();
        drawable.start();
        Intent intent = getIntent();
        if(intent!=null){
            String url = intent.getStringExtra(URL);
            webView = (WebView) findViewById(R.id.webView);
            webView.setWebViewClient(new WebViewClient(){

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView the app handled the URL, so the current
                    // page stays; returning false lets the WebView load it.
                    if(url.contains("novelActivity")){
                        Intent intent = new Intent(HAdDetailActivity.this,MatchActivity.class);
                        intent.putExtra("match_type", 2);
                        startActivity(intent);
                        return true;
                    }else{
                        return false;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    findViewById(R.id.lv_empty_view).setVisibility(View.GONE);
                    drawable.stop();
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }else{
            // Without an intent there is no URL to load, so the screen closes.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                finish();
                break;
            case R.id.load_text:
                webView.reload();
                break;
        }
    }
}
