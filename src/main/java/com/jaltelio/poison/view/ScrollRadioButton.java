/*
 * Horizontally scrolling strip of radio buttons with no scrollbar shown. Every constructor builds
 * one horizontal RadioGroup and adds it as the scroll view's only child. setTabs appends one
 * button per map, and setOnCheckedChangeListener hands the caller's listener to that group.
 */
package com.jaltelio.poison.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltelio.poison.R;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.List;
import java.util.Map;

public class ScrollRadioButton extends HorizontalScrollView {

	private Context context;
	private RadioGroup group;

	public ScrollRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ScrollRadioButton(Context context) {
		super(context);
		init(context);
	}

	public ScrollRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context ctx) {
		this.context = ctx;
		group = new RadioGroup(ctx);
		group.setVerticalGravity(Gravity.CENTER);
		group.setOrientation(RadioGroup.HORIZONTAL);
		this.setHorizontalScrollBarEnabled(false);

		addView(group);
	}

	public void setTabs(List<Map<String, String>> tags) {
		boolean isfirst = true;
		for (Map<String, String> map : tags) {
			RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_jx_tab_radiogroup, null);
			rb.setPadding((int) AndroidUtils.dip2px(context, 10), (int) AndroidUtils.dip2px(context, 8), (int) AndroidUtils.dip2px(
					context, 10), 0);
			rb.setBackgroundColor(getResources().getColor(R.color.tougmingse));
			rb.setTextSize(14);
			rb.setText(map.get("title"));
			// The "enum" value becomes the button id, so it must parse as an int and is the
			// checkedId the listener receives; a non-numeric value throws NumberFormatException.
			rb.setId(Integer.parseInt(map.get("enum")));
			// Only the first button added by each call is checked, and this happens before it
			// joins the group.
			if (isfirst)
				rb.setChecked(true);
			isfirst = false;
			group.addView(rb);
		}
	}

	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
		group.setOnCheckedChangeListener(listener);
	}

	public void clear() {
		group.clearCheck();
		for (int i = 0; i < group.getChildCount(); i++) {
			((RadioButton) group.getChildAt(i)).setChecked(false);
		}
	}
}
