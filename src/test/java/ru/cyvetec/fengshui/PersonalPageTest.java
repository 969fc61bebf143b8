/*
 * Checks the personal page on MainActivity1 for a stored gua number and for none. The gua_number
 * view must show the gua label, a space and the number with its symbol. The text view must show
 * the matching gua string. The HTML loaded into the WebView must contain that gua's entry of
 * gua_description.
 */
package ru.cyvetec.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    private static void assertPage(Activity activity, String number, int about, int description) {
        assertEquals(activity.getString(R.string.gua) + " " + number,
                ((TextView) activity.findViewById(R.id.gua_number)).getText().toString());
        assertEquals(activity.getString(about), ((TextView) activity.findViewById(R.id.text)).getText().toString());
        // Robolectric records only loadDataWithBaseURL here, so the page must fill the WebView
        // through that method for this check to pass.
        String html = shadowOf((WebView) activity.findViewById(R.id.descr)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(activity.getResources().getStringArray(R.array.gua_description)[description]));
    }

    @Test
    public void mainScreenShowsTheStoredGua() {
        RuntimeEnvironment.getApplication().getSharedPreferences(BirthActivity.APP_PREFERENCES, 0)
                .edit().putInt("number", 2).commit();

        // Gua 2 is at index 1 of gua_description, one below its number.
        assertPage(Robolectric.buildActivity(MainActivity1.class).setup().get(), "2\u2637", R.string.gua2, 1);
    }

    @Test
    public void nothingStoredFallsBackToGuaOne() {
        // Nothing is written to preferences in this test, so the page falls back to gua 1 and
        // description index 0.
        assertPage(Robolectric.buildActivity(MainActivity1.class).setup().get(), "1\u2635", R.string.gua1, 0);
    }
}
