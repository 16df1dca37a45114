/*
 * Runs under Robolectric to check two things about RadioGp_widget: that initTab fills a RadioGroup
 * with one RadioButton per label, with the first blue and the second black, and that setRadioColor
 * then moves the blue to the chosen button and turns the first black.
 */
package com.jaltelio.poison.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltelio.poison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioGpWidgetTest {

	@Test
	public void tabsAreBuiltFromTheLayoutAndOnlyTheChosenOneIsBlue() {
		Context context = RuntimeEnvironment.getApplication();
		RadioGroup group = new RadioGroup(context);
		RadioGp_widget.initTab(new String[] { "a", "b", "c" }, 3, group, null, context);
		// The colours are read from the app's resources, so the test still holds if their values
		// change.
		int blue = context.getResources().getColor(R.color.blue_text_);
		int black = context.getResources().getColor(R.color.black);
		assertEquals(3, group.getChildCount());
		assertEquals(blue, ((RadioButton) group.getChildAt(0)).getCurrentTextColor());
		assertEquals(black, ((RadioButton) group.getChildAt(1)).getCurrentTextColor());

		// The chosen index counts from 0, so 2 is the third button.
		RadioGp_widget.setRadioColor(group, 3, 2, context);
		assertEquals(black, ((RadioButton) group.getChildAt(0)).getCurrentTextColor());
		assertEquals(blue, ((RadioButton) group.getChildAt(2)).getCurrentTextColor());
	}
}
