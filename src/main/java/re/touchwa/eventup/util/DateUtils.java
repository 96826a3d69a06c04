package re.touchwa.eventup.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing and formatting shared by the app through Utils. Patterns are SimpleDateFormat
 * patterns in the device locale; text that cannot be parsed gives null.
 */
public class DateUtils {

    /**
     * Parses text such as "25/12/2018" with the given pattern, leniently, in the device time zone.
     * Returns null when the text is missing or does not match.
     */
    public static Date parseDateTimeFromFormat(String date, String format) {
        return parseDateTimeFromFormat(date, format, false, false);
    }

    /**
     * With strict true the text must be a real date in the pattern (e.g. "31/02/2018" is refused).
     */
    public static Date parseDateTimeFromFormat(String date, String format, boolean strict) {
        return parseDateTimeFromFormat(date, format, strict, false);
    }

    /**
     * With utc true the text is read as UTC, as for the server timestamps ending with a literal
     * 'Z' (e.g. "2018-05-01T10:00:00.000Z").
     */
    public static Date parseDateTimeFromFormat(String date, String format, boolean strict, boolean utc) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setLenient(!strict);
        if (utc) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats a time in milliseconds with the given pattern, e.g. "HH:mm" gives "09:30".
     */
    public static String parseDateTimeFromFormat(long millis, String format) {
        return parseDateWithFormat(new Date(millis), format);
    }

    /**
     * Formats a date with the given pattern; a null date gives an empty text.
     */
    public static String parseDateWithFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static Date parseDateTimeFromMillis(long millis) {
        return new Date(millis);
    }

    /**
     * True when the date falls on the current calendar day.
     */
    public static boolean isToday(Date date) {
        return date != null && isSameDay(date, new Date());
    }

    /**
     * True when the calendar day of date comes after the calendar day of other, whatever the
     * times of day.
     */
    public static boolean isAfterDay(Date date, Date other) {
        Calendar first = Calendar.getInstance();
        first.setTime(date);
        Calendar second = Calendar.getInstance();
        second.setTime(other);
        if (first.get(Calendar.YEAR) != second.get(Calendar.YEAR)) {
            return first.get(Calendar.YEAR) > second.get(Calendar.YEAR);
        }
        return first.get(Calendar.DAY_OF_YEAR) > second.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameDay(Date date, Date other) {
        Calendar first = Calendar.getInstance();
        first.setTime(date);
        Calendar second = Calendar.getInstance();
        second.setTime(other);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
