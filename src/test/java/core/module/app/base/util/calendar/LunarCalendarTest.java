/*
 * Checks LunarUtil's leap months, month lengths and year names, and LunarCalendar's conversions in
 * both directions, with dates on either side of the 2025 leap month 闰六月.
 */
package core.module.app.base.util.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.module.app.base.util.calendar.lunar.LunarUtil;

import org.junit.Test;

public class LunarCalendarTest {

    /**
     * Prints the date as year-month-day without zero padding.
     */
    private static void assertSolar(String expected, LunarCalendar calendar) {
        LunarCalendar.Solar solar = calendar.getSolar();
        assertEquals(expected, solar.getYear() + "-" + solar.getMonth() + "-" + solar.getDay());
    }

    @Test
    public void leapMonthsAndMonthLengths() {
        // Each pair is a lunar year and its leap month, with 0 for a year that has none.
        int[][] leapMonths = {{1900, 8}, {2020, 4}, {2023, 2}, {2025, 6}, {2028, 5}, {2031, 3},
                {2033, 11}, {2024, 0}, {2026, 0}, {2027, 0}};
        for (int[] yearAndLeap : leapMonths) {
            assertEquals("leap month of " + yearAndLeap[0], yearAndLeap[1], LunarUtil.getLeapMonth(yearAndLeap[0]));
        }
        // A year without a leap month reports 0 leap days, so adding them to a year's length adds
        // nothing.
        assertEquals(0, LunarUtil.daysOfLeapMonth(2026));
        assertEquals(29, LunarUtil.daysOfLeapMonth(2025));
        assertEquals(30, LunarUtil.daysOfMonth(2025, 3));
        assertEquals(29, LunarUtil.daysOfMonth(2026, 2));
    }

    @Test
    public void sexagenaryYearNames() {
        // The argument is the lunar year minus 4; the names match the year wheel's 庚子年 and 丙午年.
        assertEquals("庚子", LunarUtil.getYearName(1900 - 4));
        assertEquals("丙午", LunarUtil.getYearName(2026 - 4));
    }

    @Test
    public void convertsBothWaysAroundLeapMonths() {
        // Lunar 1900-1-1 is LunarCalendar's first day, so its day offset is 0.
        assertSolar("1900-1-31", LunarCalendar.fromLunar(1900, 1, 1));
        assertSolar("2025-1-29", LunarCalendar.fromLunar(2025, 1, 1));
        assertSolar("2026-2-17", LunarCalendar.fromLunar(2026, 1, 1));
        assertSolar("2025-3-29", LunarCalendar.fromLunar(2025, 3, 1));
        // With isLeap set and month equal to the leap month the result is 闰六月初一, 30 days after the
        // regular 六月初一 on 2025-06-25, which is what isLeap false gives.
        assertSolar("2025-7-25", LunarCalendar.fromLunarLeapMonth(2025, 6, 1, 0, 0, 0, 0, true, 6));
        assertSolar("2025-6-25", LunarCalendar.fromLunarLeapMonth(2025, 6, 1, 0, 0, 0, 0, false, 6));
        assertSolar("2025-8-23", LunarCalendar.fromLunar(2025, 7, 1));

        LunarCalendar.Lunar lunar = LunarCalendar.fromSolar(2026, 12, 16).getLunar();
        assertEquals("2026-11-8", lunar.getYear() + "-" + lunar.getMonth() + "-" + lunar.getDay());
        assertFalse(lunar.isLeap());

        lunar = LunarCalendar.fromSolar(2025, 8, 10).getLunar();
        // 2025-08-10 is 16 days after 闰六月初一 on 2025-07-25, so the day is 17 and the leap flag is
        // set.
        assertEquals("2025-6-17", lunar.getYear() + "-" + lunar.getMonth() + "-" + lunar.getDay());
        assertTrue(lunar.isLeap());
    }
}
