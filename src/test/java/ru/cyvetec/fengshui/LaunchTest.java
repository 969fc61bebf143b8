/*
 * Looks up the launcher activity from the manifest through the package manager and checks that it
 * is EntryPoint. It then follows the intent EntryPoint starts to BirthActivity and builds that
 * activity with the same intent. EntryPoint must finish itself after starting the form.
 */
package ru.cyvetec.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, from the manifest's launcher, and prints the screen it reaches
 * (the README's start command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensBirthFormAndFinishes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(EntryPoint.class, launcher);

        Activity entry = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(BirthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        // Building with the forwarded intent hands BirthActivity exactly what EntryPoint sent,
        // extras included.
        Activity screen = Robolectric.buildActivity(BirthActivity.class, next).setup().get();
        // The layout name printed comes straight from R.layout.start2, not from what the screen
        // actually inflated.
        System.out.println("Showing: " + screen.getClass().getSimpleName() + " ("
                + context.getResources().getResourceEntryName(R.layout.start2) + ")");
    }
}
