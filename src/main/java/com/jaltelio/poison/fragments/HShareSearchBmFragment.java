/*
 * A search screen, hosted by a share activity, for choosing a book or movie to review. The
 * activity's page case decides which one: 104 means books and 105 means movies. The fragment
 * registers on the activity's event bus. It requests hot items for the grid, and while the user
 * types it sends search requests for the list. Replies come back as events to the
 * onEventMainThread overloads. A picked BookInfo or MovieInfo is stored on the activity and the
 * review fragment opens. A picked Book, or a Movie after its detail is fetched, is first saved to
 * the server; the returned id is then set before the review fragment opens.
 */
package com.jaltelio.poison.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.HHotSearchAdapter;
import com.jaltelio.poison.adapter.HSearchAdapter;
import com.jaltelio.poison.constant.Constant;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.localmovie.DoubanMovieDetail;
import com.jaltelio.poison.entity.moviedouban.Movie;
import com.jaltelio.poison.eventbus.HHotSearchEvent;
import com.jaltelio.poison.eventbus.SaveBMEvent;
import com.jaltelio.poison.eventbus.ViewSearchEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索书籍和电影
 */
@SuppressLint("ClickableViewAccessibility")
public class HShareSearchBmFragment extends BaseHShareFragment implements AdapterView.OnItemClickListener, android.view.View.OnTouchListener {
	/**
	 * The list shows search results and the grid shows hot items; initSearchData keeps only one of
	 * them visible, depending on whether the search box is empty.
	 */
	private ListView lv;
	private GridView gv;
	private View searchLog;
	private HSearchAdapter adapter;
	private HHotSearchAdapter hotAdapter;
	private EditText searchName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This uses the activity's shared bus, so the HHotSearchEvent, ViewSearchEvent and
		// SaveBMEvent replies reach this fragment until onDestroy unregisters it.
		activity.getEventBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_h_share_search, container, false);
		initView();
		initHotData();
		return view;
	}

	private void initHotData() {
		// A page case other than 104 or 105 sends no request, and the grid stays empty.
		switch (activity.getPageCase()) {
		case 104:
			SynchroDataUtil.getInstance().viewHotSearchBook(activity.getEventBus());
			break;
		case 105:
			SynchroDataUtil.getInstance().viewHotSearchMovie(activity.getEventBus());
			break;
		}
	}

	/**
	 * The type goes unchanged into the search request: typing sends 0, and ViewSearchEvent flags
	 * 104 and 105 resend with 1 or 2.
	 */
	private void initSearchData(int type) {
		String searchName = this.searchName.getText().toString();
		// Clearing the text brings back the hot grid and sends no request.
		if (TextUtils.isEmpty(searchName)) {
			lv.setVisibility(View.GONE);
			gv.setVisibility(View.VISIBLE);
		} else {
			lv.setVisibility(View.VISIBLE);
			gv.setVisibility(View.GONE);
			// The search log view shows while a request is pending; every ViewSearchEvent hides it
			// again, whatever its flag.
			searchLog.setVisibility(View.VISIBLE);
			switch (activity.getPageCase()) {
			case 104:
				SynchroDataUtil.getInstance().viewBookSearch(type, searchName, 0, activity.getEventBus());
				break;
			case 105:
				SynchroDataUtil.getInstance().viewMovieSearch(type, searchName, 0, activity.getEventBus());
				break;
			}
		}
	}

	private void initView() {
		activity.setButtomBar(0);
		searchLog = findViewById(R.id.h_long_search_log);
		searchName = (EditText) findViewById(R.id.h_search_name);
		searchName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit starts a new search with type 0, so every keystroke sends its own
				// request.
				initSearchData(0);
			}
		});
		gv = (GridView) findViewById(R.id.h_long_search_gv);
		gv.setOnItemClickListener(this);
		// The grid adapter gets a view type of 2 for books and 0 for movies.
		int viewType = 0;
		switch (activity.getPageCase()) {
		case 104:
			viewType = 2;
			activity.setmTitle("点评书籍");
			searchName.setHint("填写书籍名称");
			break;
		case 105:
			viewType = 0;
			activity.setmTitle("点评影视");
			searchName.setHint("填写影视名称");
			break;
		}
		hotAdapter = new HHotSearchAdapter(actvity, viewType);
		gv.setAdapter(hotAdapter);

		lv = (ListView) findViewById(R.id.h_long_search_lv);
		lv.setOnItemClickListener(this);
		adapter = new HSearchAdapter(actvity);
		lv.setAdapter(adapter);
		// Both views hide the soft keyboard when touched.
		lv.setOnTouchListener(this);
		gv.setOnTouchListener(this);
	}

	/**
	 * Flag 0 shows the error text, 110 fills the grid with movies and 111 fills it with books.
	 */
	public void onEventMainThread(HHotSearchEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 110:
			hotAdapter.setMovieInfos(httpEvent.getMovieInfos());
			break;
		case 111:
			hotAdapter.setBookInfos(httpEvent.getBookInfos());
			break;
		}
	}

	/**
	 * Here flag 102 or 103 appends BookInfo or MovieInfo items with false, and 104 or 105 appends
	 * Book or Movie items with true; these flags are event codes, not page cases.
	 */
	public void onEventMainThread(ViewSearchEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 102:
			List<BookInfo> bookInfos = httpEvent.getBookInfos();
			adapter.addObjs(bookInfos, false);
			break;
		case 103:
			List<MovieInfo> movieInfos = httpEvent.getMovieInfos();
			adapter.addObjs(movieInfos, false);
			break;
		case 104:
			List<Book> books = httpEvent.getBooks();
			adapter.addObjs(books, true);
			// A second search for the same text follows. For example, three books give
			// initSearchData(1) and an empty list gives initSearchData(2).
			initSearchData(!AndroidUtils.isEmptyCollection(books) ? 1 : 2);
			break;
		case 105:
			List<Movie> movies = httpEvent.getMovies();
			adapter.addObjs(movies, true);
			initSearchData(!AndroidUtils.isEmptyCollection(movies) ? 1 : 2);
			break;
		// Flag 106 carries the movie detail requested when a Movie row was clicked. It is turned
		// into JSON and posted to save_movie, and the answer comes back as a SaveBMEvent.
		case 106:
			DoubanMovieDetail movie = httpEvent.getMovie();
			JSONObject data = ToJsonUtils.movie2json(movie);
			String req = ToJsonUtils.getParams("", data);
			RequestParams params = new RequestParams("req", req);
			String url = Constant.SERVER_URL + "/m/clientaction/save_movie";
			SynchroDataUtil.getInstance().saveResToMy(url, params, activity.getEventBus());
			break;
		}
		searchLog.setVisibility(View.GONE);
	}

	/**
	 * Flag 1 writes the server id into the BookInfo or MovieInfo that onItemClick stored on the
	 * activity, then opens the review fragment. That info must already be set on the activity.
	 */
	public void onEventMainThread(SaveBMEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			switch (activity.getPageCase()) {
			case 104:
				activity.getBookInfo().setId(httpEvent.getResId());
				break;
			case 105:
				activity.getMovieInfo().setId(httpEvent.getResId());
				break;
			}
			toCommentFragment();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.getEventBus().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		if (obj != null) {
			// The parent id tells a click on the result list apart from a click on the hot grid.
			switch (parent.getId()) { 
			case R.id.h_long_search_lv:
				if (obj instanceof BookInfo) {
					activity.setBookInfo((BookInfo) obj);
					toCommentFragment();
				} else if (obj instanceof MovieInfo) {
					activity.setMovieInfo((MovieInfo) obj);
					toCommentFragment();
				} else if (obj instanceof Book) {
					Book bk = (Book) obj;
					BookInfo bi = new BookInfo();
					bi.setName(bk.getTitle());
					activity.setBookInfo(bi);
					JSONObject data = ToJsonUtils.book2json(bk);
					String req = ToJsonUtils.getParams("", data);
					RequestParams params = new RequestParams("req", req);
					String url = Constant.SERVER_URL + "/m/clientaction/save_value";
					SynchroDataUtil.getInstance().saveResToMy(url, params, activity.getEventBus());
				} else if (obj instanceof Movie) {
					Movie movie = (Movie) obj;
					MovieInfo mi = new MovieInfo();
					mi.setName(movie.getTitle());
					activity.setMovieInfo(mi);
					SynchroDataUtil.getInstance().getDoubanMovieDetail(movie.getId(), activity.getEventBus());
				}
				break;
			case R.id.h_long_search_gv:
				// The grid item is cast by page case, so hot items must match the case: BookInfo
				// for 104 and MovieInfo for 105.
				switch (activity.getPageCase()) {
				case 104:
					BookInfo bookInfo = (BookInfo) obj;
					activity.setBookInfo(bookInfo);
					break;
				case 105:
					MovieInfo movieInfo = (MovieInfo) obj;
					activity.setMovieInfo(movieInfo);
					break;
				}
				toCommentFragment();
				break;
			}
		}
	}

	private void toCommentFragment() {
		// The review fragment is added over h_share_main while this one is hidden, not removed.
		// Back then returns to the search with its text and lists kept.
		HShareBMReviewFragment f = new HShareBMReviewFragment();
		// 4099: fade transition
		getFragmentManager().beginTransaction().add(R.id.h_share_main, f).hide(this).setTransition(4099)
				.addToBackStack(null).show(f).commit();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN hides the keyboard. Returning false lets the list or grid still handle
		// scrolling and clicks.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			app.getInputMethodManager().hideSoftInputFromWindow(searchName.getWindowToken(), 0);
			break;
		}
		return false;
	}

}
