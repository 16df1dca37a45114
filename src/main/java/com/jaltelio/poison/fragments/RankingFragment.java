/*
 * Hosts three RankListFragment children behind a radio group, swapping one into the ranking_list
 * container per tab and relabeling the two column headers to match. Checking the first tab in
 * initClick triggers the first swap.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;

public class RankingFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private View view;
    private RadioGroup mRadioGroup;
    private TextView lName, lContent;
    private RadioButton fRb;
    RankListFragment child0, child1, child2;

    /**
     * The children are built once with types "1", "3" and "2" and reused on every tab switch.
     */
    public RankingFragment() {
        child0 = new RankListFragment("1");
        child1 = new RankListFragment("3");
        child2 = new RankListFragment("2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashang_rank_layout, null);
        initView();
        initClick();
        return view;
    }

    private void initView() {
        mRadioGroup = (RadioGroup) view.findViewById(R.id.ranking_tab);
        lName = (TextView) view.findViewById(R.id.name);
        lContent = (TextView) view.findViewById(R.id.content);
        fRb = (RadioButton) view.findViewById(R.id.r_shouru);
    }

    private void initClick() {
        view.findViewById(R.id._back).setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The listener is set first, so checking this button runs onCheckedChanged and shows the
        // first child.
        fRb.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id._back:
            getFragmentManager().popBackStack();
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // showDialog1 runs before each swap, and the child calls dismissDialog1 when its ranking
        // event arrives.
        showDialog1();
        switch (checkedId) {
        case R.id.r_shouru:
            setContent("用户名", "总收入 (元)");
            // replace takes out the previous child, so switching back re-adds that child and its
            // onCreate sends a new request.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.ranking_list, child0).show(child0).commit();
            break;
        case R.id.r_neirong:
            setContent("内容名称", "总收入 (元)");
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.ranking_list, child1).show(child1).commit();
            break;
        case R.id.r_tuhao:
            setContent("用户名", "总支出 (元)");
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.ranking_list, child2).show(child2).commit();
            break;
        }

    }

    private void setContent(String name, String content) {
        lName.setText(name);
        lContent.setText(content);
    }

}
