/*
 * Shows one topic, looked up by the title in the launching intent, followed by its comments loaded
 * page by page. A private EventBus instance carries the replies to the detail and comment
 * requests. The flag 6 reply builds the adapter, records topicId and requests the first page. Each
 * flag 7 reply fills or extends the list and moves the lastId cursor, and pulling the list
 * requests the next page. The header menu publishes a new post or opens the editing fragment once
 * the topic is loaded.
 */
package com.jaltelio.poison.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.adapter.TopicDetailAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.EditTopicEvent;
import com.jaltelio.poison.eventbus.TopicDetailEvent;
import com.jaltelio.poison.fragments.EditListFragment;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.DealYoukeUtils;
import com.jaltelio.poison.utils.FragmentUtils;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Intent extra key for the topic title; without it topicTitle stays null and the detail
     * request is sent with null.
     */
    public static final String TOPIC_TITLE = "title";
    private EventBus eventBus;
    private PullToRefreshListView mRefreshView;
    private TopicDetailAdapter adapter;
    private String topicTitle;
    private String topicId;
    private TopicDetailEvent.TopicDetail topic;
    /**
     * Paging cursor: "0" means the first page, and after each page it becomes the rid string of
     * the adapter's last item.
     */
    private String lastId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This private bus must exist and be registered before initData hands it to the first
        // request; it is unregistered in onDestroy.
        eventBus = new EventBus();
        eventBus.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        initArguments();
        initView();
        initData();

    }

    private void initArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle arguments = intent.getExtras();
            if (arguments != null)
                topicTitle = arguments.getString(TOPIC_TITLE);
        }
    }

    private void initView() {
        setmTitle("话题");
        findViewById(R.id._back).setOnClickListener(this);
        setRight1("发表", this);// 发表

        mRefreshView = (PullToRefreshListView) findViewById(R.id.lv);
        setDefaultEmptyView(mRefreshView.getRefreshableView());
        // Each pull calls onRefresh, which requests the page after lastId.
        mRefreshView.setOnRefreshListener(this);
    }

    private void initData() {
        ZhugeSDK.getInstance().track(getApplicationContext(), "浏览话题");
        SynchroDataUtil.getInstance().getTopicDetail(topicTitle, eventBus);
    }

    private void initTopicComments() {
        SynchroDataUtil.getInstance().getTopicList(topicId, lastId, eventBus);
    }

    public void onEventMainThread(TopicDetailEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            case 0:
                T.showShort(httpEvent.getMsg());
                break;
            case 6:
                // 获取数据成功，设置页面
                topic = httpEvent.getTopic();
                // The adapter exists only after this reply, so setTopic, the EditTopicEvent
                // handler and the flag 7 branch all require the detail to have loaded first.
                adapter = new TopicDetailAdapter(topic, this);
                adapter.setOnItemClickListener(mRefreshView.getRefreshableView());
                mRefreshView.setAdapter(adapter);
                adapter.setEntry("话题详情");// 页面入口
                topicId = topic.getId();
                initTopicComments();
                break;
            case 7:
                // 获取数据成功，设置页面
                List<ResourceInfo> list = httpEvent.getTopicComments();
                // Example: the first page with lastId "0" replaces the list and switches to
                // PULL_FROM_END so pulling at the bottom loads more. Later pages are appended and
                // the refresh indicator is cleared. An empty page clears it and disables pulling,
                // which ends paging.
                if (!AndroidUtils.isEmptyCollection(list)) {
                    if ("0".equals(lastId)) {
                        adapter.setList(list);
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        adapter.addList(list);
                        mRefreshView.onRefreshComplete();
                    }
                } else {
                    mRefreshView.onRefreshComplete();
                    mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // If the adapter has no last item, lastId stays as it was.
                if (adapter.getLastItem() != null) {
                    lastId = adapter.getLastItem().getRidStr();
                }
                break;
        }
    }

    public void onEventMainThread(EditTopicEvent httpEvent) {
        switch (httpEvent.getFlag()) {
            // Flag 1 replaces the topic shown by the existing adapter, as setTopic does.
            case 1:
                TopicDetailEvent.TopicDetail topic = httpEvent.getTopic();
                adapter.setTopic(topic);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                finish();
                break;
            case R.id._right1:
                // The publish screen opens only when DealYoukeUtils.dealYouke() returns false, and
                // it receives the topic title.
                if (!DealYoukeUtils.dealYouke()) {
                    Intent intent = new Intent(this, HShareActivity.class);
                    intent.putExtra("pageCase", 103);
                    intent.putExtra("topic_title", topicTitle);
                    startActivity(intent);
                }
                break;
            case R.id._right2:
                // Ignored until the detail reply has set topic; state loss is allowed on commit.
                if (topic != null) {
                    EditListFragment f = EditListFragment.newInstance(topic);
                    FragmentUtils.hideFragment(getSupportFragmentManager()).add(com.jaltelio.poison.R.id.totalfragment, f).show(f).addToBackStack(null).commitAllowingStateLoss();
                }
                break;
        }
    }

    public void setTopic(TopicDetailEvent.TopicDetail topic) {
        adapter.setTopic(topic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        initTopicComments();
    }
}
