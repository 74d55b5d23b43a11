/*
 * Formats, parses and compares times for display. It covers fixed-pattern formatting of epoch
 * millis, parsing of "yyyy-MM-dd HH:mm:ss" strings, same-day checks, calendar-day counts and a
 * localized relative-time label. formatRelativeTime uses startOfToday to measure how many days
 * back a moment is from local midnight; the other methods stand alone. Each call builds its own
 * formatter, Calendar or Date, so no state is shared between calls.
 */
package com.selvivex.ktv.utils;

import android.text.format.DateFormat;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.sing.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    /**
     * Compares calendar year and day-of-year in the default time zone, so 23:59 and 00:01 on the
     * next day count as different days although only two minutes apart.
     */
    public static boolean isSameDay(Date first, Date second) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(first);
        calendar2.setTime(second);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatDateTime(final long millis) {
        return new SimpleDateFormatThreadSafe("yyyy-MM-dd HH:mm").format(millis);
    }


    public static String formatDate(final long millis) {
        return new SimpleDateFormatThreadSafe("yyyy-MM-dd").format(millis);
    }

    public static String formatDateSlash(final long millis) {
        return new SimpleDateFormatThreadSafe("yyyy/MM/dd").format(millis);
    }

    /**
     * The pattern requires seconds. Returns 0 when parsing fails, so a caller cannot tell a bad
     * string from the epoch itself.
     */
    public static long parseDateTime(String dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormatThreadSafe("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(dateTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * 相对时间：1分钟内 / N分钟前 / N小时前 / 一周内 N天前，超过一周显示 yyyy-M-dd。
     * 秒级时间戳会被转换为毫秒。
     *
     * @param timestamp 时间戳（秒或毫秒）
     * @return String
     */
    public static String formatRelativeTime(final long timestamp) {
        // Values below 10^12 are taken as seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms,
        // while a 13-digit millisecond stamp passes through unchanged.
        final long t = timestamp < 1000000000000L ? timestamp * 1000 : timestamp;

        long now = System.currentTimeMillis();

        // elapsedMillis 表示为 当前时刻距离timestamp表示的时刻的毫秒数
        long elapsedMillis = now - t;

        // 表示当天0点
        long todayZero = startOfToday();

        // diffZero 表示timestamp表示的时刻距离当天0点的毫秒数
        long diffZero = todayZero - t;

        // The first three branches use time since the stamp, but the day branch switches to
        // distance before local midnight. A stamp 25.5 hours old that fell 2 hours before midnight
        // gives ceil(2/24) = 1 day. A stamp in the future gives a negative elapsed value and lands
        // in the first branch.
        if (elapsedMillis < 60 * 1000) {
            // 秒之前
            return LocaleUtils.getString(R.string.Common_Time_Min);
        } else if (elapsedMillis < 60 * 60 * 1000) {
            // 分钟之前
            long minutes = elapsedMillis / (1000 * 60);
            return LocaleUtils.getFormattedString(R.string.Common_Time_One_min, minutes);
        } else if (elapsedMillis < 24 * 60 * 60 * 1000) {
            // 小时前
            long hours = elapsedMillis / (1000 * 3600);
            return LocaleUtils.getFormattedString(R.string.Common_Time_Hour, hours);
        } else if (diffZero < 7 * 24 * 60 * 60 * 1000) {
            // 天前
            int days = (int) Math.ceil((double) diffZero / (1000 * 3600 * 24));
            // Clamps the count to at least 1, so the label never reads zero days.
            days = days <= 0 ? 1 : days;
            return LocaleUtils.getFormattedString(R.string.Common_Time_Day, days);
        } else {
            // 一周前
            return DateFormat.format("yyyy-M-dd", t).toString();
        }

    }

    /**
     * Values below 10^12 are multiplied by 1000 here too, so small inputs act as seconds: 90 gives
     * "1minutes" and 7200 gives "2hours". Units are appended with no space.
     */
    public static String formatElapsed(long millis) {
        final long t = millis < 1000000000000L ? millis * 1000 : millis;

        if (t < 60 * 1000) {
            // 秒之前
            return "1minute";
        } else if (t < 60 * 60 * 1000) {
            // 分钟之前
            long minutes = t / (1000 * 60);
            return minutes + "minutes";
        } else if (t < 24 * 60 * 60 * 1000) {
            // 小时前
            long hours = t / (1000 * 3600);
            return hours + "hours";
        } else {
            // 天前
            int days = (int) (t / (1000 * 3600 * 24));
            days = days <= 0 ? 1 : days;
            return days + "days";
        }

    }


    /**
     * The Date(year, month, day) constructor reads its fields in the default time zone, so the
     * result is local midnight of today in millis.
     */
    public static long startOfToday() {
        Date now = new Date(System.currentTimeMillis());
        Date today = new Date(now.getYear(), now.getMonth(), now.getDate());
        return today.getTime();
    }

    /**
     * Counts calendar-day boundaries, not 24-hour spans, so 23:00 to 01:00 on the next day gives
     * 1. Across years it adds 365 or 366 for each year from year1 up to year2 - 1, then the
     * day-of-year difference. For example, day 365 of a non-leap year to day 1 of the next year
     * gives 365 + (1 - 365) = 1. In the same year, a reversed pair gives a negative count.
     */
    public static int daysBetween(long smallDate, long bigDate) {

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(smallDate));

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(bigDate));

        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);

        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);

        if (year1 != year2) //不同年
        {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) //闰年
                {
                    timeDistance += 366;
                } else //不是闰年
                {
                    timeDistance += 365;
                }
            }

            return timeDistance + (day2 - day1);
        } else //同一年
        {
            return (day2 - day1);
        }
    }

}
