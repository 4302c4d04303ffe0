/*
 * Pins the output formats of TimeUtil. Booked half-hour slots are packed as bits of a number.
 * Durations are given in minutes, and times are shown relative to now. Other cases cover the days,
 * hours and minutes left before a limit, and dates and weekdays taken from millisecond strings.
 */
package com.ixnelia.hdhk.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TimeUtilTest {

	@Test
	public void bookedSlotsShowAsTheirSpan() {
		// bits 20 and 21: the half hours from 10:00 and 10:30
		assertEquals("10:00-11:00", TimeUtil.getSelectedTime(String.valueOf((1L << 20) | (1L << 21))));
		// With no bit set, the result is an empty string rather than a time span.
		assertEquals("", TimeUtil.getSelectedTime("0"));
		assertEquals("2017-05-12", TimeUtil.formateDate("20170512"));
	}

	@Test
	public void durationsAndRelativeTimes() {
		assertEquals("1小时30分钟", TimeUtil.getContinueTime("90"));
		assertEquals("45分钟", TimeUtil.getContinueTime("45"));
		assertEquals("2小时", TimeUtil.getContinueTime("120"));
		long now = System.currentTimeMillis();
		assertEquals("刚刚", TimeUtil.formatDuring(String.valueOf(now - 5000)));
		// The extra second keeps the age past three full hours, even if the clock moves on between
		// the two calls.
		assertEquals("3小时前", TimeUtil.formatDuring(String.valueOf(now - 3 * 3600000L - 1000)));
		long old = now - 40L * 24 * 3600000;
		// Forty days back is outside the relative range, so a plain date in the default locale is
		// expected.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(old), TimeUtil.formatDuring(String.valueOf(old)));
	}

	@Test
	public void timeLeftBeforeTheLimit() {
		// Here 2 days 5 hours 10 minutes have passed, against a 7-day limit, and the time left is
		// 4 days 18 hours 50 minutes.
		long passed = 2L * 24 * 3600000 + 5 * 3600000 + 10 * 60000;
		assertArrayEquals(new int[]{4, 18, 50}, TimeUtil.getTimeTip(String.valueOf(passed), 7));
		// Eight days passed is more than the 7-day limit, which gives zeros rather than negative
		// values.
		assertArrayEquals(new int[]{0, 0, 0}, TimeUtil.getTimeTip(String.valueOf(8L * 24 * 3600000), 7));
	}

	@Test
	public void datesAndWeekdays() {
		// Calendar months count from zero, so 4 is May.
		long t = new java.util.GregorianCalendar(2017, 4, 12, 9, 5).getTimeInMillis(); // a Friday
		assertEquals("5-12", TimeUtil.getMonthDay(String.valueOf(t)));
		assertEquals("2017.05.12", TimeUtil.getDateOfJudgement(String.valueOf(t)));
		assertEquals("星期五", TimeUtil.getWeek(String.valueOf(t)));
		// Text that is not a number gives an empty string instead of an exception.
		assertEquals("", TimeUtil.getDate("abc"));
	}
}
