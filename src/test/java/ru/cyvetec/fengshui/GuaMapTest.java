/*
 * Stores gua 3 and draws GuaMapActivity's map onto a recording Canvas. The map view must be laid
 * out square. The drawing must give one 45-degree arc per good direction in green, then one per
 * bad direction in red, then the compass bitmap on top. The expected arcs are built from Gua's own
 * lists and angles.
 */
package ru.cyvetec.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuaMapTest {
    @Test
    public void mapDrawsEveryDirectionsSectorUnderTheCompass() {
        RuntimeEnvironment.getApplication().getSharedPreferences(BirthActivity.APP_PREFERENCES, 0)
                .edit().putInt("number", 3).commit();
        Activity activity = Robolectric.buildActivity(GuaMapActivity.class).setup().get();
        // The map is the content frame's first child, which is the view the activity set as its
        // content.
        View map = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A zero width would mean no layout pass ran, and Bitmap.createBitmap below would throw on
        // a zero size.
        assertTrue(map.getWidth() > 0);
        assertEquals(map.getWidth(), map.getHeight());

        List<String> drawn = new ArrayList<>();
        // This Canvas records calls to these two overloads instead of painting; drawing through
        // any other overload would go unrecorded and the list would not match.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                float[] hsv = new float[3];
                // Only the hue is compared, so the shade steps in saturation and value do not
                // affect this test.
                Color.colorToHSV(paint.getColor(), hsv);
                drawn.add("arc " + start + " " + sweep + " hue " + Math.round(hsv[0]));
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.add("compass");
            }
        };
        map.draw(canvas);

        // The expected order comes from Gua itself: each good direction's start angle in list
        // order, then each bad one's. This tests the drawing, not the angle table.
        Gua.GuaNumber gua = new Gua(activity).getGua(3);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 4; i++) expected.add("arc " + Gua.Directions.getAngleStart(gua.getPositive(i)) + " 45.0 hue 120");
        for (int i = 0; i < 4; i++) expected.add("arc " + Gua.Directions.getAngleStart(gua.getNegative(i)) + " 45.0 hue 0");
        expected.add("compass");
        assertEquals(expected, drawn);
    }
}
