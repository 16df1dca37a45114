/*
 * A WebView that hands an upward drag to its parent once its content is scrolled to the bottom,
 * mirroring the top-edge logic of AutoLoadListView. Unlike that list, the bottom check is redone
 * on every move, so a drag that reaches the end partway through can still be released; once
 * released, the rest of the gesture is ignored by the web view.
 */
package com.jaltelio.poison.view.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class SlideWebView extends WebView {

    public SlideWebView(Context context) {
        this(context, null);
    }

    public SlideWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //是否允许上拉关闭
    boolean allowDragBottom = true;
    //按下的Y坐标
    float downY = 0;
    boolean needConsumeTouch = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getRawY();
                needConsumeTouch = true;
                break;
            }

            case MotionEvent.ACTION_MOVE:
                //在每次移动的时候都重新判断是否滑到了底部
                allowDragBottom = isAtButtom();
                if (!needConsumeTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {
                    // Example: press at rawY 800, move to 797 while at the bottom; 800 − 797 = 3 >
                    // 2, so the parent takes over.
                    if (allowDragBottom && downY - ev.getRawY() > 2) {
                        needConsumeTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
                break;
        }
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }


    private boolean isAtButtom() {
        // Content height is in CSS pixels, so it is scaled to screen pixels; e.g. 1000 × 2.0 =
        // 2000, and with a measured height of 800 the bottom counts as reached once scrollY ≥
        // 1198.
        float webViewContentHeight = getContentHeight() * getScale();
        //内容高度大于0时才判断是否滚动到底部
        if (webViewContentHeight > 0) {
            return getScrollY() + getMeasuredHeight() >= webViewContentHeight - 2;//允许误差2个像素
        } else {
            // Before the content has any height, the view never counts as at the bottom, so the
            // parent cannot take a drag.
            return false;
        }
    }
}
