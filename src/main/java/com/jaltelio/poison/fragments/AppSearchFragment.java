/*
 * Drives a search screen with up to five tabs (movies, books, topics, movie lists, book lists)
 * whose count and mode come from the fragment arguments. Tab changes, the keyboard search action
 * and the "load more" footer all reset or advance per-tab page counters and issue searches through
 * AppsearchSub. The EventBus handlers then append each result page to shared accumulator lists and
 * rebuild or refresh the list adapter. Item clicks either open a detail or topic screen, or, when
 * a flag was passed in, post a ShareTextEvent and pop the back stack to hand the choice back.
 * External movie and book items are first saved to the app server to obtain a local id.
 */
package com.jaltelio.poison.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ShareActivity;
import com.jaltelio.poison.adapter.AppSearchAdapter;
import com.jaltelio.poison.adapter.AppSearchAutoDataArrayAdapter;
import com.jaltelio.poison.adapter.SearchAdaper;
import com.jaltelio.poison.adapter.chat.AppSearchTopicAdapter;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.AutoDataEvent;
import com.jaltelio.poison.entity.SearchSubjects;
import com.jaltelio.poison.entity.Subjects;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.localmovie.Movie;
import com.jaltelio.poison.eventbus.SearchBookListEvent;
import com.jaltelio.poison.eventbus.SearchBooksEvent;
import com.jaltelio.poison.eventbus.SearchMovieListEvent;
import com.jaltelio.poison.eventbus.SearchMoviesEvent;
import com.jaltelio.poison.eventbus.SearchTopicEvent;
import com.jaltelio.poison.eventbus.ShareTextEvent;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.widget.BaseListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页_搜索
 *
 */
public class AppSearchFragment extends BaseFragment implements OnItemClickListener, OnEditorActionListener, OnClickListener {

	/**
	 * Number of tabs to build; it also divides the screen width for the underline and decides
	 * which container holds the underline (fewer than 5 uses lin2).
	 */
	private int num = 5;// 默认5项
	private InputMethodManager inputManager;
	private String searchContent; // 搜索内容
	private Book bookItem;
	private Subjects movieItem;
	private BaseListView listview;
	private EditText search_edit;
	private RadioButton mRadioButton;
	private View view, listFoot, listHeader;
	private ImageView ivBottomLine; // 下划线
	private int bottomLineWidth; // 下划线宽度
	private LinearLayout lin;
	private LinearLayout lin2;
	private TextView headerText;
	private RadioGroup mRadioGroup;
	private AppSearchTopicAdapter adapterTopic; // 话题

	/**
	 * Non-empty flag switches item clicks from opening detail screens to returning the chosen item
	 * via ShareTextEvent and popping the back stack.
	 */
	private String flag_search;
	private ArrayList<String> autoDataList; // 自动补全内容提供
	private AppSearchAutoDataArrayAdapter adapter; // 自动补全ArrayAdapter
	/**
	 * Tab titles in tab-id order; tab i gets id i, so index 0 is movies through index 4 for book
	 * lists, and at most the first num entries are shown.
	 */
	private String[] search_type = new String[] { "电影", "图书", "话题", "影单", "书单" };
	/**
	 * Always 0 as computed in setBottomLine, because bottomLineWidth equals screenW / num exactly.
	 */
	private int offset = 0; // 动画图片偏移量
	/**
	 * Left x of each tab's underline slot; position_zero is never assigned and stays 0.
	 */
	private int position_one, position_two, position_three, position_four, position_zero;// 下划线各位置
	/**
	 * Id of the tab currently selected (0 to 4); it picks the search type code, the page counter
	 * and the click behaviour.
	 */
	private int currIndex = 0; // 选项卡的位移
	/**
	 * Upper bound for the "load more" counters: a counter is only incremented while it is below
	 * 10.
	 */
	private int pagers = 10;// 查询页数
	/**
	 * Topic counter starts at 0 while its first search requests page 1, so load-more sends
	 * cPagerTopic + 1.
	 */
	private int cPagerTopic = 0;// 话题当前页数
	/**
	 * List counters start at 1 to match the page 1 used in their first search; the next load-more
	 * requests page 2.
	 */
	private int cPagerMovieList = 1;// 影单当前页数
	private int cPagerMovie = 0;// 电影当前页数
	private int cPagerBookList = 1;// 书单当前页数
	private int cPagerBook = 0;// 图书当前页数
	private SearchAdaper adapterMovieList;// 电影影单
	private SearchAdaper adapterBookList;// 图书书单

	private AppSearchAdapter adapterMovie; // 电影
	private AppSearchAdapter adapterBook; // 图书
	private Movie currDoubanMovie;
	private Book currDoubanBook;

	private List<Subjects> movie_data = new ArrayList<Subjects>();// 电影Item
	private List<Book> book_data = new ArrayList<Book>();// 图书Item
	private List<Subjects> topic_data = new ArrayList<Subjects>();// 话题Item
	private List<SearchSubjects> movielist_data = new ArrayList<SearchSubjects>();// 影单Item
	private List<SearchSubjects> booklist_data = new ArrayList<SearchSubjects>();// 书单Item
	/**
	 * Accumulators that persist across "load more" pages and are cleared by changeData; movie and
	 * topic results share allDataSubjectsList.
	 */
	private List<SearchSubjects> allDataList = new ArrayList<SearchSubjects>(); // 影单/书单
	private List<Subjects> allDataSubjectsList = new ArrayList<Subjects>();// 电影/话题
	private List<Book> allDataBookList = new ArrayList<Book>(); // 图书
	private SearchSubjects itemObj_byIndex;
	/**
	 * True once the "create this topic" placeholder sits at index 0 of allDataSubjectsList;
	 * onItemClick relies on it to treat list position 1 as that placeholder.
	 */
	private boolean add; // 是否显示 点击创建此话题
	/**
	 * Placeholder topic offered when no returned topic title matches the query on the first page.
	 */
	private Subjects create;



	/**
	 * Packs the mode flag and the tab count into the arguments that getBundle reads back in
	 * onCreate.
	 */
	public static AppSearchFragment newInstance(String str, int n) {
		AppSearchFragment f = new AppSearchFragment();
		Bundle args = new Bundle();
		args.putString("flag", str);
		args.putInt("num", n);
		f.setArguments(args);
		return f;
	}

	private void getBundle() {
		flag_search = getArguments() != null ? getArguments().getString("flag") : null;
		// Without arguments the defaults are no flag and 5 tabs.
		num = getArguments() != null ? getArguments().getInt("num") : 5;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered from onCreate to onDestroy so the onEventMainThread overloads receive search
		// results even while the view is gone.
		EventBus.getDefault().register(this);
		getBundle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: initView must find the views before initListView adds header and footer,
		// initTab must add the buttons, and initWidth places the underline using num.
		view = inflater.inflate(R.layout.fragment_appsearch_layout, null);
		showDialog1();
		initView();

		initListView();

		initTab(search_type, num);// 初始化tab

		initWidth();

		editTextInputMethodManager();

		return view;
	}

	/**
	 * 	fragment 设置延时加载方法
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Waits 400 ms off the main thread, then posts to sleepHandler so the work runs on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(400);
					sleepHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	Handler sleepHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// isFirst makes the initial suggestion request run only on the first resume, not
				// each time the fragment returns to the foreground.
				if (isFirst) {
					AppsearchSub.getInstance().autoData("180");// 初始化搜索：自动提示
					isFirst = false;
				}
				break;
			}
		};
	};
	private boolean isFirst = true;
	/**
	 * editText控件获取焦点,并打开键盘
	 */
	private void editTextInputMethodManager() {

		search_edit.requestFocus();
		// The task cancels its own timer so it fires exactly once, 100 ms after focus is
		// requested, and only then assigns inputManager; until it runs, inputManager is null.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				inputManager = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(search_edit, 0);

			}
		}, 100);
	}

	/**
	 * 自动补全内容
	 * @param httpEvent
	 */
	public void onEventMainThread(AutoDataEvent httpEvent) {
		// Shows the suggestion strings in the list; onItemClick treats String items as suggestions
		// and runs a search or opens a topic.
		autoDataList = httpEvent.getList();

		adapter = new AppSearchAutoDataArrayAdapter(getActivity(), R.layout.fragment_newsearchview_listview_item_auto, R.id.autoDataTextView, autoDataList);

		dismissDialog1();
		listview.setAdapter(adapter);

		headerText.setText("大家都在搜");
	}

	private void initListView() {
		// 加载更多
		listFoot = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_searchlistfragment_footview, null);

		listHeader = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_searchlistfragment_headerview, null);
		headerText = (TextView) listHeader.findViewById(R.id.header_text);

		// The footer is the "load more" control; it stays hidden until a result page with at least
		// 10 items arrives.
		listview.addFooterView(listFoot);
		listFoot.setVisibility(View.GONE);

		// Passing false makes the header non-selectable, but it still occupies list position 0,
		// which shifts every item position by one.
		listview.addHeaderView(listHeader, null, false);

		listview.setOnItemClickListener(this);

		// 加载更多 点击事件
		intoMoreClick();
	}

	private void initView() {
		mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
		ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
		listview = (BaseListView) view.findViewById(R.id.searchlistview);
		search_edit = (EditText) view.findViewById(R.id.search_name_edit);
		lin = (LinearLayout) view.findViewById(R.id.num_4);
		lin2 = (LinearLayout) view.findViewById(R.id.num_2);

		search_edit.setOnEditorActionListener(this);
		view.findViewById(R.id.search_return_btn).setOnClickListener(this);

		setClick(mRadioGroup);
	}

	/**
	 * 初始化下划线宽
	 */
	private void initWidth() {

		// Both branches call setBottomLine(num), so the flag has no effect on the underline.
		if (flag_search != null && flag_search.equals("#")) {
			setBottomLine(num);
		} else {
			setBottomLine(num);
		}
	}

	private void setBottomLine(int num) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a 1080 px wide screen with 5 tabs gives slots at 0, 216, 432, 648 and 864.
		position_one = (int) (screenW / num);
		position_two = position_one * 2;
		position_three = position_one * 3;
		position_four = position_one * 4;

		// Replaces the ImageView found in initView with a new one that is added to lin or lin2
		// below.
		ivBottomLine = new ImageView(getActivity());
		ivBottomLine.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_text_));

		bottomLineWidth = screenW / num;
		// Example: screenW 1080, num 5 gives bottomLineWidth 216 and offset (216 - 216) / 2 = 0,
		// so the matrix shift is zero.
		offset = (screenW / num - bottomLineWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivBottomLine.setImageMatrix(matrix);

		LayoutParams params = new LayoutParams(bottomLineWidth - offset, LayoutParams.MATCH_PARENT);

		if (num < 5) {
			lin2.addView(ivBottomLine, params);
		} else {
			lin.addView(ivBottomLine, params);
		}

	}

	private void initTab(String[] arr, int num) {

		RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

		// Each button gets id i, which is the checkedId that onCheckedChanged switches on and that
		// currIndex stores; arr needs at least num entries.
		for (int i = 0; i < num; i++) {
			mRadioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.layout_radio_button_null, null);
			mRadioButton.setGravity(Gravity.CENTER);
			mRadioButton.setText(arr[i]);
			mRadioButton.setTextSize(14);
			mRadioButton.setTextColor(getResources().getColor(R.color.black));
			mRadioButton.setId(i);
			mRadioGroup.addView(mRadioButton, mParams);
		}

		// Only the first tab is coloured as selected; no button is checked, so the first tap on
		// tab 0 also fires onCheckedChanged.
		mRadioButton = (RadioButton) mRadioGroup.getChildAt(0);
		mRadioButton.setTextColor(getResources().getColor(R.color.blue_text_));
	}

	private void setClick(RadioGroup group) {
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			Animation animation = null;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every tab switch starts a fresh search: it hides the footer, detaches the
				// adapter, clears accumulators and page counters, and drops adapter references.
				listFoot.setVisibility(View.GONE);
				listview.setAdapter(null);// 切换数据之前,清空listview;
				searchContent = search_edit.getText().toString();

				// changeData must run before the search so results from the previous tab are not
				// mixed into the shared lists.
				changeData();
				notiy();
				// The progress dialog is shown only for a non-empty query; results still arrive
				// for an empty query and dismiss it in their handlers.
				if (!TextUtils.isEmpty(searchContent)) {
					showDialog1();
				}
				// Each case recolours the tabs, builds an animation from the old tab's slot to the
				// new one, records the new index, and searches with the tab's page start and type
				// code.
				switch (checkedId) {
				case 0:// 电影

					setRadioColor(group, checkedId);
					// When currIndex already equals 0 no case matches, so the animation built on
					// an earlier switch stays in the field.
					switch (currIndex) {
					case 1:
						animation = new TranslateAnimation(position_one, position_zero, 0, 0);
						break;
					case 2:
						animation = new TranslateAnimation(position_two, position_zero, 0, 0);
						break;
					case 3:
						animation = new TranslateAnimation(position_three, position_zero, 0, 0);
						break;
					case 4:
						animation = new TranslateAnimation(position_four, position_zero, 0, 0);
						break;
					}

					currIndex = checkedId;
					// Movie and book searches start at page 0; topic and list searches start at
					// page 1.
					AppsearchSub.getInstance().serchData(checkedId, 0, searchContent, "180", flag_search);

					break;
				case 1:// 图书

					setRadioColor(group, checkedId);
					switch (currIndex) {
					case 0:
						animation = new TranslateAnimation(position_zero, position_one, 0, 0);
						break;
					case 2:
						animation = new TranslateAnimation(position_two, position_one, 0, 0);
						break;
					case 3:
						animation = new TranslateAnimation(position_three, position_one, 0, 0);
						break;
					case 4:
						animation = new TranslateAnimation(position_four, position_one, 0, 0);
						break;
					}

					currIndex = checkedId;
					AppsearchSub.getInstance().serchData(checkedId, 0, searchContent, "181", flag_search);
					break;

				case 2:// 话题

					setRadioColor(group, checkedId);
					switch (currIndex) {
					case 0:
						animation = new TranslateAnimation(position_zero, position_two, 0, 0);
						break;
					case 1:
						animation = new TranslateAnimation(position_one, position_two, 0, 0);
						break;
					case 3:
						animation = new TranslateAnimation(position_three, position_two, 0, 0);
						break;
					case 4:
						animation = new TranslateAnimation(position_four, position_two, 0, 0);
						break;
					}

					currIndex = checkedId;
					AppsearchSub.getInstance().serchData(checkedId, 1, searchContent, "184", flag_search);
					break;

				case 3:// 影单

					setRadioColor(group, checkedId);
					switch (currIndex) {
					case 0:
						animation = new TranslateAnimation(position_zero, position_three, 0, 0);
						break;
					case 1:
						animation = new TranslateAnimation(position_one, position_three, 0, 0);
						break;
					case 2:
						animation = new TranslateAnimation(position_two, position_three, 0, 0);
						break;
					case 4:
						animation = new TranslateAnimation(position_four, position_three, 0, 0);
						break;
					}

					currIndex = checkedId;
					AppsearchSub.getInstance().serchData(checkedId, 1, searchContent, "182", flag_search);
					break;

				case 4:// 书单

					setRadioColor(group, checkedId);
					switch (currIndex) {
					case 0:
						animation = new TranslateAnimation(position_zero, position_four, 0, 0);
						break;
					case 1:
						animation = new TranslateAnimation(position_one, position_four, 0, 0);
						break;
					case 2:
						animation = new TranslateAnimation(position_two, position_four, 0, 0);
						break;
					case 3:
						animation = new TranslateAnimation(position_three, position_four, 0, 0);
						break;
					}

					currIndex = checkedId;
					searchContent = search_edit.getText().toString();
					AppsearchSub.getInstance().serchData(checkedId, 1, searchContent, "183", flag_search);
					break;

				}

				// setFillAfter keeps the underline at the destination slot once the 300 ms slide
				// ends.
				if (animation != null) {
					animation.setFillAfter(true);
					animation.setDuration(300);
					ivBottomLine.startAnimation(animation);
				}

			}
		});

	}

	/**
	 * Paints the chosen tab blue and the others black; the returned button is whichever was
	 * handled last (index num - 1), and callers ignore it.
	 */
	private RadioButton setRadioColor(RadioGroup group, int id) {
		RadioButton rb = null;
		for (int i = 0; i < num; i++) {
			if (i == id) {
				rb = (RadioButton) group.getChildAt(i);
				rb.setTextColor(getResources().getColor(R.color.blue_text_));
			} else {
				rb = (RadioButton) group.getChildAt(i);
				rb.setTextColor(getResources().getColor(R.color.black));
			}
		}
		return rb;
	}

	/**
	 * 键盘搜索按钮
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Reacts only to the keyboard search action: it resets the accumulators and page counters
		// and searches on the current tab.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 如果是键盘事件，并且是你需要的动作
			searchContent = search_edit.getText().toString();
			listFoot.setVisibility(View.GONE);

			changeData();
			showDialog1();
			// The page start and type code per tab match onCheckedChanged.
			switch (currIndex) {
			case 0:

				AppsearchSub.getInstance().serchData(currIndex, 0, searchContent, "180", flag_search);
				break;
			case 1:

				AppsearchSub.getInstance().serchData(currIndex, 0, searchContent, "181", flag_search);// 图书
				break;
			case 2:

				AppsearchSub.getInstance().serchData(currIndex, 1, searchContent, "184",flag_search); // 话题
				break;
			case 3:

				AppsearchSub.getInstance().serchData(currIndex, 1, searchContent, "182",flag_search); // 影单
				break;
			case 4:

				AppsearchSub.getInstance().serchData(currIndex, 1, searchContent, "183", flag_search);// 书单
				break;
			}
			// Checks that the keyboard is active and the field still has a window token before
			// hiding it.
			if (inputManager.isActive() && search_edit != null && search_edit.getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(search_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
		// Returns false so the editor's default handling of the action still runs.
		return false;
	}

	/**
	 * 点击加载更多
	 */
	private void intoMoreClick() {
		listFoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listFoot.setVisibility(View.GONE);

				searchContent = search_edit.getText().toString();

				// Requests the next page for the current tab; once a counter reaches pagers (10)
				// the click only hides the footer.
				switch (currIndex) {
				case 0:
					if (cPagerMovie < pagers) {
						++cPagerMovie;
						AppsearchSub.getInstance().serchData(currIndex, cPagerMovie, searchContent, "180", flag_search);
					}
					break;
				case 1:
					if (cPagerBook < pagers) {
						++cPagerBook;
						AppsearchSub.getInstance().serchData(currIndex, cPagerBook, searchContent, "181", flag_search);
					}
					break;
				case 2:
					if (cPagerTopic < pagers) {
						++cPagerTopic;
						// The counter was 0 for the first page, which requested page 1, so the
						// request is one ahead: after this increment cPagerTopic 1 asks for page
						// 2.
						AppsearchSub.getInstance().serchData(currIndex, cPagerTopic + 1, searchContent, "184", flag_search);
					}
					break;
				case 3:
					if (cPagerMovieList < pagers) {
						++cPagerMovieList;
						AppsearchSub.getInstance().serchData(currIndex, cPagerMovieList, searchContent, "182", flag_search);
					}
					break;

				case 4:
					if (cPagerBookList < pagers) {
						++cPagerBookList;
						AppsearchSub.getInstance().serchData(currIndex, cPagerBookList, searchContent, "183", flag_search);
					}
					break;
				}
			}
		});
	}

	/**
	 * 影单
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(SearchMovieListEvent httpEvent) {

		dismissDialog1();

		headerText.setText("搜索结果");
		listFoot.setVisibility(View.GONE);

		// Appends a page only if it adds at least one item not already present, so a repeated page
		// is not shown twice.
		movielist_data = httpEvent.getList();
		if (!movielist_data.isEmpty()) {
			if (!allDataList.containsAll(movielist_data)) {
				allDataList.addAll(movielist_data);
			}
		}
		// The adapter is reused only after more than 10 accumulated items; for the first page a
		// new adapter is built over the same allDataList.
		if (allDataList.size() > 10 && adapterMovieList != null) {
			adapterMovieList.notifyDataSetChanged();
		} else {

			adapterMovieList = new SearchAdaper(getActivity(), allDataList, 4);
			listview.setAdapter(adapterMovieList);
		}
		// A full page (10 or more items) suggests more exist, so the load-more footer is shown.
		if (movielist_data.size() >= 10) {
			listFoot.setVisibility(View.VISIBLE);
		} else {
			listFoot.setVisibility(View.GONE);
		}

	}

	/**
	 * 书单
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(SearchBookListEvent httpEvent) {

		dismissDialog1();

		headerText.setText("搜索结果");
		listFoot.setVisibility(View.GONE);

		// Book lists share allDataList with movie lists; changeData clears it on each tab switch
		// so the two never mix.
		booklist_data = httpEvent.getList();

		L.i(booklist_data.size() + "");

		if (!booklist_data.isEmpty()) {
			if (!allDataList.containsAll(booklist_data)) {
				allDataList.addAll(booklist_data);
			}
		}
		if (allDataList.size() > 10 && adapterBookList != null) {
			adapterBookList.notifyDataSetChanged();
		} else {

			adapterBookList = new SearchAdaper(getActivity(), allDataList, 5);
			listview.setAdapter(adapterBookList);
		}
		if (booklist_data.size() >= 10) {
			listFoot.setVisibility(View.VISIBLE);
		} else {
			listFoot.setVisibility(View.GONE);
		}

	}

	/**
	 * 电影
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(SearchMoviesEvent httpEvent) {

		dismissDialog1();

		headerText.setText("搜索结果");
		listFoot.setVisibility(View.GONE);

		// Movie results accumulate in allDataSubjectsList, the same list used by topic results.
		movie_data = httpEvent.getList();
		if (!movie_data.isEmpty()) {
			if (!allDataSubjectsList.containsAll(movie_data)) {
				allDataSubjectsList.addAll(movie_data);
			}
		}
		if (allDataSubjectsList.size() > 10 && adapterMovie != null) {
			adapterMovie.notifyDataSetChanged();
		} else {
			adapterMovie = new AppSearchAdapter(getActivity(), allDataSubjectsList, 1);
			listview.setAdapter(adapterMovie);
		}
		if (movie_data.size() >= 10) {
			listFoot.setVisibility(View.VISIBLE);
		} else {
			listFoot.setVisibility(View.GONE);
		}
		// Setting the adapter to null means the next page always takes the else branch and builds
		// a new adapter, resetting the list position.
		adapterMovie = null;
	}

	/**
	 * 图书
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(SearchBooksEvent httpEvent) {

		dismissDialog1();

		headerText.setText("搜索结果");
		listFoot.setVisibility(View.GONE);

		book_data = httpEvent.getList();
		if (!book_data.isEmpty()) {
			if (!allDataBookList.containsAll(book_data)) {
				allDataBookList.addAll(book_data);
			}
		}
		if (allDataBookList.size() > 10 && adapterBook != null) {
			adapterBook.notifyDataSetChanged();
		} else {
			adapterBook = new AppSearchAdapter(getActivity(), 2, allDataBookList);
			listview.setAdapter(adapterBook);
		}
		if (book_data.size() >= 10) {
			listFoot.setVisibility(View.VISIBLE);
		} else {
			listFoot.setVisibility(View.GONE);
		}
		// As for movies, the next book page always builds a new adapter.
		adapterBook = null;
	}

	/**
	 * 话题
	 * 
	 * @param httpEvent
	 */
	public void onEventMainThread(SearchTopicEvent httpEvent) {

		dismissDialog1();

		// Keeps add only while the accumulator still holds items; after changeData clears the
		// list, the placeholder may be inserted again.
		add = add && !allDataSubjectsList.isEmpty();
		create = new Subjects(); // 创建此话题对象
		// The title uses searchContent as it was before the trimmed re-read on the next step, so
		// it may carry surrounding spaces.
		create.setTitle("#" + searchContent + "#");
		create.setDescription("点击创建此话题");
		searchContent = search_edit.getText().toString().trim();

		headerText.setText("搜索结果");
		listFoot.setVisibility(View.GONE);

		topic_data = httpEvent.getList();
		if (!topic_data.isEmpty()) {
			if (!allDataSubjectsList.containsAll(topic_data)) {
				allDataSubjectsList.addAll(topic_data);

				int topicLength = allDataSubjectsList.size();
				for (int i = 0; i < topicLength; i++) {
					// On the first page, any title that equals the trimmed query after removing
					// '#' drops the placeholder; for query "cats", an existing "#cats#" prevents
					// it.
					if (allDataSubjectsList.get(i).getTitle().replaceAll("#", "").equals(searchContent) && cPagerTopic == 0) {
						create = null;
						break;
					}
				}
			}
		}
		// Inserted at index 0 so it shows at list position 1, right under the header, which is
		// what onItemClick checks together with add.
		if (create != null && !add && cPagerTopic == 0) {
			allDataSubjectsList.add(0, create);
			add = true;
		}

		// A new adapter is built for every topic page, unlike the other tabs.
		adapterTopic = new AppSearchTopicAdapter(getActivity(), allDataSubjectsList);
		listview.setAdapter(adapterTopic);

		if (topic_data.size() >= 10) {
			listFoot.setVisibility(View.VISIBLE);
		} else {
			listFoot.setVisibility(View.GONE);
		}
	}

	/**
	 * 电影被点击-发送回调
	 */
	private void itemBy_movie(Subjects movieItem) {
		ShareTextEvent event = new ShareTextEvent();

		// Uses the name when present and otherwise the title; either way the text is wrapped in 《》
		// and the JSON carries the id, that text and fixed type and index values.
		if (!TextUtils.isEmpty(movieItem.getName())) {
			event.setSelectRes("《" + movieItem.getName() + "》 ");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", movieItem.getId() + "");
				jsonObject.put("name", movieItem.getName());
				jsonObject.put("type", "7");
				jsonObject.put("index", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			event.setJsonObject(jsonObject);
		} else {
			event.setSelectRes("《" + movieItem.getTitle() + "》 ");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", movieItem.getId() + "");
				jsonObject.put("name", movieItem.getTitle());
				jsonObject.put("type", "7");
				jsonObject.put("index", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			event.setJsonObject(jsonObject);
		}
		// Posting before popping the back stack lets the screen underneath receive the chosen item
		// as the ShareTextEvent.
		EventBus.getDefault().post(event);
		getFragmentManager().popBackStack(); // 出栈,以发送回调
	}

	/**
	 * 图书被点击-发送回调
	 */
	private void itemBy_book(Book bookitem) {
		ShareTextEvent event = new ShareTextEvent();

		// Reads the name and title from the bookItem field while the id comes from the bookitem
		// parameter, so the two can describe different books when they differ.
		if (!TextUtils.isEmpty(bookItem.getName())) {
			event.setSelectRes("《" + bookItem.getName() + "》 ");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", bookitem.getId() + "");
				jsonObject.put("name", bookItem.getName());
				jsonObject.put("type", "6");
				jsonObject.put("index", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			event.setJsonObject(jsonObject);
		} else {
			event.setSelectRes("《" + bookItem.getTitle() + "》 ");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", bookitem.getId() + "");
				jsonObject.put("name", bookItem.getTitle());
				jsonObject.put("type", "6");
				jsonObject.put("index", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			event.setJsonObject(jsonObject);
		}

		EventBus.getDefault().post(event);
		getFragmentManager().popBackStack(); // 出栈,以发送回调
	}

	/**
	 * Same payload as itemBy_book, with type "6" and the same mix of field and parameter.
	 */
	private void itemBy_topic(Book bookitem) {
		ShareTextEvent event = new ShareTextEvent();
		if (!TextUtils.isEmpty(bookItem.getName())) {
			event.setSelectRes("《" + bookItem.getName() + "》 ");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", bookitem.getId() + "");
				jsonObject.put("name", bookItem.getName());
				jsonObject.put("type", "6");
				jsonObject.put("index", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			event.setJsonObject(jsonObject);
		} else {
			event.setSelectRes("《" + bookItem.getTitle() + "》 ");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", bookitem.getId() + "");
				jsonObject.put("name", bookItem.getTitle());
				jsonObject.put("type", "6");
				jsonObject.put("index", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			event.setJsonObject(jsonObject);
		}
		EventBus.getDefault().post(event);
		getFragmentManager().popBackStack(); // 出栈,以发送回调
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item's runtime type decides the action: String is a suggestion, Subjects a movie or
		// topic, Book a book, anything else a movie or book list.
		Object obj = parent.getItemAtPosition(position);

		if (obj instanceof String) { // 自动补全跳转到相应页面

			String autoData = (String) parent.getItemAtPosition(position);

			// In return mode on the topic tab, the suggestion text itself goes back to the caller.
			if (currIndex == 2 && !TextUtils.isEmpty(flag_search)) { // 自动补全：#号发帖话题
				L.i("#号", "#号中的热搜话题");
				ShareTextEvent ste = new ShareTextEvent();
				ste.setSelectRes(autoData);
				EventBus.getDefault().post(ste);
				getFragmentManager().popBackStack();
				return;
			}
			if (currIndex == 2) {
				TopicFragment tf = TopicFragment.newInstance(autoData);
				FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, tf).addToBackStack(null).show(tf).commit();
				return;
			} else {
				search_edit.setText(autoData);
				// Tabs 0 to 2 start at page 0 and list tabs at page 1, with a null type code; the
				// accumulators are not cleared here.
				if (currIndex < 3) {
					AppsearchSub.getInstance().serchData(currIndex, 0, autoData, null, flag_search);
				} else {
					AppsearchSub.getInstance().serchData(currIndex, 1, autoData, null, flag_search);
				}
			}

		} else if (obj instanceof Subjects) {

			Subjects item = (Subjects) parent.getItemAtPosition(position);

			movieItem = item;

			if (currIndex == 2 && !TextUtils.isEmpty(flag_search)) { // 自动补全：#号发帖话题
				L.i("#号", "#号中的正常话题");
				ShareTextEvent ste = new ShareTextEvent();
				ste.setSelectRes(movieItem.getTitle());
				EventBus.getDefault().post(ste);
				getFragmentManager().popBackStack();
				return;
			}

			if (currIndex == 2) {// 点击话题,进入添加话题界面
				// Position 1 is the first row after the header, where the placeholder sits when
				// add is true; tapping it opens ShareActivity to create the topic.
				if (position == 1 && add) { // 创建此话题
					Intent intent = new Intent(getActivity(), ShareActivity.class);
					intent.putExtra("type", 33);
					intent.putExtra("pageCase", 101);
					String[] select = new String[] { "33", "0", "0", movieItem.getTitle() };
					intent.putExtra("topic_olist", select);
					startActivity(intent);
					T.showShort("点击创建此话题");
					return;
				} else { // 话题cell被点击
					TopicFragment tf = TopicFragment.newInstance(movieItem.getTitle());
					FragmentUtils.hideFragment(getFragmentManager()).add(R.id.totalfragment, tf).addToBackStack(null).show(tf).commit();
					return;
				}

			} else { // 电影被点击
				// 豆瓣电影需要转换Movie对象；本地电影就需要本地地址，以进入详情。
				if (!TextUtils.isEmpty(movieItem.getName())) {
					// Items with a name are treated as local movies and already carry a usable id.
					if (!TextUtils.isEmpty(flag_search)) {
						itemBy_movie(movieItem);
					} else {
						// 跳转到电影详情
						String movieid = movieItem.getId();
						Intent i1 = new Intent(getActivity(), MovieDetailFragment12.class);
						Bundle mExtras = new Bundle();
						mExtras.putString("movieId", movieid);
						i1.putExtras(mExtras);
						startActivity(i1);
					}
				} else {// 豆瓣电影：先转换为本地ID
					// Items without a name are external; their details are fetched, saved to the
					// app server, and the returned local id is used in update2LocalServiceHandler.
					douban2localMovie(movieItem);
				}

			}
		} else if (obj instanceof Book) {
			Book item = (Book) parent.getItemAtPosition(position);
			bookItem = item;
			// 豆瓣 与 本地共用此处，发送数据接口
			if (!TextUtils.isEmpty(bookItem.getName())) {
				// 跳转到书籍详情
				if (!TextUtils.isEmpty(flag_search)) {
					itemBy_book(bookItem);
				} else {
					String bookid = bookItem.getId();
					String bookType = bookItem.getType();
					// Books without a type default to "27", the same value the server-save path
					// uses.
					if (bookType == null) {
						bookType = "27";
					}
					Intent intent = new Intent(getActivity(), BookDetailFragment12.class);
					Bundle extras = new Bundle();
					extras.putString("bookId", bookid);
					extras.putString("type", bookType);
					intent.putExtras(extras);
					startActivity(intent);

				}
			} else {
				// External books are saved to the app server first; the click is completed when
				// update2LocalServiceHandler gets the id back.
				setResultData(bookItem);
			}
		} else {
			// Remaining items are cast to SearchSubjects; tab 3 opens the list detail with mode 1
			// and tab 4 with mode 0, and failures are silently ignored.
			itemObj_byIndex = (SearchSubjects) parent.getItemAtPosition(position);

			switch (currIndex) {
			case 3:
				try {
					String movieListid = itemObj_byIndex.getId() + "";
					ListDetailsFragment fragmentmovielist = ListDetailsFragment.newInstance(movieListid + "", 1);
					FragmentTransaction fragmentTransaction = FragmentUtils.hideFragment(getFragmentManager());
					fragmentTransaction.add(R.id.totalfragment, fragmentmovielist).show(fragmentmovielist).addToBackStack(null);
					fragmentTransaction.commit();
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					String boolListid = itemObj_byIndex.getId() + "";
					ListDetailsFragment fragmentboolist = ListDetailsFragment.newInstance(boolListid + "", 0);
					FragmentTransaction fragmentTransaction = FragmentUtils.hideFragment(getFragmentManager());
					fragmentTransaction.add(R.id.totalfragment, fragmentboolist).show(fragmentboolist).addToBackStack(null);
					fragmentTransaction.commit();
				} catch (Exception e) {
				}
				break;
			}

		}

		// Same keyboard guard as onEditorAction; it runs after every branch that does not return
		// early.
		if (inputManager.isActive() && search_edit != null && search_edit.getWindowToken() != null) {
			inputManager.hideSoftInputFromWindow(search_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	private void douban2localMovie(Subjects movie) {
		// Loads the full movie record by its external id so it can be converted and saved.
		String url = "https://api.douban.com/v2/movie/" + movie.getId();
		HttpUtils_2.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The response body is parsed into a Movie and passed straight on to the save
				// request.
				Movie doubanMovieByIDItem = ParseUtil.getPerson(response.toString(), Movie.class);

				setResultData(doubanMovieByIDItem);
			}
		});
	}

	/**
	 * 获取本地ID
	 */
	private void setResultData(Movie movie) {
		// Stored so the success handler can compare titles when it builds the returned item.
		currDoubanMovie = movie;
		JSONObject data = ToJsonUtils.movie2json(movie);
		String req = ToJsonUtils.getParams("", data);

		L.i("豆瓣上传电影", req);

		RequestParams params = new RequestParams("req", req);

		// The movie JSON is wrapped by ToJsonUtils.getParams and sent as the single "req" form
		// field; the reply goes to update2LocalServiceHandler.
		HttpUtils_2.post(Urls.BASE_URL + "/m/clientaction/save_movie", params, update2LocalServiceHandler);
	}

	/**
	 * 获取本地ID
	 */
	private void setResultData(Book book) {
		currDoubanBook = book;
		JSONObject data = ToJsonUtils.book2json(book);
		String req = ToJsonUtils.getParams("", data);
		L.i("豆瓣上传图书", req);

		RequestParams params = new RequestParams("req", req);

		// Books use their own save endpoint but share the reply handler, which tells movie from
		// book by currIndex.
		HttpUtils_2.post(Urls.BASE_URL + "/m/clientaction/save_value", params, update2LocalServiceHandler);

	}

	/**
	 * Shared reply handler for both save requests; it expects res.data with flag and id and acts
	 * only when flag is "0".
	 */
	private JsonHttpResponseHandler update2LocalServiceHandler = new JsonHttpResponseHandler() {


		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

			L.e("上传(转换id)失败 ,statusCode: " + statusCode + ", errorResponse: " + errorResponse);
			throwable.printStackTrace();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

			L.i("转换ID返回：" + response);

			try {
				// A missing res, data, flag or id raises JSONException, which is caught below, so
				// nothing opens.
				JSONObject jsonObject = response.getJSONObject("res").getJSONObject("data");

				String flag = jsonObject.getString("flag");
				String id = jsonObject.getString("id");

				if ("0".equals(flag)) {
					// Only tabs 0 and 1 are handled; a reply arriving after switching to another
					// tab is ignored.
					switch (currIndex) {
					case 0: // 电影

						try {

							if (!TextUtils.isEmpty(flag_search)) {
								Subjects movie = new Subjects();
								movie.setId(id);
								if (movieItem.getTitle().equals(currDoubanMovie.getTitle())) {
									movie.setTitle(currDoubanMovie.getTitle());
								} else {
									movie.setTitle(movieItem.getTitle() + "　" + currDoubanMovie.getTitle());
								}

								itemBy_movie(movie);
							} else {

								Intent i1 = new Intent(getActivity(), MovieDetailFragment12.class);
								Bundle mExtras = new Bundle();
								mExtras.putString("movieId", id);
								i1.putExtras(mExtras);
								startActivity(i1);
							}

						} catch (Exception e) {
							e.printStackTrace();
							T.showShort("打开失败");
						}
						break; // 电影

					case 1: // 图书

						try {

							if (!TextUtils.isEmpty(flag_search)) {
								Book book = new Book();
								book.setId(id);
								book.setTitle(currDoubanBook.getTitle());
								// Books obtained through the server save always carry type "27",
								// matching the default used for local books without a type.
								book.setType("27");

								itemBy_book(book);
							} else {
								Intent intent = new Intent(getActivity(), BookDetailFragment12.class);
								Bundle extras = new Bundle();
								extras.putString("bookId", id);
								extras.putString("type", "27");
								intent.putExtras(extras);
								startActivity(intent);
							}

						} catch (Exception e) {
							e.printStackTrace();
							T.showShort("打开失败");
						}
						break;// 图书
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Dropping the adapter references makes every result handler build a fresh adapter for the
	 * first page after a tab switch.
	 */
	private void notiy() {

		if (adapterMovie != null) {
			adapterMovie = null;
		}
		if (adapterBook != null) {
			adapterBook = null;
		}
		if (adapterMovieList != null) {
			adapterMovieList = null;
		}
		if (adapterBookList != null) {
			adapterBookList = null;
		}
		if (adapterTopic != null) {
			adapterTopic = null;
		}

	}

	/**
	 * Resets state for a new query: empties every accumulator, clears the placeholder flag, and
	 * restores the page counters to their starting values (topic, movie and book 0; list tabs 1).
	 */
	private void changeData() {

		allDataList.clear();
		allDataSubjectsList.clear();
		allDataBookList.clear();
		add = false;
		cPagerTopic = 0;
		cPagerMovieList = 1;
		cPagerMovie = 0;
		cPagerBookList = 1;
		cPagerBook = 0;
	}

	/**
	 * 点击x收键盘，回退
	 */
	@Override
	public void onClick(View v) {

		// Uses the clicked view's window token to close the keyboard, then leaves the screen by
		// popping the back stack.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		getFragmentManager().popBackStack();

	}
}
