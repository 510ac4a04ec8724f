/*
 * Drives a SelectTimeLunarView inside Robolectric through its fields, setTime and getTime, and
 * through simulated finger drags on its wheels, in both Gregorian and lunar mode. Drags go through
 * each WheelPicker's touch handling, so the view learns of a change only through the item-selected
 * listener on the lifting event, as with a real drag. Lunar expectations are Gregorian dates that
 * agree with LunarCalendar's own conversions, such as lunar 2025 三月初一 on 2025-03-29. Tests that
 * read the clock sample it before and after building the view, so a minute or day rolling over in
 * between still passes.
 */
package com.vr9.cv62.tvl.utils.calendarist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.itheima.wheelpicker.WheelPicker;
import com.vr9.cv62.tvl.R;

import core.module.app.base.util.calendar.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SelectTimeLunarViewTest {

    /** The wheels' default item text size is 12 px, and an item is twice its text size high. */
    private static final int ITEM_HEIGHT_PX = 24;

    /**
     * Null attributes give the default layout, in which the hour and minute wheels are hidden.
     */
    private static SelectTimeLunarView view(AttributeSet attrs) {
        return new SelectTimeLunarView(RuntimeEnvironment.getApplication(), attrs);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A user's vertical drag: a positive number of items moves towards the end of the list. */
    private static void drag(WheelPicker picker, int items) {
        // With 24 px items, a drag of 2 items moves from y 5000 to 4952, and the picker rounds
        // (5000 - 4952) / 24 to 2 steps towards the end.
        float y = 5000;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        y -= items * ITEM_HEIGHT_PX;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, y, 0));
        // Only the lifting event selects the new item and calls the listener, and only when the
        // position changed, so a zero-item drag leaves the view untouched; unless the wheel is
        // cyclic, the position stops at the first or last item.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /** Sets lunar year, month position and day position by dragging the wheels. */
    private static void pickLunar(SelectTimeLunarView view, int year, int monthIndex, int dayIndex) {
        // Each delta is read after the previous drag has updated the view, so month and day
        // positions are measured on the lists rebuilt for the new year and month.
        drag(view.yearPicker, year - view.year);
        drag(view.monthPicker, monthIndex - view.monthIndex);
        drag(view.dayPicker, dayIndex - view.dayIndex);
    }

    private static SelectTimeLunarView lunarView() {
        SelectTimeLunarView view = view(null);
        // Switches to lunar mode by setting the field directly and then rebuilding the wheels; the
        // lunar tests expect this rebuild to start from today's lunar date.
        view.lunar = true;
        view.refreshPickers(true);
        return view;
    }

    @Test
    public void showsTodayInGregorianMode() {
        String before = now("yyyy年M月d日");
        SelectTimeLunarView view = view(null);
        String time = view.getTime();

        assertTrue(time, time.equals(before) || time.equals(now("yyyy年M月d日")));
        // The 201 entries run from 1900 at position 0 to 2100 at position 200.
        assertEquals(201, view.years.size());
        assertEquals("2100年", view.years.get(200));
        assertEquals("12月", view.months.get(11));
        assertEquals(View.GONE, view.hourPicker.getVisibility());
    }

    @Test
    public void refreshingToTodayGivesTodaysMonthLength() {
        SelectTimeLunarView view = view(null);
        int todaysMonthLength = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

        // Today's month differs in length from at least one of the two.
        for (String other : new String[] {"2023年2月1日", "2023年1月1日"}) {
            // refreshPickers(false) is expected to return the wheels to today, whatever date
            // setTime has just chosen.
            view.setTime(other);
            view.refreshPickers(false);
            assertEquals(todaysMonthLength, view.days.size());
        }
    }

    @Test
    public void showTimeShowsAndPresetsHourAndMinute() {
        // The showTime attribute adds the hour and minute wheels, and the time text gains H点m分.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.showTime, "true").build();
        String before = now("yyyy年M月d日H点m分");
        SelectTimeLunarView view = view(attrs);
        String time = view.getTime();

        assertTrue(time, time.equals(before) || time.equals(now("yyyy年M月d日H点m分")));
        assertEquals(View.VISIBLE, view.hourPicker.getVisibility());
        assertEquals(View.VISIBLE, view.minutePicker.getVisibility());

        view.setTime("2024年3月5日8点30分");
        assertEquals("2024年3月5日8点30分", view.getTime());
    }

    @Test
    public void setTimePresetsAndIgnoresMalformedInput() {
        SelectTimeLunarView view = view(null);
        view.setTime("2024年2月29日");
        assertEquals("2024年2月29日", view.getTime());

        // A date without a day, an empty string, a time with hour and minute while the time wheels
        // are hidden, and a setTime in lunar mode are each expected to leave the leap-day date
        // unchanged.
        view.setTime("2024年3月");
        view.setTime("");
        view.setTime("2024年3月5日8点30分");
        view.lunar = true;
        view.setTime("2024年3月5日");
        view.lunar = false;
        assertEquals("2024年2月29日", view.getTime());
    }

    @Test
    public void draggingMonthClampsDayToMonthLength() {
        SelectTimeLunarView view = view(null);
        view.setTime("2024年3月31日");

        // Moving from 三月 to 二月 of leap year 2024 shrinks the day list to 29 items, and the
        // selected 31st is kept at the last item, the 29th.
        drag(view.monthPicker, -1);

        assertEquals(29, view.days.size());
        assertEquals("2024年2月29日", view.getTime());
    }

    @Test
    public void staticHelpers() {
        // 1900 is divisible by 100 but not by 400, so its February has 28 days; 2000 is divisible
        // by 400 and has 29.
        assertEquals(28, SelectTimeLunarView.daysInMonth(1900, 2));
        assertEquals(29, SelectTimeLunarView.daysInMonth(2000, 2));
        assertEquals(29, SelectTimeLunarView.daysInMonth(2024, 2));
        assertEquals(28, SelectTimeLunarView.daysInMonth(2023, 2));
        assertEquals(30, SelectTimeLunarView.daysInMonth(2023, 4));
        // The argument is a zero-based position: 0 gives 一 and 11 gives 十二.
        assertEquals("一", SelectTimeLunarView.toChineseNumeral(0));
        assertEquals("十二", SelectTimeLunarView.toChineseNumeral(11));
    }

    @Test
    public void lunarModeShowsTodayAndScrollsFromTheLunarYear() {
        String before = now("yyyy年M月d日");
        SelectTimeLunarView view = lunarView();
        String time = view.getTime();
        assertTrue(time, time.equals(before) || time.equals(now("yyyy年M月d日")));
        // Position 0 is lunar 1900, 庚子, and position 126 is 2026, 丙午.
        assertEquals("庚子年", view.years.get(0));
        assertEquals("丙午年", view.years.get(126));
        assertEquals("一月", view.months.get(0));

        Calendar today = Calendar.getInstance();
        int lunarYear = LunarCalendar.fromSolar(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)).getLunar().getYear();
        // One step back must land on the lunar year before today's, which differs from the
        // Gregorian year before the lunar new year; checking against fromSolar catches a year
        // wheel placed by the Gregorian year.
        drag(view.yearPicker, -1);
        assertEquals(lunarYear - 1, view.year);
    }

    @Test
    public void lunarPicksAroundTheLeapMonth() {
        SelectTimeLunarView view = lunarView();

        // Month positions count the leap month: in 2025 position 2 is 三月, 5 is 六月, 6 is 闰六月 and 7
        // is 七月; day position 0 is the first day.
        pickLunar(view, 2025, 2, 0);
        assertEquals("三月", view.monthText);
        assertEquals("2025年3月29日", view.getTime());

        pickLunar(view, 2025, 6, 0);
        assertEquals("闰六月", view.monthText);
        assertEquals(29, view.days.size());
        assertEquals("2025年7月25日", view.getTime());

        pickLunar(view, 2025, 7, 0);
        assertEquals("七月", view.monthText);
        assertEquals(30, view.days.size());
        assertEquals("2025年8月23日", view.getTime());
    }

    @Test
    public void lunarModeOnADayAfterTheLeapMonthKeepsPositionAndDay() {
        // "Today" is fixed at 2025-10-31, lunar 九月十一 in a year with 闰六月.
        SimpleDateFormat[] saved = {SelectTimeLunarView.yearFormat, SelectTimeLunarView.monthFormat,
                SelectTimeLunarView.dayFormat};
        // Quoted patterns print the same literal for any date, fixing today at 2025-10-31; the
        // shared static formats are restored in finally so later tests read the real clock again.
        SelectTimeLunarView.yearFormat = new SimpleDateFormat("'2025'");
        SelectTimeLunarView.monthFormat = new SimpleDateFormat("'10'");
        SelectTimeLunarView.dayFormat = new SimpleDateFormat("'31'");
        try {
            SelectTimeLunarView view = lunarView();
            // 九月 sits at position 9, one past its number, because 闰六月 takes position 6.
            assertEquals("九月", view.monthText);
            assertEquals("2025年10月31日", view.getTime());

            // 八月 has 29 days; the day stays 十一.
            drag(view.monthPicker, -1);
            // One step back lands on position 8, 八月, rather than on the month number minus one.
            assertEquals("2025年10月2日", view.getTime());
        } finally {
            SelectTimeLunarView.yearFormat = saved[0];
            SelectTimeLunarView.monthFormat = saved[1];
            SelectTimeLunarView.dayFormat = saved[2];
        }
    }

    @Test
    public void lunarClampsMonthAndDay() {
        SelectTimeLunarView view = lunarView();

        pickLunar(view, 2025, 12, 0);
        // 2025 has 13 month positions and 2026 has 12, so position 12 is clamped to 11, which is
        // again 十二月; 2026 十二月初一 is 2027-01-08.
        drag(view.yearPicker, 1);
        assertEquals("十二月", view.monthText);
        assertEquals("2027年1月8日", view.getTime());

        // Day position 29 is 三十 of 正月; 二月 of 2026 has 29 days, so moving there clamps the day to
        // position 28, 廿九, on 2026-04-16.
        pickLunar(view, 2026, 0, 29);
        drag(view.monthPicker, 1);
        assertEquals("廿九", view.dayText);
        assertEquals("2026年4月16日", view.getTime());
    }
}
