/*
 * A three-column grid of square image tiles with a trailing add-photo tile that is offered only
 * while fewer than nine images are held. addData appends items to mData and inflates one tile per
 * item, inserting each before the last child so the add button stays at the end; the button is
 * ensured before inserting and dropped once nine items and ten children exist. Clicks on the add
 * tile, an image, or a tile's delete button reach one onClick, which reports to the listener or
 * removes the item and its tile. onMeasure sizes every child square and onLayout places them row
 * by row from that same width.
 */
package com.jaltelio.poison.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.morephoto.ImageItem;
import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CopyOfGridListView extends ViewGroup implements View.OnClickListener {

    private int mPadding = 0;
    /**
     * Column count; every size and position below divides by it.
     */
    private int mClunNum = 3;
    private int mItemWidth;
    /**
     * Backing items, in the same order as the image tiles; getImages returns this list itself, not
     * a copy.
     */
    private ArrayList<ImageItem> mData = new ArrayList<ImageItem>();
    private LayoutInflater inflater;

    public static final int ADD_IMAGE = -2;

    public CopyOfGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Gap between tiles, 6dp converted to pixels.
        mPadding = (int) AndroidUtils.dip2px(context, 6);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Equal squares with one gap per column: width 306 and gap 6 give (306 − 18) / 3 = 96.
        mItemWidth = (widthSize - mClunNum * mPadding) / mClunNum;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(mItemWidth,
                            MeasureSpec.EXACTLY), MeasureSpec
                            .makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY));
        // Rounds the row count up: 7 children make 2 full rows plus 1, so 3 rows and a height of 2
        // × 6 + 3 × 96 = 300.
        int rowNum = childCount / mClunNum;
        if (childCount % mClunNum != 0) {
            rowNum += 1;
        }
        int heightSize = (rowNum - 1) * mPadding + mItemWidth * rowNum;
        setMeasuredDimension(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(heightSize,
                        MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {

        final int count = getChildCount();
        layoutChild(count, mClunNum);
    }

    private void layoutChild(int childCount, int clunNum)
    {
        int xPosition, yPosition;
        if (clunNum != 0)
        {
            for (int i = 0; i < childCount; i++)
            {
                View childView = getChildAt(i);
                xPosition = i % clunNum;
                yPosition = i / clunNum;
                // Tile i sits at column i % 3, row i / 3, each step being tile size plus gap; tile
                // 4 is column 1, row 1, so its left and top are both 102 with the sizes above.
                int l = mPadding * xPosition + mItemWidth * xPosition;
                int t = mPadding * yPosition + mItemWidth * yPosition;
                childView.layout(l, t, l + mItemWidth, t + mItemWidth);
            }
        }
    }
    public void addData(List<ImageItem> paths) {
        int size = AndroidUtils.getCollectionSize(paths);
        if (size == 0) return;
        // Ensures the add tile exists first, because addRelativeLayout inserts each tile before
        // the last child.
        addAddBtn();

        mData.addAll(paths);
        for (int i = 0; i < paths.size(); i++) {
            addRelativeLayout(paths.get(i));
        }

        // Drops the add tile when exactly nine items fill nine tiles plus the button.
        removeAddBtn();
        setVisibility(View.VISIBLE);
    }

    public void addData(ImageItem path) {
        addAddBtn();
        mData.add(path);
        addRelativeLayout(path);
        removeAddBtn();
        setVisibility(View.VISIBLE);
    }

    private void addRelativeLayout(ImageItem path) {
        FrameLayout rll = (FrameLayout)inflater.inflate(R.layout.item_copy_by_grid_list_view, this, false);
        rll.setTag(R.id.copy_of_image, path);

        ImageView iv = (ImageView) rll.findViewById(R.id.copy_grid_image_view);
        ImageButton del = (ImageButton) rll.findViewById(R.id.copy_grid_del_view);
        iv.setOnClickListener(this);
        del.setOnClickListener(this);

        if (path.httpUrl != null) {
            ImageLoader.getInstance().displayImage(path.httpUrl, iv, ImageOptions.getInstance().getFadeinOption(R.drawable.divider));
        } else {
            String imgUrl = path.thumbnailPath;

            if (imgUrl == null) {
                imgUrl = path.sourcePath;
            }

            ImageLoader.getInstance().displayImage("file://" + imgUrl, iv, ImageOptions.getInstance().getFadeinOption(R.drawable.divider));
        }

        // Index count − 1 puts the tile just before the trailing add button; with no children the
        // index is −1, which appends.
        addView(rll, getChildCount() - 1);
    }

    @Override
    public void onClick(View v) {
        // The add tile is recognised by the drawable id it was given as its view id.
        if (v.getId() == R.drawable.add_photo) {
            if (l != null) {
                l.onItemClick(ADD_IMAGE, mData);
            }
        } else {
            // Image and delete views sit inside the inflated tile, whose tag carries the item.
            View pView = (View) v.getParent();
            ImageItem path = (ImageItem) pView.getTag(R.id.copy_of_image);

            if (v instanceof ImageButton) {
                mData.remove(path);

                // Deleting the last item clears every child, the add tile too, and hides the grid;
                // addData shows it again.
                if (mData.isEmpty()) {
                    removeAllViews();
                    setVisibility(GONE);
                } else {
                    removeView(pView);
                    // Offers the add tile again, which matters when the grid was full and had
                    // none; it returns early if the button is still the last child.
                    addAddBtn();
                }

            } else if (v instanceof ImageView) {
                // The position is looked up in mData, which matches the tile's place in the grid.
                int index = mData.indexOf(path);

                if (l != null) {
                    l.onItemClick(index, mData);
                }

            }
        }
    }



    private OnItemClickListener l;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.l = l;
    }

    public void addAddBtn() {
        int index = getChildCount() - 1;

        // An empty grid skips the check and gets a button; otherwise a last child without an item
        // tag is already the add tile, so no second one is added.
        if (index != -1) {
            Object tag = getChildAt(index).getTag(R.id.copy_of_image);

            if (tag == null) return;
        }

        if (mData.size() < 9) {
            ImageView imvItem = new ImageView(getContext());
            imvItem.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imvItem.setImageResource(R.drawable.add_photo);
            imvItem.setId(R.drawable.add_photo);
            imvItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imvItem.setOnClickListener(this);
            addView(imvItem);
        }
    }

    private void removeAddBtn() {
        // Only the exact full state counts, and index 9 is the add tile because tiles are always
        // inserted before it.
        if (mData.size() == 9 && getChildCount() == 10) {
            removeViewAt(9);
        }
    }

    public int getImageSize() {
        return AndroidUtils.getCollectionSize(mData);
    }

    public interface OnItemClickListener {
        public void onItemClick(int postion, List<ImageItem> data);
    }

    public ArrayList<ImageItem> getImages() {
        return mData;
    }
}
