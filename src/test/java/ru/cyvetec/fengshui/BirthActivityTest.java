/*
 * Drives BirthActivity under Robolectric and checks its submit path. The helper builds a fresh
 * activity, sets the date picker and gender radio, and clicks the form's last child. The tests
 * then read the preferences file named by BirthActivity.APP_PREFERENCES and the intent the
 * activity started. They cover what a valid submission stores and where it leads, how the lunar
 * year and the gender pick the number, that a missing gender only shows a toast, and that stored
 * values fill the form again on reopening.
 */
package ru.cyvetec.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BirthActivityTest {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BirthActivity.APP_PREFERENCES, 0);
    }

    /** Fills the form and presses its button; gender is a radio button id, or -1 for none. */
    private static BirthActivity submit(int year, int month, int day, int gender) {
        // setup() runs create, start and resume, so the form exists and any stored values are
        // already applied before updateDate overwrites the picker.
        BirthActivity activity = Robolectric.buildActivity(BirthActivity.class).setup().get();
        ((DatePicker) activity.findViewById(R.id.datePicker2)).updateDate(year, month, day);
        if (gender != -1) ((RadioGroup) activity.findViewById(R.id.radio)).check(gender);
        // The button is found as the last child of the layout's root view rather than by id, so if
        // it stops being last, every test that submits breaks.
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(form.getChildCount() - 1).performClick();
        return activity;
    }

    @Test
    public void buttonStoresNumberAndBirthAndOpensMainScreen() {
        BirthActivity activity = submit(1990, 0, 10, R.id.man);

        SharedPreferences prefs = prefs();
        // A man of lunar year 1989 gets 2 (8 + 9 = 17 folds to 8, and 10 - 8 = 2), so the number
        // follows the lunar year, not the Gregorian 1990.
        assertEquals(2, prefs.getInt("number", 0));
        assertEquals(false, prefs.getBoolean("woman", true));
        assertEquals(10, prefs.getInt("date", 0));
        // The month is stored as the picker's zero-based value.
        assertEquals(0, prefs.getInt("month", -1));
        assertEquals(1990, prefs.getInt("year", 0));
        // The string is the lunar Date's day, zero-based month and year less 1900, as
        // ChinaCalendar returns them.
        assertEquals("14:11:89", prefs.getString("china", null)); // lunar 14th of month 12, 1989
        assertEquals(MainActivity1.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lunarYearAndGenderChooseTheNumber() {
        // A woman of 1989: 8 + 9 = 17 folds to 8, plus 5 is 13, which folds to 4.
        submit(1990, 0, 10, R.id.woman); // before the lunar new year: 1989
        assertEquals(4, prefs().getInt("number", 0));
        // Month 5 is June, which falls after the new year; for a man, 9 + 0 = 9 and 10 - 9 = 1.
        submit(1990, 5, 15, R.id.man); // after it: 1990
        assertEquals(1, prefs().getInt("number", 0));
    }

    @Test
    public void noGenderShowsErrorAndStoresNothing() {
        // Passing -1 leaves the radio group with nothing checked.
        BirthActivity activity = submit(1990, 0, 10, -1);

        assertEquals(activity.getString(R.string.gender_error), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getAll().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reopeningRestoresDateAndGender() {
        // Writes what an earlier submission would leave behind; month 2 is March in the picker's
        // zero-based count.
        prefs().edit().putBoolean("woman", true).putInt("date", 21).putInt("month", 2)
                .putInt("year", 1985).commit();

        BirthActivity activity = Robolectric.buildActivity(BirthActivity.class).setup().get();
        DatePicker picker = activity.findViewById(R.id.datePicker2);
        assertEquals(1985, picker.getYear());
        assertEquals(2, picker.getMonth());
        assertEquals(21, picker.getDayOfMonth());
        assertEquals(R.id.woman, ((RadioGroup) activity.findViewById(R.id.radio)).getCheckedRadioButtonId());
    }
}
