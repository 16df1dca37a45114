/*
 * Composes and posts user content: diary entries and topics, book and movie comments, feedback,
 * list additions and book-excerpt quotes, chosen by the PAGE_CASE and TYPE extras. onCreate reads
 * the extras, binds views, restores a draft, wires listeners, builds the image adapter and then
 * lets initCase set up the visible layout. Publishing runs initUrl, which picks the endpoint, then
 * requestData, which validates input and, when there are images or a recording, uploads them
 * through UploadUtil. createCommentParamsAndReq then builds the JSON item list, and requestWrite
 * posts it and reacts to the returned flag. Search results, saved resources and delete or list-add
 * results come back through EventBus onEventMainThread handlers, and onDestroy saves unposted text
 * as a per-type draft.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.AddImageAdapter;
import com.jaltelio.poison.adapter.AppSearchAdapter;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.Subjects;
import com.jaltelio.poison.entity.bookdouban.Book;
import com.jaltelio.poison.entity.localmovie.Movie;
import com.jaltelio.poison.ercode.MipcaActivityCapture;
import com.jaltelio.poison.eventbus.CreateBookEvent;
import com.jaltelio.poison.eventbus.CreateMovieEvent;
import com.jaltelio.poison.eventbus.DelBookCommentListEvent;
import com.jaltelio.poison.eventbus.DelMovieCommentListEvent;
import com.jaltelio.poison.eventbus.MovieDetailEvent;
import com.jaltelio.poison.eventbus.ReleaseEventBus;
import com.jaltelio.poison.eventbus.SaveBMEvent;
import com.jaltelio.poison.eventbus.SearchBooksEvent;
import com.jaltelio.poison.eventbus.SearchMoviesEvent;
import com.jaltelio.poison.eventbus.ShareTextEvent;
import com.jaltelio.poison.eventbus.ViewBookEvent;
import com.jaltelio.poison.eventbus.WriteBookListEvent;
import com.jaltelio.poison.eventbus.WriteMovieListEvent;
import com.jaltelio.poison.eventbus.listDetailsRfrshEvent;
import com.jaltelio.poison.fragments.AppSearchFragment;
import com.jaltelio.poison.fragments.AppsearchSub;
import com.jaltelio.poison.fragments.BookDetailFragment12;
import com.jaltelio.poison.fragments.MovieDetailFragment12;
import com.jaltelio.poison.http.HttpUtils_2;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.http.UploadUtil;
import com.jaltelio.poison.morephoto.ImageChooseActivity;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ClickUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.RUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.TTSUtils;
import com.jaltelio.poison.utils.ToJsonUtils;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写毒药、分享电影、分享书籍、发布话题、意见反馈、书摘引用、列表中添加书籍电影等
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher, TTSUtils.OnVoiceSuccess, BaseActivity.DataCallback{

	/**
	 * Set only when a non-feedback write returns flag "0"; onDestroy reads it to decide whether to
	 * keep the text as a draft.
	 */
	private boolean success; // 是否成功发表
	/** 发表列表标题样式 */
	public static final int MAIN_INTER = 101;
	/** 重置电影评论 */
	public static final int RESET_MOVIE_COMMENT = 102;
	/** 重置书籍评论 */
	public static final int RESET_BOOK_COMMENT = 103;
	/** 添加图书到列表 */
	public static final int ADD_BOOK2LIST = 104;
	/** 添加电影到列表 */
	public static final int ADD_MOVIE2LIST = 105;
	/** 书摘引用 */
	public static final int SHUZHAI_YINYONG = 106;
	/** 书籍信息的标识 */
	public static final String BOOK_INFO = "BookInfo";
	/** 电影信息的标识 */
	public static final String MOVIE_INFO = "MovieInfo";
	/** listId 标识 */
	public static final String LIST_ID = "listId";
	/** 类型 */
	public static final String TYPE = "type";
	/** pageCase */
	public static final String PAGE_CASE = "pageCase";
	/** 图片路径 */
	public static final String IMAGE_PATHS = "paths";
	/** 话题下的图书或者电影 */
	public static final String TOPIC_OLIST = "topic_olist";
	/**
	 * Holds one of the int constants below (101 to 106), read from PAGE_CASE; it drives initCase
	 * and the event posted after a successful write. It is 0 when the extra is absent, which
	 * matches no case in initCase.
	 */
	private int pageCase; // 显示模式
	/**
	 * Request type from TYPE. By endpoint, 3 and 33 write a diary, 27 and 29 a book comment, 28 a
	 * movie comment and 80 feedback.
	 */
	private int mType; // 请求类型
	/**
	 * Id of the chosen book or movie, sent as "id". It is replaced by SaveBMEvent and the view
	 * events, and reset to 0 by cancelBookping.
	 */
	private long mResId; // 资源id
	/**
	 * Target list id, 0 when absent. When it is nonzero and both the rating and the text are
	 * empty, requestData adds the resource to the list instead of writing a comment.
	 */
	private long mListId; // 列表id
	/**
	 * The user's existing comment on the resource; when it is non-null, showResetComment switches
	 * the screen to edit mode.
	 */
	private ResourceInfo myResourceInfo; // 资源信息
	private MovieInfo mMovieInfo; // 评论的电影
	private BookInfo mBookInfo;	// 评论的图书
	private GridView addImgGridView; // 添加图片
	private View addView; // 图片添加
	private View voiceView; // 语音视图
	private ImageButton ewmBtn; // 扫描二维码
	private EditText content; // 内容
	private EditText contentSv; // 内容sv
	private EditText name; // 名字
	private View recordView; // 录音视图
	private RUtils rUtils; // 录音相关
	/**
	 * Starts as the quoted image urls in excerpt mode and later receives the uploaded image urls;
	 * each entry becomes a type "1" element of the posted list.
	 */
	private List<String> imagePathss; // 添加的图片地址
	/**
	 * Grid position last tapped, read by the delete dialog.
	 */
	private int currPosition; // 当前点击的图片
	/**
	 * Filled only in excerpt mode, then loaded into addImageAdapter by initCase.
	 */
	private List<ImageItem> szImages = new ArrayList<ImageItem>(); // 书摘的所有图片
	private TTSUtils mTtsUtils; // 听写
	private InputMethodManager mInputMethodManager;

	/**
	 * Set by the recorder's stop listener and cleared by del_voice; it is uploaded only while
	 * voiceView is visible.
	 */
	private String currRecordFilePath; // 当前录音路径
	/**
	 * Read only for type 33; initCase uses element 3 as the initial text.
	 */
	private String[] topicOlist; // 该话题下的图书或者电影
	/**
	 * File handed to the camera as EXTRA_OUTPUT; newData type 18 turns it into an image item.
	 */
	private String takePhotoPath; // 拍照路径
	private View searchLayout;
	private ListView searchResultListView;
	private AppSearchAdapter adapter;
	private AddImageAdapter addImageAdapter;
	private RatingBar mRatingBar; // 评分
	private TextView ratingFenshu; // 评价的分数
	private TextView publishBtn;
	private TextView delCommentBtn;
	/**
	 * "0" means no existing comment; otherwise it is copied from the resource info's book or movie
	 * comment id.
	 */
	private String commentId = "0";
	/**
	 * Previous score string, sent with both writes and deletes; empty for a new comment.
	 */
	private String beforeScore = "";
	private TextView resultName;
	private TextView resultDesc;
	private ImageView resultImage;
	private ImageButton resultDeleteBtn;
	private ImageView fufenBtn;

	/**
	 * Slide-up animation for the add panel, built in initData and played by selectAdd.
	 */
	private Animation animation;
	/**
	 * Referenced books and movies, sent as "oList" on the first list element. Excerpt mode seeds
	 * it with the quoted book, and ShareTextEvent appends further entries.
	 */
	private JSONArray jsonArray;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters. initView must run before getDraft, which writes into the EditTexts.
		// getDraft runs before setListener, so restoring a draft does not fire the '@' watcher.
		// initData creates addImageAdapter before initCase, which calls addAll on it in excerpt
		// mode.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initArgument();
		initView();
		getDraft();
		setListener();
		initData();
		initCase();
	}

	/** 初始化参数 */
	private void initArgument() {
		Intent intent = getIntent();
		if (null != intent) {
			Bundle arguments = intent.getExtras();
			if (null != arguments) {
				pageCase = arguments.getInt(PAGE_CASE);
				mType = arguments.getInt(TYPE);
				// The topic array is read only for type 33.
				if (mType == 33) {
					topicOlist = arguments.getStringArray(TOPIC_OLIST);
				}
				// 书籍、书籍评论
				mBookInfo = (BookInfo) arguments.getSerializable(BOOK_INFO);
				// A book extra supplies the resource info, the id and the book comment id.
				if (mBookInfo != null) {
					myResourceInfo = mBookInfo.getResourceInfo();
					mResId = mBookInfo.getId();
					if (myResourceInfo != null)
						commentId = myResourceInfo.getBkCommentId() + "";
				}
				// 电影评论
				mMovieInfo = (MovieInfo) arguments.getSerializable(MOVIE_INFO);
				// The movie extra is read after the book extra, so if both are present the movie's
				// resource info and id overwrite the book's.
				if (mMovieInfo != null) {
					myResourceInfo = mMovieInfo.getResourceInfo();
					mResId = mMovieInfo.getId();
					if (myResourceInfo != null)
						commentId = myResourceInfo.getMvCommentId() + "";
				}

				// getLong returns 0 when the extra is missing, which later means "no list".
				mListId = arguments.getLong(LIST_ID);
				// Excerpt mode dereferences mBookInfo below without a null check, so callers must
				// pass BOOK_INFO with it.
				if (pageCase == SHUZHAI_YINYONG) {
					imagePathss = arguments.getStringArrayList(IMAGE_PATHS);
					// 保存图片路径
					if (!AndroidUtils.isEmptyCollection(imagePathss)) {
						// Each quoted url is wrapped as an ImageItem with httpUrl set, so the
						// delete dialog can also remove it from imagePathss.
						for (String path : imagePathss) {
							ImageItem item = new ImageItem();
							item.httpUrl = path;
							szImages.add(item);
						}
					}
					// 保存引用的图书
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("id", mBookInfo.getId() + "");
						jsonObject.put("name", mBookInfo.getName());
						jsonObject.put("type", "6");
						jsonObject.put("index", "0");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (null == jsonArray) {
						jsonArray = new JSONArray();
					}
					jsonArray.put(jsonObject);
				}
			}
		}
	}

	/** 获取草稿 */
	private void getDraft() {
		String cont;
		// Draft keys follow onDestroy: 3 and 33 share RESOURCE_JOURNAL and fill only contentSv,
		// while 27 and 28 fill both text fields. Types 29 and 80 have no draft.
		switch (mType) {
		case 3:
		case 33:
			cont = FileUtil.getPreferencesData("RESOURCE_JOURNAL");
			if (!TextUtils.isEmpty(cont)) {
				contentSv.setText(cont);
			}
			break;
		case 27:
			cont = FileUtil.getPreferencesData("RESOURCE_BOOK");
			if (!TextUtils.isEmpty(cont)) {
				content.setText(cont);
				contentSv.setText(cont);
			}
			break;
		case 28:
			cont = FileUtil.getPreferencesData("RESOURCE_MOVIE");
			if (!TextUtils.isEmpty(cont)) {
				content.setText(cont);
				contentSv.setText(cont);
			}
			break;
		}
	}

	private void initView() {
		// The publish button is the header's _right1, labelled here and relabelled by initCase for
		// list and excerpt modes; _right2 becomes the delete button only in edit mode.
		mInputMethodManager = app.getInputMethodManager();
		publishBtn = (TextView) findViewById(R.id._right1);
		publishBtn.setVisibility(View.VISIBLE);
		publishBtn.setText("发布");
		name = (EditText) findViewById(R.id.name);
		content = (EditText) findViewById(R.id.content);
		contentSv = (EditText) findViewById(R.id.content_sv);
		addImgGridView = (GridView) findViewById(R.id.add_pic_gridview);
		addView = findViewById(R.id.add_view);
		voiceView = findViewById(R.id.try_listen);
		recordView = findViewById(R.id.layout_record);
		searchLayout = findViewById(R.id.search_parent);
		searchResultListView = (ListView) findViewById(R.id.search_result_list);
		mRatingBar = (RatingBar) findViewById(R.id.rating_bar);
		ratingFenshu = (TextView) findViewById(R.id.rating_bar_fenshu);
		ewmBtn = (ImageButton) findViewById(R.id.ewm_btn);
		resultName = (TextView) findViewById(R.id.result_name);
		resultDesc = (TextView) findViewById(R.id.result_desc);
		resultImage = (ImageView) findViewById(R.id.result_img);
		resultDeleteBtn = (ImageButton) findViewById(R.id.result_delete);
		delCommentBtn = (TextView) findViewById(R.id._right2);
		fufenBtn = (ImageView) findViewById(R.id.fufen);
	}

	private void setListener() {
		findViewById(R.id._back).setOnClickListener(this);
		publishBtn.setOnClickListener(this);
		findViewById(R.id.input_pic).setOnClickListener(this);
		findViewById(R.id.input_add).setOnClickListener(this);
		findViewById(R.id.input_hide).setOnClickListener(this);
		findViewById(R.id.input_select_book).setOnClickListener(this);
		findViewById(R.id.input_voice).setOnClickListener(this);
		contentSv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				L.i("onTextChanged: start: " + start + ", before:" + before 
						+ ", count:" + count + ", s:" + s);
				int len = s.length();
				// 输入@时跳转选择联系人
				if (len > 0 && count != 0) {
					if ('@' == s.charAt(start)) {
						Intent at_ent = new Intent(ShareActivity.this, MyChatListActivity.class);
						// The '@' typed in the text uses AT_TEXT_WHATHER, while the at_ta button
						// uses AT_TA.
						at_ent.putExtra("enter_flag", MyChatListActivity.AT_TEXT_WHATHER);
						startActivity(at_ent);
						overridePendingTransition(R.anim.slide_bottum_in, R.anim.slide_top_out);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The recorder is bound to the record_click view. On stop it shows the length, stores the
		// path and tags voiceView with the length as an Integer; createCommentParamsAndReq later
		// reads that tag through voiceView.getTag().
		rUtils = RUtils.newInstance().init(findViewById(R.id.record_click));
		rUtils.setOnStopListener(new RUtils.OnStopListener() {	// 录音结束
					@Override
					public void onStop(int vLength, String path) {
						L.i("rUtils - vLength: " + vLength + ", path: " + path);
						((TextView) findViewById(R.id.play_voice)).setText(vLength + "''");
						currRecordFilePath = path;
						voiceView.setVisibility(View.VISIBLE);
						voiceView.setTag(vLength);
					}
				});
		findViewById(R.id.this_book).setOnClickListener(this);
		findViewById(R.id.layout_record_write).setOnClickListener(this);
		findViewById(R.id.add_take_photo).setOnClickListener(this);
		findViewById(R.id.add_voice_input).setOnClickListener(this);
		findViewById(R.id.del_voice).setOnClickListener(this);
		findViewById(R.id.play_voice).setOnClickListener(this);

		addImgGridView.setOnItemClickListener(this);
		// The activity itself is the name watcher, so each edit reaches afterTextChanged below and
		// starts a search.
		name.addTextChangedListener(this);
		content.setOnClickListener(this);
		contentSv.setOnClickListener(this);
		searchResultListView.setOnItemClickListener(this);
		resultDeleteBtn.setOnClickListener(this);
		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Only user changes are handled; the 0 to 5 star rating is doubled to the 0 to 10
				// scale that setRatingScore expects.
				if (fromUser) {
					setRatingScore(rating * 2);
				}
			}
		});

		findViewById(R.id.record_right).setOnClickListener(this);
		ewmBtn.setOnClickListener(this);
		fufenBtn.setOnClickListener(this);
		contentSv.setOnClickListener(this);
		findViewById(R.id.at_ta).setOnClickListener(this);
	}

	/**
	 * Takes a score on the 0 to 10 scale, halves it to pick the label, and prints the doubled
	 * value. For example, 3.5 stars gives setRatingScore(7.0); 3.5 falls in "≤ 4" so the label is
	 * 喜欢, and the text becomes "7.0分 喜欢". getScore later reads the part before '分', so this text
	 * format is what gets sent as the score.
	 */
	private void setRatingScore(float score) {
		String currFenCi;
		score *= 0.5f;
		if (score <= 1)
			currFenCi = "极其厌恶";
		else if (score <= 2)
			currFenCi = "很讨厌";
		else if (score <= 3)
			currFenCi = "一般般";
		else if (score <= 4)
			currFenCi = "喜欢";
		else
			currFenCi = "很喜欢";
		ratingFenshu.setText(score * 2 + "分 " + currFenCi);
	}

	/** 初始化各种状态 */
	private void initCase() {
		switch (pageCase) {
		case MAIN_INTER:
			// In the main entry, types 3, 33 and 80 show the editor right away, while 27 and 28
			// show the search layout so a resource must be picked first.
			switch (mType) {
			case 3:
				searchLayout.setVisibility(View.GONE);
				findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
				findViewById(R.id.result_layout).setVisibility(View.GONE);
				findViewById(R.id.layout_input_bar).setVisibility(View.VISIBLE);
				setmTitle("写毒药");
				break;
			case 27:
				searchLayout.setVisibility(View.VISIBLE);
				name.setHint("填写书籍名称");
				setmTitle("分享书籍");
				content.setHint("可说一说您对这本书最爱的一段话");
				contentSv.setHint("可说一说您对这本书最爱的一段话");
				ewmBtn.setVisibility(View.VISIBLE);
				break;
			case 28:
				searchLayout.setVisibility(View.VISIBLE);
				name.setHint("填写电影名称");
				setmTitle("分享电影");
				ewmBtn.setVisibility(View.GONE);
				content.setHint("说一说这部电影给你留下最深刻的印象是什么？\r\n如：台词   剧情  笑点  效果");
				contentSv.setHint("说一说这部电影给你留下最深刻的印象是什么？\r\n如：台词   剧情  笑点  效果");
				break;
			case 33:
				searchLayout.setVisibility(View.GONE);
				findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
				findViewById(R.id.result_layout).setVisibility(View.GONE);
				findViewById(R.id.layout_input_bar).setVisibility(View.VISIBLE);
				setmTitle("发布话题");
				// The topic text from element 3 replaces any draft that getDraft put into
				// contentSv.
				contentSv.setText(topicOlist[3]);
				contentSv.setHint("我也要讨论话题");
				break;
			case 80:
				searchLayout.setVisibility(View.GONE);
				setmTitle("意见反馈");
				findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
				findViewById(R.id.result_layout).setVisibility(View.GONE);
				findViewById(R.id.layout_input_bar).setVisibility(View.VISIBLE);
				contentSv.setHint("您的意见");
				break;
			default:
				break;
			}
			break;
		// Both edit modes delegate to showResetComment, which fills the result card and any
		// existing comment.
		case RESET_MOVIE_COMMENT : // 修改电影评论
			setmTitle("推荐电影");
			findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
			content.setHint("说一说这部电影给你留下最深刻的印象是什么？\r\n如：台词   剧情  笑点  效果");
			contentSv.setHint("说一说这部电影给你留下最深刻的印象是什么？\r\n如：台词   剧情  笑点  效果");
			showResetComment();
			break;
		case RESET_BOOK_COMMENT : // 修改书籍评论
			setmTitle("推荐书籍");
			findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
			content.setHint("可说一说您对这本书最爱的一段话");
			contentSv.setHint("可说一说您对这本书最爱的一段话");
			showResetComment();
			break;
		// List-add modes only relabel views; the visibility of the search layout is left as the
		// layout defines it.
		case ADD_BOOK2LIST: // 添加图书到列表
			setmTitle("添加图书");
			publishBtn.setText("确定");
			name.setHint("填写书籍名称");
			content.setHint("可说一说您对这本书最爱的一段话");
			contentSv.setHint("可说一说您对这本书最爱的一段话");
			ewmBtn.setVisibility(View.VISIBLE);
			break;
		case ADD_MOVIE2LIST:// 添加电影到列表
			setmTitle("添加电影");
			publishBtn.setText("确定");
			name.setHint("填写电影名称");
			ewmBtn.setVisibility(View.GONE);
			content.setHint("说一说这部电影给你留下最深刻的印象是什么？\r\n如：台词   剧情  笑点  效果");
			contentSv.setHint("说一说这部电影给你留下最深刻的印象是什么？\r\n如：台词   剧情  笑点  效果");
			break;
		// Excerpt mode pre-fills a quote header naming the book, replacing whatever contentSv
		// held, and loads the quoted images into the grid.
		case SHUZHAI_YINYONG: // 书摘引用
			setmTitle("书摘引用");
			publishBtn.setText("引用");
			searchLayout.setVisibility(View.GONE);
			findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
			findViewById(R.id.result_layout).setVisibility(View.GONE);
			findViewById(R.id.layout_input_bar).setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			content.setText("引用自《" + mBookInfo.getName() + "》 \n");
			contentSv.setText("引用自《" + mBookInfo.getName() + "》 \n");
			contentSv.requestFocus();
			addImageAdapter.addAll(szImages);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus and the soft keyboard go to the field the type starts with. cancelBookping and the
		// ShareTextEvent handler call onResume directly to refocus; types not listed get no focus
		// change.
		switch (mType) {
		case 3:
		case 33:
		case 80:
			contentSv.requestFocus();
			app.getInputMethodManager().showSoftInput(contentSv, 0);
			break;
		case 27:
		case 28:
		case 29:
			name.requestFocus();
			app.getInputMethodManager().showSoftInput(name, 0);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		rUtils.onPause();
	}
	
	/** 显示评论 */
	private void showResetComment() {
		// The delete button on the result card is shown only in the main entry, so edit modes
		// cannot drop the chosen resource.
		findViewById(R.id.layout_input_bar).setVisibility(View.VISIBLE);
		switch (pageCase) {
		case MAIN_INTER:
			resultDeleteBtn.setVisibility(View.VISIBLE);
			break;
		default:
			resultDeleteBtn.setVisibility(View.GONE);
			break;
		}
		String desc = "";
		String resultNameString = "";
		String urlString = "";
		switch (mType) {
		case 28:
			// Any exception from a missing year list is swallowed, leaving desc empty.
			try {
				desc = mMovieInfo.getYear().get(0);
			} catch (Exception e) {
			}
			resultNameString = mMovieInfo.getName();
			urlString = mMovieInfo.getMoviePic();
			break;
		case 27:
		case 29:
			desc = mBookInfo.getPress();
			resultNameString = mBookInfo.getName();
			urlString = mBookInfo.getPagePic();
			break;
		}
		showSearchResult(desc, resultNameString, urlString);
		// 有无评论
		if (myResourceInfo != null) {
			setmTitle("修改评论");
			publishBtn.setText("保存");
			delCommentBtn.setVisibility(View.VISIBLE);
			delCommentBtn.setOnClickListener(this);
			beforeScore = myResourceInfo.getScore();
			String commentCont = null;
			try {
				// Takes the "content" value of the first element of contList; any failure leaves
				// commentCont null.
				commentCont = (String) ((Map<String, String>)myResourceInfo.getContList().get(0)).get("content");
			} catch (Exception e) {
			}
			float fenshu = 0;
			try {
				// An empty or unparsable score falls back to 0. The bar gets half the value and
				// the label the full value; for example "8" gives 4 stars and "8.0分 喜欢".
				fenshu = Float.parseFloat(beforeScore);
			} catch (Exception e) {
			}
			mRatingBar.setRating(fenshu / 2);
			setRatingScore(fenshu);
			content.setText(commentCont);
		}
	}

	/** 显示搜索结果 */
	private void showSearchResult(String desc, String resultNameString, String urlString) {
		// Hides the search, shows the input area and loads the cover with the book image options,
		// for movies as well as books.
		searchLayout.setVisibility(View.GONE);
		findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
		resultDesc.setText(desc);
		resultName.setText(resultNameString);
		ImageLoader.getInstance().displayImage(urlString, resultImage, ImageOptions.getInstance()
						.getBookOption());
	}

	private void initData() {
		addImageAdapter = new AddImageAdapter(this);
		addImgGridView.setAdapter(addImageAdapter);
		// Slides the view up from one of its own heights below to its place, over 200 ms.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,1,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(200);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id._back:
			finish();
			break;

		// 扫描获取二维码
		case R.id.ewm_btn:
			// Starts the code scanner with request code 29, setting app.isWho to -130 before the
			// launch.
			Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);// 跳转到拍照界面扫描条形码或二维码
			openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			app.isWho = -130; // 标识父activity
			startActivityForResult(openCameraIntent, 29);
			break;
		case R.id.name:
			addView.setVisibility(View.GONE);
			recordView.setVisibility(View.GONE);
			findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
			break;
		case R.id.content:
		case R.id.content_sv:
			addView.setVisibility(View.GONE);
			recordView.setVisibility(View.GONE);
			findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
			break;
		case R.id.play_voice: // 播放语音
			rUtils.toggleVoice(currRecordFilePath);
			break;
		case R.id.del_voice: // 删除语音
			voiceView.setVisibility(View.GONE);
			rUtils.stopPlay();
			currRecordFilePath = null;
			break;

		case R.id.pic_album:
			selectPic1();
			break;
		// 语音输入
		case R.id.input_voice:
			selectVoice();
			break;
		// 图片输入
		case R.id.input_pic:
			selectPic1();
			break;
		// 选最书/电影
		case R.id.input_select_book:
			selectBookMovie();
			break;
			
		case R.id.at_ta:
			Intent at_ent = new Intent(ShareActivity.this, MyChatListActivity.class);
			at_ent.putExtra("enter_flag", MyChatListActivity.AT_TA);
			startActivity(at_ent);
			overridePendingTransition(R.anim.slide_bottum_in, R.anim.slide_top_out);
			break;
		// 添加更多
		case R.id.input_add:
			selectAdd();
			break;
		case R.id.input_hide: // 隐藏输入面板
			hideView();
			break;
		case R.id.add_take_photo:
			L.e(getCurrImageSize() + "");
			// At nine tiles, the ninth item (index 8) is checked; if it is a real image rather
			// than the add tile, the nine-image limit has been reached.
			if (getCurrImageSize() == 9) {
				ImageItem imageItem = addImageAdapter.getImageItems().get(8);
				if (!"addImageItem".equals(imageItem.sourcePath)) {
					T.showShort("您最多可以选择9张图片");
					return;
				}
			}
			takePhoto();
			break;
			
		// 语音输入
		case R.id.add_voice_input: 
			inputVoice();
			break;
			
		// 从录音切换回文字输入
		case R.id.layout_record_write: 
			recordView.setVisibility(View.GONE);
			// Reopens the keyboard on content if it has focus, otherwise on name.
			mInputMethodManager.showSoftInput(content.isFocused() ? content : name, InputMethodManager.SHOW_FORCED);
			findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
			break;
			
		case R.id.record_right:
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
			
		// 发布
		case R.id._right1:
			if (ClickUtils.isFastDoubleClick())
				initUrl();
			break;
			
		case R.id._right2: // 修改状态下删除评论
			// Deleting passes the comment id, the resource id and the old score; completion
			// arrives as DelBookCommentListEvent or DelMovieCommentListEvent.
			switch (mType) {
			case 28:
				SynchroDataUtil.getInstance().del_movie_comment(commentId, mResId + "", beforeScore);
				break;
			case 27:
			case 29:
				SynchroDataUtil.getInstance().del_book_comment(commentId, mResId + "", beforeScore);
				break;
			}
			break;

		// 跳转到书籍或电影详情
		case R.id.this_book:
			Intent intent = null;
			// Books pass bookId and type as strings, and movies pass movieId; other types start
			// nothing.
			switch(mType){
				case 27:
				case 29:
				intent = new Intent(this, BookDetailFragment12.class);
				Bundle mextras = new Bundle();
				mextras.putString("bookId", mResId + "");

				mextras.putString(TYPE, mType + "");
				intent.putExtras(mextras);
				break;
				
				
				
				case 28:
				intent = new Intent(this, MovieDetailFragment12.class);
				Bundle mfextras = new Bundle();
				mfextras.putString("movieId", mResId + "");
				intent.putExtras(mfextras);
				
				break;
			}
			if (null != intent) {
				startActivity(intent);
			}
			
			break;
		case R.id.result_delete:
			cancelBookping();
			break;
		case R.id.fufen:
			// Sets the negative-score label and zero stars; getScore turns the leading "负" into
			// "-1".
			ratingFenshu.setText("负分 滚粗~");
			mRatingBar.setRating(0);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(DelBookCommentListEvent httpEvent) {
		T.showShort("删除成功");
		// Tells listeners the resource's comments changed, then closes.
		EventBus.getDefault().post(new ReleaseEventBus(1, "", mResId + ""));
		finish();
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(DelMovieCommentListEvent httpEvent) {
		T.showShort("删除成功");
		EventBus.getDefault().post(new ReleaseEventBus(1, "", mResId + ""));
		finish();
	}

	/** 整理数据 */
	private void initUrl() {
		
		// Hides the keyboard, then picks the endpoint by type; any other type posts nothing.
		mInputMethodManager.hideSoftInputFromWindow(contentSv.getWindowToken(), 0);
		
		L.i("mType: " + mType);
		
		switch (mType) {
		case 3:
		case 33:
			//限制topic
			String ss = contentSv.getText().toString();
			// The check runs only when there are at least two '#'. Splitting on '#' puts the text
			// between pairs at odd indices; for example "a#topic#b" gives ["a","topic","b"], and
			// index 1 is checked against 50 characters.
			if (ss.indexOf("#") != ss.lastIndexOf("#")) {
				String[] split = ss.split("#");
				for (int i = 0; i < split.length; i++) {
					if (i % 2 != 0 && split[i].length() > 50) {
						T.showShort("话题title不能超过50字");
						return;
					}
				}
			}
			requestData(Urls.BASE_URL + "/m/clientaction/write_diary");
			break;
		case 28:
			requestData(Urls.BASE_URL + "/m/clientaction/write_movie_comment");
			break;
		case 27:
		case 29:
			requestData(Urls.BASE_URL + "/m/clientaction/write_book_comment");
			break;
		case 80:
			requestData(Urls.BASE_URL + "/m/clientaction/write_feedback");
			break;
		}
	}

	private void requestData(String url) {
		// 是否需要请求
		if (findViewById(R.id.main_sv).getVisibility() == View.GONE) {
			switch (mType) {
			case 27:
			case 29: // 查询书籍
				T.showShort("推荐书籍不能为空");
				return;
			case 28:
				T.showShort("推荐电影不能为空");
				return;
			}
		}
		List<ImageItem> li = null;
		L.e("mListId: " + mListId);
		
		String cont = contentSv.getText().toString();
		// List shortcut: a nonzero list, zero stars and blank text add the resource directly, with
		// the result arriving as WriteBookListEvent or WriteMovieListEvent. Only spaces are
		// stripped, so text made only of newlines counts as content.
		if (mListId != 0 && mRatingBar.getRating() == 0
				&& cont.replaceAll(" ", "").equals("")) { // 如果需要添加图书、图书评论为空
			switch (mType) {
			case 29:
			case 27:
				SynchroDataUtil.getInstance().addOneBookToList(mListId, mResId + "", mType + "", EventBus.getDefault());
				break;
			case 28:
				SynchroDataUtil.getInstance().addOneMovieToList(mListId, mResId + "", EventBus.getDefault());
				break;
			}
		} else {
			String toast = "评论内容不能为空！";
			switch (mType) {
			case 33:
			case 3:
				toast = "不能发表空内容！";
				break;
			case 27:
			case 28:
			case 29:
				// Books and movies need a score; getScore returns "0" for a label like "请打分",
				// since the text before '分' is "请打".
				if ("0".equals(getScore())) {
					T.showShort("打点分吧！");
					return;
				}
				toast = "你忘了写评论了！";
				break;
			}
			
			// getChildCount counts laid-out tiles, which, as getCurrImageSize shows, can include
			// the trailing add tile.
			if (cont.replaceAll(" ", "").equals("") && voiceView.getVisibility() == View.GONE && 
					addImgGridView.getChildCount() == 0) { // 若无内容、语音、图片
				T.showShort(toast);
				return;
			}

			// The progress dialog is dismissed on the upload failure paths and in requestWrite's
			// callbacks.
			showDialog1();

			li = addImageAdapter.getImageItems();
			if ((null != li && !li.isEmpty()) || voiceView.getVisibility() == View.VISIBLE) { // 有图片或语音，先上传
				List<String> paths = new ArrayList<String>();
				for (ImageItem item : li) {
					String path = item.sourcePath;
					if (path == null)
						path = item.thumbnailPath;
					// Each image is compressed to a new timestamped jpg in the camera directory;
					// if compression fails, the original path is uploaded instead.
					String fTr = new File(FileUtil.getCamoraFile(), "pic_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
					if (AndroidUtils.compressImage(path, 1, fTr)) {
						paths.add(fTr);
					} else {
						paths.add(path);
					}
				}
				Map<String, Object> map = new HashMap<String, Object>();
				if (!paths.isEmpty()) {
					map.put("images", paths);
				}
				if (currRecordFilePath != null && voiceView.getVisibility() == View.VISIBLE) {
					map.put("voice", currRecordFilePath);
				}
				try {
					// On success the upload callback continues with createCommentParamsAndReq; an
					// exception thrown here dismisses the dialog instead.
					getUploadUtil(url).updateFileList(map);
				} catch (Exception e) {
					e.printStackTrace();
					dismissDialog1();
					T.showShort("发表失败");
				}
			}else {
				// Without media the text is posted directly, with no voice or video.
				createCommentParamsAndReq(url, cont, null, null);
			}
		}
	}
	
	/**
	 * Returns the label text before the first '分'. For example, "7.0分 喜欢" gives "7.0", "负分 滚粗~"
	 * gives "-1" and "请打分" gives "0".
	 */
	private String getScore() {
		String sc = ratingFenshu.getText().toString();
		int index = sc.indexOf('分');
		String fenD = sc.substring(0, index);
		if (fenD.equals("负")) {
			fenD = "-1";
		}
		if (fenD.equals("请打")) {
			fenD = "0";
		}
		return fenD;
	}

	/* 创建request */
	private void createCommentParamsAndReq(String url, String cont, String voicePath, String videoPath) {
		// Builds the item list: a type "0" text element carrying oList, one type "1" element per
		// url in imagePathss (quoted and uploaded), then type "2" voice and type "3" video when
		// they are given. The local jsonArray shadows the field, which is used only as oList; a
		// null field makes JSONObject.put drop the key. The list is wrapped as {"list": [...]}.
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "0");
			jsonObject.put("content", cont);
			jsonObject.put("oList", this.jsonArray);
			jsonArray.put(jsonObject);
			if (null != imagePathss && !imagePathss.isEmpty()) {
				for (String urlss : imagePathss) {
					jsonObject = new JSONObject();
					jsonObject.put("type", "1");
					jsonObject.put("content", urlss);
					jsonArray.put(jsonObject);
				}
			}
			if (voicePath != null) {
				jsonObject = new JSONObject();
				jsonObject.put("type", "2");
				// The voice url gets the recorded length inserted by toHasTimeUrl, using the
				// Integer tag set by the recorder.
				jsonObject.put("content", toHasTimeUrl(voicePath, (Integer)voiceView.getTag()));
				jsonArray.put(jsonObject);
			}
			if (videoPath != null) {
				jsonObject = new JSONObject();
				jsonObject.put("type", "3");
				jsonObject.put("content", videoPath);
				jsonArray.put(jsonObject);
			}

			JSONObject data = new JSONObject();
			data.put("list", jsonArray);
			requestWrite(data, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private UploadUtil getUploadUtil(final String url) {
		// Upload category by type; type 80 gets a null name.
		String menuName = null;
		switch (mType) {
		case 3:
		case 33:
			menuName = "text";
			break;
		case 27:
		case 29:
			menuName = "book";
			break;
		case 28:
			menuName = "movie";
			break;
		}
		UploadUtil sdu = new UploadUtil(new UploadUtil.OnUploadeSuccess() {
			@Override
			public void onUploadSuccess(Map<String, Object> urls) {
				// Uploaded image urls are appended to imagePathss, so quoted and uploaded images
				// are posted together. The text is read again from contentSv at this point.
				List<String> imagesPath = (ArrayList<String>) urls.get("images");
				if (imagesPath != null) {
					if (null == ShareActivity.this.imagePathss) {
						ShareActivity.this.imagePathss = new ArrayList<String>();
					}
					ShareActivity.this.imagePathss.addAll(imagesPath);
				}
				String voicePath = (String) urls.get("voice");
				String videoPath = (String) urls.get("video");
				createCommentParamsAndReq(url, contentSv.getText().toString(), voicePath, videoPath);
			}

			@Override
			public void onUploadFail() {
				// On failure the dialog is dismissed without any message.
				dismissDialog1();
			}
		}, menuName);
		return sdu;
	}

	private void requestWrite(JSONObject data, String url) {
		L.i("mRatingBar.getRating(): " + mRatingBar.getRating());
		// Only book and movie writes get the resource fields. The list id is sent as a long for 28
		// and as a string for 27, and 29 sends none.
		switch (mType) {
		case 27:
		case 28:
		case 29:
		
			try {
				data.put("type", mType + "");
				data.put("id", mResId + "");
				data.put("commentId", commentId);
				data.put("beforeScore", beforeScore);
				String fenD = getScore();
				data.put("score", fenD);
				if (mType == 28) {
					data.put("movieListId", mListId);
				} else if (mType == 27) {
					data.put("bookListId", mListId + "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// The data is wrapped by ToJsonUtils.getParams and sent as the single form field "req".
		String paramStr = ToJsonUtils.getParams("", data);
		L.i("devtag", "发表评论参数: " + paramStr);
		HttpUtils_2.post(url, new RequestParams(
				"req", paramStr), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.i("发表评论返回：" + response);
				try {
					JSONObject jsonObject = response.getJSONObject(
							"res").getJSONObject("data");
					String flag = jsonObject.getString("flag");
					// Flag "0" is success. The event depends on pageCase: a movie edit posts a
					// boolean release event, a book edit posts the book id, and list-add modes
					// post create events.
					if ("0".equals(flag)) {
						switch (pageCase) {
						case RESET_MOVIE_COMMENT:	// 重置电影评论			
							EventBus.getDefault().post(new ReleaseEventBus(1, "", true));
							break;
						case RESET_BOOK_COMMENT:	// 重置书籍评论
							EventBus.getDefault().post(new ReleaseEventBus(1, "", mBookInfo.getId() + ""));
							break;
						case ADD_BOOK2LIST:	// 添加图书
							EventBus.getDefault().post(new CreateBookEvent(1, ""));
							break;
						case ADD_MOVIE2LIST:	// 添加电影
							EventBus.getDefault().post(new CreateMovieEvent(1, ""));
							break;
						}
						// Feedback only shows a toast and stays open, leaving success false; the
						// other types clear their draft, post a release event with its flag state
						// set, and close.
						if (mType == 80) {
							T.showShort("意见反馈成功");
						} else {
							success = true;
							T.showShort("发表成功");
							// 清空草稿
							switch (mType) {
							case 3:
							case 33:
								FileUtil.addPreferencesData("RESOURCE_JOURNAL", "");
								break;
							case 27:
								FileUtil.addPreferencesData("RESOURCE_BOOK", "");
								break;
							case 28:
								FileUtil.addPreferencesData("RESOURCE_MOVIE", "");
								break;
							}
							ReleaseEventBus bus = new ReleaseEventBus(1, "", mResId + "");
							bus.setFlagState(true);
							EventBus.getDefault().post(bus);
							finish();
						}
					} else {
						// Any other flag shows the server's "error" text.
						T.showShort(jsonObject.getString("error"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the success, error and JSON-failure paths alike.
				dismissDialog1();
			}
			


			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dismissDialog1();
				T.showShort("发表失败");
			}
		});
	}

	/** 语音输入 */
	private void inputVoice() {
		// The TTS helper is created once, on first use; recognized text comes back through
		// getVoiceStr.
		if (mTtsUtils == null) {
			mTtsUtils = new TTSUtils(this, true, this);
		}
		mTtsUtils.startTST();
	}

	/** 取消已选的书籍或电影，回到搜索 */
	private void cancelBookping() {
		// Returns to the search. Clearing name fires afterTextChanged, which hides the spinner
		// because the text is empty, and onResume puts focus back on name.
		findViewById(R.id.main_sv).setVisibility(View.GONE);
		findViewById(R.id.input_layout).setVisibility(View.GONE);
		findViewById(R.id.search_parent).setVisibility(View.VISIBLE);
		name.setText("");
		addView.setVisibility(View.GONE);
		mResId = 0;
		onResume();
	}

	/** 添加图片 */
	private void showAddPhotoDialog() {
		// The camera item writes to a new timestamped file with request code 2, as takePhoto does.
		new ActionSheetDialog(ShareActivity.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.setTitle("选择图片")
				.addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								selectPic1();
							}
						})
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								File file = new File(FileUtil.getCamoraFile(),
										"pic_" + System.currentTimeMillis() + ".jpg");
								takePhotoPath = file.getAbsolutePath();
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
								startActivityForResult(intent, 2);
							}
						}).show();
	}

	/** 删除图片 */
	private void showDelPhotoDialog() {
		new ActionSheetDialog(ShareActivity.this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.setTitle("删除")
				.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Removing the httpUrl keeps a deleted quoted image out of the
								// posted list.
								ImageItem item = addImageAdapter.getItem(currPosition);
								if (item.httpUrl != null) {
									imagePathss.remove(item.httpUrl);
								}
								addImageAdapter.deleteDrawable(currPosition);
							}
						}).show();
	}

	/** 从相册选择图片 */
	private void selectPic1() {
		// Registers this activity as the data callback and passes the current count, request code
		// 0; the chosen items arrive in newData type 20.
		setDataCallback(this);
		Intent intent = new Intent(this, ImageChooseActivity.class);
		intent.putExtra("curr_image_size", getCurrImageSize());
		startActivityForResult(intent, 0);
	}

	/** 拍照 */
	private void takePhoto() {
		// Timestamped output file, request code 2; newData type 18 adds takePhotoPath to the grid.
		setDataCallback(this);
		File file = new File(FileUtil.getCamoraFile(), "pic_" + System.currentTimeMillis() + ".jpg");
		takePhotoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.search_result_list:
			// A book or movie with a name is viewed directly; an unnamed one is saved to the
			// server first, and SaveBMEvent then triggers the view. Unknown items close the
			// loading dialog at once.
			showDialog2("加载中");
			Object obj = parent.getItemAtPosition(position);
			if (obj instanceof Book) {
				Book bookItem = (Book) obj;
				if (!TextUtils.isEmpty(bookItem.getName())) { // 数据库有,直接跳转详情
					SynchroDataUtil.getInstance().viewBook(bookItem.getId(), bookItem.getType(), EventBus.getDefault());
				} else { // 数据库没有，先保存到服务器
					JSONObject data = ToJsonUtils.book2json((Book) obj);
					String req = ToJsonUtils.getParams("", data);
					RequestParams params = new RequestParams("req", req);
					String url = Urls.BASE_URL + "/m/clientaction/save_value";
					SynchroDataUtil.getInstance().saveResToMy(url, params, EventBus.getDefault());
				}
			} else if (obj instanceof Subjects) {
				Subjects movieItem = (Subjects) obj;
				if (!TextUtils.isEmpty(movieItem.getName())) { // 数据库有,直接跳转详情
					SynchroDataUtil.getInstance().viewMovie(movieItem.getId());
				} else { // 访问豆瓣接口，请求数据，全部后台进行
					// An unnamed movie is first fetched from the Douban movie endpoint.
					searchDBMovieDetail(movieItem);
				}
			} else {
				dismissDialog2();
			}
			break;
		case R.id.add_pic_gridview:
			currPosition = position;
			// The last tile opens the add dialog only while the adapter reports an add tile; any
			// other tile opens delete.
			if ((parent.getChildCount() - 1) == position && addImageAdapter.isAddImageItem()) { // 加号
				showAddPhotoDialog();
			} else {
				showDelPhotoDialog();
			}
			break;

		}
	}

	/**
	 * 查找豆瓣电影详情
	 */
	private void searchDBMovieDetail(final Subjects movie) {
		// Parses the response into a Movie, converts it to request JSON and saves it through
		// save_movie; the result comes back as SaveBMEvent.
		HttpUtils_2.get("https://api.douban.com/v2/movie/" + movie.getId(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Movie movie = ParseUtil.getPerson(response.toString(), Movie.class);
				JSONObject data = ToJsonUtils.movie2json(movie);
				String req = ToJsonUtils.getParams("", data);
				RequestParams params = new RequestParams("req", req);
				L.i("上传本地电影参数：" + params);
				String url = Urls.BASE_URL + "/m/clientaction/save_movie";
				SynchroDataUtil.getInstance().saveResToMy(url, params, EventBus.getDefault());
			}

		});
	}

	/**
	 * 保存图书、电影信息
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(SaveBMEvent httpEvent) {
		// Flag 1 stores the new resource id and loads its details for 27 or 28; flag 0 shows the
		// message.
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			mResId = httpEvent.getResId();
			switch (mType) {
			case 27:
				SynchroDataUtil.getInstance().viewBook(mResId + "",
						mType + "", EventBus.getDefault());
				break;
			case 28:
				SynchroDataUtil.getInstance().viewMovie(mResId + "");
				break;
			}
			break;
		}
	}

	/** 查询到的电影信息 */
	@SuppressWarnings("unused")
	public void onEventMainThread(SearchMoviesEvent httpEvent) {
		// Only results with a null getNum are used; the constructor argument order separates movie
		// lists (list, 1) from book lists (2, list).
		if (httpEvent.getNum() == null) {
			List<Subjects> movie_data = httpEvent.getList();
			adapter = new AppSearchAdapter(this,  movie_data, 1);
			setAdapter();
			dismissDialog1();
		}
	}

	/** 查询到的书籍信息 */
	@SuppressWarnings("unused")
	public void onEventMainThread(SearchBooksEvent httpEvent) {
		if (httpEvent.getNum() == null) {
			List<Book> book_data = httpEvent.getList();
			adapter = new AppSearchAdapter(this, 2, book_data);
			setAdapter();
			dismissDialog1();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Searches on every edit of name, using 1 for books and 0 for movies as the first
		// argument.
		findViewById(R.id.searching).setVisibility(View.VISIBLE);
		String name = this.name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			findViewById(R.id.searching).setVisibility(View.GONE);
		} else {
			switch (mType) {
			case 27:
				AppsearchSub.getInstance().serchData(1, 0, name, null, null);
				break;
			case 28:
				AppsearchSub.getInstance().serchData(0, 0, name, null, null);
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	private void setAdapter() {
		findViewById(R.id.searching).setVisibility(View.GONE);
		searchResultListView.setVisibility(View.VISIBLE);
		searchResultListView.setAdapter(adapter);
	}

	/** 语音回调 */
	@Override
	public void getVoiceStr(String str) {
		// Appends the recognized text to both fields and moves the cursor to the end.
		content.append(str);
		contentSv.append(str);
		contentSv.setSelection(contentSv.length());
	}

	/**
	 * 获取图片数量，不计末尾的添加按钮
	 */
	public int getCurrImageSize() {
		// Counts the grid's laid-out tiles and drops the last one when it carries the
		// "addImageItem" marker; for example 3 photos plus the add tile is 4 children, which
		// returns 3.
		int currImageSize = 0;// 现有图片
		int childCount = addImgGridView.getChildCount();
		if (childCount != 0) {
			ImageItem item = addImageAdapter.getItem(childCount - 1);
			if ("addImageItem".equals(item.sourcePath)) {
				childCount--;
			}
			currImageSize = childCount;
		}
		return currImageSize;
	}
	
	private String toHasTimeUrl(String url, int time) {
		// Inserts the length before the extension: "a/v.amr" with 5 becomes "a/v_5.amr". The url
		// must contain a '.'.
		int lastIndexOf = url.lastIndexOf('.');
		String newUrl = url.substring(0, lastIndexOf) + "_" +time +url.substring(lastIndexOf);
		return newUrl;
	}
	
	/* 选择图书电影	 */
	private void selectBookMovie() {
		mInputMethodManager.hideSoftInputFromWindow(addView.getWindowToken(), 0);
		// Opens AppSearchFragment over totalfragment on the back stack, so Back removes it; a
		// selection is inserted by the ShareTextEvent handler.
		AppSearchFragment asf = AppSearchFragment.newInstance("#", 3);
		FragmentTransaction transaction = FragmentUtils.hideFragment(getSupportFragmentManager());
		transaction.setCustomAnimations(R.anim.slide_bottum_in, R.anim.fade_out,	
                R.anim.fade_in, R.anim.slide_bottum_out);
		transaction.add(R.id.totalfragment, asf, "SearchFragment").show(asf);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/* 选择添加   */
	private void selectAdd() {
		mInputMethodManager.hideSoftInputFromWindow(addView.getWindowToken(), 0);
		// The slide-in plays only when the panel was hidden, so repeated taps do not replay it.
		if (addView.getVisibility() == View.GONE) {
			((View) addView.getParent()).startAnimation(animation);
		}
		addView.setVisibility(View.VISIBLE);
		recordView.setVisibility(View.GONE);
	}
	
	/* 隐藏输入面板	 */
	private void hideView() {
		addView.setVisibility(View.GONE);
		mInputMethodManager.hideSoftInputFromWindow(addView.getWindowToken(), 0);
		recordView.setVisibility(View.GONE);
	}
	
	/* 选择语音	 */
	private void selectVoice() {
		recordView.setVisibility(View.VISIBLE);
		addView.setVisibility(View.GONE);
		findViewById(R.id.input_layout).setVisibility(View.GONE);
		mInputMethodManager.hideSoftInputFromWindow(addView.getWindowToken(), 0);
	}

	/** 选择最书电影 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ShareTextEvent httpEvent) {
		String selectRes = httpEvent.getSelectRes();
		if (selectRes != null) {
			// Inserts at the cursor, or appends when the cursor is unset or at the end. The
			// event's JSON is added to jsonArray as a reference, then onResume refocuses.
			int start = contentSv.getSelectionStart();
			Editable edit = contentSv.getEditableText();
			if (start < 0 || start >= edit.length()) {
				edit.append(selectRes);
			} else {
				edit.insert(start, selectRes);
			}
			if (null == jsonArray) {
				jsonArray = new JSONArray();
			}
			JSONObject jo = httpEvent.getJsonObject();
			if (jo != null) {
				jsonArray.put(jo);
			}
		}
		onResume();
	}

	/** 添加图书成功返回 */
	@SuppressWarnings("unused")
	public void onEventMainThread(WriteBookListEvent httpEvent) {
		dismissDialog1();
		// Asks the list detail to refresh, then closes.
		EventBus.getDefault().post(new listDetailsRfrshEvent(1, ""));
		T.showShort("添加成功");
		finish();
	}

	/** 添加电影成功返回 */
	@SuppressWarnings("unused")
	public void onEventMainThread(WriteMovieListEvent httpEvent) {
		dismissDialog1();
		EventBus.getDefault().post(new listDetailsRfrshEvent(1, ""));
		T.showShort("添加成功");
		finish();
	}

	/** 查看电影成功处理 */
	@SuppressWarnings("unused")
	public void onEventMainThread(MovieDetailEvent eventMovieDetail) {
		switch (eventMovieDetail.getFlag()) {
			case 0:
				T.showShort(eventMovieDetail.getMsg());
				break;
			case 1:
				// Comment state is reset before the new movie is read, so a previous selection's
				// comment id and score do not carry over; the loading dialog is closed whatever
				// the flag.
				mMovieInfo = eventMovieDetail.getMovieInfo();
				commentId = "0";
				beforeScore = "";
				myResourceInfo = null;
				if (mMovieInfo != null) {
					myResourceInfo = mMovieInfo.getResourceInfo();
					mResId = mMovieInfo.getId();
					if (myResourceInfo != null) {
						commentId = myResourceInfo.getMvCommentId() + "";
					}
				}
				showResetComment();
				searchResultListView.setVisibility(View.GONE);
				findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
				break;
		}
		dismissDialog2();
	}

	/** 查看书籍成功处理 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ViewBookEvent httpEvent) {
		switch (httpEvent.getFlag()) {
			case 0:
				T.showShort(httpEvent.getMsg());
				break;
			case 1:
				// Same reset as for movies, using the book's comment id.
				mBookInfo = httpEvent.getmBookInfo();
				commentId = "0";
				beforeScore = "";
				myResourceInfo = null;
				if (mBookInfo != null) {
					myResourceInfo = mBookInfo.getResourceInfo();
					mResId = mBookInfo.getId();
					if (myResourceInfo != null) {
						commentId = myResourceInfo.getBkCommentId() + "";
					}
				}
				showResetComment();
				searchResultListView.setVisibility(View.GONE);
				findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
				break;
		}
		dismissDialog2();
	}
	@Override
	public void newData(int type, Object data) {
		// Type 18 is a camera photo taken from takePhotoPath; type 20 is the chooser's list.
		switch (type) {
		case 18:
			ImageItem item = new ImageItem();
			item.sourcePath = takePhotoPath;
			addImageAdapter.addDrawable(item);
			break;
		case 20:
			@SuppressWarnings("unchecked")
			ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data;
			addImageAdapter.addAll(imageItems);
			break;
		}
	}

	@Override
	public int registEventBusLocation() {
		return 10086;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 未发表成功时保存草稿
		if (!success) {
			String cont;
			switch (mType) {
			case 3:
			case 33:
				cont = contentSv.getText().toString();
				FileUtil.addPreferencesData("RESOURCE_JOURNAL", cont);
				break;
			case 27:
				cont = contentSv.getText().toString();
				FileUtil.addPreferencesData("RESOURCE_BOOK", cont);
				break;
			case 28:
				cont = contentSv.getText().toString();
				FileUtil.addPreferencesData("RESOURCE_MOVIE", cont);
				break;
			}
		}
	}
}
