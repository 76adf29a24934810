/*
 * Formats dates and times with the short date or time pattern of the device locale, taken from
 * Android's DateFormat helper. It also compares two dates by calendar day.
 */
package com.wellaren.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats dates and times in the user's locale; a null zone means the device's zone.
 */
public final class DateFormatter {

	private DateFormatter() {
	}

	public static String formatDate(Context context, Date date, TimeZone zone) {
		return format(android.text.format.DateFormat.getDateFormat(context), date, zone);
	}

	public static String formatTime(Context context, Date date, TimeZone zone) {
		return format(android.text.format.DateFormat.getTimeFormat(context), date, zone);
	}

	private static String format(DateFormat format, Date date, TimeZone zone) {
		// A null zone falls back to the zone the device has when the call is made.
		format.setTimeZone(zone != null ? zone : TimeZone.getDefault());
		return format.format(date);
	}

	public static boolean isSameDay(Date first, Date second) {
		Calendar firstDay = Calendar.getInstance();
		firstDay.setTime(first);
		Calendar secondDay = Calendar.getInstance();
		secondDay.setTime(second);
		// Compares year and day of year in the device's default zone. 23:30 and 00:30 the next day
		// count as different days although they are an hour apart.
		return firstDay.get(Calendar.YEAR) == secondDay.get(Calendar.YEAR) && firstDay.get(Calendar.DAY_OF_YEAR) == secondDay.get(Calendar.DAY_OF_YEAR);
	}
}
