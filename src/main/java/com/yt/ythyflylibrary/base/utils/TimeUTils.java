/*
 * Date helpers that all use the "yyyy-MM-dd HH:mm:ss" pattern in the device's default time zone.
 * They give the current time, format epoch milliseconds, return the date a number of days back,
 * build Chinese "ago" labels and count the seconds between two formatted times.
 */
package com.yt.ythyflylibrary.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUTils {
    public static String CurrentTime() {
        //格式化时间
        Date date = new Date();//获取当前时间
        // A new SimpleDateFormat on every call, so no formatter is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Elapsed time is now minus config in ms, reported in the largest whole unit, with 30-day
     * months and 12-month years. For example, 90 minutes gives hour 1, so "1小时前". Under a minute,
     * or a config in the future, gives "1分钟前".
     */
    public static String CalculateTime(long config) {
        long calculatetime = System.currentTimeMillis() - config;
        String word = null;
        if (calculatetime >= 0) {
            long second = calculatetime / 1000;
            long minute = second / 60;
            long hour = minute / 60;
            long day = hour / 24;
            long month = day / 30;
            long year = month / 12;
            if (year > 0) {
                word = year + "年前";
            } else if (month > 0) {
                word = month + "个月前";
            } else if (day > 0) {
                word = day + "天前";
            } else if (hour > 0) {
                word = hour + "小时前";
            } else if (minute > 0) {
                word = minute + "分钟前";
            } else if (second >= 0) {
                word = "1分钟前";
            }
        }else {
            word="1分钟前";
        }
        return word;
    }

    /**
     * The Long is unboxed, so a null time throws NullPointerException.
     */
    public static String getLongDate(Long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
    public static String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();

        // Calendar is lenient by default, so a negative day of year rolls back into the previous
        // year, e.g. Jan 3 minus 5 days is Dec 29. The time of day is kept.
        calendar.set(Calendar.DAY_OF_YEAR,
                calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(today);
    }
    /**
     * Returns nowTime minus endTime in whole seconds, negative if nowTime is earlier. For example,
     * 1 d 1 h 1 min 5 s gives 86400 + 3600 + 60 + 5 = 90065. A string that does not parse throws
     * ParseException.
     */
    public static long dateDiff(String endTime, String nowTime) throws Exception {
        long diff = 0;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;

        long ns = 1000;

        long diffs = sd.parse(nowTime).getTime() - sd.parse(endTime).getTime();
        long day = diffs / nd;
        long hour = diffs % nd / nh;
        long min = diffs % nd % nh / nm;
        diff=day*24*60+hour*60+min;
        diff=diff*60+(diffs % nd % nh % nm / ns);

        return diff;
    }
}
