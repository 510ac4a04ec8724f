/*
 * Provides a compound date picker built from five WheelPicker wheels (year, month and day, plus
 * hour and minute when showTime is set) that works in Gregorian or Chinese lunar form. The
 * constructor inflates the layout, reads attributes, fills Gregorian lists through initPickers,
 * fills the time lists, then calls refreshPickers to select the current date and setListeners to
 * track user changes. The year, month and day lists and their int and label fields are shared
 * state: every populate or refresh method replaces a list, and the caller must pass it to the
 * wheel again with setData. When lunar is true, applyLunarDate converts today's date into lunar
 * lists, and getTime converts the lunar selection back into a Gregorian string through
 * LunarCalendar.
 */
package com.vr9.cv62.tvl.utils.calendarist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.itheima.wheelpicker.WheelPicker;
import com.vr9.cv62.tvl.R;

import core.module.app.base.util.calendar.LunarCalendar;
import core.module.app.base.util.calendar.lunar.LunarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the selection twice, as ints (year, month, day and their indexes) and as wheel labels (the
 * Text fields), and the methods below keep the two in step.
 */
public class SelectTimeLunarView extends LinearLayout {
    /**
     * Wheel data lists; each populate or refresh method assigns a new list, so a picker still
     * shows the old list until setData is called with the new one.
     */
    public List<String> years;
    public List<String> months;
    public List<String> days;

    /**
     * Labels of the selected entries exactly as shown on the wheels; getTime joins them into its
     * result.
     */
    public String yearText;
    public String monthText;
    public String dayText;

    public String hourText;
    public String minuteText;


    /**
     * Set as wheel position + 1900, because both year lists start at 1900 with one entry per year.
     */
    public int year;
    /**
     * Wheel position + 1; in a lunar year with a leap entry, positions after that entry are one
     * higher than the lunar month number.
     */
    public int month;

    public int day;
    /**
     * Zero-based month position; populateMonths keeps it across a year change and clamps it to the
     * last entry.
     */
    public int monthIndex;

    /**
     * Zero-based day position, clamped by refreshDays and populateDays when the new month is
     * shorter.
     */
    public int dayIndex;

    /**
     * Snapshot of the device clock taken in initPickers; applyCurrentDate, applyLunarDate and
     * refreshPickers select these values.
     */
    public int curYear;
    public int curMonth;
    public int curDay;
    public int curHour;
    public int curMinute;

    public List<String> hours ;
    public List<String> minutes;


    /**
     * Used only by initPickers to read the current year as a number.
     */
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");

    public static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

    public static SimpleDateFormat hourFormat = new SimpleDateFormat("HH");

    public static SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");

    public final WheelPicker yearPicker;

    public final WheelPicker monthPicker;

    public final WheelPicker dayPicker;

    public final WheelPicker hourPicker;

    public final WheelPicker minutePicker;

    /**
     * Chooses lunar or Gregorian behaviour in refreshPickers, the listeners, setTime and getTime.
     */
    public boolean lunar = false;

    /**
     * Set from the showTime attribute; decides whether the hour and minute wheels are filled,
     * shown and listened to, and whether getTime appends hour and minute.
     */
    public boolean showTime =  false;


    /**
     * Set by populateDays: true when the selected month entry is the leap entry or comes after it,
     * which tells getTime to subtract one from month.
     */
    public boolean leapMonth = false;



    /**
     * Steps run in a fixed order: the wheels must be looked up before applyAttributes styles them,
     * and initPickers must fill the lists and cur values before refreshPickers selects from them.
     */
    public SelectTimeLunarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        //初始化基本数据
        LayoutInflater.from(context).inflate(R.layout.view_select_time, this);
        yearPicker = findViewById(R.id.whellpicker_one);
        monthPicker = findViewById(R.id.whellpicker_two);
        dayPicker = findViewById(R.id.whellpicker_threed);

        hourPicker = findViewById(R.id.whellpicker_four);
        minutePicker = findViewById(R.id.whellpicker_five);

        // Must run before the showTime test below, because this call is what sets showTime.
        applyAttributes(context, attrs);

        // Matches wheel position 0, which initPickers selects on both wheels.
        year = 1900;
        month = 1;
        day = 1;

        initPickers(false);

        hours = new ArrayList<>();
        minutes = new ArrayList<>();

        // Labels are unpadded, "0点" to "23点" and "0分" to "59分"; setTime and refreshPickers look
        // them up by rebuilding the same text.
        if(showTime){
            for (int i = 0; i < 60; i++) {
                minutes.add(i + "分");
            }
            for (int i = 0; i < 24; i++) {
                hours.add(i + "点");
            }
            hourPicker.setData(hours);
            minutePicker.setData(minutes);

            hourPicker.setSelectedItemPosition(0);
            hourText = hours.get(0);
            minutePicker.setSelectedItemPosition(0);
            minuteText = minutes.get(0);
        }

        // lunar is still false here unless changed, so the Gregorian branch runs and today's date
        // and time are selected.
        refreshPickers(lunar);
        setListeners();

    }

    /**
     * Selects the wheels from a Gregorian label string; lunar mode ignores the call. The unit
     * characters become dashes, so "a年b月c日" becomes "a-b-c-", and split drops the trailing empty
     * part, giving 3 parts; with time, "a年b月c日d点e分" gives 5 parts.
     */
    public void setTime(String time) {
        if(lunar){
            return;
        }
        if(time.isEmpty()){
            return;
        }
        time = time.replace("年", "-").replace("月", "-").replace("日", "-").replace("点","-").replace("分","");

        String[] strs = time.split("-");

        // A part count that does not fit showTime leaves the selection unchanged.
        if((showTime&&strs.length!=5)  || (!showTime&&strs.length!=3)){
            return;
        }
        // Labels are unpadded, so a part such as "05" finds no match and that wheel keeps its
        // previous selection.
        if(years!=null&&years.size() != 0){
            for (int i = 0; i < years.size(); i++) {
                if (years.get(i).equals(strs[0] + "年")) {
                    this.yearText = years.get(i);
                    this.year = i + 1900;
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }

        if(months!=null && months.size() != 0){
            for (int i = 0; i < months.size(); i++) {
                if (months.get(i).equals(strs[1] + "月")) {
                    this.monthText = months.get(i);
                    this.month = i + 1;
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }

        }

        days = new ArrayList<>();

        // Rebuilds the day list for the parsed year and month, so February gets 28 or 29 entries;
        // a part that is not a number makes parseInt throw NumberFormatException.
        int daysInMonth = daysInMonth(Integer.parseInt(strs[0].replace("年","")),Integer.parseInt(strs[1].replace("月","")));

        for (int i = 1; i < daysInMonth + 1; i++) {
            this.days.add(i + "日");
        }

        dayPicker.setData(this.days);

        if(this.days!=null&&this.days.size() != 0){
            for (int i = 0; i < this.days.size(); i++) {
                if (this.days.get(i).equals(strs[2]+"日")) {
                    this.dayText = this.days.get(i);
                    this.day = i + 1;
                    this.dayIndex = i;
                    dayPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }

        // Runs after the search, so when no day matches, the previous dayIndex is used to pick the
        // label.
        dayText = this.days.get(dayIndex);
        dayPicker.setSelectedItemPosition(dayIndex);

        // The part count was checked above, so with showTime set strs always has indexes 3 and 4
        // here.
        if(showTime&&strs.length>3){

            if(this.hours!=null && this.hours.size() != 0){
                for (int i = 0; i < this.hours.size(); i++) {
                    if (this.hours.get(i).equals(strs[3]+"点")) {
                        this.hourText = this.hours.get(i);
                        hourPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }

            if(this.minutes!=null && this.minutes.size() != 0){
                for (int i = 0; i < this.minutes.size(); i++) {
                    if (this.minutes.get(i).equals(strs[4]+"分")) {
                        this.minuteText = this.minutes.get(i);
                        minutePicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }

        }

    }

    /**
     * In Gregorian mode returns the selected labels joined together; in lunar mode returns the
     * Gregorian date of the selected lunar day, with unpadded numbers and the hour and minute
     * labels.
     */
    public String getTime() {
        if(lunar){
            LunarCalendar calendar ;
            // A 13-entry list means this lunar year has a leap month. From the leap entry onward
            // (leapMonth, set by populateDays), the 1-based wheel position is one more than the
            // lunar month number, so month - 1 is passed.
            if(months.size() == 13){
                // Example with a leap entry after month four: the list runs 一 to 四, 闰四, 五 to 十二;
                // selecting 闰四 at position 4 gives month 5, so the leap month 4 is requested;
                // selecting 五 at position 5 gives month 6 and passes 5.
                if(leapMonth && monthText.contains("闰")){
                    calendar = LunarCalendar.fromLunarLeapMonth(year, month - 1, day,0,0,0,0,true,month - 1);
                }else{

                    calendar = LunarCalendar.fromLunar(year, leapMonth ? month - 1 : month, day);
                }

            }else{

                if(leapMonth){
                    calendar = LunarCalendar.fromLunar(year, month - 1, day);
                }else{
                    calendar = LunarCalendar.fromLunar(year, month, day);
                }
            }
            ToastUtils.d(showTime?yearText+monthText+dayText+hourText+minuteText:yearText+monthText+dayText);

            // Only the date is converted; hour and minute labels are appended unchanged.
            return showTime? calendar.getSolar().getYear()+"年"+calendar.getSolar().getMonth()+"月"+calendar.getSolar().getDay()+"日"+hourText+minuteText:calendar.getSolar().getYear()+"年"+calendar.getSolar().getMonth()+"月"+calendar.getSolar().getDay()+"日";
        }
        return showTime?yearText+monthText+dayText+hourText+minuteText:yearText+monthText+dayText;
    }

    /**
     * Searches each Gregorian list for the label of the matching cur value and sets the index, int
     * and label fields from the match, so month becomes position + 1 and year becomes position +
     * 1900.
     */
    public final void applyCurrentDate() {
        if(years!=null&&years.size() != 0){
            for (int i = 0; i < years.size(); i++) {
                if (years.get(i).equals(curYear+"年")) {
                    this.yearText = years.get(i);
                    this.year = i + 1900;
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }

        if(months!=null && months.size() != 0){
            for (int i = 0; i < months.size(); i++) {
                if (months.get(i).equals(curMonth+"月")) {
                    this.monthText = months.get(i);
                    this.month = i + 1;
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }

        }

        // In refreshPickers the day list at this point was built for the starting year and month
        // (31 days), so any current day from 1 to 31 finds its entry.
        if(days!=null&&days.size() != 0){
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).equals(curDay+"日")) {
                    this.dayText = days.get(i);
                    this.day = i + 1;
                    this.dayIndex = i;
                    dayPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * First selects today on the Gregorian lists still in place, converts that date to lunar, then
     * rebuilds every wheel with lunar labels and selects the converted year, month and day.
     */
    public final void applyLunarDate() {

        if(years!=null&&years.size() != 0){
            for (int i = 0; i < years.size(); i++) {
                if (years.get(i).equals(curYear+"年")) {
                    this.yearText = years.get(i);
                    this.year = i + 1900;
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }

        if(months!=null && months.size() != 0){
            for (int i = 0; i < months.size(); i++) {
                if (months.get(i).equals(curMonth+"月")) {
                    this.monthText = months.get(i);
                    this.month = i + 1;
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }

        }

        if(days!=null&&days.size() != 0){
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i).equals(curDay+"日")) {
                    this.dayText = days.get(i);
                    this.day = i + 1;
                    this.dayIndex = i;
                    dayPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }

        // year, month and day now hold the Gregorian values matched above, so this converts that
        // date to its lunar form.
        LunarCalendar calendar = LunarCalendar.fromSolar(this.year,this.month,this.day);

        // Replaces the year list with lunar year names, empties the month list and takes a new
        // clock snapshot.
        initPickers(true);

        yearPicker.setData(years);

        // Sexagenary names repeat every 60 years, so the year is selected by its index: 1900 + i.
        yearPicker.setSelectedItemPosition(calendar.getLunar().getYear() - 1900);

        // Lunar year number, which is also position + 1900 in the lunar year list.
        this.year = calendar.getLunar().getYear();

        populateMonths(calendar.getLunar().getYear());
        monthPicker.setData(months);

        if(months!=null&&months.size() != 0){
            for (int i = 0; i < months.size(); i++) {
                // Month number m is labelled by toChineseNumeral(m - 1), so lunar month 3 looks
                // for "三月".
                if (months.get(i).equals((toChineseNumeral(calendar.getLunar().getMonth()-1) + "月"))) {

                    // A leap month's entry sits directly after the plain entry with the same
                    // number, so position i + 1 is selected.
                    if(calendar.getLunar().isLeap()){
                        this.monthText = months.get(i+1);
                        monthPicker.setSelectedItemPosition(i+1);
                        break;
                    }

                    this.monthText = months.get(i);
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }

        }

        // As in the listeners, month is the wheel position + 1, not the lunar month number.
        this.monthIndex = months.indexOf(monthText);
        this.month = monthIndex + 1;
        // A 13-entry list means the year has a leap entry, which populateDays must step around.
        populateDays(months.size() == 13);
        dayPicker.setData(days);

        // Lunar days are labelled in order from 初一, so the lunar day number minus one is its
        // position.
        this.day = calendar.getLunar().getDay();
        this.dayIndex = day - 1;
        if (days != null && days.size() != 0) {
            dayPicker.setSelectedItemPosition(calendar.getLunar().getDay()-1);
        }
    }

    /**
     * Each listener writes the selected position into the int, index and label fields; year and
     * month changes also rebuild the dependent lists, since the month list and day count depend on
     * them.
     */
    public final void setListeners() {
        yearPicker.setOnItemSelectedListener( new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                SelectTimeLunarView.this.year = position + 1900;
                SelectTimeLunarView.this.yearText = years.get(position);


                // A lunar year change rebuilds months for the new year, keeping the month
                // position, and then rebuilds the days for that month.
                if(isLunar(SelectTimeLunarView.this)){
                    populateMonths(position + 1900);
                    getMonthPicker(SelectTimeLunarView.this).setData(months);
                    populateDays(months.size() == 13);
                    getDayPicker(SelectTimeLunarView.this).setData(days);
                }else{
                    // Gregorian days depend on year only through February, and refreshDays clamps
                    // the day when the count drops.
                    refreshDaysOf(SelectTimeLunarView.this);
                }



                getDayPicker(SelectTimeLunarView.this).setData(days);


            }
        });

        monthPicker.setOnItemSelectedListener( new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                SelectTimeLunarView.this.month = position + 1;
                SelectTimeLunarView.this.monthText = months.get(position);
                SelectTimeLunarView.this.monthIndex = position;

                // The new month may be the leap entry or follow it, which changes how populateDays
                // looks up the day count.
                if(isLunar(SelectTimeLunarView.this)){
                    populateDays(months.size() == 13);
                    getDayPicker(SelectTimeLunarView.this).setData(days);
                }else{
                    refreshDaysOf(SelectTimeLunarView.this);
                }
                getDayPicker(SelectTimeLunarView.this).setData(days);
            }
        });

        dayPicker.setOnItemSelectedListener( new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                SelectTimeLunarView.this.day = position + 1;
                SelectTimeLunarView.this.dayText = days.get(position);
                SelectTimeLunarView.this.dayIndex = position;
            }
        });

        if(showTime){
            hourPicker.setOnItemSelectedListener( new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {

                    SelectTimeLunarView.this.hourText = hours.get(position);

                }
            });

            minutePicker.setOnItemSelectedListener( new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {

                    SelectTimeLunarView.this.minuteText = minutes.get(position);

                }
            });
        }

    }

    public static WheelPicker getDayPicker(SelectTimeLunarView selectTimeLunarView) {
        return selectTimeLunarView.dayPicker;
    }

    public static void populateDaysOf(SelectTimeLunarView selectTimeLunarView, boolean lunarDay) {
        selectTimeLunarView.populateDays(lunarDay);
    }

    public static void populateMonthsOf(SelectTimeLunarView selectTimeLunarView, int year) {
        selectTimeLunarView.populateMonths(year);
    }

    public static boolean isLunar(SelectTimeLunarView selectTimeLunarView) {
        return selectTimeLunarView.lunar;
    }

    public static WheelPicker getMonthPicker(SelectTimeLunarView selectTimeLunarView) {
        return selectTimeLunarView.monthPicker;
    }

    public static void refreshDaysOf(SelectTimeLunarView selectTimeLunarView) {
        selectTimeLunarView.refreshDays();
    }

    /**
     * Reads the R.styleable.SelectTimeView attributes: cyclic, typeface name, showTime, the two
     * text colour resources and the text size with a default of 12 px. The hour and minute wheels
     * are only made visible and styled when showTime is set.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SelectTimeView);

        // Read first, because the typeface block below and the final block style the time wheels
        // only when it is set.
        showTime = attributes.getBoolean(R.styleable.SelectTimeView_showTime, false);

        String typefaceName = attributes.getString(R.styleable.SelectTimeView_typefaceName);
        if (typefaceName != null) {
            Typeface typeface = Typeface.create(typefaceName, Typeface.NORMAL);
            yearPicker.setTypeface(typeface);
            monthPicker.setTypeface(typeface);
            dayPicker.setTypeface(typeface);
            if(showTime){
                hourPicker.setTypeface(typeface);
                minutePicker.setTypeface(typeface);
            }
        }
        int itemTextColorId = attributes.getResourceId(R.styleable.SelectTimeView_itemTextColor, R.color.color_000000_40);
        int selectedItemTextColorId = attributes.getResourceId(R.styleable.SelectTimeView_selectedItemTextColor, R.color.color_000000_100  );
        int itemTextSize = attributes.getDimensionPixelSize(R.styleable.SelectTimeView_itemTextSize, 12);
        boolean cyclic = attributes.getBoolean(R.styleable.SelectTimeView_cyclic, false);

        yearPicker.setItemTextSize(itemTextSize);
        monthPicker.setItemTextSize(itemTextSize);
        dayPicker.setItemTextSize(itemTextSize);
        monthPicker.setCyclic(cyclic);
        yearPicker.setCyclic(cyclic);
        dayPicker.setCyclic(cyclic);

        yearPicker.setItemTextColor(context.getResources().getColor(itemTextColorId));
        monthPicker.setItemTextColor(context.getResources().getColor(itemTextColorId));
        dayPicker.setItemTextColor(context.getResources().getColor(itemTextColorId));
        yearPicker.setSelectedItemTextColor(context.getResources().getColor(selectedItemTextColorId));
        monthPicker.setSelectedItemTextColor(context.getResources().getColor(selectedItemTextColorId));
        dayPicker.setSelectedItemTextColor(context.getResources().getColor(selectedItemTextColorId));

        if(showTime){
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(VISIBLE);
            hourPicker.setCyclic(cyclic);
            minutePicker.setCyclic(cyclic);
            hourPicker.setItemTextSize(itemTextSize);
            minutePicker.setItemTextSize(itemTextSize);
            hourPicker.setItemTextColor(context.getResources().getColor(itemTextColorId));
            minutePicker.setItemTextColor(context.getResources().getColor(itemTextColorId));
            hourPicker.setSelectedItemTextColor(context.getResources().getColor(selectedItemTextColorId));
            minutePicker.setSelectedItemTextColor(context.getResources().getColor(selectedItemTextColorId));
        }

        // Called after every attribute has been read, since the TypedArray cannot be used after
        // recycling.
        attributes.recycle();
    }

    /**
     * Builds lunar day labels for the selected month and sets leapMonth. With lunarDay true the
     * list has a leap entry, so the walk compares the selected position with the leap entry:
     * before it, month is the lunar number; at it, the leap month length is used; after it, month
     * - 1 is the lunar number.
     */
    public final void populateDays(boolean lunarDay) {
        days = new ArrayList<>();
        int daysInMonth = 0;

        if(lunarDay){
            // set once the leap month has been passed in the month list
            boolean passedLeap = false;
            for (int i = 0; i < months.size(); i++) {
                if(months.get(i).contains("闰")){
                    passedLeap = true;
                }
                // Example with the leap entry after month four: position 2 (三) gives month 3,
                // reached before the leap, so LunarUtil.daysOfMonth(year, 3).
                if(!passedLeap && i == month-1){
                    Log.e("32134123", "getLunarDay: "+"111111");
                    daysInMonth = LunarUtil.daysOfMonth(year, month);
                    leapMonth = false;
                    break;
                }
                // Same example: position 4 (闰四) uses the leap length, and position 5 (五) gives
                // month 6, so daysOfMonth(year, 5).
                if(passedLeap && i == month-1){
                    if(months.get(i).contains("闰")){
                        Log.e("32134123", "getLunarDay: "+"222222");
                        daysInMonth = LunarUtil.daysOfLeapMonth(year);
                        leapMonth = true;
                        break;
                    }
                    Log.e("32134123", "getLunarDay: "+"3333333");
                    daysInMonth = LunarUtil.daysOfMonth(year,month-1);
                    leapMonth = true;
                    break;
                }
            }

        }else {
            // Without a leap entry, position + 1 equals the lunar month number.
            leapMonth = false;
            daysInMonth = LunarUtil.daysOfMonth(year, month);
        }
        Log.e("32134123", "getLunarDay: "+year+"/"+month );
        // Labels run 初一 to 初十 for i 0 to 9, 十一 to 十九 for i 10 to 18, 廿十 at i 19, 廿一 to 廿九 for i 20
        // to 28, and 三十 at i 29.
        for (int i = 0; i < daysInMonth; i++) {
            if(i<10){
                days.add("初"+toChineseNumeral(i));
            }else if(i<19){
                days.add("十"+toChineseNumeral(i-10));
            }else if(i==19){
                days.add("廿十");
            }else if(i==29){
                days.add("三十");
            }else{
                days.add("廿"+toChineseNumeral(i-20));
            }
        }

        // Moving from day 30 (index 29) to a 29-day month sets index 28 and day 29, so the fields
        // stay within the new list.
        if(dayIndex>daysInMonth-1){
            dayIndex = daysInMonth-1;
            day = dayIndex + 1;
            dayText = days.get(this.dayIndex);
        }
    }

    /**
     * refreshDays runs first so that a Gregorian day list exists for applyCurrentDate or
     * applyLunarDate to search; the Gregorian branch runs it again afterwards to fit the month
     * just selected.
     */
    public final void refreshPickers(boolean lunarMode) {
        refreshDays();
        dayPicker.setData(days);
        if(lunarMode){
            applyLunarDate();
        }else{
            applyCurrentDate();
            refreshDays();
        }
        if(showTime){
            // Selects the hour and minute from the clock snapshot taken in initPickers.
            if(hours!=null && hours.size() != 0){
                for (int i = 0; i < hours.size(); i++) {
                    if (hours.get(i).equals(curHour+"点")) {
                        this.hourText = hours.get(i);
                        hourPicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }

            if(minutes!=null && minutes.size() != 0){
                for (int i = 0; i < minutes.size(); i++) {
                    if (minutes.get(i).equals(curMinute+"分")) {
                        this.minuteText = minutes.get(i);
                        minutePicker.setSelectedItemPosition(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces all three lists, records the current date and time, and resets the year and month
     * wheels to position 0.
     */
    public final void initPickers(boolean lunarYears) {
        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();

        curYear = Integer.parseInt(yearFormat.format(new Date()));
        curMonth = Integer.parseInt(monthFormat.format(new Date()));
        curDay = Integer.parseInt(dayFormat.format(new Date()));
        curHour = Integer.parseInt(hourFormat.format(new Date()));
        curMinute = Integer.parseInt(minuteFormat.format(new Date()));

        // Lunar mode fills only the year list; populateMonths fills months later, so the month
        // list stays empty here.
        if(lunarYears){
            for (int i = 1900; i <= 2100; i++) {
                years.add(LunarUtil.getYearName(i - 4) + "年");
            }
        }else{
            for (int i = 1900; i <= 2100; i++) {
                years.add(i + "年");
            }
            for (int i = 1; i < 13; i++) {
                months.add(i + "月");
            }
        }

        yearPicker.setData(years);
        monthPicker.setData(months);

        yearPicker.setSelectedItemPosition(0);
        yearText = years.get(0);
        monthPicker.setSelectedItemPosition(0);
        // Guards the empty lunar month list, for which monthText keeps its previous value.
        if(months.size() != 0){
            monthText = months.get(0);
        }
    }



    /**
     * Builds 12 lunar month labels, inserting a leap entry after the plain month it repeats; for a
     * leap month of 4 that gives 13 entries with 闰四 at position 4.
     */
    public final void populateMonths(int year) {
        months = new ArrayList<>();
        int leapMonth = LunarUtil.getLeapMonth(year);
        for (int i = 0; i < 12; i++) {
            months.add(toChineseNumeral(i) + "月");
            if (leapMonth != 0 && i + 1 == leapMonth) {
                months.add("闰" + toChineseNumeral(i) + "月");
            }
        }
        // The position is kept, not the month number, so the same position can name a different
        // month in the new year; going from a 13-entry list at position 12 to a 12-entry list
        // clamps it to 11 and month to 12.
        if(monthIndex>months.size()-1){
            monthIndex = months.size()-1;
            month = monthIndex + 1;
            monthText = months.get(this.monthIndex);
        }else{
            monthText = months.get(this.monthIndex);
        }

    }

    /**
     * Builds Gregorian day labels "1日" onward for the current year and month and clamps dayIndex
     * to the new month's last day.
     */
    public final void refreshDays() {
        days = new ArrayList<>();

        int daysInMonth = daysInMonth(year, month);

        for (int i = 1; i < daysInMonth + 1; i++) {
            days.add(i + "日");
        }

        dayPicker.setData(days);

        // A 31-day month never needs clamping because dayIndex is at most 30; for example index 30
        // moving to a 30-day month becomes 29.
        if (daysInMonth == 30 && dayIndex > 29) {
            dayIndex = 29;
        } else if (daysInMonth == 29 && dayIndex > 28) {
            dayIndex = 28;
        } else if (daysInMonth == 28 && dayIndex > 27) {
            dayIndex = 27;
        }
        dayText = days.get(this.dayIndex);
        day = dayIndex + 1;
    }

    /**
     * Gregorian month length; months outside 1 to 12 return 0.
     */
    public static int daysInMonth(int year, int month) {
        int daysInMonth;

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break;
            case 2:
                // Leap when divisible by 4 but not by 100, or divisible by 400: 1900 gives 28,
                // 2000 gives 29.
                daysInMonth = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29 : 28;
                break;
            default:
                daysInMonth = 0;
        }
        return daysInMonth;
    }
    /**
     * Takes a zero-based index, so 0 gives 一 and 11 gives 十二; any value outside 0 to 11 falls back
     * to 一.
     */
    public static String toChineseNumeral(int number) {
        switch (number) {
            case 0:
                return "一";
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            case 5:
                return "六";
            case 6:
                return "七";
            case 7:
                return "八";
            case 8:
                return "九";
            case 9:
                return "十";
            case 10:
                return "十一";
            case 11:
                return "十二";
            default:
                return "一";
        }
    }
}
