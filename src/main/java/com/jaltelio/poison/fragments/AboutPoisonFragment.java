/*
 * Shows the about screen. It titles the page, writes the app's version name into the t3 view as
 * "毒药 V<version> For Android", and pops the back stack when the back view is tapped.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.utils.AndroidUtils;

/**
 * 关于毒药
 */
public class AboutPoisonFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters are not resolved
        // against the container.
        view = inflater.inflate(R.layout.fragment_about_poison, null);
        setTitle("关于毒药");
        TextView t3 = (TextView) findViewById(R.id.t3);
        String versionCode = AndroidUtils.getVersionName(actvity);
        t3.setText("毒药 V" + versionCode + " For Android");
        findViewById(R.id._back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

}
