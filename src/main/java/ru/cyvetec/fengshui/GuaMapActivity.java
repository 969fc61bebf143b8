/*
 * Activity that only inflates gua_layout; everything it shows comes from that layout.
 */
package ru.cyvetec.fengshui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class GuaMapActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gua_layout);
    }
}
