/*
 * Formats the time left until a moment as Chinese days, hours and minutes. Both public methods
 * parse the text with parse, turning unparseable or empty input into an empty string. They then
 * hand an end time in milliseconds to left.
 */
package com.peltevio.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataTime {

    /**
     * 距离 sendTime 的剩余时间，如 "1天2小时3分"，已过则 "0天0小时0分"
     */
    public static String DataCha(String sendTime) {
        Date date = parse(sendTime);
        if (date == null) {
            return "";
        }
        return left(date.getTime());
    }

    /**
     * 到货 4 天后自动付款的剩余时间
     */
    public static String auto(String arriveTime) {
        Date date = parse(arriveTime);
        if (date == null) {
            return "";
        }
        // Four days in milliseconds are added to the arrival time, e.g. an arrival 26 hours ago
        // leaves 70 hours, shown as 2天22小时0分.
        return left(date.getTime() + 4L * 24 * 60 * 60 * 1000);
    }

    private static String left(long end) {
        long diff = end - System.currentTimeMillis();
        // A moment already reached, or exactly now, reports zeros rather than negative parts.
        if (diff <= 0) {
            return "0天0小时0分";
        }
        // Each part is floored, and hour and minute drop the larger units by modulo. For example,
        // 93,810,000 ms (26 h 3 min 30 s) gives day 1, 26 % 24 = 2 hours and 1563 % 60 = 3
        // minutes.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = diff / (60 * 60 * 1000) % 24;
        long min = diff / (60 * 1000) % 60;
        return day + "天" + hour + "小时" + min + "分";
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // The seconds pattern is tried first; text without seconds fails it and is retried
            // with minutes only. Both patterns use the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}
