/*
 * A RelativeLayout that, after each layout pass in which its size or position changed, passes its
 * new bottom edge (in the parent's coordinates) to a single registered listener.
 */
package com.jaltelio.poison.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeybroadView extends RelativeLayout {

    public KeybroadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeybroadView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public KeybroadView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Passes nothing on layouts that did not change the frame, or when no listener is set.
        if(onKeybroadChanged!=null && changed) {
            onKeybroadChanged.onKeybroadChanged(b);
        }
    }

    /**
     * One listener at a time; setOnKeybroadChangedListener replaces it and null turns reporting
     * off.
     */
    private OnKeybroadChangedListener onKeybroadChanged;

    public static interface OnKeybroadChangedListener{
        void onKeybroadChanged(int keybroadY);
    }

    public OnKeybroadChangedListener getOnKeybroadChanged() {
        return onKeybroadChanged;
    }

    public void setOnKeybroadChangedListener(OnKeybroadChangedListener onKeybroadChanged) {
        this.onKeybroadChanged = onKeybroadChanged;
    }
}
