/*
 * Shows a cancelable loading dialog as soon as it is constructed, styled by
 * R.style.progressdialog; both constructors display it and then install the loadingprogressdialog
 * layout, and the two-argument one also writes the given message into that layout.
 */
package com.jaltelio.poison.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.jaltelio.poison.R;

public class LoadingProgress extends ProgressDialog {

	
	public LoadingProgress(Context context) {
		super(context,R.style.progressdialog);
		
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setOnCancelListener(new OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});
		
		if(!isShowing())
		{
			show();
		}
		
		// Set after show() so this layout replaces the content the dialog installs when it is
		// first shown.
		setContentView(R.layout.loadingprogressdialog);
	}
	
	public LoadingProgress(Context context,String content) {
		super(context, R.style.progressdialog);
		
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		setOnCancelListener(new OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});
		
		show();
		
		setContentView(R.layout.loadingprogressdialog);
		
		TextView textView = (TextView)this.findViewById(R.id.loading_progressbar_textView1);
		textView.setText(content);
	}

}
