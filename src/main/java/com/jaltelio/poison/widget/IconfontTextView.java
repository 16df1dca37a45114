/*
 * Renders text in the application's icon typeface and keeps it there: each constructor fetches the
 * typeface from MyApplication and applies it, and the setTypeface override discards any other
 * typeface.
 */
package com.jaltelio.poison.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaltelio.poison.MyApplication;

public class IconfontTextView extends TextView {

	private Typeface iconfont ;

	public IconfontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}

	public IconfontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	public IconfontTextView(Context context) {
		super(context);
		
		initialize();
	}

	private void initialize() {
		if(iconfont == null){
			iconfont = MyApplication.getInstance().getIconTypeface();
		}
		setTypeface(iconfont);
	}
	
	@Override
	public void setTypeface(Typeface tf){
		
		// Ignores tf and reapplies iconfont, so neither callers nor styles can switch this view to
		// another font.
		super.setTypeface(iconfont);
	}
}
