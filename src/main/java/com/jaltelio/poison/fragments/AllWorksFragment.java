/*
 * Loads and pages the list of movies for one works id and opens a movie's detail screen when a row
 * is tapped. getALLWorks takes no bus, so results arrive as AllWorksEvent on the default EventBus,
 * and events for other ids are ignored. page holds the page last asked for and isRefresh tracks
 * whether a pull request is running. A successful page is appended to mAllList, which the inner
 * adapter shows by reference. The list and the adapter are fields, so they outlive a rebuilt view
 * and initView reattaches them.
 */
package com.jaltelio.poison.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.entity.ActorDetail;
import com.jaltelio.poison.entity.MvActorInfos;
import com.jaltelio.poison.eventbus.AllWorksEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AllWorksFragment 全部作品
 */
public class AllWorksFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * This argument key is static but not final.
     */
    public static String WORKS_ID = "WORKS_ID";
    /**
     * Set to 0 when there are no arguments.
     */
    private int mAllWorksID;
    private ActorDetail mActorDetail;
    private PullToRefreshListView mRefreshView;
    private AllWorksAdapter mAllWorksAdapter;
    /**
     * The adapter wraps this same list, so pages appended here show after notifyDataSetChanged.
     */
    private ArrayList<MvActorInfos> mAllList;
    private int page = 1;
    // 0: 未加载, 1: 加载中, 2: 加载完成
    private int isRefresh = 0;

    public static AllWorksFragment newInstance(int worksid) {
        AllWorksFragment mAllWorksFragment = new AllWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(WORKS_ID, worksid);
        mAllWorksFragment.setArguments(bundle);
        return mAllWorksFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything registered on the default bus sees each AllWorksEvent, which is why
        // onEventMainThread filters by id.
        EventBus.getDefault().register(this);
        mAllWorksID = getArguments() != null ? getArguments().getInt(WORKS_ID) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allworks_detail, container, false);
        initView();
        // The first page is requested with page = 1 without moving isRefresh off 0, so a pull
        // during this load is still accepted.
        initData(page);
        return view;
    }

    private void initView() {
        setTitle("全部电影");
        findViewById(R.id._back).setOnClickListener(this);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_allworks_ptlistview);
        setDefaultEmptyView(mRefreshView.getRefreshableView());
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnItemClickListener(this);
        if (mAllList == null) {
            mAllList = new ArrayList<MvActorInfos>();
        }
        // When the view is rebuilt, the existing adapter and list are attached again and earlier
        // pages stay visible. On first creation the adapter is built by the first successful
        // result.
        if (mAllWorksAdapter != null) {
            mRefreshView.setAdapter(mAllWorksAdapter);
        }
    }

    private void initData(int page) {
        SynchroDataUtil.getInstance().getALLWorks(mAllWorksID, page);
    }

    @Override
    public void onClick(View v) {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MvActorInfos mMvActorInfos = (MvActorInfos) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The movie id is passed as a string under "movieId".
        bundle.putString("movieId", mMvActorInfos.getMvId() + "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onEventMainThread(AllWorksEvent httpEvent) {

        // The refresh ends and the state becomes done only after the id check, so an event for
        // another id does not end the loading state.
        if (httpEvent.getmAllWorksID() != mAllWorksID) {
            return;
        }
        mRefreshView.onRefreshComplete();
        isRefresh = 2;
        switch (httpEvent.getFlag()) {
            case 1:
                mActorDetail = httpEvent.getmActorDetail();
                List<MvActorInfos> list = mActorDetail.getMvActorInfos();
                // A page whose items are all already in the list is skipped, so a repeated page is
                // not appended twice. An empty page is never added, because containsAll of an
                // empty list is true.
                if (!mAllList.containsAll(list) && list.size() > 0 && !list.isEmpty()) {
                    mAllList.addAll(list);
                }
                if (mAllWorksAdapter != null) {
                    mAllWorksAdapter.notifyDataSetChanged();
                } else {
                    // Created on the first successful result, holding mAllList by reference.
                    mAllWorksAdapter = new AllWorksAdapter(getActivity(), mAllList);
                    mRefreshView.setAdapter(mAllWorksAdapter);
                }
                break;
            default:
                // The failed page is asked for again by the next pull.
                page--;
                break;
        }
    }

    class AllWorksAdapter extends BaseAdapter {
        class ViewHolder1 {
            ImageView mMoviePic;// 图片
            TextView mMovieName;// 电影名
            TextView mActorName;// 饰演角色
            TextView mDirectors;// 导演
            TextView mReleaseDate;// 发布时间
        }

        private Context context;
        private List<MvActorInfos> list;

        public AllWorksAdapter(Context context, List<MvActorInfos> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are unused; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 h;
            // A new row inflates the layout and stores its views in a ViewHolder1 tag. A recycled
            // row reads them back from the tag.
            if (convertView == null) {
                h = new ViewHolder1();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_actor_production, null);
                h.mMoviePic = (ImageView) convertView.findViewById(R.id.img_produvtion_pic);
                h.mMovieName = (TextView) convertView.findViewById(R.id.tv_produvtion_name);
                h.mReleaseDate = (TextView) convertView.findViewById(R.id.tv_produvtion_year);
                h.mActorName = (TextView) convertView.findViewById(R.id.tv_produvtion_actor);
                h.mDirectors = (TextView) convertView.findViewById(R.id.tv_produvtion_direct);
                convertView.setTag(h);
            }
            h = (ViewHolder1) convertView.getTag();
            ImageLoader.getInstance().displayImage(list.get(position).getMoivePic(), h.mMoviePic, ImageOptions.getInstance().getMovieOption());
            h.mMovieName.setText(list.get(position).getMovieName());
            try {
                // Only the first four characters of the release date are shown. A null date, or
                // one shorter than four characters, throws, and the row shows the fallback text
                // instead.
                h.mReleaseDate.setText(list.get(position).getReleaseDate().substring(0, 4));
            } catch (Exception e) {
                h.mReleaseDate.setText("未知");
            }

            h.mActorName.setText("饰演:" + list.get(position).getActorName());
            h.mDirectors.setText("导演:" + list.get(position).getDirectors());
            return convertView;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull starts a request only in state 0 or 2; it sets state 1 and moves to the next
        // page. Example: after page 1 loads, a pull asks for page 2. If that fails,
        // onEventMainThread puts page back to 1, and the next pull asks for 2 again.
        if (isRefresh == 2 || isRefresh == 0) {
            isRefresh = 1;
            page++;
            initData(page);
        }

    }

    @Override
    public void onDestroy() {
        // This matches the default-bus register in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
