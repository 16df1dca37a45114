/*
 * Base for the comment, like and reward list screens. onCreateView builds a white LinearLayout
 * holding a NoScrollListView, attaches an empty view whose texts depend on the page type, then
 * calls the subclass's syncData(true). Subclasses supply rows through setAdapter.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.view.NoScrollListView;

/**
 * 评论界面和点赞、打赏的基类
 * 
 */
public abstract class LvBaseFragment extends BaseFragment
{
	private LinearLayout pLayout;
	private NoScrollListView lv;
	/**
	 * Read only once, in onCreateView, so setFragmentType must be called before the view is
	 * created; otherwise it stays 0 and the comment texts are shown.
	 */
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		pLayout = new LinearLayout(actvity);
		pLayout.setBackgroundResource(R.color.white);
		lv = new NoScrollListView(actvity);
		// The list must be inside pLayout before setEnptyView runs, because that method adds the
		// empty view to the list's parent.
		pLayout.addView(lv);
		lv.setFocusable(false);
		lv.setSelector(R.drawable.selector_zan_listview);
		lv.setDivider(getResources().getDrawable(R.drawable.divider));
		lv.setDividerHeight(1);
		
		setEnptyView(type);
		syncData(true);
		return pLayout;
	}

	/**
	 * 添加空数据页面
	 * 
	 * @param type
	 *            页面类型
	 */
	private void setEnptyView(int type)
	{
		String alertStr1 = "";
		String alertStr2 = "";

		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lv_no_data, null);
		TextView t1 = (TextView) emptyView.findViewById(R.id.null_tip1);
		TextView t2 = (TextView) emptyView.findViewById(R.id.null_tip2);
		// Any other type leaves the texts the layout already defines.
		switch (type)
		{
		case 0: // 评论
			alertStr1 = "评论列表是空的";
			alertStr2 = "还不快点抢沙发，机不可失啊!";
			t1.setText(alertStr1);
			t2.setText(alertStr2);
			break;
		case 1: // 点赞
			alertStr1 = "赞列表是空的";
			alertStr2 = "觉得不错就赞一下再走咯！";
			t1.setText(alertStr1);
			t2.setText(alertStr2);
			break;
		case 2: // 打赏
			alertStr1 = "打赏列表是空的";
			alertStr2 = "觉得内容不错就鼓励一下作者嘛!";
			t1.setText(alertStr1);
			t2.setText(alertStr2);
			break;
		}
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Starts GONE; once set as the empty view, the ListView shows it only while the adapter
		// has no rows.
		emptyView.setVisibility(View.GONE);
		((ViewGroup) lv.getParent()).addView(emptyView);
		lv.setEmptyView(emptyView);
	}

	protected void setAdapter(ListAdapter adapter)
	{
		lv.setAdapter(adapter);
	}

	/**
	 * 设置页面类型， 0：评论， 1：点赞， 2：打赏
	 */
	protected void setFragmentType(int type)
	{
		this.type = type;
	}

	public ListView getListView()
	{
		return lv;
	}

	/**
	 * Called once while the view is being built, before it is returned, so an implementation can
	 * rely on the list already existing.
	 */
	public abstract void syncData(boolean isCompress);
}
