/*
 * Activity that shows one movie's details with its long reviews and short comments in a
 * pull-to-refresh list. onCreate reads the movie id from the intent and asks for the details; a
 * successful MovieDetailEvent builds the adapter and then requests the long text, the "神人"
 * comments and the hot comments. Each answer arrives as its own event and fills an adapter
 * section: 2 for long text, 1 for "神人", 0 for hot. Pulling from the end loads more hot comments,
 * using the last comment id as a cursor, and scrolling switches the title bar background.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.activities.ShareActivity;
import com.jaltelio.poison.adapter.MovieInfoDetailAdapter;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.MovieCommentEvent;
import com.jaltelio.poison.eventbus.MovieDetailEvent;
import com.jaltelio.poison.eventbus.MovieDetailTextEvent;
import com.jaltelio.poison.eventbus.ReleaseEventBus;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.SharePanel;

import java.util.List;

/**
 * 电影详情
 * 
 */
public class MovieDetailFragment12 extends BaseActivity implements
		View.OnClickListener ,PullToRefreshBase.OnRefreshListener<ListView> ,AbsListView.OnScrollListener{
	public static final String MOVIE_ID = "movieId";
	/**
	 * Type codes sent with the requests; SHENREN_COMMENT and HOT_COMMENT are also the case labels
	 * matched against the event type, so they must stay distinct constants.
	 */
	public static final String LONG_TEXT = "110";
	public static final String SHENREN_COMMENT = "50";
	public static final String HOT_COMMENT = "0";
	private MovieInfo movieInfo;
	private String movieid;
	private ProgressBar proDialog;
	private MovieInfoDetailAdapter adapter;
	private PullToRefreshListView mRefreshView;
	private View titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_book_detail12);
		initBundle();
		initView();
		setListener();
		initMovieData(true);
	}

	private void initBundle() {
		// 得到传入的参数
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				movieid = bundle.getString(MOVIE_ID);
			}
		}
	}

	private void initView() {
	
		mRefreshView = (PullToRefreshListView) findViewById(R.id.comment_lv);
		proDialog = (ProgressBar) findViewById(R.id.pb_loading_empty);
		titleBar=findViewById(R.id.title_bar);
		setRight1Drawable(R.drawable.fenxiang_baise, this);
	
	}

	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setOnScrollListener(this);
		// The progress bar is the list's empty view, so it shows until the adapter has rows.
		mRefreshView.getRefreshableView().setEmptyView(proDialog);
		titleBar.setOnClickListener(this);
	}


	/**
	 * 获取电影详情
	 */
	private void initMovieData(boolean show) {
		// The answer comes back as a MovieDetailEvent.
		SynchroDataUtil.getInstance().viewMovie(movieid);
	}

	/**
	 * 加载长文，神人短评，热门短评
	 */
	private void initOtherData() {
		initMovieArticle();
		initShenrenComments();
		initHotComments();
	}

	/**
	 * 长文
	 */
	private void initMovieArticle() {
		SynchroDataUtil.getInstance()
		.getMovieText(movieid, LONG_TEXT);
	}

	/**
	 * 神人短评
	 */
	private void initShenrenComments() {
		SynchroDataUtil.getInstance()
		.getMovieComments( "0",movieid,SHENREN_COMMENT);
		
	}
	
	private void initHotComments() {
		SynchroDataUtil.getInstance()
		.getMovieComments( "0",movieid,HOT_COMMENT);
		
	}

	/**
	 * EventBus主方法--电影详情
	 * 
	 * @param eventMovieDetail
	 */
	public void onEventMainThread(MovieDetailEvent eventMovieDetail) {
		switch (eventMovieDetail.getFlag()) {
		case 0:
			T.showShort(eventMovieDetail.getMsg());
			break;
		case 1:
			movieInfo = eventMovieDetail.getMovieInfo();
			// A new adapter is built on every success, so a reload after a new comment rebuilds
			// every section; the other requests start only now because their handlers write into
			// this adapter.
			setmTitle(movieInfo.getName());
			adapter = new MovieInfoDetailAdapter(this, movieInfo, this);
			mRefreshView.setAdapter(adapter);
			initOtherData();
			break;
		}
	}
	/**
	 * EventBus主方法--长文
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(MovieDetailTextEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			List<ResourceInfo> movie_text = httpEvent.getList();
			adapter.setComments(movie_text,2);
			break;
		}
	}

	/**
	 * 播放视频
	 * 
	 * @param trailerUrl
	 */
	private void showTrailerVideo(String trailerUrl) {
		if (!TextUtils.isEmpty(trailerUrl)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", trailerUrl);
			TrailerVideoFragment trailerFragment = new TrailerVideoFragment();
			trailerFragment.setArguments(bundle);
			FragmentUtils.hideFragment(getSupportFragmentManager())
					.add(R.id.totalfragment, trailerFragment)
					.addToBackStack(null).commit();
		}
	}
	/**
	 * 发布了短评
	 * @param httpEvent
	 */
	public void onEventMainThread(ReleaseEventBus httpEvent) {
		// Reloads only when the published comment belongs to this movie.
		if (httpEvent.getResId().equals(movieid)) {
			initMovieData(false);
		}
	}
	/**
	 * 短评
	 * @param httpEvent
	 */
	public void onEventMainThread(MovieCommentEvent httpEvent) {
		
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			List<ResourceInfo> resources = httpEvent.getResourceInfo();
			String type = httpEvent.getType();
			switch (type) {
			case SHENREN_COMMENT:
				if(resources != null && !resources.isEmpty()){
					adapter.setComments(resources, 1);
				}
				break;
				
			case HOT_COMMENT:
				if(resources != null && !resources.isEmpty()){
					// The last comment's id becomes the cursor, e.g. a page ending at id 345 makes
					// the next pull request comments from "345".
					lastID = resources.get(resources.size()-1).getMvCommentId();
					L.i(lastID+"");
					// A pull appends to section 0; the first page replaces it and turns on
					// pull-from-end so more can be loaded.
					if(isRefresh){
						//下拉刷新了
						adapter.addComments(resources, 0);
					}else{
						adapter.setComments(resources, 0);
						mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					
				}else{
					//数据全部加载完毕
					if(isRefresh){
						mRefreshView.onRefreshComplete();
						mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
						T.showShort("数据已全部加载完成");
					}
				}
				break;
			}
			
			break;
		}
		// Reset after every event, errors included, so the next answer is treated as a first page
		// unless another pull starts.
		isRefresh = false;
		mRefreshView.onRefreshComplete();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		case R.id.movie_img:
			// 播放预告片
			showTrailerVideo((String) v.getTag());
			break;
		case R.id.jiaruyingdan:
			//将电影放到影单
			if (movieInfo != null) {
				// Wraps the movie in a ResourceInfo of type 7 for the add-to-list screen.
				ResourceInfo book = new ResourceInfo();
				book.setType(7);
				book.setMovieInfo(movieInfo);
				AddToListFragment addListFragment = new AddToListFragment(
						this, book,(TextView)v);
				FragmentUtils.hideFragment(getSupportFragmentManager())
						.add(R.id.totalfragment, addListFragment)
						.show(addListFragment).addToBackStack(null).commit();
			}
			break;
		case R.id.wolaipingfen://跳转评分界面
			if (movieInfo != null) {
				Bundle args = new Bundle();
				args.putInt("type", 28);
				args.putSerializable("MovieInfo", movieInfo);
				args.putInt("pageCase", 102);
				Intent intent = new Intent(this,ShareActivity.class);
				intent.putExtras(args);
				startActivity(intent);
			}

			break;
		case R.id.juzhao_imgs:
			// 剧照
			intoPhotos();
			break;
		case R.id._right1:
			//分享
			new SharePanel(this, movieInfo).showPanel();
			break;
		}
	}

	/**
	 * 剧照
	 */
	private void intoPhotos() {
		// JvzhaoFragment gets the movie through the application singleton, so it is stored before
		// the fragment is added.
		MyApplication.getInstance().setMovieInfoDetails(movieInfo);
		JvzhaoFragment jvzhaoFragment = new JvzhaoFragment();
		FragmentUtils.hideFragment(getSupportFragmentManager())
				.add(R.id.totalfragment, jvzhaoFragment).addToBackStack(null)
				.show(jvzhaoFragment).commit();
	}

	private long lastID = 0;
	private boolean isRefresh;
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		//刷新，读取影评
		//先判断影评的数据是否存在
		if (lastID != 0) {
			SynchroDataUtil.getInstance().getMovieComments(lastID+"", movieid, HOT_COMMENT);
			isRefresh = true;
		} else {
			mRefreshView.onRefreshComplete();
		}
		
	}

	@Override
	public int registEventBusLocation() {
		return 10086;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Rows 0 and 1 keep the bar transparent; past them it gets the solid background.
		if(firstVisibleItem<=1){
			titleBar.setBackgroundResource(R.color.transparent);
		}else{
			titleBar.setBackgroundResource(R.color.top_pannel_bg);
		}
	}
}
