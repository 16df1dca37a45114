/*
 * Runs a voice search and shows the results as swipeable cards. A long press shows the wave
 * animation and starts speech recognition, and lifting the finger anywhere cancels it. A
 * recognised phrase sends movie and book requests, whose results come back as bus events that fill
 * movieList, bookList and the card adapter. Swiping left shows the next book, swiping right shows
 * the next movie, and tapping a card opens a detail screen. The LongTime and outWindow flags are
 * set by wave-view callbacks and decide whether presses and speech results are acted on.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.MTextView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.CardReadFlowAdapter;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.readflow.ReadFlowBook;
import com.jaltelio.poison.entity.readflow.ReadFlowMovie;
import com.jaltelio.poison.eventbus.ReadFlowBookEvent;
import com.jaltelio.poison.eventbus.ReadFlowMovieEvent;
import com.jaltelio.poison.fragments.BookDetailFragment12;
import com.jaltelio.poison.fragments.MovieDetailFragment12;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.TTSUtils;
import com.jaltelio.poison.widget.WaveLoadingView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪读
 */
public class ReadFlowActivity extends BaseActivity implements
		View.OnLongClickListener, SwipeFlingAdapterView.onFlingListener, View.OnClickListener,
		SwipeFlingAdapterView.OnItemClickListener, TTSUtils.OnVoiceSuccess {

	private final String TAG = ReadFlowActivity.class.getSimpleName();

	// 音频动画
	private WaveLoadingView mWaveLoadingView;
	private RelativeLayout backLayout;// 父布局，变换背景
	private Resources res;
	// 卡片
	private SwipeFlingAdapterView flingView;// 绑定界
	private CardReadFlowAdapter cardAdapter;// 卡片适配器
	private RelativeLayout card_layout;// 父布局，显示影响

	// 别的配置
	private TextSwitcher big, small;// 大字跟小字
	private TextView title;// 听取语音之后的标题更改
	private TTSUtils mTtsUtils;// 语音听取
	private ReadFlowBook mFlowBook;
	private ReadFlowMovie mFlowMovie;
	private List<BookInfo> bookList;
	private List<MovieInfo> movieList;

	private String searchText;// 被搜索内容
	/**
	 * Set by the wave view's isType1 callback. Speech results trigger a search only while this is
	 * true, and it is cleared after a search or when recognition ends.
	 */
	private boolean LongTime;
	private boolean open;
	/**
	 * Set by the isType2 callback. While true, long presses are ignored; it is cleared when the
	 * wave view sends message 1.
	 */
	private boolean outWindow;// 从音频动画窗口跳出到SwipeFlingAdapterView动画判定参数


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets the onEventMainThread methods receive search results, and it is paired
		// with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_read_flow);
		setSwitcher();
		initViewWave();
		// Must run before setListener, because the fling view it looks up is used there.
		initViewCard();
		setListener();

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void setSwitcher() {
		big = (TextSwitcher) findViewById(R.id.big_title);
		small = (TextSwitcher) findViewById(R.id.small_title);
		title = (TextView) findViewById(R.id.title);
		// big
		big.setFactory(mFactoryBig);
		// small
		small.setFactory(mFactorySmall);
		// 定 义进场动画
		Animation in = AnimationUtils.loadAnimation(this, R.anim.text_fade_in);
		// 定义出场动画
		Animation out = AnimationUtils
				.loadAnimation(this, R.anim.text_fade_out);

		big.setInAnimation(in);
		big.setOutAnimation(out);
		small.setInAnimation(in);
		small.setOutAnimation(out);
		big.setText("告诉我你想要什么");
		small.setText("按住任意位置开始说	\n可以说：电影/书籍/演员名字");
	}

	private void initViewWave() {
		// 获取屏幕分辨率适配 START
		L.i("设备密度", MyApplication.mDensity + "");
		float density = MyApplication.mDensity;// 密度
		int amp;// 振幅
		float pal;// 频率
		int ref;// 刷新的

		// Tuning is picked by density band; for example, 2.625 falls in the second band and gives
		// amplitude 22, palstance 0.35 and refresh 5. Below 1.5 the amplitude is 25.
		if (density >= 3.0) {// 大于480dpi
			amp = 28;
			pal = 0.25f;
			ref = 6;
		} else if (density >= 2.0) {// 大于320dpi
			amp = 22;
			pal = 0.35f;
			ref = 5;
		} else if (density >= 1.5) {// 大于240
			amp = 13;
			pal = 0.5f;
			ref = 5;
		} else {// 小于240dpi
			amp = 25;
			pal = 0.5f;
			ref = 4;
		}
		// 获取屏幕分辨率适配 END
		backLayout = (RelativeLayout) findViewById(R.id.read_flow_main);
		res = getResources();
		mWaveLoadingView = (WaveLoadingView) findViewById(R.id.wave);
		mWaveLoadingView.setWaveColor(0xFF0099CC).setAmplitude(amp)
				.setPalstance(pal).setRefreshTime(ref);
		// Messages from the wave view: 0 brings the cards back only if outWindow is set, and 1
		// ends that state and hides the wave.
		mWaveLoadingView.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					L.i("getMessage", "启动TYPE4状态");
					if (outWindow) {
						flingView.setVisibility(View.VISIBLE);
						backLayout.setBackgroundDrawable(res
								.getDrawable(R.drawable.bg));
						// Asks the activity handler to drop the wave to 0 with type 4.
						handler.sendEmptyMessage(4);
						card_layout.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					L.i("getMessage", "TYPE4状态完成");
					outWindow = false;
					mWaveLoadingView.setVisibility(View.GONE);
					break;
				}
			}
		});
		mWaveLoadingView
				.setOnFinishByTypeListener(new WaveLoadingView.FinishByTypeListener() {

					@Override
					public void isType2(boolean isF) {// TYPE2状态完成
						outWindow = isF;
					}

					@Override
					public void isType1(boolean isF) {// 是否长按
						LongTime = isF;
					}
				});
		mWaveLoadingView.setOnLongClickListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
			Log.i(TAG, "dispatchTouchEvent action:ACTION_CANCEL");
			break;

		case MotionEvent.ACTION_DOWN:
			Log.i(TAG, "dispatchTouchEvent action:ACTION_DOWN");
			break;

		case MotionEvent.ACTION_UP:
			Log.i(TAG, "dispatchTouchEvent action:ACTION_UP");
			stopVoice();
			break;

		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 长按进入触屏动画并切换状态图
	 */
	@Override
	public boolean onLongClick(View v) {
		if (!outWindow) {// 如果不是最后一个状态
			if (card_layout.isShown()) {
				// A fresh adapter and cleared lists keep earlier results from mixing with the next
				// search.
				cardAdapter = new CardReadFlowAdapter(this);
				bookList.clear();
				movieList.clear();
				card_layout.setVisibility(View.GONE);
			}
			if (flingView.isShown()) {// 如果卡片还存在
				flingView.setAdapter(null);
				flingView.setVisibility(View.GONE);
			}
			if (!mWaveLoadingView.isShown()) {// 如果  音波动画 不存在
				backLayout.setBackgroundDrawable(res
						.getDrawable(R.drawable.music));
				mWaveLoadingView.setVisibility(View.VISIBLE);
			}
			// Raises the wave to 0.5 with type 1.
			handler.sendEmptyMessage(1);
			open = true;
			big.setText("	\n松开即可搜索");
			small.setText("	\n可以说：电影/书籍/演员名字");
			inputVoice();
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

	/**
	 * Results arrive later as ReadFlowMovieEvent and ReadFlowBookEvent. The current hour is passed
	 * to getMp for the analytics event.
	 */
	public void searchData(String searchText) {// 模糊查询数据参数为姓名描述
		// 请求数据
		SynchroDataUtil.getInstance().readFlowMovieData(searchText);
		SynchroDataUtil.getInstance().readFlowBookData(searchText);

		// 友盟统计语音搜索使用次数，附带当前小时
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;

		MobclickAgent.onEvent(this, "counting_use_voice_search",
				MyApplication.getInstance().getMp(hour));

	}

	// 控制音波动画的上升与回落
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mWaveLoadingView.updateProgress(0.5f, 1);
				break;
			case 2:
				mWaveLoadingView.updateProgress(1.1f, 2);
				break;
			case 3:
				mWaveLoadingView.downProgress(0, 3);
				break;
			case 4:
				mWaveLoadingView.downProgress(0, 4);
				break;
			default:
				break;
			}
		}
	};

	private void initViewCard() {
		flingView = (SwipeFlingAdapterView) findViewById(R.id.bm_frame);
		card_layout = (RelativeLayout) findViewById(R.id.card_layout);
		card_layout.setOnLongClickListener(this);
		cardAdapter = new CardReadFlowAdapter(this);
		// Created once here; onLongClick, the swipe callbacks and the event handlers rely on these
		// lists being non-null.
		bookList = new ArrayList<BookInfo>();
		movieList = new ArrayList<MovieInfo>();
	}

	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);
		flingView.setFlingListener(this);
		flingView.setOnItemClickListener(this);
	}

	/**
	 * 左右方向 删除第一个，并且刷新适配器
	 */
	@Override
	public void removeFirstObjectInAdapter() {
		L.i("removeFirstObjectInAdapter:" + cardAdapter.getCount());
		// The first adapter item's class decides which list loses its head, and anything that is
		// not a BookInfo pops the movie list.
		Object obj = flingView.getAdapter().getItem(0);
		if (obj instanceof BookInfo) {
			if (!bookList.isEmpty()) {
				bookList.remove(0);
			}
		} else {
			if (!movieList.isEmpty()) {
				movieList.remove(0);
			}
		}
	}

	/**
	 * 往左边移动一个
	 */
	@Override
	public void onLeftCardExit(Object dataObject) {
		L.i("onLeftCardExit:" + dataObject);
		// Shows the book at the head of bookList. When the list is empty, it shows a toast and
		// only refreshes the adapter.
		if (!bookList.isEmpty()) {
			cardAdapter.setBookInfo(bookList.get(0));
		} else {
			T.showShort("没有更多图书了！");
			cardAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 往右边移动一个
	 */
	@Override
	public void onRightCardExit(Object dataObject) {
		L.i("onRightCardExit:" + dataObject);
		// Same as the left case, but for movieList.
		if (!movieList.isEmpty()) {
			cardAdapter.setMovieInfo(movieList.get(0));
		} else {
			T.showShort("没有更多电影了！");
			cardAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {
		L.i("onAdapterAboutToEmpty:" + itemsInAdapter);
	}

	@Override
	public void onScroll(float scrollProgressPercent) {
		// 滑动的进度百分比
	}

	public void onEventMainThread(ReadFlowMovieEvent httpEvent) {
		// The list is cleared and the adapter reattached even when the flag is not "0"; only flag
		// "0" adds results. The exact match goes first if it has a non-empty name, so an exact
		// match plus 3 subjects gives 4 entries with the exact match shown.
		movieList.clear();
		mFlowMovie = httpEvent.getMovieRF();
		MovieInfo exact = mFlowMovie.getExact();
		List<MovieInfo> listMovie = mFlowMovie.getPs().getSubjects();
		if (httpEvent.getFlag().equals("0")) {

			if (null != exact && !TextUtils.isEmpty(exact.getName())) {
				movieList.add(exact);
			}
			if (!listMovie.isEmpty()) {
				movieList.addAll(listMovie);
			}
			if (!movieList.isEmpty()) {
				cardAdapter.setMovieInfo(movieList.get(0));
			}
		}
		flingView.setAdapter(cardAdapter);
	}

	public void onEventMainThread(ReadFlowBookEvent httpEvent) {
		// Same as the movie handler, but fills bookList.
		bookList.clear();
		mFlowBook = httpEvent.getBookRF();
		BookInfo exact = mFlowBook.getExact();
		List<BookInfo> listBook = mFlowBook.getPs().getSubjects();
		if (httpEvent.getFlag().equals("0")) {
			if (null != exact && !TextUtils.isEmpty(exact.getName())) {
				bookList.add(exact);
			}
			if (!listBook.isEmpty()) {
				bookList.addAll(listBook);
			}
			if (!bookList.isEmpty()) {
				cardAdapter.setBookInfo(bookList.get(0));
			}
		}
		flingView.setAdapter(cardAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id._back:
			finish();
			break;
		}
	}

	/**
	 * 点击卡片进入详情
	 */
	@Override
	public void onItemClicked(int itemPosition, Object dataObject) {
		// Routing depends only on type: 28 opens movie detail with "movieId", and any other value
		// opens book detail with "bookId" and the type. A book with an empty type gets 27, a
		// non-numeric type makes parseInt throw, and an object that is neither class leaves type
		// at -1 so nothing opens.
		String id = null;
		int type = -1;
		if (dataObject instanceof BookInfo) {
			BookInfo bookInfo = (BookInfo) dataObject;
			String typeBook = bookInfo.getType();
			if (!TextUtils.isEmpty(typeBook)) {
				type = Integer.parseInt(typeBook);
			} else {
				type = 27;
			}
			id = bookInfo.getId() + "";
		} else if (dataObject instanceof MovieInfo) {
			MovieInfo movieInfo = (MovieInfo) dataObject;
			String typeMovie = movieInfo.getType();
			if (!TextUtils.isEmpty(typeMovie)) {
				type = Integer.parseInt(typeMovie);
			}
			type = 28;
			id = movieInfo.getId() + "";
		}

		if (type != -1) {
			switch (type) {
			case 28:
				Intent i1 = new Intent(this, MovieDetailFragment12.class);
				Bundle mExtras = new Bundle();
				mExtras.putString("movieId", id);
				i1.putExtras(mExtras);
				startActivity(i1);
				break;
			default:
				Intent intent = new Intent(this, BookDetailFragment12.class);
				Bundle extras = new Bundle();
				extras.putString("bookId", id);
				extras.putString("type", type + "");
				intent.putExtras(extras);
				startActivity(intent);
				break;
			}

		}

	}

	private void inputVoice() {
		// The recogniser is created once and reused, but a new handler is set on every call.
		if (null == mTtsUtils) {
			mTtsUtils = new TTSUtils(this, false, this);
		}
		mTtsUtils.startTST();

		mTtsUtils.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:// 语音结束
					// Both branches lower the wave with message 3; only the toast differs. The
					// prompts are then restored and LongTime is reset.
					if (!LongTime) {// 按得时间太短
						T.showShort("您按的时间太短");
						handler.sendEmptyMessage(3);
					} else {// 按得时间够
						T.showShort("您说什么我没有听清楚");
						handler.sendEmptyMessage(3);
					}
					big.setText("告诉我你想要什么");
					small.setText("按住任意位置开始说	\n可以说：电影/书籍/演员名字");
					LongTime = false;// 是否长按事件
					break;
				}
			}
		});

	}

	private void stopVoice() {
		// No recogniser exists before the first long press, so a touch release before then does
		// nothing.
		if (null != mTtsUtils) {
			mTtsUtils.cancelTST();
			L.i("TAG", "停止STOP");
		}
	}

	@Override
	public void getVoiceStr(String voice) {
		searchText = null;
		searchText = voice;
		// Acts only during a long press with non-empty text. It raises the wave to 1.1 with
		// message 2 and clears LongTime, so later results are ignored until isType1 sets it again.
		if (LongTime && !TextUtils.isEmpty(searchText)) {
			L.i("语音结果", searchText);
			title.setText(searchText);
			searchData(searchText);
			big.setText("");
			small.setText("");
			handler.sendEmptyMessage(2);
			LongTime = false;
		}
	}

	/**
	 * The TextSwitcher calls this for each of its two child views; big text is 22 and black.
	 */
	private ViewSwitcher.ViewFactory mFactoryBig = new ViewSwitcher.ViewFactory() {

		public View makeView() {
			TextView t = new MTextView(ReadFlowActivity.this);
			t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			t.setTextAppearance(ReadFlowActivity.this,
					android.R.style.TextAppearance_Large);
			t.setTextSize(22);
			t.setTextColor(Color.BLACK);
			return t;
		}
	};

	/**
	 * Small text is 14 in the green2 colour, made the same way as the big views.
	 */
	private ViewSwitcher.ViewFactory mFactorySmall = new ViewSwitcher.ViewFactory() {

		public View makeView() {
			TextView t = new MTextView(ReadFlowActivity.this);
			t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			t.setTextAppearance(ReadFlowActivity.this,
					android.R.style.TextAppearance_Large);
			t.setTextSize(14);
			t.setTextColor(getResources().getColor(R.color.green2));
			return t;
		}
	};
}
