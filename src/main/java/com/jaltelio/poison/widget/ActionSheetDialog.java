/*
 * Builds a bottom-anchored dialog entirely in code. builder() creates the window, a rounded panel
 * holding a hidden title and a column of items, and a separate cancel button. The setters and
 * addSheetItem then write into those views. Items are numbered from 0 in the order they are added,
 * and a one-pixel divider goes before each item that follows a title or another item.
 */
package com.jaltelio.poison.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.poison.activities.BaseActivity;

/**
 * iOS-style action sheet at the bottom of the screen: an optional title, the added items and a
 * separate "取消" button. Use it as
 * {@code new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).show()}.
 * Tapping an item closes the sheet, then calls the item's listener.
 */
public class ActionSheetDialog {

	/** Text colour of a sheet item. */
	public enum SheetItemColor {
		/**
		 * The colour is a hex string that Color.parseColor reads each time it is used, so any new
		 * entry needs a form it accepts, such as #RRGGBB.
		 */
		Blue("#037BFF");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		/** which: the item's position among the added items, from 0. */
		void onClick(int which);
	}

	/**
	 * The panel and the unpressed cancel button share this fill, so they look alike.
	 */
	private static final int PANEL_COLOR = 0xFFF8F8F8;
	private static final int PRESSED_COLOR = 0xFFDADADA;
	private static final int LINE_COLOR = 0xFFD5D5D5;

	private final Context context;
	/**
	 * Read once from the context; dp() scales by it.
	 */
	private final float density;
	private Dialog dialog;
	private TextView titleView;
	private LinearLayout itemLayout;
	/**
	 * Items added so far. It gives each item its index and tells addSheetItem whether a divider is
	 * needed.
	 */
	private int itemCount;

	public ActionSheetDialog(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	/** Builds the sheet's views and dialog; call it before any other method. */
	public ActionSheetDialog builder() {
		int pad = dp(8);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackground(rounded(PANEL_COLOR));
		// keeps a pressed last item inside the rounded corners
		panel.setClipToOutline(true);

		titleView = new TextView(context);
		titleView.setTextColor(0xFF8F8F8F);
		titleView.setTextSize(13);
		titleView.setGravity(Gravity.CENTER);
		titleView.setMinHeight(dp(45));
		titleView.setPadding(dp(15), dp(10), dp(15), dp(10));
		// The title stays hidden until setTitle, so a sheet without one has no empty header and no
		// divider above its first item.
		titleView.setVisibility(View.GONE);
		panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		panel.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setTextSize(18);
		cancel.setTypeface(Typeface.DEFAULT_BOLD);
		cancel.setTextColor(Color.parseColor(SheetItemColor.Blue.getColor()));
		cancel.setGravity(Gravity.CENTER);
		cancel.setBackground(pressable(true));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only closes the sheet; no listener hears of the cancel.
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
		cancelParams.topMargin = pad;
		root.addView(cancel, cancelParams);

		dialog = new Dialog(context);
		// This must come before setContentView, because a window feature can't be requested once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// A transparent window lets the screen show around the rounded panel and in the gap above
		// the cancel button.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		// The sheet spans the full width at the bottom; the root's 8dp padding keeps it off the
		// screen edges.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Hands the callback to the activity the sheet was built with (a BaseActivity), so the picture
	 * that an item's picker or camera brings back through onActivityResult reaches the caller.
	 */
	public ActionSheetDialog setOnDataCallbackListener(BaseActivity.DataCallback callback) {
		((BaseActivity) context).setDataCallback(callback);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// A divider goes between items, and above the first item when a title is showing.
		if (itemCount > 0 || titleView.getVisibility() == View.VISIBLE) {
			addLine();
		}
		// Each item captures its own index. Dividers aren't counted, so with a title and two items
		// both items get a divider above them, yet they report 0 and 1.
		final int which = itemCount++;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(18);
		item.setTextColor(Color.parseColor(color.getColor()));
		item.setGravity(Gravity.CENTER);
		item.setBackground(pressable(false));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is already closing when the listener runs.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		itemLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
		return this;
	}

	public void show() {
		dialog.show();
	}

	private void addLine() {
		View line = new View(context);
		line.setBackgroundColor(LINE_COLOR);
		// The height is 1 raw pixel, not dp, so the divider is a hairline at every density.
		itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	private GradientDrawable rounded(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(dp(8));
		return d;
	}

	/**
	 * Items get square fills because the panel clips them to its rounded outline. The cancel
	 * button stands alone, so it needs rounded fills of its own.
	 */
	private StateListDrawable pressable(boolean roundedCorners) {
		StateListDrawable d = new StateListDrawable();
		if (roundedCorners) {
			d.addState(new int[] { android.R.attr.state_pressed }, rounded(PRESSED_COLOR));
			d.addState(new int[] {}, rounded(PANEL_COLOR));
		} else {
			// The unpressed item is transparent so the panel colour shows through.
			d.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(PRESSED_COLOR));
			d.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		}
		return d;
	}

	private int dp(float value) {
		// This rounds half up: at density 2.75, 45dp is 123.75 and becomes 124.
		return (int) (value * density + 0.5f);
	}
}
