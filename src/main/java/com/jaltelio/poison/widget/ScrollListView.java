/*
 * Lists search results, showing a name and an owner per row, and shows at most two rows until the
 * footer is tapped, then all of them. getCount caps the adapter at DEFAULTSHOWNUM while isShowAll
 * is false; the footer's click sets the flag, removes the footer and refreshes the adapter.
 * onMeasure reports the full content height instead of a scrollable viewport.
 */
package com.jaltelio.poison.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.SearchContentItem;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.ArrayList;

/**
 * 能够展开的List
 */
public class ScrollListView extends ListView {

	private ArrayList<SearchContentItem> mItems;

	private ContentItemAdapter mItemAdapter;

	/**
	 * With five items getCount returns 2 until the footer is tapped; with one item it returns 1.
	 */
	private final int DEFAULTSHOWNUM = 2;

	private TextView footerText;

	private boolean isShowAll = false;

	public ScrollListView(Context context) {
		super(context);

		this.initData();
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.initData();
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.initData();
	}

	public void initData() {

		mItemAdapter = new ContentItemAdapter();

		this.setAdapter(mItemAdapter);
		this.initFootView();
	}

	public void initFootView() {

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AndroidUtils.transform(60));
		footerText = new TextView(ScrollListView.this.getContext());
		footerText.setText("点击显示更多");
		footerText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		footerText.setLayoutParams(params);
		footerText.setPadding(AndroidUtils.transform(10), 0, 0, 0);
		footerText.setBackgroundColor(getResources().getColor(R.color.white));
		footerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowAll = true;
				// Expansion is one-way: nothing here resets isShowAll, so data passed to
				// setContentItem later is shown in full.
				ScrollListView.this.removeFooterView(footerText);
				mItemAdapter.notifyDataSetChanged();
			}
		});
		// The footer is added whatever the item count, so it shows even when two or fewer items
		// exist.
		this.addFooterView(footerText);
	}

	public void setContentItem(ArrayList<SearchContentItem> items) {
		this.mItems = items;
		mItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2 fits in a MeasureSpec's 30 size bits; as an AT_MOST bound it lets
		// ListView measure every row and take their total height rather than clipping to the
		// parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public class ContentItemAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater = (LayoutInflater) ScrollListView.this
				.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			// A null list counts as empty, so the view can lay out before setContentItem is
			// called.
			int num = mItems == null ? 0 : mItems.size();

			if (!isShowAll && DEFAULTSHOWNUM < num) {
				num = DEFAULTSHOWNUM;
			}

			return num;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the item; rows read mItems directly in
			// initViewHolder.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;
			// Recycled rows carry their ViewHolder as the tag, so the three findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.search_fragment_list_item, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.search_listitem_image);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.search_listitem_name_text);
				viewHolder.ownerText = (TextView) convertView
						.findViewById(R.id.search_listitem_owner_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			initViewHolder(viewHolder, position);

			return convertView;
		}

		private class ViewHolder {

			private ImageView imageView;

			private TextView nameText;

			private TextView ownerText;
		}

		private void initViewHolder(final ViewHolder holder, final int position) {

			// position stays below getCount, which never exceeds mItems.size(), so get() is in
			// range.
			holder.nameText.setText(mItems.get(position).name);
			holder.ownerText.setText(mItems.get(position).owner);
		}
	}

}
