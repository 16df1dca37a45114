/*
 * Shared base for the share-writing fragments hosted by HShareActivity. It wires optional score,
 * title and content views, records and plays voice notes, and collects images, then exposes
 * getters the activity reads to build a post. Subclasses call initDafenLayout, initResTitleLayout
 * and initResWriteContent to bind whichever views their layout has, and the getters fall back to
 * empty values when a view was never bound. The score label's text also serves as stored state
 * that getMBScore parses back. When the fragment is destroyed without a successful share, its
 * draft is written to history keyed by the activity's page case.
 */
package com.jaltelio.poison.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HShareActivity;
import com.jaltelio.poison.activities.MyChatListActivity;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.RUtils;
import com.jaltelio.poison.widget.CopyOfGridListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseHShareFragment extends BaseFragment implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	/**
	 * Host activity, cast once in onCreate; the cast throws ClassCastException if this fragment is
	 * attached to any other activity type.
	 */
	protected HShareActivity activity;
	private ImageButton fufenBtn;
	protected RatingBar scoreRatingBar;
	/**
	 * Holds the score as text with a one-character unit suffix; getMBScore reads the score back
	 * from this text, so its format must stay in step with setScoreAndText.
	 */
	private TextView scoreNumber;
	private TextView scoreText;

	protected EditText longContent;
	private CopyOfGridListView longImgs;
	/**
	 * Its tag stores the recorded voice file path, and its alpha shows whether a recording is
	 * present; onClick plays audio only when the alpha is exactly 1.
	 */
	private LinearLayout longVoiceParent;
	/**
	 * Its tag stores the recording length as an Integer, set by the recorder's stop callback and
	 * cleared on delete.
	 */
	private TextView longVoiceTime;
	private ImageButton longDelVoiceBtn;

	private RUtils rUtils;

	protected EditText longTitle;
	private TextView longTitleSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = (HShareActivity) this.actvity;
	}

	public String getCover() {
		return null;
	}

	public boolean getLongReview() {
		return false;
	}
	public String getLongTitle(){
		return longTitle == null ? "" : longTitle.getText().toString();
	}
	
	public String getVoicePath() {
		// Returns null rather than an empty string when the view exists but nothing was recorded
		// or the recording was deleted.
		return longVoiceParent == null ? "" : (String) longVoiceParent.getTag();
	}

	public int getVoiceTime() {
		// Stays 0 when the view is unbound or no length tag has been set.
		int l = 0;
		if (longVoiceTime != null) {
			Object obj = longVoiceTime.getTag();
			if (obj != null)
				l = (Integer) obj;
		}
		return l;
	}

	public String getMBReview() {
		return longContent == null ? "" : longContent.getText().toString();
	}

	public JSONObject getDegistJSONObject() {
		return null;
	}

	public String getMBReview(List<String> imaPaths) {
		return null;
	}

	public float getMBScore() {
		float score = 0;
		if (scoreNumber != null) {
			String scoreStr = scoreNumber.getText().toString();
			if (!TextUtils.isEmpty(scoreStr)) {
				// Drops the trailing unit character: "7.0分" becomes "7.0", the negative label
				// becomes "负" giving -1, and the prompt label becomes "请打" giving 0; any other
				// text must parse as a float.
				scoreStr = scoreStr.substring(0, scoreStr.length() - 1);
				if ("负".equals(scoreStr))
					score = -1;
				else if ("请打".equals(scoreStr))
					score = 0;
				else
					score = Float.parseFloat(scoreStr);
			}
		}
		return score;
	}
	
	/**
	 * Binds the rating views from the given view, unlike the other init methods, which search the
	 * fragment's own view; this must run before any score is set or read.
	 */
	protected void initDafenLayout(View v){
		fufenBtn = (ImageButton) v.findViewById(R.id.h_long_fufen);
		fufenBtn.setOnClickListener(this);
		scoreRatingBar = (RatingBar) v
				.findViewById(R.id.h_long_score_ratingbar);
		scoreRatingBar.setOnRatingBarChangeListener(this);
		scoreNumber = (TextView) v.findViewById(R.id.h_long_score_number);
		scoreText = (TextView) v.findViewById(R.id.h_long_score_text);
	
	}
	
	public void initResTitleLayout(){
		longTitle = (EditText) findViewById(R.id.long_title);
		longTitleSize = (TextView) findViewById(R.id.long_title_size);
		// Shows the characters remaining out of 50 in the size label as the title changes.
		longTitle.addTextChangedListener(new OnTextChangeListener(longTitleSize,50));
	}
	
	
	protected void initResWriteContent() {


		longContent = (EditText) findViewById(R.id.h_long_content);
		longContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int len=s.length();
				// Opens the contact picker when newly inserted text (count above 0) begins with
				// '@', so typing or pasting such text triggers it; deletions have count 0 and are
				// ignored.
				if(len>0&&count!=0&&'@'==s.charAt(start))
				{	Intent atIntent =new Intent(activity,MyChatListActivity.class);
					atIntent.putExtra("enter_flag", MyChatListActivity.AT_TEXT_WHATHER);		
					activity.startActivity(atIntent);
					activity.overridePendingTransition(R.anim.slide_bottum_in,R.anim.slide_no_anim);
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}});


		


		longImgs = (CopyOfGridListView) findViewById(R.id.h_long_imgs);
		// Taps on images are handled by the host activity.
		longImgs.setOnItemClickListener(activity);
		longVoiceParent = (LinearLayout) findViewById(R.id.h_long_voice_parent);

		longVoiceTime = (TextView) findViewById(R.id.h_long_play_voice);
		longVoiceTime.setOnClickListener(this);
		longDelVoiceBtn = (ImageButton) findViewById(R.id.h_long_del_voice);
		longDelVoiceBtn.setOnClickListener(this);

		// *********************录音********************
		View view = activity.getRecordTouchView();
		// Recording is set up only when the activity provides a touch view; otherwise rUtils stays
		// null, which onPause and onDestroy check for.
		if (view != null) {

			rUtils = RUtils.newInstance().init(view);
			rUtils.setOnStopListener(new RUtils.OnStopListener() {
				@Override
				public void onStop(int vLength, String path) {
					L.i("rUtils - vLength: " + vLength + ", path: "
							+ path);
					// When recording stops, the length label, path tag and length tag are filled
					// and the voice row fades in to alpha 1, which enables playback in onClick.
					longVoiceTime.setText(vLength + "''");
					longVoiceParent.setTag(path);
					longVoiceTime.setTag(vLength);
					longVoiceParent.animate().alpha(1);
				}
			});
		}
	}



	/**
	 * Requires initResWriteContent first because longContent must be bound; caps input at the
	 * configured short-review length and passes the page case so the counter can offer a long
	 * review.
	 */
	protected void setNumLimitListener() {
		int len = getResources().getInteger(R.integer.res_short_mb_review_length);
		longContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				len) });
		longContent.addTextChangedListener(new OnTextChangeListener(activity
				.getButtomBarNumSizeTextView(),len, activity.getPageCase()));
	}

	public void setImage(List<ImageItem> image) {
		longImgs.addData(image);

	}

	public void setImage(ImageItem image) {
		longImgs.addData(image);

	}

	public ArrayList<ImageItem> getImages() {
		return longImgs == null ? new ArrayList<ImageItem>() : longImgs
				.getImages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.h_long_fufen:
			// A negative score selects the negative rating; setScoreAndText then clears the stars
			// and selects this button.
			setScoreAndText(-1);
			break;
		case R.id.h_long_play_voice:
			if (longVoiceParent.getAlpha() == 1) {
				String path = (String) longVoiceParent.getTag();
				if (path != null)
					rUtils.toggleVoice(path);
			}
			break;
		// Deletes the recorded file when a path exists, then clears both tags and fades the row
		// out so playback is disabled.
		case R.id.h_long_del_voice:
			String path = (String) longVoiceParent.getTag();
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				FileUtil.clearFile(file);
			}
			longVoiceParent.setTag(null);
			longVoiceTime.setTag(null);
			longVoiceParent.animate().alpha(0).start();
			break;
		}
	}

	public void showVoiceParent() {
		longVoiceParent.animate().alpha(1).start();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Only user changes are handled, so the setRating(0) made for a negative score does not
		// loop back here. Stars map to a 0-10 score: 3.5 stars become 7.0, shown as "7.0分", which
		// falls in the below-9 band.
		if (fromUser) {
			fufenBtn.setSelected(false);
			setScoreAndText(rating * 2);
		}
	}

	/**
	 * Zero shows the prompt text; negatives show the negative label and reset the stars; positives
	 * show the number with its suffix and pick a label by band: below 3, 3 to under 5, 5 to under
	 * 7, 7 to under 9, and 9 and up.
	 */
	protected void setScoreAndText(float linScore) {
		if (linScore == 0) {
			scoreNumber.setText("请打分");
			scoreText.setText("请打分");
		} else if (linScore < 0) {
			scoreNumber.setText("负分");
			scoreText.setText("负分 滚粗~");
			scoreRatingBar.setRating(0);
			fufenBtn.setSelected(true);
		} else {
			scoreNumber.setText((linScore) + "分");
			if (linScore < 3) {
				scoreText.setText("极其厌恶");
			} else if (linScore < 5) {
				scoreText.setText("很讨厌");
			} else if (linScore < 7) {
				scoreText.setText("一般般");
			} else if (linScore < 9) {
				scoreText.setText("喜欢");
			} else {
				scoreText.setText("超级喜欢");
			}
		}
	}
	

	
	/**
	 * Text watcher that shows the remaining character count in a label. With a type of 104 or 105,
	 * it also offers a switch to the long review once the text reaches 200 characters; the default
	 * type of -1 never shows the dialog.
	 */
	public class OnTextChangeListener implements TextWatcher {

		private TextView text;
		private int size;
		private int type=-1;

		public OnTextChangeListener(TextView text,int size) {
			this.text = text;
			this.size = size;
		}
		public OnTextChangeListener(TextView text,int size,int type) {
			this(text,size);
			this.type = type;
		}

		@Override
		public void beforeTextChanged( CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: with a size of 140 and 12 characters typed, the label shows "128字".
			text.setText((size - s.length()) + "字");
			// Runs on every edit while the length is at least 200, so the dialog is offered again
			// after each such change.
			if(s.length()>=200)
				switch (type) {
				case 104:
					setshow("书评");
					break;
				case 105:
					setshow("影评");
					break;
				}
		}
		private void setshow(final String title) {
			// Hides the keyboard before showing the dialog, using the fragment's root view token.
			app.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
			new AlertDialog.Builder(actvity,AlertDialog.THEME_HOLO_LIGHT)
			.setIconAttribute(android.R.attr.alertDialogIcon)
			.setTitle("提示")
			.setMessage(title+"限制"+getResources().getInteger(R.integer.res_short_mb_review_length)
					+"字，是否跳转至写长"+title)
			.setPositiveButton("是",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which) {
					intoLongReview();
				}
			}).setNegativeButton("否", null).create().show();
		}

	}

	protected void intoLongReview() {
		// The long-review fragment starts with the current score and short text and is added over
		// the container while this one is hidden; the back stack entry lets the back button
		// restore this fragment.
		HShareLongFragment next=HShareLongFragment.newInstance(getMBScore(), getMBReview());
		getFragmentManager()
		.beginTransaction()
		.setCustomAnimations(R.anim.slide_bottum_in,
				R.anim.fade_out, R.anim.fade_in,
				R.anim.slide_bottum_out)
		.add(R.id.h_share_main, next)
		.hide(this).addToBackStack(null)
		.show(next)
		.commitAllowingStateLoss();
	
	}
	
	
	
	
	@Override
	public void onPause() {
		// Lets the recorder react to the pause before the fragment itself pauses.
		if (rUtils != null)
			rUtils.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (rUtils != null)
			rUtils.onDestry();
		// History is saved on destroy so that an unsent draft survives leaving the screen.
		saveHistory();
		super.onDestroy();
	}

	private void saveHistory() {
		// No history is saved after a successful share or for the search fragment.
		if(activity.getIsShareSuccess()||this instanceof HShareSearchBmFragment) return;
		int type,bookType=0;
		String name = null,cover = null,score = null,content = null,id = "0";
		// Maps the page case to a history type. The book and movie cases also choose a long or
		// short type from the activity and record the item's name, id and score; an unknown case
		// returns without saving.
		switch (activity.getPageCase()) {
		case 100:
			type = 13;
			cover=getLongTitle();
			break;
		case 103:
			type = 8;
			content=longContent.getText().toString();
			cover=getLongTitle();
			break;
		case 104:
			if(activity.getIsLong())
			{
				type = 11;
				cover=getLongTitle();
			}else{
				type = 9;
				content=longContent.getText().toString();
			}
			// Defaults to 27 when the book type is missing or not numeric; the parse exception is
			// ignored.
			bookType=27;
			try {
				bookType=Integer.parseInt(activity.getBookInfo().getType());
			} catch (Exception e) {
			}
			name = activity.getBookInfo().getName();
			id = activity.getBookInfo().getId() + "";
			score = getMBScore() + "";
			break;
		case 105:
			if(activity.getIsLong())
			{
				type = 12;
				cover=getLongTitle();
			}else{
				type = 10;
				content=longContent.getText().toString();
			}
			name = activity.getMovieInfo().getName();
			id = activity.getMovieInfo().getId() + "";
			score = getMBScore() + "";
			break;
		case 106:
			type = 16;
			content=longContent.getText().toString();
			cover=getLongTitle();
			break;
		default:
			return;
		}
		HShareHistoryDao.HShareHistory history = new HShareHistoryDao.HShareHistory(id, name, type, score, content,cover,bookType);
		HShareHistoryDao.getInstance().saveHistory(history);
	}

}
