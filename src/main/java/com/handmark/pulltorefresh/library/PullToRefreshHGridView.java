/*
 * Binds the pull-to-refresh adapter-view base to an HGridView. The four constructors pass their
 * arguments straight to the matching base constructors, and the base obtains the wrapped view
 * through createRefreshableView and the pull axis through getPullToRefreshScrollDirection.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshHGridView extends PullToRefreshAdapterViewBase<HGridView> {

	public PullToRefreshHGridView(Context context) {
		super(context);
	}

	public PullToRefreshHGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshHGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshHGridView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

    @Override
    protected final HGridView createRefreshableView(Context context, AttributeSet attrs) {
        // Built from getContext() rather than the context parameter, and without attrs, so XML
        // attributes are not applied to the grid.
        HGridView gv = new HGridView(getContext());
        // Android saves and restores view state by id, so a fixed id keeps the grid's state across
        // restores.
        gv.setId(R.id.gridview);
        return gv;
    }
	
}
