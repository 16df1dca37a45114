/*
 * Shows a user's profile screen: it reads a user id from the intent, requests that user's info,
 * then fills a header and a two-page pager with the result. onCreate runs initValues, initBundle,
 * initView and setListener, restores saved header offsets, and calls initData. initData sends the
 * request, and the handler's success path calls initViewData to build the adapter, the header and
 * the counts. Page fragments report their scrolling through the ScrollTabHolder callbacks, and the
 * activity moves the shared header and recolors the title bar to match. Bottom-bar taps edit one's
 * own profile, follow or unfollow another user, or open a chat. Follow results come back as
 * EventBus events that update counts parsed out of the label text.
 */
package com.jaltelio.poison.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.chat.ChatActivity;
import com.jaltelio.poison.constant.Urls;
import com.jaltelio.poison.db.ChatListDao;
import com.jaltelio.poison.db.PoisonDao;
import com.jaltelio.poison.entity.InfoEntity;
import com.jaltelio.poison.entity.MovieInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.entity.chat.PoisonUser;
import com.jaltelio.poison.eventbus.PlusinterEvent;
import com.jaltelio.poison.eventbus.UpdateDynamicCountEvent;
import com.jaltelio.poison.fragments.AboutMeFragment12;
import com.jaltelio.poison.fragments.DongtaiMeFragment;
import com.jaltelio.poison.fragments.GuanzhuFensiListFragment;
import com.jaltelio.poison.fragments.RewardManagerFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.http.UploadUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.ParseUtil;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.BitmapMoHu;
import com.jaltelio.poison.view.PagerSlidingTabStrip;
import com.jaltelio.poison.widget.my.ScrollTabHolder;
import com.jaltelio.poison.widget.my.ScrollTabHolderFragment;
import com.jaltelio.poison.widget.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ScrollTabHolder so each page fragment can report its scroll position here, where one
 * header is moved for both pages.
 */
public class MyDataActivity extends BaseActivity implements
		ScrollTabHolder, View.OnClickListener {

	    /**
	     * Bundle keys under which onSaveInstanceState stores the header and top image
	     * translations, so that onCreate can restore them.
	     */
	    private static final String HEADER_TRANSLATION_Y = "header_translation_y";
	    private static final String IMAGE_TRANSLATION_Y = "image_translation_y";
	    
	    
		/**
		 * Intent extra keys read by initBundle: CURR_TAB picks the starting page, where 1 opens
		 * the second tab, and USER_ID is the profile owner's id as a string.
		 */
		public final static String CURR_TAB = "curr_tab";
		public final static String USER_ID = "user_id";
		

		private ViewPager mViewPager;
		private RelativeLayout mTopImage;
		private PagerSlidingTabStrip mNavigBar;
		private View mHeader;
		private LinearLayout btmBar;
		private RelativeLayout titleBar;
		/**
		 * Pixel sizes read from dimension resources in initValues; mMinHeaderTranslation is the
		 * header offset past which the title bar turns opaque.
		 */
		private int mHeaderHeight;
		private int mMinHeaderHeight;
		private int mMinHeaderTranslation;
		
		private AboutMeFragment12 aboutMeFragment;
		private DongtaiMeFragment dongtaiMeFragment;
		private ViewPagerAdapter mAdapter;
		
		private TextView myNameText;
		private TextView totalAmount;
		 private TextView mySign;
		private TextView myGuanZhu;
		private TextView myFensi;
		private TextView titleText;
		private ImageView myPicImage;
		private ImageView myMaleImage;
		private TextView saveBtn;
		
		private PoisonDao poisonDB;
		
		private String userId;
		private UserEntity userEntity;
		
		/**
		 * True when USER_ID equals the logged-in user's id; it switches the bottom bar between
		 * edit and follow actions and hides the chat button.
		 */
		private boolean isMe;
		
		private int currTab;

		// Darkening color matrix applied to the blurred header background
		private final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, -130, 0, 1, 0, 0, -130, 0, 0, 1, 0, -130, 0,
				0, 0, 1, 0 };

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_mydata);
			// Order matters: initBundle sets isMe before setListener uses it to hide or wire the
			// chat button, and initView must find the views before setListener attaches to them.
			initValues();
			initBundle();
			initView();
			setListener();
			
		    // Restores the header positions saved by onSaveInstanceState; the pager content itself
		    // is built only after the request sent by initData returns.
		    if (savedInstanceState != null) {
		        mTopImage.setTranslationY(savedInstanceState.getFloat(IMAGE_TRANSLATION_Y));
		        mHeader.setTranslationY(savedInstanceState.getFloat(HEADER_TRANSLATION_Y));
		    }
		    initData();
		}

		private void initValues() {
			int mTabHeight = getResources().getDimensionPixelSize(
					R.dimen.tab_height);
			mMinHeaderHeight = getResources().getDimensionPixelSize(
					R.dimen.min_header_height);
			mHeaderHeight = getResources().getDimensionPixelSize(
					R.dimen.header_height);
			// Example: with min_header_height 200px and tab_height 40px the threshold is -200 + 80
			// = -120, so the title bar stays transparent until the header has moved up more than
			// 120px.
			mMinHeaderTranslation = -mMinHeaderHeight + mTabHeight * 2;
		}

		private void initBundle() {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bun = intent.getExtras();
				if (bun != null) {
					// Missing extras default to an empty id and the first tab; isMe compares ids
					// as text, so the logged-in id is turned into a string with +"" first.
					userId = bun.getString(USER_ID, "");
					currTab = bun.getInt(CURR_TAB, 0);
					isMe = (app.getmUserEntity().getId()+"").equals(userId);
				}
			}
		}

		private void initView() {
			mTopImage = (RelativeLayout) findViewById(R.id.mydata_main_pannel1);
			mViewPager = (ViewPager) findViewById(R.id.view_pager);
			mNavigBar = (PagerSlidingTabStrip) findViewById(R.id.navig_tab);
			mHeader = findViewById(R.id.header);
			poisonDB = PoisonDao.getInstance(this);
			
			saveBtn = (TextView) findViewById(R.id.btm_right_text);
			myNameText = (TextView) findViewById(R.id.mydata_me_name);
			totalAmount = (TextView) findViewById(R.id.my_money);
			mySign = (TextView) findViewById(R.id.my_sign);
			titleText = (TextView) findViewById(R.id._title);
			myPicImage = (ImageView) findViewById(R.id.user_icon);
			myMaleImage = (ImageView) findViewById(R.id.mydata_me_male);
			myGuanZhu = (TextView) findViewById(R.id.mydata_me_guanzhu);
			myFensi = (TextView) findViewById(R.id.mydata_me_fensi);
			titleBar = (RelativeLayout) findViewById(R.id.title_bar);
			btmBar = (LinearLayout) findViewById(R.id.btm_layout);
		}
		
		private void setListener(){
			findViewById(R.id.btm_right).setOnClickListener(this);
			
			myFensi.setOnClickListener(this);
			myGuanZhu.setOnClickListener(this);
			myPicImage.setOnClickListener(this);
			totalAmount.setOnClickListener(this);
			findViewById(R.id._back).setOnClickListener(this);
			View toChat = findViewById(R.id.btm_left);
			if(isMe){
				toChat.setVisibility(View.GONE);
			}else {
				toChat.setOnClickListener(this);
			}
		}
		
		private void initData(){
			// Shows a progress dialog that every branch of handler dismisses; a successful
			// response drives initViewData.
			showDialog1();
			SynchroDataUtil.getInstance().getMyInfo(userId+"", handler);
		}

		
		private void setUpAdapter() {
			// Reuses the adapter across calls, so the fragments cached in aboutMeFragment and
			// dongtaiMeFragment are kept if the profile loads again.
			if(mAdapter==null ){
				mAdapter =new ViewPagerAdapter(getSupportFragmentManager());
			}
			mViewPager.setAdapter(mAdapter);
			// With only two pages, a limit of 2 keeps both pages alive, so each keeps reporting
			// its scroll.
			mViewPager.setOffscreenPageLimit(2);
			mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
			mNavigBar.setViewPager(mViewPager);
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			
			mNavigBar.setShouldExpand(true);
			
			mNavigBar.setDividerColor(Color.TRANSPARENT);
			mNavigBar.setUnderlineHeight(0);
			
			mNavigBar.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
			mNavigBar.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
			mNavigBar.setIndicatorColor(getResources().getColor(R.color.blue_text_));
			mNavigBar.setSelectedTextColor(getResources().getColor(R.color.blue_text_));
			
			mNavigBar.setTabBackground(0);
			// Opening on the second tab starts with the bottom bar invisible and its buttons
			// unclickable, matching what onPageScrolled and onPageSelected set for page 1.
			if(currTab==1){
				btmBar.setAlpha(0f);
				findViewById(R.id.btm_left).setClickable(false);
				btmBar.setClickable(false);
				findViewById(R.id.btm_right).setClickable(false);
				mViewPager.setCurrentItem(currTab);
			}
		}
		
		private InfoEntity infoEtity;
		
		/**
		 * Called once the profile request succeeds; infoEtity must be set before setUpAdapter,
		 * because getItem builds the first page from it.
		 */
		private void initViewData(InfoEntity infoEntity){
			userEntity = infoEntity.getUserEntity();
			infoEtity  = infoEntity;
			setUpAdapter();
			updHeader(userEntity);
			// The tab 1 title embeds the count as "动态 N"; the UpdateDynamicCountEvent handler
			// parses that exact prefix back out, so both places must change together.
			mNavigBar.setTabText(1, "动态 " + infoEntity.getResourceNum());
			
			ImageLoader.getInstance().displayImage(userEntity.getFace_url(), myPicImage, ImageOptions
					.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x),new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// The loaded face bitmap is blurred and darkened to become the header
					// background.
					BitmapDrawable bDrawable = BitmapMoHu.BoxBlurFilter(arg2);
					// BT_SELECTED keeps alpha and subtracts 130 from each of red, green and blue,
					// clamped at 0; a pixel (200, 150, 100) becomes (70, 20, 0).
					bDrawable.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
					mHeader.setBackgroundDrawable(bDrawable);
				}
			});
			// Own profile shows "编辑"; for others, isInterest 2 shows "关注Ta" and any other value
			// shows "取消关注". onClick and the follow event handler compare against these same
			// strings.
			String s = "";
			if(isMe)
				s="编辑";
			else {
				if(userEntity.getIsInterest()==2){
					s = "关注Ta";
				}else {
					s = "取消关注";
				}
			}
			saveBtn.setText(s);
			// Counts are written as label, newline, number; onEventMainThread(PlusinterEvent)
			// later strips the label and parses the number, so this format must stay the same.
			myFensi.setText("粉丝\n" + infoEntity.getFansNum());
			myGuanZhu.setText("关注\n"
					+ infoEntity.getPlusNum());
			
			totalAmount.setText("打赏\n"+infoEntity.getTotalAmount()+"元");
		}
		
		/**
		 * Fills the name, sign, sex icon and badge from the given user; initViewData calls it with
		 * the freshly loaded profile.
		 */
		public void updHeader(UserEntity userEntity){
			myNameText.setText(userEntity.getNickName());
			String sign = userEntity.getSign();
			if(TextUtils.isEmpty(sign)){
				if(isMe)
					sign = "您还没有填个性签名";
				else 
					sign = "Ta还没有填个性签名";
			}
			// A non-empty identification replaces whatever sign text was chosen above, including
			// the placeholder.
			String ind = userEntity.getIdentification();
			if(!TextUtils.isEmpty(ind))
				sign = "毒药认证："+ind;
			
			mySign.setText(sign);
			// Sex "0" picks one icon; any other value, null included, picks the other.
			int sexDr = "0".equals(userEntity.getSex()) ? R.drawable.yonghu_icon_nan : R.drawable.yonghu_icon_nv;
			myMaleImage.setBackgroundResource(sexDr);
			// Only a user type of 50 shows the badge view; every other type hides it.
			int i = userEntity.getType( ) == 50 ? View.VISIBLE : View.GONE;
			findViewById(R.id.shenren_biaoqian).setVisibility(i);
		}
		
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        // Saves both translations so onCreate can restore them before the profile reloads.
	        outState.putFloat(IMAGE_TRANSLATION_Y, mTopImage.getTranslationY());
	        outState.putFloat(HEADER_TRANSLATION_Y, mHeader.getTranslationY());
	        super.onSaveInstanceState(outState);
	    }

		/**
		 * Left empty here; onPageSelected calls adjustScroll on the page fragments, not on the
		 * activity.
		 */
		@Override
		public void adjustScroll(int scrollHeight, int headerTranslationY) {

		}

		@Override
		public void onListViewScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount, int pagePosition) {
			// Only the visible page moves the header; scroll reports from the offscreen page are
			// ignored.
			if (mViewPager.getCurrentItem() == pagePosition) {
				scrollHeader(getScrollY(view));
			}
		}

		@Override
		public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {
			if (mViewPager.getCurrentItem() == pagePosition) {
				scrollHeader(view.getScrollY());
			}
		}

		 private void scrollHeader(int scrollY) {
			 
		        // The header moves up one pixel per pixel scrolled, with no lower limit. Using the
		        // initValues example, scrollY 100 gives -100 > -120 and a transparent title bar,
		        // while scrollY 150 gives -150 and the top_pannel_bg color.
		        float headerTranslationY = -scrollY;
		        mHeader.setTranslationY(headerTranslationY);
				titleBar.setBackgroundResource(
						headerTranslationY > mMinHeaderTranslation ? 
								R.color.transparent:R.color.top_pannel_bg);
		    }
		
		@SuppressWarnings("deprecation")
		private int getScrollY(AbsListView view) {
			View c = view.getChildAt(0);
			if (c == null) {
				return 0;
			}

			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = c.getTop();

			int headerHeight = 0;
			// Once the first row has scrolled off, the rows above count as one header of
			// mHeaderHeight plus normal rows.
			if (firstVisiblePosition >= 1) {
				headerHeight = mHeaderHeight;
			}

			// Example: first visible position 3, child top -20, child height 100 and mHeaderHeight
			// 300 give 20 + 300 + 300 = 620; at position 0 with top -40 the result is 40.
			return -top + firstVisiblePosition * c.getHeight() + headerHeight;
		}
		
		/**
		 * Two-page adapter with the profile fragment on page 0 and the dynamic list on page 1;
		 * both must be ScrollTabHolderFragment instances, because instantiateItem casts them to
		 * ScrollTabHolder.
		 */
		private class ViewPagerAdapter extends FragmentPagerAdapter {

			private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

			public ViewPagerAdapter(FragmentManager fm) {
				super(fm);
				mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
			}

			@Override
			public Fragment getItem(int position) {
				ScrollTabHolderFragment fragment;
				switch (position) {
				case 0:
					// Each fragment is created once and cached in an activity field, so onClick
					// and uploadHeader can reach the profile page.
					if(aboutMeFragment==null)
						aboutMeFragment = AboutMeFragment12.newInstance(infoEtity);
					fragment = aboutMeFragment;
					break;
				case 1:
					if (dongtaiMeFragment==null) 
						dongtaiMeFragment = DongtaiMeFragment.newInstance(userId,isMe);
					fragment =dongtaiMeFragment;
					break;
				default:
					throw new IllegalArgumentException("Wrong page given " + position);
				}
				return fragment;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object object = super.instantiateItem(container, position);
				// Records each page for onPageSelected; FragmentPagerAdapter may hand back a
				// fragment the FragmentManager already holds, which is stored the same way.
				mScrollTabHolders.put(position, (ScrollTabHolder) object);
				
				return object;
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				String s;
				switch (position) {
				case 0:
					s = "资料";
					break;
				case 1:
					s = "动态";
					break;
				default:
					throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
				}
				return s;
			}
			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager treat every page as changed on
				// notifyDataSetChanged, so their views are rebuilt.
				return POSITION_NONE;
			}
			public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
				return mScrollTabHolders;
			}
			
		}

		private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
			ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
					// Does nothing until both pages have been instantiated.
					if(scrollTabHolders==null || scrollTabHolders.size() !=2)
						return;
					ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
					
					// Tells the new page how much header is still visible; for example, a 600px
					// header translated by -200 gives 400.
					currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
					// The bottom bar and its buttons are clickable only on page 0.
					boolean e = position == 0;
					findViewById(R.id.btm_left).setClickable(e);
					btmBar.setClickable(e);
					findViewById(R.id.btm_right).setClickable(e);
				}
				
				@Override
				public void onPageScrolled(int position, float offSet,int scroll) {
					// Bottom bar alpha tracks the swipe: on page 0 with offset 0.25 alpha is 0.75;
					// at rest it is 1 on page 0 and 0 on page 1, where position is 1 and offset 0.
					if(position==0)
						offSet = 1 - offSet;
					btmBar.setAlpha(offSet);
					// The "正在编辑" title fades with the bar only while edit mode is on.
					if(isEditStatus()){
						titleText.setAlpha(offSet);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			};
			return listener;
		}
		
		private boolean isEditStatus(){
			// Edit mode has no flag of its own; it is read from the save button's text, which
			// onClick toggles between "编辑" and "保存".
			return saveBtn.getText().toString().equals("保存");
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id._back:
				finish();
				break;
			case R.id.user_icon:
				// In edit mode on one's own profile, tapping the avatar offers a new picture;
				// otherwise it opens the full-size viewer.
				if(isMe && isEditStatus()){
					showDialog();
				} else {
					showBigHeader();
				}
				break;
			case R.id.mydata_me_guanzhu:{
				if(!TextUtils.isEmpty(userId)){
					// TYPE_GUANZHU opens the follow list. The fans case below passes TYPE_FANS.
					GuanzhuFensiListFragment ff  = GuanzhuFensiListFragment.newInstance(userId, GuanzhuFensiListFragment.TYPE_GUANZHU);
					// Hides the fragments already shown in the manager, then stacks the list over
					// R.id.totalfragment with a back-stack entry, so Back returns to the profile.
					FragmentUtils.hideFragment(getSupportFragmentManager())
					.add(R.id.totalfragment, ff) .show(ff)
					.addToBackStack(null).commitAllowingStateLoss(); 
				}
			}
				break;
			case R.id.mydata_me_fensi:{
				if(!TextUtils.isEmpty(userId)){
					GuanzhuFensiListFragment f  = GuanzhuFensiListFragment.newInstance(userId, GuanzhuFensiListFragment.TYPE_FANS);
					FragmentUtils.hideFragment(getSupportFragmentManager())
					.add(R.id.totalfragment, f) .show(f).addToBackStack(null).commitAllowingStateLoss();   
				}
			}
				break;
			case R.id.my_money:{
				// Needs the loaded profile, so a tap before the request returns does nothing.
				if(userEntity!=null){
					RewardManagerFragment frgmt =   RewardManagerFragment.newInstance(userEntity);
					FragmentUtils.hideFragment(getSupportFragmentManager())
					.add(R.id.totalfragment, frgmt) .show(frgmt).addToBackStack(null)
					.commit();   
				}
				
			}
				break;
			case R.id.btm_left:{//聊天私信
				if(userEntity!=null){
					PoisonUser user = new PoisonUser();
	    			// The stored contact's username and the chat activity's userId extra are both
	    			// the md5 of the id, so the contact and the opened chat use the same key.
	    			user.setUsername(AndroidUtils.md5(userId));
	    			user.setUserid(userId);
	    			user.setUserurl(userEntity.getFace_url());
	    			user.setUsernick(userEntity.getNickName());
	    			poisonDB.addContact(user);
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("userId", AndroidUtils.md5(userId));
					startActivity(intent);
				}
				}
				break;
			case R.id.btm_right:{
				if(isMe){
					boolean isEdtStatus = isEditStatus();
					// Leaving edit mode clears the title, locks the profile page and saves its
					// fields; entering edit mode sets the title, unlocks the page and relabels the
					// button "保存".
					if(isEdtStatus){
						saveBtn.setText("编辑");
						titleText.setText("");
						if(aboutMeFragment!=null){
							aboutMeFragment.setEditable(false);
							aboutMeFragment.saveUserData(null);
						}
					} else {
						titleText.setText("正在编辑");
						if(aboutMeFragment!=null)
						aboutMeFragment.setEditable(true);
						saveBtn.setText("保存");
					}
				} else {
					// A follow request goes straight out with "0"; an unfollow first asks for
					// confirmation and sends "1". Either result comes back as a PlusinterEvent.
					if("关注Ta".equals(saveBtn.getText().toString())){
						SynchroDataUtil.getInstance().plusinter(userEntity, "0", de.greenrobot.event.EventBus.getDefault());
					} else {
						showGuanZhuDialog(userId+"");
					}
				}
				}
				
				break;
			default:
				break;
			}
		}
		
		private String mHeaderPathInlocal = "";
		private String user_face = "";
		
		/**
		 * Opens PublicViewPagerActivity at index 0 on a one-photo list passed through the
		 * application object; nothing happens before the profile has loaded.
		 */
		private void showBigHeader(){
			if(userEntity == null)
				return;
			MovieInfo info = new MovieInfo();
			List<String> llst = new ArrayList<String>();
			llst.add(userEntity.getFace_url());
			info.setPhotos(new ArrayList<String>(llst));
			MyApplication.getInstance().setMovieInfoDetails(info);
			Bundle pBundle = new Bundle();
			pBundle.putInt("pos", 0);
			Intent it = new Intent(this, PublicViewPagerActivity.class);
			it.putExtra("pos", 0);
			startActivity(it);
		}
		
		private void showGuanZhuDialog(final String userId){
			// Confirming sends the unfollow request with "1"; cancelling only closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(this, 3) 
			.setIconAttribute(android.R.attr.alertDialogIcon)
			.setTitle("提示")  
			.setMessage("是否取消关注？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
			    public void onClick(DialogInterface dialog, int whichButton) { 
			    	SynchroDataUtil.getInstance().plusinter(userEntity, "1", de.greenrobot.event.EventBus.getDefault());
			    }
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    }
			}).create(); 
			dialog.show();
		}
		
		private void showDialog(){
			new ActionSheetDialog(this).builder()
			.setCancelable(true).setCanceledOnTouchOutside(true)
			.setOnDataCallbackListener(new BaseActivity.DataCallback() {

				@Override
				public void newData(int pos, Object obj) {
					// Code 19 carries the chosen picture path; uploadHeader runs for any code, and
					// with an empty path it only saves the profile with the last uploaded face
					// URL.
					switch (pos) {
					case 19:// 头像位置path的保存
						mHeaderPathInlocal = (String) obj;
						break;

					default:
						break;
					}
					try {
						uploadHeader();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).setTitle("选择头像").addSheetItem("相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, 1);
				
				}
			}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
				// The camera writes to a timestamped file whose path is stored before launch,
				// because the capture intent's result carries no path when EXTRA_OUTPUT is given.
				File file = new File(FileUtil.getCamoraFile(), "pic_"
						+ System.currentTimeMillis() + ".jpg");

				mHeaderPathInlocal = file.getAbsolutePath();
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 2);
				}
			}).show();
		}

		private void uploadHeader() throws Exception {
			// Compresses the picture into a new timestamped cache file and uploads that copy; a
			// failed compression returns here without any message.
			if (!TextUtils.isEmpty(mHeaderPathInlocal)) {
				File destFile = new File(FileUtil.getCacheFile(), "pic_small_"
						+ System.currentTimeMillis() + ".jpg");
				String destPath = destFile.getAbsolutePath();
				boolean zoomok  = AndroidUtils.compressImage(mHeaderPathInlocal, 0, destPath);
				if(!zoomok)
					return;
				UploadUtil uploadUtil = new UploadUtil(null, "user");
				uploadUtil.uploadFile(destPath, Urls.getUploadImageUrl("user"), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String sendString = new String(arg2, "UTF-8");
							JSONObject js = new JSONObject(sendString);
							// The server reply's "message" array holds the new face URL at index
							// 0; it is stored in userEntity, saved through the profile page and
							// shown in the avatar.
							user_face =  js.optJSONArray("message").optString(0);
							userEntity.setFace_url(user_face);
							aboutMeFragment.saveUserData(user_face);
							ImageLoader.getInstance().displayImage(user_face, 
									myPicImage, ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
							T.showShort("修改头像成功");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							T.showShort("修改头像失败");
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						T.showShort("连接失败");
					}
				});
				
			} else {
				aboutMeFragment.saveUserData(user_face);
			}
		}
	    
		/**
		 * Response handler for the profile request sent from initData; each outcome dismisses the
		 * progress dialog.
		 */
		private JsonHttpResponseHandler handler = new JsonHttpResponseHandler(){
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				T.showShort("网络异常");
				dismissDialog1();
			};
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				L.i(" 获取用户详细资料 : "+arg2);
				 JSONObject jsonObject;
				try {
					jsonObject = arg2.getJSONObject("res").getJSONObject("data");
					// flag 1 means the server reported an error; its "error" text is shown,
					// falling back to the network-error message.
					if (jsonObject.getInt("flag") ==1) {
						T.showShort(jsonObject.optString("error", "网络异常"));
						dismissDialog1();
					}else {//查看简介 
						InfoEntity infoEntity = ParseUtil.getPerson(jsonObject.toString(), InfoEntity.class);
						// Viewing one's own profile also refreshes the application's stored user
						// and info.
						if(isMe){
							app.setMyInfoEntity(infoEntity);
							app.setmUserEntity(infoEntity.getUserEntity());
						}
						initViewData(infoEntity);
						dismissDialog1();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showShort("网络异常");
					dismissDialog1();
				}
			};
		};
		
		/**
		 * Result of a follow or unfollow. flag 0 shows the server message; flag 1 applies the
		 * change locally by parsing the numbers back out of the count labels.
		 */
		public void onEventMainThread(PlusinterEvent httpEvent) {
			switch (httpEvent.getFlag()) {
			case 0:
				T.showShort(httpEvent.getMsg());
				break;
			case 1:
				int old  = Integer.parseInt(myFensi.getText().toString().replace("粉丝\n", ""));
				int mGuanzhuNum = Integer.parseInt(myGuanZhu.getText().toString().replace("关注\n", ""));
				// isGuanzhu "0" means a follow: on one's own profile the follow count rises,
				// otherwise the fan count rises (e.g. "粉丝\n12" becomes "粉丝\n13") and the button
				// flips to "取消关注". The user is inserted into ChatListDao here and deleted on
				// unfollow.
				if ("0".equals(httpEvent.getIsGuanzhu())) {
					if(isMe)
						myGuanZhu.setText("关注\n"+(mGuanzhuNum+1));
					else {
						myFensi.setText("粉丝\n"+(old+1));
						T.showShort("关注成功");
						saveBtn.setText("取消关注");
					}
					ChatListDao.me().insert(app.getmUserEntity().getId()+"", userEntity);
				}else {
					if(isMe)
					myGuanZhu.setText("关注\n"+(mGuanzhuNum-1));
					else {
					myFensi.setText("粉丝\n"+(old-1));
					T.showShort("取消成功");
					saveBtn.setText("关注Ta");
					}
					ChatListDao.me().delete(app.getmUserEntity().getId()+"", userEntity);
				}
				break;
			default:
				break;
			}
		}
		
		/**
		 * On one's own profile, lowers the tab 1 count by one, e.g. "动态 5" becomes "动态 4".
		 */
		public void onEventMainThread(UpdateDynamicCountEvent httpEvent){
			if(isMe){
				String nNum = mNavigBar.getTabText(1).replaceAll("动态 ", "");
				int i = Integer.parseInt(nNum);
				mNavigBar.setTabText(1, "动态 "+(i-1));
			}
		}
		
		/**
		 * Overrides the base class hook with a fixed constant.
		 */
		@Override
		public int registEventBusLocation() {
			return 10086;
		}
}
