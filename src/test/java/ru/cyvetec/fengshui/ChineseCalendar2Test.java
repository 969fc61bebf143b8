/*
 * Checks ChineseCalendar2 under Robolectric, which makes the android.icu classes it calls
 * available on the JVM; the helper sets a Gregorian date (month 1 to 12) and then fills both the
 * lunar fields and the solar-term days of that month.
 */
package ru.cyvetec.fengshui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChineseCalendar2Test {
    private static ChineseCalendar2 convert(int year, int month, int day) {
        ChineseCalendar2 calendar = new ChineseCalendar2();
        calendar.setGregorian(year, month, day);
        calendar.computeChineseFields();
        calendar.computeSolarTerms();
        return calendar;
    }

    @Test
    public void lunarNewYearSplitsTheYears() {
        ChineseCalendar2 eve = convert(2024, 2, 9);
        assertEquals(2023, eve.chineseYear);
        assertEquals(12, eve.chineseMonth);
        assertEquals(30, eve.chineseDate);

        ChineseCalendar2 newYear = convert(2024, 2, 10);
        assertEquals(2024, newYear.chineseYear);
        assertEquals(1, newYear.chineseMonth);
        assertEquals(1, newYear.chineseDate);
    }

    @Test
    public void solarTermsOfTheMonth() {
        // Any day of February gives the same terms, since computeSolarTerms scans the whole month
        // and ignores the day that was set.
        ChineseCalendar2 february = convert(2024, 2, 10);
        assertEquals(4, february.sectionalTerm);  // start of spring, 315 degrees
        assertEquals(19, february.principalTerm); // rain water, 330 degrees
    }
}
