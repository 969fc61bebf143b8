/*
 * Collects a birth date and gender, computes a number through Gua from Chinese calendar fields,
 * and keeps the inputs in shared preferences. onCreate restyles the date picker's spinner dividers
 * by reflection. When a gender was saved before, it also restores the gender and date from the
 * same preferences. onButtonClick refuses to go on without a gender, then derives the Chinese day,
 * month and adjusted year from the picked date. It writes the number, gender, raw date and a lunar
 * date string, opens MainActivity1 and finishes.
 */
package ru.cyvetec.fengshui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.Date;

public class BirthActivity extends AppCompatActivity {
    public static final int RESULT_INPUT_BIRTH = 1000; // Для result'а
    /**
     * Preference file shared with CompassActivity and CompassFragment, which read the "number" key
     * written here.
     */
    public static final String APP_PREFERENCES = "ru.cyvetec.fengshiu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start2);
        final DatePicker dt = (DatePicker) findViewById(R.id.datePicker2);

        // DatePicker keeps its spinners in a private mSpinners field. Any failure here, such as a
        // missing field or a first three children that are not NumberPickers, is swallowed and the
        // picker keeps its default dividers.
        try {
            Field f[] = dt.getClass().getDeclaredFields();
            for (Field field : f) {
                if(field.getName().equals("mSpinners")) {
                    field.setAccessible(true);
                    LinearLayout spinners = (LinearLayout) field.get(dt);
                    NumberPicker month = (NumberPicker)spinners.getChildAt(0);
                    NumberPicker day = (NumberPicker)spinners.getChildAt(1);
                    NumberPicker year = (NumberPicker)spinners.getChildAt(2);
                    setDividerColor(month);
                    setDividerColor(day);
                    setDividerColor(year);
                    break;
                }
            }
        }
        catch (Exception e){}

        SharedPreferences mSettings = getBaseContext().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // The woman key is written in the same edit as the date keys, so its presence stands for
        // an earlier save; the date keys fall back to 0.
        if(mSettings.contains("woman")) {
            boolean woman = false;
            woman = mSettings.getBoolean("woman", woman);

            RadioGroup radio = (RadioGroup) findViewById(R.id.radio);
            if (woman) {
                radio.check(R.id.woman);
            } else {
                radio.check(R.id.man);
            }

            int date = 0;
            date = mSettings.getInt("date", date);
            int month = 0;
            month = mSettings.getInt("month" , month);
            int year = 0;
            year = mSettings.getInt("year" , year);
            // month was stored straight from DatePicker.getMonth(), which is zero-based, the same
            // form init expects, so no conversion is needed here.
            dt.init(year, month, date, null);
        }
    }
    /**
     * Searches NumberPicker's declared fields for the private mSelectionDivider and swaps in the
     * divider drawable, stopping at the first match. If the field is absent nothing changes, and
     * errors are only printed, so the picker keeps working with its old divider.
     */
    private void setDividerColor(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, getResources().getDrawable(R.drawable.divider));
                }
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void onButtonClick(View v){
         RadioGroup radio = (RadioGroup)findViewById(R.id.radio);
         int radiobutton = radio.getCheckedRadioButtonId();
         // NO_ID means no gender chosen; nothing is saved until one is picked.
         if(radiobutton == View.NO_ID) {
             Toast toast = Toast.makeText(getBaseContext(), R.string.gender_error, Toast.LENGTH_LONG);
             toast.show();
         }
         else{
             DatePicker dt = (DatePicker)findViewById(R.id.datePicker2);
             // DatePicker months run 0 to 11, hence the +1 here and in setGregorian: the calendar
             // classes receive a 1-based month.
             ChinaCalendar calendar = new ChinaCalendar(dt.getDayOfMonth(), dt.getMonth()+1, dt.getYear(),0);

             Date date = calendar.convertToLunar();
             ChineseCalendar2 c = new ChineseCalendar2();

             c.setGregorian(dt.getYear(), dt.getMonth()+1, dt.getDayOfMonth());
             c.computeChineseFields();
             c.computeSolarTerms();

             Gua g = new Gua(getBaseContext());
             int number;

             boolean woman = false;
             if(radiobutton == R.id.woman)
                 woman = true;
             // When chineseMonth is greater than the 1-based Gregorian month, the year handed to
             // getGua moves back one. For example, a January pick with chineseMonth 12 gives 12 >
             // 1, so y is the picked year minus 1; chineseMonth 1 keeps the picked year.
             int y = 0;
             if(c.chineseMonth > dt.getMonth()+1)
                 y = dt.getYear()-1;
             else y = dt.getYear();
             number = g.getGua(
                     c.chineseDate,
                     c.chineseMonth,
                     y,
                     woman
                     );


            SharedPreferences mSettings = getBaseContext().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt("number", number);
            editor.putBoolean("woman", woman);
            editor.putInt("date", dt.getDayOfMonth());
            editor.putInt("month", dt.getMonth());
            editor.putInt("year", dt.getYear());

            // java.util.Date getters give a zero-based month and the year minus 1900, so the
            // stored string carries those raw values, for example month 0 for the first month.
            String ch = String.valueOf(date.getDate())+":"+String.valueOf(date.getMonth())+":"+String.valueOf(date.getYear());
            editor.putString("china", ch);
            editor.apply();
            editor.commit();
            // Set before finish so that a caller that started this activity for a result receives
            // RESULT_INPUT_BIRTH.
            setResult(RESULT_INPUT_BIRTH);

            Intent intent = new Intent(BirthActivity.this, MainActivity1.class);
            // If MainActivity1 already runs in this task, the activities above it are closed
            // instead of a new one being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, RESULT_INPUT_BIRTH);
            finish();
        }
    }

    /**
     * Dumps the object's class name and each declared field as "name: value", read by reflection.
     * An inaccessible field still gets its name and colon, because only field.get throws; the
     * exception is printed and that line stays without a value.
     */
    public String toString(Gua.GuaNumber object) {
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");

        result.append( object.getClass().getName() );
        result.append( " Object {" );
        result.append(newLine);

        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields ) {
            result.append("  ");
            try {
                result.append(field.getName() );
                result.append(": ");
                result.append(String.valueOf(field.get(object)));
            } catch ( IllegalAccessException ex ) {
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }
}
