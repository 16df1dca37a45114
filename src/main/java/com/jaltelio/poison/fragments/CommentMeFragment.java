/*
 * Lists the comments addressed to a user, loaded page by page in a pull-to-refresh list.
 * newInstance puts the userId into the arguments, and onCreate reads it back, registers with
 * EventBus and calls MyReceiver.clearNotify. The first request uses lastId "0". Each pull uses the
 * id of the last loaded item's recomment. A CommentMeEvent creates the adapter or extends it, and
 * an empty result disables pulling. Tapping an item builds a ResourceInfo from the comment's
 * resource and opens ReviewDetailActivity. A CommentEvent result is shown via codes 1026 and 1027.
 */
package com.jaltelio.poison.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.HMeActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.adapter.CommentMeAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.eventbus.CommentEvent;
import com.jaltelio.poison.eventbus.CommentMeEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.jpush.MyReceiver;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.T;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CommentMeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView mRefreshView;
    private CommentMeAdapter adapter;
    private String userId;
    
    /**
     * The userId is stored in the arguments Bundle rather than a field, so the framework restores
     * it when the fragment is recreated.
     */
    public static CommentMeFragment newInstance(String userId) {
        CommentMeFragment cmf = new CommentMeFragment();
        
        Bundle args = new Bundle();
        args.putString("userId", userId);
        cmf.setArguments(args);
        
        return cmf;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MyReceiver.clearNotify(MyReceiver.commentNotifyIds);
        initAguments();
    }

    private void initAguments() {
        Bundle arguments = getArguments();
        // Without arguments, userId stays null and is passed to the request as is.
        if (arguments!=null) {
            userId = arguments.getString("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment_me, container, false);
        initView();
        // "0" requests the first page; later pages use the cursor built in onRefresh.
        initData("0");
        return view;
    }
    
    private void initView(){
        setTitle("评论我的");
        mRefreshView = (PullToRefreshListView) findViewById(R.id.m_pulltorefreshview);
        setDefaultEmptyView(mRefreshView.getRefreshableView());
        mRefreshView.setOnItemClickListener(this);
        mRefreshView.setOnRefreshListener(this);
        view.findViewById(R.id._back).setOnClickListener(this);
    }
    private void initData(String lastId){
        //诸葛数据统计
        ZhugeSDK.getInstance().track(getApplicationContext(), "浏览评论我的");
        // The tracking call above runs on every load, so each pull for more is counted too. The
        // request then sends userId and the lastId cursor.
        SynchroDataUtil.getInstance().view_comment(userId, lastId);
    }
    public void onEventMainThread(CommentMeEvent ev) {
        switch (ev.getFlag()) {
            case 0:
                T.showShort(ev.getMsg());
                mRefreshView.onRefreshComplete();
                break;
            case 1:
                ArrayList<CommentMeEvent.CommentMe> commentMes = ev.getCommentMes();
                // A null adapter means this is the first response. If it is empty, the empty-view
                // text is shown and pulling is disabled; otherwise PULL_FROM_END allows loading
                // more. On later responses, an empty list stops pulling and a non-empty one is
                // appended.
                if (adapter==null) {
                    adapter = new CommentMeAdapter(getActivity(), commentMes);
                    mRefreshView.setAdapter(adapter);
                    if (AndroidUtils.isEmptyCollection(commentMes)) {
                        T.showShort("加载完成");
                        setDefaultEmptyViewShowText();
                        mRefreshView.onRefreshComplete();
                        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }else {
                        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }else {
                    if (AndroidUtils.isEmptyCollection(commentMes)) {
                        T.showShort("加载完成");
                        mRefreshView.onRefreshComplete();
                        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }else {
                        adapter.addList(commentMes);
                        mRefreshView.onRefreshComplete();
                    }
                }
                break;
            default:
                break;
        }
    }
    public void onEventMainThread(CommentEvent ev) {
        switch (ev.getFlag()) {
            // 1026 reports success; for 1027, the message is concatenated with an empty string
            // before it is shown.
            case 1026:
                T.showShort("回复成功");
                break;
            case 1027:
                T.showShort(ev.getMsg()+"");
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._back:
                // In HMeActivity the fragment pops the back stack at once; in any other host it
                // hands the back action to the activity.
                if (actvity instanceof HMeActivity) {
                    getFragmentManager().popBackStackImmediate();
                }else {
                    actvity.onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Looks the item up through the parent's getItemAtPosition rather than indexing the
        // adapter directly.
        CommentMeEvent.CommentMe commentMe = (CommentMeEvent.CommentMe) parent.getItemAtPosition(position);
        CommentMeEvent.ReComment recomment = commentMe.getRecomment();
        showResource(recomment);
    }
    
    protected void showResource(CommentMeEvent.ReComment recomment) {
        CommentMeEvent.Res res = recomment.getRes();
        // Only the listed types open the detail screen. Type 0 fills the book list id, type 1 the
        // movie list id, and the others fill rid. Long.parseLong throws NumberFormatException if
        // rid is not a decimal number.
        switch (res.getRestype()) {
            case 0:
            case 1:
            case 3:
            case 6:
            case 7:
            case 22:
            case 23:
            case 24:
            case 34:
                ResourceInfo resourceInfo = new ResourceInfo();
                resourceInfo.setType(res.getRestype());
                switch (res.getRestype()) {
                    case 0:
                        resourceInfo.setBookListId(Long.parseLong(res.getRid()));
                        break;
                    case 1:
                        resourceInfo.setMovieListId(Long.parseLong(res.getRid()));
                        break;
                    default:
                        resourceInfo.setRid(Long.parseLong(res.getRid()));
                        break;
                }
                Intent intent = new Intent(actvity, ReviewDetailActivity.class);
                intent.putExtra("zhuge_entry", "评论我的");
                ReviewDetailActivity.sResourceInfo = resourceInfo;
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String lastId = "0";
        // With 20 loaded items, this takes item 19's recomment id. If the adapter is still null or
        // empty, the call throws. The empty catch then leaves lastId at "0", so the first page is
        // requested again.
        try {
            lastId = adapter.getItem(adapter.getCount()-1).getRecomment().getId();
        } catch (Exception e) {}
        initData(lastId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
