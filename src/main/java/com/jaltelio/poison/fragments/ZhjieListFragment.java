/*
 * Lists the chapters passed in as arguments (book name, book id and a serializable list of
 * ResourceInfo) and fetches nothing itself. Tapping a chapter starts XSContentActivity with that
 * chapter's id and title, the book id and the whole list. A private EventBus is registered in
 * onCreate and unregistered in onDestroy, and its handler does nothing.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.XSContentActivity;
import com.jaltelio.poison.adapter.ZhjieListAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.BaseHttpEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ZhjieListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * A bus instance of its own, not the default one; its only handler, onEventMainThread, has an
     * empty body.
     */
    private EventBus eBus;
    private ArrayList<ResourceInfo> rInfos;
    private String xsName;
    private String xsId;
    private ZhjieListAdapter adapter;
    private PullToRefreshListView mRefreshView;
    public static final String XS_NAME = "xs_name";
    public static final String XS_LIST = "xs_list";

    public static ZhjieListFragment newInstance(String xsName, String xsId, ArrayList<ResourceInfo> rInfo) {
        ZhjieListFragment f = new ZhjieListFragment();
        Bundle data = new Bundle();
        data.putString(XS_NAME, xsName);
        // The list goes in as a Serializable, which ArrayList supports.
        data.putSerializable(XS_LIST, rInfo);
        data.putString("xs_id", xsId);
        f.setArguments(data);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eBus = new EventBus();
        eBus.register(this);
        initArgument();
    }

    private void initArgument() {
        Bundle data = getArguments();
        if (data != null) {
            // A missing name defaults to "", while the id and the list have no default.
            xsName = data.getString(XS_NAME, "");
            xsId = data.getString("xs_id");
            // Unchecked cast back to the list stored by newInstance.
            rInfos = (ArrayList<ResourceInfo>) data.getSerializable(XS_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment_me, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        setTitle(xsName);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.m_pulltorefreshview);
        setDefaultEmptyView(mRefreshView.getRefreshableView());
        findViewById(R.id._back).setOnClickListener(this);
        mRefreshView.setOnItemClickListener(this);
    }

    private void initData() {
        // The adapter wraps the argument list directly, so the rows match what newInstance
        // received.
        adapter = new ZhjieListAdapter(actvity, rInfos);
        mRefreshView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                getFragmentManager().popBackStackImmediate();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(BaseHttpEvent mev) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceInfo obj = (ResourceInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(actvity, XSContentActivity.class);
        // The rid is turned into a String, the same form XSReadFragment compares with "" +
        // getRid().
        intent.putExtra("zhjie_id", obj.getRid() + "");
        intent.putExtra("xs_id", xsId);
        intent.putExtra("zhjie_title", obj.getTitle());
        // The full list is sent along with the chosen chapter, not just that one entry.
        intent.putExtra("zhjie_list", rInfos);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check makes sure the bus is only unregistered when this fragment is registered on
        // it.
        if (eBus != null && eBus.isRegistered(this)) {
            eBus.unregister(this);
        }
    }
}
