/*
 * A ListView with an inflated footer text that shows an animated loading label, and a touch filter
 * that lets the parent take over a downward drag begun while the list is at its top. setState
 * drives the footer: only a change of status has effect, and the loading state builds a fresh
 * jumping-dots animation that the end and hidden states stop. dispatchTouchEvent checks isAtTop
 * once on each press and then, on each move, either keeps the parent from intercepting or releases
 * the gesture to it for the rest of the stroke. The next-load listener is only stored and returned
 * here.
 */
package com.jaltelio.poison.view.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.poison.R;

public class AutoLoadListView extends ListView {

    /**
     * Animation on loadingText; null until the first switch to STATUS_LOADING, and replaced on
     * each later one.
     */
    private JumpingBeans jumpingBeans;
    private TextView loadingText;
    private OnLoadNextListener mLoadNextListener;

    //是否允许下拉关闭
    boolean allowDragTop = true;
    //按下的Y坐标
    float downY = 0;
    /**
     * True while this list keeps the current gesture; reset on each ACTION_DOWN and cleared once
     * the gesture is handed to the parent, after which later moves are not processed by the list.
     */
    boolean needConsumeTouch = true;

    /**
     * Starts as STATUS_NOSEE, but the footer text's first visibility comes from the layout, since
     * setState changes views only when the status differs.
     */
    private int currStatus = STATUS_NOSEE;

    public static final int STATUS_END = 100;
    public static final int STATUS_LOADING = 200;
    public static final int STATUS_NOSEE = 300;

    public AutoLoadListView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with this list as parent for layout params but not attached, so addFooterView
        // can add it; afterwards only its text view is shown or hidden by setState.
        View footView = LayoutInflater.from(context).inflate(R.layout.layout_slide_loading_footer,
                this, false);
        loadingText = (TextView) footView.findViewById(R.id.textView);
        setFooterDividersEnabled(false);
        addFooterView(footView);
    }

    /**
     * 设置回调接口
     *
     * @param listener
     */
    public void setOnLoadNextListener(OnLoadNextListener listener) {
        mLoadNextListener = listener;
    }

    public OnLoadNextListener getOnLoadNextListener() {
        return mLoadNextListener;
    }

    public int getCurrStatus() {
        return currStatus;
    }

    public void setState(int status) {
        // Repeated calls with the current status do nothing, so a repeated STATUS_LOADING does not
        // restart the animation; an unknown value is stored but changes no view.
        if (currStatus != status) {
            currStatus = status;
            switch (status) {
                case STATUS_END:
                    if (jumpingBeans != null)
                        jumpingBeans.stopJumping();
                    loadingText.setVisibility(GONE);
                    break;
                case STATUS_LOADING:
                    loadingText.setText("加载中");
                    // A new JumpingBeans is built on each entry into loading, attached to the text
                    // set just before it.
                    jumpingBeans = new JumpingBeans.Builder().appendJumpingDots(loadingText)
                            .build();
                    loadingText.setVisibility(VISIBLE);
                    break;
                case STATUS_NOSEE:
                    if (jumpingBeans != null)
                        jumpingBeans.stopJumping();
                    loadingText.setVisibility(GONE);
                    break;
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getRawY();
                needConsumeTouch = true;
                // Whether the list was at its top is taken once at press time, so a drag that
                // scrolls up into the top partway through is not handed over.
                allowDragTop = isAtTop();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (!needConsumeTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false without calling super means the list ignores the rest of the
                    // gesture once it has been released.
                    return false;
                } else {
                    //如果是匀速沿着ListView边缘向下拖动，会在这里检测到，将本事件交给父视图处理，需要判断是否真在拖动
                    if (allowDragTop && ev.getRawY() - downY > 2) {
                        // Example: press at rawY 500, move to 503 with the list at its top; 3 > 2,
                        // so the gesture goes to the parent, while an upward move or a 2-pixel
                        // jitter stays with the list.
                        needConsumeTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
            }
            break;
        }
        // For down, up and any other action, the parent is barred from intercepting while the list
        // still owns the gesture.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 检测listView是否滑到了顶部（可以完全显示顶部）
     */
    private boolean isAtTop() {
        // An empty list counts as at the top. Otherwise position 0 must be visible and its top
        // must be within 1 pixel of getPaddingTop().
        boolean resultValue = false;
        int childNum = getChildCount();
        if (childNum == 0) {
            //没有子项时视为在顶部
            resultValue = true;
        } else if (getFirstVisiblePosition() == 0) {
            View firstView = getChildAt(0);
            if (Math.abs(firstView.getTop() - getPaddingTop()) < 2) {//允许误差一个像素
                //如果【ListView】中的第一项（即顶部）完全显示，这里就应该是返回True
                resultValue = true;
            }
        }
        return resultValue;
    }


    public interface OnLoadNextListener {
        public void onLoadNext();
    }
}
