/*
 * Shows a comment editor that sends a short comment through voteTucao when commentContent has one
 * element, or a full comment through commentAction otherwise. Callers pass the result EventBus and
 * the danmu word list through the static fields eventBus and danmuWords; initBundle copies them
 * into instance fields and onDestroy clears them. Text left unsent is stored in HShareHistoryDao
 * on destroy, under resource type 15 for the short form or 14 for the long form and keyed by the
 * first array element. initView restores it from there. Typing '@' opens MyChatListActivity, and
 * ShareTextEvent text is inserted at the cursor.
 */
package com.jaltelio.poison.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltelio.poison.R;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.eventbus.ShareTextEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.FileUtil;
import com.jaltelio.poison.utils.L;
import com.jaltelio.poison.utils.T;
import com.jaltelio.poison.view.KeybroadView;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class EditTextActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
	
	private EditText commentEdit;
	
	public static EventBus eventBus;
	public static List<String> danmuWords;
	private EventBus mEventBus;
	private List<String> mDanmuWords;
	private KeybroadView view;
	private String[] commentContent;
	private boolean isSendFinish;
	private String entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (KeybroadView) LayoutInflater.from(this).inflate(
				R.layout.activity_edittext_layout, null);
		setContentView(view);
		initBundle();
		// initBundle finishes the activity when the commentContent extra is missing or empty;
		// returning here skips initView, which indexes commentContent[0].
		if (isFinishing()) {
			return;
		}
		initView();
		setListener();
	}

	private void initBundle() {
		mEventBus = eventBus;
		mDanmuWords = danmuWords;
		Intent intent = getIntent();
		if (intent != null) {
			// A missing entry extra gets a fixed fallback label, which is later sent as both
			// properties of the analytics event.
			entry = intent.getStringExtra("入口")!=null? intent
					.getStringExtra("入口"):"未知";
			commentContent = intent.getStringArrayExtra("commentContent");
			if (commentContent == null || commentContent.length == 0) {
				finish();
			}
		}
	}

	private void initView() {
		commentEdit = (EditText) findViewById(R.id.pinglun_edit);
		HShareHistoryDao.HShareHistory his;
		// A one-element array selects the short form: text capped at 100 characters and history
		// looked up with type 15. Any other length uses type 14 and has no length cap.
		if (commentContent.length == 1) {
			commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			commentEdit.setHint("发表吐槽(100字以内)");
			his = HShareHistoryDao.getInstance().queryHistory(15, commentContent[0]);
		}else{
			his = HShareHistoryDao.getInstance().queryHistory(14, commentContent[0]);
		}
		if(his!=null){
			commentEdit.setText(his.getResComment());
			commentEdit.setSelection(commentEdit.length());
		}
		
		
		// Text saved in preferences under commentContent is applied after the history text, so it
		// wins when both exist.
		String saveData = FileUtil.getPreferencesData("commentContent");
		if (!TextUtils.isEmpty(saveData)) {
			commentEdit.setText(saveData);
			commentEdit.setSelection(saveData.length());
		}
	}
	
	
	private void setListener() {
		findViewById(R.id.touming_touch).setOnTouchListener(this);
		findViewById(R.id.send_comment).setOnClickListener(this);
		commentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				L.i("onTextChanged: start: "+start+", before:"+before+", count:"+count+", s:"+s);
				int len = s.length();
				// A non-zero count means characters were inserted rather than only deleted, so
				// s.charAt(start) is the first new character. For example, typing '@' after "hi"
				// gives start 2 and count 1.
				if(len>0 && count != 0){
					if ('@' == s.charAt(start)) {
						Intent chatIntent = new Intent(EditTextActivity.this,MyChatListActivity.class);
						chatIntent.putExtra("enter_flag",MyChatListActivity.AT_TEXT_WHATHER);
						startActivity(chatIntent);
						overridePendingTransition(R.anim.slide_bottum_in,R.anim.slide_top_out);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Focus and the soft keyboard are requested 200 ms after resume through a one-shot Handler
		// message rather than at once.
		new Handler() {
			public void handleMessage(Message msg) {
				commentEdit.requestFocus();
				app.getInputMethodManager().showSoftInput(commentEdit, 0);
			};
		}.sendEmptyMessageDelayed(1, 200);
	}
	
	@Override
	public boolean needSetThis() {
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch-down on the touming_touch area closes the editor; returning false leaves the
		// event unconsumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			finish();
			return false;
		default:
			return false;
		}
	}

	public void onEventMainThread(ShareTextEvent shareEvent){
		String selectRes = shareEvent.getSelectRes();
		//向光标位置插入内容
		int index =commentEdit.getSelectionStart();
		Editable edit = commentEdit.getEditableText();
		// A negative index, or one equal to the text length (cursor at the end), falls through to
		// append.
		if(index>=0&& index<edit.length()){
			edit.insert(index, selectRes);
		}else{
			//头尾追加
			edit.append(selectRes);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_comment:
			String content = commentEdit.getText().toString();
			// Only spaces are stripped for the emptiness check; the original content, spaces
			// included, is what gets sent.
			String testContent = content.replaceAll(" ", "");
			if (TextUtils.isEmpty(testContent)) {
				T.showShort("内容不能为空");
			} else {
				comment(commentContent, content);
			}
			// The flag is set even when the content was blank, so a send tap always stops
			// onDestroy from storing a draft.
			isSendFinish = true;
			finish();
			
			//诸葛统计
			JSONObject eventObject = new JSONObject();
			try {
				eventObject.put("资源类型", entry);
				eventObject.put("入口", entry);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ZhugeSDK.getInstance().track(getApplicationContext() , 
					"评论资源", eventObject);
			break;
		}
	}

	public void comment(String[] commentContent, String content) {
		if (commentContent.length == 1) {
			SynchroDataUtil.getInstance().voteTucao(commentContent[0],content, mDanmuWords, mEventBus);
		} else {
			SynchroDataUtil.getInstance().commentAction(commentContent[0], commentContent[1], content,
					commentContent[2], commentContent[3], commentContent[4], mEventBus);
		}
	}
	
	public static void saveHistory(String history,int resType,String resId) {
		HShareHistoryDao.HShareHistory his = new HShareHistoryDao.HShareHistory();
		his.setResType(resType);
		his.setResId(resId);
		his.setResComment(history);
		HShareHistoryDao.getInstance().saveHistory(his);
	}

	@Override
	public int registEventBusLocation() {
		return 10086;
	}
	
	@Override
	protected void onDestroy() {
		// The static hand-off fields are cleared, so the next opener must set them again.
		eventBus = null;
		danmuWords = null;
		super.onDestroy();
		// A draft is saved only when the screen closes without a send tap; its type, 14 or 15,
		// mirrors the lookup in initView.
		if (!isSendFinish && commentEdit != null) {
			String save = commentEdit.getText().toString();
			if (commentContent.length > 1) {
				saveHistory(save, 14, commentContent[0]);
			}else {
				saveHistory(save, 15, commentContent[0]);
			}
		}	
	}
}
