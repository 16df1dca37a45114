/*
 * Shows a paged list of contest film reviews for the user id passed in the arguments, under a
 * header row that offers joining the contest or sharing. Loading is split in two: initData asks
 * SynchroDataUtil for a page number, and the rows arrive later as FilmEventBus events on the main
 * thread, which append them to allList and refresh the adapter. The page counter and the isRefresh
 * flag are shared by onRefresh, which advances the page, and the event handler, which rolls it
 * back on failure and clears the flag. Results only arrive between the EventBus registration in
 * onCreate and the unregistration in onDestroy.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.FilmEventBus;
import com.jaltelio.poison.eventbus.FilmJoinEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.SharePanel;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 竞赛影评
 */
public class FilmCommentFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView mPtoListView;
    private FilmCommentAdapter adapter;

    /**
     * One-based number of the page last requested; onRefresh raises it before each request and a
     * failed response lowers it again, so it tracks the last page asked for rather than the last
     * page received.
     */
    private int page = 1;//默认显示的是第一个页面
    /**
     * True while a pull-to-load request is pending; it blocks further page increments until the
     * next FilmEventBus event clears it.
     */
    private boolean isRefresh;//是否已在刷新
    private String userid;//页面的用户id
    /**
     * Rows of the latest response only; an empty list here marks the end of the data.
     */
    private ArrayList<ResourceInfo> list;//返回展示的list
    /**
     * Every row loaded so far, in arrival order; the adapter reads straight from this list, offset
     * by one for the header row.
     */
    private ArrayList<ResourceInfo> allList = new ArrayList<>();//所有的展示list
    private TextView mEmptyComment;//空布局

    public static final String USERID = "USERID";

    /**
     * The user id travels in the arguments bundle under USERID, and onCreate reads it back from
     * there.
     */
    public static FilmCommentFragment newInstance(String userId) {
        FilmCommentFragment fcf = new FilmCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERID, userId);
        fcf.setArguments(bundle);
        return fcf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        userid = getArguments() != null ? getArguments().getString(USERID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_filmcomment_layout, container, false);

        initView();
        // Requests whatever page the counter holds, so a view built again after paging asks for
        // that later page, not page 1; the duplicate check in the event handler keeps a repeated
        // page out of allList.
        initData(page + "", userid);
        setListener();

        return view;
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        // The title depends on whether the page belongs to the logged-in user, with the stored id
        // turned into text by appending an empty string before comparing.
        if (userid.equals(app.getmUserEntity().getId() + ""))
            setTitle("我的参赛影评");
        else
            setTitle("Ta的参赛影评");
        mPtoListView = ((PullToRefreshListView) findViewById(R.id.ptol_filmcomment));
        setDefaultEmptyView(mPtoListView.getRefreshableView());
        mEmptyComment = ((TextView) findViewById(R.id.tv_empty_comment));
    }

    private void initData(String pagenum, String userid) {
        SynchroDataUtil.getInstance().myFilmComment(pagenum, userid);
    }

    private void setListener() {
        findViewById(R.id._back).setOnClickListener(this);
        mPtoListView.setOnRefreshListener(this);
        mPtoListView.setOnItemClickListener(this);
    }

    public void onEventMainThread(FilmEventBus httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                // Undoes the increment made in onRefresh so the next pull retries the same page;
                // e.g. a failed request for page 3 leaves page at 2, and the next pull asks for 3
                // again. Page 1 is never lowered.
                if (isRefresh && page > 1)
                    page--;
                mPtoListView.onRefreshComplete();
                break;
            case 1:
                // Events for another user id are ignored, so only rows for this fragment's user
                // are appended.
                if (httpEvent.getUserid().equals(userid)) {
                    mEmptyComment.setVisibility(View.GONE);
                    list = httpEvent.getmRes();
                    if (!AndroidUtils.isEmptyCollection(list)) {
                        // The page is appended only when at least one of its rows, compared by
                        // equals, is not already held; a page already fully present is dropped,
                        // but a partly overlapping page is appended in full.
                        if (!allList.containsAll(list)) {
                            allList.addAll(list);
                        }
                    }
                    // The adapter is created on the first successful result, so until then the
                    // list shows no rows, not even the header.
                    if (adapter == null) {
                        adapter = new FilmCommentAdapter();
                        mPtoListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    mPtoListView.onRefreshComplete();
                    // An empty page means there is no more data: pulling is turned off, and on the
                    // first page the empty-state text is made visible as well.
                    if (list.isEmpty()) {
                        T.showShort("已全部加载");
                        if (page <= 1) {
                            mEmptyComment.setVisibility(View.VISIBLE);
                            if (userid.equals(app.getmUserEntity().getId() + ""))
                                mEmptyComment.setText("你还没有任何参赛影评");
                            else
                                mEmptyComment.setText("Ta还没有任何参赛影评");
                        }
                        mPtoListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
                break;
            default:
                break;
        }
        // Cleared after every event, including ones for another user id, so that a new pull can
        // start.
        isRefresh = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignores pulls while a request is pending, so the page number advances only once per
        // request.
        if (!isRefresh) {
            page++;
            initData(page + "", userid);
            isRefresh = true;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 open nothing; from position 2 the item comes from
        // parent.getItemAtPosition and is handed to ReviewDetailActivity through its static field
        // rather than the intent.
        if (position > 1) {
            ResourceInfo mResourceInfo = ((ResourceInfo) parent.getItemAtPosition(position));
            Intent intent = new Intent(actvity, ReviewDetailActivity.class);
            ReviewDetailActivity.sResourceInfo = mResourceInfo;
            startActivity(intent);
        }
    }

    /**
     * One header row at position 0 followed by allList; e.g. with 3 rows getCount is 4 and
     * position 2 shows allList.get(1).
     */
    class FilmCommentAdapter extends BaseAdapter {

        private final int type1 = 0;
        private final int type2 = 1;

        @Override
        public int getCount() {
            return AndroidUtils.getCollectionSize(allList) + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : allList.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Two view types keep recycled header and row views apart, so a convertView handed back
         * always carries a ViewHolder with the matching fields filled.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            final ResourceInfo mResourceInfo = (ResourceInfo) getItem(position);
            if (type == 0) {
                if (convertView == null) {
                    ViewHolder h = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_filmcomment_type1, null);
                    h.mShare = (ImageButton) convertView.findViewById(R.id.ibtn_filmcomment_share);
                    convertView.setTag(h);
                }
                ViewHolder h = (ViewHolder) convertView.getTag();
                // Only on the user's own page is the button set up: with no reviews it becomes a
                // join button calling joinMath, otherwise it opens a SharePanel. Listeners are set
                // again on each bind because the header view can be reused.
                if (userid.equals(app.getmUserEntity().getId() + "")) {
                    if (AndroidUtils.isEmptyCollection(allList)) {
                        h.mShare.setVisibility(View.VISIBLE);
                        h.mShare.setBackgroundResource(R.drawable.film_btn_join);
                        h.mShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SynchroDataUtil.getInstance().joinMath(EventBus.getDefault());
                            }
                        });
                    } else {
                        h.mShare.setVisibility(View.VISIBLE);
                        h.mShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharePanel window = new SharePanel(actvity, "请为我的毒药影评大赛作品投票");
                                window.showPanel();
                            }
                        });
                    }
                    h.mShare.setVisibility(View.VISIBLE);
                }
            } else {
                if (convertView == null) {
                    ViewHolder h = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_film_ranking, null);
                    h.mFilmImg = ((ImageView) convertView.findViewById(R.id.img_film));
                    h.mFilmTitle = ((TextView) convertView.findViewById(R.id.tv_film_title));
                    h.mFilmCount = ((TextView) convertView.findViewById(R.id.tv_film_count));
                    h.mIbtnFilm = ((ImageView) convertView.findViewById(R.id.ibtn_film_toupiao));
                    h.mFilmNum = ((TextView) convertView.findViewById(R.id.tv_film_num));
                    h.mUserImg = ((ImageView) convertView.findViewById(R.id.img_film_userimg));
                    h.mUserName = ((TextView) convertView.findViewById(R.id.tv_film_username));
                    h.mPollNum = ((TextView) convertView.findViewById(R.id.tv_film_poll_num));
                    convertView.setTag(h);
                }

                ViewHolder h = (ViewHolder) convertView.getTag();
                // Row views are recycled, so every field, the vote listener included, is rebound
                // on each call.
                h.mFilmNum.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(mResourceInfo.getMovieInfo().getMoviePic(), h.mFilmImg, ImageOptions.getInstance().getMovieOption());
                ImageLoader.getInstance().displayImage(mResourceInfo.getUserEntity().getFace_url(), h.mUserImg, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
                h.mFilmTitle.setText(mResourceInfo.getMovieInfo().getName());
                // The excerpt is the content entry of the first map in getContList, so each row
                // needs at least one entry there.
                h.mFilmCount.setText("" + ((HashMap) mResourceInfo.getContList().get(0)).get("content"));
                h.mUserName.setText(mResourceInfo.getUserEntity().getNickName());
                h.mPollNum.setText(mResourceInfo.getVoteNum() + "");
                final TextView tv = h.mPollNum;
                h.mIbtnFilm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item and the row's vote count view, captured in a final local for
                        // the listener, both go to getFilmVote.
                        initVote(mResourceInfo, tv);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 参加比赛的回调事件处理
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(FilmJoinEvent httpEvent) {
        // Result of the joinMath request from the header button: flag 0 passes its message to
        // T.showShort, and flag 1 takes no action here.
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 1:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class ViewHolder {
        ImageView mFilmImg;
        TextView mFilmTitle;
        TextView mFilmCount;
        ImageView mIbtnFilm;
        TextView mFilmNum;
        ImageView mUserImg;
        TextView mUserName;
        TextView mPollNum;
        ImageButton mShare;
    }

    private void initVote(ResourceInfo res, TextView tv) {
        SynchroDataUtil.getInstance().getFilmVote(res, tv);
    }

}
