/*
 * Turns a server time string into relative Chinese text based on how long ago it was, falling back
 * to the date alone after 30 days. One shared instance comes from getInstance.
 */
package android.decorate.gallery.jiajuol.com.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把服务器时间（yyyy-MM-dd HH:mm:ss）转成"刚刚"、"x分钟前"这样的文字
 */
public class DateHelper {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static DateHelper instance;

    public static synchronized DateHelper getInstance() {
        if (instance == null) {
            instance = new DateHelper();
        }
        return instance;
    }

    public String getRencentTime(String time) {
        Date date;
        try {
            // A fresh formatter on each call means no formatter state is shared across threads;
            // input that is null or cannot be parsed is returned unchanged.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
        long past = System.currentTimeMillis() - date.getTime();
        // A time in the future gives a negative past, which also counts as just now.
        if (past < MINUTE) {
            return "刚刚";
        } else if (past < HOUR) {
            // Division truncates: 119 seconds gives 1 minute, and 90 minutes gives 1 hour.
            return past / MINUTE + "分钟前";
        } else if (past < DAY) {
            return past / HOUR + "小时前";
        } else if (past < 30 * DAY) {
            return past / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
