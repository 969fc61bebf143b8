/*
 * Fragment form of the compass screen, with sensors tied to the fragment's view. onCreateView
 * reads the stored number, using -1 when none was saved, and gets its Gua.GuaNumber. It then finds
 * the views, adds eight colour-keyed toggle buttons for four positive and four negative
 * directions, loads the description arrays and calls start last. onSensorChanged turns each
 * reading into a 0..359 heading, rotates the PersonalGuaMap, picks one of eight sectors and calls
 * setDescription. stop runs from onDestroyView and from the no-compass alert's button.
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
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

public class CompassFragment extends Fragment implements SensorEventListener {
    TextView txt_compass,header;
    PersonalGuaMap compass_img;
    TextView directionDesc=null;
    /**
     * Latest heading in degrees from 0 to 359; every event rotates the image by it, whether or not
     * it changed.
     */
    int mAzimuth;
    private SensorManager mSensorManager;
    private Sensor mRotationV, mAccelerometer, mMagnetometer;
    Context ctx;

    boolean haveSensor = false, haveSensor2 = false;
    /**
     * Rotation matrix and, in orientation below, azimuth, pitch and roll in radians; both are
     * overwritten on each heading computation.
     */
    float[] rMat = new float[9];
    Gua.GuaNumber gua = null;
    float[] orientation = new float[3];
    /**
     * Most recent fallback readings. The two flags allow a heading only after each sensor has
     * reported once.
     */
    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_compass, container, false);
        // getContext() is non-null while the fragment is attached, which holds during
        // onCreateView.
        SharedPreferences mSettings = getContext().getSharedPreferences(BirthActivity.APP_PREFERENCES, Context.MODE_PRIVATE);
        int number = -1;

        if(mSettings.contains("number"))
            number = mSettings.getInt("number", number);
        this.gua = new Gua(getContext()).getGua(number);



        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        compass_img = (PersonalGuaMap) rootView.findViewById(R.id.img_compass);
        txt_compass = (TextView) rootView.findViewById(R.id.txt_azimuth);
        header = (TextView) rootView.findViewById(R.id.header);

        LinearLayout radioLayout =(LinearLayout) rootView.findViewById(R.id.directions);

        float[] hsv = new float[]{120, 1, 0.6f}; //зеленый оттенок hsv
        // Four steps from (1, 0.6): saturation falls by 0.25 and value rises by 0.1, giving (0.75,
        // 0.7), (0.5, 0.8) and (0.25, 0.9). setDescription walks the same steps, so the heading
        // text matches its button.
        for(int i=0;i<4;i++){
            ToggleButton rdbtn = new ToggleButton(getContext());
            rdbtn.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            int color = Color.HSVToColor(hsv);
            rdbtn.setBackgroundColor(color);
            rdbtn.setLines(1);
            rdbtn.setText(gua.getName(gua.getPositive(i)));
            // Both states get the same label, so a press does not replace it with default on/off
            // text.
            rdbtn.setTextOn(rdbtn.getText());
            rdbtn.setTextOff(rdbtn.getText());
            radioLayout.addView(rdbtn, params);
            hsv[1] -= 0.25f; //изменяем насыщенность
            hsv[2] += 0.1f; //изменяем яркость
        }

        hsv = new float[]{0, 1, 0.6f}; //красный оттенок
        for(int i=0;i<4;i++) {
            ToggleButton rdbtn = new ToggleButton(getContext());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            rdbtn.setId(i);
            rdbtn.setLines(1);
            int color = Color.HSVToColor(hsv);
            rdbtn.setBackgroundColor(color);
            rdbtn.setText(gua.getName(gua.getNegative(i)));
            rdbtn.setTextOn(rdbtn.getText());
            rdbtn.setTextOff(rdbtn.getText());
            radioLayout.addView(rdbtn, params);
            hsv[1] -= 0.25f; //изменяем насыщенность
            hsv[2] += 0.1f; //изменяем яркость
        }

        // The arrays and directionDesc must be set before start(), because the first sensor
        // callback already calls setDescription.
        Resources res = getResources();
        positive_desc = res.getStringArray(R.array.positive_description1);
        negative_desc = res.getStringArray(R.array.negative_description1);
        directionDesc = (TextView)rootView.findViewById(R.id.directionDesc);
        start();
        return rootView;

    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rotation vector events give the heading directly. An azimuth of -1.5708 rad is -90
        // degrees, and adding 360 gives 270 after the int cast and % 360.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rMat, event.values);
            mAzimuth = (int) (Math.toDegrees(SensorManager.getOrientation(rMat, orientation)[0])+360)%360;
        }

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.length);
            mLastAccelerometerSet = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.length);
            mLastMagnetometerSet = true;
        }
        // Unlike CompassActivity, this fallback path recomputes on every event once both sensors
        // have reported, with no time throttle.
        if (mLastAccelerometerSet && mLastMagnetometerSet ) {
            SensorManager.getRotationMatrix(rMat, null, mLastAccelerometer, mLastMagnetometer);
            SensorManager.getOrientation(rMat, orientation);
            mAzimuth = (int)(Math.toDegrees(SensorManager.getOrientation(rMat, orientation)[0])+360)%360;
        }
        compass_img.setRotation(-mAzimuth);

        // Later tests override earlier ones. 350..359 and 0..10 give NOTH, 261..280 WEST, 171..190
        // SOUTH and 81..100 EAST; the gaps go to the diagonals, for example 300 to NOTH_WEST and
        // 45 to NOTH_EAST.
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
     * Loaded in onCreateView. Index i describes the i-th positive or negative direction in
     * '#'-separated parts.
     */
    String[] positive_desc=null;
    String[]negative_desc=null;

    /**
     * Searches the positive directions first, then the negative ones. The first match sets the
     * header to part 0 and the text to part 3 of its entry, which therefore needs at least four
     * parts. It also tints the heading text with that entry's shade; for example, the second
     * negative direction gets hsv (0, 0.75, 0.7). A direction in neither list changes nothing.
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
     * Uses the rotation vector when present. Otherwise both accelerometer and magnetometer must
     * exist; if either is missing, only the alert appears. Only onCreateView calls this, once per
     * created view.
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
     * Not cancelable. The close button only calls stop() and does not close the fragment.
     */
    public void noSensorsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Dialog);
        alertDialog.setMessage(R.string.no_compass_feature)
                .setCancelable(false)
                .setNegativeButton(R.string.no_compass_close,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        CompassFragment.this.stop();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();

    }

    /**
     * Listeners are removed through the alert's close button and when the fragment's view is
     * destroyed.
     */
    public void stop(){
        // Branches on the sensor start() stored: the rotation vector if one was found, otherwise
        // the two fallback sensors.
        if(mRotationV != null)
            mSensorManager.unregisterListener(this, mRotationV);
        else{
            mSensorManager.unregisterListener(this, mAccelerometer);
            mSensorManager.unregisterListener(this, mMagnetometer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with start() in onCreateView, so each recreated view registers afresh after the
        // old listeners were removed.
        stop();
    }
}
