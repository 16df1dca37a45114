/*
 * Shows one detail screen for a book list, a movie list, a review or a long article, chosen by the
 * type of the ResourceInfo that a caller stores in the static sResourceInfo before starting the
 * activity. onCreate reads that hand-off and builds one of three layouts: a swipe-menu list for
 * types 0 and 1, a plain list for 3, 6 and 7, or a drag layout with a web page above a list
 * fragment for the article types. It then asks SynchroDataUtil for data, passing the private
 * oneResourceBus, and the onEventMainThread handlers apply the replies to the active adapter. Once
 * the main record arrives, the handlers fill the bottom bar and load three lower tabs (praise
 * list, comments and rewards), each paged by its own last-id cursor and more-pages flag.
 * Commenting, deleting, collecting and praising also write their new counts into the caller's
 * ResourceInfo and buttons.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.ArticalDownAdapter;
import com.jaltelio.poison.adapter.ListDetailsAdapter;
import com.jaltelio.poison.adapter.ReviewDetailAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.BookListInfo;
import com.jaltelio.poison.entity.Comment;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.MovieListInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.eventbus.BookListDetailEvent;
import com.jaltelio.poison.eventbus.CollectEvent;
import com.jaltelio.poison.eventbus.CollectionDynamicEvent;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.eventbus.MovieListDetailEvent;
import com.jaltelio.poison.eventbus.OneResourceEvent;
import com.jaltelio.poison.eventbus.ResourceRewardListEvent;
import com.jaltelio.poison.eventbus.RewardSuccessEvent;
import com.jaltelio.poison.eventbus.UsefulEvent;
import com.jaltelio.poison.fragments.ArticalDowmFragment;
import com.jaltelio.poison.fragments.ArticalUpFragment;
import com.jaltelio.poison.fragments.EditListFragment;
import com.jaltelio.poison.fragments.HSearchListByTagsFragment;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.EntryViewUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.view.BadgeView;
import com.jaltelio.poison.view.SharePanel;
import com.jaltelio.poison.view.verticalslide.AutoLoadListView;
import com.jaltelio.poison.view.verticalslide.DragLayout;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title and bottom-bar buttons, the item listener for list
 * rows, and the checked listener for the praise/comment/reward tab group.
 */
public class ReviewDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Set once by initParams from the id field that matches type. It is sent as the id in every
     * fetch, comment and list-item delete request.
     */
    private String mId;//书单id、影单id或资源id
    /**
     * Private bus created in onCreate. It is handed to SynchroDataUtil, the adapters, the article
     * fragment and EditTextActivity, so their replies reach only this screen. onDestroy sets it to
     * null.
     */
    private EventBus oneResourceBus;
    /**
     * Type of the handed-over resource. Every switch in the class branches on it: 0 and 1 use
     * listAdapter and mLv, 3, 6 and 7 use reviewAdapter and sLv, and 22, 23, 24, 34 and 39 use the
     * article fragments.
     */
    private int type;
    /**
     * Copy of the resource as returned by the server. It stays null until OneResourceEvent
     * arrives, so the non-list branches of setButtomBar, the collect toggle and the comment count
     * need that event first.
     */
    private ResourceInfo mResourceInfo;
    private PullToRefreshSwipeMenuListView mLv;
    private PullToRefreshListView sLv;//寒毒书评影评详情
    private ListDetailsAdapter listAdapter;
    private ReviewDetailAdapter reviewAdapter;//寒毒书评影评详情
    private ImageButton mCollBtn, mCommentBtn;
    private View alphaTitleBar;
    private MovieListInfo movieListInfo;
    private BookListInfo bookListInfo;
    /**
     * Hand-off slot: a caller sets it before startActivity, and initParams copies it. onDestroy
     * clears it, and onItemClick refills it when it opens a nested detail screen.
     */
    public static ResourceInfo sResourceInfo;
    /**
     * The caller's praise and comment buttons. Their copies are updated in place when counts
     * change here, and either may be null.
     */
    public static TextView sPraiseBtn, sCommentBtn;
    private TextView oPraiseBtn, oCommentBtn;
    /**
     * The caller's own ResourceInfo object. Reading, comment and collection counts are written
     * into it so the screen that opened this one shows the new numbers.
     */
    private ResourceInfo oResourceInfo;
    private BadgeView mCommentNum, mCollNum;
    private RadioGroup ucrTab;
    private RadioButton ucrU, ucrC, ucrR;
    private View ucrTabParent;
    /**
     * Whether the praise, comment and reward tabs may have more pages. Each is true when its last
     * batch held at least 10 rows, and it decides the pull mode when that tab is selected.
     */
    private boolean uRefresh, cRefresh, rRefresh;
    /**
     * Paging cursors for the three tabs. "0" asks for the first page and also makes setUCRList
     * replace rather than append, which is why the reload paths reset them to "0".
     */
    private String uLastId = "0", cLastId = "0", rLastId = "0";
    private DragLayout mDragLayout;
    private ViewGroup lvParent;
    private ArticalDowmFragment downFragment;
    private ArticalUpFragment upFragment;
    /**
     * Next page of list items to request for types 0 and 1. It is raised after each successful
     * page and also chooses which loading dialog gets dismissed.
     */
    private int currPager = 1;
    /**
     * Link id of the last list item shown, sent as the cursor for the next list page.
     */
    private String linkedLastId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_review_ditail);
        // The private bus must be registered before initInfoData fires requests that answer on it.
        // initParams must run before initView, because type picks the title and the list layout.
        oneResourceBus = new EventBus();
        oneResourceBus.register(this);
        initParams();
        initView();
        initInfoData(1);
    }

    /**
     * Copies the static hand-off into instance fields so a later caller overwriting the statics
     * does not change this screen.
     */
    private void initParams() {
        oResourceInfo = sResourceInfo;
        if (oResourceInfo == null) {
            // With no handed-over resource there is nothing to show, so the activity is closed.
            finish();
        } else {
            oPraiseBtn = sPraiseBtn;
            oCommentBtn = sCommentBtn;
            type = oResourceInfo.getType();
            // Book lists and movie lists have their own ids. Every other type is addressed by its
            // resource id, for example type 6 with rid 42 gives mId "42".
            switch (type) {
                case 0:
                    mId = oResourceInfo.getBookListId() + "";
                    break;
                case 1:
                    mId = oResourceInfo.getMovieListId() + "";
                    break;
                default:
                    mId = oResourceInfo.getRid() + "";
                    break;
            }
        }
    }

    /**
     * Scroll listener built on PauseOnScrollListener, so Universal Image Loader pauses while the
     * list scrolls and flings. On top of that, its onScroll keeps the floating tab bar and
     * title-bar fade in step with the list and starts auto-loading in the article list.
     */
    public AbsListView.OnScrollListener lvScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true) {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View v = view.getChildAt(0);
            if (v != null) {
                boolean isFalse;
                // The first visible child is needed for the offset checks, so nothing happens
                // while the list has no children.
                switch (type) {
                    case 0:
                    case 1:
                        if (ucrTabParent != null && listAdapter != null) {
                            isFalse = false;
                            setUCRTab(firstVisibleItem, listAdapter.getUCRPosition(), v, isFalse);
                        }
                        alphaTitleBar(view, firstVisibleItem);
                        break;
                    case 3:
                    case 6:
                    case 7:
                        if (ucrTabParent != null && reviewAdapter != null) {
                            isFalse = false;
                            setUCRTab(firstVisibleItem, reviewAdapter.getUCRPosition(), v, isFalse);
                        }
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        ArticalDownAdapter adapter = downFragment.getAdapter();
                        if (ucrTabParent != null && adapter != null) {
                            // For articles the flag makes setUCRTab hide the floating tabs
                            // whenever the tab row's own position is the first visible one,
                            // instead of measuring the child.
                            isFalse = true;
                            setUCRTab(firstVisibleItem, adapter.getUCRPosition(), v, isFalse);
                        }
                        AutoLoadListView listView = downFragment.getListView();
                        if (listView != null) {
                            // Loads more only when the last row is visible, the list is not empty,
                            // and it holds more than its header and footer rows. For example,
                            // first 5 plus visible 6 against total 11 triggers, while total 2 with
                            // one header and one footer does not.
                            if (listView.getCurrStatus() != 200 && listView.getCurrStatus() != 100) {
                                if (firstVisibleItem + visibleItemCount >= totalItemCount
                                        && totalItemCount != 0
                                        && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                                        && listView.getOnLoadNextListener() != null) {
                                    // The state is set to 200 before the callback fires, so the
                                    // next scroll callbacks fail the status check and the request
                                    // is not fired twice. setUCRList later moves the state to 100
                                    // (last page) or 300.
                                    listView.setState(200);
                                    listView.getOnLoadNextListener().onLoadNext();
                                }
                            }
                        }
                        break;
                }
            }
        }

        // Fades the title bar in over the last title-bar height of the header image. With an image
        // 600 px tall and a 100 px bar, a scroll of 550 gives (600-550)/100 = 0.5 and alpha 0.5, a
        // scroll of 580 gives 0.8, and under 500 alpha is 0.
        private void alphaTitleBar(AbsListView view, int firstVisibleItem) {
            if (firstVisibleItem == 1) {
                ViewGroup atView = (ViewGroup) view.getChildAt(0);
                int height = getResources().getDimensionPixelSize(R.dimen.moviedetial_image);
                if (-atView.getTop() < height) {
                    if (-atView.getTop() > height - alphaTitleBar.getHeight()) {
                        float alpha = (height - Math.abs(atView.getTop())) / (alphaTitleBar.getHeight() * 1.0f);
                        alphaTitleBar.setAlpha(Math.abs(1 - alpha));
                    }
                }
                if (-atView.getTop() < height - alphaTitleBar.getHeight()) {
                    alphaTitleBar.setAlpha(0);
                }
            }
            // Once the header row has scrolled fully out, the bar stays opaque.
            if (firstVisibleItem >= 2) {
                alphaTitleBar.setAlpha(1);
            }
        }

        // Shows the floating tab bar once the inline tab row would slide under the title bar. When
        // the first visible row is at ucrPosition, a 300 px child scrolled up 180 px with a 120 px
        // bar gives 180+120 ≥ 300, so the bar is visible, while 100 px up keeps it hidden.
        private void setUCRTab(int firstVisibleItem, int ucrPosition, View firstChild, boolean isArtical) {
            if (firstVisibleItem < ucrPosition) {
                ucrTabParent.setVisibility(View.GONE);
            } else if (firstVisibleItem > ucrPosition) {
                ucrTabParent.setVisibility(View.VISIBLE);
            } else {
                if (isArtical) {
                    ucrTabParent.setVisibility(View.GONE);
                } else if (-firstChild.getTop() + alphaTitleBar.getHeight() >= firstChild.getHeight()) {
                    ucrTabParent.setVisibility(View.VISIBLE);
                } else {
                    ucrTabParent.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Wires the title and bottom-bar controls. Both badges start at "0" until setButtomBar fills
     * them from loaded data.
     */
    private void initView() {
        alphaTitleBar = findViewById(R.id.alpha_title_bar);
        findViewById(R.id._back).setOnClickListener(this);
        switch (type) {
            case 0:
                setmTitle("书单详情");
                // List screens start with a fully transparent title bar, which alphaTitleBar fades
                // in as the header image scrolls away.
                alphaTitleBar.setAlpha(0.0F);
                break;
            case 1:
                setmTitle("影单详情");
                alphaTitleBar.setAlpha(0.0F);
                break;
            case 3:
                setmTitle("毒药");
                break;
            case 6:
                setmTitle("书评");
                break;
            case 7:
                setmTitle("影评");
                break;
            case 22:
            case 34:
                setmTitle("长文章");
                break;
            case 23:
                setmTitle("长书评");
                break;
            case 24:
                setmTitle("长影评");
                break;
            case 39:
                setmTitle("书摘详情");
                break;
        }
        lvParent = (ViewGroup) findViewById(R.id.lv_parent);
        ucrTabParent = findViewById(R.id.ucr_tab_parent);
        ucrTab = (RadioGroup) findViewById(R.id.ucr_tab);
        ucrTab.setOnCheckedChangeListener(this);
        ucrU = (RadioButton) findViewById(R.id.ucr_u);
        ucrC = (RadioButton) findViewById(R.id.ucr_c);
        ucrR = (RadioButton) findViewById(R.id.ucr_r);
        mCommentBtn = (ImageButton) findViewById(R.id.comment_list);
        mCommentBtn.setOnClickListener(this);
        // Both badges use the same 8dp margin, 7-size text and position 2, placed relative to
        // their image buttons.
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_8);
        mCommentNum = new BadgeView(this, mCommentBtn);
        mCommentNum.setText("0");
        mCommentNum.setBadgePosition(2);
        mCommentNum.setBadgeMargin(margin, margin);
        mCommentNum.setTextSize(7);
        mCommentNum.show();
        mCollBtn = (ImageButton) findViewById(R.id.click_good);
        mCollBtn.setOnClickListener(this);
        mCollNum = new BadgeView(this, mCollBtn);
        mCollNum.setTextSize(7);
        mCollNum.setBadgePosition(2);
        mCollNum.setBadgeMargin(margin,margin);
        mCollNum.setText("0");
        mCollNum.show();
        findViewById(R.id.write_comment).setOnClickListener(this);
        findViewById(R.id.share_).setOnClickListener(this);
        initPullToView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a view event in ZhugeSDK named after the entry type for this resource, with the
        // inherited zhugeEntry as its source.
        ZhugeSDK.getInstance().track(getApplicationContext(), "浏览" + EntryViewUtils.getEntryViewType(type), EntryViewUtils.getEntry(zhugeEntry));
    }

    /**
     * Clears lvParent and builds the content view for the current type. Lists are created with
     * pulling disabled, and setUCRList or refreshUCR turns on pull-from-end once a tab is known to
     * have more pages.
     */
    private void initPullToView() {
        lvParent.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The negative top margin of one divider height moves the list up by that height.
        params.topMargin = -getResources().getDimensionPixelSize(R.dimen.divider_height);
        switch (type) {
            case 0:
            case 1:
                mLv = new PullToRefreshSwipeMenuListView(this, PullToRefreshBase.Mode.DISABLED);
                setLvParams(mLv.getRefreshableView());
                mLv.setOnItemClickListener(this);
                mLv.setOnScrollListener(new LvScrollListener(ImageLoader.getInstance(), true, true));
                mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                        onListRefresh();
                    }
                });
                lvParent.addView(mLv, params);
                // The tag listener lets tag views inside the list adapter open a tag search. The
                // adapter gets the same tab buttons so it can keep them in step with its own tab
                // state.
                listAdapter = new ListDetailsAdapter(this, type, oneResourceBus, tagClickListener, oResourceInfo, null);
                listAdapter.setUCR(ucrU, ucrC, ucrR);
                mLv.setAdapter(listAdapter);
                break;
            case 3:
            case 6:
            case 7:
                sLv = new PullToRefreshListView(this, PullToRefreshBase.Mode.DISABLED);
                setLvParams(sLv.getRefreshableView());
                sLv.setOnItemClickListener(this);
                sLv.setOnScrollListener(new LvScrollListener(ImageLoader.getInstance(), true, true));
                sLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        onReviewRefresh();
                    }
                });
                lvParent.addView(sLv, params);
                reviewAdapter = new ReviewDetailAdapter(this, oResourceInfo, null, oneResourceBus);
                reviewAdapter.setUCR(ucrU, ucrC, ucrR);
                sLv.setAdapter(reviewAdapter);
                break;
            case 22:
            case 23:
            case 24:
            case 34:
            case 39:
                // Article types keep lvParent below the title bar, because their content is not a
                // list with a fading header.
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) lvParent.getLayoutParams();
                rParams.topMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                mDragLayout = (DragLayout) getLayoutInflater().inflate(R.layout.layout_artical_parent, lvParent, false);
                upFragment = new ArticalUpFragment();
                downFragment = ArticalDowmFragment.newInstance(oneResourceBus, oResourceInfo, oPraiseBtn);
                downFragment.setUCR(ucrU, ucrC, ucrR);
                // The upper fragment loads the article page and the lower fragment holds the
                // praise/comment/reward list. Both are placed into containers of the inflated
                // DragLayout.
                getSupportFragmentManager().beginTransaction().add(R.id.first, upFragment).add(R.id.second, downFragment).commit();
                lvParent.addView(mDragLayout);
                break;
        }
    }

    /**
     * Shared list styling: transparent selector, no divider after headers, and the app divider
     * drawable at divider height.
     */
    private void setLvParams(ListView lv) {
        lv.setSelector(R.color.transparent);
        lv.setHeaderDividersEnabled(false);
        lv.setDivider(getResources().getDrawable(R.drawable.divider));
        lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
    }

    /**
     * Used only when the current user owns the list. It adds the title-bar add button, adds the
     * edit button when isdef is true, and gives every row a red "delete" swipe action.
     */
    private void setIsMeSwipeMenu(boolean isdef) {
        setRight1Drawable(R.drawable.h_tianjia_sy, this);
        if (isdef)
            setRight2Drawable(R.drawable.h_edit_sy, this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(ReviewDetailActivity.this);
                // set item background
                deleteItem.setBackground(R.color.list_all_delete);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                deleteItem.setWidth((int) AndroidUtils.dip2px(ReviewDetailActivity.this, Constant.SWIPE_MENU_WIDTH));
                menu.addMenuItem(deleteItem);
            }
        };
        mLv.getRefreshableView().setMenuCreator(creator);
        mLv.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                L.i("sListView-onMenuItemClick-position: " + position);
                // The item is looked up at position + 1, the same one-row shift the class uses in
                // onItemClick and comment_list. Only ResourceInfo rows are deleted.
                Object obj = mLv.getRefreshableView().getItemAtPosition(position + 1);
                if (obj instanceof ResourceInfo) {
                    ResourceInfo resourceInfo = (ResourceInfo) obj;
                    delListdelRes(resourceInfo);
                }
                return true;
            }
        });
    }

    /**
     * Removes one book or movie from the list identified by mId on the server. The row leaves the
     * adapter only after the reply reports flag "0".
     */
    private void delListdelRes(final ResourceInfo resourceInfo) {
        JSONObject jsonObject = new JSONObject();
        String bmId = null;
        String url = null;
        String listIdKey = null, bmIdKey = null;
        switch (type) {
            case 0:
                bmId = resourceInfo.getBookInfo().getId() + "";
                listIdKey = "bookListId";
                bmIdKey = "bookId";
                url = Constant.SERVER_URL + "/m/clientaction/del_onebook";
                break;
            case 1:
                bmId = resourceInfo.getMovieInfo().getId() + "";
                listIdKey = "movieListId";
                bmIdKey = "movieId";
                url = Constant.SERVER_URL + "/m/clientaction/del_onemovie";
                break;
        }
        // Only types 0 and 1 set a URL, so for any other type nothing is sent.
        if (url != null) {
            try {
                jsonObject.put(listIdKey, mId);
                jsonObject.put(bmIdKey, bmId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON body is wrapped by ToJsonUtils.getParams and posted as the single form
            // field "req". The same wrapping is used in delComment.
            RequestParams params = new RequestParams("req", ToJsonUtils.getParams("", jsonObject));
            L.i("删除单参数：" + params);
            HttpUtils_2.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    T.showShort("删除失败" + errorResponse);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i("删除单返回：" + response);
                    try {
                        JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");
                        // The result sits at res.data.flag. Any other flag shows the server's
                        // error text, and a missing field only prints a JSONException.
                        if ("0".equals(jsonObject.getString("flag"))) {
                            T.showShort("删除成功");
                            listAdapter.removeItem(resourceInfo);
                        } else {
                            String error = jsonObject.getString("error");
                            T.showShort(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * dialogShow 1 shows the full-screen dialog, 2 the smaller one, and any other value shows
     * none. The event handlers later dismiss the matching dialog.
     */
    public void initInfoData(int dialogShow) {
        switch (dialogShow) {
            case 1:
                showDialog1();
                break;
            case 2:
                showDialog2();
                break;
        }
        // Lists are fetched page by page with currPager and linkedLastId. Reviews and articles are
        // fetched as one resource.
        switch (type) {
            case 0:
                SynchroDataUtil.getInstance().getBooklistData(mId, currPager, linkedLastId, oneResourceBus);
                break;
            case 1:
                SynchroDataUtil.getInstance().getMovieListData(mId, currPager, linkedLastId, oneResourceBus);
                break;
            case 3:
            case 6:
            case 7:
                SynchroDataUtil.getInstance().getOneResource(mId, type, oneResourceBus);
                break;
            case 22:
            case 23:
            case 24:
            case 34:
            case 39:
                // Articles need two requests: related reading, answered as CollectionDynamicEvent,
                // and the resource itself, answered as OneResourceEvent.
                SynchroDataUtil.getInstance().getAboutReading(oResourceInfo.getRid() + "", type, 1, oneResourceBus);
                SynchroDataUtil.getInstance().getOneResource(mId, type, oneResourceBus);
                break;
        }
    }

    /**
     * Kind 0 loads all three tabs. Kinds 1 to 3 reload the praise list, the comments or the
     * rewards, each starting from its own cursor. Praise uses getCommentList with 3 and comments
     * use it with 1.
     */
    private void initUCR(int kind) {
        switch (kind) {
            case 0:
                SynchroDataUtil.getInstance().getCommentList(mId, 1, cLastId, oneResourceBus);
                SynchroDataUtil.getInstance().getCommentList(mId, 3, uLastId, oneResourceBus);
                SynchroDataUtil.getInstance().getResourceRewardList(mId, type + "", rLastId + "", oneResourceBus);
                break;
            case 1:
                SynchroDataUtil.getInstance().getCommentList(mId, 3, uLastId, oneResourceBus);
                break;
            case 2:
                SynchroDataUtil.getInstance().getCommentList(mId, 1, cLastId, oneResourceBus);
                break;
            case 3:
                SynchroDataUtil.getInstance().getResourceRewardList(mId, type + "", rLastId + "", oneResourceBus);
                break;
        }
    }

    /**
     * Flag 1 hands the fetched resource to the active view, fills the bottom bar and starts
     * loading all three tabs. Flag 0 only shows the message. The loading dialog closes either way.
     */
    public void onEventMainThread(OneResourceEvent event) {
        switch (event.getFlag()) {
            case 0:
                T.showShort(event.getMsg());
                break;
            case 1:
                mResourceInfo = event.getResourceInfo();
                switch (type) {
                    case 3:
                    case 6:
                    case 7:
                        reviewAdapter.setRInfo(mResourceInfo);
                        break;
                    case 22: //旧-文章
                        String contentUrl = mResourceInfo.getContUrl();
                        L.i("文章URL(旧)：" + contentUrl);
                        upFragment.loadUrl(contentUrl);
                        // The caller's count is raised by one to match the view this request is
                        // recording.
                        oResourceInfo.setReadingCount(mResourceInfo.getReadingCount() + 1);
                        downFragment.getAdapter().setMResourceInfo(mResourceInfo);
                        break;
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        UserEntity userEntity = mResourceInfo.getUserEntity();
                        String authorId = "";
                        if (userEntity != null)
                            authorId = userEntity.getId() + "";
                        // Newer article types build their page URL from rid, type and the author's
                        // id, using an empty author id when the resource has no user. platform and
                        // the current reading count are appended as query parameters.
                        String url = Constant.getArticleUrl(mResourceInfo.getRid() + "", type, authorId) + "?platform=android&num=" + mResourceInfo.getReadingCount();
                        oResourceInfo.setReadingCount(mResourceInfo.getReadingCount() + 1);
                        L.i("文章URL：" + url);
                        upFragment.loadUrl(url);
                        downFragment.getAdapter().setMResourceInfo(mResourceInfo);
                        break;
                }
                setButtomBar();
                initUCR(0);
                break;
        }
        dismissDialog1();
    }

    /**
     * Applies one page of a movie list. Only the first page sets the header data, the owner tools
     * and the tab loads, and every successful page appends rows and advances the cursors.
     */
    public void onEventMainThread(MovieListDetailEvent httpEvent) {
        UserEntity ue;
        boolean isMe;
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:
                List<ResourceInfo> movieInfos = httpEvent.getMovieInfos();
                boolean isSet = false;
                if (currPager == 1) {
                    movieListInfo = httpEvent.getMovieListInfo();
                    setButtomBar();
                    isMe = false;
                    ue = movieListInfo.getUserEntity();
                    if (ue != null) {
                        // The owner check compares the list owner's id with the logged-in user's
                        // id. A list without an owner counts as not the current user's.
                        if (ue.getId() == app.getmUserEntity().getId()) {
                            isMe = true;
                        } else {
                            isMe = false;
                        }
                    }
                    if (isMe) {
                        setIsMeSwipeMenu(movieListInfo.getIsDefault() == 1);
                    }
                    listAdapter.setMe(isMe);
                    listAdapter.setMovieListInfo(movieListInfo);
                    // Clearing the title bar background leaves only alphaTitleBar, which fades in
                    // on scroll.
                    getTitleBar().setBackgroundResource(R.color.transparent);
                    isSet = true;
                    initUCR(0);
                }
                // isSet is true only for the first page, so that page replaces the adapter
                // contents and later pages append.
                listAdapter.addList(movieInfos, isSet);
                currPager++;
                ResourceInfo lastItem = listAdapter.getLastItem();
                // The next page request starts after this item's link id. An empty adapter keeps
                // the previous cursor.
                if (lastItem != null)
                    linkedLastId = lastItem.getLinkId() + "";
                break;
        }
        // currPager is checked after the increment. A first page that loads moves it from 1 to 2
        // and closes dialog 1, a failed first page stays at 1 and also closes dialog 1, and page
        // two moves it to 3 and closes dialog 2.
        switch (currPager) {
            case 1:
            case 2:
                dismissDialog1();
                break;
            default:
                dismissDialog2();
        }
    }

    /**
     * Lets other screens push edited list data into the adapter.
     */
    public void setMovieListInfo(MovieListInfo mi) {
        listAdapter.setMovieListInfo(mi);
    }

    public void setBookListInfo(BookListInfo bi) {
        listAdapter.setBookListInfo(bi);
    }

    /**
     * Same flow as the movie list handler, applied to book lists and bookListInfo.
     */
    public void onEventMainThread(final BookListDetailEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:
                List<ResourceInfo> bookInfos = httpEvent.getBookInfos();
                boolean isSet = false;
                if (currPager == 1) {
                    bookListInfo = httpEvent.getBookListInfo();
                    setButtomBar();
                    boolean isMe = false;
                    UserEntity userEntity = bookListInfo.getUserEntity();
                    if (userEntity != null) {
                        if (userEntity.getId() == app.getmUserEntity().getId()) {
                            isMe = true;
                        } else {
                            isMe = false;
                        }
                    }
                    if (isMe) {
                        setIsMeSwipeMenu(bookListInfo.getIsDefault() == 1);
                    }
                    listAdapter.setMe(isMe);
                    listAdapter.setBookListInfo(bookListInfo);
                    getTitleBar().setBackgroundResource(R.color.transparent);
                    isSet = true;
                    initUCR(0);
                }
                listAdapter.addList(bookInfos, isSet);
                currPager++;
                ResourceInfo lastItem = listAdapter.getLastItem();
                if (lastItem != null)
                    linkedLastId = lastItem.getLinkId() + "";
                break;
        }
        switch (currPager) {
            case 1:
            case 2:
                dismissDialog1();
                break;
            default:
                dismissDialog2();
        }
    }

    /**
     * Adds one batch of tab rows to the adapter for the current type and records whether more
     * pages exist. The cursor and the pull state change only when the batch belongs to the tab the
     * adapter is showing now.
     */
    private void setUCRList(List<?> list, boolean isSet, int kind) {
        PullToRefreshAdapterViewBase<?> rView = null;
        Object o = null;
        // currUCRType defaults to 3 and ucrType to -1, so an unknown kind never matches the
        // current tab.
        int currUCRType = 3, ucrType = -1;
        switch (type) {
            case 0:
            case 1:
                o = listAdapter.getLastUCRItem();
                currUCRType = listAdapter.getUCRType();
                rView = mLv;
                break;
            case 3:
            case 6:
            case 7:
                o = reviewAdapter.getLastUCRItem();
                currUCRType = reviewAdapter.getUCRType();
                rView = sLv;
                break;
            case 22:
            case 23:
            case 24:
            case 34:
            case 39:
                o = downFragment.getAdapter().getLastUCRItem();
                currUCRType = downFragment.getAdapter().getUCRType();
                break;
        }
        // size is the count that AndroidUtils.getCollectionSize reports for the batch. It decides
        // whether more pages are expected.
        int size = AndroidUtils.getCollectionSize(list);
        switch (kind) {
            case 1:
                switch (type) {
                    case 0:
                    case 1:
                        listAdapter.addPraiseList((ArrayList<Comment>) list, isSet);
                        break;
                    case 3:
                    case 6:
                    case 7:
                        reviewAdapter.addPraiseList((ArrayList<Comment>) list, isSet);
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        downFragment.getAdapter().addPraiseList((ArrayList<Comment>) list, isSet);
                        break;
                }
                ucrType = 1;
                // A page shorter than 10 rows marks the last page. For example, 10 rows keep
                // uRefresh true and 7 rows set it false.
                uRefresh = size < 10 ? false : true;
                // o and currUCRType were read before the batch was added. The cursor is taken from
                // o only when the shown tab is the praise tab.
                if (o != null && currUCRType == ucrType)
                    uLastId = ((Comment) o).getId();
                break;
            case 2:
                switch (type) {
                    case 0:
                    case 1:
                        listAdapter.addComment((ArrayList<Comment>) list, isSet);
                        break;
                    case 3:
                    case 6:
                    case 7:
                        reviewAdapter.addComment((ArrayList<Comment>) list, isSet);
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        downFragment.getAdapter().addComment((ArrayList<Comment>) list, isSet);
                        break;
                }
                ucrType = 2;
                cRefresh = size < 10 ? false : true;
                if (o != null && currUCRType == ucrType)
                    cLastId = ((Comment) o).getCommentId();
                break;
            case 3:
                switch (type) {
                    case 0:
                    case 1:
                        listAdapter.addRewardList((List) list, isSet);
                        break;
                    case 3:
                    case 6:
                    case 7:
                        reviewAdapter.addRewardList((List) list, isSet);
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        downFragment.getAdapter().addRewardList((List) list, isSet);
                        break;
                }
                ucrType = 3;
                rRefresh = size < 10 ? false : true;
                if (o != null && currUCRType == ucrType)
                    rLastId = ((TipEntity) o).getId() + "";
                break;
        }
        // Ends the pull animation for list types. When the loaded tab is the shown tab, pulling is
        // disabled after a short page, for example 9 rows, and set to pull-from-end after a full
        // page of 10.
        if (rView != null) {
            rView.onRefreshComplete();
            if (currUCRType == ucrType)
                rView.setMode(size < 10 ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            // The article list has no pull view, so the same result is expressed through its
            // state: 100 after a short page, 300 after a full one.
            if (downFragment != null) {
                if (currUCRType == ucrType)
                    downFragment.getListView().setState(size < 10 ? 100 : 300);
            }
        }
    }

    /**
     * 1024 and 1030 carry comment and praise rows for setUCRList. 1025 shows the message and ends
     * any pending pull. 1026 raises the comment count by one and reloads comments. 1027 only shows
     * the message.
     */
    public void onEventMainThread(CommentEvent event) {
        switch (event.getFlag()) {
            case 1024: {
                ArrayList<Comment> list = (ArrayList<Comment>) event.getmObject();
                // A comment batch replaces the tab only when the comment cursor is still "0".
                setUCRList(list, "0".equals(cLastId), 2);
                break;
            }
            case 1025:
                T.showShort(event.getMsg());
                if (sLv != null) {
                    sLv.onRefreshComplete();
                }
                if (mLv != null) {
                    mLv.onRefreshComplete();
                }
                break;
            case 1026: {
                ZhugeSDK.getInstance().track(getApplicationContext(), "评论资源");
                // The count is taken from the info object for this type and is also written into
                // the caller's object and comment button.
                int cNum = 0;
                switch (type) {
                    case 0:
                        cNum = bookListInfo.getcNum() + 1;
                        bookListInfo.setcNum(cNum);
                        break;
                    case 1:
                        cNum = movieListInfo.getcNum() + 1;
                        movieListInfo.setcNum(cNum);
                        break;
                    default:
                        cNum = mResourceInfo.getcNum() + 1;
                        mResourceInfo.setcNum(cNum);
                        break;
                }
                oResourceInfo.setcNum(cNum);
                if (oCommentBtn != null) {
                    oCommentBtn.setText(cNum + "");
                }
                T.showShort(event.getMsg());
                // Resetting the cursor makes the reload fetch the first page, and setUCRList then
                // replaces the tab.
                cLastId = "0";
                initUCR(2);
                break;
            }
            case 1027:
                T.showShort(event.getMsg());
                break;
            case 1030: {
                ArrayList<Comment> list = (ArrayList<Comment>) event.getmObject();
                setUCRList(list, "0".equals(uLastId), 1);
                break;
            }
        }
    }

    /**
     * Sets the reward count shown in the adapter and then adds the reward rows, replacing them
     * when the reward cursor is "0".
     */
    public void onEventMainThread(ResourceRewardListEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:
                switch (type) {
                    case 0:
                    case 1:
                        listAdapter.setRewardNum(httpEvent.getSize());
                        break;
                    case 3:
                    case 6:
                    case 7:
                        reviewAdapter.setRewardNum(httpEvent.getSize());
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        downFragment.getAdapter().setRewardNum(httpEvent.getSize());
                        break;
                }
                List<TipEntity> tipEntities = httpEvent.getTipEntities();
                setUCRList(tipEntities, rLastId.equals("0"), 3);
                break;
        }
    }

    /**
     * Flips the collected state locally after the server accepts the toggle. Each type branch
     * returns after dismissing the dialog so it is not dismissed twice. Flag 0 only shows the
     * message and reaches the single dismiss at the end.
     */
    public void onEventMainThread(CollectEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:
                int isCollcetion;
                switch (type) {
                    case 0:
                        // 0 means collected, as in setCollectionDrawable. For example, isCollect 1
                        // with fNum 5 becomes 0 with fNum 6, the collected icon and a badge of
                        // "6".
                        isCollcetion = bookListInfo.getIsCollect() == 0 ? 1 : 0;
                        bookListInfo.setIsCollect(isCollcetion);
                        if (isCollcetion == 0) {
                            bookListInfo.setfNum(bookListInfo.getfNum() + 1);
                        } else {
                            bookListInfo.setfNum(bookListInfo.getfNum() - 1);
                        }
                        setCollectionDrawable(isCollcetion);
                        mCollNum.setText(bookListInfo.getfNum() + "");
                        dismissDialog2();
                        return;
                    case 1:
                        isCollcetion = movieListInfo.getIsCollect() == 0 ? 1 : 0;
                        movieListInfo.setIsCollect(isCollcetion);
                        if (isCollcetion == 0) {
                            movieListInfo.setfNum(movieListInfo.getfNum() + 1);
                        } else {
                            movieListInfo.setfNum(movieListInfo.getfNum() - 1);
                        }
                        setCollectionDrawable(isCollcetion);
                        mCollNum.setText(movieListInfo.getfNum() + "");
                        dismissDialog2();
                        return;
                    case 3:
                    case 6:
                    case 7:
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        isCollcetion = mResourceInfo.getIsCollect() == 0 ? 1 : 0;
                        mResourceInfo.setIsCollect(isCollcetion);
                        if (isCollcetion == 0) {
                            mResourceInfo.setfNum(mResourceInfo.getfNum() + 1);
                        } else {
                            mResourceInfo.setfNum(mResourceInfo.getfNum() - 1);
                        }
                        setCollectionDrawable(isCollcetion);
                        mCollNum.setText(mResourceInfo.getfNum() + "");
                        dismissDialog2();
                        return;
                }
                break;
        }
        dismissDialog2();
    }

    /**
     * Related reading only exists for the article types, so it is used only when the article
     * fragment was created.
     */
    public void onEventMainThread(CollectionDynamicEvent event) {
        switch (event.getFlag()) {
            case 0:
                T.showShort(event.getMsg());
                break;
            case 1: {
                ArrayList<ResourceInfo> list = event.getmResourceInfos();
                if (downFragment != null) {
                    downFragment.getAdapter().setAboutReads(list);
                }
                break;
            }
        }
    }

    /**
     * Needs the info object for the current type to be loaded. It is called only from handlers
     * that have just stored it.
     */
    private void setButtomBar() {
        int isCollcetion;
        switch (type) {
            case 0:
                mCommentNum.setText(bookListInfo.getcNum() + "");
                mCollNum.setText(bookListInfo.getfNum() + "");
                setCollectionDrawable(bookListInfo.getIsCollect());
                break;
            case 1:
                mCommentNum.setText(movieListInfo.getcNum() + "");
                mCollNum.setText(movieListInfo.getfNum() + "");
                isCollcetion = movieListInfo.getIsCollect();
                setCollectionDrawable(isCollcetion);
                break;
            case 3:
            case 6:
            case 7:
            case 22:
            case 23:
            case 24:
            case 34:
            case 39:
                mCommentNum.setText(mResourceInfo.getcNum() + "");
                mCollNum.setText(mResourceInfo.getfNum() + "");
                setCollectionDrawable(mResourceInfo.getIsCollect());
                break;
        }
    }

    /**
     * 0 shows the collected icon and 1 the uncollected one. Any other value leaves the icon
     * unchanged.
     */
    private void setCollectionDrawable(int status) {
        if (status == 0) {//已收藏
            mCollBtn.setImageResource(R.drawable.shoucang_ok);
        } else if (status == 1) {
            mCollBtn.setImageResource(R.drawable.shoucang_n);
        }
    }

    /**
     * Tracks the reward and reloads the reward tab from its current cursor.
     */
    public void onEventMainThread(RewardSuccessEvent httpEvent) {
        ZhugeSDK.getInstance().track(getApplicationContext(), "打赏资源", EntryViewUtils.getEntry(EntryViewUtils.getEntryViewType(type)));
        initUCR(3);
    }

    /**
     * Applies new useful/praise counts to the active adapter and to the caller's praise button. It
     * then reloads the praise list from its first page.
     */
    public void onEventMainThread(UsefulEvent httpEvent) {
        long useCount, unuseCount;
        int status;
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:
                useCount = httpEvent.getUseCount();
                unuseCount = httpEvent.getUnuseCount();
                status = httpEvent.getStatus();
                switch (type) {
                    case 0:
                    case 1:
                        listAdapter.setUseful(useCount, unuseCount, status);
                        break;
                    case 3:
                    case 6:
                    case 7:
                        reviewAdapter.setUseful(useCount, unuseCount, status);
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        downFragment.getAdapter().setUseful(useCount, unuseCount, status);
                        break;
                }
                if (oPraiseBtn != null) {
                    // A count of zero shows the text "赞" instead of 0. Status 1 selects the
                    // highlighted icon.
                    oPraiseBtn.setText(useCount == 0 ? "赞" : useCount + "");
                    int praiseIcon = status == 1 ? R.drawable.zhan_huang : R.drawable.zan_gray;
                    oPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(praiseIcon, 0, 0, 0);
                }
                uLastId = "0";
                initUCR(1);
                break;
        }
    }

    /**
     * Handles the back button, the bottom bar (write comment, jump to comments, collect, share)
     * and the owner's add and edit buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                finish();
                break;
            case R.id.write_comment:
                // The action runs only when DealYoukeUtils.dealYouke() returns false. The same
                // check guards collecting and the comment action sheet.
                if (!DealYoukeUtils.dealYouke()) {
                    String resUserId;
                    String toUserId = "0";
                    String toCommentId = "0";
                    switch (type) {
                        case 0:
                            if (bookListInfo != null) {
                                // The break leaves the type switch with the owner's id. With no
                                // owner the resource is reported as deleted and the method
                                // returns, and before the data has loaded it returns without a
                                // message.
                                if (bookListInfo.getUserEntity() != null) {
                                    toUserId = bookListInfo.getUserEntity().getId() + "";
                                    break;
                                }
                                T.showShort("该资源已被删除！");
                            }
                            return;
                        case 1:
                            if (movieListInfo != null) {
                                if (movieListInfo.getUserEntity() != null) {
                                    toUserId = movieListInfo.getUserEntity().getId() + "";
                                    break;
                                }
                                T.showShort("该资源已被删除！");
                            }
                            return;
                        case 3:
                        case 6:
                        case 7:
                        case 22:
                        case 23:
                        case 24:
                        case 34:
                        case 39:
                            if (mResourceInfo != null) {
                                if (mResourceInfo.getUserEntity() != null) {
                                    toUserId = mResourceInfo.getUserEntity().getId() + "";
                                    break;
                                }
                                T.showShort("该资源已被删除！");
                            }
                            return;
                    }
                    resUserId = toUserId;
                    // EditTextActivity reads the array in this order: resource id, type, target
                    // user, target comment ("0" for a top-level comment) and resource owner.
                    String[] commentContent = {mId, type + "", toUserId, toCommentId, resUserId};
                    Intent intent = new Intent(this, EditTextActivity.class);
                    // The private bus is handed over through a static field so the editor can post
                    // on it.
                    EditTextActivity.eventBus = oneResourceBus;
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("commentContent", commentContent);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Scrolls so the row after the tab position sits at the top. On list screens it stops
            // one title-bar height below the top, because the title bar covers the list.
            case R.id.comment_list: {
                ListView listView = null;
                int scrollTo = 0;
                int offset = 0;
                switch (type) {
                    case 0:
                    case 1:
                        listView = mLv.getRefreshableView();
                        scrollTo = listAdapter.getUCRPosition() + 1;
                        offset = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                        break;
                    case 3:
                    case 6:
                    case 7:
                        listView = sLv.getRefreshableView();
                        scrollTo = reviewAdapter.getUCRPosition() + 1;
                        offset = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        // Articles first switch the drag layout to the lower part. If that returns
                        // false, nothing scrolls.
                        if (mDragLayout.scrollToSecond()) {
                            listView = downFragment.getListView();
                            scrollTo = downFragment.getAdapter().getUCRPosition() + 1;
                        }
                        break;
                }
                if (listView != null)
                    listView.smoothScrollToPositionFromTop(scrollTo, offset);
            }
            break;
            // Requests the opposite of the current collected state. CollectEvent later applies the
            // same flip locally, and nothing is sent before the data has loaded.
            case R.id.click_good://收藏
                if (!DealYoukeUtils.dealYouke()) {
                    int isCollect = -1;
                    switch (type) {
                        case 0:
                            if (bookListInfo != null) {
                                isCollect = bookListInfo.getIsCollect() == 0 ? 1 : 0;
                            } else {
                                return;
                            }
                            break;
                        case 1:
                            if (movieListInfo != null) {
                                isCollect = movieListInfo.getIsCollect() == 0 ? 1 : 0;
                                listAdapter.getUCRPosition();
                            } else {
                                return;
                            }
                            break;
                        case 3:
                        case 6:
                        case 7:
                        case 22:
                        case 23:
                        case 24:
                        case 34:
                        case 39:
                            if (mResourceInfo != null) {
                                isCollect = mResourceInfo.getIsCollect() == 0 ? 1 : 0;
                            } else {
                                return;
                            }
                            break;
                    }
                    showDialog2("处理中...");
                    SynchroDataUtil.getInstance().addCollection(oResourceInfo, isCollect, oneResourceBus);
                }
                break;
            // Shares whichever info object matches type.
            case R.id.share_:
                switch (type) {
                    case 0:
                        new SharePanel(this, bookListInfo).showPanel();
                        break;
                    case 1:
                        new SharePanel(this, movieListInfo).showPanel();
                        break;
                    case 3:
                    case 6:
                    case 7:
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        new SharePanel(this, mResourceInfo).showPanel();
                        break;
                }
                break;
            // Opens the picker for adding a book or movie to this list. Its result comes back in
            // onActivityResult under LIST_ADD_MB.
            case R.id._right1: {
                Intent intent = new Intent(this, HShareActivity.class);
                switch (type) {
                    case 0:
                        intent.putExtra("pageCase", 104);
                        intent.putExtra("list_id", bookListInfo.getId());
                        break;
                    case 1:
                        intent.putExtra("pageCase", 105);
                        intent.putExtra("list_id", movieListInfo.getId());
                        break;
                }
                startActivityForResult(intent, LIST_ADD_MB);
            }
            break;
            // Opens the list editor over the whole screen, added to the back stack so back returns
            // here.
            case R.id._right2: {
                EditListFragment editFragment = null;
                switch (type) {
                    case 0:
                        editFragment = EditListFragment.newInstance(bookListInfo);
                        break;
                    case 1:
                        editFragment = EditListFragment.newInstance(movieListInfo);
                        break;
                }
                if (editFragment != null)
                    FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, editFragment).show(editFragment).addToBackStack(null).commit();
            }
            break;
        }
    }

    /**
     * Unregisters from both buses so no more replies reach a destroyed activity. It also clears
     * the static hand-off so the next launch cannot read this resource.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (oneResourceBus != null) {
            oneResourceBus.unregister(this);
            oneResourceBus = null;
        }
        sResourceInfo = null;
        sPraiseBtn = sCommentBtn = null;
    }

    /**
     * Rows of view type 2 are comments and open the reply/delete sheet. Rows of type 5 are
     * resources and open their own detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        switch (type) {
            case 0:
            case 1:
                // The adapter position is one less than the list position, because the pull list
                // holds one extra row at the top.
                int itemViewType = listAdapter.getItemViewType(position - 1);
                switch (itemViewType) {
                    case 2:
                        Comment comment = (Comment) obj;
                        setCommentListener(comment);
                        break;
                    case 5:
                        ResourceInfo info = (ResourceInfo) obj;
                        switch (info.getType()) {
                            case 6: {
                                String bookId = info.getBookInfo().getId() + "";
                                String bookType = info.getBookInfo().getType() + "";
                                Intent intent = new Intent(this, HBookDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("zhuge_entry", EntryViewUtils.getEntryViewType(type));
                                bundle.putString("bookId", bookId);
                                bundle.putString("type", bookType);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            break;
                            case 7: {
                                String movieid = info.getMovieInfo().getId() + "";
                                Intent intent = new Intent(this, MovieDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("zhuge_entry", EntryViewUtils.getEntryViewType(type));
                                bundle.putString("movieId", movieid);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            break;
                        }
                        break;
                }
                break;
            case 3:
            case 6:
            case 7:
                itemViewType = reviewAdapter.getItemViewType(position - 1);
                switch (itemViewType) {
                    case 2:
                        Comment comment2 = (Comment) obj;
                        setCommentListener(comment2);
                        break;
                }
                break;
            case 22:
            case 23:
            case 24:
            case 34:
            case 39:
                if (downFragment != null) {
                    // The article list needs no such shift: the fragment's list position goes to
                    // the adapter unchanged.
                    itemViewType = downFragment.getAdapter().getItemViewType(position);
                    L.e("itemViewType: " + itemViewType);
                    L.e("position: " + position);
                    switch (itemViewType) {
                        case 2:
                            Comment comment3 = (Comment) obj;
                            setCommentListener(comment3);
                            break;
                        case 5:
                            // Opens another detail screen for the related resource. The button
                            // slots are set to null, so the new screen leaves this screen's
                            // buttons alone.
                            Intent intent = new Intent(this, ReviewDetailActivity.class);
                            sResourceInfo = (ResourceInfo) obj;
                            sPraiseBtn = sCommentBtn = null;
                            startActivity(intent);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Builds the action sheet for a comment. "Reply" is always offered and "delete" only for the
     * current user's own comments. The sheet is shown only when the comment has an author.
     */
    private void setCommentListener(final Comment comment) {
        if (!DealYoukeUtils.dealYouke()) {
            ActionSheetDialog addSheetItem = new ActionSheetDialog(ReviewDetailActivity.this).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setTitle("选择")
                    .addSheetItem("回复", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(ReviewDetailActivity.this, EditTextActivity.class);
                            EditTextActivity.eventBus = oneResourceBus;
                            Bundle bundle = new Bundle();
                            String toCommentId = comment.getCommentId() + "";
                            // The resource owner comes from the info object that matches type: the
                            // book list, the movie list or the fetched resource.
                            UserEntity owner = type == 0 ? bookListInfo.getUserEntity() : type == 1 ? movieListInfo.getUserEntity() : mResourceInfo.getUserEntity();
                            String resUserId = owner.getId() + "";
                            String toUserId = comment.getUserEntity().getId() + "";
                            String[] commentContent = {mId, type + "", toUserId, toCommentId, resUserId};
                            bundle.putStringArray("commentContent", commentContent);
                            intent.putExtras(bundle);
                            intent.putExtra("入口", EntryViewUtils.getEntryViewType(type));
                            startActivity(intent);
                        }
                    });
            if (comment.getUserEntity() != null) {
                if (comment.getUserEntity().getId() == app.getmUserEntity().getId()) {
                    addSheetItem.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            delComment(comment);
                        }
                    });
                }
                addSheetItem.show();
            }
        }
    }

    /**
     * Deletes a comment on the server with type "25" and the comment id. On flag "0" it lowers the
     * matching count, removes the row and updates the caller's object and button.
     */
    private void delComment(final Comment comment) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 25 + "");
            jsonObject.put("id", comment.getId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.i("删除评论参数：" + jsonObject);
        HttpUtils_2.post(Constant.SERVER_URL + "/m/clientaction/del_resource", new RequestParams("req", ToJsonUtils.getParams("", jsonObject)), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                T.showShort("删除失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // opt calls return an empty flag when data is missing, so a malformed reply is
                // handled as a failure.
                String flag = response.optJSONObject("res").optJSONObject("data").optString("flag");
                L.i("删除评论参数：" + response);
                if ("0".equals(flag)) {
                    int cNum = 0;
                    switch (type) {
                        case 0:
                            cNum = bookListInfo.getcNum() - 1;
                            bookListInfo.setcNum(cNum);
                            listAdapter.removeComment(comment);
                            break;
                        case 1:
                            cNum = movieListInfo.getcNum() - 1;
                            movieListInfo.setcNum(cNum);
                            listAdapter.removeComment(comment);
                            break;
                        case 22:
                        case 23:
                        case 24:
                        case 34:
                        case 39:
                            cNum = mResourceInfo.getcNum() - 1;
                            mResourceInfo.setcNum(cNum);
                            downFragment.getAdapter().removeComment(comment);
                            break;
                        default:
                            cNum = mResourceInfo.getcNum() - 1;
                            mResourceInfo.setcNum(cNum);
                            reviewAdapter.removeComment(comment);
                            break;
                    }
                    oResourceInfo.setcNum(cNum);
                    if (oCommentBtn != null) {
                        // A count of zero shows the text "评论" instead of 0.
                        oCommentBtn.setText(cNum == 0 ? "评论" : cNum + "");
                    }
                    T.showShort("删除成功");
                } else {
                    T.showShort("删除失败");
                }
            }
        });
    }

    /**
     * Pull-from-end on the review list: moves the cursor of the shown tab to its last row, then
     * fetches the next page of that tab.
     */
    private void onReviewRefresh() {
        Object obj = reviewAdapter.getLastUCRItem();
        switch (reviewAdapter.getUCRType()) {
            case 1:
                if (obj != null)
                    uLastId = ((Comment) obj).getId();
                initUCR(1);
                break;
            case 2:
                if (obj != null)
                    cLastId = ((Comment) obj).getCommentId();
                initUCR(2);
                break;
            case 3:
                if (obj != null)
                    rLastId = ((TipEntity) obj).getId() + "";
                initUCR(3);
                break;
        }
    }

    /**
     * Same paging step as onReviewRefresh, applied to the book or movie list adapter.
     */
    private void onListRefresh() {
        Object obj = listAdapter.getLastUCRItem();
        switch (listAdapter.getUCRType()) {
            case 1:
                if (obj != null)
                    uLastId = ((Comment) obj).getId();
                initUCR(1);
                break;
            case 2:
                if (obj != null)
                    cLastId = ((Comment) obj).getCommentId();
                initUCR(2);
                break;
            case 3:
                if (obj != null)
                    rLastId = ((TipEntity) obj).getId() + "";
                initUCR(3);
                break;
        }
    }

    /**
     * Same paging step for the article list adapter. It is public so it can be triggered from
     * outside this class.
     */
    public void onArticalRefresh() {
        ArticalDownAdapter adapter = downFragment.getAdapter();
        Object object = adapter.getLastUCRItem();
        switch (adapter.getUCRType()) {
            case 1:
                if (object != null)
                    uLastId = ((Comment) object).getId();
                initUCR(1);
                break;
            case 2:
                if (object != null)
                    cLastId = ((Comment) object).getCommentId();
                initUCR(2);
                break;
            case 3:
                if (object != null)
                    rLastId = ((TipEntity) object).getId() + "";
                initUCR(3);
                break;
        }
    }

    /**
     * Switching tabs shows the chosen tab and sets pulling from that tab's stored more-pages flag.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.ucr_u:
                refreshUCR(1, uRefresh);
                break;
            case R.id.ucr_c:
                refreshUCR(2, cRefresh);
                break;
            case R.id.ucr_r:
                refreshUCR(3, rRefresh);
                break;
        }
    }

    /**
     * The adapter switches tabs. Load-more is enabled when the flag recorded by setUCRList says
     * more pages exist.
     */
    private void refreshUCR(int ucrType, boolean isRefresh) {
        switch (type) {
            case 0:
            case 1:
                listAdapter.setUCRType(ucrType);
                mLv.setMode(isRefresh ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                break;
            case 3:
            case 6:
            case 7:
                reviewAdapter.setUCRType(ucrType);
                sLv.setMode(isRefresh ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                break;
            case 22:
            case 23:
            case 24:
            case 34:
            case 39:
                downFragment.getAdapter().setUCRType(ucrType);
                // This uses the same states setUCRList sets: 300 lets the article list load more, and
                // 100 stops it.
                downFragment.getListView().setState(isRefresh ? 300 : 100);
                break;
        }
    }

    /**
     * Opens a tag search for the tapped tag, using its text as the title and the current type.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView text = (TextView) v;
            HSearchListByTagsFragment tagFragment = new HSearchListByTagsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("title", text.getText().toString());
            tagFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go through even when the activity's
            // state has already been saved.
            FragmentUtils.hideFragment(getSupportFragmentManager()).add(R.id.totalfragment, tagFragment).show(tagFragment).addToBackStack(null).commitAllowingStateLoss();
        }
    };

    /**
     * For LIST_ADD_MB, data is the picked BookInfo or MovieInfo. It is wrapped in a ResourceInfo
     * of type 6 or 7 with its score and added to the list without reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, Object data) {
        if (data != null) {
            switch (requestCode) {
                case LIST_ADD_MB: {
                    ResourceInfo resourceInfo = new ResourceInfo();
                    switch (type) {
                        case 0:
                            BookInfo bookInfo = (BookInfo) data;
                            resourceInfo.setBookInfo(bookInfo);
                            resourceInfo.setScore(bookInfo.getScore());
                            resourceInfo.setType(6);
                            listAdapter.addOneBM(resourceInfo);
                            break;
                        case 1:
                            MovieInfo movieInfo = (MovieInfo) data;
                            resourceInfo.setMovieInfo(movieInfo);
                            resourceInfo.setScore(movieInfo.getScore());
                            resourceInfo.setType(7);
                            listAdapter.addOneBM(resourceInfo);
                            break;
                    }
                }
                break;
            }
            L.i("LIST_ADD_MB: " + data);
        }
    }

    /**
     * Scroll listener for the list screens. It keeps the floating tab bar and the title fade in
     * step, but unlike lvScrollListener it has no article auto-load.
     */
    public class LvScrollListener extends PauseOnScrollListener {
        public LvScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);
        }

        /**
         * The empty body means scroll-state changes never reach PauseOnScrollListener's own
         * handling.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View v = view.getChildAt(0);
            if (v != null) {
                switch (type) {
                    case 0:
                    case 1:
                        if (ucrTabParent != null && listAdapter != null) {
                            setUCRTab(firstVisibleItem, listAdapter.getUCRPosition(), v);
                        }
                        alphaTitleBar(view, firstVisibleItem);
                        break;
                    case 3:
                    case 6:
                    case 7:
                        if (ucrTabParent != null && reviewAdapter != null) {
                            setUCRTab(firstVisibleItem, reviewAdapter.getUCRPosition(), v);
                        }
                        break;
                    case 22:
                    case 23:
                    case 24:
                    case 34:
                    case 39:
                        ArticalDownAdapter adapter = downFragment.getAdapter();
                        if (ucrTabParent != null && adapter != null) {
                            setUCRTab(firstVisibleItem, adapter.getUCRPosition(), v);
                        }
                        break;
                }
            }
        }

        /**
         * Same fade as lvScrollListener. It also sets full opacity once the header row is scrolled
         * past its image height, and on reaching the next row.
         */
        private void alphaTitleBar(AbsListView view, int firstVisibleItem) {
            if (firstVisibleItem == 1) {
                ViewGroup atView = (ViewGroup) view.getChildAt(0);
                int height = getResources().getDimensionPixelSize(R.dimen.moviedetial_image);
                if (-atView.getTop() < height) {
                    if (-atView.getTop() > height - alphaTitleBar.getHeight()) {
                        float alpha = (height - Math.abs(atView.getTop())) / (alphaTitleBar.getHeight() * 1.0f);
                        alphaTitleBar.setAlpha(Math.abs(1 - alpha));
                    }
                }
                if (-atView.getTop() < height - alphaTitleBar.getHeight()) {
                    alphaTitleBar.setAlpha(0);
                } else if (-atView.getTop() > height) {
                    alphaTitleBar.setAlpha(1);
                }
            }
            if (firstVisibleItem == 2) {
                alphaTitleBar.setAlpha(1);
            }
        }

        /**
         * Same visibility rule as lvScrollListener without the article case. At ucrPosition the
         * floating tabs appear once the scrolled part of the first child plus the title-bar height
         * reaches the child's height.
         */
        private void setUCRTab(int firstVisibleItem, int ucrPosition, View firstChild) {
            if (firstVisibleItem < ucrPosition) {
                ucrTabParent.setVisibility(View.GONE);
            } else if (firstVisibleItem > ucrPosition) {
                ucrTabParent.setVisibility(View.VISIBLE);
            } else {
                if (-firstChild.getTop() + alphaTitleBar.getHeight() >= firstChild.getHeight()) {
                    ucrTabParent.setVisibility(View.VISIBLE);
                } else {
                    ucrTabParent.setVisibility(View.GONE);
                }
            }
        }
    }
}
