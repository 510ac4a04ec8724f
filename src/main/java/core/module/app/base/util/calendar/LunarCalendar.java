package core.module.app.base.util.calendar;

import core.module.app.base.util.calendar.lunar.LunarUtil;

import java.time.LocalDate;

/**
 * One day as a Gregorian (solar) date and as a Chinese lunar date, for lunar years 1900 to 2100.
 */
public class LunarCalendar {

    private static final int FIRST_YEAR = 1900;

    /** The first day of lunar year 1900. */
    private static final LocalDate FIRST_DAY = LocalDate.of(1900, 1, 31);

    public static class Solar {
        private final int year;
        private final int month;
        private final int day;

        Solar(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }
    }

    /** A lunar date; a day of a leap month has the number of the month it follows. */
    public static class Lunar extends Solar {
        private final boolean leap;

        Lunar(int year, int month, int day, boolean leap) {
            super(year, month, day);
            this.leap = leap;
        }

        public boolean isLeap() {
            return leap;
        }
    }

    private final Solar solar;
    private final Lunar lunar;

    private LunarCalendar(LocalDate date, Lunar lunar) {
        this.solar = new Solar(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        this.lunar = lunar;
    }

    public Solar getSolar() {
        return solar;
    }

    public Lunar getLunar() {
        return lunar;
    }

    public static LunarCalendar fromSolar(int year, int month, int day) {
        LocalDate date = LocalDate.of(year, month, day);
        int offset = (int) (date.toEpochDay() - FIRST_DAY.toEpochDay());
        int lunarYear = FIRST_YEAR;
        int days;
        while (offset >= (days = daysOfYear(lunarYear))) {
            offset -= days;
            lunarYear++;
        }
        int leapMonth = LunarUtil.getLeapMonth(lunarYear);
        int lunarMonth = 1;
        boolean leap = false;
        while (offset >= (days = daysOfMonth(lunarYear, lunarMonth, leap))) {
            offset -= days;
            // The leap month comes right after the regular month of the same number.
            leap = !leap && lunarMonth == leapMonth;
            if (!leap) {
                lunarMonth++;
            }
        }
        return new LunarCalendar(date, new Lunar(lunarYear, lunarMonth, offset + 1, leap));
    }

    /** A day of the regular (not leap) month. */
    public static LunarCalendar fromLunar(int year, int month, int day) {
        return of(year, month, day, false);
    }

    /**
     * A day of the leap month when isLeap is set and month is the leap month, else of the regular
     * month. The time of day is not kept.
     */
    public static LunarCalendar fromLunarLeapMonth(int year, int month, int day, int hour, int minute,
            int second, int millisecond, boolean isLeap, int leapMonth) {
        return of(year, month, day, isLeap && month == leapMonth);
    }

    private static LunarCalendar of(int year, int month, int day, boolean leap) {
        int offset = day - 1;
        for (int y = FIRST_YEAR; y < year; y++) {
            offset += daysOfYear(y);
        }
        for (int m = 1; m < month; m++) {
            offset += LunarUtil.daysOfMonth(year, m);
        }
        int leapMonth = LunarUtil.getLeapMonth(year);
        if (leapMonth != 0 && leapMonth < month) {
            offset += LunarUtil.daysOfLeapMonth(year);
        }
        if (leap) {
            offset += LunarUtil.daysOfMonth(year, month);
        }
        return new LunarCalendar(FIRST_DAY.plusDays(offset), new Lunar(year, month, day, leap));
    }

    private static int daysOfMonth(int lunarYear, int month, boolean leap) {
        return leap ? LunarUtil.daysOfLeapMonth(lunarYear) : LunarUtil.daysOfMonth(lunarYear, month);
    }

    private static int daysOfYear(int lunarYear) {
        int days = LunarUtil.daysOfLeapMonth(lunarYear);
        for (int month = 1; month <= 12; month++) {
            days += LunarUtil.daysOfMonth(lunarYear, month);
        }
        return days;
    }
}
