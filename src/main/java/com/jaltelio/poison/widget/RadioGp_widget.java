/*
 * Builds a row of equal-width text radio buttons used as tabs and recolours them on selection.
 * initTab inflates one button per label with an id equal to its index and paints the first one
 * blue; setRadioColor later paints the button at a given index blue and all others black.
 */
package com.jaltelio.poison.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltelio.poison.R;

public class RadioGp_widget {

	
	public static void initTab(final String[] arr, int num, RadioGroup mRadioGroup,RadioButton mRadioButton,Context context){
		
		RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);

		for (int i = 0; i < num; i++) {
			RadioButton mRadioButton1 = (RadioButton) LayoutInflater
					.from(context)
					.inflate(R.layout.layout_radio_button_null, null);
			mRadioButton1.setGravity(Gravity.CENTER);
			mRadioButton1.setText(arr[i]);
			mRadioButton1.setTextSize(14);
			mRadioButton1.setTextColor(context.getResources().getColor(R.color.black));
			// Ids equal child indexes only when the group started empty, and setRadioColor relies
			// on that when it compares id with i.
			mRadioButton1.setId(i);
			mRadioGroup.addView(mRadioButton1, mParams);
		}
		// The first child is highlighted as the default tab, so at least one button must exist.
		RadioButton mRadioButton1 = (RadioButton) mRadioGroup.getChildAt(0);
		mRadioButton1.setTextColor(context.getResources().getColor(R.color.blue_text_));
	}
	
	public static RadioButton setRadioColor(RadioGroup group,int num,int id,Context context){
		RadioButton rb = null;
		for (int i = 0; i < num; i++) {
			if(i==id){
				rb = (RadioButton)group.getChildAt(i);
				rb.setTextColor(context.getResources().getColor(R.color.blue_text_));
			}else{
				rb = (RadioButton)group.getChildAt(i);
				rb.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
		
		// rb ends as the child at num - 1, not the highlighted one, and is null when num is 0.
		return rb;
	}

	
}
