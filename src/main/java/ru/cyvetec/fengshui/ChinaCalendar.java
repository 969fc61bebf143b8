package ru.cyvetec.fengshui;

import java.util.Date;

/**
 * Gregorian date to lunar date, handed to ChineseCalendar2.
 */
public class ChinaCalendar {
    private final ChineseCalendar2 calendar = new ChineseCalendar2();

    /**
     * Month is 1 to 12; the last argument is not used (the only caller passes 0).
     */
    public ChinaCalendar(int day, int month, int year, int unused) {
        calendar.setGregorian(year, month, day);
    }

    /**
     * The lunar date as a Date whose getDate(), getMonth() (zero-based) and getYear() (less 1900)
     * are the lunar day, month and year. A Date cannot hold the 29th or 30th of lunar month 2 in
     * a year with no such day in February: that date rolls into March.
     */
    public Date convertToLunar() {
        // Must run before the fields are read: the constructor only stores the Gregorian date and
        // leaves them zero.
        calendar.computeChineseFields();
        // E.g. lunar 14th of month 12 of 1989 gives new Date(89, 11, 14).
        return new Date(calendar.chineseYear - 1900, calendar.chineseMonth - 1, calendar.chineseDate);
    }
}
