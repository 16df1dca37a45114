/*
 * Shows a fixed menu of six bank names followed by a cancel entry, each drawn as a centred black
 * text row. The list is built once in the constructor and not changed afterwards. getItem returns
 * the label, so the last position yields the cancel text.
 */
package com.jaltelio.poison.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.MTextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends BaseAdapter {
    private Context context;
    private List<Bank> banks;

    public BankListAdapter(Context context){
        this.context = context;
        banks = new ArrayList<>();
        initBanks();
    }

    /**
     * The insertion order fixes each position: 0 to 5 are banks and 6 is cancel, whose icon is
     * stored as 0.
     */
    private void initBanks(){
        banks.add(new Bank("工商银行",R.drawable.bank_zs));
        banks.add(new Bank("建设银行", R.drawable.bg_homepage_vote_item));
        banks.add(new Bank("交通银行",R.drawable.bg_hot_search_user));
        banks.add(new Bank("农业银行",R.drawable.bg_i_comment));
        banks.add(new Bank("邮政银行",R.drawable.bg_img));
        banks.add(new Bank("招商银行",R.drawable.book_check));
        banks.add(new Bank("取消", 0));
    }
    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public String getItem(int position) {
        return banks.get(position).name;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new text view is built on every call and convertView is not reused, so each row is
        // styled from scratch.
        MTextView mTextView = new MTextView(context);
        mTextView.setText(getItem(position));
        mTextView.setTextColor(context.getResources().getColor(R.color.black));
        mTextView.setTextSize(18);
        // Adds 15 dp of top and bottom padding, converted to pixels; left and right stay 0.
        mTextView.setPadding(0,(int)AndroidUtils.dip2px(context,15.0f),0,(int)AndroidUtils.dip2px(context,15.0f));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundResource(R.drawable.selector_listview);
        return mTextView;
    }

    private class Bank{
        public String name;
        public int icon;
        public Bank(String name,int icon){
            this.name = name;
            this.icon = icon;
        }
    }
}
