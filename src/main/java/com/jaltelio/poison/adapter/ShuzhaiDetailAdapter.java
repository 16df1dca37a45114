/*
 * Feeds a grid of book-excerpt images, where each cell shows the image, the uploader's name and
 * avatar, a page number and a selection check box. The cell size is derived from the wh and hi
 * values given to the constructor. A check box click flips the entity's isCheck flag and records
 * the choice in lists held by the owning fragment: book-talk ids when isDelete and edit are both
 * set, image URLs otherwise. showCheck takes effect as rows are next bound, while edit is read at
 * click time.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.entity.ShuzhaiShowInfoEntity;
import com.jaltelio.poison.fragments.ShuzhaiDetailFragment;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShuzhaiDetailAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ShuzhaiShowInfoEntity> list;
	/**
	 * Width and height figures that the cell size is computed from in getView.
	 */
	private float wh;
	private float hi;
	private boolean edit;
	private ShuzhaiDetailFragment df;
	private boolean flag;	//是否开启编辑模式标记
	/**
	 * Fixed at construction, and together with edit it picks which fragment list a click updates.
	 */
	private boolean isDelete;
	public ShuzhaiDetailAdapter(Context context,ArrayList<ShuzhaiShowInfoEntity> list,float wh,float hi,ShuzhaiDetailFragment df,boolean isDelete) {
		this.context = context;
		this.list = list;
		this.wh = wh;
		this.hi = hi;
		this.df = df;
		this.isDelete = isDelete;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast applies to (wh-20) before integer division. For wh 1080 the width is 1060/3 =
		// 353, and for hi 1920 the height is 480.
		int W = (int) (wh-20)/3;
		int H = (int) hi/4;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(W,H);
		ViewHolder holder;
		if (convertView == null) {
			// No parent is passed, so the cell's size comes from the params set just below rather
			// than from the layout file.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shuzhai_detail, null);
			holder = new ViewHolder();
			holder.header = (ImageView) convertView.findViewById(R.id.paishudi_gridview_item_imagetitle);
			holder.name = (TextView) convertView.findViewById(R.id.paishudi_gridview_item_imagetext);
			holder.img = (ImageView) convertView.findViewById(R.id.paishuidi_item_image);
			holder.pager = (TextView) convertView.findViewById(R.id.paishudi_griditem_count);
			holder.cb = (CheckBox) convertView.findViewById(R.id.photo_select);
			// wh and hi change only in the constructor, so sizing each cell once, when it is
			// inflated, is enough.
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShuzhaiShowInfoEntity shuzhaiShowInfoEntity = list.get(position);
		holder.name.setText(shuzhaiShowInfoEntity.getUsername());
		holder.pager.setText("P."+shuzhaiShowInfoEntity.getPage());
		
		ImageLoader.getInstance().displayImage(shuzhaiShowInfoEntity.getImageUrl(), holder.img,ImageOptions.getInstance().getBookOption());
		ImageLoader.getInstance().displayImage(shuzhaiShowInfoEntity.getUserHeaderUrl(),holder.header,ImageOptions.getInstance().getDetailsFaceOptions(R.drawable.ss_zr_x));
		//记录选中的相片
		holder.cb.setChecked(shuzhaiShowInfoEntity.getIsCheck());
		// A final copy is made so the listener can reach this row's check box.
		final ViewHolder cbHolder = holder;
		// The listener is replaced on every bind so it always acts on the current position.
		holder.cb.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entity's flag, not the box's own state, drives the toggle, so the box and
				// entity end up agreeing. For example, isCheck false sets both to true and adds
				// the id or URL.
				boolean result = list.get(position).getIsCheck();
				cbHolder.cb.setChecked(!result);
				list.get(position).setIsCheck(!result);
				if (isDelete&&edit) {
					if (!result) {
						df.list_delete.add(list.get(position).getBookTalkId());
					}else {
						df.list_delete.remove(list.get(position).getBookTalkId());
					}
				}else {
					if (!result) {
						df.list_book.add(list.get(position).getImageUrl());
					}else {
						df.list_book.remove(list.get(position).getImageUrl());
					}
				}
			}
		});
		//显示编辑模式后的相片
		if (flag) {
			holder.cb.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the box's space, so the cells do not reflow when
			// check mode changes.
			holder.cb.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView img;
		ImageView header;
		TextView name;
		TextView pager;
		CheckBox cb;	//多选框
	}
	
	/**
	 * 获取图片地址集合
	 */
	public ArrayList<String> getList(){
		// Builds a new list of image addresses in adapter order on each call.
		ArrayList<String> pics = new ArrayList<String>();
		int num = list.size();
		for (int i = 0; i < num; i++) {
			pics.add(list.get(i).getImageUrl());
		}
		return pics;
	}
	
	public void showCheck(boolean flag){
		this.flag = flag;
	}
	
	public void isEdit(boolean edit){
		this.edit = edit;
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it show up on the next refresh.
	 */
	public ArrayList<ShuzhaiShowInfoEntity> getAdpterList(){
		return list;
	}
	
	public boolean getIsEdit(){
		return edit;
	}
	
	public boolean getIsDelete(){
		return isDelete;
	}
	
	
}
