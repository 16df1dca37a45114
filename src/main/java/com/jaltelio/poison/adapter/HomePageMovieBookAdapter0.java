/*
 * Feeds a list of home-page resources, mapping each ResourceInfo to one of seven row layouts
 * chosen from its type code, image size and whether its image URL ends in .gif. getView inflates
 * or reuses a row, finds or creates a ViewHolder through the view tag, and fills in text and
 * images. Vote rows also build one child per choice and start scrolling bullet-comment animators.
 * Every started animator is recorded in the shared anims list, so setTucaoWords can cancel those
 * bound to a row before rebinding it and onResume can cancel all of them. Bullet-comment on/off
 * state is kept in preferences keyed by the resource id, and votes are sent through
 * SynchroDataUtil.
 */
package com.jaltelio.poison.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.EditTextActivity;
import com.jaltelio.poison.entity.ActivityChoice;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.entity.UserEntity;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.ImageOptions;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.NetUtils;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.utils.gif.GifImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class HomePageMovieBookAdapter0 extends BaseAdapter {

	/**
	 * Row layout kinds returned by getItemViewType; they must stay within 0..6 because
	 * getViewTypeCount reports 7 and the list recycles views per type.
	 */
	private static final int TYPE_BIG_GIF = 0;
	private static final int TYPE_SMALL_GIF = 1;
	private static final int TYPE_BIG_IMG = 2;
	private static final int TYPE_SMALL_IMG = 3;
	private static final int TYPE_VOTE = 4;
	private static final int TYPE_TOPIC = 5;
	private static final int TYPE_MB_LIST = 6;
	private LayoutInflater inflater;
	private List<ResourceInfo> list;
	private FragmentActivity activity;
	/**
	 * Pixel width of a vote choice bar: screen width minus two 20dp margins. A bar's background is
	 * shifted left by the share of this width that was not voted.
	 */
	private int voteItemWidth;

	public HomePageMovieBookAdapter0(FragmentActivity activity) {
		inflater = LayoutInflater.from(activity);
		list = new ArrayList<ResourceInfo>();
		this.activity = activity;
		voteItemWidth = (int) MyApplication.mWidth - activity.getResources().getDimensionPixelSize(R.dimen.dp_20) * 2;
	}

	/**
	 * With isSet true the current rows are replaced, otherwise the new ones are appended; the
	 * elements are added to the adapter's own list, and then the list is redrawn.
	 */
	public void addList(List<ResourceInfo> list, boolean isSet) {
		if (isSet) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return AndroidUtils.getCollectionSize(list);
	}

	@Override
	public ResourceInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are not used; every row reports 0.
		return 0;
	}

	/**
	 * Type codes 0 and 1 give the list row, 33 the topic row and 1111 the vote row; any other code
	 * is an image row. Size 1 gives a big GIF only for a .gif URL, and otherwise stays a big
	 * image. Any other size gives a small GIF or a small image. For example type 7, size 0 and URL
	 * "a.JPG" yields TYPE_SMALL_IMG.
	 */
	@Override
	public int getItemViewType(int position) {
		int result = TYPE_BIG_IMG;
		ResourceInfo item = getItem(position);
		switch (item.getType()) {
		case 0:
		case 1:
			result = TYPE_MB_LIST;
			break;
		case 33:
			result = TYPE_TOPIC;
			break;
		case 1111:
			result = TYPE_VOTE;
			break;
		default:
			String url = item.getImageUrl();
			// A missing URL, or one shorter than four characters, stays a big image row; the guard
			// also protects isGif, which takes the last four characters.
			if (url == null || url.length() < 4) {
				return result;
			}
			switch (item.getSize()) {
			case 1:
				if (isGif(url)) {
					result = TYPE_BIG_GIF;
				}
				break;
			case 0:
			default:
				if (isGif(url)) {
					result = TYPE_SMALL_GIF;
				} else {
					result = TYPE_SMALL_IMG;
				}
				break;
			}
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of TYPE_ constants.
		return 7;
	}

	/**
	 * Compares the last four characters case-insensitively, so "x.GIF" counts as a GIF; callers
	 * must pass at least four characters.
	 */
	@SuppressLint("DefaultLocale")
	private boolean isGif(String url) {
		String endStr = url.substring(url.length() - 4).toLowerCase();
		return ".gif".equals(endStr);
	}

	/**
	 * Animators started by setTucaoWords, newest first; shared by cancelTucaoAnimators and
	 * onResume.
	 */
	List<ObjectAnimator> anims = new ArrayList<ObjectAnimator>();

	private void addAnimator(ObjectAnimator animator) {
		anims.add(0, animator);
		if (anims.size() > 200) {
			onPuase();
		}
	}

	/**
	 * Cancels and forgets only the animators whose target is a current child of the given strip,
	 * so other rows' bullet comments keep running. Listeners are removed before cancel, so
	 * cancelling runs no listener callbacks.
	 */
	private void cancelTucaoAnimators(LinearLayout voteTucaos) {
		for (int i = 0; i < voteTucaos.getChildCount(); i++) {
			View child = voteTucaos.getChildAt(i);
			for (Iterator<ObjectAnimator> it = anims.iterator(); it.hasNext();) {
				ObjectAnimator anim = it.next();
				if (anim.getTarget() == child) {
					anim.removeAllListeners();
					anim.cancel();
					it.remove();
				}
			}
		}
	}

	public void onPuase() {
	}

	/**
	 * Stops every recorded animator and empties the list, then redraws so visible vote rows start
	 * fresh animators through getView.
	 */
	public void onResume() {
		for (ObjectAnimator anim : anims) {
			anim.removeAllListeners();
			anim.cancel();
		}
		anims.clear();
		notifyDataSetChanged();
	}

	/**
	 * Each branch inflates its layout only when no recycled view is offered, relying on the list
	 * recycling per view type. On reuse, the holder is recovered from the tag that the ViewHolder
	 * constructor set.
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceInfo item = getItem(position);
		int itemViewType = getItemViewType(position);
		ViewHolder holder;
		switch (itemViewType) {
		case TYPE_BIG_GIF:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_homepage_movie_book_0_big_gif, parent, false);
			}
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				setViewHolderText(holder, item);
			} else {
				setViewHolderText(holder, item);
			}
			// GIF rows go through GifImageLoader into gifImg, while the still-image rows below use
			// ImageLoader into img.
			GifImageLoader.getInstance().displayImage( //
					item.getImageUrl(), //
					holder.gifImg);
			break;
		case TYPE_SMALL_GIF:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_homepage_movie_book_0_small_gif, parent, false);
			}
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				setViewHolderText(holder, item);
			} else {
				setViewHolderText(holder, item);
			}
			GifImageLoader.getInstance().displayImage( //
					item.getImageUrl(), //
					holder.gifImg);
			break;
		case TYPE_BIG_IMG:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_homepage_movie_book_0_big_img, parent, false);
			}
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				L.e("ViewHolder h = (ViewHolder) convertView.getTag();");
				holder = new ViewHolder(convertView);
				setViewHolderText(holder, item);
			} else {
				setViewHolderText(holder, item);
			}
			ImageLoader.getInstance().displayImage( //
					item.getImageUrl(), //
					holder.img, //
					ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			break;
		case TYPE_SMALL_IMG:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_homepage_movie_book_0_small_img, parent, false);
			}
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				setViewHolderText(holder, item);
			} else {
				setViewHolderText(holder, item);
			}
			ImageLoader.getInstance().displayImage( //
					item.getImageUrl(), //
					holder.img, //
					ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			break;
		// Topic and list rows put the summary in subTitle instead of the author and read-count
		// line that setViewHolderText writes.
		case TYPE_TOPIC:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_homepage_movie_book_0_topic, parent, false);
			}
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
			}
			ImageLoader.getInstance().displayImage( //
					item.getImageUrl(), //
					holder.img, //
					ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			holder.title.setText(item.getTitle());
			holder.subTitle.setText(item.getSummary());
			break;
		case TYPE_MB_LIST:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_homepage_movie_book_0_mb_list, parent, false);
			}
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
			}
			ImageLoader.getInstance().displayImage( //
					item.getImageUrl(), //
					holder.img, //
					ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			holder.title.setText(item.getTitle());
			holder.subTitle.setText(item.getSummary());
			// Only types 0 and 1 reach this row, and each case sets its own label and leading
			// icon, because a recycled row may still show the other one.
			switch (item.getType()) {
			case 0:
				holder.mbTip.setText("书单");
				holder.mbTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shudan, 0, 0, 0);
				break;
			case 1:
				holder.mbTip.setText("影单");
				holder.mbTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yingdan, 0, 0, 0);
				break;
			}
			break;
		case TYPE_VOTE:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_homepage_movie_book_0_vote, parent, false);
			}
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
			}
			ImageLoader.getInstance().displayImage( //
					item.getImageUrl(), //
					holder.img, //
					ImageOptions.getInstance().getBook_MovieOption(R.drawable.divider));
			holder.title.setText(item.getTitle());
			List<String> words = (List<String>) item.getActivityWords();
			holder.danmu.setOnClickListener(new DanmuClickListener(item, holder.danmuKaiguan, holder.voteTucaos, words));

			// A stored value of 1 means bullet comments are switched off for this resource: the
			// toggle icon is hidden and the comment strip is cleared. Any other value shows them.
			int danmuStatus = FileUtil.getPreferencesInt("danmu" + item.getRid());
			if (danmuStatus == 1) {
				holder.danmuKaiguan.setVisibility(View.GONE);
				setTucaoWords(holder.voteTucaos, null, parent);
			} else {
				setTucaoWords(holder.voteTucaos, words, parent);
				holder.danmuKaiguan.setVisibility(View.VISIBLE);
			}
			// The numeric resource id is turned into a string and passed on as the question id.
			holder.tucao.setOnClickListener(new TucaoClickListener(item.getRid() + "", words));

			List<ActivityChoice> choices = item.getActivityChoices();
			// Choice rows are rebuilt from scratch because a recycled vote row still holds the
			// previous item's choices.
			holder.voteItem.removeAllViews();
			for (ActivityChoice choice : choices) {
				View v = inflater.inflate(R.layout.layout_vote_item, holder.voteItem, false);
				View vote_bg = v.findViewById(R.id.vote_bg);
				TextView vote_bilv = (TextView) v.findViewById(R.id.vote_bilv);
				TextView vote_content = (TextView) v.findViewById(R.id.vote_content);
				vote_content.setText(choice.getContent());
				// Already voted: show the percentage, and show the highlighted icon on the checked
				// option. The percent string is read without its last character, so "40%" parses
				// as 40. With voteItemWidth 680, the bar shifts by -680 * (1 - 0.4) = -408 px.
				if (item.getStatus() == 1) {// 已投票
					vote_bilv.setText(choice.getPercent());
					vote_bilv.setCompoundDrawablesWithIntrinsicBounds(//
							0, //
							0, //
							(choice.getChecked() == 1) ? R.drawable.zhan_huang : R.drawable.zan_gray, //
							0);//
					String bStr = choice.getPercent();
					vote_bilv.setText(bStr);
					float bilv = Float.parseFloat(bStr.substring(0, bStr.length() - 1));
					vote_bg.setTranslationX(-voteItemWidth * (1 - bilv * 0.01f));
				} else {// 未投票
					// Not voted yet: the bar is shifted left by its full width, and each label
					// becomes a vote button.
					vote_bg.setTranslationX(-voteItemWidth);
					vote_bilv.setText("");
					vote_bilv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zan_gray, 0);
					vote_bilv.setOnClickListener(new VoteItemClickListener(holder.voteItem, item, choice));
				}
				holder.voteItem.addView(v);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Toggles bullet comments for one resource. It reads the stored state, sets the toggle icon's
	 * visibility, and either restarts the scrolling words or clears them. It stores -1 when they
	 * were off (now on) and 1 when they were on (now off).
	 */
	private class DanmuClickListener implements View.OnClickListener {
		private ImageView danmuKaiguan;
		private ResourceInfo item;
		private LinearLayout layout;
		private List<String> words;

		private DanmuClickListener(ResourceInfo item, ImageView danmuKaiguan, LinearLayout layout, List<String> words) {
			this.danmuKaiguan = danmuKaiguan;
			this.item = item;
			this.layout = layout;
			this.words = words;
		}

		public void onClick(View v) {
			int danmuStatus = FileUtil.getPreferencesInt("danmu" + item.getRid());
			danmuKaiguan.setVisibility((danmuStatus == 1) ? View.VISIBLE : View.GONE);
			if (danmuStatus == 1) {
				setTucaoWords(layout, words, null);
			} else {
				setTucaoWords(layout, null, null);
			}
			FileUtil.addPreferencesInt("danmu" + item.getRid(), (danmuStatus == 1) ? -1 : 1);
		}
	}

	/**
	 * Opens EditTextActivity with the resource id as a one-element string array under
	 * commentContent. The current words are handed over through a static field of that activity,
	 * and an analytics event is tracked with ZhugeSDK.
	 */
	private class TucaoClickListener implements View.OnClickListener {
		private String qid;
		private List<String> words;

		private TucaoClickListener(String qid, List<String> words) {
			this.qid = qid;
			this.words = words;
		}

		public void onClick(View v) {
			Intent intent = new Intent(activity, EditTextActivity.class);
			intent.putExtra("commentContent", new String[] { qid });
			EditTextActivity.danmuWords = words;
			ZhugeSDK.getInstance().track(activity.getApplicationContext(), "发弹幕");
			activity.startActivity(intent);
		}
	}

	/**
	 * Existing animators and children of the strip are cleared first, so rebinding a recycled row
	 * never stacks animations. With four or more words, only the first four are shown, and each
	 * gets a DanmuAnimListener that swaps in a random word on every repeat. With one to three
	 * words, each is shown and repeats unchanged. A count of zero leaves the strip empty.
	 */
	private void setTucaoWords(LinearLayout voteTucaos, List<String> words, ViewGroup parent) {
		cancelTucaoAnimators(voteTucaos);
		voteTucaos.removeAllViews();
		int size = AndroidUtils.getCollectionSize(words);
		if (size == 0) {
			return;
		} else if (size >= 4) {
			for (int i = 0; i < 4; i++) {
				TextView tv = (TextView) inflater.inflate(R.layout.layout_tucao_item, parent, false);
				String word = words.get(i);
				tv.setText(word);
				int width = getTucaoItemWidth(word);
				voteTucaos.addView(tv, getTucaoParams(width));

				// The text slides from the right screen edge until its own width has passed the
				// left edge, then repeats forever.
				ObjectAnimator animator = ObjectAnimator.ofFloat(tv, //
						"translationX", //
						new float[] { MyApplication.mWidth, //
								width == -2 ? -100 : -width });
				animator.addListener(new DanmuAnimListener(tv, animator, words));
				animator.setRepeatCount(ValueAnimator.INFINITE);
				animator.setInterpolator(new LinearInterpolator());
				animator.setDuration(getTucaoDuring(word));
				animator.start();
				addAnimator(animator);
			}
		} else {
			for (int i = 0; i < size; i++) {
				TextView tv = (TextView) inflater.inflate(R.layout.layout_tucao_item, parent, false);
				String word = words.get(i);
				tv.setText(word);
				int width = getTucaoItemWidth(word);
				voteTucaos.addView(tv, getTucaoParams(width));

				ObjectAnimator animator = ObjectAnimator.ofFloat(tv, //
						"translationX", //
						new float[] { MyApplication.mWidth, //
								width == -2 ? -100 : -width });
				animator.setRepeatCount(ValueAnimator.INFINITE);
				animator.setInterpolator(new LinearInterpolator());
				animator.setDuration(getTucaoDuring(word));
				animator.start();
				addAnimator(animator);
			}
		}
	}

	/**
	 * Each bullet row is the given width and 30dp tall, with a 10dp top margin.
	 */
	private LinearLayout.LayoutParams getTucaoParams(int width) {
		Resources r = activity.getResources();
		LinearLayout.LayoutParams tucaoParams = new LinearLayout.LayoutParams(//
				width, //
				r.getDimensionPixelSize(R.dimen.dp_30));
		tucaoParams.topMargin = r.getDimensionPixelSize(R.dimen.dp_10);
		return tucaoParams;
	}

	/**
	 * The base is a random 4000 to 4999 ms, doubled above 30 characters, tripled above 60 and
	 * quadrupled above 90. For example, a 45-character word with base 4300 runs 8600 ms.
	 */
	private long getTucaoDuring(String word) {
		int length = word.length();
		long duraing = (long) (4000 + Math.random() * 1000);
		if (length > 90) {
			duraing *= 4;
		} else if (length > 60) {
			duraing *= 3;
		} else if (length > 30) {
			duraing *= 2;
		}
		return duraing;
	}

	/**
	 * The byline falls back to showTime when there is no user. Otherwise it uses the nick name,
	 * cut to its first 8 characters when longer than the username_length integer resource. The
	 * read count after it is formatted by AndroidUtils.getReadNumber.
	 */
	private void setViewHolderText(final ViewHolder h, final ResourceInfo info) {
		h.title.setText(info.getTitle());
		UserEntity ue = info.getUserEntity();
		String userName = info.getShowTime();
		if (ue != null) {
			userName = ue.getNickName();
			if (userName.length() > activity.getResources().getInteger(R.integer.username_length)) {
				userName = userName.substring(0, 8);
			}
		}
		h.timeReader.setText(userName + "  |  " + AndroidUtils.getReadNumber(info.getReadingCount()) + "阅读");
	}

	/**
	 * Runs when an unvoted choice's label is tapped. It marks the tapped label, then for each
	 * choice row removes the click listener and animates the bar to that choice's percentage. It
	 * then records the vote on the item and the choice, so a later getView draws the voted state.
	 * Finally it sends the vote when connected (otherwise it calls T.showShort with the
	 * no-connection string) and tracks an analytics event.
	 */
	@SuppressLint("NewApi")
	private class VoteItemClickListener implements View.OnClickListener {
		private LinearLayout vote_item;
		private ResourceInfo resourceInfo;
		private ActivityChoice choice;

		private VoteItemClickListener(LinearLayout vote_item, ResourceInfo resourceInfo, ActivityChoice choice) {
			this.vote_item = vote_item;
			this.resourceInfo = resourceInfo;
			this.choice = choice;
		}

		@Override
		public void onClick(View v) {
			((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zhan_huang, 0);// 点赞图片
			for (int i = 0; i < vote_item.getChildCount(); i++) {
				// Child order must match the order of getActivityChoices. This local choice
				// shadows the field, which still names the tapped option used after the loop.
				ActivityChoice choice = resourceInfo.getActivityChoices().get(i);
				View view = vote_item.getChildAt(i);
				View vote_bg = view.findViewById(R.id.vote_bg);
				TextView vote_bilv = (TextView) view.findViewById(R.id.vote_bilv);
				vote_bilv.setOnClickListener(null);

				String percent2 = choice.getPercent();
				vote_bilv.setText(percent2);
				float bilv = Float.parseFloat(percent2.substring(0, percent2.length() - 1));
				vote_bg.animate().translationX(-voteItemWidth * (1 - bilv * 0.01f));// 投票百分比计算
			}
			resourceInfo.setStatus(1);// 投票状态改变
			choice.setChecked(1);// 选中状态改变
			if (NetUtils.isConnected(activity)) {
				SynchroDataUtil // 网络投票
						.getInstance().voteQuestion(choice.getId() + "");
			} else {
				T.showShort(R.string.no_net_connection);
			}
			ZhugeSDK.getInstance().track(activity.getApplicationContext(), "发投票");
		}
	}

	/**
	 * Estimates text width by counting GBK bytes, where a CJK character takes two bytes and ASCII
	 * one, times half the text_size_14 dimension, then adds 10dp of padding on each side. For
	 * example "ok" is 2 bytes; with a 28 px text size that gives 2 * 14 = 28, and with 10dp as 20
	 * px the result is 68. If GBK is unsupported, the estimate starts from -2.
	 */
	private int getTucaoItemWidth(String word) {
		int width = -2;
		try {
			width = word.getBytes("gbk").length * (activity.getResources().getDimensionPixelSize(R.dimen.text_size_14) / 2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return width + activity.getResources().getDimensionPixelSize(R.dimen.dp_10) * 2;
	}

	/**
	 * Only the repeat callback acts. On each cycle it picks a random word from the list and
	 * resizes the view to that word's width. It then recomputes duration and end position, and
	 * ends and restarts the animator so the new values apply from the right edge. It is attached
	 * only when there are at least four words, so the random pick never sees an empty list.
	 */
	private class DanmuAnimListener implements Animator.AnimatorListener {

		private final TextView content;
		private ObjectAnimator animator;
		private List<String> words;
		private Random random;

		public DanmuAnimListener(TextView content, ObjectAnimator animator, List<String> words) {
			this.content = content;
			this.animator = animator;
			this.words = words;
			this.random = new Random();
		}

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			String ss = words.get(random.nextInt(AndroidUtils.getCollectionSize(words)));
			content.setText(ss);
			int width = getTucaoItemWidth(ss);
			content.setLayoutParams(getTucaoParams(width));
			animator.setDuration(getTucaoDuring(ss));
			animator.setFloatValues(MyApplication.mWidth, (width == -2 ? -100 : -width));
			animator.end();
			animator.start();
		}
	}

	/**
	 * Holds every view any row layout might contain. Fields whose id is absent from the inflated
	 * layout stay null, so each getView branch uses only the fields its layout has.
	 */
	private class ViewHolder {
		ImageView gifImg;
		ImageView img;
		TextView title;
		TextView subTitle;
		TextView timeReader;
		TextView tucao;
		TextView danmu;
		ImageView danmuKaiguan;
		LinearLayout voteItem;
		TextView mbTip;
		LinearLayout voteTucaos;

		ViewHolder(View v) {
			// Setting itself as the tag lets getView find this holder again when the row is
			// recycled.
			v.setTag(this);
			gifImg = (ImageView) v.findViewById(R.id.gif_img);
			img = (ImageView) v.findViewById(R.id.img);
			title = (TextView) v.findViewById(R.id.title);
			timeReader = (TextView) v.findViewById(R.id.time_read_num);
			voteItem = (LinearLayout) v.findViewById(R.id.vote_item);
			subTitle = (TextView) v.findViewById(R.id.sub_title);
			mbTip = (TextView) v.findViewById(R.id.mb_tip);
			tucao = (TextView) v.findViewById(R.id.vote_tucao);
			danmu = (TextView) v.findViewById(R.id.vote_danmu);
			danmuKaiguan = (ImageView) v.findViewById(R.id.vote_danmu_kaiguan);
			voteTucaos = (LinearLayout) v.findViewById(R.id.vote_tucao_contents);
		}
	}
}
