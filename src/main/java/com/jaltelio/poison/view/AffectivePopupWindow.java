/*
 * Popup holding a wheel of three fixed status strings. Cancel only closes it; Finish closes it and
 * hands the string at the wheel's current index to the listener given to the constructor.
 */
package com.jaltelio.poison.view;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.widget.wheelview.ArrayWheelAdapter;
import com.jaltelio.poison.widget.wheelview.WheelView;

/**
 * 情感状态对话框
 */
public class AffectivePopupWindow extends PopupWindow implements View.OnClickListener{
	
	/**
	 * Own callback type, separate from the View.OnClickListener that the popup implements for its
	 * two buttons.
	 */
	public interface OnClickListener{
		void onSelectListener(String status);
	}
	
	private View view;
	private FragmentActivity mActivity;
	private OnClickListener mListener;
	
	private String[] strs = new String[]{"单身求解脱","热恋中","已婚"};
	
	private WheelView mWheelView;
	private ArrayWheelAdapter<String> mWheelAdapter;
	

	public AffectivePopupWindow(FragmentActivity context, OnClickListener listener) {
		super();
		view = LayoutInflater.from(context).inflate(R.layout.popupwindow_affective_layout, null);
		mActivity = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view);
		setAnimationStyle(R.style.popwin_anim_style2);
		setFocusable(true);
		setOutsideTouchable(true); 
		// A non-null background lets the focusable, outside-touchable popup close on a touch
		// outside it and on Back.
		setBackgroundDrawable(new BitmapDrawable());
		
		initView();
		
		// Setting mListener after initView is enough, because it is read only when a button is
		// clicked.
		this.mListener = listener;
	}


	private void initView() {
		TextView cancelBtn = (TextView) view.findViewById(R.id.affective_cancel);
		TextView finishBtn = (TextView) view.findViewById(R.id.affective_finish);
		mWheelView = (WheelView) view.findViewById(R.id.affective_wheelview);
		
		mWheelAdapter = new ArrayWheelAdapter<String>(strs);
		mWheelView.setAdapter(mWheelAdapter);
		
		cancelBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.affective_cancel:
			dismiss();
			break;
		case R.id.affective_finish:
			dismiss();
			// The current item indexes strs directly, so the wheel adapter must stay built from
			// this same array.
			mListener.onSelectListener(strs[mWheelView.getCurrentItem()]);
			break;

		default:
			break;
		}
	}
}
