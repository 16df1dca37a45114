/*
 * Fragment base that builds its view once through init and reuses it on later onCreateView calls.
 */
package com.jaltelio.poison.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseVPFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null)
			init(inflater, container, savedInstanceState);
		else {
			// Detaches the cached view from its old parent, since Android will not add a view that
			// already has one.
			ViewGroup vg = (ViewGroup) view.getParent();
			if (vg != null)
				vg.removeView(view);
		}
		return view;
	}

	protected abstract void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
}
