/*
 * Vertical stack of tag rows. setTags and setTags1 turn each map in the list into a horizontal
 * RadioGroup of MRadioButtons inside a HorizontalScrollView, followed by a one-pixel divider.
 * setTags sends clicks to onClick, which recolours the chosen button; setTags1 makes this view
 * each group's check listener. With hasFooter set, the last row instead reports the checked
 * button's key through onFooterChanged. setAbsView and toggle hide or show the whole view and tell
 * OnTagsViewChangeListener the new visibility.
 */
package com.jaltelio.poison.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.MRadioButton;
import android.widget.RadioGroup;

import com.jaltelio.poison.R;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.List;
import java.util.Map;

public class TagsView extends LinearLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private Context context;
	private int rgPaddingLeftRight;
	private int rgPaddingTopButtom;
	private int rbPaddingLeftRight;
	private int rbPaddingTopButtom;

	private Animation animation;
	/**
	 * Y of the last touch-down on the list given to setAbsView, compared against on each move.
	 */
	private float downY;
	/**
	 * Last button coloured as selected by onClick; its text is copied to preText when the next one
	 * is clicked, across all rows.
	 */
	private MRadioButton preRB;
	private String preText;

	private OnChangeListener listener;
	private OnTagsViewChangeListener closeListener;

	public TagsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TagsView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);

		rbPaddingLeftRight = (int) AndroidUtils.dip2px(context, 8);
		rbPaddingTopButtom = (int) AndroidUtils.dip2px(context, 4);
		rgPaddingLeftRight = (int) AndroidUtils.dip2px(context, 6);
		rgPaddingTopButtom = (int) AndroidUtils.dip2px(context, 9);

		initAnim();
	}

	/**
	 * 动态生成标签
	 * 
	 * @UI 每个标签可单选
	 * @param tagsGroup
	 * @param hasFooter
	 */
	@SuppressWarnings("deprecation")
	public void setTags(List<Map<String, List<Map<String, String>>>> tagsGroup, boolean hasFooter) {
		for (int i = 0; i < tagsGroup.size(); i++) {
			final StringBuilder typeStr = new StringBuilder();
			Map<String, List<Map<String, String>>> tagMap = tagsGroup.get(i);
			RadioGroup group = new RadioGroup(context);
			group.setOrientation(RadioGroup.HORIZONTAL);
			group.setPadding(rgPaddingLeftRight, rgPaddingTopButtom, rgPaddingLeftRight, rgPaddingTopButtom);
			// Each key becomes the group's tag and reaches the listener as groupTag; if one map
			// has several keys, all their buttons share one group and the last key wins the tag.
			for (Map.Entry<String, List<Map<String, String>>> groupEntry : tagMap.entrySet()) {
				group.setTag(groupEntry.getKey());
				List<Map<String, String>> tags = groupEntry.getValue();
				// Marks the first button of each key's list, treated as the "all" entry: it is
				// drawn black, hidden when its text is empty and left out of typeStr.
				boolean isFirst = true;
				for (Map<String, String> map : tags) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						@SuppressWarnings("deprecation")
						MRadioButton rb = (MRadioButton) LayoutInflater.from(context).inflate(R.layout.no_dot_radiobutton, null);
						rb.setTextSize(14);
						rb.setPadding(rbPaddingLeftRight, rbPaddingTopButtom, rbPaddingLeftRight, rbPaddingTopButtom);
						rb.setBackgroundColor(getResources().getColor(R.color.tougmingse));
						rb.setText(entry.getValue());
						rb.setTag(R.id.id_case_type, entry.getKey());
						if (isFirst) {// all 是第一个选中
							rb.setTextColor(Color.BLACK);
							if (TextUtils.isEmpty(rb.getText().toString()))
								rb.setVisibility(View.GONE);
							{
								if (isFirst)
									isFirst = false;
								else
									isFirst = true;
							}
						} else {
							// Every later button's value is collected, each followed by a comma,
							// for the row's first button; values A and B give "A,B,".
							typeStr.append(entry.getValue()).append(",");
						}
						// When hasFooter is set, buttons in the last row report on being checked
						// instead of through onClick.
						if (hasFooter && tagsGroup.size() - 1 == i) {
							rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									if (isChecked && listener != null)
										listener.onFooterChanged(buttonView.getTag(R.id.id_case_type) + "");
								}
							});
						} else {
							rb.setOnClickListener(this);
						}
						group.addView(rb);
					}
				}
			}

			if (!hasFooter || tagsGroup.size() - 1 != i) {
				// Stores the collected names under id_tag_all_name on the row's first child; a row
				// with no buttons has no child 0.
				group.getChildAt(0).setTag(R.id.id_tag_all_name, typeStr.toString());
			}

			HorizontalScrollView hsv = new HorizontalScrollView(context);
			hsv.setHorizontalScrollBarEnabled(false);
			hsv.addView(group);

			View lineView = new View(context);
			lineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			lineView.setBackgroundColor(getResources().getColor(R.color.gray_line));

			addView(hsv);
			addView(lineView);
		}
		postInvalidate();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	/** 标签选中监听 */
	public interface OnChangeListener {
		public void onChange(MRadioButton v, String groupTag);

		public void onFooterChanged(String cycelName);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		scrollTo(group, checkedId);
		// The id is looked up across this whole view, so ids must be unique over all rows for the
		// right button to be found.
		MRadioButton rb = (MRadioButton) findViewById(checkedId);
		if (listener != null)
			listener.onChange(rb, group.getTag() + "");
	}

	/**
	 * Finds the button's position by matching text, so the first equal text wins. It then scrolls
	 * the parent HorizontalScrollView so the button before it starts at the left edge, taking
	 * group width divided by button count as each button's width. A 600 px group of 6 buttons
	 * scrolling to index 3 gives (3 - 1) * 100 = 200 px; index 0 gives -100, which the scroll view
	 * clamps to 0.
	 */
	private void scrollTo(RadioGroup group, int checkedId) {
		MRadioButton vv = (MRadioButton) group.findViewById(checkedId);
		for (int i = 0; i < group.getChildCount(); i++) {
			final MRadioButton v = (MRadioButton) group.getChildAt(i);
			if (vv.getText().equals(v.getText())) {
				int w = group.getWidth() / group.getChildCount();
				((HorizontalScrollView) group.getParent()).smoothScrollTo((i - 1) * w, 0);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		MRadioButton rb = (MRadioButton) v;
		scrollTo((RadioGroup) v.getParent(), v.getId());
		// Acts only when the click left the button checked; preText holds the previous selection's
		// text, so clicking the same tag again sends no second notice.
		if (rb.isChecked()) {
			if (preRB != null) {
				preRB.setTextColor(getResources().getColor(R.color.gray_text_color));
				preText = preRB.getText().toString();
			}
			rb.setTextColor(getResources().getColor(R.color.blue_text_));
			preRB = rb;
			String tag = rb.getText().toString();
			if (listener != null && !tag.equals(preText)) {
				RadioGroup rg = (RadioGroup) v.getParent();
				if (rg.getChildAt(0).equals(rb)) {// 如果是all
					String cycelName = rb.getTag() + "";
				}
				listener.onChange(rb, rg.getTag() + "");
			}
		}
	}

	/**
	 * Builds rows as setTags does, but selection goes through each group's OnCheckedChangeListener
	 * instead of per-button clicks, and the trailing comma is trimmed from the stored names.
	 */
	@SuppressWarnings("deprecation")
	public void setTags1(List<Map<String, List<Map<String, String>>>> tagsGroup, boolean hasFooter) {
		for (int i = 0; i < tagsGroup.size(); i++) {
			StringBuilder typeStr = new StringBuilder();
			Map<String, List<Map<String, String>>> tagMap = tagsGroup.get(i);
			RadioGroup group = new RadioGroup(context);
			group.setOrientation(RadioGroup.HORIZONTAL);
			group.setPadding(rgPaddingLeftRight, rgPaddingTopButtom, rgPaddingLeftRight, rgPaddingTopButtom);
			for (Map.Entry<String, List<Map<String, String>>> groupEntry : tagMap.entrySet()) {
				group.setTag(groupEntry.getKey());
				List<Map<String, String>> tags = groupEntry.getValue();
				boolean isFirst = true;
				for (Map<String, String> map : tags) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						@SuppressWarnings("deprecation")
						MRadioButton rb = (MRadioButton) LayoutInflater.from(context).inflate(R.layout.no_dot_radiobutton, null);
						rb.setTextSize(14);
						rb.setPadding(rbPaddingLeftRight, rbPaddingTopButtom, rbPaddingLeftRight, rbPaddingTopButtom);
						rb.setBackgroundColor(getResources().getColor(R.color.tougmingse));
						rb.setText(entry.getValue());
						rb.setTag(R.id.id_case_type, entry.getKey());
						if (isFirst) {
							rb.setTextColor(Color.BLACK);
							if (TextUtils.isEmpty(rb.getText().toString()))
								rb.setVisibility(View.GONE);
							{
								if (isFirst)
									isFirst = false;
								else
									isFirst = true;
							}
						} else {
							typeStr.append(entry.getValue()).append(",");
						}
						if (hasFooter && tagsGroup.size() - 1 == i) {
							rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									if (isChecked && listener != null)
										listener.onFooterChanged(buttonView.getTag(R.id.id_case_type) + "");
								}
							});
						} else {
							group.setOnCheckedChangeListener(this);
						}
						group.addView(rb);
					}
				}
			}

			if (!hasFooter || tagsGroup.size() - 1 != i) {
				// 去掉末尾的逗号
				int lastComma = typeStr.lastIndexOf(",");
				if (lastComma >= 0) {
					typeStr = typeStr.deleteCharAt(lastComma);
				}
				group.getChildAt(0).setTag(R.id.id_tag_all_name, typeStr.toString());
			}

			HorizontalScrollView hsv = new HorizontalScrollView(context);
			hsv.setHorizontalScrollBarEnabled(false);
			hsv.addView(group);

			View lineView = new View(context);
			lineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			lineView.setBackgroundColor(getResources().getColor(R.color.gray_line));

			addView(hsv);
			addView(lineView);
		}
		postInvalidate();
	}

	/**
	 * Replaces any touch listener on the list. A vertical drag of more than 6 px while this view
	 * is visible hides it through toggle(true), and returning false leaves the touch to the list
	 * so it still scrolls.
	 */
	public void setAbsView(AbsListView absView) {
		absView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						if (Math.abs(downY - event.getY()) > 6 && getVisibility() == View.VISIBLE) {
							toggle(true);
						}
						break;
				}
				return false;
			}
		});
	}

	private void initAnim() {
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		animation.setDuration(500);
	}

	/**
	 * isClose true always hides. false flips between GONE and VISIBLE, and INVISIBLE counts as
	 * shown, so it becomes GONE. Returns whether the view is now visible, and the close listener
	 * hears the new visibility every time.
	 */
	public boolean toggle(boolean isClose) {
		boolean visible;
		if (isClose) {
			visible = false;
			setVisibility(View.GONE);
			if (closeListener != null)
				closeListener.onTagsViewChange(View.GONE);
		} else {
			if (getVisibility() == View.GONE) {
				visible = true;
				setVisibility(View.VISIBLE);
				if (closeListener != null)
					closeListener.onTagsViewChange(View.VISIBLE);
			} else {
				visible = false;
				setVisibility(View.GONE);
				if (closeListener != null)
					closeListener.onTagsViewChange(View.GONE);
			}
		}

		return visible;
	}

	public void clear() {

	}

	public void setCloseListener(OnTagsViewChangeListener closeListener) {
		this.closeListener = closeListener;
	}

	/** 标签显示状态变化监听 */
	public interface OnTagsViewChangeListener {
		public void onTagsViewChange(int visibility);
	}
}
