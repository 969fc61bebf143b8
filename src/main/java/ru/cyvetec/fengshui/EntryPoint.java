/*
 * Looks up the stored gua number through Gua, then opens BirthActivity for a result and finishes
 * itself at once, so this activity shows no screen of its own.
 */
package ru.cyvetec.fengshui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class EntryPoint extends AppCompatActivity {
    public static final int RESULT_INPUT_BIRTH = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences mSettings;
        // The preferences file BirthActivity writes, read also by PersonalFragment and PersonalGuaMap.
        mSettings = getBaseContext().getSharedPreferences(BirthActivity.APP_PREFERENCES, Context.MODE_PRIVATE);
        // -1 is the value used when the preferences hold no "number" key yet.
        int number = -1;
        number = mSettings.getInt("number", number);

        Gua.GuaNumber gua = new Gua(getBaseContext()).getGua(number);
        number = gua.getNumber();

        Intent intent = new Intent(this, BirthActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing BirthActivity instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, RESULT_INPUT_BIRTH);
        finish();
    }
}
