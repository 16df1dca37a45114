/*
 * Shows the news list for one movie. onCreate reads the movie id from the arguments and registers
 * a private EventBus. onCreateView builds the list and sends a single request that is handed that
 * bus, and onEventMainThread fills the adapter when the result arrives. Tapping a row opens
 * ReviewDetailActivity for that item; the back button pops the fragment.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.adapter.MovieMsgAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.MovieDetailOtherEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @ClassName: AllMessageFragment
 */
public class AllMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView mListView;
    private MovieMsgAdapter adapter;
    private String movieID;

    public static AllMessageFragment newInstance(String id) {
        AllMessageFragment mAllMessageFragment = new AllMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("movieId", id);
        mAllMessageFragment.setArguments(bundle);
        return mAllMessageFragment;
    }
    private EventBus eventBus;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus is private and handed to the request, so only this fragment gets the result.
        // onDestroy unregisters it.
        eventBus = new EventBus();
        eventBus.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            movieID = bundle.getString("movieId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allmessage_layout, container, false);
        mListView = (ListView) findViewById(R.id.lv_allmessage);
        setDefaultEmptyView(mListView);
        adapter = new MovieMsgAdapter(actvity);
        mListView.setAdapter(adapter);
        setTitle("资讯");
        mListView.setOnItemClickListener(this);
        findViewById(R.id._back).setOnClickListener(this);
        initData();
        return view;
    }

    private void initData() {
        // One request with 0 as its second argument; the list has no paging and no pull to
        // refresh.
        SynchroDataUtil.getInstance().getMovieNewsZixun(movieID, 0, eventBus);
    }

    public void onEventMainThread(MovieDetailOtherEvent httpEvent) {
        // Flag 0 shows the error message. Flag 102 replaces the adapter's content with the
        // returned list.
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 102:
                List<ResourceInfo> reviews = httpEvent.getjReviews();
                adapter.setList(reviews);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceInfo resourceinfo = (ResourceInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(actvity, ReviewDetailActivity.class);
        intent.putExtra("zhuge_entry", "电影详情/全部资讯");
        // The tapped item goes to the next screen through a static field on ReviewDetailActivity,
        // not through the intent, so the field must be set before startActivity.
        ReviewDetailActivity.sResourceInfo = resourceinfo;
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so every click here pops the fragment.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
