// Stand-in for SwipeMenuListView (not served by any registry): the buttons shown when a row is swiped.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	/** Buttons show from left to right in the order they are added; the index counts from 0. */
	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
