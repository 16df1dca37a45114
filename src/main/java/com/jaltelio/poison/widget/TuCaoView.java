/*
 * Scrolls ten copies of a text string leftward across the view as a looping ticker, drawn with a
 * black 40-pixel anti-aliased paint. On the first draw, once the width is known, initText places
 * the items in a row starting at the right edge, each one text width plus 20 pixels after the
 * previous. Every onDraw then draws each item, moves it 3 pixels left and requests another frame.
 * An item whose x goes below 0 is placed 20 pixels after lastPoc, the rightmost item, which keeps
 * the loop continuous.
 */
package com.jaltelio.poison.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TuCaoView extends View{
	private String[] strs = new String[]{"111111","222222222","22222222222"};
	private List<Poc> list = new ArrayList<Poc>();
	private Paint p;
	private int width;
	private Poc lastPoc;
	class Poc {
		private String text;
		private int x;
		private int y;
	}
	
	public TuCaoView(Context context) {
		super(context);
		initPaint();
	}
	
	public TuCaoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TuCaoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	/**
	 * 得到文本高度
	 * @param paint
	 * @return
	 */
	public static float getFontHeight(Paint paint)
	{
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so descent - ascent adds both distances into the full glyph height.
		return fm.descent-fm.ascent;
	}
	public static float getFontlength(Paint paint, String str)
	{
		return paint.measureText(str);
	}

	/**
	 * 计算出基线
	 * @param paint
	 * @return
	 */
	public static float getFontLeading(Paint paint)
	{
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.leading- fm.ascent;
	}
	
	public void initPaint(){
		p = new Paint();
		p.setColor(Color.BLACK);
		p.setAntiAlias(true);// 设置画笔的锯齿效果
		p.setFilterBitmap(true);
		p.setTextSize(40);
	}
	
	public void initText(){
		for(int i = 0;i<10;i++){
			Poc poc = new Poc();
			poc.text = "1111";
			if(i==0){
				poc.x = width;
			}else{
				poc.x = (int) (lastPoc.x + getFontlength(p, poc.text)) + 20;
			}
			poc.y = 100;
			list.add(poc);
			lastPoc = poc;
		}
	}
	
	public void move(Poc poc){
		poc.x = poc.x -3;
		if(poc.x<0){
			poc.x =(int) (lastPoc.x + getFontlength(p, poc.text)) + 20;
			lastPoc = poc;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(width==0){
			width = getWidth();
			initText();
		}
		for(int i =0;i<10;i++){
			Poc poc = list.get(i);
			canvas.drawText(poc.text, poc.x, poc.y, p);
			move(poc);
			postInvalidate();
		}
	}
}
