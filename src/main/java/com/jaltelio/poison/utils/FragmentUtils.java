package com.jaltelio.poison.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions for the screens that stack fragments in one container.
 */
public class FragmentUtils {

	/**
	 * Begins a transaction that hides every fragment now shown by the manager. Callers add and
	 * show the next fragment on it (with their own animations and back stack) and commit it.
	 */
	public static FragmentTransaction hideFragment(FragmentManager manager) {
		FragmentTransaction transaction = manager.beginTransaction();
		for (Fragment fragment : manager.getFragments()) {
			if (fragment != null && !fragment.isHidden()) {
				transaction.hide(fragment);
			}
		}
		return transaction;
	}
}
