/*
 * Plain JUnit checks of DateUtil's date formatting, day arithmetic, text-to-millis parsing and
 * duration text. No Android runtime is involved.
 */
package com.lorsavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The date rules the visit, plan and report screens rest on. */
public class DateUtilTest {

    @Test
    public void calendarMonthsAreZeroBasedAndDaysAddAcrossMonthAndYearEnds() {
        // the calendar screens hand formatDate their 1-based month minus 1
        assertEquals("2024-03-05", DateUtil.formatDate(2024, 2, 5));
        // The step back crosses into a leap-year February: 4 March minus 3 days is 1 March, then 4
        // more lands on 26 February.
        assertEquals("2024-02-26", DateUtil.addDays("2024-03-04", -7));
        assertEquals("2025-01-01", DateUtil.addDays("2024-12-31", 1));
    }

    @Test
    public void dayAndDateTimeTextsRoundTripAndUnreadableTextGivesNothing() {
        long millis = DateUtil.getTimeMillis("2024-03-05 08:30:15");
        assertEquals("2024-03-05 08:30:15", DateUtil.formatDateTimeMillis(millis));
        // A bare day parses to the same millis as that day at midnight.
        assertEquals(DateUtil.getDayMillis("2024-03-05"), DateUtil.getTimeMillis("2024-03-05 00:00:00"));
        // Unreadable text comes back as 0 millis and an empty day as null; neither throws.
        assertEquals(0, DateUtil.getTimeMillis("yesterday"));
        assertNull(DateUtil.parseDay(""));
    }

    @Test
    public void visitDurationShowsHoursAndMinutesOnlyWhenReached() {
        // Only whole seconds count: 999 ms is 0. 65000 ms is 65 s, so 1m5. 3605000 ms is 3605 s,
        // so 1h0m5, with the zero minutes still shown once there is an hour.
        assertEquals("0", DateUtil.formatDuration(999));
        assertEquals("1m5", DateUtil.formatDuration(65000));
        assertEquals("1h0m5", DateUtil.formatDuration(3605000));
    }
}
