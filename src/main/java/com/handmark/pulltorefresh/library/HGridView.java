package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * A GridView that takes header views (the search page's history above its hot list). Item clicks
 * report positions counted from the first adapter item, as the click handlers index the adapter.
 */
public class HGridView extends GridViewWithHeaderAndFooter {

	public HGridView(Context context) {
		super(context);
	}

	public HGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
