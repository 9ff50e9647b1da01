/*
 * Formats and parses dates for lists, labels and timers, using a new SimpleDateFormat per call in
 * the default locale and time zone. getDateRange builds yyyy-MM-dd strings for N days ago and for
 * today. getDatesBetween parses both back, and listDates steps a Calendar one day at a time to
 * produce each formatted date. The timestamp helpers take seconds as strings and multiply by 1000
 * to build a Date. The duration formatters split milliseconds into days, hours, minutes, seconds
 * and tenths.
 */
package com.lorvovex.youhui.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    public static String formatNow(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(Calendar.getInstance().getTime());
    }

    public static String getTodayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(Calendar.getInstance().getTime());
    }

    public static String getTodayChineseDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(Calendar.getInstance().getTime());
    }


    public static String getDateBefore(int day, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Calendar now = Calendar.getInstance();
        // Calendar arithmetic crosses month and year ends, so 3 days back from the 2nd of a month
        // lands in the previous month. A negative day gives a future date.
        now.add(Calendar.DATE, -day);
        return formatter.format(now.getTime());
    }

    public static String getDateDaysAgo(int numberOfDays) {
        return getDateBefore(numberOfDays, "yyyy-MM-dd");
    }

    public static ArrayList<String> getDateRange(int days, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        // Both ends are yyyy-MM-dd strings, which getDatesBetween expects; format only shapes the
        // output. For example, days = 2 yields three entries (two days ago, yesterday, today), and
        // days = 0 yields just today.
        return getDatesBetween(getDateDaysAgo(days), getTodayDate(), format);
    }

    public static ArrayList<String> getDatesBetween(String date1,
                                                    String date2, String format) {

        Logger.error("start == " + date1 + " &end== " + date2);

        // The inputs are always parsed as yyyy-MM-dd, whatever format says. A parse failure is
        // printed, and that Date stays null.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = myFormatter.parse(date1);
            endDate = myFormatter.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return listDates(startDate, endDate, format);
    }

    public static ArrayList<String> listDates(Date startDate, Date endDate, String format) {
        List<Date> dates = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        // Adds every step strictly before endDate, then endDate itself, so the end is always last.
        // If start is on or after end, the list holds only the end date. Both inputs from
        // getDatesBetween are midnights. If start's time of day were earlier than end's, the last
        // calendar day would be listed twice.
        while (endDate.after(calendar.getTime())) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }

        dates.add(endDate);

        ArrayList<String> strs = new ArrayList<>();

        for (int i = 0; i < dates.size(); i++) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            strs.add(simpleDateFormat.format(dates.get(i)));
        }
        return strs;
    }


    public static String formatTimestamp(String timestamp, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        // The timestamp is in seconds, so "86400" is one day after the epoch in the default zone.
        // Null, empty and "0" give "", and a non-numeric string throws NumberFormatException.
        return (!TextUtils.isEmpty(timestamp) && !timestamp.equals("0"))
                ? new SimpleDateFormat(format).format(new Date(Long.parseLong(timestamp) * 1000))
                : "";
    }

    public static String formatMillis(long millis, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        // Zero or negative millis give "" instead of a formatted epoch date.
        return millis > 0 ? new SimpleDateFormat(format).format(new Date(millis)) : "";
    }

    public static long parseSecondsToMillis(String timestamp) {
        long millis = 0;
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                // Seconds to millis: "1700" gives 1,700,000. Null, empty or non-numeric input
                // gives 0.
                millis = Long.parseLong(timestamp) * 1000;
            } catch (NumberFormatException ex) {
                // Ignore this.
            }
        }
        return millis;
    }

    public static String reformatDate(String dateStr, String fromFormat) {
        if (TextUtils.isEmpty(fromFormat)) {
            fromFormat = "yyyy-MM-dd";
        }
        // The output is always yyyy-MM-dd. If dateStr does not match fromFormat, the
        // ParseException is printed and "" is returned.
        String toPattern = "yyyy-MM-dd";
        SimpleDateFormat fromFmt = new SimpleDateFormat(fromFormat);
        String result = "";
        try {
            Date date = fromFmt.parse(dateStr);
            result = new SimpleDateFormat(toPattern).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static boolean isTodaySeconds(String seconds) {
        // Null or empty input is false. A non-numeric string throws NumberFormatException, since
        // it is not caught here.
        return !TextUtils.isEmpty(seconds) && isSameDay(Long.parseLong(seconds) * 1000);
    }

    /**
     * Year, month and day are compared in the default time
     * zone.
     */
    public static boolean isSameDay(long millis) {
        Date shareDate = new Date(millis);
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar shareTime = Calendar.getInstance();
        Calendar nowTime = Calendar.getInstance();
        shareTime.setTime(shareDate);
        nowTime.setTime(nowDate);
        return shareTime.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)
                && shareTime.get(Calendar.MONTH) == nowTime.get(Calendar.MONTH)
                && shareTime.get(Calendar.DAY_OF_MONTH) == nowTime.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isYesterday(String seconds) {
        boolean isYesterday = false;
        if (!TextUtils.isEmpty(seconds)) {
            Date shareDate = new Date(Long.parseLong(seconds) * 1000);
            Calendar shareTime = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            shareTime.setTime(shareDate);
            // The calendar day before today, across month and year boundaries.
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Matching the year plus DAY_OF_YEAR avoids a month check. On the first day of a year,
            // yesterday is day 365 or 366 of the previous year. Non-numeric input throws, as in
            // isTodaySeconds.
            isYesterday = shareTime.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                    && shareTime.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
        }
        return isYesterday;
    }


    /**
     * Produces "[N天]mm:ss.t" with hours dropped; t is the tenths of a second. For example,
     * 65,432 gives "01:05.4" and 45 gives "00:00.0". A null ms throws on unboxing.
     */
    public static String formatShortDuration(Long ms) {
        // The units are 1000, 60,000, 3,600,000 and 86,400,000 ms. Each field is what remains
        // after the larger units are taken out. For example, 90,061,500 ms splits into 1 day, 1
        // hour, 1 minute, 1 second and 500 ms, and the output is "1天01:01.5".
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (minute > 0) {
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute);
        } else {
            sb.append("00");
        }
        sb.append(":");
        if (second > 0) {
            if (second < 10) {
                sb.append("0");
            }
            sb.append(second);
        } else {
            sb.append("00");
        }
        sb.append(".");
        if (milliSecond > 0) {
            // Only the tenths digit is shown, truncated: 999 ms gives 9 and 99 ms gives 0.
            sb.append(milliSecond / 100);
        } else {
            sb.append("0");
        }
        return sb.toString();
    }


    /**
     * Same split as formatShortDuration, with hours added. For example, 90,061,500 ms gives
     * "1天1:01:01.5".
     */
    public static String formatLongDuration(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        // Hours get no leading zero: 5 gives "5", while 0 gives "00".
        if (hour > 0) {
            sb.append(hour);
        } else {
            sb.append("00");
        }
        sb.append(":");
        if (minute > 0) {
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute);
        } else {
            sb.append("00");
        }
        sb.append(":");
        if (second > 0) {
            if (second < 10) {
                sb.append("0");
            }
            sb.append(second);
        } else {
            sb.append("00");
        }
        sb.append(".");
        if (milliSecond > 0) {
            sb.append(milliSecond / 100);
        } else {
            sb.append("0");
        }
        return sb.toString();
    }
}
