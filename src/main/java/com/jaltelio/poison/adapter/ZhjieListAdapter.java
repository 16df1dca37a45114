/*
 * Shows a book's chapters one per row for the chapter-list screen, each row an MTextView built in
 * code rather than inflated. The row count comes from the list passed to the constructor, and row
 * positions map directly to list indexes.
 */
package com.jaltelio.poison.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.MTextView;

import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.List;

public class ZhjieListAdapter extends
        BaseAdapter
{
    private List<ResourceInfo> list ;
    private FragmentActivity context ;
    public ZhjieListAdapter(FragmentActivity context,List<ResourceInfo> list)
    {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount()
    {
        return AndroidUtils.getCollectionSize(list);
    }

    @Override
    public ResourceInfo getItem(int position)
    {
        // Positions map one to one onto the list, so the caller must pass positions below
        // getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is always an MTextView created here, so the cast below holds; the text,
        // colour and 10dp padding are set again on every bind.
        if (convertView==null)
            convertView = new MTextView(context);
        ResourceInfo item = getItem(position);
        MTextView tv = (MTextView) convertView;
        tv.setText(item.getTitle());
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv.setSingleLine();tv.setEllipsize(TextUtils.TruncateAt.END);
        int p = (int)AndroidUtils.dip2px(context,10);
        tv.setPadding(p,p,p,p);
        return convertView;
    }
}
