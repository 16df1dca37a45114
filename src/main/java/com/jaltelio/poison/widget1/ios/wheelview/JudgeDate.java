package com.jaltelio.poison.widget1.ios.wheelview;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Tells whether a text is a date of a given pattern.
 */
public class JudgeDate {

	/** True when {@code date} is a real date written in {@code pattern}, e.g. "1990-02-28". */
	public static boolean isDate(String date, String pattern) {
		if (date == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setLenient(false);
		try {
			format.parse(date);
			ParsePosition position = new ParsePosition(0);
			format.parse(date, position);
			return position.getIndex() == date.length();
		} catch (ParseException e) {
			return false;
		}
	}
}
