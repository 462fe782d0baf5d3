/*
 * Checks DataTime against the live clock: targets are formatted at a fixed offset from now, and
 * the returned text is compared. The offsets carry 30 extra seconds because left floors each part.
 * That margin absorbs the up to one second lost to seconds-precision formatting plus the
 * milliseconds that pass before the call.
 */
package com.peltevio;

import com.peltevio.utils.DataTime;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** DataTime: time left until loading (DataCha) and until the automatic payment 4 days after arrival (auto). */
public class DataTimeTest {

	/**
	 * Minute, hour and day in milliseconds, used to build offsets.
	 */
	static final long M = 60000, H = 60 * M, D = 24 * H;

	static String at(long fromNow, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + fromNow));
	}

	@Test
	public void dataChaPastGivesZeroFutureGivesDaysHoursMinutes() throws Exception {
		String s = "yyyy-MM-dd HH:mm:ss";
		assertEquals("0天0小时0分", DataTime.DataCha("2024-05-10 08:00"));
		assertEquals("0天0小时0分", DataTime.DataCha(at(-M, s)));
		// 2 D + 3 H + 5 M + 30 s ahead still floors to 2天3小时5分 after truncation and elapsed time.
		assertEquals("2天3小时5分", DataTime.DataCha(at(2 * D + 3 * H + 5 * M + 30000, s)));
		assertEquals("0天0小时59分", DataTime.DataCha(at(59 * M + 30000, s)));
		assertEquals("30天0小时0分", DataTime.DataCha(at(30 * D + 30000, s)));
		// Builds a whole-minute target for the seconds-less pattern: now truncated to the minute
		// plus 1 day 2 h 4 min.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MINUTE, 24 * 60 + 2 * 60 + 4);
		// The sleep moves the clock strictly past the truncated base, so the time left is just
		// under 1天2小时4分 and floors to 3 minutes.
		Thread.sleep(2);
		assertEquals("1天2小时3分", DataTime.DataCha(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime())));	}

	@Test
	public void autoCountsFourDaysFromArrival() {
		String s = "yyyy-MM-dd HH:mm:ss";
		// An arrival 1 day 2 h minus 30 s ago leaves 2 days 22 h and about 30 s of the four days.
		assertEquals("2天22小时0分", DataTime.auto(at(-(D + 2 * H) + 30000, s)));
		assertEquals("3天23小时59分", DataTime.auto(at(-30000, s)));
		assertEquals("0天0小时0分", DataTime.auto(at(-4 * D - M, s)));
		assertEquals("0天0小时0分", DataTime.auto("2024-06-01 10:00"));
	}
}
