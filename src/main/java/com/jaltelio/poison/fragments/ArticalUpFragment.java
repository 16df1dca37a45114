/*
 * Shows a web page in a WebView and turns special links in it into native app screens. The host
 * calls loadUrl once the view exists. The client set in onCreateView sees every navigation, and
 * URLs that carry user=, book=, movie= or image= are parsed and opened as activities instead of
 * loading in the page. Before API 19 images are switched off at setup and switched back on when a
 * page finishes. Gallery images reach the viewer through a MovieInfo stored on the application
 * object, not through the intent.
 */
package com.jaltelio.poison.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.PublicViewPagerActivity;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class ArticalUpFragment extends BaseFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_artical_up, container, false);
        // The base findViewById searches the view field, so view must be assigned on the line
        // above before any lookup.
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true); // 设置WebView支持JavaScript脚本
        // Before API 19 images start disabled. onPageFinished turns them back on once the page has
        // loaded.
        initialize(webView);
        webView.getSettings().setJavaScriptEnabled(true); // 设置WebView支持JavaScript脚本
        // Without this client every link would load inside the page and no native screen would
        // open.
        webView.setWebViewClient(webViewClient);
        return view;
    }

    private void initialize(WebView webView) {
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * Does nothing if called before onCreateView has created the WebView, so that URL is dropped
     * and not queued.
     */
    public void loadUrl(String url) {
        if (webView != null)
            webView.loadUrl(url);
    }

    /**
     * webView监听器
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // Holds the image URLs from the most recent image= link and is replaced on each such
        // click.
        private ArrayList<String> list;

        /**
         * WebView 重定向 触发此方法
         * return true : 覆盖url默认加载行为，网页由程序自己处理
         * return false : 默认加载URL
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.e("shouldOverrideUrlLoading: " + url);

            // The checks run in order, so a URL with both user= and book= is handled as a user
            // link. The id is everything after the last "user=", so the id must end the URL:
            // "...?user=12" gives "12".
            if (url.contains("user=")) {
                String userId = url.substring(url.lastIndexOf("user=") + 5);
                try {
                    // Parsing only validates the id, and the original string is what gets passed
                    // on. "...?user=12&x=1" yields "12&x=1", which fails to parse, so the click is
                    // consumed and nothing opens.
                    Long.parseLong(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                Intent intent = new Intent(actvity, HDynamicMeActivity.class);
                intent.putExtra("userId", userId);
                actvity.startActivity(intent);
                return true;

            } else if (url.contains("book=")) {
                // Same pattern as user=: "book=" is five characters, hence the +5, and the id must
                // end the URL.
                String bookId = url.substring(url.lastIndexOf("book=") + 5);
                try {
                    Long.parseLong(bookId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                Intent intent = new Intent(actvity, HBookDetailsActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("type", "27");
                intent.putExtra("zhuge_entry", "长书评详情");
                actvity.startActivity(intent);
                return true;

            } else if (url.contains("movie=")) {
                // "movie=" is six characters, hence the +6.
                String movieId = url.substring(url.lastIndexOf("movie=") + 6);
                try {
                    Long.parseLong(movieId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                Intent intent = new Intent(actvity, MovieDetailsActivity.class);
                intent.putExtra("zhuge_entry", "长影评详情");
                intent.putExtra("movieId", movieId);
                actvity.startActivity(intent);
                return true;

            } else if (url.contains("image=")) {
                // 格式：image=图片1,图片2,...=当前图片
                String[] split = url.substring(url.lastIndexOf("image=") + 6).split("=");
                if (split.length < 2) {
                    return true;
                }
                String[] split2 = split[0].split(",");//图片数组
                // The list is filled anew on each image click, from the clicked gallery's images.
                // Only entries longer than 4 characters that start with "http" are kept.
                list = new ArrayList<String>();
                for (int i = 0; i < split2.length; i++) {
                    String item = split2[i];
                    // Only the first four characters are compared, so https links also pass and
                    // relative paths are dropped.
                    if (!TextUtils.isEmpty(item) && item.length() > 4 && item.substring(0, 4).equals("http")) {
                        list.add(item);
                    }
                }
                // If no entry survives the filter, the click is consumed without opening the
                // viewer.
                if (AndroidUtils.isEmptyCollection(list)) {
                    return true;
                }
                MovieInfo movieInfo = new MovieInfo();
                movieInfo.setPhotos(list);
                // The viewer reads its photos from this application-wide object, so it must be set
                // before startActivity.
                MyApplication.getInstance().setMovieInfoDetails(movieInfo);
                //看大图
                Intent intent = new Intent(actvity, PublicViewPagerActivity.class);
                int pos = 0;
                try {
                    // The lookup runs on the filtered list. A current image that was filtered out
                    // or not found falls back to position 0, the first picture.
                    pos = list.indexOf(split[1]);
                    if (pos == -1) {
                        pos = 0;
                    }
                } catch (Exception e) {
                }
                intent.putExtra("pos", pos);
                actvity.startActivity(intent);
                actvity.overridePendingTransition(R.anim.fade_in, R.anim.slide_no_anim);
                return true;

            }
            // Any other URL returns false and loads in the WebView as normal.
            return false;
        }

        /**
         * WebView 网页加载完成 触发此方法
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //当webView不支持自动加载图片的时候，我们需要在网页加载完成时发通知让它加载图片
            WebSettings webSettings = view.getSettings();
            // Undoes the pre-API-19 setting from initialize. On API 19 and later it is already
            // true and nothing changes.
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
            L.i("网页加载完成");
            L.i("onPageFinished: " + url);
        }

        /**
         * WebView 开始网页加载
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            L.i("onPageStarted: " + url);
            L.i("网页加载开始");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            L.e("网页加载失败：" + "errorCode：" + errorCode + ",description:" + description + ",failingUrl" + failingUrl);
        }
    };
}
