/*
 * A vertical layout with a horizontal RadioGroup of equal-width tabs above a row holding an
 * indicator image. setTitles rebuilds both rows: each tab gets screen width divided by the smaller
 * of the title count and oneSize, and button ids equal title indices. Checking a tab slides the
 * indicator to id times everyWidth, scrolls a HorizontalScrollView parent, and then notifies the
 * OnCheckedListener.
 */
package com.jaltelio.poison.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltelio.poison.R;
import com.jaltelio.poison.utils.AndroidUtils;

import java.util.ArrayList;

public class ScrollRadioGroup extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private Context context;

    private RadioGroup radioGroup;
    private LinearLayout tagLayout;

    private Drawable tagDrawable;

    private int everyWidth;
    private int sWidth;

    private int rbTextSize;

    private ColorStateList rbColor;

    /**
     * 3 when built in code; the XML constructor reads it from the attributes with 6 as the
     * default.
     */
    private int oneSize = 3;

    private boolean isInHeaderView;

    public ScrollRadioGroup(Context context) {
        super(context);
        init(context);
    }

    public ScrollRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollRadioGroup);

        // Attributes are read by raw index: 0 is oneSize, 1 the text colour, 2 the text size and 3
        // the indicator drawable.
        rbTextSize = typedArray.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.text_size_16));

        oneSize = typedArray.getInt(0, 6);

        rbColor = typedArray.getColorStateList(1);

        tagDrawable = typedArray.getDrawable(3);

        typedArray.recycle();

        init(context);

    }

    private void init(Context context) {
        this.context = context;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Tab widths come from the full screen width, not from this view's own width.
        sWidth = metrics.widthPixels;

        setOrientation(LinearLayout.VERTICAL);

        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);

        radioGroup.setOnCheckedChangeListener(this);
    }

    public void setTitles(ArrayList<String> titles) {
        removeAllViews();
        radioGroup.removeAllViews();
        tagLayout.removeAllViews();


        int titleSize = titles.size();

        // With a 1080px screen and oneSize 3, two titles get 540px each, while five get 360px each
        // for 1800px in total, wider than the screen, so an enclosing HorizontalScrollView is
        // needed to reach every tab.
        if (titleSize < oneSize)
            everyWidth = sWidth / titleSize;
        else
            everyWidth = sWidth / oneSize;

        RadioGroup.LayoutParams p1 = new RadioGroup.LayoutParams(everyWidth, RadioGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(everyWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The indicator row spans all tabs so the image can translate under any of them.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(everyWidth * titleSize, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Zero height with weight 1 gives the tabs all height the indicator row does not use.
        addView(radioGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        addView(tagLayout, p);

        ImageView iv = new ImageView(context);
        iv.setImageDrawable(tagDrawable);

        tagLayout.addView(iv, p2);


        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < titles.size(); i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.layout_radio_button_null, radioGroup, false);

            // Ids start at 0 and follow title order, which onCheckedChanged relies on to compute
            // the indicator offset.
            rb.setId(i);
            rb.setText(titles.get(i));
            if (rbColor != null)
                rb.setTextColor(rbColor);
            TextPaint paint = rb.getPaint();
            // Sets the paint's size directly in pixels, using the attribute value or text_size_16.
            paint.setTextSize(rbTextSize);

            // A single title is left-aligned with 15dp of left padding and shows no indicator.
            if (titles.size() == 1) {
                rb.setGravity(Gravity.LEFT);
                rb.setPadding((int) AndroidUtils.dip2px(context, 15), rb.getPaddingTop(), rb.getPaddingRight(), rb.getPaddingBottom());
                iv.setImageDrawable(null);
            }

            radioGroup.addView(rb, p1);
        }
    }

    /**
     * Index follows title order, because buttons are added in that order.
     */
    public RadioButton getRB(int index) {
        return (RadioButton) radioGroup.getChildAt(index);
    }

    /**
     * RadioGroup reports -1 while no tab is checked.
     */
    public int getCheckedId() {
        return radioGroup.getCheckedRadioButtonId();
    }

    /**
     * Only takes effect on the next setTitles call.
     */
    public void setOneSize(int oneSize) {
        this.oneSize = oneSize;
    }

    public void setIsInHeaderView(boolean inHeaderView) {
        this.isInHeaderView = inHeaderView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final View iv = tagLayout.getChildAt(0);

        // On API 17 and lower inside a header view the indicator jumps without animating;
        // otherwise it slides over 200ms.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 && isInHeaderView) {
            iv.setTranslationX(everyWidth * checkedId);
        } else {
            iv.animate().setDuration(200).translationX(everyWidth * checkedId).start();
        }

        ViewParent parent = getParent();

        if (parent instanceof HorizontalScrollView) {
            HorizontalScrollView hsv = (HorizontalScrollView) getParent();
            // Scrolls so the tab before the checked one sits at the left edge: checking id 3 with
            // 360px tabs scrolls to 720.
            hsv.smoothScrollTo(everyWidth * (checkedId - 1), 0);
        }

        if (onCheckedListener != null) {
            // Called after the indicator and scroll updates, with the checked id and its button.
            onCheckedListener.onChecked(checkedId, (RadioButton) group.findViewById(checkedId));
        }
    }


    private OnCheckedListener onCheckedListener;

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public static interface OnCheckedListener {
        void onChecked(int checkedId, RadioButton rb);
    }
}
