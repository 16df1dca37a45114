/*
 * Loads reward entries for a resource in pages, using the same lastId cursor scheme as the comment
 * list, and writes the total count onto a tab label. syncData asks for the entries after lastId,
 * and a ResourceRewardListEvent with flag 1 returns them. The first page sets the label and
 * replaces the adapter. Later pages are appended until the loaded count matches the reported total
 * or a page comes back empty.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.poison.adapter.ResourceRewardListAdapter;
import com.jaltelio.poison.entity.TipEntity;
import com.jaltelio.poison.eventbus.ResourceRewardListEvent;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.jaltelio.poison.utils.T;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ResourceRewardFragment extends LvBaseFragment {
	private String mResourceId;
	/**
	 * Passed through to the reward-list request unchanged.
	 */
	private String type;
	private TextView tabView3;
	private ResourceRewardListAdapter adapter;
	private String lastId="0";
	
	public static ResourceRewardFragment newInstance(String resourceId,String type,TextView tabView3) {
		ResourceRewardFragment rzf = new ResourceRewardFragment(tabView3);
		rzf.setFragmentType(2);
		Bundle args = new Bundle();
		args.putString("resourceId", resourceId);
		args.putString("type", type);
		rzf.setArguments(args);
		return rzf;
	}
	/**
	 * The label is kept only in this field, not in the arguments. A fragment that the system
	 * rebuilds through the public constructor therefore has no label, and the handler checks for
	 * null.
	 */
	private ResourceRewardFragment(TextView tabview3){this.tabView3 = tabview3;}
	public ResourceRewardFragment() {}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments != null) {
			mResourceId = arguments.getString("resourceId");
			type = arguments.getString("type");
		}
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void syncData(boolean isf) {
		if(isf)lastId = "0";
		SynchroDataUtil.getInstance().getResourceRewardList(mResourceId,type,lastId+"", EventBus.getDefault());
	}

	public void onEventMainThread(ResourceRewardListEvent httpEvent) {
		switch (httpEvent.getFlag()) {
		case 1:
			List<TipEntity> TipEntities = httpEvent.getTipEntities();
			if(lastId.equals("0")){
				if(tabView3  != null){
					tabView3.setText("打赏 "+httpEvent.getSize());
				}
				adapter = new ResourceRewardListAdapter(getActivity(), TipEntities);
				setAdapter(adapter);
			}else{
				// Compares the loaded row count, as text, with the event's total. For example, 20
				// rows against a total of "20" shows the notice and leaves lastId unchanged.
				if((adapter.getCount()+"").equals(httpEvent.getSize())){
					T.showShort("已经加载全部");
					break;
				}else{
					if(TipEntities != null && !TipEntities.isEmpty()){
						adapter.addTipEntities(TipEntities);
					}else{
						T.showShort("已经加载全部");
						break;
					}
				}
			}
			if(adapter.getCount() != 0) {
			// The next request starts after the id of the last row shown.
			lastId = adapter.getItem(adapter.getCount()-1).getId()+"";
			}
			break;

		default:
			break;
		}
		
	}
}
