/*
 * A vertical editor whose children alternate between EditText blocks and image frames, starting
 * with one empty text block. setImage places each image relative to the last text block and keeps
 * an editable block after it; the delete button on a frame and the watcher on added blocks merge
 * neighbouring text blocks back together. Each image frame's tag holds the item's sourcePath,
 * which getImages returns in child order. getLongContent walks the same order, joining the text
 * with one supplied string per image.
 */
package com.jaltelio.poison.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.morephoto.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PicTextLayout extends LinearLayout {


    /**
     * Shared by every image frame: full width and 15px margins above and below, in raw pixels.
     */
    private LinearLayout.LayoutParams params;

    public PicTextLayout(Context context) {
        this(context, null);
    }

    public PicTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefault();
    }

    private void initDefault() {
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 15;
        params.topMargin = 15;

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, 210);


        EditText first = createTextView();
        first.setMinLines(4);
        first.setHint("正文");
        first.setHintTextColor(getResources().getColor(R.color.c_9f9f9f));
        addView(first);


    }

    /**
     * The thumbnail is preferred for display, but the tag holds sourcePath so getImages reports
     * the source path.
     */
    public void setImage(ImageItem item) {

        String path = item.thumbnailPath;

        if (TextUtils.isEmpty(path))
            path = item.sourcePath;

        FrameLayout fl = createImageView(path);
        fl.setTag(item.sourcePath);

        // When the last text has content the image goes after it, followed by a new focused block:
        // [text "a"] becomes [text "a", image, empty text]. When the last text is empty the image
        // is inserted before it, so the empty block stays last. When the last child is not a
        // TextView, nothing is added.
        View lastView = getChildAt(getChildCount() - 1);
        if (lastView instanceof TextView) {
            TextView edit = (TextView) lastView;
            if (!TextUtils.isEmpty(edit.getText())) {
                // The filled block drops to one minimum line so it no longer keeps the four-line
                // height of an empty block.
                edit.setMinLines(1);
                addView(fl, params);

                EditText et =createTextView();

                // Right after creation this block follows an image, so clearing it does nothing;
                // once that image is deleted while this block has text, it follows a text block
                // directly, and clearing it then removes it and moves the cursor to the end of the
                // previous block.
                et.addTextChangedListener(new OnTextChangeListener(et) {
                    @Override
                    public void onTextLengthIs0(EditText et) {
                        int currIndex =indexOfChild(et);
                        View previousView =getChildAt(currIndex-1);
                        if(previousView instanceof EditText){
                            EditText previousEd=(EditText)previousView;
                            previousEd.requestFocus();
                            previousEd.setSelection(previousEd.length());

                            previousEd.setMinLines(4);
                            removeView(et);
                        }
                    }
                });

                et.setMinLines(4);
                addView(et);
                et.requestFocus();
            } else {
                // Inserting at the last index puts the image just before the trailing empty block.
                addView(fl, getChildCount() - 1, params);
            }
        }
    }

    /**
     * Builds a frame with the image at full width and a padded delete button in its top-right
     * corner.
     */
    private FrameLayout createImageView(String path) {
        FrameLayout layout = new FrameLayout(getContext());

        ImageView iv = new ImageView(getContext());
        iv.setAdjustViewBounds(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(iv, params);

        ImageLoader.getInstance().displayImage("file://" + path, iv);

        ImageButton ib = new ImageButton(getContext());
        ib.setImageResource(R.drawable.h_x_long);
        ib.setBackgroundResource(R.color.transparent);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);

        ib.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams ibparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ibparams.gravity = Gravity.RIGHT | Gravity.TOP;
        layout.addView(ib, ibparams);

        ib.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's parent is the image frame; its tag is cleared before removal.
                View view = (View) v.getParent();
                view.setTag(null);
                int delIndex = indexOfChild(view);
                // A neighbouring image, or being the first child, means removing only this frame.
                // With text on both sides, an empty following block is removed too and focus goes
                // to the end of the previous one: [A, image, empty] becomes [A]; with text after
                // it, [A, image, B] becomes [A, B].
                if (delIndex != 0) {
                    View previousView = getChildAt(delIndex - 1);
                    if (previousView instanceof FrameLayout) {
                        removeView(view);
                    } else {
                        View nextView = getChildAt(delIndex + 1);
                        if (nextView instanceof FrameLayout) {
                            removeView(view);
                        } else {

                            // Any neighbour that is not an image frame is treated as an EditText,
                            // which matches the only two child kinds this layout adds.
                            EditText nextEd = (EditText) nextView;
                            EditText previousEd = (EditText) previousView;

                            if (TextUtils.isEmpty(nextEd.getText())) {
                                previousEd.requestFocus();

                                previousEd.setSelection(previousEd.length());
                                previousEd.setMinLines(4);
                                removeView(nextView);
                            }
                            removeView(view);
                        }
                    }
                } else {
                    removeView(view);
                }
            }
        });
        return layout;
    }

    /**
     * Text blocks have no background or padding and use 16sp black text anchored top-left.
     */
    private EditText createTextView(){
        EditText first = new EditText(getContext());
        first.setGravity(Gravity.TOP | Gravity.LEFT);
        first.setPadding(0, 0, 0, 0);
        first.setBackgroundColor(0);
        first.setTextColor(Color.BLACK);
        first.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return first;
    }

    /**
     * Each item goes through setImage in order, so only the first may start a new text block;
     * later ones go before the empty trailing block.
     */
    public void setImages(List<ImageItem> items) {
        for (ImageItem item : items) {
            setImage(item);
        }
    }

    public List<View> getChilds() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            list.add(v);
        }
        return list;
    }

    /**
     * Only FrameLayout children count, and each tag is the sourcePath that setImage stored.
     */
    public List<String> getImages() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof FrameLayout)
                list.add((String) v.getTag());
        }
        return list;
    }

    /**
     * Only the first child is checked: false when it is an image, otherwise true when that text is
     * empty, whatever follows it.
     */
    public boolean isEmptyView(){
        View view=getChildAt(0);
        if(view instanceof FrameLayout){
            return false;
        }else{
           TextView tv=(TextView)view;
            return TextUtils.isEmpty(tv.getText());
        }
    }

    /**
     * Texts and images are joined in child order, with imgs consumed one per image frame, so imgs
     * needs at least that many entries: [text "hi", image, text "yo"] with imgs ["u1"] gives
     * "hiu1yo". Empty text blocks add nothing.
     */
    public String getLongContent(List<String> imgs) {
        StringBuffer sb = new StringBuffer();
        int j = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                CharSequence text = tv.getText();
                if (!TextUtils.isEmpty(text))
                    sb.append(text);
            } else {
                sb.append(imgs.get(j));
                j += 1;
            }
        }
        return sb.toString();
    }

    /**
     * Binds one EditText and calls onTextLengthIs0 with it after any edit that leaves the text
     * empty.
     */
    private abstract class OnTextChangeListener implements TextWatcher {
        private EditText et;

        private OnTextChangeListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                onTextLengthIs0(et);
            }
        }

        public abstract void onTextLengthIs0(EditText edit);
    }
}
