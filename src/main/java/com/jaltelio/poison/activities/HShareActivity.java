/*
 * Hosts a compose screen whose mode comes from the PAGE_CASE extra, picks one fragment for that
 * mode, and turns that fragment's text, score, images and voice into a post request. Fragments
 * read and write the activity's state (book or movie info, isLong, bottom bar views) through its
 * public methods, while every content check reads the current top fragment. On submit, local
 * images and voice are uploaded with UploadUtil first, then shareData builds the JSON and
 * SynchroDataUtil sends it. Request results come back on a private EventBus as ShareDataEvent or
 * AddListEvent; on success the activity sets a result intent and finishes.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.eventbus.AddListEvent;
import com.jaltelio.poison.eventbus.ShareDataEvent;
import com.jaltelio.poison.fragments.BaseHShareFragment;
import com.jaltelio.poison.fragments.HShareBMReviewFragment;
import com.jaltelio.poison.fragments.HShareJournalFragment;
import com.jaltelio.poison.fragments.HShareLongFragment;
import com.jaltelio.poison.fragments.HShareSearchBmFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.http.UploadUtil;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.TTSUtils;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.jaltelio.poison.widget.CopyOfGridListView;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks from the title bar and every inflated bottom bar, and to item clicks from the
 * image grid, so all input actions go through onClick and onItemClick below.
 */
public class HShareActivity extends BaseActivity implements View.OnClickListener, CopyOfGridListView.OnItemClickListener {
    /**
     * A private bus rather than the default one: only requests started here with this bus, and
     * fragments that fetch it through getEventBus, post to it. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private EventBus eventBus;

    /**
     * Int extra that selects the mode. When it is missing, initBundle stores -1, which matches no
     * case, so no fragment is added and the submit button does nothing.
     */
    public final static String PAGE_CASE = "pageCase";
    public final static String MOVIE_INFO = "movie_info";
    public final static String BOOK_INFO = "book_info";
    public final static String LIST_ID = "list_id";

    //长文使用
    public final static int SHARE_ARTICAL = 100;

    /**
     * SHARE_JOURNAL and SHARE_ADVISE_REVIEW use the same fragment. They differ only in the URL,
     * the validation message and the result handling.
     */
    public final static int SHARE_JOURNAL = 103;
    public final static int SHARE_BOOK_REVIEW = 104;
    public final static int SHARE_MOVIE_REVIEW = 105;
    public final static int SHARE_ADVISE_REVIEW = 106;


    /**
     * Read once in initBundle. It then drives the fragment choice, the submit validation, the
     * target URL, the extra JSON fields and what happens on success.
     */
    private int pageCase;


    public int getPageCase() {
        return pageCase;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public final static String TOPIC_TITLE = "topic_title";
    public final static String SHARE_DEGIST = "share_degist";
    private MovieInfo movieInfo;
    private BookInfo bookInfo;
    /**
     * Only filled for SHARE_JOURNAL, from the SHARE_DEGIST extra; in every other mode it stays
     * null.
     */
    private ArrayList<String> degistList;
    /**
     * False until a fragment calls setIsLong. Review modes switch between the short and long
     * submit paths on it, and shareData and the upload callback use it to decide whether images
     * are embedded in the content or sent as separate entries with a cover taken out.
     */
    private boolean isLong;
    private String topicTitle;
    /**
     * Cleared to null in initView when the guide has already been shown, so callers of
     * getGuideLayout must handle null.
     */
    private View guideLayout;
    private FrameLayout bottomBarParent;
    /**
     * Set to true only when a ShareDataEvent with flag 1 arrives, just before the activity
     * finishes.
     */
    private boolean isShareSuccess;
    /**
     * Created on the first voice input and reused by later ones.
     */
    private TTSUtils mTtsUtils;
    /**
     * 0 when no LIST_ID extra was given. Any other value makes addToList send an add-to-list
     * request instead of letting the caller show a validation toast.
     */
    private long mListId;

    public MovieInfo getMovieInfo() {
        return movieInfo;
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ArrayList<String> getDegistList() {
        return degistList;
    }

    public void setIsLong(boolean isLong) {
        this.isLong = isLong;
    }

    public boolean getIsLong() {
        return isLong;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public View getGuideLayout() {
        return guideLayout;
    }

    public boolean getIsShareSuccess() {
        return isShareSuccess;
    }

    /**
     * Precondition: guideLayout is not null. initView calls this before it clears the field. If
     * the view has already been detached, nothing happens.
     */
    public void removeGuide() {
        ViewGroup vg = (ViewGroup) guideLayout.getParent();
        if (vg != null) {
            vg.removeView(guideLayout);
        }
    }

    /**
     * setContentView must run before initView and initFragment, which look up views and the
     * h_share_main container. initBundle must run before initFragment, because the fragment choice
     * reads pageCase, bookInfo and movieInfo. The bus is registered before any request can post to
     * it.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_share);
        eventBus = new EventBus();
        eventBus.register(this);
        initBundle();
        initView();
        initFragment();
    }

    /**
     * Maps pageCase to one fragment. Book and movie reviews get a search fragment when no info
     * came in the intent, and the review fragment otherwise. For example, pageCase 104 with no
     * BOOK_INFO extra gives HShareSearchBmFragment. An unknown pageCase adds nothing.
     */
    private void initFragment() {
        BaseHShareFragment fragment = null;
        switch (pageCase) {
            case HShareActivity.SHARE_ARTICAL:
                fragment = new HShareLongFragment();
                break;
            case SHARE_JOURNAL:
            case SHARE_ADVISE_REVIEW:
                fragment = new HShareJournalFragment();
                break;
            case SHARE_BOOK_REVIEW:
                if (bookInfo == null) {
                    fragment = new HShareSearchBmFragment();
                } else {
                    fragment = new HShareBMReviewFragment();
                }
                break;
            case SHARE_MOVIE_REVIEW:
                if (movieInfo == null) {
                    fragment = new HShareSearchBmFragment();
                } else {
                    fragment = new HShareBMReviewFragment();
                }
                break;

        }
        if (fragment != null) {
            // The commit is asynchronous, so the fragment is not in the manager's list until the
            // transaction runs. getTopFragment relies on it being there later.
            getSupportFragmentManager().beginTransaction().add(R.id.h_share_main, fragment).show(fragment).commit();
        }
    }

    /**
     * Returns the last non-null fragment in the support manager's list, cast to
     * BaseHShareFragment. This assumes every fragment added here is one. Precondition: at least
     * one fragment has been attached, as after initFragment. The copy is edited so the manager's
     * own list is left alone.
     */
    private BaseHShareFragment getTopFragment() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        List<Fragment> fragmentList = new ArrayList(fragments);
        // The walk runs from the end so that removing null slots does not skip entries still to be
        // checked. For [null, A, null] the list ends as [A] and A is returned.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            if (fragment == null) {
                fragmentList.remove(fragment);
            }
        }
        return (BaseHShareFragment) fragmentList.get((fragmentList.size() - 1));
    }

    private void initBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The missing value of -1 leaves every switch in this class without a matching
                // case.
                pageCase = bundle.getInt(PAGE_CASE, -1);
                switch (pageCase) {
                    case SHARE_JOURNAL:
                        setBookInfo((BookInfo) bundle.getSerializable(BOOK_INFO));
                        // Unchecked cast. The extra is expected to hold an ArrayList of strings,
                        // or nothing, which gives null.
                        degistList = (ArrayList<String>) bundle.getSerializable(SHARE_DEGIST);
                        topicTitle = bundle.getString(TOPIC_TITLE, null);
                        break;
                    case SHARE_BOOK_REVIEW:
                        setBookInfo((BookInfo) bundle.getSerializable(BOOK_INFO));
                        // Without LIST_ID the id stays 0L, and addToList does nothing.
                        mListId = bundle.getLong(LIST_ID, 0L);
                        if (bookInfo == null) {
                            findDraft();
                        }
                        break;
                    case SHARE_MOVIE_REVIEW:
                        setMovieInfo((MovieInfo) bundle.getSerializable(MOVIE_INFO));
                        mListId = bundle.getLong(LIST_ID, 0L);
                        if (bookInfo == null) {
                            findDraft();
                        }
                        break;

                }
            }
        }

    }

    private void findDraft() {
    }

    /**
     * Wires the back button, keeps the bottom bar container for setButtomBar, and decides whether
     * the guide overlay stays on screen.
     */
    private void initView() {
        findViewById(R.id._back).setOnClickListener(this);
        bottomBarParent = (FrameLayout) findViewById(R.id.h_long_bottombar_parent);

        guideLayout = findViewById(R.id.guide_changping);
        // Any stored value other than -1 means the guide is not shown again: it is detached and
        // the field is nulled.
        if (FileUtil.getPreferencesInt("is_share_long_guide_show") != -1) {
            removeGuide();
            guideLayout = null;
        }
    }

    /**
     * Delivered on the main thread by the EventBus naming convention. Flag 0 is a failure: it
     * shows the server message and closes the progress dialog opened in shareUpdate, leaving the
     * screen open for a retry. Flag 1 is success. Any other flag is ignored.
     */
    public void onEventMainThread(ShareDataEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                dismissDialog1();
                break;
            case 1:
                isShareSuccess = true;
                Intent intent = new Intent();
                String toast = "发表成功！";
                HShareHistoryDao.HShareHistory item = null;
                // Each mode fills a history record with a fixed resType and a result intent
                // carrying a long-type marker. For example, a book review with isLong true gets
                // resType 11 and longType 3, and a short one gets 9 and 2. The advise case sets a
                // record but no result.
                switch (pageCase) {
                    case HShareActivity.SHARE_ARTICAL:
                        item = new HShareHistoryDao.HShareHistory();
                        item.setResType(13);
                        BookInfo bm = new BookInfo();
                        bm.setLongType(5);
                        intent.putExtra("bmInfo", bm);
                        setResult(RESULT_OK, intent);
                        break;
                    case HShareActivity.SHARE_JOURNAL:
                        item = new HShareHistoryDao.HShareHistory();
                        item.setResType(8);
                        bm = new BookInfo();
                        bm.setLongType(4);
                        intent.putExtra("bmInfo", bm);
                        setResult(RESULT_OK, intent);
                        break;
                    case HShareActivity.SHARE_MOVIE_REVIEW:
                        item = new HShareHistoryDao.HShareHistory();
                        // Relies on movieInfo having been set, either from the intent or later
                        // through setMovieInfo.
                        item.setResId(movieInfo.getId() + "");
                        item.setResType(isLong ? 12 : 10);
                        movieInfo.setLongType(isLong ? 1 : 0);
                        intent.putExtra("bmInfo", movieInfo);
                        setResult(RESULT_OK, intent);
                        break;
                    case HShareActivity.SHARE_BOOK_REVIEW:
                        item = new HShareHistoryDao.HShareHistory();
                        // Likewise relies on bookInfo being non-null by the time a book review is
                        // posted.
                        item.setResId(bookInfo.getId() + "");
                        item.setResType(isLong ? 11 : 9);
                        bookInfo.setLongType(isLong ? 3 : 2);
                        intent.putExtra("bmInfo", bookInfo);
                        setResult(RESULT_OK, intent);
                        break;
                    case SHARE_ADVISE_REVIEW:
                        toast = "反馈成功, 感谢您的意见！";
                        item = new HShareHistoryDao.HShareHistory();
                        item.setResType(16);
                        break;
                }
                T.showShort(toast);
                dismissDialog1();
                // The record goes to deleteHistory after finish. It stays null when pageCase
                // matched no case above.
                finish();
                HShareHistoryDao.getInstance().deleteHistory(item);
                break;
        }
    }

    /**
     * Flag 0 shows the message, and the screen stays open. Flag 103 is the book branch and flag
     * 102 the movie branch. Each marks the info object's long type, returns it as the result and
     * finishes. These events come from the requests started in addToList.
     */
    public void onEventMainThread(AddListEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 103:
                Intent intent = new Intent();
                bookInfo.setLongType(isLong ? 3 : 2);
                intent.putExtra("bmInfo", bookInfo);
                setResult(RESULT_OK, intent);
                finish();
                T.showShort("添加成功！");
                break;
            case 102:
                intent = new Intent();
                movieInfo.setLongType(isLong ? 1 : 0);
                intent.putExtra("bmInfo", movieInfo);
                setResult(RESULT_OK, intent);
                finish();
                T.showShort("添加成功！");
                break;
        }
    }

    /**
     * The ids below belong to the views wired in initView and setButtomBar. Ids that a given bar
     * layout lacks are simply never clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id._back:
                super.onBackPressed();
                break;
            // Hides the keyboard and swaps input bar 1 for input bar 2. tanchujianpan does the
            // reverse and shows the keyboard for the focused view.
            case R.id.anzhushuohua:
                app.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);//关闭软键盘
                findViewById(R.id.h_long_input_bar_1).setVisibility(View.GONE);
                findViewById(R.id.h_long_input_bar_2).setVisibility(View.VISIBLE);
                break;
            case R.id.xuanzetupian:
                showNotCoverDialog();

                break;
            case R.id.yuyingshuru:
                inputVoice();
                break;
            case R.id.yincengjianpan:
            case R.id.yincengjianpan2:
                app.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);//关闭软键盘
                break;
            case R.id.tanchujianpan:
                findViewById(R.id.h_long_input_bar_1).setVisibility(View.VISIBLE);
                findViewById(R.id.h_long_input_bar_2).setVisibility(View.GONE);
                app.getInputMethodManager().showSoftInput(getCurrentFocus(), 0);//显示软键盘
                break;
            // The submit button. Each mode validates through its own share method and logs an
            // analytics event.
            case R.id._right1:
                switch (pageCase) {
                    case HShareActivity.SHARE_ARTICAL:
                        shareArtical();
                        ZhugeSDK.getInstance().track(getApplicationContext(), "写长文");
                        break;
                    case HShareActivity.SHARE_JOURNAL:
                        shareJournal();
                        ZhugeSDK.getInstance().track(getApplicationContext(), "写图文");
                        break;
                    case HShareActivity.SHARE_BOOK_REVIEW:
                    case HShareActivity.SHARE_MOVIE_REVIEW:
                        // Long reviews take this branch. The break after the inner switch leaves
                        // the outer case, so the short-review tracking and shareMBReview below are
                        // skipped.
                        if (isLong) {
                            shareLongMBReview();
                            switch (pageCase) {
                                case SHARE_BOOK_REVIEW:
                                    ZhugeSDK.getInstance().track(getApplicationContext(), "写长书评");
                                    break;
                                case SHARE_MOVIE_REVIEW:
                                    ZhugeSDK.getInstance().track(getApplicationContext(), "写长影评");
                                    break;
                            }
                            break;
                        }
                        switch (pageCase) {
                            case SHARE_BOOK_REVIEW:
                                ZhugeSDK.getInstance().track(getApplicationContext(), "写书评");
                                break;
                            case SHARE_MOVIE_REVIEW:
                                ZhugeSDK.getInstance().track(getApplicationContext(), "写影评");
                                break;
                        }
                        shareMBReview();
                        break;
                    case HShareActivity.SHARE_ADVISE_REVIEW:
                        shareAdvise();
                        ZhugeSDK.getInstance().track(getApplicationContext(), "反馈意见");
                        break;
                }
                break;
        }
    }

    /**
     * 语音输入
     */
    private void inputVoice() {
        // The callback appends the recognized text to whichever view has focus when the result
        // arrives, but only if it is an EditText; otherwise it asks the user to select a text box.
        // startTST is called on every tap, including the first one.
        if (mTtsUtils == null) {
            mTtsUtils = new TTSUtils(this, true, new TTSUtils.OnVoiceSuccess() {
                @Override
                public void getVoiceStr(String str) {
                    View view = getCurrentFocus();
                    if (view instanceof EditText) {
                        EditText et = (EditText) view;
                        et.append(str);
                    } else {
                        T.showShort("请选中要输入内容的文本框！");
                    }
                }
            });
        }
        mTtsUtils.startTST();
    }

    /**
     * 选择图片弹出框
     */
    private void showNotCoverDialog() {
        // Both items re-read the top fragment and its free image slots when tapped. The album item
        // passes the slot count on as the pick limit. The camera item only checks that at least
        // one slot is left.
        new ActionSheetDialog(HShareActivity.this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle("选择图片")
                .addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                BaseHShareFragment f = getTopFragment();
                                int canSize = getCanSize(f);
                                if (canSize > 0) {
                                    f.startMorePhotoActivity(canSize);
                                } else {
                                    T.showShort("您最多可以选择9张图片！");
                                }
                            }
                        })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                BaseHShareFragment f = getTopFragment();
                                int canSize = getCanSize(f);
                                if (canSize > 0) {
                                    getTopFragment().startTakePhotoActivity();
                                } else {
                                    T.showShort("您最多可以选择9张图片！");
                                }
                            }
                        }).show();
    }

    /**
     * Long articles get a flat limit of 500. Every other fragment gets 9 minus its current image
     * count; with 4 images, 5 more may be picked, and with 9 the result is 0, which blocks adding.
     */
    private int getCanSize(BaseHShareFragment f) {
        int canSize;
        if (f instanceof HShareLongFragment) {
            canSize = 500;
        } else {
            canSize = 9 - AndroidUtils.getCollectionSize(getTopFragment().getImages());
        }
        return canSize;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Type 0 clears the container. Types 1 and 2 inflate a bar layout and append it without
     * removing what is already there. Type 3 removes the second child if there is one. Any other
     * type does nothing. Each newly inflated bar has its known buttons wired to this activity's
     * onClick.
     */
    public void setButtomBar(int type) {
        View child = null;
        int res = -1;
        switch (type) {
            case 0:
                bottomBarParent.removeAllViews();
                break;
            case 1:
                res = R.layout.layout_h_long_bottum_bar_2;
                break;
            case 2:
                res = R.layout.layout_h_long_bottum_bar_1;
                break;
            case 3:
                if (bottomBarParent.getChildCount() >= 2) {
                    bottomBarParent.removeViewAt(1);
                }
                break;
        }
        if (res != -1) {
            child = getLayoutInflater().inflate(res, bottomBarParent, false);
            bottomBarParent.addView(child);
            setClickListener(child, R.id.anzhushuohua);
            setClickListener(child, R.id.xuanzetupian);
            setClickListener(child, R.id.yuyingshuru);
            setClickListener(child, R.id.yincengjianpan);
            setClickListener(child, R.id.anzhushuohuabtn);
            setClickListener(child, R.id.tanchujianpan);
            setClickListener(child, R.id.yincengjianpan2);
        }
    }

    /**
     * Ids that are absent from the given bar are skipped, so one wiring list serves both bar
     * layouts.
     */
    private void setClickListener(View parent, int res) {
        View view = parent.findViewById(res);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Returns null when no attached bar contains the view.
     */
    public TextView getButtomBarNumSizeTextView() {
        return (TextView) bottomBarParent.findViewById(R.id.zishuxianzhi);
    }

    public View getRecordTouchView() {
        return bottomBarParent.findViewById(R.id.anzhushuohuabtn);
    }

    /**
     * A score of exactly 0 counts as not rated.
     */
    private boolean isNoRating() {
        if (getTopFragment().getMBScore() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only spaces and newlines are stripped before the emptiness test, so text made only of tabs
     * counts as content. getMBReview must not return null.
     */
    private boolean isNoReviewContent() {
        String content = getTopFragment().getMBReview();
        return TextUtils.isEmpty(content.replaceAll(" ", "").replaceAll("\n", ""));
    }

    private boolean isNoImgs() {
        ArrayList<ImageItem> imgs = getTopFragment().getImages();
        if (AndroidUtils.isEmptyCollection(imgs)) {
            return true;
        }
        return false;
    }

    private boolean isNoVoice() {
        if (TextUtils.isEmpty(getTopFragment().getVoicePath())) {
            return true;
        }
        return false;
    }

    /**
     * Only spaces are stripped, so a title made only of newlines counts as present.
     */
    private boolean isNoTitle() {
        String title = getTopFragment().getLongTitle();
        return TextUtils.isEmpty(title.replaceAll(" ", ""));
    }

    private boolean isNoCover() {
        String cover = getTopFragment().getCover();
        return TextUtils.isEmpty(cover);
    }

    /**
     * Returns the fragment's getLongReview value unchanged. Every caller treats true as missing
     * content.
     */
    private boolean isNoLongReview() {
        return getTopFragment().getLongReview();
    }

    /**
     * The checks run in order (title, cover, content), and only the first failure is reported.
     * Posts with longType 5.
     */
    private void shareArtical() {
        if (isNoTitle()) {
            T.showShort("请注明文章标题");
        } else if (isNoCover()) {
            T.showShort("请选择封面");
        } else if (isNoLongReview()) {
            T.showShort("内容不能为空");
        } else {
            String url = Constant.SERVER_URL + "/m/clientaction/save_article";
            shareUpdate(url, 5);
        }
    }

    /**
     * Rejects only when text, images and voice are all empty. With two or more '#' characters,
     * splitting on '#' puts the text between each pair of marks at the odd indices. For example,
     * "a#topic#b" gives ["a","topic","b"], and only "topic" is checked against the 50-character
     * limit.
     */
    private void shareJournal() {
        if (isNoReviewContent() && isNoImgs() && isNoVoice()) {
            T.showShort("不能发布空内容！");
        } else {
            if (!isNoReviewContent()) {
                String content = getTopFragment().getMBReview();
                if (content.indexOf("#") != content.lastIndexOf("#")) {
                    String[] arr = content.split("#");
                    for (int i = 0 ; i<arr.length ;i++) {
                        if (i%2 != 0) {
                            if (arr[i].length() > 50) {
                                T.showShort("话题title不能超过50字");
                                return;
                            }
                        }
                    }

                }
            }
            String url = Constant.SERVER_URL + "/m/clientaction/write_diary";
            shareUpdate(url, 4);
        }
    }

    /**
     * Same emptiness rule as the journal, without the topic check. Posts with longType 6.
     */
    private void shareAdvise() {
        if (isNoReviewContent() && isNoImgs() && isNoVoice()) {
            T.showShort("请填写您的意见！");
        } else {
            String url = Constant.SERVER_URL + "/m/clientaction/write_feedback";
            shareUpdate(url, 6);
        }
    }

    /**
     * Checks run in order: rating, title, cover, content. At the first failure, if a list id was
     * given, the item is added to that list instead and no toast appears. URL and longType depend
     * on the mode: 3 for books and 1 for movies.
     */
    private void shareLongMBReview() {
        if (isNoRating()) {
            if (!addToList()) {
                T.showShort("请打分");
            }
        } else if (isNoTitle()) {
            if (!addToList()) {
                T.showShort("请注明文章标题");
            }
        } else if (isNoCover()) {
            if (!addToList()) {
                T.showShort("请打分");
            }
        } else if (isNoLongReview()) {
            if (!addToList()) {
                T.showShort("内容不能为空");
            }
        } else {
            String url = "";
            int longType = -1;
            switch (pageCase) {
                case HShareActivity.SHARE_BOOK_REVIEW:
                    url = Constant.SERVER_URL + "/m/clientaction/write_book_comment";
                    longType = 3;
                    break;
                case HShareActivity.SHARE_MOVIE_REVIEW:
                    url = Constant.SERVER_URL + "/m/clientaction/write_movie_comment";
                    longType = 1;
                    break;
            }
            shareUpdate(url, longType);
        }
    }

    /**
     * Returns true only when mListId is non-zero, after starting the request. Its outcome arrives
     * later as an AddListEvent. Requires bookInfo or movieInfo to be non-null for the current
     * mode.
     */
    private boolean addToList() {
        boolean b = false;
        if (mListId != 0L) {
            b = true;
        }
        if (b) {
            switch (pageCase) {
                case SHARE_BOOK_REVIEW:
                    SynchroDataUtil.getInstance().addOneBookToList(mListId, bookInfo.getId() + "", "27", eventBus);
                    break;
                case SHARE_MOVIE_REVIEW:
                    SynchroDataUtil.getInstance().addOneMovieToList(mListId, movieInfo.getId() + "", eventBus);
                    break;
            }
        }
        return b;
    }

    /**
     * Short review: needs a score plus at least one of text, images or voice, and applies the same
     * 50-character topic rule as shareJournal. Every failure first tries addToList. Posts with
     * longType 2 for books and 0 for movies.
     */
    private void shareMBReview() {
        if (isNoRating()) {
            if (!addToList()) {
                T.showShort("请打分");
            }
        } else if (isNoReviewContent() && isNoImgs() && isNoVoice()) {
            if (!addToList()) {
                T.showShort("请评论");
            }
        } else {
            if (!isNoReviewContent()) {
                String content = getTopFragment().getMBReview();
                if (content.indexOf("#") != content.lastIndexOf("#")) {
                    String[] arr = content.split("#");
                    for (int i = 0 ; i<arr.length ;i++) {
                        if (i%2 != 0) {
                            if (arr[i].length() > 50) {
                                if (!addToList()) {
                                    T.showShort("话题title不能超过50字");
                                }
                                return;
                            }
                        }
                    }

                }
            }
            String url = "";
            int longType = -1;
            switch (pageCase) {
                case HShareActivity.SHARE_BOOK_REVIEW:
                    url = Constant.SERVER_URL + "/m/clientaction/write_book_comment";
                    longType = 2;
                    break;
                case HShareActivity.SHARE_MOVIE_REVIEW:
                    url = Constant.SERVER_URL + "/m/clientaction/write_movie_comment";
                    longType = 0;
                    break;
            }
            shareUpdate(url, longType);
        }
    }

    /**
     * Opens the progress dialog. It is closed by a failure event, by an upload failure, or on
     * success. Images that already have an httpUrl are sent as they are. Local ones are compressed
     * and uploaded together with any voice file, and the upload callback then calls shareData.
     */
    private void shareUpdate(String url, int longType) {
        showDialog1();

        if (isNoImgs() && isNoVoice()) {//全为空的
            shareData(url, null, null, longType);
        } else {//图片或者语音不为空
            ArrayList<ImageItem> tmpImgs = getTopFragment().getImages();

            ArrayList<String> httpImgs = new ArrayList<String>();
            ArrayList<String> imgs = new ArrayList();
            for (ImageItem item : tmpImgs) {
                // Items with an httpUrl are treated as already hosted and need no upload.
                if (item.httpUrl != null) {//视为url可以加载的图片
                    httpImgs.add(item.httpUrl);
                } else {
                    // sourcePath is preferred, and thumbnailPath is used only when it is null. The
                    // path returned by newCompressImage is what gets uploaded.
                    String imgPath = item.sourcePath != null ? item.sourcePath : item.thumbnailPath;
                    imgPath = AndroidUtils.newCompressImage(imgPath, 0, 0);
                    imgs.add(imgPath);
                }
            }

            Map<String, Object> params = new HashMap<>();
            if (!AndroidUtils.isEmptyCollection(imgs)) {//剩余的 压缩图片，然后上传
                params.put("images", imgs);
            }
            if (!isNoVoice()) {
                params.put("voice", getTopFragment().getVoicePath());
            }
            if (params.size() != 0) {
                UploadUtil uploadUtil = getUploadUtil(url, longType, httpImgs);
                uploadUtil.updateFileList(params);
            } else if (isLong) {
                shareData(url, httpImgs.subList(1, httpImgs.size()), null, httpImgs.get(0), longType);
            } else {
                shareData(url, httpImgs, null, longType);
            }
        }
    }

    /**
     * Inserts "_" plus the duration before the last dot. For example, "x/rec.amr" with 12 gives
     * "x/rec_12.amr". Precondition: the path contains a dot, otherwise substring throws.
     */
    private String getVoiceTimeUrl(String voice, int voiceTime) {
        int dotIndex = voice.lastIndexOf('.');
        voice = voice.substring(0,dotIndex) + "_" + voiceTime + voice.substring(dotIndex);
        return voice;
    }

    /**
     * Same as the five-argument form, with no cover.
     */
    private void shareData(String url, List<String> imgs, String voice, int type) {
        shareData(url, imgs, voice, null, type);
    }

    /**
     * Builds {"list": [...], plus mode-specific fields}. The first list entry is the text, with
     * type "0". Short posts add each image as a type "1" entry, while long posts pass the images
     * into getMBReview so they end up inside the content. Voice is added as a type "2" entry.
     */
    private void shareData(String url, List<String> imgs, String voice, String cover, int longType) {
        JSONObject data = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            JSONObject oneData = new JSONObject();
            if (isLong) {
                oneData.put("content", getTopFragment().getMBReview(imgs));
            } else {
                oneData.put("content", getTopFragment().getMBReview());
            }
            oneData.put("type", "0");
            JSONObject oList = getTopFragment().getDegistJSONObject();
            if (oList != null && !TextUtils.isEmpty(oList.toString())) {
                JSONArray array = new JSONArray();
                array.put(oList);
                oneData.put("oList", array);
            }
            list.put(oneData);

            if (!isLong && !AndroidUtils.isEmptyCollection(imgs)) {//不是长文，有图片
                for (String string : imgs) {
                    JSONObject obj = new JSONObject();
                    obj.put("content", string);
                    obj.put("type", "1");
                    list.put(obj);
                }
            }
            if (!isNoVoice()) {//有语音
                JSONObject obj = new JSONObject();
                // voice is non-null here, because callers pass null only on paths where the
                // fragment has no voice path.
                obj.put("content", getVoiceTimeUrl(voice, getTopFragment().getVoiceTime()));
                obj.put("type", "2");
                list.put(obj);
            }

            data.put("list", list);

            //根据不同页面添加不同参数
            switch (pageCase) {
                case HShareActivity.SHARE_ARTICAL:
                    data.put("picUrl", cover);
                    data.put("resourceType", "34");
                    break;
                case HShareActivity.SHARE_JOURNAL:
                    data.put("type", "3");
                    break;
                case HShareActivity.SHARE_ADVISE_REVIEW:

                    break;
                case HShareActivity.SHARE_BOOK_REVIEW:
                    data.put("id", bookInfo.getId() + "");
                    data.put("bookListId", mListId + "");
                    // Books take their type from bookInfo, while movies always send "28". For long
                    // reviews, cover and resourceType are added as well.
                    data.put("type", bookInfo.getType());
                    data.put("score", getTopFragment().getMBScore() + "");
                    data.put("commentId", "0");
                    if (isLong) {
                        data.put("cover", cover);
                        data.put("resourceType", "23");
                    }
                    break;
                case HShareActivity.SHARE_MOVIE_REVIEW:
                    data.put("id", movieInfo.getId() + "");
                    data.put("movieListId", mListId + "");
                    data.put("type", "28");
                    data.put("score", getTopFragment().getMBScore() + "");
                    data.put("commentId", "0");
                    if (isLong) {
                        data.put("cover", cover);
                        data.put("resourceType", "24");
                    }
                    break;
            }

            if (!isNoTitle()) {
                data.put("title", getTopFragment().getLongTitle());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is wrapped by ToJsonUtils under the "req" parameter. SynchroDataUtil posts it
        // and reports back on this activity's bus, tagged with longType.
        RequestParams paramsJson = new RequestParams("req", ToJsonUtils.getParams("", data));
        SynchroDataUtil.getInstance().shareData(url, paramsJson, longType, eventBus);
    }

    /**
     * The upload category string depends on the mode; journal and advise fall to "text". The
     * callback merges the uploaded paths with the hosted images and then calls shareData, so the
     * progress dialog stays open across both requests.
     */
    private UploadUtil getUploadUtil(final String url, final int longType, final List<String> httpImgs) {
        String type = "";
        switch (pageCase){
            case SHARE_ARTICAL:
                type = "article";
                break;
            case SHARE_BOOK_REVIEW:
                type = "book";
                break;
            case SHARE_MOVIE_REVIEW:
                type = "movie";
                break;
            default:
                type = "text";
        }
        UploadUtil uploadUtil = new UploadUtil(new UploadUtil.OnUploadeSuccess() {
            @Override
            public void onUploadSuccess(Map<String, Object> paths) {
                ArrayList<String> imgs = (ArrayList<String>) paths.get("images");
                if (AndroidUtils.isEmptyCollection(imgs)) {
                    imgs = new ArrayList<String>();
                }
                String voicePath = (String) paths.get("voice");
                // A long post needs the first uploaded image as its cover, so the rest go in as
                // inline images. With no uploaded image the already-hosted ones are used instead;
                // otherwise already-hosted httpImgs are not added in this branch.
                if (isLong) {
                    if (imgs.isEmpty()) imgs.addAll(httpImgs);
                    String cover = imgs.isEmpty() ? null : imgs.remove(0);
                    shareData(url, imgs, voicePath, cover, longType);
                } else {
                    // Short posts put hosted images first, then the uploaded ones. Hosted [h1] and
                    // uploaded [u1, u2] give [h1, u1, u2].
                    imgs.addAll(0, httpImgs);
                    shareData(url, imgs, voicePath, longType);
                }
            }

            // Only closes the progress dialog. The screen stays open, and no history or result is
            // written.
            @Override
            public void onUploadFail() {
                dismissDialog1();
            }
        }, type);
        return uploadUtil;
    }

    /**
     * Position -2 opens the same picture-source dialog as the bottom bar button. All other
     * positions are ignored here.
     */
    @Override
    public void onItemClick(int po, List<ImageItem> data) {
        switch (po) {
            case -2:
                showNotCoverDialog();
                break;
        }
    }
}
