/*
 * Tests the compass on CompassActivity and on MainActivity1 by adding fake sensors to
 * Robolectric's shadow SensorManager and pushing readings to the listeners the screens registered.
 * A gua number stored first chooses the four good and four bad directions. assertKey checks the
 * eight key buttons, and assertFacing checks the direction name, description and colour shown for
 * a reading. CompassActivity is fed a rotation vector and MainActivity1 an accelerometer and
 * magnetometer. Further tests check that listeners go on pause or destroy and what each screen
 * does with no sensors.
 */
package ru.cyvetec.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE));
    }

    private static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    private static void send(Sensor sensor, float... values) {
        sensors().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    /**
     * Stores the number the way BirthActivity would, before any screen is built to read it.
     */
    private static void storeGua(int number) {
        RuntimeEnvironment.getApplication().getSharedPreferences(BirthActivity.APP_PREFERENCES, 0)
                .edit().putInt("number", number).commit();
    }

    /** The faced direction's name, its description's parts 0 and 3, and its shade of green or red. */
    private static void assertFacing(Activity activity, int name, int descriptions, int index, float hue) {
        TextView azimuth = activity.findViewById(R.id.txt_azimuth);
        // Each description is one string whose fields are separated by '#'; only fields 0 and 3
        // are shown, in header and directionDesc.
        String[] parts = activity.getResources().getStringArray(descriptions)[index].split("#");
        assertEquals(activity.getString(name), azimuth.getText().toString());
        assertEquals(parts[0], ((TextView) activity.findViewById(R.id.header)).getText().toString());
        assertEquals(parts[3], ((TextView) activity.findViewById(R.id.directionDesc)).getText().toString());
        assertEquals(shade(hue, index), ((ColorDrawable) azimuth.getBackground()).getColor());
    }

    /** The index-th shade of green (hue 120) or red (hue 0), as the screens step them. */
    private static int shade(float hue, int index) {
        // Index 0 is the strongest and darkest shade (saturation 1, value 0.6); index 3 is the
        // palest (saturation 0.25, value 0.9).
        return Color.HSVToColor(new float[]{hue, 1 - 0.25f * index, 0.6f + 0.1f * index});
    }

    /** The key: the four good directions in green, then the four bad in red; a tap keeps the names. */
    private static void assertKey(Activity activity, int... names) {
        ViewGroup key = activity.findViewById(R.id.directions);
        assertEquals(8, key.getChildCount());
        for (int i = 0; i < 8; i++) {
            ToggleButton button = (ToggleButton) key.getChildAt(i);
            // After a click a ToggleButton normally shows its on or off text, so reading the name
            // after the click checks that the screen set both of those texts to the direction.
            button.performClick();
            assertEquals(activity.getString(names[i]), button.getText().toString());
            // i % 4 restarts the shade steps for the bad half, so buttons 0 and 4 both get the
            // strongest shade.
            assertEquals(shade(i < 4 ? 120 : 0, i % 4), ((ColorDrawable) button.getBackground()).getColor());
        }
    }

    /** A rotation vector for a turn about the vertical axis that faces the given azimuth. */
    private static float[] rotationFacing(double azimuth) {
        // A turn of theta about z is the quaternion (0, 0, sin(theta/2), cos(theta/2)). Theta is
        // minus the azimuth because azimuth grows clockwise while turns about z count
        // counter-clockwise. For 90 degrees, half is -45 degrees, which gives (0, 0, -0.707,
        // 0.707).
        double half = Math.toRadians(-azimuth) / 2;
        return new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)};
    }

    /** The magnetic field, pointing north and down, seen by a flat device that faces the azimuth. */
    private static float[] fieldFacing(double azimuth) {
        double a = Math.toRadians(azimuth);
        // At azimuth 0 the whole horizontal field lies on +y (20); at 90 north is to the device's
        // left, so it lies on -x (-20). The -40 on z points into the ground under a face-up
        // device.
        return new float[]{(float) (-20 * Math.sin(a)), (float) (20 * Math.cos(a)), -40};
    }

    @Test
    public void compassScreenFollowsTheRotationVector() {
        storeGua(9); // good: E, SE, N, S; bad: NW, SW, W, NE
        // The sensor is added before the activity is built, so it exists when the screen registers
        // its listeners.
        Sensor rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR);
        Activity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();

        assertKey(activity, R.string.EAST, R.string.SOUTH_EAST, R.string.NOTH, R.string.SOUTH,
                R.string.NOTH_WEST, R.string.SOUTH_WEST, R.string.WEST, R.string.NOTH_EAST);
        // East is gua 9's first good direction, so it uses index 0 of positive_description1 and
        // the strongest green.
        send(rotation, rotationFacing(90));
        assertFacing(activity, R.string.EAST, R.array.positive_description1, 0, 120);
        send(rotation, rotationFacing(270));
        // West is third in gua 9's bad list, so it uses index 2 of negative_description1 and the
        // third red shade.
        assertFacing(activity, R.string.WEST, R.array.negative_description1, 2, 0);
    }

    @Test
    public void mainScreenCompassFollowsAccelerometerAndMagnetometer() {
        storeGua(2); // good: NE, W, NW, SW; bad: N, S, SE, E
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Activity activity = Robolectric.buildActivity(MainActivity1.class).setup().get();

        assertKey(activity, R.string.NOTH_EAST, R.string.WEST, R.string.NOTH_WEST, R.string.SOUTH_WEST,
                R.string.NOTH, R.string.SOUTH, R.string.SOUTH_EAST, R.string.EAST);
        // Gravity along +z means the device lies flat and face up, so the heading comes from the
        // horizontal part of the field alone.
        send(accelerometer, 0, 0, 9.81f);
        send(magnetometer, fieldFacing(0));
        // North is gua 2's first bad direction, hence index 0 and the strongest red.
        assertFacing(activity, R.string.NOTH, R.array.negative_description1, 0, 0);
        send(magnetometer, fieldFacing(315));
        // 315 degrees is north-west, third in gua 2's good list, hence index 2.
        assertFacing(activity, R.string.NOTH_WEST, R.array.positive_description1, 2, 120);
    }

    @Test
    public void accelerometerAndMagnetometerAreReleasedWhenTheScreensGo() {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        ActivityController<CompassActivity> compass = Robolectric.buildActivity(CompassActivity.class).setup();
        ActivityController<MainActivity1> main = Robolectric.buildActivity(MainActivity1.class).setup();

        // The compass screen is only paused while the main screen is taken to destroy. The empty
        // listener list afterwards shows each released its sensors by then, and resume shows the
        // compass registers again.
        compass.pause();
        main.pause().stop().destroy();
        assertFalse(sensors().hasListener(compass.get()));
        assertTrue(sensors().getListeners().isEmpty());
        compass.resume();
        assertTrue(sensors().hasListener(compass.get()));
    }

    @Test
    public void withoutSensorsCompassScreenAlertsAndCloses() {
        // No sensors are added in this test, so the shadow manager has none to offer.
        Activity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A dialog button click reaches its listener through a message on the main looper, so the
        // looper is idled before checking that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutSensorsMainScreenCompassSaysSo() {
        Activity activity = Robolectric.buildActivity(MainActivity1.class).setup().get();

        // The main screen does not close; it shows a dialog with the no_compass_feature text.
        assertEquals(activity.getString(R.string.no_compass_feature),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
