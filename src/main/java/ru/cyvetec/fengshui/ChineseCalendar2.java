package ru.cyvetec.fengshui;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Lunar date and solar terms of a Gregorian date; the lunar conversion is android.icu's.
 */
public class ChineseCalendar2 {
    int gregorianYear;
    int gregorianMonth;
    int gregorianDate;

    // The lunar year as the Gregorian year in which it began; the lunar month is 1 to 12.
    int chineseYear;
    int chineseMonth;
    int chineseDate;

    // Days of the Gregorian month on which its two solar terms fall (0 if none).
    int sectionalTerm;
    int principalTerm;

    /**
     * Month is 1 to 12.
     */
    public void setGregorian(int year, int month, int date) {
        gregorianYear = year;
        gregorianMonth = month;
        gregorianDate = date;
    }

    public void computeChineseFields() {
        // Both calendars use the default time zone, so the given date reads back unchanged.
        ChineseCalendar calendar = new ChineseCalendar(
                new GregorianCalendar(gregorianYear, gregorianMonth - 1, gregorianDate).getTime());
        // EXTENDED_YEAR counts from 2637 BC, e.g. 4626 for the lunar year that began in 1989.
        chineseYear = calendar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        // ICU's MONTH is zero-based, and a leap month repeats the previous month's number.
        chineseMonth = calendar.get(ChineseCalendar.MONTH) + 1;
        chineseDate = calendar.get(ChineseCalendar.DAY_OF_MONTH);
    }

    /**
     * A solar term falls on the day, in China's time, in which the Sun's longitude crosses a
     * multiple of 15 degrees: an odd multiple starts a sectional term, an even one a principal term.
     */
    public void computeSolarTerms() {
        sectionalTerm = 0;
        principalTerm = 0;
        Calendar china = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        // Starts the count at midnight, GMT+8, on the 1st.
        china.clear();
        china.set(gregorianYear, gregorianMonth - 1, 1);
        int days = china.getActualMaximum(Calendar.DAY_OF_MONTH);
        int last = (int) Math.floor(sunLongitude(china.getTimeInMillis()) / 15);
        for (int day = 1; day <= days; day++) {
            // Now at the end of the day; a change of 15-degree band marks a term on it. A later
            // term of the same kind replaces an earlier one.
            china.add(Calendar.DAY_OF_MONTH, 1);
            int term = (int) Math.floor(sunLongitude(china.getTimeInMillis()) / 15);
            if (term != last) {
                if (term % 2 == 1) sectionalTerm = day;
                else principalTerm = day;
            }
            last = term;
        }
    }

    /**
     * The Sun's apparent longitude in degrees, by the low-precision formula of the Astronomical
     * Almanac (about 0.01 degree).
     */
    private static double sunLongitude(long millis) {
        double n = millis / 86400000.0 - 10957.5; // days from J2000.0
        double g = Math.toRadians(357.528 + 0.9856003 * n);
        double l = 280.460 + 0.9856474 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g);
        // Java's % keeps the sign: -30 stays -30, then becomes 330.
        return (l % 360 + 360) % 360;
    }
}
