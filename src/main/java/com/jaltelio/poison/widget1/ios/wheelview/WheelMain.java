package com.jaltelio.poison.widget1.ios.wheelview;

import android.os.Build;
import android.view.View;

import com.jaltelio.poison.R;
import com.jaltelio.poison.widget.wheelview.ArrayWheelAdapter;
import com.jaltelio.poison.widget.wheelview.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The date picker of the timepicker layout: three wheels for year, month and day.
 */
public class WheelMain {

	private static final int START_YEAR = 1900;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/** Screen height in pixels; the wheels' text is 4% of it. Set before initDateTimePicker. */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/** Shows the given date; {@code month} counts from 0, as Calendar.MONTH does. */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		int endYear = Math.max(year, Calendar.getInstance().get(Calendar.YEAR));
		wv_year.setAdapter(new ArrayWheelAdapter<Integer>(numbers(START_YEAR, endYear)));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new ArrayWheelAdapter<Integer>(numbers(1, 12)));
		wv_month.setCurrentItem(month);
		wv_day.setAdapter(new ArrayWheelAdapter<Integer>(numbers(1, 31)));
		wv_day.setCurrentItem(day - 1);
		if (Build.VERSION.SDK_INT >= 29) {
			for (WheelView wheel : new WheelView[] { wv_year, wv_month, wv_day }) {
				wheel.setTextSize(screenheight / 100 * 4);
			}
		}
	}

	/** The picked date as yyyy-MM-dd; a day past the month's end becomes its last day. */
	public String getTime() {
		int year = START_YEAR + wv_year.getCurrentItem();
		int month = wv_month.getCurrentItem();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		int day = Math.min(wv_day.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}

	private static Integer[] numbers(int from, int to) {
		Integer[] numbers = new Integer[to - from + 1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = from + i;
		}
		return numbers;
	}
}
