/*
 * Shows the lower list of the review detail screen. The host passes an EventBus, the ResourceInfo
 * and a praise TextView through newInstance, and three RadioButtons through setUCR; onCreateView
 * hands all of them to ArticalDownAdapter. Scrolling, row clicks and loading the next page are
 * handed to the host activity. That host must be a ReviewDetailActivity that also implements
 * AdapterView.OnItemClickListener.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.adapter.ArticalDownAdapter;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.view.verticalslide.AutoLoadListView;

import de.greenrobot.event.EventBus;

public class ArticalDowmFragment extends BaseFragment implements AutoLoadListView.OnLoadNextListener {

	private AutoLoadListView lv;
	private ArticalDownAdapter adapter;
	private EventBus eventBus;
	private ResourceInfo oResourceInfo;
	private TextView oPraiseBtn;
	private RadioButton ucrU;
	private RadioButton ucrC;
	private RadioButton ucrR;
	
	/**
	 * The values go into fields, not the arguments bundle, so they exist only on the instance
	 * built here.
	 */
	public static ArticalDowmFragment newInstance(EventBus eventBus, ResourceInfo oResourceInfo, TextView praiseBtn) {
		ArticalDowmFragment f = new ArticalDowmFragment();
		f.setEventBus(eventBus);
		f.setoResourceInfo(oResourceInfo);
		f.setoPraiseBtn(praiseBtn);
		return f;
	}
	private void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}
	private void setoResourceInfo(ResourceInfo oResourceInfo){
		this.oResourceInfo = oResourceInfo;
	}
	private void setoPraiseBtn(TextView praiseBtn){
		this.oPraiseBtn = praiseBtn;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_artical_down, container, false);
		
		lv = (AutoLoadListView) findViewById(R.id.lv);
		lv.setOnLoadNextListener(this);
		// Both casts throw ClassCastException if the host is not a ReviewDetailActivity that
		// implements OnItemClickListener.
		lv.setOnScrollListener(((ReviewDetailActivity) actvity).lvScrollListener);
		lv.setOnItemClickListener((AdapterView.OnItemClickListener) actvity);
		adapter = new ArticalDownAdapter(actvity, eventBus, oResourceInfo, oPraiseBtn);
		// setUCR must be called before the view is created. Buttons set later are stored but never
		// reach this adapter.
		adapter.setUCR(ucrU, ucrC, ucrR);
		lv.setAdapter(adapter);
		
		return view;
	}


	/**
	 * Returns null until onCreateView has run.
	 */
	public ArticalDownAdapter getAdapter() {
		return adapter;
	}

	public AutoLoadListView getListView() {
		return lv;
	}

	public void setUCR(RadioButton ucrU, RadioButton ucrC, RadioButton ucrR) {
		this.ucrU = ucrU;
		this.ucrC = ucrC;
		this.ucrR = ucrR;
	}

	@Override
	public void onLoadNext() {
		// The host loads the next page through onArticalRefresh; with any other host this callback
		// does nothing.
		if(actvity instanceof ReviewDetailActivity){
			((ReviewDetailActivity) actvity).onArticalRefresh();
		}
	}

}
