/*
 * A non-focusable ListView that measures itself tall enough for every item, so an enclosing
 * scrolling parent scrolls the whole list instead of the list scrolling internally.
 */
package com.jaltelio.poison.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
        super(context);
        setFocusable();
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable();
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = 0;
        // The size must fit in the 30 bits MeasureSpec leaves for it; AT_MOST with this bound
        // makes ListView measure all its items.
        expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void setFocusable(){
        this.setFocusable(false);
    }
}
