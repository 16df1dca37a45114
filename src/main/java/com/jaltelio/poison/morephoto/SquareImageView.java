/*
 * ImageView whose measured size keeps a fixed width-to-height ratio, whRota. The ratio is applied
 * to either the parent's width or its height, depending on refeTo. refeTo must be REFER_TO_WIDTH
 * or REFER_TO_HEIGHT; any other value makes onMeasure throw.
 */
package com.jaltelio.poison.morephoto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以控制参考高度和宽度固定比例的ImageView
 * 
 */
public class SquareImageView extends ImageView {
	/***
	 * 参考高度的比例值
	 */
	public static final int REFER_TO_HEIGHT = 1;
	/***
	 * 参考宽度的比例值
	 */
	public static final int REFER_TO_WIDTH = 0;

	/**
	 * Width divided by height; the default 1 keeps the view square.
	 */
	private float whRota = 1;
	private int refeTo = 0;

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareImageView(Context context) {
		this(context, null, 0);
	}

	public void setWhRota(float whRota) {
		this.whRota = whRota;
	}

	public void setRefeTo(int refeTo) {
		this.refeTo = refeTo;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		switch (refeTo) {
		case REFER_TO_WIDTH:
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			// E.g. width 300 with whRota 1.5 gives height 200, and the height branch reverses it:
			// 200 * 1.5 = 300.
			int heightSize = (int) (widthSize / whRota);
			int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
			setMeasuredDimension(widthMeasureSpec, mHeightMeasureSpec);
			break;
		case REFER_TO_HEIGHT:
			heightSize = MeasureSpec.getSize(heightMeasureSpec);
			widthSize = (int) (heightSize * whRota);
			int mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
			setMeasuredDimension(mWidthMeasureSpec, heightMeasureSpec);
			break;
		default:
			throw new NullPointerException(getClass().getName() + "---refeTo is null");
		}
	}
}
