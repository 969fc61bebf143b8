/*
 * Shows a compass that rotates a PersonalGuaMap view by the device heading and names the direction
 * faced, using the person's stored number. onCreate loads that number from the shared preferences,
 * using -1 when none was saved, and gets the matching Gua.GuaNumber. It then adds eight
 * colour-keyed toggle buttons for four positive and four negative directions, loads the
 * description arrays and registers for sensors. Each sensor event updates mAzimuth, turns the
 * image, maps the heading to one of eight sectors and lets setDescription fill the header, text
 * and colour. start and stop also run from onResume and onPause.
 */
package ru.cyvetec.fengshui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

public class CompassActivity extends AppCompatActivity implements SensorEventListener {
     TextView txt_compass,header;
     PersonalGuaMap compass_img;
     TextView directionDesc=null;
     /**
      * Heading in whole degrees from 0 to 359. It is kept between events, so an event that skips
      * the fused update still rotates the image to the last value.
      */
     int mAzimuth;
     private SensorManager mSensorManager;
     private Sensor mRotationV, mAccelerometer, mMagnetometer;

     /**
      * Start of the 250 ms throttle for the accelerometer and magnetometer path. It is set at
      * construction, so the first fused heading waits until 250 ms after the object exists.
      */
     long mLastUpdateTime = System.currentTimeMillis();
    boolean haveSensor = false, haveSensor2 = false;
    /**
     * 3x3 rotation matrix, overwritten on every heading computation.
     */
    float[] rMat = new float[9];
    Gua.GuaNumber gua = null;
     /**
      * getOrientation writes azimuth, pitch and roll here in radians; only index 0 is used.
      */
     float[] orientation = new float[3];
     /**
      * Last reading of each fallback sensor. The two Set flags keep a heading from being computed
      * until both sensors have reported at least once.
      */
     private float[] mLastAccelerometer = new float[3];
     private float[] mLastMagnetometer = new float[3];
     private boolean mLastAccelerometerSet = false;
     private boolean mLastMagnetometerSet = false;

     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_compass);

          mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
          compass_img = (PersonalGuaMap) findViewById(R.id.img_compass);
          txt_compass = (TextView) findViewById(R.id.txt_azimuth);

          SharedPreferences mSettings = getBaseContext().getSharedPreferences(BirthActivity.APP_PREFERENCES, Context.MODE_PRIVATE);
          int number = -1;

          if(mSettings.contains("number"))
              number = mSettings.getInt("number", number);

          gua = new Gua(getBaseContext()).getGua(number);
               header = (TextView) findViewById(R.id.header);
              LinearLayout radioLayout =(LinearLayout) findViewById(R.id.directions);

              // Green hue. Each step lowers saturation by 0.25 and raises value by 0.1, so the
              // four buttons get (1, 0.6), (0.75, 0.7), (0.5, 0.8) and (0.25, 0.9). setDescription
              // repeats this sequence, so the heading text takes its button's colour.
              float[] hsv = new float[]{120, 1, 0.6f};
              for(int i=0;i<4;i++) {

                  // One button a direction, added to the directions layout as a colour key.
                  ToggleButton rdbtn = new ToggleButton(this);
                  rdbtn.setId(i);
                  RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                  int color = Color.HSVToColor(hsv);
                  rdbtn.setBackgroundColor(color);
                  rdbtn.setLines(1);
                  rdbtn.setText(gua.getName(gua.getPositive(i)));
                  // On and off texts copy the name, so pressing the toggle does not swap the label
                  // for default on/off text.
                  rdbtn.setTextOn(rdbtn.getText());
                  rdbtn.setTextOff(rdbtn.getText());
                  radioLayout.addView(rdbtn, params);
                  hsv[1] -= 0.25f;
                  hsv[2] += 0.1f;
              }

              // Red hue for the negative directions, with the same saturation and value steps as
              // the green set.
              hsv = new float[]{0, 1, 0.6f};
              for(int i=0;i<4;i++){
                  ToggleButton rdbtn = new ToggleButton(this);
                  RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);

                  rdbtn.setId(i);
                  rdbtn.setLines(1);
                  int color = Color.HSVToColor(hsv);
                  rdbtn.setBackgroundColor(color);
                  rdbtn.setText(gua.getName(gua.getNegative(i)));
                  rdbtn.setTextOn(rdbtn.getText());
                  rdbtn.setTextOff(rdbtn.getText());
                  radioLayout.addView(rdbtn, params);
                  hsv[1] -= 0.25f;
                  hsv[2] += 0.1f;
              }

          // Arrays and views are bound before start(), because sensor callbacks reach
          // setDescription, which reads them.
          Resources res = getResources();
          positive_desc = res.getStringArray(R.array.positive_description1);
          negative_desc = res.getStringArray(R.array.negative_description1);
         directionDesc = (TextView)findViewById(R.id.directionDesc);
          start();
     }

     @Override
     public void onSensorChanged(SensorEvent event) {
          // orientation[0] lies between -pi and pi radians. Adding 360 degrees before the int cast
          // and % 360 maps it to 0..359; for example, -90 degrees becomes 270.
          if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
               SensorManager.getRotationMatrixFromVector(rMat, event.values);
               mAzimuth = (int) (Math.toDegrees(SensorManager.getOrientation(rMat, orientation)[0])+360)%360;
          }

          // These sensor types arrive only when start() fell back to the accelerometer and
          // magnetometer.
          if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
               System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.length);
               mLastAccelerometerSet = true;
          } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
               System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.length);
               mLastMagnetometerSet = true;
          }
          // The fused heading is recomputed at most once per 250 ms; events in between only store
          // their readings.
          if (mLastAccelerometerSet && mLastMagnetometerSet && (System.currentTimeMillis()-mLastUpdateTime)>250) {
               SensorManager.getRotationMatrix(rMat, null, mLastAccelerometer, mLastMagnetometer);
               SensorManager.getOrientation(rMat, orientation);

               mAzimuth = (int)(Math.toDegrees(SensorManager.getOrientation(rMat, orientation)[0])+360)%360;
                mLastUpdateTime = System.currentTimeMillis();
          }
          // Rotating by the negative heading turns the image opposite to the device, keeping it
          // aligned as the phone turns.
          compass_img.setRotation(-mAzimuth);

          // Each later test overrides the earlier ones. North covers 350..359 and 0..10, the other
          // cardinal sectors take 20 values each, and the diagonals take 69 or 70. For example,
          // 280 is WEST, 281 NOTH_WEST, 100 EAST and 101 SOUTH_EAST.
          Gua.Directions dir = Gua.Directions.NOTH_WEST;
          if(mAzimuth >= 350 || mAzimuth <= 10) dir = Gua.Directions.NOTH;
          if(mAzimuth < 350 && mAzimuth >280) dir = Gua.Directions.NOTH_WEST;
          if(mAzimuth <= 280 && mAzimuth >260) dir = Gua.Directions.WEST;
          if(mAzimuth <= 260 && mAzimuth >190) dir = Gua.Directions.SOUTH_WEST;
          if(mAzimuth <= 190 && mAzimuth >170) dir = Gua.Directions.SOUTH;
          if(mAzimuth <= 170 && mAzimuth >100) dir = Gua.Directions.SOUTH_EAST;
          if(mAzimuth <= 100 && mAzimuth >80) dir = Gua.Directions.EAST;
          if(mAzimuth <= 80 && mAzimuth >10) dir = Gua.Directions.NOTH_EAST;

          txt_compass.setText(gua.getName(dir));

          setDescription(dir);
          directionDesc.invalidate();


     }

    /**
     * Filled in onCreate. Entry i belongs to the i-th positive or negative direction of the gua
     * and holds '#'-separated parts.
     */
    String[] positive_desc=null;
    String[]negative_desc=null;


    /**
     * Looks for dir among the positive directions, then the negative ones. On a match it shows
     * part 0 as the header and part 3 as the text, so each entry needs at least four parts, and it
     * colours the heading text with that button's shade. For example, the third positive direction
     * gets hsv (120, 0.5, 0.8). If dir is in neither list, the views keep their previous content.
     */
    public void setDescription(Gua.Directions dir) {

        float[] hsv = new float[]{120, 1, 0.6f};
        for (int i = 0; i < gua.positiveCount(); i++) {
            if (gua.getPositive(i) == dir) {
                String[] parts = positive_desc[i].split("#");
                header.setText(parts[0]);
                directionDesc.setText(parts[3]);
                int color = Color.HSVToColor(hsv);
                txt_compass.setBackgroundColor(color);
                return;
            }
            // The shade advances only past non-matching entries, so at index i it equals the
            // colour of button i.
            hsv[1] -= 0.25f;
            hsv[2] += 0.1f;
        }
        hsv = new float[]{0, 1, 0.6f};
        for (int i = 0; i < gua.negativeCount(); i++) {
            if (gua.getNegative(i) == dir) {
                String[] parts = negative_desc[i].split("#");
                header.setText(parts[0]);
                directionDesc.setText(parts[3]);
                int color = Color.HSVToColor(hsv);
            txt_compass.setBackgroundColor(color);
                return;
            }
            hsv[1] -= 0.25f;
            hsv[2] += 0.1f;
        }


    }
    @Override
     public void onAccuracyChanged(Sensor sensor, int accuracy) {     }

     /**
      * Prefers the rotation vector. Without it, both accelerometer and magnetometer must exist;
      * otherwise only the alert is shown and no listener is registered.
      */
     public void start() {
          if((mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null)){
               if((mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)||(mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null)){
                    noSensorsAlert();
               }
               else{
                    mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

                    haveSensor = mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
                    haveSensor2 = mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI);
               }
          }
          else{
               mRotationV = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
               haveSensor = mSensorManager.registerListener(this, mRotationV, SensorManager.SENSOR_DELAY_UI);
          }
     }

     /**
      * The dialog cannot be cancelled, and its only button finishes the activity.
      */
     public void noSensorsAlert(){
          AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
          alertDialog.setMessage("Your device doesn't support the Compass.")
                  .setCancelable(false)
                  .setNegativeButton("Close",new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id){
                            CompassActivity.this.finish();
                       }
                  });
          alertDialog.show();
     }

     public void stop(){
          // The branch follows the sensor start() chose, not haveSensor, which the fallback path
          // also sets and a second registration of the same listener turns false.
          if(mRotationV != null)
               mSensorManager.unregisterListener(this, mRotationV);
          else{
               mSensorManager.unregisterListener(this, mAccelerometer);
               mSensorManager.unregisterListener(this, mMagnetometer);
          }
     }

     @Override
     protected void onPause() {
          super.onPause();
          // Unregistering here stops sensor events while the activity is paused; onResume
          // registers again.
          stop();
     }

     @Override
     protected void onResume() {
          super.onResume();
          start();
     }
}
