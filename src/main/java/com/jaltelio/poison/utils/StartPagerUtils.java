/*
 * Opens the detail screen that matches a resource's numeric type. The listed types open
 * ReviewDetailActivity and also record a read through the sync helper. Type 81 logs an analytics
 * view and opens HAdDetailActivity on the resource's content URL, and any other type does nothing.
 */
package com.jaltelio.poison.utils;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jaltelio.poison.activities.HAdDetailActivity;
import com.jaltelio.poison.activities.ReviewDetailActivity;
import com.jaltelio.poison.entity.ResourceInfo;
import com.jaltelio.poison.http.SynchroDataUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

public class StartPagerUtils {

	/**
	 * 跳转资源详情
	 * @param activity
	 * @param fm
	 * @param resourceInfo
	 */
	public static void startResoucePager(FragmentActivity activity, FragmentManager fm, ResourceInfo resourceInfo) {
		L.e("resourceInfo.getType():"+resourceInfo.getType());
		switch (resourceInfo.getType()) {
		case 0:
		case 1:
		case 3:
		case 6:
		case 7:
		case 22:
		case 23:
		case 24:
		case 34:
		case 39:
			Intent intent = new Intent(activity, ReviewDetailActivity.class);
			intent.putExtra("zhuge_entry", "首页banner");
			// The resource reaches the target activity through a static field instead of the
			// intent, so the field has to be set before startActivity.
			ReviewDetailActivity.sResourceInfo = resourceInfo;
			activity.startActivity(intent);
			SynchroDataUtil.getInstance().addYueDu(resourceInfo.getRid()+"",null);
			break;
		case 81:
			//统计添加
            ZhugeSDK.getInstance().track(activity.getApplicationContext(), "浏览" + EntryViewUtils.getEntryViewType(resourceInfo.getType()));
			Intent it = new Intent(activity,HAdDetailActivity.class);
			it.putExtra("ad_url", resourceInfo.getContUrl());
			activity.startActivity(it);
			break;

		default:
			break;
		}
	}
}
