/*
 * Drives one tab of the search screen, picked by a page-case flag: movies, books, movie reviews,
 * book reviews or users. With a blank query it shows a grid of hot items under a header of recent
 * terms, and with a term it shows a paged result list. Requests go through SynchroDataUtil with
 * this fragment's own EventBus, and replies come back in the onEventMainThread handlers, which
 * fill the adapters, move the page counters and, for movies and books, chain the next request. The
 * host must be HSearchActivity, whose edit box supplies the query; recent terms are loaded in
 * onCreate and saved in onDestroy.
 */
package com.jaltelio.poison.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HGridView;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HBookDetailsActivity;
import com.jaltelio.poison.activities.HDynamicMeActivity;
import com.jaltelio.poison.activities.HSearchActivity;
import com.jaltelio.poison.activities.MovieDetailsActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.adapter.AddFriendAdapter;
import com.jaltelio.poison.adapter.HHotSearchAdapter;
import com.jaltelio.poison.adapter.HSearchAdapter;
import com.jaltelio.poison.adapter.HSearchReviewAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.localmovie.DoubanMovieDetail;
import com.jaltelio.poison.entity.moviedouban.Movie;
import com.jaltelio.poison.eventbus.HHotSearchEvent;
import com.jaltelio.poison.eventbus.SaveBMEvent;
import com.jaltelio.poison.eventbus.ViewSearchEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.view.WordWrapView;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener,
		View.OnClickListener {

	/**
	 * Prefix of the preferences key for recent terms; the page case is appended, so each tab keeps
	 * its own list.
	 */
	public static final String SEARCH_HISTORY = "search_history_";
	public static final String PAGE_CASE = "page_case";

	/**
	 * The five SEARCH_ values are the page cases passed to newInstance; every switch in this class
	 * branches on them.
	 */
	public static final int SEARCH_MOVIE = 0x6c;
	public static final int SEARCH_BOOK = 0x6d;

	public static final int SEARCH_MOVIE_REVIEW = 0x6e;
	public static final int SEARCH_BOOK_REVIEW = 0x6f;

	public static final int SEARCH_USER = 0x70;
	
	private HGridView gv;
	private ListView lv;

	private HSearchActivity mActivity;

	/**
	 * Fixed for the fragment's life; set by newInstance and read again from the arguments in
	 * onCreate.
	 */
	private int pageCase;
	/**
	 * Last term actually searched. It starts empty, so the first non-blank term always counts as
	 * new and resets the counters.
	 */
	private String searchName = "";
	/**
	 * Page counter for the external search in movie and book tabs, and the only page counter for
	 * the review and user tabs. It starts at 1 and grows by one per non-empty reply.
	 */
	private int doubanCurrPager = 1;
	/**
	 * Page index for the store's own movie or book results; it is reset to 0 for each new term and
	 * grows by one per non-empty 102/103 reply.
	 */
	private int localCurrPager = 0;

	private LayoutInflater inflater;
	private HHotSearchAdapter mbuHotAdapter;

	private WordWrapView historyView;
	private View historyViewParent;
	private LinearLayout hotHeaderView;

	/**
	 * Recent terms, newest first. search trims the list to 10 entries.
	 */
	private List<String> mHistorys = new ArrayList<String>();

	private LinearLayout searchFooter;
	private TextView loadMoreBtn;
	private HSearchAdapter bmSearchAdapter;

	/**
	 * True once the last 104/105 reply was empty. After that, load more asks only for the store's
	 * pages (isDouban 2).
	 */
	private boolean isEmptyDouban;
	private AddFriendAdapter userSearchAdapter;
	private EventBus eventBus;

	private HSearchReviewAdapter hotSearchReviewAdapter;
	private HSearchReviewAdapter searchReviewAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (HSearchActivity) actvity;
		// A private bus rather than the default one, so only replies to requests made with this
		// instance reach the handlers below.
		eventBus = new EventBus();
		eventBus.register(this);

		// Must run before loadHistorys, because the history key depends on pageCase.
		initArgument();
		loadHistorys();
	}

	private void initArgument() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			// Falls back to SEARCH_MOVIE when the key is missing. This reread also restores
			// pageCase when the system recreates the fragment from its arguments.
			pageCase = bundle.getInt(PAGE_CASE, SEARCH_MOVIE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;

		// view is assigned here before search() runs; the public search methods return early while
		// it is null.
		view = inflater.inflate(R.layout.fragment_h_search, container, false);

		initView();

		// Opens with whatever text the activity's edit box already holds, so a tab created after
		// typing shows results straight away.
		search();

		return view;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {

		// 搜索结果
		lv = (ListView) findViewById(R.id.h_search_lv);
		// Header and footer are added before setAdapter is called in the switch below, which older
		// ListView versions require.
		initHeaderViewLv(lv);
		initFooterView(lv);
		setDefaultEmptyView(lv);

		lv.setOnItemClickListener(this);
		lv.setOnTouchListener(this);

		// 历史记录
		gv = (HGridView) findViewById(R.id.h_search_gv);
		initHeaderView(gv);

		gv.setOnItemClickListener(this);
		gv.setOnTouchListener(this);

		// 设置适配器
		switch (pageCase) {
		case SEARCH_MOVIE:
			mbuHotAdapter = new HHotSearchAdapter(actvity,0);
			gv.setAdapter(mbuHotAdapter);
			
			bmSearchAdapter = new HSearchAdapter(actvity);
			lv.setAdapter(bmSearchAdapter);
			
			break;
		case SEARCH_BOOK:
			mbuHotAdapter = new HHotSearchAdapter(actvity,2);
			gv.setAdapter(mbuHotAdapter);
			
			bmSearchAdapter = new HSearchAdapter(actvity);
			lv.setAdapter(bmSearchAdapter);
			
			break;
		case SEARCH_MOVIE_REVIEW:
		case SEARCH_BOOK_REVIEW:
			// Review tabs show one hot item per row, and the user tab shows two. The movie and
			// book tabs keep the column count from the layout.
			gv.setNumColumns(1);

			searchReviewAdapter = new HSearchReviewAdapter(actvity);
			lv.setAdapter(searchReviewAdapter);

			hotSearchReviewAdapter = new HSearchReviewAdapter(actvity);
			gv.setAdapter(hotSearchReviewAdapter);

			break;
		case SEARCH_USER:
			gv.setNumColumns(2);

			mbuHotAdapter = new HHotSearchAdapter(actvity,1);
			gv.setAdapter(mbuHotAdapter);

			// AddFriendAdapter is the only adapter here built with extra arguments; this list uses
			// it for users in place of HSearchAdapter.
			userSearchAdapter = new AddFriendAdapter(actvity, 2, false);
			lv.setAdapter(userSearchAdapter);
			break;
		}
	}

	private void initHeaderViewLv(ListView listView) {
		
		TextView tv = new TextView(actvity);
		tv.setBackgroundResource(R.color.white);
		tv.setText("搜索结果");
		tv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0, 0);
		tv.setTextColor(getResources().getColor(R.color.c_595959));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_30)));
		
		listView.addHeaderView(tv);
	}

	/**
	 * The history block lives inside the grid header, so it is visible only while the hot grid is
	 * shown.
	 */
	private void initHeaderView(HGridView gv) {
		hotHeaderView = (LinearLayout) inflater.inflate(R.layout.layout_hot_search_header, gv, false);

		historyView = (WordWrapView) hotHeaderView.findViewById(R.id.h_histarys);
		// The tag view reports taps to onClick, which treats any TextView it is not told about as
		// a history tag.
		historyView.setOnTagClickListener(this);
		historyViewParent = hotHeaderView.findViewById(R.id.h_search_histary_parent);

		hotHeaderView.findViewById(R.id.h_delete_histary).setOnClickListener(this);

		gv.addHeaderView(hotHeaderView);
	}

	private void initFooterView(ListView lv) {

		searchFooter = (LinearLayout) inflater.inflate(R.layout.layout_h_search_footer, lv, false);

		loadMoreBtn = (TextView) searchFooter.findViewById(R.id.h_load_more);
		loadMoreBtn.setOnClickListener(this);

		lv.addFooterView(searchFooter);
	}

	/**
	 * A query made only of spaces counts as blank, for example "  " shows the hot grid. Otherwise
	 * the raw text, spaces included, becomes the term.
	 */
	private void search() {
		EditText searchEdit = mActivity.getSearchEdit();
		String searchName = searchEdit.getText().toString();

		if (TextUtils.isEmpty(searchName.replaceAll(" ", ""))) {
			searchHotData();
		} else {
			search(searchName);
		}
	}

	private void setHistorys() {
		// Hides the whole history section when there are no terms, then refreshes the grid adapter
		// for the current tab.
		historyViewParent.setVisibility(AndroidUtils.isEmptyCollection(mHistorys) ? View.GONE : View.VISIBLE);
		historyView.setTextTags(mHistorys);

		switch (pageCase) {
		case SEARCH_MOVIE:
		case SEARCH_BOOK:
		case SEARCH_USER:
			if (mbuHotAdapter != null) {
				mbuHotAdapter.notifyDataSetChanged();
			}
			break;
		case SEARCH_MOVIE_REVIEW:
		case SEARCH_BOOK_REVIEW:
			if (hotSearchReviewAdapter != null) {
				hotSearchReviewAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Safe to call from the activity before the view exists, since it returns early until
	 * onCreateView has run.
	 */
	public void searchHotData() {
		if (null == view) {
			return;
		}

		setHistorys();

		gv.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);

		switch (pageCase) {
		case SEARCH_MOVIE:
			// Hot items are fetched only while the adapter is empty, so returning to the grid
			// reuses the items already loaded and sends no second tracking event.
			if (mbuHotAdapter.getCount() == 0) {
				setZhugeTranck();
				SynchroDataUtil.getInstance().viewHotSearchMovie(eventBus);
			}
			break;
		case SEARCH_BOOK:
			if (mbuHotAdapter.getCount() == 0) {
				setZhugeTranck();
				SynchroDataUtil.getInstance().viewHotSearchBook(eventBus);
			}
			break;
		case SEARCH_MOVIE_REVIEW:
			if (hotSearchReviewAdapter.getCount() == 0) {
				setZhugeTranck();
				// Hot reviews pass 1 for movie reviews and 0 for book reviews; searchBMReview
				// below takes 0 and 1 for the same tabs.
				SynchroDataUtil.getInstance().viewHotSearchMBReview(1, eventBus);
			}
			break;
		case SEARCH_BOOK_REVIEW:
			if (hotSearchReviewAdapter.getCount() == 0) {
				setZhugeTranck();
				SynchroDataUtil.getInstance().viewHotSearchMBReview(0, eventBus);
			}
			break;
		case SEARCH_USER:
			if (mbuHotAdapter.getCount() == 0) {
				setZhugeTranck();
				SynchroDataUtil.getInstance().viewHotSearchUser(eventBus);
			}
			break;
		}
	}

	/**
	 * Entry point for the activity and for history tags. A term equal to the last one sends no
	 * request, because isLoadMore is false here.
	 */
	public void search(String searchName) {
		if (null == view) {
			return;
		}

		search(searchName, false);
	}

	private void search(String searchName, boolean isLoadMore) {
		search(searchName, 0, isLoadMore);
	}

	/**
	 * Movie and book searches are a chain. A new term asks with isDouban 0 for page
	 * doubanCurrPager - 1 = 0. Each 104/105 reply calls back in with isDouban 1, or 2 once that
	 * reply came back empty, and isLoadMore true. The store's pages (isDouban 1 and 2) go by
	 * localCurrPager, from 0 for each term.
	 */
	private void search(String searchName, int isDouban, boolean isLoadMore) {
		setDefaultEmptyViewShowProgressBar();

		setZhugeTranck();

		// Moves the term to the front. For example, ["a","b"] searched with "b" becomes ["b","a"],
		// and an eleventh entry is dropped at index 10. Load-more calls and chained calls pass the
		// same term again, so the list only changes order.
		if (mHistorys.contains(searchName)) {
			mHistorys.remove(searchName);
		}
		mHistorys.add(0, searchName);
		if (AndroidUtils.getCollectionSize(mHistorys) > 10) {
			mHistorys.remove(10);
		}

		gv.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);

		switch (pageCase) {
		case SEARCH_MOVIE:
			// A new term resets both page counters and clears the list before asking for the first
			// external page, which is page index 0.
			if (!this.searchName.equals(searchName)) {
				doubanCurrPager = 1;
				localCurrPager = 0;

				bmSearchAdapter.clearData();

				loadMoreBtn.setVisibility(View.VISIBLE);

				SynchroDataUtil.getInstance().viewMovieSearch(isDouban, searchName, doubanCurrPager - 1, eventBus);
			} else if (isLoadMore) {
				// Page index for chained or load-more calls: the external source uses
				// doubanCurrPager - 1, and the store (isDouban 1 or 2) uses localCurrPager. For
				// example, after one external page and one store page, load more asks for external
				// page 1.
				SynchroDataUtil.getInstance().viewMovieSearch(isDouban, searchName, isDouban == 0 ? doubanCurrPager - 1 : localCurrPager, eventBus);
			}
			break;
		case SEARCH_BOOK:
			if (!this.searchName.equals(searchName)) {
				doubanCurrPager = 1;
				localCurrPager = 0;
				bmSearchAdapter.clearData();

				loadMoreBtn.setVisibility(View.VISIBLE);

				SynchroDataUtil.getInstance().viewBookSearch(isDouban, searchName, doubanCurrPager - 1, eventBus);
			} else if (isLoadMore) {
				SynchroDataUtil.getInstance().viewBookSearch(isDouban, searchName, isDouban == 0 ? doubanCurrPager - 1 : localCurrPager, eventBus);
			}
			break;
		case SEARCH_MOVIE_REVIEW:
			// Review searches use doubanCurrPager as a 1-based page number, so the first request
			// is page 1.
			if (!this.searchName.equals(searchName)) {
				doubanCurrPager = 1;

				gv.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);

				loadMoreBtn.setVisibility(View.VISIBLE);

				setDefaultEmptyViewShowProgressBar();

				searchReviewAdapter.clearData();

				SynchroDataUtil.getInstance().searchBMReview(0, searchName, doubanCurrPager, eventBus);
			} else if (isLoadMore) {
				SynchroDataUtil.getInstance().searchBMReview(0, searchName, doubanCurrPager, eventBus);
			}
			break;
		case SEARCH_BOOK_REVIEW:
			if (!this.searchName.equals(searchName)) {
				doubanCurrPager = 1;

				gv.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);

				loadMoreBtn.setVisibility(View.VISIBLE);

				setDefaultEmptyViewShowProgressBar();

				searchReviewAdapter.clearData();

				SynchroDataUtil.getInstance().searchBMReview(1, searchName, doubanCurrPager, eventBus);
			} else if (isLoadMore) {
				SynchroDataUtil.getInstance().searchBMReview(1, searchName, doubanCurrPager, eventBus);
			}
			break;
		case SEARCH_USER:
			// User searches send the page number as a string; isDouban has no effect here.
			if (!this.searchName.equals(searchName)) {
				doubanCurrPager = 1;
				userSearchAdapter.clearData();
				loadMoreBtn.setVisibility(View.VISIBLE);

				SynchroDataUtil.getInstance().searchFriends(searchName, doubanCurrPager + "", eventBus);
			} else if (isLoadMore) {
				SynchroDataUtil.getInstance().searchFriends(searchName, doubanCurrPager + "", eventBus);
			}
			break;
		}

		// Stored after the request goes out, so the comparisons above always compare against the
		// previous term.
		this.searchName = searchName;
	}

	/**
	 * Sends one analytics event per call, labelled by tab. It fires for hot-data loads and for
	 * every search request, chained ones included.
	 */
	private void setZhugeTranck() {
		// 统计搜索
		switch (pageCase) {
		case SEARCH_MOVIE:
			ZhugeSDK.getInstance().track(getApplicationContext(), "搜索电影");
			break;
		case SEARCH_BOOK:
			ZhugeSDK.getInstance().track(getApplicationContext(), "搜索图书");
			break;
		case SEARCH_MOVIE_REVIEW:
			ZhugeSDK.getInstance().track(getApplicationContext(), "搜索影评");
			break;
		case SEARCH_BOOK_REVIEW:
			ZhugeSDK.getInstance().track(getApplicationContext(), "搜索书评");
			break;
		case SEARCH_USER:
			ZhugeSDK.getInstance().track(getApplicationContext(), "搜索用户");
			break;
		}
	}

	private void loadHistorys() {
		mHistorys.clear();
		// Reads the comma-joined string written by onDestroy. Empty pieces, such as the one after
		// the trailing comma, are skipped.
		String historys = FileUtil.getPreferencesData(SEARCH_HISTORY + pageCase);
		String[] sp = historys.split(",");
		for (String s : sp) {
			if (!TextUtils.isEmpty(s)) {
				mHistorys.add(s);
			}
		}
	}

	/**
	 * Hot replies use flags 110 to 114 and an error uses 0. Items 110 to 112 replace the hot
	 * adapter's contents, and review items are added with true as the second argument.
	 */
	public void onEventMainThread(HHotSearchEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		// 电影 图书 用户
		case 110:// movie
			mbuHotAdapter.setMovieInfos(httpEvent.getMovieInfos());
			break;
		case 111:// book
			mbuHotAdapter.setBookInfos(httpEvent.getBookInfos());
			break;
		case 112:// user
			mbuHotAdapter.setUserEntities(httpEvent.getUsers());
			break;

		// 影评 书评
		case 113:// M
		case 114:// B
			hotSearchReviewAdapter.addList(httpEvent.getResourceInfos(), true);
			break;
		}

	}

	/**
	 * Flags 102 and 103 carry the store's books and movies, 104 and 105 the external ones, 106 a
	 * movie detail to save, 107 users, and 108 and 109 reviews. Every flag ends by re-enabling
	 * load more and closing the dialog.
	 */
	public void onEventMainThread(ViewSearchEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());

			setDefaultEmptyViewShowText(httpEvent.getMsg());
			break;
		case 102:
			List<BookInfo> bookInfos = httpEvent.getBookInfos();
			bmSearchAdapter.addObjs(bookInfos, false);

			// Another store page is counted only when items arrived. The empty-result text and the
			// hidden button appear only if the external source has also run dry.
			if (!AndroidUtils.isEmptyCollection(bookInfos)) {
				localCurrPager++;

				setDefaultEmptyViewShowProgressBar();
			} else if (isEmptyDouban) {
				setDefaultEmptyViewShowText("没有搜到任何数据");

				loadMoreBtn.setVisibility(View.GONE);
			}
			break;
		case 103:
			List<MovieInfo> movieInfos = httpEvent.getMovieInfos();
			bmSearchAdapter.addObjs(movieInfos, false);

			if (!AndroidUtils.isEmptyCollection(movieInfos)) {
				localCurrPager++;

				setDefaultEmptyViewShowProgressBar();
			} else if (isEmptyDouban) {
				setDefaultEmptyViewShowText("没有搜到任何数据");

				loadMoreBtn.setVisibility(View.GONE);
			}

			break;
		case 104:
			List<Book> books = httpEvent.getBooks();
			// True only for the first page of a term, since doubanCurrPager is still 1 until the
			// increment below.
			bmSearchAdapter.addObjs(books, doubanCurrPager == 1);

			isEmptyDouban = AndroidUtils.isEmptyCollection(books);
			if (!isEmptyDouban) {
				doubanCurrPager++;
			}
			// Continues the chain at once. A full external page leads on to the store with
			// isDouban 1, and an empty one leads on with isDouban 2. For example, an empty first
			// reply for "x" goes straight on to store page 0.
			search(searchName, isEmptyDouban ? 2 : 1, true);
			break;
		case 105:
			List<Movie> movies = httpEvent.getMovies();
			bmSearchAdapter.addObjs(movies, doubanCurrPager == 1);

			isEmptyDouban = AndroidUtils.isEmptyCollection(movies);
			if (!isEmptyDouban) {
				doubanCurrPager++;
			}
			search(searchName, isEmptyDouban ? 2 : 1, true);
			break;
		// Reached after tapping an external Movie result in onItemClick. The detail is posted to
		// save_movie, and the SaveBMEvent reply then opens the saved item.
		case 106:// 存储豆瓣电影详情
			DoubanMovieDetail movie = httpEvent.getMovie();
			JSONObject params = ToJsonUtils.movie2json(movie);
			String req = ToJsonUtils.getParams("", params);
			RequestParams requestParams = new RequestParams("req", req);
			String url2 = Constant.SERVER_URL + "/m/clientaction/save_movie";
			SynchroDataUtil.getInstance().saveResToMy(url2, requestParams, eventBus);
			break;
		case 107:// 查找用户
			List<UserEntity> userEntities = httpEvent.getUserEntities();

			// An empty page hides load more, but the page number still advances.
			if (AndroidUtils.isEmptyCollection(userEntities)) {
				loadMoreBtn.setVisibility(View.GONE);
			}

			userSearchAdapter.addList(userEntities);
			doubanCurrPager++;

			break;
		case 108:
		case 109:

			List<ResourceInfo> reviews = httpEvent.getReviews();

			if (AndroidUtils.isEmptyCollection(reviews)) {
				loadMoreBtn.setVisibility(View.GONE);
			}

			searchReviewAdapter.addList(reviews, doubanCurrPager == 0);

			// Shows the default empty text only when the very first page of a term came back
			// empty.
			if (doubanCurrPager == 1 && AndroidUtils.isEmptyCollection(reviews)) {
				setDefaultEmptyViewShowText();
			}

			doubanCurrPager++;
			break;
		}

		// Undoes the disabling done in onClick, so the button works again once any reply has
		// arrived.
		loadMoreBtn.setClickable(true);
		dismissDialog2();

	}

	public void onEventMainThread(SaveBMEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			// A flag 1 reply carries the id of the item just saved, and the detail screen for the
			// current tab is opened with it. Book details get type 27 here because the external
			// Book holds no type.
			switch (pageCase) {
			case SEARCH_MOVIE:
				Intent intent;
				intent = new Intent(actvity, MovieDetailsActivity.class);
				intent.putExtra("movieId", httpEvent.getResId() + "");
				intent.putExtra("zhuge_entry", "搜索");
				startActivity(intent);
				break;
			case SEARCH_BOOK:
				intent = new Intent(actvity, HBookDetailsActivity.class);
				intent.putExtra("bookId", httpEvent.getResId() + "");
				intent.putExtra("type", 27);
				intent.putExtra("zhuge_entry", "搜索");
				startActivity(intent);
				break;
			}

			break;
		}
	}

	/**
	 * The flag is written both to the arguments and to the field. The arguments copy is what
	 * survives when the fragment is recreated.
	 */
	public static HSearchFragment newInstance(int flag) {

		HSearchFragment f = new HSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(PAGE_CASE, flag);
		f.setArguments(bundle);

		f.pageCase = flag;

		return f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.h_search_lv:
			// getItemAtPosition counts the header row, whose item is null here, so the null check
			// keeps a tap on it from doing anything.
			Object searchItem = parent.getItemAtPosition(position);
			if (null != searchItem) {
				Intent intent;
				switch (pageCase) {
				case SEARCH_MOVIE:
					if (searchItem instanceof MovieInfo) {
						MovieInfo movieInfo = (MovieInfo) searchItem;
						intent = new Intent(actvity, MovieDetailsActivity.class);
						intent.putExtra("zhuge_entry", "搜索");
						intent.putExtra("movieId", movieInfo.getId() + "");
						startActivity(intent);
					} else if (searchItem instanceof Movie) {
						Movie movie = (Movie) searchItem;
						SynchroDataUtil.getInstance().getDoubanMovieDetail(movie.getId(), eventBus);
					}
					break;
				case SEARCH_BOOK:
					if (searchItem instanceof BookInfo) {
						BookInfo bookInfo = (BookInfo) searchItem;
						intent = new Intent(actvity, HBookDetailsActivity.class);
						intent.putExtra("bookId", bookInfo.getId() + "");
						intent.putExtra("zhuge_entry", "搜索");
						int type = 27;
						// Falls back to type 27 when the stored type is missing or not an integer.
						try {
							type = Integer.parseInt(bookInfo.getType());
						} catch (Exception e) {
						}
						intent.putExtra("type", type);
						startActivity(intent);
					} else if (searchItem instanceof Book) {
						Book book = (Book) searchItem;
						JSONObject params = ToJsonUtils.book2json(book);
						String req = ToJsonUtils.getParams("", params);
						RequestParams requestParams = new RequestParams("req", req);
						String url2 = Constant.SERVER_URL + "/m/clientaction/save_value";
						SynchroDataUtil.getInstance().saveResToMy(url2, requestParams, eventBus);
					}
					break;
				case SEARCH_MOVIE_REVIEW:
				case SEARCH_BOOK_REVIEW:
					ResourceInfo info = (ResourceInfo) searchItem;
					intent = new Intent(actvity, ReviewDetailActivity.class);
					intent.putExtra("zhuge_entry", "搜索");
					// The review travels to the detail screen through a static field, so it has to
					// be set before startActivity.
					ReviewDetailActivity.sResourceInfo = info;
					startActivity(intent);
					break;
				case SEARCH_USER:
					UserEntity ue = (UserEntity) searchItem;

					intent = new Intent(actvity, HDynamicMeActivity.class);
					intent.putExtra("userId", ue.getId() + "");
					startActivity(intent);
					break;
				}

			}

			break;
		case R.id.h_search_gv:
			Intent intent;
			switch (pageCase) {
			case SEARCH_MOVIE:
				MovieInfo movie = (MovieInfo) mbuHotAdapter.getItem(position);
				intent = new Intent(actvity, MovieDetailsActivity.class);
				intent.putExtra("movieId", movie.getId() + "");
				intent.putExtra("zhuge_entry", "搜索");
				startActivity(intent);
				break;
			case SEARCH_BOOK:
				BookInfo book = (BookInfo) mbuHotAdapter.getItem(position);
				intent = new Intent(actvity, HBookDetailsActivity.class);
				intent.putExtra("bookId", book.getId() + "");
				int type = 27;
				try {
					type = Integer.parseInt(book.getType());
				} catch (Exception e) {
				}
				intent.putExtra("type", type);
				intent.putExtra("zhuge_entry", "搜索");
				startActivity(intent);
				break;
			case SEARCH_MOVIE_REVIEW:
			case SEARCH_BOOK_REVIEW:
				intent = new Intent(actvity, ReviewDetailActivity.class);
				intent.putExtra("zhuge_entry", "搜索");
				ReviewDetailActivity.sResourceInfo = hotSearchReviewAdapter.getItem(position);
				startActivity(intent);
				break;
			case SEARCH_USER:
				UserEntity user = (UserEntity) mbuHotAdapter.getItem(position);
				intent = new Intent(actvity, HDynamicMeActivity.class);
				intent.putExtra("userId", user.getId() + "");
				startActivity(intent);
				break;
			}
			break;
		}

	}

	public int getPageCase() {
		return pageCase;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			InputMethodManager inputMethodManager = app.getInputMethodManager();
			inputMethodManager.hideSoftInputFromWindow(mActivity.getSearchEdit().getWindowToken(), 0);
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.h_load_more:
			showDialog2("加载中...");
			// Disabled until the next ViewSearchEvent arrives, so repeated taps cannot queue
			// duplicate page requests.
			v.setClickable(false);

			// Once the external source is exhausted, load more asks only for store pages (isDouban
			// 2). Otherwise it starts again with the next external page, and the chain then
			// follows with the store.
			search(searchName, isEmptyDouban ? 2 : 0, true);
			break;
		case R.id.h_delete_histary:
			// Only memory is cleared here. The empty list reaches preferences when onDestroy runs.
			mHistorys.clear();
			setHistorys();

			break;
		default:
			// History tags reach here. The tag text is copied into the edit box with the cursor at
			// the end and then searched like a typed term.
			if (v instanceof TextView) {
				String search = ((TextView) v).getText().toString();
				mActivity.getSearchEdit().setText(search);
				mActivity.getSearchEdit().setSelection(search.length());
				search(search);
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
		String historys = SEARCH_HISTORY + pageCase;

		StringBuffer str = new StringBuffer();

		List<String> sl = new ArrayList<String>();
		// Saves at most the first 10 terms, each followed by a comma. For example, ["b","a"] is
		// stored as "b,a,".
		if (AndroidUtils.getCollectionSize(mHistorys) > 10) {
			sl = mHistorys.subList(0, 10);
		} else {
			sl = mHistorys;
		}

		for (String st : sl) {
			str.append(st).append(",");
		}

		FileUtil.addPreferencesData(historys, str.toString());
	}
}
