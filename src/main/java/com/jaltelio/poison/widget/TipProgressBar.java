/*
 * Modal loading dialog in the loading_dialog style, showing either an animated image (TYPE_POISON)
 * or an inflated layout with a message (TYPE_DEFAULT). The content view is built in onCreate,
 * which Dialog runs the first time it is shown, so the message label exists only after show.
 * Owners call ondestroy to stop the animation.
 */
package com.jaltelio.poison.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.poison.R;
import com.jaltelio.poison.activities.BaseActivity;

public class TipProgressBar extends Dialog {

	/**
	 * Default type of the one-argument constructor.
	 */
	public static final int TYPE_POISON = 0;
	public static final int TYPE_DEFAULT = 1;
	
	private BaseActivity activity;
	
	private AnimationDrawable drawable;
	private TextView loadText;
	private int type;
	
	public TipProgressBar(BaseActivity activity) {
		this(activity,TYPE_POISON);
	}

	public TipProgressBar(BaseActivity activity,int type) {
		super(activity, R.style.loading_dialog);
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is a square whose side is the dp_88 dimension.
		int wh = activity.getResources().getDimensionPixelSize(R.dimen.dp_88);
		setContentView(bindContentView(),new ViewGroup.LayoutParams(wh,wh));
		// Touches outside and the default back handling do not cancel it, but the key listener
		// below still dismisses on back.
		setCancelable(false);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismiss();
				}
				// Returning false lets the back event continue to the dialog's normal handling
				// after dismissing.
				return false;
			}
		});
	}

	/**
	 * 显示对话框并设置信息
	 */
	public void show(String msg){
		// show runs first so onCreate has bound loadText; with TYPE_POISON there is no label and
		// the message is ignored, as it is when empty.
		show();
		if(loadText != null && !TextUtils.isEmpty(msg))
			this.loadText.setText(msg);
	}
	
	private View bindContentView(){
		View view = null;
		switch (type) {
		case TYPE_POISON:
			ImageView iv = new ImageView(activity);
			iv.setImageResource(R.drawable.poison_dialog);
			// The drawable is cast to AnimationDrawable, started at creation and kept so ondestroy
			// can stop it.
			this.drawable = (AnimationDrawable) iv.getDrawable();
			drawable.start();
			view = iv;
			break;
			
		case TYPE_DEFAULT:
			// The label with id load_message receives the text given to show.
			view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
			this.loadText = (TextView) view.findViewById(R.id.load_message);
			break;
		}
		return view;
	}
	
	public void ondestroy(){
		// Calling it again does nothing once the drawable has been cleared.
		if(drawable != null){
			drawable.stop();
			drawable = null;
		}
	}
	
	
	
}
