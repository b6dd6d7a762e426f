/*
 * Converts between Calendar and text with SimpleDateFormat. The general methods take a pattern,
 * the Day methods fix it to yyyy-MM-dd, and the weekday methods parse a yyyy-MM-dd string and add
 * a Chinese weekday name. Each call builds a new SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package com.welvidex.gophar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatDate(Calendar calendar, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns null, rather than throwing, when the text does not match the pattern.
     */
    public static Calendar parseDate(String text, String format) {
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            Date date = dateFormat.parse(text);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            calendar = null;
        }
        return calendar;
    }

    public static String formatDay(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }

    public static Calendar parseDay(String str) {
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(str);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            calendar = null;
        }
        return calendar;
    }
    /**
     * Parses the day twice, here and in getWeekdayName, and returns the weekday name, a space,
     * then the day in yyyy-MM-dd form.
     */
    public static String formatDateWithWeekday(String str) {

        Calendar calendar = parseDay(str);

        String weekday = getWeekdayName(str);
        String formatedDate = weekday + " " + formatDate(calendar, "yyyy-MM-dd");

        return formatedDate;
    }

    public static String getWeekdayName(String day){

        Calendar calendar = parseDay(day);
        // Date.toString always starts with an English three-letter weekday such as Mon, whatever
        // the default locale, so the first space-separated token identifies the day.
        String dt = calendar.getTime().toString();

        String weekday = dt.split(" ")[0];
        String weekdayName = "";

        if(weekday.equals("Mon")){
            weekdayName = "周一";
        }else if(weekday.equals("Tue")){
            weekdayName = "周二";
        }else if(weekday.equals("Wed")){
            weekdayName = "周三";
        }else if(weekday.equals("Thu")){
            weekdayName = "周四";
        }else if(weekday.equals("Fri")){
            weekdayName = "周五";
        }else if(weekday.equals("Sat")){
            weekdayName = "周六";
        }else if(weekday.equals("Sun")){
            weekdayName = "周日";
        }
        // Stays empty if the token matches none of the seven abbreviations.
        return weekdayName;
    }
}
