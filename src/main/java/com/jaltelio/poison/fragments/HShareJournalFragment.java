/*
 * Editor for a short text entry, for feedback, and for quoting book excerpts, all on one layout
 * inside the share screen. initView sets the title and hint from the page case and restores the
 * saved title and text from HShareHistoryDao. Then an excerpt list from the activity turns the
 * entries into images and builds the book JSON that getDegistJSONObject returns, and a topic title
 * from the activity, if set, replaces the text. Each later step overwrites the text from the one
 * before, so when both an excerpt and a topic are present the topic wins.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;
import com.jaltelio.poison.db.HShareHistoryDao;
import com.jaltelio.poison.entity.BookInfo;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HShareJournalFragment
 * @Description: 写短文、意见反馈、引用书摘
 */
public class HShareJournalFragment extends BaseHShareFragment {

	/** 引用书摘的书籍信息 */
	private JSONObject jsonObject;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_h_share_journal, container,
				false);
		initView();
		return view;
	}

	private void initView() {
		activity.setRight1("发布", activity);
		activity.setButtomBar(2);
		initResTitleLayout();
		initResWriteContent();
		// 下面处理历史数据回填
		HShareHistoryDao.HShareHistory his = null;
		switch (activity.getPageCase()) {
		case 103:
			// 短生活日记
			setNumLimitListener();
			activity.setmTitle("写短文");
			longContent.setHint("每天记录一些生活。");
			his = HShareHistoryDao.getInstance().queryHistory(
					8,
					"0");
			break;
		case 106:
			// 意见反馈
			activity.setmTitle("意见反馈");
			longContent.setHint("有什么想对毒药说的就发给我们吧。");
			his = HShareHistoryDao.getInstance().queryHistory(
					16,
					"0");
			TextView buttomBarNumSizeTextView = activity.getButtomBarNumSizeTextView();
			if (buttomBarNumSizeTextView != null) {
				// INVISIBLE hides the counter but keeps the space it takes up in the bottom bar.
				buttomBarNumSizeTextView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		if (his != null) {
			longContent.setText(his.getResComment());
			longContent.setSelection(longContent.length());
			longTitle.setText(his.getResTitle());
			longTitle.setSelection(longTitle.length());
		}

		// 引用书摘
		ArrayList<String> degistList = activity.getDegistList();
		if (!AndroidUtils.isEmptyCollection(degistList)) {
			activity.setmTitle("引用书摘");
			List<ImageItem> images = new ArrayList<ImageItem>();
			// Each excerpt string is stored as a remote URL on its own ImageItem, so the excerpts
			// show up as images.
			for (String degist : degistList) {
				ImageItem imageItem = new ImageItem();
				imageItem.httpUrl = degist;
				images.add(imageItem);
			}
			setImage(images);
			BookInfo info = activity.getBookInfo();
			if (info != null) {
				longContent.setText("引用自《" + info.getName() + "》");
				longContent.setSelection(longContent.length());
				try {
					// Filled only when there are excerpts and book info; otherwise it stays null.
					// All values are strings, and the id is made into a string by concatenation.
					jsonObject = new JSONObject();
					jsonObject.put("id", info.getId() + "");// id
					jsonObject.put("name", info.getName());// 书摘的bookName
					jsonObject.put("type", "6");
					jsonObject.put("index", "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// 话题
		String topicTitle = activity.getTopicTitle();
		if (!TextUtils.isEmpty(topicTitle)) {
			longContent.setText(topicTitle);
			longContent.setSelection(longContent.length());
		}
	}
	
	@Override
	public JSONObject getDegistJSONObject() {
		// Returns the book JSON built for an excerpt quote, or null when initView built none.
		return jsonObject;
	}

	protected void onActivityResult(int requestCode, Object data) {
		switch (requestCode) {
		case BaseActivity.SYSTEM_CAMERA:
			setImage(new ImageItem((String) data));
			break;
		case BaseActivity.SYSTEM_MORE_ALBUM:
			setImage((List<ImageItem>) data);
			break;
		}
	}
}
