/*
 * Shows a contest screen in one of two modes, film reviews or novels, picked from an int extra
 * read before any view is built. The header holds a banner, two action buttons, a rules text with
 * a tappable link, and a row of category tabs; choosing a tab resets paging, clears the adapter
 * and asks SynchroDataUtil for page one. Results come back on the main thread as EventBus events,
 * which replace or append list data and switch pull-to-load-more on or off. Item taps, header
 * buttons and the rules link open detail activities or fragments for the current mode.
 */
package com.jaltelio.poison.activities;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.MatchAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.XSInfo;
import com.jaltelio.poison.eventbus.FilmEventBus;
import com.jaltelio.poison.eventbus.FilmJoinEvent;
import com.jaltelio.poison.eventbus.NovelEventBus;
import com.jaltelio.poison.fragments.FilmCommentFragment;
import com.jaltelio.poison.fragments.NovelShelfFragment;
import com.jaltelio.poison.fragments.UserAgreementFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.ScrollRadioGroup;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MatchActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, ScrollRadioGroup.OnCheckedListener {

	public static final int MATCH_FILM = 1;
	public static final int MATCH_NOVEL = 2;
	/**
	 * Extras key read by initBundle; callers put MATCH_FILM or MATCH_NOVEL under it.
	 */
	public static final String MATCH_TYPE = "match_type";

	private LinearLayout headView;
	private ScrollRadioGroup tabsView;
	/**
	 * Tab labels in display order; initData maps a checked tab index back to its label, so indexes
	 * and labels must stay in step with initView.
	 */
	private ArrayList<String> bTabs = new ArrayList<String>();
	private PullToRefreshListView mRefreshView;
	private MatchAdapter adapter;
	private View footView;
	/**
	 * Next page to request; 1 means the coming response replaces the list instead of appending to
	 * it.
	 */
	private int pager = 1;
	/**
	 * Stays -1 when the extra is missing and 0 when there are no extras; only 1 and 2 build an
	 * adapter and tabs.
	 */
	private int matchType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which switches on matchType to choose titles, tabs and
		// adapter.
		initBundle();
		setContentView(R.layout.activity_match);
		initView();
		// Header and footer are added before setAdapter, which older Android versions require for
		// list header and footer views.
		mRefreshView.getRefreshableView().addHeaderView(headView);
		mRefreshView.getRefreshableView().addFooterView(footView);
		mRefreshView.getRefreshableView().setAdapter(adapter);
		
	}
	
	private void initBundle(){
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null)
				matchType = bundle.getInt(MATCH_TYPE, -1);
		}
	}

	private void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.m_pulltorefreshview);
		mRefreshView.setOnItemClickListener(this);
		mRefreshView.setOnRefreshListener(this);
		headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_match_header, null);
		// Plain view used as a fixed-height bottom spacer below the list items.
		footView = new View(this);
		footView.setBackgroundResource(R.color.c_2a2c34);
		footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.dp_10)));

		ImageView mImageMatch = (ImageView) headView.findViewById(R.id.img_match);
		ImageButton mImageButton1 = (ImageButton) headView.findViewById(R.id.ibtn_film_in);
		ImageButton mImageButton2 = (ImageButton) headView.findViewById(R.id.ibtn_film_entry);
		TextView mTextView = (TextView) headView.findViewById(R.id.tv_film_guize);
		tabsView = (ScrollRadioGroup) headView.findViewById(R.id.rbs);
		tabsView.setOnCheckedListener(this);
		
		bTabs.clear();
		
		switch (matchType) {
		case MATCH_FILM:
			setmTitle("全民影评争霸赛");
			bTabs.add("作品推荐");
			bTabs.add("编辑推荐");
			bTabs.add("最新作品");
			// Presumably the number of tabs visible at once; films show all three, novels show six
			// of fourteen and scroll.
			tabsView.setOneSize(3);
			mImageMatch.setImageResource(R.drawable.film_bg);
			mImageButton1.setImageResource(R.drawable.film_btn_join);
			mImageButton2.setImageResource(R.drawable.film_btn_myfilm_comment);
			adapter = new MatchAdapter(this, MATCH_FILM);
			break;
		case MATCH_NOVEL:
			setmTitle("首届毒药小说大赛");
			bTabs.add("推荐");
			bTabs.add("穿越");
			bTabs.add("仙侠");
			bTabs.add("奇幻");
			bTabs.add("悬疑");
			bTabs.add("言情");
			bTabs.add("历史");
			bTabs.add("都市");
			bTabs.add("推理");
			bTabs.add("二次元");
			bTabs.add("其他");
			bTabs.add("短篇");
			bTabs.add("诗歌");
			bTabs.add("散文");
			tabsView.setOneSize(6);
			mImageMatch.setImageDrawable(getResources().getDrawable(R.drawable.novel_bg));
			mImageButton1.setBackgroundResource(R.drawable.novel_btn_join);
			mImageButton2.setBackgroundResource(R.drawable.novel_btn_mynovel);
			adapter = new MatchAdapter(this, MATCH_NOVEL);
			break;
		}
		
		
		tabsView.setTitles(bTabs);
		// Selects the first tab, the same selection onChecked handles to reset paging and load
		// data.
		tabsView.getRB(0).setChecked(true);
		setMText(mTextView);
		mImageButton1.setOnClickListener(this);
		mImageButton2.setOnClickListener(this);
		findViewById(R.id._back).setOnClickListener(this);
	}

	/**
	 * Handles list responses for film works; only responses with a null user id are used here, and
	 * other flags or responses still end the refresh spinner. Example: first response with 20
	 * items and pager 1 replaces the list and sets pager to 2, so the next pull from the bottom
	 * asks for page 2 and appends.
	 */
	public void onEventMainThread(FilmEventBus httpEvent) {
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			if(httpEvent.getUserid() == null){
				ArrayList<ResourceInfo> list = httpEvent.getmRes();
				if (AndroidUtils.isEmptyCollection(list)) {
					T.showShort("已加载全部");
					mRefreshView.onRefreshComplete();
					// An empty page means no more data, so pulling is turned off until a tab
					// change reloads.
					mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					adapter.addResourceInfos(list, pager == 1);
					// Only pulling from the bottom is allowed, which makes the gesture a load-more
					// rather than a refresh.
					mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				pager++;
			}
			break;
		}
		mRefreshView.onRefreshComplete();
	}
	
	/**
	 * Same paging rules as the film handler, keyed on a null id; an empty first page also clears
	 * the novel list so an empty category shows nothing.
	 */
	public void onEventMainThread(NovelEventBus httpEvent) {
		L.i("------------: " +httpEvent.getFlag());
		switch (httpEvent.getFlag()) {
		case 0:
			T.showShort(httpEvent.getMsg());
			break;
		case 1:
			if(httpEvent.getId() == null){
				ArrayList<XSInfo> list = httpEvent.getList();
				if (AndroidUtils.isEmptyCollection(list)) {
					T.showShort("已加载全部");
					if(pager == 1)
						adapter.addXsInfos(list,true);
					mRefreshView.onRefreshComplete();
					mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					adapter.addXsInfos(list,pager == 1);
					mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				pager++;
				
			}
			break;
		
		}
		mRefreshView.onRefreshComplete();
	}
	
	 /**
	  * Only shows the failure message of a join request started by onClickLeftBtn.
	  */
	 public void onEventMainThread(FilmJoinEvent httpEvent) {
	        switch (httpEvent.getFlag()){
	            case 0:
	                T.showShort(httpEvent.getMsg());
	                break;
	        }
	    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header and footer rows yield a null item, so the null checks below ignore taps on them.
		switch (matchType) {
		case MATCH_FILM:
			ResourceInfo t = (ResourceInfo) parent.getItemAtPosition(position);
			if (t != null) {
				ZhugeSDK.getInstance().track(getApplicationContext(), "浏览影评大赛作品");
				Intent intent = new Intent(this, ReviewDetailActivity.class);
				// The detail screen receives the film item through a static field rather than the
				// intent.
				ReviewDetailActivity.sResourceInfo = t;
				startActivity(intent);
			}
			break;
		case MATCH_NOVEL:
			 XSInfo x = (XSInfo) parent.getItemAtPosition(position);
			 if(x != null){
				 ZhugeSDK.getInstance().track(getApplicationContext(), "浏览小说大赛作品资料");
                 Intent intent = new Intent(this, XSDetailsActivity.class);
                 // The novel detail screen gets only the id string and loads the rest itself.
                 intent.putExtra("xs_id",x.getIdStr());
                 startActivity(intent);
			 }
			break;
		}
		
	}
	
	/**
	 * Builds the rules text and makes its last six characters, the trailing rules link, open the
	 * rules fragment; the span range is counted from the end, so that link text must stay six
	 * characters long.
	 */
	private void setMText(TextView tv){
		String s = "　　大赛简介：不想只作为大众眼中书影兴趣点评分享平台的毒药App.\n" +
				"　　为了引领全民文艺时代的来临，特举办“首届毒药写作节”，下设“全民影评争霸赛”和“首届毒药小说大赛”两个竞赛环节，以及名为“全程热映\ufe52百幕大战”的互动单元。\n" + 
				"查看具体规则";
		SpannableString msp = new SpannableString(s);
		msp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				UserAgreementFragment dtFragment = null;
				switch (matchType) {
				case MATCH_FILM:
					// The argument selects which agreement page to show; film and novel use
					// different values.
					dtFragment = UserAgreementFragment.newInstance(104);
					ZhugeSDK.getInstance().track(getApplicationContext(), "浏览影评大赛规则");
					break;
				case MATCH_NOVEL:
					dtFragment = UserAgreementFragment.newInstance(106);
					ZhugeSDK.getInstance().track(getApplicationContext(), "浏览小说大赛规则");
					break;
				}
				
				// Current fragments are hidden and the rules fragment is added on the back stack,
				// so Back returns to the contest list.
				if (dtFragment != null)
					FragmentUtils.hideFragment(getSupportFragmentManager())
							.add(R.id.totalfragment, dtFragment).show(dtFragment)
							.addToBackStack(null).commit();

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.c_ff8a00));
				ds.setUnderlineText(false);
			}
		}, msp.length() - 6, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(msp);
		// Without LinkMovementMethod the ClickableSpan draws but never receives taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public int registEventBusLocation() {
		return 10086;
	}

	/**
	 * Pulling from the bottom reuses the checked tab with the already advanced pager, so it
	 * fetches the next page.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		initData(tabsView.getCheckedId());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_film_in:
			onClickLeftBtn();
			break;
		case R.id.ibtn_film_entry:
			onClickRightBtn();
			break;
		case R.id._back:
			finish();
			break;
		}
	}
	
	private void onClickRightBtn(){
		// dealYouke returns true when the current user cannot continue, ending the action here.
		if(DealYoukeUtils.dealYouke())
			return;
		switch (matchType) {
		case MATCH_FILM:
			ZhugeSDK.getInstance().track(getApplicationContext(), "浏览我的影评作品");
			// The user id is turned into a string for the fragment factory; the fragment is pushed
			// like the rules page.
			FilmCommentFragment fcf = FilmCommentFragment.newInstance(app.getmUserEntity().getId() + "");
			FragmentUtils.hideFragment(getSupportFragmentManager())
					.add(R.id.totalfragment, fcf).show(fcf)
					.addToBackStack(null).commit();
			break;
		case MATCH_NOVEL:
			ZhugeSDK.getInstance().track(getApplicationContext(), "浏览我的小说");
			NovelShelfFragment bsf = NovelShelfFragment.newInstance(app.getmUserEntity().getId() + "");
			FragmentUtils.hideFragment(getSupportFragmentManager())
					.add(R.id.totalfragment, bsf).show(bsf)
					.addToBackStack(null).commit();
			break;
		}
	}
	
	private void onClickLeftBtn(){
		 switch (this.matchType) {
        case MATCH_FILM:
            // Film sign-up is blocked for this user state before any request is sent.
            if (app.getIsYouke()) {
                DealYoukeUtils.dealYouke();
                return;
            }
            ZhugeSDK.getInstance().track(getApplicationContext(), "报名影评大赛");
            // The join result is posted to the default EventBus and surfaces in the FilmJoinEvent
            // handler.
            SynchroDataUtil.getInstance().joinMath(EventBus.getDefault());
            break;
        case MATCH_NOVEL:
        	// Novel entry has no in-app request; the web address goes to the clipboard and a
        	// dialog lists how to submit.
        	ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText("http://www.novel-contest.example");
        	new AlertDialog.Builder(this,R.style.returndialog).setTitle("参赛方式")
			.setMessage("1、登陆“毒药app”网页端www.novel-contest.example  参加小说比赛，上传作品。\n2、作品投稿至邮箱 contest@novel-contest.example")
			.setPositiveButton("好的", null).create().show();
            break;
        }
	}

	/**
	 * A tab change starts over: page 1, empty adapter, fresh request for that tab.
	 */
	@Override
	public void onChecked(int checkedId, RadioButton rb) {
		pager = 1;
		adapter.clearData();
		initData(checkedId);
	}
	
	private void initData(int checkedId){
		// Throws if checkedId is outside bTabs, so tab indexes must come from the same list.
		String tabs = bTabs.get(checkedId);
		switch (matchType) {
		case MATCH_FILM:
			ZhugeSDK.getInstance().track(getApplicationContext(), "浏览影评大赛作品列表");
			// Film requests are chosen by label text, so renaming a label in initView without
			// changing it here sends no request.
			switch (tabs) {
			case "作品推荐":
				SynchroDataUtil.getInstance().getFilmRanking(pager + "", "0");
				break;
			case "编辑推荐":
				SynchroDataUtil.getInstance().getFilmChoose(pager + "");
				break;
			case "最新作品":
				SynchroDataUtil.getInstance().getFilmRanking(pager + "", "1");
				break;
			}
			break;
		case MATCH_NOVEL:
			ZhugeSDK.getInstance().track(getApplicationContext(), "浏览小说大赛作品列表");
			// Novel requests are chosen partly by index: tab 0 and tab 11 pass an empty category,
			// the others pass their label. Tabs 11 to 13 send "37" as the fourth argument and the
			// rest send "2"; inserting a tab before index 11 would change which tab gets the empty
			// category.
			switch (checkedId) {
			case 0:			//推荐
				SynchroDataUtil.getInstance().getNovie("10", pager + "", "", "2", "addTime", "1");
				break;
			case 11:			//短篇
				SynchroDataUtil.getInstance().getNovie("10", pager + "", "", "37", "addTime", "1");
				break;
			default:
				switch (tabs) {
				case "诗歌":
				case "散文":
					SynchroDataUtil.getInstance().getNovie("10", pager + "", bTabs.get(checkedId), "37", "addTime", "1");
					break;
				default:	
					SynchroDataUtil.getInstance().getNovie("10", pager + "", bTabs.get(checkedId), "2", "addTime", "1");
					break;
				}
				break;
			}
			
			break;
		}
		
	}

}
